/*
 * Response wrapper whose "data" key holds one boolean; ServiceApi uses it for the order-move,
 * delivery and location-edit calls.
 */
package com.caldavel.deliveryapp.WebServices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryStatusClass {


    @SerializedName("data")
    @Expose
    public boolean GetResponseFromServer;

    @SerializedName("statusCode")
    @Expose
    public Integer StatusCode;

    @SerializedName("statusMessage")
    @Expose
    public String statusMessage;
}
