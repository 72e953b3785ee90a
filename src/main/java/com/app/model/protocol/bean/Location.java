/*
 * Stores a latitude and longitude as doubles with plain accessors. No range is checked, so an
 * unset location reads 0.0, 0.0.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A place on earth: its latitude and longitude.
 */
public class Location extends BaseProtocol {
    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
