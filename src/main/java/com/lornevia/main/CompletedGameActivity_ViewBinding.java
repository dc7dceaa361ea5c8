/*
 * Wires the completed-task screen's views into CompletedGameActivity's fields and sends clicks on
 * the tvComplete view to tvCompleteClick, and unbind later reverses both. The two-argument
 * constructor does the lookups under a given root view, while the one-argument form passes the
 * activity window's decor view. unbind may run only once per binding.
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

public class CompletedGameActivity_ViewBinding implements Unbinder {
  private CompletedGameActivity target;

  private View tvCompleteView;

  @UiThread
  public CompletedGameActivity_ViewBinding(CompletedGameActivity target) {
    // The decor view is the window's top view, so every view set by setContentView can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompletedGameActivity_ViewBinding(final CompletedGameActivity target, View source) {
    this.target = target;

    View view;
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tvTask, "field 'tvTask'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.imgLevel, "field 'imgLevel'", ImageView.class);
    // tvComplete gets only a click handler and no activity field; the view is kept here so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.tvComplete, "method 'tvCompleteClick'");
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCompleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedGameActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPath = null;
    target.tvReward = null;
    target.tvTask = null;
    target.tvDescription = null;
    target.imgLevel = null;

    // Removing the listener drops the anonymous class that holds the activity.
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
