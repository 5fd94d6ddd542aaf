/*
 * Gson-mapped login result holding names, a token and two ids.
 */
package com.caldavel.deliveryapp.Model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("FName")
    public String FName;
    @SerializedName("LName")
    public String LName;
    @SerializedName("token")
    public String token;
    /**
     * Boxed, so an absent JSON field leaves this null rather than 0.
     */
    @SerializedName("Contractor_Id")
    public Integer Contractor_Id;
    @SerializedName("User_Id")
    public Integer User_Id;

}
