/*
 * Connects StartSurveyActivity's views and its Next click. The constructor finds tvTitle, tvNext
 * and listView by id in the given view tree, stores them in the activity's fields, and sends
 * tvNext clicks to tvNextClick. unbind clears those fields and the click listener. If a required
 * view is missing, the lookup throws and names the field.
 */
package com.lornevia.main.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class StartSurveyActivity_ViewBinding implements Unbinder {
  private StartSurveyActivity target;

  private View tvNextView;

  @UiThread
  public StartSurveyActivity_ViewBinding(StartSurveyActivity target) {
    // With no root given, the lookups search the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartSurveyActivity_ViewBinding(final StartSurveyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'tvNextClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // The debouncing listener ignores clicks that come too close after the previous one, so a
    // quick double tap does not run tvNextClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvNextClick();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartSurveyActivity target = this.target;
    // target also serves as the bound flag, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNext = null;
    target.listView = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
