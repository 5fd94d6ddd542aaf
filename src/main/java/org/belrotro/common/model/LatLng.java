package org.belrotro.common.model;

/**
 * A point in degrees, as PolylineEncoding reads and makes it.
 */
public class LatLng {
    private final double latitude;
    private final double longitude;

    /**
     * No range check: values outside ±90 or ±180 degrees are kept as given.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
