// Stand-in for the AMap 3D map SDK's MarkerOptions: what a new marker looks like and where it is.
package com.amap.api.maps.model;

public class MarkerOptions {

    BitmapDescriptor icon;
    LatLng position;
    int period = 1;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Frames between icon changes of an animated marker. */
    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }
}
