// Stand-in for the AMap 3D map SDK's MapView (not served; the real one is an OpenGL view fed by
// AMap's tile servers). A plain view holding one AMap; it draws no tiles. It follows the host's
// lifecycle: location stops while paused, and the camera survives a saved instance state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends View {

    private static final String KEY_LATITUDE = "com.amap.api.maps.MapView.latitude";
    private static final String KEY_LONGITUDE = "com.amap.api.maps.MapView.longitude";
    private static final String KEY_ZOOM = "com.amap.api.maps.MapView.zoom";

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_LATITUDE),
                    savedInstanceState.getDouble(KEY_LONGITUDE));
            map.restoreCamera(new CameraPosition(target, savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
        map.resumeLocation();
    }

    public void onPause() {
        map.stopLocation();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = map.getCameraPosition();
        if (position != null) {
            outState.putDouble(KEY_LATITUDE, position.target.latitude);
            outState.putDouble(KEY_LONGITUDE, position.target.longitude);
            outState.putFloat(KEY_ZOOM, position.zoom);
        }
    }

    public void onDestroy() {
        map.clear();
    }
}
