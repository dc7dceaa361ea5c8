/*
 * Connects FindFriendsActivity's listView, edSearch and tvFindFriends fields to the views with
 * matching ids, and unbind sets them back to null; ButterKnife.bind in the activity creates this
 * binder.
 */
package com.lornevia.main.findFriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevia.R;

public class FindFriendsActivity_ViewBinding implements Unbinder {
  private FindFriendsActivity target;

  @UiThread
  public FindFriendsActivity_ViewBinding(FindFriendsActivity target) {
    // This constructor looks the views up in the window's decor view, so it only finds them after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindFriendsActivity_ViewBinding(FindFriendsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has a different type, and
    // names the field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.edSearch, "field 'edSearch'", EditText.class);
    target.tvFindFriends = Utils.findRequiredViewAsType(source, R.id.tvFindFriends, "field 'tvFindFriends'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFriendsActivity target = this.target;
    // The target is cleared on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.edSearch = null;
    target.tvFindFriends = null;
  }
}
