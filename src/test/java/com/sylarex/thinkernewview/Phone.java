package com.sylarex.thinkernewview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gl.stub.BleProHost;
import com.gl.stub.HubApi;
import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.socket.SmartService;
import com.sylarex.thinkernewview.util.DensityUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/** What the phone does around the app under Robolectric: runs its looper, opens the screens it starts, taps. */
final class Phone {

    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screens open, oldest first. */
    private static final ArrayList<ActivityController<? extends Activity>> screens =
            new ArrayList<ActivityController<? extends Activity>>();
    private static ServiceController<SmartService> service;

    /** Lets the main looper run, delayed posts and the hub's answers included; finished screens are destroyed. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> screen = it.next();
            if (screen.get().isFinishing()) {
                it.remove();
                screen.pause().stop().destroy();
            }
        }
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(activity, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Ends the app's screens and service, as the system does when its task is closed. */
    static void closeApp() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        if (service != null) {
            service.destroy();
            service = null;
        }
        // The next start is a new process on a phone. Robolectric keeps the app's static fields
        // but starts its clock again, so the last accepted tap would swallow the next test's first.
        try {
            Field lastTap = DensityUtil.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextIntent(Class<? extends Activity> expected) {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T next(Class<T> expected) {
        return open(expected, nextIntent(expected));
    }

    /** Rebuilds an open screen from its saved state, as the system does on a rotation. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recreate(T screen) {
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == screen) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not open: " + screen);
    }

    /**
     * MainActivity starts and binds SmartService in onCreate; Android then creates the service
     * and hands its binder over, which Robolectric leaves to the caller.
     */
    static MainActivity nextMain() {
        return startMain(nextIntent(MainActivity.class));
    }

    static MainActivity startMain(Intent intent) {
        service = Robolectric.buildService(SmartService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), SmartService.class), service.get().onBind(null));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).create();
        service.create();
        main.start().postCreate(null).resume().visible();
        screens.add(main);
        idle();
        return main.get();
    }

    static void startSplash() {
        open(SplansAty.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The main screen after a start past the first run, with the hub's account logged in. */
    static MainActivity loggedInMain() {
        return loggedInMain("demo@example.com");
    }

    /** The main screen after a start past the first run, with this account of the hub logged in. */
    static MainActivity loggedInMain(String name) {
        app().getSharedPreferences("SylaRexXML", 0).edit().putBoolean("GoInAppFirst", false).commit();
        startSplash();
        MainActivity main = nextMain();
        logIn(next(com.sylarex.thinkernewview.Activity.MoreLoginAty.class), name, "demo123");
        return main;
    }

    /** Taps the row of a list that shows this text. */
    static void tapRow(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("|" + text + "|") || texts(row).startsWith(text + "|")) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps the view under root that takes taps and shows exactly this text, and lets the app answer. */
    static void tapText(View root, String text) {
        View found = clickableShowing(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        found.performClick();
        idle();
    }

    /** Taps the entry of the dialog shown last that takes taps and shows exactly this text. */
    static void tapInDialog(String text) {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the text view under root showing exactly this text, or the nearest view around it that takes taps. */
    static void tapLabel(View root, String text) {
        View found = label(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
        idle();
    }

    /** tapLabel in the dialog shown last. */
    static void tapLabelInDialog(String text) {
        tapLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static View clickableShowing(View view, String text) {
        if (view.isClickable() && texts(view).equals(text + "|")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View label(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = label(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pages the first-use guide to its last page and taps the button shown there. */
    static void enterApp(Activity guide) {
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_page);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.go_into_app);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
    }

    /** Types the hub's account with this password on the login screen and logs in. */
    static void logIn(Activity login, String password) {
        logIn(login, "demo@example.com", password);
    }

    static void logIn(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
    }

    /** The texts the user sees, in layout order, each followed by "|". */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Presses on one item of a list or grid long enough to pick it up, and drops it on another. */
    static void drag(ViewGroup list, View item, View onto) {
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        float toX = onto.getLeft() + onto.getWidth() / 2f;
        float toY = onto.getTop() + onto.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /**
     * The phone is on the Wi-Fi network ssid, at this machine's loopback address with its netmask,
     * so that its broadcasts reach the stand-in devices listening on this machine.
     */
    static void onWifi(String ssid) throws Exception {
        InetAddress self = InetAddress.getLoopbackAddress();
        int prefix = 32;
        for (InterfaceAddress a : NetworkInterface.getByInetAddress(self).getInterfaceAddresses()) {
            if (a.getAddress().equals(self)) {
                prefix = a.getNetworkPrefixLength();
            }
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:1a:11:00:00:99");
        shadowOf(info).setInetAddress(self);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = info.getIpAddress();
        dhcp.netmask = Integer.reverseBytes(-1 << (32 - prefix));
        shadowOf(wifi).setDhcpInfo(dhcp);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** Presses and releases the view, as a finger does. */
    static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** A finger tap at the middle of view, given in the coordinates of its ancestor. */
    static void touch(View ancestor, View view) {
        int[] a = new int[2];
        int[] v = new int[2];
        ancestor.getLocationInWindow(a);
        view.getLocationInWindow(v);
        float x = v[0] - a[0] + view.getWidth() / 2f;
        float y = v[1] - a[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ancestor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ancestor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The texts of every row of a list or grid, scrolled into view or not. */
    static String rows(AdapterView<?> list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return all.toString();
    }

    /** The view of the pager page that shows a fragment of this class. */
    static View page(Activity screen, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps the view of this id on a page and lets the app answer. */
    static void tap(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /** The add-device wizard, opened with the "+" of the Devices tab. */
    static ConfigGuideAty openWizard(MainActivity main) {
        View tab = main.findViewById(R.id.fragment_devicelist_viewpager);
        while (tab.findViewById(R.id.topbar) == null) {
            tab = (View) tab.getParent();
        }
        tab.findViewById(R.id.topbar).findViewById(R.id.rightRL).performClick();
        return next(ConfigGuideAty.class);
    }

    /**
     * Opens the Devices tab's wizard, picks its first host tile (Thinker Mini) and taps each
     * {page, view} of taps in turn.
     */
    private static ConfigGuideAty hostWizard(MainActivity main, int[][] taps) {
        ConfigGuideAty wizard = openWizard(main);
        GridView types = (GridView) wizard.mFragments.get(GlobalVariable.FRG_SEARCH_CONFIGNEW).getView()
                .findViewById(R.id.dev_gridview);
        types.performItemClick(types.getChildAt(0), 0, 0);
        idle();
        for (int[] tap : taps) {
            wizard.mFragments.get(tap[0]).getView().findViewById(tap[1]).performClick();
            idle();
        }
        return wizard;
    }

    /** Adds the host found on the local network (Study host) with the Devices tab's wizard; returns its bind screen. */
    static BindUserAty findStudyHost(MainActivity main) {
        hostWizard(main, new int[][]{{GlobalVariable.FRG_POWER_GUIDE, R.id.next_btn},
                {GlobalVariable.FRG_WIRED_WIRELESS, R.id.wired_img}, {GlobalVariable.FRG_WIRED_GUIDE, R.id.next_btn},
                {GlobalVariable.FRG_WIRED_VIEW, R.id.confrim}});
        return next(BindUserAty.class);
    }

    /** Adds the host found on the local network (Study host) with the Devices tab's wizard and binds it. */
    static void addStudyHost(MainActivity main) {
        BindUserAty bind = findStudyHost(main);
        bind.findViewById(R.id.bindBtn).performClick();
        bind.finish();
        idle();
    }

    /**
     * Puts the host waiting for Wi-Fi (Bedroom host, a Thinker Mini) on "Home AP" from the wizard's
     * AirKiss page, which binds it; returns the wizard.
     */
    static ConfigGuideAty airKissHost(MainActivity main) {
        ConfigGuideAty wizard = hostWizard(main, new int[][]{{GlobalVariable.FRG_POWER_GUIDE, R.id.next_btn},
                {GlobalVariable.FRG_WIRED_WIRELESS, R.id.wifi}, {GlobalVariable.FRG_WIRELESS, R.id.next_btn}});
        View airkiss = wizard.mFragments.get(GlobalVariable.FRG_WIRELESS_AIRKISS).getView();
        ((EditText) airkiss.findViewById(R.id.current_net)).setText("Home AP");
        ((EditText) airkiss.findViewById(R.id.pwd)).setText("secret123");
        airkiss.findViewById(R.id.confirm).performClick();
        idle();
        idle();
        return wizard;
    }

    /** The phone's Bluetooth switched on, on a phone that has Bluetooth LE. */
    static void bluetoothOn() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * The phone's Bluetooth radio with the hub's Thinker Pro in range: the app's scan hears its
     * advertisement, a connection reaches it, and the app's writes go to it and its notifications
     * come back.
     */
    static void bleHostInRange() {
        final BleProHost host = ((HubApi) GlobalVariable.mSmartService.mApi).bleHost();
        final Handler air = new Handler(Looper.getMainLooper());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice device = adapter.getRemoteDevice(host.address());
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
                shadowOf(gatt).addDiscoverableService(host.service());
                shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                        app.onConnectionStateChange(g, status, state);
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt g, int status) {
                        app.onServicesDiscovered(g, status);
                    }

                    @Override
                    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                        app.onDescriptorWrite(g, d, status);
                    }

                    @Override
                    public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic c,
                                                      int status) {
                        final BluetoothGattCharacteristic notified = host.written(c, c.getValue());
                        app.onCharacteristicWrite(g, c, status);
                        if (notified != null) {
                            air.post(new Runnable() {
                                @Override
                                public void run() {
                                    app.onCharacteristicChanged(g, notified);
                                }
                            });
                        }
                    }
                });
                air.post(new Runnable() {
                    @Override
                    public void run() {
                        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                                BluetoothProfile.STATE_CONNECTED);
                    }
                });
            }
        });
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, host.advertisement());
        }
        idle();
    }
}
