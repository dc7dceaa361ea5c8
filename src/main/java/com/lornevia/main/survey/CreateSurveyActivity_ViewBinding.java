/*
 * Connects a CreateSurveyActivity to the views in its layout with ButterKnife helpers. The
 * constructor looks up fifteen required views by id and writes them into the activity's fields. It
 * then attaches debouncing click listeners to three more views, which call the activity's
 * imgBackClick, cvCancelClick and cvSubmitClick. unbind undoes this by nulling those fields and
 * detaching the listeners. It may run only once per binding, because a second call throws.
 */
package com.lornevia.main.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

/**
 * The views and the activity are held only until unbind. After that, this object keeps no
 * references.
 */
public class CreateSurveyActivity_ViewBinding implements Unbinder {
  private CreateSurveyActivity target;

  /**
   * These clickable views are kept here and not on the activity, so that unbind can later remove
   * their listeners.
   */
  private View imgBackView;
  private View cvCancelView;
  private View cvSubmitView;

  @UiThread
  public CreateSurveyActivity_ViewBinding(CreateSurveyActivity target) {
    // This overload searches the window's decor view. The activity's content must be set before it
    // is called, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSurveyActivity_ViewBinding(final CreateSurveyActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required: a missing id or a view of the wrong type throws. The quoted
    // description names the field in that error.
    target.spinnerAge = Utils.findRequiredViewAsType(source, R.id.spinnerAge, "field 'spinnerAge'", Spinner.class);
    target.spinnerLocation = Utils.findRequiredViewAsType(source, R.id.spinnerLocation, "field 'spinnerLocation'", Spinner.class);
    target.spinnerLevel = Utils.findRequiredViewAsType(source, R.id.spinnerLevel, "field 'spinnerLevel'", Spinner.class);
    target.spinnerOrganization = Utils.findRequiredViewAsType(source, R.id.spinnerOrganization, "field 'spinnerOrganization'", Spinner.class);
    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinnerCountry, "field 'spinnerCountry'", Spinner.class);
    target.spinnerPlant = Utils.findRequiredViewAsType(source, R.id.spinnerPlant, "field 'spinnerPlant'", Spinner.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'tvBack'", TextView.class);
    target.tvAgeHint = Utils.findRequiredViewAsType(source, R.id.tvAgeHint, "field 'tvAgeHint'", TextView.class);
    target.tvLocationHint = Utils.findRequiredViewAsType(source, R.id.tvLocationHint, "field 'tvLocationHint'", TextView.class);
    target.tvLevelHint = Utils.findRequiredViewAsType(source, R.id.tvLevelHint, "field 'tvLevelHint'", TextView.class);
    target.tvOrganizationHint = Utils.findRequiredViewAsType(source, R.id.tvOrganizationHint, "field 'tvOrganizationHint'", TextView.class);
    target.tvCountryHint = Utils.findRequiredViewAsType(source, R.id.tvCountryHint, "field 'tvCountryHint'", TextView.class);
    target.tvPlantHint = Utils.findRequiredViewAsType(source, R.id.tvPlantHint, "field 'tvPlantHint'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    // Only a plain View is fetched, because the activity needs this view just as a click source
    // and gets no field for it.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'imgBackClick'");
    imgBackView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a quick double tap calls imgBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cvCancel, "method 'cvCancelClick'");
    cvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cvCancelClick();
      }
    });
    // Submit gets the same debouncing, so one tap leads to a single cvSubmitClick call.
    view = Utils.findRequiredView(source, R.id.cvSubmit, "method 'cvSubmitClick'");
    cvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cvSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSurveyActivity target = this.target;
    // Clearing the field below before anything else makes any later unbind call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerAge = null;
    target.spinnerLocation = null;
    target.spinnerLevel = null;
    target.spinnerOrganization = null;
    target.spinnerCountry = null;
    target.spinnerPlant = null;
    target.tvBack = null;
    target.tvAgeHint = null;
    target.tvLocationHint = null;
    target.tvLevelHint = null;
    target.tvOrganizationHint = null;
    target.tvCountryHint = null;
    target.tvPlantHint = null;
    target.tvCancel = null;
    target.tvSubmit = null;

    // Detaching the listeners drops the anonymous classes, which hold the activity, so the views
    // no longer keep it reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    cvCancelView.setOnClickListener(null);
    cvCancelView = null;
    cvSubmitView.setOnClickListener(null);
    cvSubmitView = null;
  }
}
