/*
 * Login response wrapper; unlike its siblings, its fields carry no annotations.
 */
package com.caldavel.deliveryapp.WebServices;

import com.caldavel.deliveryapp.Model.LoginModel;

public class LoginClass {
    public LoginModel data;
    public int statusCode;
    public String statusMessage;
}
