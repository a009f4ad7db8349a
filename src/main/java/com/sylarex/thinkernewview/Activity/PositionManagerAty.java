/*
 * Shows a device's stored location on an AMap map, lets the user pan the map to pick a new point,
 * and turns that point into an address by reverse geocoding. On start the activity registers a
 * broadcast receiver and asks the location handle for the stored point with action 0. The reply
 * calls setMapViewOptions, which centres the map and starts an address lookup. The first lookup
 * result attaches the camera listener, so later pans update mLongitude, mLatitude and the address.
 * For the admin, the title button sends the point with action 1; success then sends the edited
 * address, and success of that closes the screen, with a handler runnable reporting a timeout.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.Converter;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DeviceAdminFlagType;

public class PositionManagerAty extends Activity implements AMap.OnCameraChangeListener,
        LocationSource {
    private MapView mapView;
    private AMap aMap;
    private Marker marker;
    private ViewBar titleBar;
    private TextView addrText;
    private EditText edAddText;
    private UiSettings mUiSettings;

    /**
     * Current point in WGS-84 degrees; the setting button sends this point, and the camera
     * listener keeps it in step with the map centre.
     */
    private double mLongitude;
    private double mLatitude;
    private GeocodeSearch geocodeSearch;
    /**
     * onGlobalLayout fires on every layout pass, so this flag limits the centred marker to the
     * first pass.
     */
    private boolean markerPending = true;
    /**
     * The camera listener is attached only when the first lookup result arrives, so camera moves
     * that finish before then are not reported and do not overwrite the stored point.
     */
    private boolean isFirst = true;

    private final String TAG = "PositionManagerAty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setup runs only on a normal start with no saved state; a restored or abnormal launch
        // goes to the restart branch instead.
        if (GlobalVariable.isNormalStart && savedInstanceState == null) {
            super.onCreate(savedInstanceState);
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("onLocationBaseAddressSetResponse");
            mIntentFilter.addAction("onLocationBaseInfoSetResponse");
            // The receiver is registered before the query sent at the end of initView, so its
            // reply cannot be missed; onDestroy unregisters it.
            this.registerReceiver(mBroadcastReceiver, mIntentFilter);
            setContentView(R.layout.loction_check_aty);
            initView(savedInstanceState);
        }
        // 非正常启动时重启应用
        else {
            // Relaunches the app from its launch activity, then ends this process so that
            // GlobalVariable state is built again from scratch.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    protected void initView(Bundle savedInstanceState) {
        titleBar = (ViewBar) findViewById(R.id.title_bar);
        addrText = (TextView) findViewById(R.id.text_addr);
        edAddText = (EditText) findViewById(R.id.ed_addr);
        // Only a device whose admin flag is IS_ME gets the setting button; other users can only
        // view the location.
        if (GlobalVariable.mDeviceHost.getDevAdminFlag() == DeviceAdminFlagType.IS_ME) {
            titleBar.setrightText(R.string.text_setting);
            titleBar.setrightTextIsvisible(true);
            titleBar.setRightClick(new ViewBar.RightListener() {
                @Override
                public void rightClick() {
                    // Degrees are sent as int millionths, rounded to the nearest: 113.407830
                    // becomes 113407830.
                    int Longitude = (int) Math.round(mLongitude * 1000000);
                    int Latitude = (int) Math.round(mLatitude * 1000000);
                    // Action byte 1 asks the handle to store this point; the receiver treats a
                    // reply with action 1 as the answer and then sends the address.
                    GlobalVariable.mLocationHandle.locationBaseInfoSet(GlobalVariable.mDeviceHost.getDevId(), (byte) 1, Longitude, Latitude, (byte) 0);
                    SimpleHUD.showLoadingMessage(PositionManagerAty.this, getString(R.string.text_setting), false);
                    // If no reply removes this callback within 3 seconds, the runnable shows a
                    // timeout message.
                    handler.postDelayed(runnable, 3000);
                }
            });
        }
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs each lifecycle call forwarded; onResume, onPause, onSaveInstanceState and
        // onDestroy below do the rest.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            Log.e(TAG, " getMap()");
            aMap = mapView.getMap();
        }
        geocodeSearch = new GeocodeSearch(this);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        // activate ignores its listener, so this location source never pushes a fix to the
        // my-location layer.
        aMap.setLocationSource(this);
        mUiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        mUiSettings.setAllGesturesEnabled(true);
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (markerPending) {
                    markerPending = false;
                    MarkerOptions markerOptions = new MarkerOptions();
                    BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.position_set));
                    markerOptions.icon(des);
                    Marker marker = aMap.addMarker(markerOptions);
                    // The marker is pinned to the centre pixel of the map view, marking the point
                    // that the camera target reports when a pan finishes.
                    marker.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
                }
            }
        });
        // Action 0 with zero coordinates queries the stored point; a successful reply with action
        // 0 goes to setMapViewOptions.
        GlobalVariable.mLocationHandle.locationBaseInfoSet(GlobalVariable.mDeviceHost.getDevId(), (byte) 0, 0, 0, (byte) 0);
    }

    private void setMapViewOptions(int Longitude, int Latitude) {
        mLongitude = Longitude;
        mLatitude = Latitude;
        // A pair of zeros means no point is stored, so a default point is used; otherwise the
        // millionths are divided back, e.g. 113407830 becomes 113.40783.
        if (Longitude == 0 && Latitude == 0) {
            mLongitude = 113.407830;
            mLatitude = 23.057521;
        } else {
            mLongitude = (double) Longitude / 1000000;
            mLatitude = (double) Latitude / 1000000;
        }
        // The WGS-84 point is kept for the address lookup, which is told its input is GPS
        // coordinates.
        LatLng latlng = new LatLng(mLatitude, mLongitude);
        // The stored position is WGS-84; the map shows it in its own GCJ-02 coordinates.
        LatLng mapLatLng = Converter.toGCJ02LatLng(mLatitude, mLongitude);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapLatLng, 17));
        // Removing the previous marker keeps repeated replies from stacking markers on the map.
        if (marker != null) {
            marker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mapLatLng);
        markerOptions.period(60);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.position_set));
        markerOptions.icon(des);
        marker = aMap.addMarker(markerOptions);
        searchAddressByLat(latlng);
    }


    /**
     * 根据经纬度查询地址
     *
     * @param latlng
     */
    private void searchAddressByLat(LatLng latlng) {
        // Each search replaces the listener, so only the listener from the latest call receives
        // results.
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only code 1000 with a non-null address updates the text; any other outcome
                // leaves the fields as they were.
                if (rCode == 1000) {
                    if (result != null) {
                        RegeocodeAddress address = result.getRegeocodeAddress();
                        if (address != null) {
                            StreetNumber streetNumber = address.getStreetNumber();
                            String formAddr;
                            // With no street name the service's formatted address is used;
                            // otherwise province, city, district, street and number are joined
                            // with no separators.
                            if (TextUtils.isEmpty(streetNumber.getStreet())) {
                                formAddr = address.getFormatAddress();
                            } else {
                                StringBuffer addressBuffer = new StringBuffer();
                                addressBuffer.append(address.getProvince()).append(address.getCity())
                                        .append(address.getDistrict()).append(streetNumber.getStreet()).append(streetNumber.getNumber());
                                formAddr = addressBuffer.toString();
                            }
                            addrText.setText(formAddr);
                            edAddText.setText(formAddr);
                            // Puts the cursor at the end of the address so the user can keep
                            // typing.
                            edAddText.setSelection(formAddr.length());
                        }
                    }
                }
                // This runs whatever the result code is, so even a failed first lookup turns on
                // pan tracking.
                if (isFirst) {
                    isFirst = false;
                    aMap.setOnCameraChangeListener(PositionManagerAty.this);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                Log.e(TAG, " onGeocodeSearched");
            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        // The lookup searches within 100 metres of the point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.GPS);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onCameraChange(CameraPosition camerPostion) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The camera target is in the map's GCJ-02 coordinates; it is converted back to WGS-84 so
        // that the stored and sent point stays in one system.
        LatLng latlng = cameraPosition.target;
        LatLng latLng = Converter.toWGS84LatLng(latlng.latitude, latlng.longitude);
        this.mLongitude = latLng.longitude;
        this.mLatitude = latLng.latitude;
        // A placeholder is shown until the lookup returns, and the edit box is cleared so that an
        // old address is not sent with the new point.
        addrText.setText(R.string.tv_positioning);
        edAddText.setText("");
        searchAddressByLat(latLng);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        this.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle mBundle = intent.getExtras();
            // Reply to the address send: the HUD and the timeout are cleared, success closes the
            // screen, and failure shows a toast.
            if (action.equals("onLocationBaseAddressSetResponse")) {
                SimpleHUD.dismiss();
                Log.e(TAG, "onLocationBaseAddressSetResponse");
                boolean result = mBundle.getBoolean("isSuccess");
                handler.removeCallbacks(runnable);
                if (result) {
                    finish();
                } else {
                    ToastUtils.show(context, R.string.text_delete_secene_fail);
                }
            } else if (action.equals("onLocationBaseInfoSetResponse")) {
                boolean isSuccess = mBundle.getBoolean("isSuccess");
                Log.e(TAG, "onLocationBaseInfoSetResponse");
                byte action2 = mBundle.getByte("action");
                if (isSuccess) {
                    int longitude = mBundle.getInt("longitude");
                    int latitude = mBundle.getInt("latitude");
                    // Action 0 is the reply to the startup query; action 1 is the reply to the
                    // point set, which chains the address send.
                    if (action2 == 0) {
                        setMapViewOptions(longitude, latitude);
                    } else if (action2 == 1) {
                        handler.removeCallbacks(runnable);
                        // The timeout restarts, at 3.5 seconds, for the address request.
                        handler.postDelayed(runnable, 3500);
                        // The address comes from the edit box, trimmed, so any user edits to the
                        // looked-up text are what get stored.
                        GlobalVariable.mLocationHandle.locationBaseAddressSet(GlobalVariable.mDeviceHost.getDevMd5(), (byte) 1, edAddText.getText().toString().trim());
                    }
                } else {
                    // A failed query reply is ignored; only a failed set stops the timeout and
                    // reports failure.
                    if (action2 == 1) {
                        handler.removeCallbacks(runnable);
                        SimpleHUD.dismiss();
                        ToastUtils.show(context, R.string.text_delete_secene_fail);
                    }
                }
            }
        }
    };
    public Handler handler = new Handler();
    /**
     * Shared timeout callback; each reply branch above removes it before it can fire.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showInfoMessage(PositionManagerAty.this, getString(R.string.text_request_time_out), false);
        }
    };

}
