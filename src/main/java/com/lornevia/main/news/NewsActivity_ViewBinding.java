/*
 * Connects NewsActivity's ButterKnife fields and click methods to its layout. The constructor
 * looks up recycler, tvNews and imgBack, assigns the fields, and installs debouncing click
 * listeners that call tvNewsClick and imgBackClick. unbind reverses this by clearing the fields
 * and the listeners, and it may run only once.
 */
package com.lornevia.main.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  private View tvNewsClickView;
  private View imgBackClickView;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    // With only the activity given, lookups start from the window's decor view, which contains the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // tvNews is both a bound field and a click target, so it is looked up once, then cast to
    // TextView and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tvNews, "field 'tvNews' and method 'tvNewsClick'");
    target.tvNews = Utils.castView(view, R.id.tvNews, "field 'tvNews'", TextView.class);
    tvNewsClickView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its next posted
    // task, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvNewsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBackClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NewsActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.tvNews = null;

    tvNewsClickView.setOnClickListener(null);
    tvNewsClickView = null;
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
  }
}
