/*
 * Connects the result layout's views to the screen's fields, wires the back and close labels to
 * their click methods, and reverses all of it in unbind. Every view is looked up by id under one
 * root view, so binding must happen after the layout has been set. The two clickable views are
 * also kept in fields, only so that unbind can detach their listeners.
 */
package com.lornevia.main.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class SurveyResultActivity_ViewBinding implements Unbinder {
  private SurveyResultActivity target;

  private View tvBackView;

  private View tvCloseView;

  /**
   * The window's decor view is the root, so it covers the whole content placed by setContentView.
   */
  @UiThread
  public SurveyResultActivity_ViewBinding(SurveyResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyResultActivity_ViewBinding(final SurveyResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has a different
    // type. A layout change that drops one of these ids therefore fails at bind time rather than
    // later.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.cvDetails = Utils.findRequiredViewAsType(source, R.id.cvDetails, "field 'cvDetails'", CardView.class);
    target.imgColor1 = Utils.findRequiredViewAsType(source, R.id.imgColor1, "field 'imgColor1'", ImageView.class);
    target.imgColor2 = Utils.findRequiredViewAsType(source, R.id.imgColor2, "field 'imgColor2'", ImageView.class);
    target.imgColor3 = Utils.findRequiredViewAsType(source, R.id.imgColor3, "field 'imgColor3'", ImageView.class);
    target.tvTitleSub = Utils.findRequiredViewAsType(source, R.id.tvTitleSub, "field 'tvTitleSub'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'tvBackClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops a second click that arrives before the next frame, so a quick
    // double tap runs tvBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvClose, "field 'tvClose' and method 'tvCloseClick'");
    target.tvClose = Utils.castView(view, R.id.tvClose, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCloseClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  /**
   * A second call throws, because target is cleared on the first. Fields are nulled and listeners
   * detached so that neither the views nor this object keep holding the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SurveyResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.cvDetails = null;
    target.imgColor1 = null;
    target.imgColor2 = null;
    target.imgColor3 = null;
    target.tvTitleSub = null;
    target.tvComment = null;
    target.tvBack = null;
    target.tvClose = null;
    target.tvTitle = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
