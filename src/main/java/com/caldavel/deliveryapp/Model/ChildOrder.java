/*
 * Gson-mapped subcategory record holding an id and a title from JSON.
 */
package com.caldavel.deliveryapp.Model;

import com.google.gson.annotations.SerializedName;

public class ChildOrder {
    @SerializedName("SubCatId")
    public int SubCatId;
    @SerializedName("SubCatTitle")
    public String SubCatTitle;
}
