/*
 * Base URL that both Retrofit clients resolve service paths against; Retrofit requires its
 * trailing slash.
 */
package com.caldavel.deliveryapp;

public class Const {
    public static String BaseWebServiceUrl = "https://api.example:9091/WebAPI/delivery/";
}
