/*
 * Binds CompleteGameActivity's six view fields to views looked up by id in a source view. Taps on
 * tvComplete are routed to tvCompleteClick through a debouncing click listener. unbind reverses
 * this, clearing the fields and the listener so the activity no longer holds the views.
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

public class CompleteGameActivity_ViewBinding implements Unbinder {
  private CompleteGameActivity target;

  private View tvCompleteView;

  @UiThread
  public CompleteGameActivity_ViewBinding(CompleteGameActivity target) {
    // The one-argument constructor searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteGameActivity_ViewBinding(final CompleteGameActivity target, View source) {
    this.target = target;

    View view;
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tvTask, "field 'tvTask'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.imgLevel, "field 'imgLevel'", ImageView.class);
    // tvComplete is looked up once as a plain View; the same reference is cast into the field and
    // kept in tvCompleteView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'tvCompleteClick'");
    target.tvComplete = Utils.castView(view, R.id.tvComplete, "field 'tvComplete'", TextView.class);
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
    CompleteGameActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPath = null;
    target.tvReward = null;
    target.tvTask = null;
    target.tvDescription = null;
    target.imgLevel = null;
    target.tvComplete = null;

    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
