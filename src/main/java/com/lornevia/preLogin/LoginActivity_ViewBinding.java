/*
 * Connects the login layout's two input fields and four labels to the screen's fields, and wires
 * the sign-in, forgot-password and sign-up labels to their click methods. Lookups search under a
 * single root view, so binding must follow setContentView. unbind reverses all of it once,
 * clearing the fields and detaching the three listeners.
 */
package com.lornevia.preLogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View cvLoginView;

  private View forgotPasswordView;

  private View signUpView;

  /**
   * The window's decor view is the root, so it covers the whole content placed by setContentView.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so layout
    // mismatches surface at bind time.
    target.edUserName = Utils.findRequiredViewAsType(source, R.id.edUserName, "field 'edUserName'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cvLogin, "field 'cvLogin' and method 'cvLoginClick'");
    target.cvLogin = Utils.castView(view, R.id.cvLogin, "field 'cvLogin'", TextView.class);
    cvLoginView = view;
    // A click arriving before the next frame after a previous one is dropped, so a quick double
    // tap sends a single login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cvLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "field 'tvForgotPassword' and method 'tvForgotPasswordClick'");
    target.tvForgotPassword = Utils.castView(view, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvForgotPasswordClick();
      }
    });
    // tvDontHave is only bound as a field. It gets no click listener, so no view is stored for it.
    target.tvDontHave = Utils.findRequiredViewAsType(source, R.id.tvDontHave, "field 'tvDontHave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSignUp, "field 'tvSignUp' and method 'tvSignUpClick'");
    target.tvSignUp = Utils.castView(view, R.id.tvSignUp, "field 'tvSignUp'", TextView.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSignUpClick();
      }
    });
  }

  /**
   * A second call throws, because target is cleared on the first. Fields are nulled and listeners
   * removed so the views no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edUserName = null;
    target.edPassword = null;
    target.cvLogin = null;
    target.tvForgotPassword = null;
    target.tvDontHave = null;
    target.tvSignUp = null;

    cvLoginView.setOnClickListener(null);
    cvLoginView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
