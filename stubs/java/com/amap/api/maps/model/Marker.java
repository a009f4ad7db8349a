// Stand-in for the AMap 3D map SDK's Marker: a marker placed on the map by AMap.addMarker.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> owner;
    private final BitmapDescriptor icon;
    private final int period;
    private final LatLng position;
    private int pixelX;
    private int pixelY;
    private boolean fixedOnScreen;

    /** Made by the map; owner is the map's marker list, which remove() takes it out of. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.icon = options.icon;
        this.period = options.period;
        this.position = options.position;
    }

    public void remove() {
        owner.remove(this);
    }

    /** Pins the marker to a screen point, so it stays there while the map moves under it. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
        fixedOnScreen = true;
    }
}
