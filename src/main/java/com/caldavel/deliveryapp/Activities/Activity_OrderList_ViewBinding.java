/*
 * ButterKnife binder that sets Activity_OrderList's RecyclerView, locations button and label list
 * from a view tree and nulls them on unbind. The one-argument constructor searches the window's
 * decor view, so it must run after setContentView; a missing id or wrong view type makes
 * findRequiredViewAsType throw.
 */
package com.caldavel.deliveryapp.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.deliveryapp.R;

public class Activity_OrderList_ViewBinding implements Unbinder {
  private Activity_OrderList target;

  public Activity_OrderList_ViewBinding(Activity_OrderList target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_OrderList_ViewBinding(Activity_OrderList target, View source) {
    this.target = target;

    target.OrdersRcyViews = Utils.findRequiredViewAsType(source, R.id.OrdersRcyViews, "field 'OrdersRcyViews'", RecyclerView.class);
    target.LocationsBtn = Utils.findRequiredViewAsType(source, R.id.LocationListBtn, "field 'LocationsBtn'", AppCompatButton.class);
    // Each lookup is required and so never null, so the list always holds three views in id order:
    // title, name, count.
    target.Labels = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.OrderListTitle, "field 'Labels'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.OrderCustomerName, "field 'Labels'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.OrderCount, "field 'Labels'", TextView.class));
  }

  @Override
  public void unbind() {
    Activity_OrderList target = this.target;
    // Guards against a second unbind, since target is cleared just after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.OrdersRcyViews = null;
    target.LocationsBtn = null;
    target.Labels = null;
  }
}
