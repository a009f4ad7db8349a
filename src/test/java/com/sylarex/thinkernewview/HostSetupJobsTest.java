/*
 * Robolectric tests of adding devices and of a host's network tools. Devices are bound from the
 * add-device wizard's search page and the bind screen, or put on Wi-Fi by EspTouch, Bluetooth or
 * AirKiss; the host screens cover Wi-Fi settings, Wi-Fi scan, the connection check and the network
 * test. Steps that wait on another thread (cloud server, EspTouch socket, uploads) sleep and run
 * the main looper in bounded loops. The row helper builds each row through the adapter, so rows
 * scrolled off screen are found too. After a setup finishes, tests read the main screen's host or
 * socket list, whose rows start with name, then connection, then role.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.gl.DevInfo;
import com.gl.stub.EspTouchSocket;
import com.sylarex.thinkernewview.Activity.BleConfigAty;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Activity.NetWorkCheckAty;
import com.sylarex.thinkernewview.Activity.EsptouchDemoActivity;
import com.sylarex.thinkernewview.Activity.NetWorkTestAty;
import com.sylarex.thinkernewview.Activity.OuterWorkSettingAty;
import com.sylarex.thinkernewview.Activity.SylarexItemAty;
import com.sylarex.thinkernewview.Activity.WiFiManagerAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.DevBleConfigFrg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cloud.CloudServer;

/** Setting up hosts and sockets found on the network, and the host's network tools, against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class HostSetupJobsTest {

    @After
    public void closeApp() {
        // Runs after every test so the next test starts from a fresh app.
        Phone.closeApp();
    }

    /** Taps a view of the wizard's page. */
    private static void tap(ConfigGuideAty wizard, int page, int id) {
        // page indexes the wizard's fragment list with one of the GlobalVariable.FRG_ constants,
        // and idle() runs whatever the click queued.
        wizard.mFragments.get(page).getView().findViewById(id).performClick();
        idle();
    }

    /** The texts of the dialog shown last (the app's prompts and its passing messages). */
    private static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads every text in the dialog's window, so both prompts and result messages can be
        // checked with contains().
        return texts(dialog.getWindow().getDecorView());
    }

    /** Binds the device the bind screen was opened for, and closes that screen. */
    private static void bind(BindUserAty bindScreen) {
        bindScreen.findViewById(R.id.bindBtn).performClick();
        idle();
        // Bind success is reported in a dialog; closing the screen and idling lets the main screen
        // refresh its lists.
        assertTrue(latestDialog(), latestDialog().contains(bindScreen.getString(R.string.text_bind_succeed)));
        bindScreen.finish();
        idle();
    }

    private static String row(ListView list, String name) {
        // Builds each row with getView rather than reading laid-out children, so rows out of view
        // are matched too; the trailing "|" keeps the match to the whole first field.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String shown = texts(list.getAdapter().getView(i, null, list));
            if (shown.startsWith(name + "|")) {
                return shown;
            }
        }
        throw new AssertionError("no " + name + " in " + texts(list));
    }

    @Test
    public void aWiredHostFoundOnTheNetworkIsBoundAndListed() {
        MainActivity main = Phone.loggedInMain();
        bind(Phone.findStudyHost(main));
        String shown = row((ListView) main.findViewById(R.id.device_list), "Study host");
        // The bound host must read as local and owned by this account.
        assertTrue(shown, shown.startsWith("Study host|Local|Super user|"));
    }

    @Test
    public void theSmartBoxTileOpensTheBoxGuide() {
        ConfigGuideAty wizard = Phone.openWizard(Phone.loggedInMain());
        Phone.tapRow((GridView) wizard.mFragments.get(GlobalVariable.FRG_SEARCH_CONFIGNEW).getView()
                .findViewById(R.id.dev_gridview), "Smart box");
        assertEquals(GlobalVariable.FRG_CONFIGURE_BOXANDSOCKET, GlobalVariable.guideViewPager.getCurrentItem());
        // Marks the page as visible by hand before reading its guide text.
        wizard.mFragments.get(GlobalVariable.FRG_CONFIGURE_BOXANDSOCKET).setUserVisibleHint(true);
        assertEquals(wizard.getString(R.string.text_xiaozhi_guide), ((TextView) wizard.mFragments
                .get(GlobalVariable.FRG_CONFIGURE_BOXANDSOCKET).getView()
                .findViewById(R.id.text_box_guide)).getText().toString());
    }

    @Test
    public void aSocketFoundOnTheNetworkIsBoundAndListed() {
        MainActivity main = Phone.loggedInMain();
        BindUserAty bindScreen = kitchenSocketBindScreen(main);
        assertEquals("Kitchen socket", ((TextView) bindScreen.findViewById(R.id.viewbar)
                .findViewById(R.id.title)).getText().toString());
        bind(bindScreen);
        // Sockets are listed in socket_list, not in the hosts' device_list.
        String shown = row((ListView) main.findViewById(R.id.socket_list), "Kitchen socket");
        assertTrue(shown, shown.startsWith("Kitchen socket|Local|Super user|"));
    }

    @Test
    public void aSocketJustBoundIsUnboundAgainFromItsBindScreen() {
        BindUserAty bindScreen = kitchenSocketBindScreen(Phone.loggedInMain());
        // The first click binds the socket, and the same button then unbinds it once the confirm
        // text is tapped.
        bindScreen.findViewById(R.id.bindBtn).performClick();
        idle();
        bindScreen.findViewById(R.id.bindBtn).performClick();
        Phone.tapInDialog(bindScreen.getString(R.string.confirm));
        idle();
        assertTrue(latestDialog(), latestDialog().contains(bindScreen.getString(R.string.text_unbind_success)));
        // The socket must also be gone from the device handle's list, not only from the screen.
        for (DevInfo d : GlobalVariable.mDeviceHandle.getGlDevList()) {
            assertTrue(d.getDevName(), !d.getDevName().equals("Kitchen socket"));
        }
    }

    /** The bind screen of the socket found on the network (Kitchen socket), tapped in the add-device wizard. */
    private static BindUserAty kitchenSocketBindScreen(MainActivity main) {
        ConfigGuideAty wizard = Phone.openWizard(main);
        Phone.tapRow((ListView) wizard.mFragments.get(GlobalVariable.FRG_SEARCH_CONFIGNEW).getView()
                .findViewById(R.id.host_list), "Kitchen socket");
        return next(BindUserAty.class);
    }

    /** Lets the main looper run, without moving its clock, until the hub lists a device of this name. */
    private static void awaitDevice(String name) throws InterruptedException {
        // Waits at most 300 × 50 ms = 15 s; the bind-and-temp list counts devices that are not
        // bound yet.
        for (int i = 0; i < 300; i++) {
            for (DevInfo d : GlobalVariable.mDeviceHandle.getBindAndTempDevList()) {
                if (d.getDevName().equals(name)) {
                    return;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no " + name);
    }

    /** The Wi-Fi socket tile asks for an account registered with a phone number: the hub's other account. */
    @Test
    public void aSocketSetUpByEspTouchIsFoundAtItsAddressBoundAndListed() throws Exception {
        CloudServer.start();
        // The EspTouch socket must be running before setup starts, and the phone's Wi-Fi name is
        // set so the setup screen can fill it in.
        EspTouchSocket.start();
        Phone.onWifi("Home AP");
        MainActivity main = Phone.loggedInMain("13900001111");
        ConfigGuideAty wizard = Phone.openWizard(main);
        Phone.tapRow((GridView) wizard.mFragments.get(GlobalVariable.FRG_SEARCH_CONFIGNEW).getView()
                .findViewById(R.id.dev_gridview), "Wi-Fi socket");
        // The next button of the box-and-socket page opens the EspTouch setup screen.
        tap(wizard, GlobalVariable.FRG_CONFIGURE_BOXANDSOCKET, R.id.next_btn);
        EsptouchDemoActivity setup = next(EsptouchDemoActivity.class);
        assertEquals("Home AP", ((EditText) setup.findViewById(R.id.current_net)).getText().toString());
        ((EditText) setup.findViewById(R.id.pwd)).setText("secret123");
        setup.findViewById(R.id.confirm).performClick();
        // The socket shows up from another thread, so the test waits for it, then idles so the
        // setup screen can finish.
        awaitDevice("Wi-Fi socket");
        idle();
        assertTrue(setup.isFinishing());
        String shown = row((ListView) main.findViewById(R.id.socket_list), "Wi-Fi socket");
        assertTrue(shown, shown.startsWith("Wi-Fi socket|Local|Super user|"));
    }

    @Test
    public void aThinkerProThatNeverConnectedIsPutOnWifiOverBle() throws Exception {
        Phone.onWifi("Home AP");
        Phone.bluetoothOn();
        MainActivity main = Phone.loggedInMain();
        ListView hosts = (ListView) main.findViewById(R.id.device_list);
        // The row is read before setup so the test can show the host was not local until it joined
        // Wi-Fi.
        String before = row(hosts, "Hall host");
        BleConfigAty setup = hallHostSetup(hosts);
        // Once the host is in Bluetooth range, the pager moves to page 1, the Wi-Fi page, with the
        // phone's network filled in.
        Phone.bleHostInRange();
        View wifi = setup.mFragments.get(1).getView();
        assertEquals(1, setup.viewPager.getCurrentItem());
        assertEquals("Home AP", ((TextView) wifi.findViewById(R.id.current_net)).getText().toString());
        ((EditText) wifi.findViewById(R.id.pwd)).setText("secret123");
        wifi.findViewById(R.id.confirm).performClick();
        idle();
        assertTrue(setup.isFinishing());
        String after = row(hosts, "Hall host");
        assertTrue(before + " then " + after, !before.startsWith("Hall host|Local|")
                && after.startsWith("Hall host|Local|"));
    }

    @Test
    public void afterARotationTheThinkerProStillGetsTheWifiDetails() throws Exception {
        Phone.onWifi("Home AP");
        Phone.bluetoothOn();
        MainActivity main = Phone.loggedInMain();
        // The rotated activity is a new instance; its Wi-Fi page is found by fragment class on
        // that instance.
        BleConfigAty setup = Phone.recreate(hallHostSetup((ListView) main.findViewById(R.id.device_list)));
        Phone.bleHostInRange();
        assertEquals(1, setup.viewPager.getCurrentItem());
        assertEquals("Home AP", ((TextView) Phone.page(setup, DevBleConfigFrg.class)
                .findViewById(R.id.current_net)).getText().toString());
    }

    /** The Bluetooth setup of the Hall host, opened from its row and its details screen. */
    private static BleConfigAty hallHostSetup(ListView hosts) {
        // Builds rows through the adapter and taps come_from on the Hall host row, which opens its
        // details.
        for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
            View host = hosts.getAdapter().getView(i, null, hosts);
            if (texts(host).startsWith("Hall host|")) {
                host.findViewById(R.id.come_from).performClick();
            }
        }
        SylarexItemAty details = next(SylarexItemAty.class);
        // The configure button on the details screen opens the Bluetooth setup.
        details.findViewById(R.id.text_config_btn).performClick();
        return next(BleConfigAty.class);
    }

    @Test
    public void aHostPutOnWifiByAirKissIsBoundAndListed() {
        MainActivity main = Phone.loggedInMain();
        ConfigGuideAty wizard = Phone.airKissHost(main);
        assertTrue(wizard.isFinishing());
        // A successful AirKiss setup closes the wizard with a success toast.
        assertEquals(wizard.getString(R.string.text_config_success), ShadowToast.getTextOfLatestToast());
        String shown = row((ListView) main.findViewById(R.id.device_list), "Bedroom host");
        assertTrue(shown, shown.startsWith("Bedroom host|Local|Super user|"));
    }

    private static SylarexItemAty openHostDetails(MainActivity main) {
        ListView hosts = (ListView) main.findViewById(R.id.device_list);
        // Opens whichever host is the first laid-out row, not a host chosen by name.
        hosts.getChildAt(0).findViewById(R.id.come_from).performClick();
        return next(SylarexItemAty.class);
    }

    @Test
    public void theHostsWifiNetworkTakesTheNewName() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.wifi_manager).performClick();
        WiFiManagerAty wifi = next(WiFiManagerAty.class);
        EditText ssid = (EditText) wifi.findViewById(R.id.item_et_ssid);
        assertEquals("Thinker-1", ssid.getText().toString());
        ssid.setText("Home AP");
        ((EditText) wifi.findViewById(R.id.item_et_password)).setText("secret123");
        ((EditText) wifi.findViewById(R.id.item_et_confirm)).setText("secret123");
        wifi.findViewById(R.id.confrimBtn).performClick();
        idle();
        assertEquals(wifi.getString(R.string.text_config_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isFinishing());

        // Reopening the screen shows the SSID the host now reports, proving the new name was
        // saved.
        host.findViewById(R.id.wifi_manager).performClick();
        wifi = next(WiFiManagerAty.class);
        assertEquals("Home AP", ((EditText) wifi.findViewById(R.id.item_et_ssid)).getText().toString());
    }

    @Test
    public void theHostsWifiScanListsTheNetworksInRange() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.outside_net_setting).performClick();
        OuterWorkSettingAty outside = next(OuterWorkSettingAty.class);
        outside.findViewById(R.id.wifi_link_ly).performClick();
        outside.findViewById(R.id.scanf_btn).performClick();
        idle();
        ListView networks = (ListView) ((View) outside.findViewById(R.id.scanf_btn).getParent())
                .findViewById(R.id.listview);
        // The scan finds three networks, and each row shows name, security and signal strength in
        // that order.
        assertEquals(3, networks.getAdapter().getCount());
        assertTrue(row(networks, "Home AP").startsWith("Home AP|Security: WPA2 - PSK|Signal strength: 82%|"));
        assertTrue(row(networks, "Old router").startsWith("Old router|Security: WEP|Signal strength: 21%|"));
    }

    @Test
    public void theAppsConnectionCheckRunsEveryTest() throws Exception {
        CloudServer.start();
        Phone.loggedInMain();
        // Nothing in the app opens the check: it is started as the phone's host starts a screen.
        NetWorkCheckAty check = Phone.open(NetWorkCheckAty.class, new Intent(Phone.app(), NetWorkCheckAty.class));
        check.findViewById(R.id.text_start_btn).performClick();
        ListView keepAlive = (ListView) check.findViewById(R.id.keep_alive_test_list);
        // Polls up to 300 × 100 ms = 30 s until the keep-alive list has rows, since the checks run
        // off the main thread.
        for (int i = 0; i < 300 && keepAlive.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Every server connection must have worked, and at least one local device must have been
        // found.
        assertEquals("100%", ((TextView) check.findViewById(R.id.text_server_connect_rate)).getText().toString());
        int found = Integer.parseInt(((TextView) check.findViewById(R.id.local_dev_found_count)).getText().toString());
        assertTrue(found > 0);
        String success = check.getString(R.string.text_success_rate);
        // Remote and keep-alive rows both read "name|<success label>100%|".
        assertTrue(row((ListView) check.findViewById(R.id.remote_test_list), "Thinker").startsWith("Thinker|" + success + "100%|"));
        assertTrue(row(keepAlive, "Thinker").startsWith("Thinker|" + success + "100%|"));
    }

    @Test
    public void theHostsNetworkTestPassesAndItsLogIsUploaded() throws Exception {
        CloudServer.start();
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.rl_network_test).performClick();
        NetWorkTestAty test = next(NetWorkTestAty.class);
        test.findViewById(R.id.text_start_btn).performClick();
        idle();
        // The test's result dialog reports success and the local IP label shows the host's
        // address.
        assertTrue(latestDialog(), latestDialog().contains(test.getString(R.string.text_test_success_result)));
        assertEquals("X.X.113.2", ((TextView) test.findViewById(R.id.local_connect_ip)).getText().toString());
        // Closing the result dialog comes before the upload, whose result shows in a later dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        test.findViewById(R.id.text_updte_btn).performClick();
        String upload = test.getString(R.string.text_upload_success);
        // Polls up to 50 × 100 ms = 5 s until the newest dialog reports the upload.
        for (int i = 0; i < 50 && !latestDialog().contains(upload); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(latestDialog(), latestDialog().contains(upload));
    }
}
