/*
 * Drives the app's screens under Robolectric, starting from the logged-in main screen, and checks
 * two things after each job: what the screens show, and what the hub handles in GlobalVariable now
 * hold. Each step is a tap, a dialog answer or a delivered activity result, followed by idle() so
 * the main looper runs the work the tap queued before anything is asserted. The private helpers
 * find the screen a tap opened, the latest dialog's option or input, or the page a pager shows,
 * and they read the hub's cameras or linkage actions back as "|"-joined strings. The Smart-box
 * test instead lets real time pass, polling the camera list while CloudServer and the app talk.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.rows;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.gl.CameraInfo;
import com.gl.GlMacroActionInfo;
import com.sylarex.thinkernewview.Activity.AddCameraGuideAty;
import com.sylarex.thinkernewview.Activity.CommonChooseSignalActionAty;
import com.sylarex.thinkernewview.Activity.BoxInfoActivity;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Activity.LinkPm25SceneAty;
import com.sylarex.thinkernewview.Activity.LocationBaseDevInfo;
import com.sylarex.thinkernewview.Activity.LocationDevTimeZoneAty;
import com.sylarex.thinkernewview.Activity.PositionAlarmAty;
import com.sylarex.thinkernewview.Activity.PositionManagerAty;
import com.sylarex.thinkernewview.Activity.Pm25AndAgsParameterAty;
import com.sylarex.thinkernewview.Activity.Pm25LinkActionEditAty;
import com.sylarex.thinkernewview.Activity.Pm25LinkScnenItemAty;
import com.sylarex.thinkernewview.Activity.Pm25LinkSettingAty;
import com.sylarex.thinkernewview.Activity.Pm25ParamAndLinkSceneAty;
import com.sylarex.thinkernewview.camera.AddDeviceActivity;
import com.sylarex.thinkernewview.camera.EditDeviceActivity;
import com.sylarex.thinkernewview.camera.LiveViewActivity;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.TopGetTimeZoneTypeEnum;
import com.sylarex.thinkernewview.util.Converter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the environment sensors, the location base and the cameras, run against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class SensorCameraJobsTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so each test opens the app on
     * its own through Phone.
     */
    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /** The screen a row of the Devices tab's Wi-Fi socket page opens. */
    private static <T extends Activity> T openDevice(String name, Class<T> screen) {
        // Each call logs in again, so the socket list is read from a fresh main screen.
        MainActivity main = Phone.loggedInMain();
        Phone.tapRow((ListView) main.findViewById(R.id.socket_list), name);
        // next(screen) hands back the activity the row tap started, typed as the class the caller
        // expects.
        return next(screen);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into the input dialog shown last and taps the button with this id. */
    private static void answerDialog(String input, int button) {
        // Only the most recent dialog is used, so call this right after the tap that shows it;
        // that dialog must hold an R.id.edit field.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(input);
        dialog.findViewById(button).performClick();
        // Idling lets the app finish the button's work, such as a hub call and a label update,
        // before the caller asserts.
        idle();
    }

    /** The cameras the hub holds, as name and UID. */
    private static String hubCameras() {
        // The output has the same "a|b|" shape as Phone.rows, so the two can be compared directly;
        // with no cameras it is "".
        StringBuilder all = new StringBuilder();
        for (CameraInfo camera : GlobalVariable.mDeviceHandle.glCameraListGet()) {
            all.append(camera.getDevNickname()).append('|').append(camera.getDevUid()).append('|');
        }
        return all.toString();
    }

    /** Taps the option with this text in the option dialog shown last. */
    private static void tapOption(int text) {
        // Option dialogs put their rows in the first child of the window content.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup options = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            // Phone.texts ends every text with "|", so a row whose only text is "Rename" gives
            // "Rename|" and matches the option exactly.
            if (Phone.texts(row).equals(Phone.app().getString(text) + "|")) {
                row.performClick();
                idle();
                return;
            }
        }
        // Failing here names the option that was missing, instead of letting a later assertion
        // fail for an unclear reason.
        throw new AssertionError("no option " + Phone.app().getString(text));
    }

    @Test
    public void thePm25MonitorShowsItsReadingsAndTakesANewAlarmThreshold() {
        Pm25ParamAndLinkSceneAty monitor = openDevice("Air monitor", Pm25ParamAndLinkSceneAty.class);
        // The three readings sit in separate views and are joined here only to compare them in one
        // assertion.
        assertEquals("40ug/m3|75ug/m3|92ug/m3", text(monitor, R.id.pm01_tv) + "|"
                + text(monitor, R.id.pm25_tv) + "|" + text(monitor, R.id.pm10_tv));

        monitor.findViewById(R.id.rl_set).performClick();
        Pm25LinkSettingAty settings = next(Pm25LinkSettingAty.class);
        assertEquals("100ug/m3", text(settings, R.id.text_value));
        // The settings screen starts at a 100 ug/m3 threshold and a 15-second display interval.
        assertEquals(settings.getString(R.string.text_15_sec), text(settings, R.id.text_diapaly_value));
        settings.findViewById(R.id.rl_threshold_alarm).performClick();
        // On this dialog negativeButton is the one that saves, as the new 150 ug/m3 threshold
        // proves.
        answerDialog("150", R.id.negativeButton);
        assertEquals("150ug/m3", text(settings, R.id.text_value));

        // Leaving the monitor ends its wait for fresh readings.
        settings.finish();
        monitor.finish();
        // Idling runs the destroy callbacks of both finished screens before the receiver check
        // below.
        idle();
        // The check is narrowed to receivers registered by the monitor for that action.
        shadowOf(Phone.app()).assertNoBroadcastListenersOfActionRegistered(monitor, "onSingleCheckPm25Response");
    }

    /** The page of a pager that is shown. */
    private static View shownPage(ViewGroup pager) {
        // A page counts as shown when its left edge equals the pager's scroll offset: with 360 px
        // pages, page 1 has left 360 and is shown when scrollX is 360. This works only after
        // layout.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The actions the hub holds for the air monitor's linkage's trigger 1 (alarm) or 2 (recover). */
    private static String hubPm25Actions(int trigger) {
        // Asks the hub for one trigger's actions; the answer comes back through a callback, so the
        // idle() below must run before the list is read.
        GlobalVariable.mSingleHandle.singleNewLinkageActionGet(GlobalVariable.mDeviceHost.getDevId(),
                GlobalVariable.glNewLinkageInfo.getLinkageId(), (byte) trigger);
        idle();
        StringBuilder names = new StringBuilder();
        // newLinkActionInfos is indexed from zero, so trigger 1 (alarm) is read from index 0 and
        // trigger 2 (recover) from index 1.
        for (GlMacroActionInfo action : GlobalVariable.mMacroCallBack.newLinkActionInfos.get(trigger - 1)) {
            names.append(action.getActionName()).append('|');
        }
        return names.toString();
    }

    /** On a phone of today's height (800 dp): the link screen's action lists sit below its settings. */
    @Test
    @Config(qualifiers = "h800dp")
    public void anAirMonitorLinkageGetsAlarmAndRecoverActionsRenamedDeletedAndReordered() {
        Pm25ParamAndLinkSceneAty monitor = openDevice("Air monitor", Pm25ParamAndLinkSceneAty.class);
        monitor.findViewById(R.id.rl_link).performClick();
        Pm25LinkScnenItemAty link = next(Pm25LinkScnenItemAty.class);
        idle();
        // The base-condition screen closes itself on "next", and the link screen then shows the
        // 00:00 start time.
        link.findViewById(R.id.rl_base_condition).performClick();
        LinkPm25SceneAty base = next(LinkPm25SceneAty.class);
        base.findViewById(R.id.text_tem_hum_next).performClick();
        idle();
        assertTrue(base.isFinishing());
        assertEquals(link.getString(R.string.text_start_time) + "00:00", text(link, R.id.text_start_time));

        link.findViewById(R.id.rl_trigger_condition).performClick();
        // The intent is taken before it is opened, because Robolectric only records started
        // activities and the test has to launch the screen itself.
        Intent toActions = Phone.nextIntent(LinkPm25SceneAty.class);
        LinkPm25SceneAty actions = Phone.open(LinkPm25SceneAty.class, toActions);
        ViewPager triggers = (ViewPager) actions.findViewById(R.id.link_viewpager);
        // Pager positions 0 and 1 are triggers 1 and 2, so each pass checks that the trigger it
        // just edited holds exactly one Purifier action.
        for (int trigger = 0; trigger < 2; trigger++) {
            triggers.setCurrentItem(trigger, false);
            idle();
            addPurifier(actions, shownPage(triggers));
            assertEquals("Purifier|", hubPm25Actions(trigger + 1));
        }

        // When the loop ends, the recover page (position 1) is still shown, so this removes the
        // recover action; the alarm action is left in place.
        ListView recover = (ListView) shownPage(triggers).findViewById(R.id.action_list);
        recover.getAdapter().getView(0, null, recover).findViewById(R.id.remove_link_action).performClick();
        idle();
        assertEquals("", hubPm25Actions(2));
        triggers.setCurrentItem(0, false);
        idle();
        ListView alarm = (ListView) shownPage(triggers).findViewById(R.id.action_list);
        alarm.performItemClick(alarm.getAdapter().getView(0, null, alarm), 0, 0);
        Intent toEdit = Phone.nextIntent(Pm25LinkActionEditAty.class);
        Pm25LinkActionEditAty edit = Phone.open(Pm25LinkActionEditAty.class, toEdit);
        ((EditText) edit.findViewById(R.id.actionName)).setText("Purifier on");
        edit.findViewById(R.id.rightRL).performClick();
        idle();
        assertTrue(edit.isFinishing());
        // Robolectric does not return the edit screen's result by itself, so its result code is
        // handed to the actions screen here, as the system would do after edit finishes.
        shadowOf(actions).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        idle();
        assertEquals("Purifier on|", hubPm25Actions(1));
        assertTrue(Phone.texts(alarm), Phone.texts(alarm).startsWith("Purifier on|"));

        // A second Purifier is added to the alarm trigger, giving two rows that the drag below can
        // swap.
        addPurifier(actions, shownPage(triggers));
        assertEquals("Purifier on|Purifier|", hubPm25Actions(1));
        ListView linked = (ListView) shownPage((ViewGroup) link.findViewById(R.id.link_detail_viewpager))
                .findViewById(R.id.action_list);
        // Dragging row 1 onto row 0 swaps them, so the hub order changes from "Purifier
        // on|Purifier|" to "Purifier|Purifier on|".
        Phone.drag(linked, linked.getChildAt(1), linked.getChildAt(0));
        assertEquals(link.getString(R.string.text_rank_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("Purifier|Purifier on|", hubPm25Actions(1));

        // A rotation rebuilds the pages, which still list their trigger's actions.
        link = Phone.recreate(link);
        linked = (ListView) shownPage((ViewGroup) link.findViewById(R.id.link_detail_viewpager))
                .findViewById(R.id.action_list);
        assertTrue(Phone.texts(linked), Phone.texts(linked).startsWith("Purifier|"));
    }

    /** Adds the Nursery's Purifier key to the linkage trigger page shown, and saves it. */
    private static void addPurifier(LinkPm25SceneAty actions, View page) {
        // The last adapter row is the add button, which sits after the actions already listed.
        ListView rows = (ListView) page.findViewById(R.id.action_list);
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        Intent toChoose = Phone.nextIntent(CommonChooseSignalActionAty.class);
        Activity choose = Phone.open(CommonChooseSignalActionAty.class, toChoose);
        Phone.tapRow((ListView) choose.findViewById(R.id.choose_room_listview), "Purifier");
        // The chooser's result is delivered by hand, as in the edit step above.
        shadowOf(actions).receiveResult(toChoose, shadowOf(choose).getResultCode(), null);
        idle();
        page.findViewById(R.id.btn_save_linkscene).performClick();
        idle();
        // Nothing idles after this confirm; hubPm25Actions idles first, so the save reaches the
        // hub before the actions are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void theGasDetectorShowsItsReadings() {
        // The guide pager holds three pages, and each one shows a battery label of 85%.
        Pm25AndAgsParameterAty detector = openDevice("Gas detector", Pm25AndAgsParameterAty.class);
        String battery = detector.getString(R.string.text_current_battery) + "85%";
        assertEquals(battery + "|" + battery + "|" + battery + "|",
                Phone.texts(detector.findViewById(R.id.guide_page)));
    }

    @Test
    public void theLocationBasesStoredPositionIsWhereTheMapShowsIt() {
        LocationBaseDevInfo base = openDevice("Location base", LocationBaseDevInfo.class);
        // The hub keeps the GPS (WGS-84) position in millionths of a degree, as the screen saves it.
        GlobalVariable.mLocationHandle.locationBaseInfoSet(GlobalVariable.mDeviceHost.getDevId(), (byte) 1,
                116397470, 39908823, (byte) 0);
        // The coordinates are given longitude first, then latitude: 116397470 millionths is
        // 116.397470 degrees, the longitude asserted below.
        idle();
        base.findViewById(R.id.rl_position_manager).performClick();
        PositionManagerAty position = next(PositionManagerAty.class);
        idle();
        // The MapView writes its camera centre into a Bundle under its own keys, which gives the
        // test the position the map shows.
        Bundle map = new Bundle();
        ((MapView) position.findViewById(R.id.map)).onSaveInstanceState(map);
        // Converter.toWGS84LatLng turns the map's centre back into GPS coordinates; the
        // 0.00002-degree tolerance allows for rounding in that conversion.
        LatLng shown = Converter.toWGS84LatLng(map.getDouble("com.amap.api.maps.MapView.latitude"),
                map.getDouble("com.amap.api.maps.MapView.longitude"));
        assertEquals(39.908823, shown.latitude, 0.00002);
        assertEquals(116.397470, shown.longitude, 0.00002);
    }

    @Test
    public void theLocationBaseIsRenamedAndGetsANewTimeZone() {
        LocationBaseDevInfo base = openDevice("Location base", LocationBaseDevInfo.class);
        // A base that has no zone set starts out showing GMT 0:00.
        assertEquals("GMT 0:00", text(base, R.id.text_zone));
        base.findViewById(R.id.host_name_all).performClick();
        answerDialog("Hall base", R.id.negativeButton);
        assertEquals("Hall base", text(base, R.id.text_host_name));

        base.findViewById(R.id.rl_time_zone).performClick();
        LocationDevTimeZoneAty zones = next(LocationDevTimeZoneAty.class);
        ListView list = (ListView) zones.findViewById(R.id.listView);
        // The row for China Coast Time is found by its ordinal in TopGetTimeZoneTypeEnum, so this
        // only holds while the list keeps the enum's order.
        int cct = TopGetTimeZoneTypeEnum.CCT.ordinal();
        list.performItemClick(list.getAdapter().getView(cct, null, list), cct, cct);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        // After the confirm dialog is accepted, the base shows GMT 8:00 and the zone list closes
        // itself.
        assertEquals("GMT 8:00", text(base, R.id.text_zone));
        assertTrue(zones.isFinishing());
    }

    @Test
    public void aCameraAddedByItsUidIsListedRenamedAndDeleted() {
        MainActivity main = Phone.loggedInMain();
        ((ViewPager) main.findViewById(R.id.fragment_devicelist_viewpager)).setCurrentItem(2);
        main.findViewById(R.id.no_camera_show).performClick();
        ConfigGuideAty guide = next(ConfigGuideAty.class);
        Phone.tapRow((AdapterView<?>) guide.findViewById(R.id.dev_gridview), "Camera");
        next(AddCameraGuideAty.class).findViewById(R.id.add_by_other).performClick();
        AddDeviceActivity add = next(AddDeviceActivity.class);
        ((EditText) add.findViewById(R.id.et_uid)).setText("abcd1234efgh5678ijkl");
        ((EditText) add.findViewById(R.id.et_pwd)).setText("888888");
        ((EditText) add.findViewById(R.id.et_name)).setText("Porch");
        add.findViewById(R.id.btn_ok).performClick();
        idle();
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.camera_list);
        assertEquals("Porch|ABCD1234EFGH5678IJKL|", rows(list));
        assertEquals("Porch|ABCD1234EFGH5678IJKL|", hubCameras());

        Phone.tapRow(list, "Porch");
        LiveViewActivity live = next(LiveViewActivity.class);
        // With no live camera behind it, the live view reports the disconnected status.
        assertEquals(live.getString(R.string.connstus_disconnect), text(live, R.id.tv_status));
        live.finish();
        idle();

        // rl2 on the row opens the option dialog that tapOption works on.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl2).performClick();
        tapOption(R.string.text_change_attribute);
        Intent request = Phone.nextIntent(EditDeviceActivity.class);
        EditDeviceActivity edit = Phone.open(EditDeviceActivity.class, request);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Garden");
        edit.findViewById(R.id.rightRL).performClick();
        // Unlike the linkage edits, this result carries the edit screen's result intent, which the
        // main screen gets along with the code.
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        idle();
        assertEquals("Garden|ABCD1234EFGH5678IJKL|", rows(list));
        assertEquals("Garden|ABCD1234EFGH5678IJKL|", hubCameras());

        list.getAdapter().getView(0, null, list).findViewById(R.id.rl2).performClick();
        tapOption(R.string.text_RemoveCamera);
        assertEquals("", hubCameras());
        // With no cameras left, the main screen shows its add-camera area again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_cameraadd).getVisibility());
    }

    /** Lets the main looper run, without moving its clock, while the phone and the box talk. */
    private static void awaitText(AdapterView<?> list, String text) throws InterruptedException {
        // The loop runs at most 400 × 50 ms, which is 20 seconds of real time, and stops early
        // once the text appears.
        for (int i = 0; i < 400 && !rows(list).contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list's rows are the failure message, so a timeout shows what the list held instead.
        assertTrue(rows(list), rows(list).contains(text));
    }

    @Test
    public void aSmartBoxSetUpOverCooeeIsBoundListedRenamedAndUnbound() throws Exception {
        // The box is set up and bound through CloudServer, so the server has to be running before
        // login.
        CloudServer.start();
        // The Wi-Fi name set here is the one the AirKiss page fills in as the current network.
        Phone.onWifi("Home AP");
        MainActivity main = Phone.loggedInMain("13900001111");
        ((ViewPager) main.findViewById(R.id.fragment_devicelist_viewpager)).setCurrentItem(2);
        main.findViewById(R.id.no_camera_show).performClick();
        ConfigGuideAty guide = next(ConfigGuideAty.class);
        Phone.tapRow((AdapterView<?>) guide.findViewById(R.id.dev_gridview), "Smart box");
        // The configure fragment's next button leads on to the wireless page read below.
        guide.mFragments.get(GlobalVariable.FRG_CONFIGURE_BOXANDSOCKET).getView().findViewById(R.id.next_btn)
                .performClick();
        idle();
        View wifi = guide.mFragments.get(GlobalVariable.FRG_WIRELESS_AIRKISS).getView();
        assertEquals("Home AP", ((EditText) wifi.findViewById(R.id.current_net)).getText().toString());
        ((EditText) wifi.findViewById(R.id.pwd)).setText("secret123");
        wifi.findViewById(R.id.confirm).performClick();
        AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.camera_list);
        // The box row appears, showing the connected status, only after the phone and the box have
        // finished talking, so the test waits in real time.
        awaitText(list, "SB20170914A1|" + guide.getString(R.string.connstus_connected) + "|");
        // The last dialog is the one shown when setup is done, and it holds the box tip.
        String done = Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(done, done.contains(guide.getString(R.string.text_box_tip)));

        Phone.tapRow(list, "SB20170914A1");
        BoxInfoActivity box = next(BoxInfoActivity.class);
        assertEquals("02:1A:11:00:00:50|Home AP|1.0.3", text(box, R.id.mac_show) + "|"
                + text(box, R.id.network_setting_tv) + "|" + text(box, R.id.version));
        box.findViewById(R.id.rightRL).performClick();
        tapOption(R.string.text_change_name);
        answerDialog("Kitchen box", R.id.negativeButton);
        // The rename goes through the hub, so the new name shows up in the list only after a
        // real-time wait.
        awaitText(list, "Kitchen box|");

        box.findViewById(R.id.rightRL).performClick();
        tapOption(R.string.text_unbind_box);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // This loop waits up to 20 seconds, in the same way as awaitText, for the unbind to empty
        // the list.
        for (int i = 0; i < 400 && !rows(list).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(box.isFinishing());
        assertEquals("", rows(list));
    }

    @Test
    public void aLocationPartIsLinkedToTheAlarmHost() {
        MainActivity main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_security).performClick();
        idle();
        main.findViewById(R.id.seurity_setting).performClick();
        Phone.tapLabelInDialog(main.getString(R.string.text_location_alarm));
        PositionAlarmAty alarm = next(PositionAlarmAty.class);
        View parts = alarm.mFragments.get(0).getView();
        // The alarm host's part page reports one location base.
        assertEquals(main.getString(R.string.text_base_list) + "1",
                ((TextView) parts.findViewById(R.id.base_list_detail)).getText().toString());
        ListView list = ((PullToRefreshListView) parts.findViewById(R.id.part_refresh_view)).getRefreshableView();
        String home = main.getString(R.string.text_at_home);
        // Before linking, the Key tag row is listed without the at-home state.
        assertTrue(rows(list), rows(list).contains("Key tag|") && !rows(list).contains(home));

        Phone.tapRow(list, "Key tag");
        Phone.tapLabelInDialog(main.getString(R.string.text_confirm));
        // After the link is confirmed, the Key tag row shows the at-home state as its own field.
        assertTrue(rows(list), rows(list).contains("Key tag|") && rows(list).contains("|" + home + "|"));
    }
}
