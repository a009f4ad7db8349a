// Stand-in for the AMap 3D map SDK's AMap controller (not served; the real one is OpenGL and native
// code that loads tiles from AMap's servers). This map draws no tiles: it keeps the camera, the
// markers, the UI settings and the location source the screen gives it.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition;
    private OnCameraChangeListener onCameraChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

    AMap() {
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        stopLocation();
        locationSource = source;
        if (myLocationEnabled) {
            startLocation();
        }
    }

    /** Enabling asks the location source for positions; disabling lets it stop. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocation();
        } else {
            stopLocation();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /** The camera jumps at once, so both change callbacks follow right away. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Restores a camera saved by the map view, without change callbacks. */
    void restoreCamera(CameraPosition position) {
        cameraPosition = position;
    }

    /** Called when the map view resumes: location comes back if it was enabled. */
    void resumeLocation() {
        if (myLocationEnabled) {
            startLocation();
        }
    }

    /** Called when the map view pauses or is destroyed. */
    void stopLocation() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    /** Called when the map view is destroyed. */
    void clear() {
        stopLocation();
        markers.clear();
        onCameraChangeListener = null;
    }

    private void startLocation() {
        if (locationSource != null && !locationActive) {
            locationActive = true;
            locationSource.activate(locationListener);
        }
    }
}
