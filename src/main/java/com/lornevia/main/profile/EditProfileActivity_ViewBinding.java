/*
 * Connects EditProfileActivity's ButterKnife fields and click methods to its layout. The
 * constructor finds the four EditTexts and five TextViews and assigns them to the activity's
 * fields. It also attaches debouncing listeners to tvBack, tvUpdate and imgBack that call
 * tvBackClick, tvUpdateClick and imgBackClick. Every id must be present in the layout or
 * construction fails, and unbind clears the fields and listeners and can run only once.
 */
package com.lornevia.main.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private EditProfileActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View tvBackClickView;
  private View tvUpdateClickView;
  private View imgBackClickView;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Lookups start from the window's decor view, which contains the layout set by setContentView,
    // so binding must happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing, naming the field
    // from the quoted description, and also fails when the view is of another type.
    target.edEmail = Utils.findRequiredViewAsType(source, R.id.edEmail, "field 'edEmail'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    target.edNewPassword = Utils.findRequiredViewAsType(source, R.id.edNewPassword, "field 'edNewPassword'", EditText.class);
    target.edCnfPassword = Utils.findRequiredViewAsType(source, R.id.edCnfPassword, "field 'edCnfPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'tvBackClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBackClick();
      }
    });
    // tvUpdate is both a field and a click target, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'tvUpdateClick'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    tvUpdateClickView = view;
    // The debouncing listener swallows a second tap that arrives before the main thread moves on,
    // so one fast double tap starts a single validation and at most one password request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvUpdateClick();
      }
    });
    target.tvOldPassword = Utils.findRequiredViewAsType(source, R.id.tvOldPassword, "field 'tvOldPassword'", TextView.class);
    target.tvNewPassword = Utils.findRequiredViewAsType(source, R.id.tvNewPassword, "field 'tvNewPassword'", TextView.class);
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tvConfirmPassword, "field 'tvConfirmPassword'", TextView.class);
    // imgBack has no field in the activity; it is looked up only to attach imgBackClick.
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
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edEmail = null;
    target.edPassword = null;
    target.edNewPassword = null;
    target.edCnfPassword = null;
    target.tvBack = null;
    target.tvUpdate = null;
    target.tvOldPassword = null;
    target.tvNewPassword = null;
    target.tvConfirmPassword = null;

    // Listeners are removed so the views no longer hold references back to the activity through
    // these anonymous classes.
    tvBackClickView.setOnClickListener(null);
    tvBackClickView = null;
    tvUpdateClickView.setOnClickListener(null);
    tvUpdateClickView = null;
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
  }
}
