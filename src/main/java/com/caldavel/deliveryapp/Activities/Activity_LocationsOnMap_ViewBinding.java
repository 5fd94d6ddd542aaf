/*
 * Finds the title and close-button views by id under a root view and assigns them to the
 * activity's fields. ButterKnife.bind(this) in onCreate passes the window's decor view, so that
 * call must follow setContentView. unbind clears both fields and the target, and calling it a
 * second time throws IllegalStateException.
 */
package com.caldavel.deliveryapp.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.deliveryapp.R;

public class Activity_LocationsOnMap_ViewBinding implements Unbinder {
  private Activity_LocationsOnMap target;

  @UiThread
  public Activity_LocationsOnMap_ViewBinding(Activity_LocationsOnMap target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LocationsOnMap_ViewBinding(Activity_LocationsOnMap target, View source) {
    this.target = target;

    target.TitleView = Utils.findRequiredViewAsType(source, R.id.DialogTitle, "field 'TitleView'", TextView.class);
    target.ExitImgView = Utils.findRequiredViewAsType(source, R.id.CloseImgView, "field 'ExitImgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_LocationsOnMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TitleView = null;
    target.ExitImgView = null;
  }
}
