/*
 * Attaches an order row holder's two label views from its inflated row and detaches them on
 * unbind.
 */
package com.caldavel.deliveryapp.Adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.deliveryapp.R;

public class Adapter_OrderList$MyViewHolder_ViewBinding implements Unbinder {
    private Adapter_OrderList.MyViewHolder target;

    public Adapter_OrderList$MyViewHolder_ViewBinding(Adapter_OrderList.MyViewHolder target, View source) {
        this.target = target;

        // The lookup order sets the list indices: 0 is the header title and 1 the customer
        // address. A missing view makes the lookup throw.
        target.Labels = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.OrderList_HeaderTitle, "field 'Labels'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.OrderList_CustomerAddress, "field 'Labels'", TextView.class));
    }

    @Override
    public void unbind() {
        Adapter_OrderList.MyViewHolder target = this.target;
        // The first unbind clears target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Labels = null;
    }
}
