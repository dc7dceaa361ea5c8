/*
 * Wires the level screen's views into GameLevelActivity: it fills eight view fields and attaches
 * click handlers to eight views, each forwarding to the matching click method. Five of the
 * clickable views are also fields. Each clickable view is kept in its own field here so that
 * unbind can detach its listener; unbind also nulls the activity's view fields. Every lookup is
 * required, so construction must follow the layout being set.
 */
package com.lornevia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class GameLevelActivity_ViewBinding implements Unbinder {
  private GameLevelActivity target;

  private View imgProfileView;

  private View imgCurrentPathView;

  private View tvCurrentPathView;

  private View tvNameView;

  private View tvNewsView;

  private View imgNewsView;

  private View imgAddFriendView;

  private View tvFriendView;

  @UiThread
  public GameLevelActivity_ViewBinding(GameLevelActivity target) {
    // The decor view is the window's top view, so any view in the activity's content can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameLevelActivity_ViewBinding(final GameLevelActivity target, View source) {
    this.target = target;

    // view is reused as scratch space for each clickable lookup before it is cast and stored.
    View view;
    target.listViewLevel = Utils.findRequiredViewAsType(source, R.id.listViewLevel, "field 'listViewLevel'", ListView.class);
    // For a view that is both a field and a click target, the lookup and the cast are split so one
    // found view feeds both the field and the listener; the description string names both in any
    // error.
    view = Utils.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'imgProfileClick'");
    // castView throws if the view found for imgProfile is not an ImageView.
    target.imgProfile = Utils.castView(view, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    imgProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view argument is ignored; only the activity method runs.
        target.imgProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCurrentPath, "field 'imgCurrentPath' and method 'imgCurrentPathClick'");
    target.imgCurrentPath = Utils.castView(view, R.id.imgCurrentPath, "field 'imgCurrentPath'", ImageView.class);
    imgCurrentPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCurrentPathClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCurrentPath, "field 'tvCurrentPath' and method 'tvCurrentPathClick'");
    target.tvCurrentPath = Utils.castView(view, R.id.tvCurrentPath, "field 'tvCurrentPath'", TextView.class);
    tvCurrentPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCurrentPathClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'tvNameClick'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvNameClick();
      }
    });
    // recyclerView and cvPath are plain fields with no click handler.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cvPath = Utils.findRequiredViewAsType(source, R.id.cvPath, "field 'cvPath'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tvNews, "field 'tvNews' and method 'tvNewsClick'");
    target.tvNews = Utils.castView(view, R.id.tvNews, "field 'tvNews'", TextView.class);
    tvNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvNewsClick();
      }
    });
    // imgNews, imgAddFriend and tvFriend are click targets only, so the activity gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.imgNews, "method 'imgNewsClick'");
    imgNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgNewsClick();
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
    view = Utils.findRequiredView(source, R.id.tvFriend, "method 'tvFriendClick'");
    tvFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvFriendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameLevelActivity target = this.target;
    // A null target means this binding was already cleared, so a repeat call throws instead of
    // failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null and must not be used.
    target.listViewLevel = null;
    target.imgProfile = null;
    target.imgCurrentPath = null;
    target.tvCurrentPath = null;
    target.tvName = null;
    target.recyclerView = null;
    target.cvPath = null;
    target.tvNews = null;

    // Every stored click view is detached and cleared in the order it was bound, releasing the
    // listeners that hold the activity.
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    imgCurrentPathView.setOnClickListener(null);
    imgCurrentPathView = null;
    tvCurrentPathView.setOnClickListener(null);
    tvCurrentPathView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvNewsView.setOnClickListener(null);
    tvNewsView = null;
    imgNewsView.setOnClickListener(null);
    imgNewsView = null;
    imgAddFriendView.setOnClickListener(null);
    imgAddFriendView = null;
    tvFriendView.setOnClickListener(null);
    tvFriendView = null;
  }
}
