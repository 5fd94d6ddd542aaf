/*
 * Gson-mapped order as listed and acted on by the order list adapter.
 */
package com.caldavel.deliveryapp.Model;

import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("OrderId")
    public int OrderId;
    @SerializedName("Category")
    public String Category;
    @SerializedName("Address")
    public String Address;
    /**
     * Coordinates arrive as strings and are put unchanged into the geo URI.
     */
    @SerializedName("CustomerLang")
    public String CustomerLang;
    @SerializedName("CustomerLat")
    public String CustomerLat;
    @SerializedName("OrderNumberStr")
    public String OrderNumberStr;
    @SerializedName("CustomerPhone")
    public String CustomerPhone;

}
