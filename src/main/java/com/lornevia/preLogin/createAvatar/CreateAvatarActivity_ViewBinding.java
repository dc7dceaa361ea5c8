/*
 * Binds the avatar-creation screen's views into fields of CreateAvatarActivity, wires a click
 * handler on the done view, and clears it all again on unbind. The one-argument constructor looks
 * views up under the activity window's decor view and hands off to the two-argument constructor.
 * That constructor resolves each required view by id and assigns it to the matching activity
 * field. unbind may run only once per binding, because a second call throws.
 */
package com.lornevia.preLogin.createAvatar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevia.R;

public class CreateAvatarActivity_ViewBinding implements Unbinder {
  private CreateAvatarActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after target.imgDone has been
   * set to null.
   */
  private View viewImgDone;

  @UiThread
  public CreateAvatarActivity_ViewBinding(CreateAvatarActivity target) {
    // The activity's content view must already be set, because every lookup below is required and
    // throws when an id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateAvatarActivity_ViewBinding(final CreateAvatarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type; the quoted text names the field in that error.
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.imgFace, "field 'imgFace'", ImageView.class);
    target.imgDress = Utils.findRequiredViewAsType(source, R.id.imgDress, "field 'imgDress'", ImageView.class);
    target.imgExpression = Utils.findRequiredViewAsType(source, R.id.imgExpression, "field 'imgExpression'", ImageView.class);
    target.imgEyes = Utils.findRequiredViewAsType(source, R.id.imgEyes, "field 'imgEyes'", ImageView.class);
    target.imgHair = Utils.findRequiredViewAsType(source, R.id.imgHair, "field 'imgHair'", ImageView.class);
    target.recyclerViewFace = Utils.findRequiredViewAsType(source, R.id.recyclerViewFace, "field 'recyclerViewFace'", RecyclerView.class);
    target.recyclerViewDress = Utils.findRequiredViewAsType(source, R.id.recyclerViewDress, "field 'recyclerViewDress'", RecyclerView.class);
    target.recyclerViewExpression = Utils.findRequiredViewAsType(source, R.id.recyclerViewExpression, "field 'recyclerViewExpression'", RecyclerView.class);
    target.recyclerViewEyes = Utils.findRequiredViewAsType(source, R.id.recyclerViewEyes, "field 'recyclerViewEyes'", RecyclerView.class);
    target.recyclerViewHairstyle = Utils.findRequiredViewAsType(source, R.id.recyclerViewHairstyle, "field 'recyclerViewHairstyle'", RecyclerView.class);
    target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rlAvatar, "field 'rlAvatar'", RelativeLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    target.tvCreateAvatar = Utils.findRequiredViewAsType(source, R.id.tvCreateAvatar, "field 'tvCreateAvatar'", TextView.class);
    target.tvFace = Utils.findRequiredViewAsType(source, R.id.tvFace, "field 'tvFace'", TextView.class);
    target.tvCloths = Utils.findRequiredViewAsType(source, R.id.tvCloths, "field 'tvCloths'", TextView.class);
    target.tvExpressions = Utils.findRequiredViewAsType(source, R.id.tvExpressions, "field 'tvExpressions'", TextView.class);
    target.tvEyes = Utils.findRequiredViewAsType(source, R.id.tvEyes, "field 'tvEyes'", TextView.class);
    target.tvHairStyles = Utils.findRequiredViewAsType(source, R.id.tvHairStyles, "field 'tvHairStyles'", TextView.class);
    // Looked up once as a plain View so that the same instance backs both the field and the click
    // listener; castView then requires it to be a TextView.
    view = Utils.findRequiredView(source, R.id.imgDone, "field 'imgDone' and method 'imgDoneClick'");
    target.imgDone = Utils.castView(view, R.id.imgDone, "field 'imgDone'", TextView.class);
    viewImgDone = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread's next pass,
    // so a double tap calls imgDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgDoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAvatarActivity target = this.target;
    // The guard makes a second unbind fail fast instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeated call hits the guard above.
    this.target = null;

    target.imgFace = null;
    target.imgDress = null;
    target.imgExpression = null;
    target.imgEyes = null;
    target.imgHair = null;
    target.recyclerViewFace = null;
    target.recyclerViewDress = null;
    target.recyclerViewExpression = null;
    target.recyclerViewEyes = null;
    target.recyclerViewHairstyle = null;
    target.rlAvatar = null;
    target.imgBg = null;
    target.tvCreateAvatar = null;
    target.tvFace = null;
    target.tvCloths = null;
    target.tvExpressions = null;
    target.tvEyes = null;
    target.tvHairStyles = null;
    target.imgDone = null;

    // The anonymous listener holds the activity, so detaching it lets the activity be released.
    viewImgDone.setOnClickListener(null);
    viewImgDone = null;
  }
}
