/*
 * Wires the task-details screen's views into PendingGameActivity's fields and routes clicks on
 * tvStart to tvStartClick. unbind undoes both and may run only once per binding. The one-argument
 * constructor searches from the activity window's decor view, which holds everything set by
 * setContentView.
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

public class PendingGameActivity_ViewBinding implements Unbinder {
  private PendingGameActivity target;

  private View tvStartView;

  @UiThread
  public PendingGameActivity_ViewBinding(PendingGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PendingGameActivity_ViewBinding(final PendingGameActivity target, View source) {
    this.target = target;

    View view;
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tvTask, "field 'tvTask'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.imgLevel, "field 'imgLevel'", ImageView.class);
    // tvYouHaveOneWeek is bound here so that Localize can later replace its text.
    target.tvYouHaveOneWeek = Utils.findRequiredViewAsType(source, R.id.tvYouHaveOneWeek, "field 'tvYouHaveOneWeek'", TextView.class);
    // tvStart is both a field and a click target, so one lookup feeds both the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'tvStartClick'");
    target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
    // Kept so that unbind can detach this listener.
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
    PendingGameActivity target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPath = null;
    target.tvReward = null;
    target.tvTask = null;
    target.tvDescription = null;
    target.imgLevel = null;
    target.tvYouHaveOneWeek = null;
    target.tvStart = null;

    // Detaching the listener releases the anonymous class that holds the activity.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
  }
}
