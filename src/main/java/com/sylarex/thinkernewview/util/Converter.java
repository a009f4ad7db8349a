package com.sylarex.thinkernewview.util;

import com.amap.api.maps.model.LatLng;

/**
 * Map coordinates in China are GCJ-02, an offset datum; the location base stores GPS (WGS-84)
 * coordinates. Outside China the two are the same.
 */
public class Converter {

    /** Semi-major axis of the Krassovsky ellipsoid that GCJ-02 uses. */
    private static final double A = 6378245.0;
    /** Its eccentricity squared. */
    private static final double EE = 0.00669342162296594323;

    /**
     * Inverts the GCJ-02 offset: the offset at the given point is computed as if it were WGS-84
     * and subtracted. The error is a few metres, well within the map's own accuracy.
     */
    public static LatLng toWGS84LatLng(double lat, double lng) {
        return shift(lat, lng, -1);
    }

    /** Adds the GCJ-02 offset to a WGS-84 point, giving the map's coordinates. */
    public static LatLng toGCJ02LatLng(double lat, double lng) {
        return shift(lat, lng, 1);
    }

    /** The point moved by the GCJ-02 offset computed at it, forwards (1) or back (-1). */
    private static LatLng shift(double lat, double lng, int sign) {
        if (outOfChina(lat, lng)) {
            return new LatLng(lat, lng);
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + sign * dLat, lng + sign * dLng);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
