// Stand-in for the AMap search SDK's GeocodeResult (a forward-geocoding answer). The app only
// names the type in its listener; no forward search is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
