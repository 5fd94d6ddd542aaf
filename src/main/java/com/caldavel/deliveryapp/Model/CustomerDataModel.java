/*
 * Gson-mapped customer summary with a full name and an order count.
 */
package com.caldavel.deliveryapp.Model;

import com.google.gson.annotations.SerializedName;

public class CustomerDataModel {
    @SerializedName("FullName")
    public String FullName;
    @SerializedName("OrderCount")
    public int OrderCount;

}
