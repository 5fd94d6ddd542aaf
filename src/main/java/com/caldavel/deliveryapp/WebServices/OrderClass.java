/*
 * Response wrapper whose "data" key holds the list of Order objects, alongside the status code and
 * message.
 */
package com.caldavel.deliveryapp.WebServices;

import com.caldavel.deliveryapp.Model.Order;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderClass {


    @SerializedName("data")
    @Expose
    public List<Order> GetOrderList;

    @SerializedName("statusCode")
    @Expose
    public int StatusCode;

    @SerializedName("statusMessage")
    @Expose
    public String statusMessage;

}
