/*
 * One request body shared by every call that takes one; each caller sets only the fields it needs,
 * and unset primitives are still sent as false or 0.
 */
package com.caldavel.deliveryapp.WebServices;

import com.google.gson.annotations.SerializedName;

public class WebModels {

    /**
     * The JSON key is lowercase here but capitalised for Password.
     */
    @SerializedName("username")
    public String UserName;
    @SerializedName("Password")
    public String Password;

    @SerializedName("MoveToCustomerLocation")
    public boolean MoveToCustomerLocation;

    @SerializedName("DeliveryStatus")
    public boolean DeliveryStatus;

    @SerializedName("UserLat")
    public double UserLat;
    @SerializedName("UserLang")
    public double UserLang;

    @SerializedName("OrderId")
    public int OrderId;

}
