/*
 * Response wrapper that maps the JSON keys "data", "statusCode" and "statusMessage" onto a
 * CustomerDataModel payload, a status code and a message.
 */
package com.caldavel.deliveryapp.WebServices;

import com.caldavel.deliveryapp.Model.CustomerDataModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDataClass {


    /**
     * The Java field name differs from the JSON key, so this annotation is what binds "data" to
     * it.
     */
    @SerializedName("data")
    @Expose
    public CustomerDataModel GetCustomerData;

    @SerializedName("statusCode")
    @Expose
    public Integer StatusCode;

    @SerializedName("statusMessage")
    @Expose
    public String statusMessage;
}
