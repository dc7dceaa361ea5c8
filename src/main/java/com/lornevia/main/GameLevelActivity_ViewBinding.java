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

/**
 * Binds GameLevelActivity's views and eight click handlers; each clickable view is stored so
 * unbind() can detach its listener.
 */
public class GameLevelActivity_ViewBinding implements Unbinder {
  private GameLevelActivity target;

  private View view2131230863;

  private View view2131230846;

  private View view2131231045;

  private View view2131231064;

  private View view2131231066;

  private View view2131230861;

  private View view2131230840;

  private View view2131231055;

  @UiThread
  public GameLevelActivity_ViewBinding(GameLevelActivity target) {
    // The decor view is the lookup root, so all ids below must be in the activity's window or
    // binding throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameLevelActivity_ViewBinding(final GameLevelActivity target, View source) {
    this.target = target;

    View view;
    target.listViewLevel = Utils.findRequiredViewAsType(source, R.id.listViewLevel, "field 'listViewLevel'", ListView.class);
    // Used for both a field and a click method, so the view is found once and then cast, giving
    // one error message that names both uses.
    view = Utils.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'imgProfileClick'");
    target.imgProfile = Utils.castView(view, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCurrentPath, "field 'imgCurrentPath' and method 'imgCurrentPathClick'");
    target.imgCurrentPath = Utils.castView(view, R.id.imgCurrentPath, "field 'imgCurrentPath'", ImageView.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgCurrentPathClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCurrentPath, "field 'tvCurrentPath' and method 'tvCurrentPathClick'");
    target.tvCurrentPath = Utils.castView(view, R.id.tvCurrentPath, "field 'tvCurrentPath'", TextView.class);
    view2131231045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCurrentPathClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'tvNameClick'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    view2131231064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvNameClick();
      }
    });
    // recyclerView and cvPath are only fields and get no listener, so no view reference is kept
    // for them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cvPath = Utils.findRequiredViewAsType(source, R.id.cvPath, "field 'cvPath'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tvNews, "field 'tvNews' and method 'tvNewsClick'");
    target.tvNews = Utils.castView(view, R.id.tvNews, "field 'tvNews'", TextView.class);
    view2131231066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvNewsClick();
      }
    });
    // imgNews, imgAddFriend and tvFriend have click methods but no field on the target, so only
    // the listener is set.
    view = Utils.findRequiredView(source, R.id.imgNews, "method 'imgNewsClick'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgNewsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddFriend, "method 'imgAddFriendClick'");
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgAddFriendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFriend, "method 'tvFriendClick'");
    view2131231055 = view;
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
    // Unbinding twice throws, so the owner must call unbind() once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field nulling and listener clearing must cover the same set as the constructor; a view added
    // above needs a matching line in both lists.
    target.listViewLevel = null;
    target.imgProfile = null;
    target.imgCurrentPath = null;
    target.tvCurrentPath = null;
    target.tvName = null;
    target.recyclerView = null;
    target.cvPath = null;
    target.tvNews = null;

    // Each listener captures the target, so it is cleared before the stored view reference is
    // dropped.
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131231045.setOnClickListener(null);
    view2131231045 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
    view2131231066.setOnClickListener(null);
    view2131231066 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
  }
}
