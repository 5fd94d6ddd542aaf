/*
 * Fills Activity_Login's title, button and two input fields from a root view; ButterKnife.bind
 * creates it with the window's decor view. findRequiredViewAsType throws when an id is absent or
 * has another type, so layout mismatches fail at bind time. unbind nulls every field and throws if
 * called twice.
 */
package com.caldavel.deliveryapp.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.deliveryapp.R;

public class Activity_Login_ViewBinding implements Unbinder {
  private Activity_Login target;

  @UiThread
  public Activity_Login_ViewBinding(Activity_Login target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Login_ViewBinding(Activity_Login target, View source) {
    this.target = target;

    target.LoginTitle = Utils.findRequiredViewAsType(source, R.id.LoginTitle, "field 'LoginTitle'", TextView.class);
    target.LoginBtn = Utils.findRequiredViewAsType(source, R.id.LoginBtn, "field 'LoginBtn'", Button.class);
    // The list keeps argument order, so get(0) in Activity_Login is the phone field and get(1) is
    // the password.
    target.LoginEdtView = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.LoginUserPhone, "field 'LoginEdtView'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.LoginPassword, "field 'LoginEdtView'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.LoginTitle = null;
    target.LoginBtn = null;
    target.LoginEdtView = null;
  }
}
