/*
 * Binds StartGameActivity's annotated view fields: the constructor finds each required view in the
 * source tree and assigns it directly to the activity's package-private fields. It also routes
 * tvStart clicks through a debouncing listener to tvStartClick. unbind reverses all of this and
 * may run only once.
 */
package com.lornevia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class StartGameActivity_ViewBinding implements Unbinder {
  private StartGameActivity target;

  private View tvStartView;

  @UiThread
  public StartGameActivity_ViewBinding(StartGameActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartGameActivity_ViewBinding(final StartGameActivity target, View source) {
    this.target = target;

    View view;
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tvTask, "field 'tvTask'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.imgLevel, "field 'imgLevel'", ImageView.class);
    // One lookup serves both the tvStart field and the click handler; the view is kept in
    // tvStartView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'tvStartClick'");
    target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvStartClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartGameActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPath = null;
    target.tvReward = null;
    target.tvTask = null;
    target.tvDescription = null;
    target.imgLevel = null;
    target.tvStart = null;

    tvStartView.setOnClickListener(null);
    tvStartView = null;
  }
}
