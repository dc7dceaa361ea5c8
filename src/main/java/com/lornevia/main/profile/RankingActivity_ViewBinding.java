/*
 * Binds RankingActivity's list and back label to their layout views and forwards clicks on tvBack
 * and imgBack to the activity's handlers, both of which close the activity. unbind clears the
 * activity's fields, detaches both listeners, and throws if called a second time.
 */
package com.lornevia.main.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class RankingActivity_ViewBinding implements Unbinder {
  private RankingActivity target;

  private View tvBackView;
  private View imgBackView;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'tvBackClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBackClick();
      }
    });
    // imgBack has no field on the activity, so imgBackView is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes any later unbind fail with IllegalStateException.
    this.target = null;

    target.listView = null;
    target.tvBack = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
