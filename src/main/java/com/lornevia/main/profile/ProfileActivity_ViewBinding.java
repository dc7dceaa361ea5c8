/*
 * Connects a ProfileActivity to its layout: the constructor looks up each required view by id,
 * stores it in the matching activity field, and attaches click listeners that forward to the
 * activity's click methods. This object keeps references to the clickable views so that unbind can
 * later detach their listeners. Construction and unbind are marked for the UI thread. unbind may
 * run only once, and afterwards the activity's view fields are null again.
 */
package com.lornevia.main.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and checks for null to detect a second call.
   */
  private ProfileActivity target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners. The last five
   * have no matching field on the activity, so this object holds the only reference to them.
   */
  private View tvEditView;
  private View tvFriendView;
  private View tvRankView;
  private View tvTakeSurveyView;
  private View tvBackView;
  private View imgBackView;
  private View imgLanguageView;
  private View imgLogoutView;
  private View rlImgView;
  private View imgAddFriendView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content view
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception quoting the given description if the id is missing from
    // source or the view has another type. A layout change that drops one of these ids therefore
    // breaks construction instead of leaving a null field.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvXp = Utils.findRequiredViewAsType(source, R.id.tvXp, "field 'tvXp'", TextView.class);
    target.tvNoTrophies = Utils.findRequiredViewAsType(source, R.id.tvNoTrophies, "field 'tvNoTrophies'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.tvNoTasks = Utils.findRequiredViewAsType(source, R.id.tvNoTasks, "field 'tvNoTasks'", TextView.class);
    target.tvNoOngoing = Utils.findRequiredViewAsType(source, R.id.tvNoOngoing, "field 'tvNoOngoing'", TextView.class);
    target.gridViewTasks = Utils.findRequiredViewAsType(source, R.id.gridViewTasks, "field 'gridViewTasks'", GridView.class);
    target.gridViewOngoing = Utils.findRequiredViewAsType(source, R.id.gridViewOngoing, "field 'gridViewOngoing'", GridView.class);
    target.cvTasks = Utils.findRequiredViewAsType(source, R.id.cvTasks, "field 'cvTasks'", CardView.class);
    target.cvOngoing = Utils.findRequiredViewAsType(source, R.id.cvOngoing, "field 'cvOngoing'", CardView.class);
    target.cvTrophies = Utils.findRequiredViewAsType(source, R.id.cvTrophies, "field 'cvTrophies'", CardView.class);
    target.scrolView = Utils.findRequiredViewAsType(source, R.id.scrolView, "field 'scrolView'", ScrollView.class);
    // A view that is both a field and a click target is found once. It is then cast into the
    // field, remembered in tvEditView for unbind, and given a listener, all through the same local
    // variable so every step uses the same instance.
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'tvEditClick'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    // The debouncing listener ignores clicks on any debounced view until the re-enable step it
    // posts to the view has run. A fast double tap therefore reaches tvEditClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFriend, "field 'tvFriend' and method 'tvFriendClick'");
    target.tvFriend = Utils.castView(view, R.id.tvFriend, "field 'tvFriend'", TextView.class);
    tvFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvFriendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRank, "field 'tvRank' and method 'tvRankClick'");
    target.tvRank = Utils.castView(view, R.id.tvRank, "field 'tvRank'", TextView.class);
    tvRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvRankClick();
      }
    });
    target.tvTrophies = Utils.findRequiredViewAsType(source, R.id.tvTrophies, "field 'tvTrophies'", TextView.class);
    target.tvOngoingTasks = Utils.findRequiredViewAsType(source, R.id.tvOngoingTasks, "field 'tvOngoingTasks'", TextView.class);
    target.tvCompletedTasks = Utils.findRequiredViewAsType(source, R.id.tvCompletedTasks, "field 'tvCompletedTasks'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTakeSurvey, "field 'tvTakeSurvey' and method 'tvTakeSurveyClick'");
    target.tvTakeSurvey = Utils.castView(view, R.id.tvTakeSurvey, "field 'tvTakeSurvey'", TextView.class);
    tvTakeSurveyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvTakeSurveyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'tvBackClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBackClick();
      }
    });
    // The five views from here on are bound only for their click methods, which is why the
    // description mentions only a method and no activity field receives them.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLanguage, "method 'imgLanguageClick'");
    imgLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgLanguageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLogout, "method 'imgLogoutClick'");
    imgLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlImg, "method 'rlImgClick'");
    rlImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlImgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddFriend, "method 'imgAddFriendClick'");
    imgAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgAddFriendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of clearing views again.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set on the activity, so the activity no longer holds
    // views once unbound. The click-only views had no field and are not listed.
    target.imgProfile = null;
    target.tvName = null;
    target.tvXp = null;
    target.tvNoTrophies = null;
    target.gridView = null;
    target.tvNoTasks = null;
    target.tvNoOngoing = null;
    target.gridViewTasks = null;
    target.gridViewOngoing = null;
    target.cvTasks = null;
    target.cvOngoing = null;
    target.cvTrophies = null;
    target.scrolView = null;
    target.tvEdit = null;
    target.tvFriend = null;
    target.tvRank = null;
    target.tvTrophies = null;
    target.tvOngoingTasks = null;
    target.tvCompletedTasks = null;
    target.tvTakeSurvey = null;
    target.tvBack = null;

    // Removing each listener drops the view's link back to the activity through the anonymous
    // listener, and then the stored reference is dropped. These fields are all non-null here
    // because the constructor either set every one or threw.
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvFriendView.setOnClickListener(null);
    tvFriendView = null;
    tvRankView.setOnClickListener(null);
    tvRankView = null;
    tvTakeSurveyView.setOnClickListener(null);
    tvTakeSurveyView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgLanguageView.setOnClickListener(null);
    imgLanguageView = null;
    imgLogoutView.setOnClickListener(null);
    imgLogoutView = null;
    rlImgView.setOnClickListener(null);
    rlImgView = null;
    imgAddFriendView.setOnClickListener(null);
    imgAddFriendView = null;
  }
}
