/*
 * Holds a list of map coordinates together with one order address.
 */
package com.caldavel.deliveryapp.Model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class LocationModel {

    public List<LatLng> ListOfLocations;
    public String OrderAddress;
}
