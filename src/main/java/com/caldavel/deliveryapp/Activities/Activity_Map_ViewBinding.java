/*
 * ButterKnife binder that assigns Activity_Map's three view fields from a view tree and clears
 * them on unbind. The one-argument constructor searches the window's decor view, so it must run
 * after setContentView; findRequiredViewAsType throws if an id is absent or has another view type.
 */
package com.caldavel.deliveryapp.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.deliveryapp.R;

public class Activity_Map_ViewBinding implements Unbinder {
  private Activity_Map target;

  public Activity_Map_ViewBinding(Activity_Map target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_Map_ViewBinding(Activity_Map target, View source) {
    this.target = target;

    target.ConfirmBtn = Utils.findRequiredViewAsType(source, R.id.ConfirmBtn, "field 'ConfirmBtn'", Button.class);
    target.TitleView = Utils.findRequiredViewAsType(source, R.id.DialogTitle, "field 'TitleView'", TextView.class);
    target.ExitImgView = Utils.findRequiredViewAsType(source, R.id.CloseImgView, "field 'ExitImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    Activity_Map target = this.target;
    // unbind works once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ConfirmBtn = null;
    target.TitleView = null;
    target.ExitImgView = null;
  }
}
