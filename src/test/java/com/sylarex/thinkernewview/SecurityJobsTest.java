/*
 * Robolectric UI tests that drive the Security tab of the main screen: each test logs in through
 * Phone, taps views and dialog labels, and takes the screen each tap starts with next() before
 * checking toasts, dialogs, list rows and visibility. Hub events come from the GlobalVariable
 * handles, cast to HubSlaveHandle and HubSecurityHandle, so a sensor trip or siren check reaches
 * the same handles the screens use. The helpers find a list by a row's text, drag a
 * pull-to-refresh view, and hand activity results between screens by hand. Phone.closeApp runs
 * after every test.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.rows;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.stub.HubSecurityHandle;
import com.gl.stub.HubSlaveHandle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylarex.thinkernewview.Activity.AddFB1ScanfAty;
import com.sylarex.thinkernewview.Activity.AddOtherDevAty;
import com.sylarex.thinkernewview.Activity.AddPhysicalSecurity;
import com.sylarex.thinkernewview.Activity.AddSecurityAty;
import com.sylarex.thinkernewview.Activity.DeviceHistroyRecordAty;
import com.sylarex.thinkernewview.Activity.DialogActivity;
import com.sylarex.thinkernewview.Activity.KeySeuritySetting;
import com.sylarex.thinkernewview.Activity.SceneSlabAty;
import com.sylarex.thinkernewview.Activity.SecurityItemInfo;
import com.sylarex.thinkernewview.Activity.SecuritySetTimeAty;
import com.sylarex.thinkernewview.Activity.SeurityDeviceAty;
import com.sylarex.thinkernewview.Activity.SylarexSlaveAty;
import com.sylarex.thinkernewview.Activity.SylarexSoundAlarmAty;
import com.sylarex.thinkernewview.Activity.ThirdSoundAlarmAty;
import com.sylarex.thinkernewview.camera.CamerasListActivity;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

/** Security jobs from the main screen's Security tab, run against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    /**
     * JUnit runs this even after a failed assertion, so Phone.closeApp runs at the end of every
     * test.
     */
    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /**
     * Takes the logged-in main screen, clicks the Security tab, then idles so the click's queued
     * work has run before callers look up the tab's views.
     */
    private static MainActivity securityTab() {
        MainActivity main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_security).performClick();
        idle();
        return main;
    }

    /**
     * The cast needs the id to name a TextView or a subclass such as CheckBox, or it throws
     * ClassCastException. An id missing from the screen gives a NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list on this screen that shows a row with this text. */
    private static AdapterView<?> listShowing(View view, String text) {
        // The bar added after the text makes the match end there. So "Front door" does not match a
        // row named "Front doorbell", though it would still match "Old Front door".
        if (view instanceof AdapterView && texts(view).contains(text + "|")) {
            return (AdapterView<?>) view;
        }
        // Searches depth first in child order and returns the first list that matches. A list is
        // tested before its own children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdapterView<?> found = listShowing(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no list in the tree shows the text. Callers such as Phone.tapRow then get
        // null.
        return null;
    }

    /** Pulls down the pull-to-refresh view holding this view, past its header, and lets go. */
    private static void pullToRefresh(View inside) {
        // The view must sit inside a PullToRefreshBase. Otherwise the walk runs past the top of
        // the view tree and fails with an exception instead of stopping.
        View pull = inside;
        while (!(pull instanceof PullToRefreshBase)) {
            pull = (View) pull.getParent();
        }
        // Every event uses one timestamp for down time and event time, so the drag takes no time.
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // The press starts near the top edge, in the horizontal middle of the pull view.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // With y from 40 in steps of 80, the moves go 40, 120, …, 1000, which is 13 moves in
        // total. Stepping through them lets the view follow a gradual drag rather than one jump.
        for (int y = 40; y <= 1000; y += 80) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at the final y releases the pull. idle() then lets the refresh it starts
        // complete before callers read the tab.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        idle();
    }

    /** Hands the result a finished screen set back to the screen that started it, as Android does. */
    private static void returnResult(Activity caller, Intent started, Activity finished) {
        // receiveResult finds the request code that the caller used for this exact intent. So the
        // intent passed in must be the one the finished screen was opened with.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    @Test
    public void dayArmingSwitchedOnShowsItsTimesAndDaysOnTheSecurityTab() {
        MainActivity main = securityTab();
        String to = main.getString(R.string.text_to);
        // Before any change, the day period reads 08:00 to 18:00, with the localized "to" word
        // between the times.
        assertEquals("08:00 " + to + " 18:00", text(main, R.id.dayTime));

        main.findViewById(R.id.day).performClick();
        SecuritySetTimeAty set = next(SecuritySetTimeAty.class);
        // Day arming starts switched off, and the next click turns it on.
        assertFalse(((CheckBox) set.findViewById(R.id.swicht_btn)).isChecked());
        set.findViewById(R.id.swicht_btn).performClick();
        set.findViewById(R.id.Saturday).performClick();
        // The wheels take an index that equals the shown value, so 9 and 30 give "09:30".
        pickStartTime(set, 9, 30);
        assertEquals("09:30", text(set, R.id.startTimeTV));
        set.findViewById(R.id.rightRL).performClick();
        idle();

        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        // The tab is reloaded by a pull before it is read, so the values come back from the hub.
        pullToRefresh(main.findViewById(R.id.dayTime));
        assertEquals("09:30 " + to + " 18:00", text(main, R.id.dayTime));
        assertEquals(main.getString(R.string.text_scene_open), text(main, R.id.isDayEable));
        assertTrue(((CheckBox) main.findViewById(R.id.Saturday)).isChecked());
        // Only Saturday was clicked, yet Friday is checked. It was already among the selected
        // days, and Saturday was added to them.
        assertTrue(((CheckBox) main.findViewById(R.id.Friday)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.Sunday)).isChecked());
    }

    /** The text of the heads-up message or dialog shown last, read while it is up. */
    private static String shownMessage() {
        // Idles the main looper first so a dialog posted by the last click exists. With no dialog
        // shown, getLatestDialog is null and this throws.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void pickStartTime(Activity set, int hour, int minute) {
        set.findViewById(R.id.startTimeTV).performClick();
        // The start-time click opens the wheel dialog, which becomes the latest dialog.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) wheels.findViewById(R.id.minute)).setCurrentItem(minute);
        wheels.findViewById(R.id.settime_ok).performClick();
    }

    @Test
    public void aDayPeriodWithoutDaysOrEndingBeforeItStartsIsNotSent() {
        MainActivity main = securityTab();
        main.findViewById(R.id.day).performClick();
        SecuritySetTimeAty set = next(SecuritySetTimeAty.class);
        set.findViewById(R.id.swicht_btn).performClick();
        int[] workdays = {R.id.Monday, R.id.Tuesday, R.id.Wendy, R.id.Thursday, R.id.Friday};
        // The five workdays start selected on this screen, so clicking each one clears them all
        // and leaves no day chosen.
        for (int day : workdays) {
            set.findViewById(day).performClick();
        }
        set.findViewById(R.id.rightRL).performClick();
        // The first shownMessage call is the failure text, so a failed assertion shows what was
        // actually on screen.
        assertTrue(shownMessage(), shownMessage().contains(set.getString(R.string.text_week_is_not_zero)));

        // Selecting Monday again makes the week non-empty, so the next save fails only because of
        // the times.
        set.findViewById(R.id.Monday).performClick();
        // A start of 18:00 equals the default end of 18:00, so the period does not end after it
        // starts.
        pickStartTime(set, 18, 0);
        set.findViewById(R.id.rightRL).performClick();
        assertTrue(shownMessage(), shownMessage().contains(set.getString(R.string.text_security_time_e1)));
        idle();
        // Both refused saves leave the screen open. The pull below shows the hub still holds the
        // default times and the closed state.
        assertFalse(set.isFinishing());
        pullToRefresh(main.findViewById(R.id.dayTime));
        assertEquals("08:00 " + main.getString(R.string.text_to) + " 18:00", text(main, R.id.dayTime));
        assertEquals(main.getString(R.string.text_scene_close), text(main, R.id.isDayEable));
    }

    @Test
    public void temporaryDisarmLeavesTheHostDisarmed() {
        MainActivity main = securityTab();
        main.findViewById(R.id.defence).performClick();
        // Tapping temporary disarm while the host is not armed gives a message instead of a
        // confirmation.
        assertTrue(shownMessage(), shownMessage().contains(main.getString(R.string.text_status_is_carry_out)));
        idle();
        View arm = main.findViewById(R.id.isClose);
        arm.performClick();
        idle();
        // The arm button hides once the host is armed.
        assertEquals(View.GONE, arm.getVisibility());

        main.findViewById(R.id.defence).performClick();
        // When the host is armed, the same tap asks for confirmation first. After the refresh, the
        // arm button shows again and the gif is hidden.
        Phone.tapLabelInDialog(main.getString(R.string.confirm));
        pullToRefresh(arm);
        assertEquals(View.VISIBLE, arm.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.gif).getVisibility());
    }

    @Test
    public void aSensorsSettingChangedOnTheHostComesBackChanged() {
        MainActivity main = securityTab();
        main.findViewById(R.id.look_device).performClick();
        SeurityDeviceAty devices = next(SeurityDeviceAty.class);
        View screen = devices.getWindow().getDecorView();
        // The host's own sensors and the third-party devices are in separate lists. The own list
        // is picked by its "Front door" row.
        AdapterView<?> own = listShowing(screen, "Front door");
        assertTrue(texts(own), texts(own).contains("Hall motion|"));
        assertNotNull(listShowing(screen, "Smoke alarm"));

        Phone.tapRow(own, "Front door");
        SecurityItemInfo door = next(SecurityItemInfo.class);
        CheckBox push = (CheckBox) door.findViewById(R.id.check_app_push);
        assertTrue(push.isChecked());
        // Toggling app push sends the change at once, and the success toast confirms it.
        push.performClick();
        idle();
        assertEquals(door.getString(R.string.text_setting_success), ShadowToast.getTextOfLatestToast());
        door.findViewById(R.id.backRY).performClick();
        idle();

        // A refresh and a fresh screen show push off, so the setting is read back from the hub and
        // not from the old screen.
        pullToRefresh(own);
        Phone.tapRow(own, "Front door");
        door = next(SecurityItemInfo.class);
        assertFalse(((CheckBox) door.findViewById(R.id.check_app_push)).isChecked());
    }

    @Test
    public void aThirdPartyDeviceRenamedAndThenDeleted() {
        MainActivity main = securityTab();
        main.findViewById(R.id.look_device).performClick();
        SeurityDeviceAty devices = next(SeurityDeviceAty.class);
        View screen = devices.getWindow().getDecorView();
        AdapterView<?> third = listShowing(screen, "Smoke alarm");

        Phone.tapRow(third, "Smoke alarm");
        SecurityItemInfo smoke = next(SecurityItemInfo.class);
        // The right bar button opens the menu dialog whose labels are tapped next.
        smoke.findViewById(R.id.rightRL).performClick();
        Phone.tapLabelInDialog(smoke.getString(R.string.text_rechristen));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit)).setText("Kitchen smoke");
        Phone.tapLabelInDialog(smoke.getString(R.string.text_yes));
        assertTrue(smoke.isFinishing());
        assertEquals(smoke.getString(R.string.text_setting_success), ShadowToast.getTextOfLatestToast());
        // The third-party list shows the new name without a pull.
        String shown = texts(third);
        assertTrue(shown, shown.contains("Kitchen smoke|") && !shown.contains("Smoke alarm|"));

        Phone.tapRow(third, "Kitchen smoke");
        smoke = next(SecurityItemInfo.class);
        smoke.findViewById(R.id.rightRL).performClick();
        Phone.tapLabelInDialog(smoke.getString(R.string.text_delete));
        Phone.tapLabelInDialog(smoke.getString(R.string.text_yes));
        assertTrue(smoke.isFinishing());
        // After the delete, the whole third-party list is hidden.
        assertEquals(View.GONE, third.getVisibility());
    }

    @Test
    public void aThirdPartyDoorSensorLearnedOnTheHostIsListed() {
        MainActivity main = securityTab();
        main.findViewById(R.id.look_device).performClick();
        SeurityDeviceAty devices = next(SeurityDeviceAty.class);
        AdapterView<?> third = listShowing(devices.getWindow().getDecorView(), "Smoke alarm");
        // The adapter's last position is the add row. getView with a null convertView builds a
        // fresh row, and clicking its add view runs the listener getView set.
        int last = third.getAdapter().getCount() - 1;
        third.getAdapter().getView(last, null, third).findViewById(R.id.add).performClick();

        AddSecurityAty types = next(AddSecurityAty.class);
        Phone.tapRow((AdapterView<?>) types.findViewById(R.id.gridview), "Door sensor");
        // The intent is taken rather than started, so the same intent can open the screen and
        // later match the result in returnResult.
        Intent started = Phone.nextIntent(AddPhysicalSecurity.class);
        AddPhysicalSecurity learn = Phone.open(AddPhysicalSecurity.class, started);
        EditText name = (EditText) learn.findViewById(R.id.security_name);
        // The name field starts with the chosen type's label.
        assertEquals("Door sensor", name.getText().toString());
        name.setText("Back door");
        learn.findViewById(R.id.record_code_btn).performClick();
        idle();
        assertEquals(learn.getString(R.string.text_add_success), ShadowToast.getTextOfLatestToast());
        // The type grid finishes once it gets the result, and the new device then shows in the
        // third-party list.
        returnResult(types, started, learn);

        assertTrue(types.isFinishing());
        String shown = texts(third);
        assertTrue(shown, shown.contains("Smoke alarm|") && shown.contains("Back door|"));
    }

    @Test
    public void aThirdPartySirensSignalsLearnedMakeItTheHostsSiren() {
        MainActivity main = securityTab();
        main.findViewById(R.id.seurity_setting).performClick();
        Phone.tapLabelInDialog(main.getString(R.string.text_sound_alarm));
        KeySeuritySetting siren = next(KeySeuritySetting.class);
        // Before any signals are learned, the siren screen asks for a siren to be set up.
        assertEquals(siren.getString(R.string.text_start_configuration_sound_alarm),
                text(siren, R.id.textView1));

        siren.findViewById(R.id.config_sound_alarm_btn).performClick();
        Intent started = Phone.nextIntent(ThirdSoundAlarmAty.class);
        ThirdSoundAlarmAty learn = Phone.open(ThirdSoundAlarmAty.class, started);
        // Open and close are two separate signals, and each one reports success once learned.
        learn.findViewById(R.id.record_open).performClick();
        idle();
        assertEquals(learn.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        learn.findViewById(R.id.record_close).performClick();
        idle();
        assertEquals(learn.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        learn.findViewById(R.id.backRY).performClick();
        returnResult(siren, started, learn);

        // Once the result comes back, the screen switches to using the third-party siren: the look
        // button shows and the configure button hides.
        assertEquals(siren.getString(R.string.text_use_third_sound_alarm), text(siren, R.id.textView1));
        assertEquals(View.VISIBLE, siren.findViewById(R.id.look_sound_alarm_btn).getVisibility());
        assertEquals(View.GONE, siren.findViewById(R.id.config_sound_alarm_btn).getVisibility());
    }

    /** The hub's host, first in the account's device list and shown on the Security tab. */
    private static int securityHost() {
        // Throws IndexOutOfBoundsException if the device list is empty.
        return GlobalVariable.mDeviceHandle.getGlDevList().get(0).getDevId();
    }

    @Test
    public void anArmedHostsAlarmShowsLetsTheCamerasBeSeenAndIsSilenced() {
        MainActivity main = securityTab();
        // Arms the host before the motion sensor trips, so the trip raises the alarm popup.
        main.findViewById(R.id.isClose).performClick();
        idle();
        ((HubSlaveHandle) GlobalVariable.mSlaveHandle).trip(securityHost(), HubSlaveHandle.PIR_ID);
        DialogActivity popup = next(DialogActivity.class);
        Dialog alarm = ShadowDialog.getLatestDialog();
        View shown = alarm.getWindow().getDecorView();
        assertTrue(texts(shown), texts(shown).contains(main.getString(R.string.text_isclose_sound_alarm)));

        // Confirm opens the camera list flagged as an alarm view. Closing it leaves the siren
        // sounding.
        Phone.tapLabel(shown, main.getString(R.string.confirm));
        CamerasListActivity cameras = next(CamerasListActivity.class);
        assertTrue(cameras.getIntent().getBooleanExtra("isAlarmLook", false));
        cameras.finish();
        idle();
        HubSecurityHandle hub = (HubSecurityHandle) GlobalVariable.mSecurityHandle;
        assertTrue(hub.sounds(securityHost()));

        // Only cancel silences the host's siren and closes the popup screen.
        Phone.tapLabel(shown, main.getString(R.string.cancle));
        assertTrue(popup.isFinishing());
        assertFalse(hub.sounds(securityHost()));
    }

    @Test
    public void aDoorSensorsTripIsInItsRecord() {
        MainActivity main = securityTab();
        ((HubSlaveHandle) GlobalVariable.mSlaveHandle).trip(securityHost(), HubSlaveHandle.DOOR_ID);
        idle();
        main.findViewById(R.id.look_device).performClick();
        SeurityDeviceAty devices = next(SeurityDeviceAty.class);
        Phone.tapRow(listShowing(devices.getWindow().getDecorView(), "Front door"), "Front door");
        next(SecurityItemInfo.class).findViewById(R.id.record).performClick();
        DeviceHistroyRecordAty history = next(DeviceHistroyRecordAty.class);
        String shown = rows((AdapterView<?>) history.findViewById(R.id.listview));
        // Each record row reads the device name, a dash and the event, set off by bars.
        assertTrue(shown, shown.contains("|Front door-" + main.getString(R.string.text_open_door) + "|"));
    }

    /** Security settings, Anti-tamper: the list of arm and disarm keys. */
    private static ListView armKeys(MainActivity main) {
        // The anti-tamper entry of the settings menu opens KeySeuritySetting, and its
        // Security_list holds the keys.
        main.findViewById(R.id.seurity_setting).performClick();
        Phone.tapLabelInDialog(main.getString(R.string.text_cloth_removal));
        return (ListView) next(KeySeuritySetting.class).findViewById(R.id.Security_list);
    }

    /** Taps the add button under the key list and picks this kind of key. */
    private static void addKey(ListView keys, int kind) {
        // The add button sits in the adapter's last row, built fresh as in the device-list test.
        // The label then picks the kind from the dialog it opens.
        int last = keys.getAdapter().getCount() - 1;
        keys.getAdapter().getView(last, null, keys).findViewById(R.id.add).performClick();
        Phone.tapLabelInDialog(keys.getContext().getString(kind));
    }

    @Test
    public void aPhysicalArmKeyIsLearnedRenamedAndDeleted() {
        MainActivity main = securityTab();
        ListView keys = armKeys(main);
        addKey(keys, R.string.text_physics_arm_btn);
        AddPhysicalSecurity learn = next(AddPhysicalSecurity.class);
        ((EditText) learn.findViewById(R.id.security_name)).setText("Hall key");
        learn.findViewById(R.id.record_code_btn).performClick();
        idle();
        assertTrue(learn.isFinishing());
        // A new key is listed first, with its name and then its kind label.
        assertTrue(rows(keys), rows(keys).startsWith("Hall key|" + main.getString(R.string.text_physical_arm) + "|"));

        // Tapping a key row opens a menu dialog with rename and delete.
        Phone.tapRow(keys, "Hall key");
        Phone.tapLabelInDialog(main.getString(R.string.text_rename));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Porch key");
        Phone.tapLabelInDialog(main.getString(R.string.confirm));
        assertEquals(main.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(keys), rows(keys).startsWith("Porch key|"));

        Phone.tapRow(keys, "Porch key");
        // Delete takes effect without a second confirmation.
        Phone.tapLabelInDialog(main.getString(R.string.text_delete));
        assertFalse(rows(keys), rows(keys).contains("Porch key"));
    }

    /** Pairs the devices waiting near the host, from its sub-device list, and goes back. */
    private static void pairNearby(MainActivity main) {
        // Starts from the main screen's device list, where the "Thinker" host row opens its
        // sub-device list.
        Phone.tapRow((ListView) main.findViewById(R.id.device_list), "Thinker");
        SylarexSlaveAty slaves = next(SylarexSlaveAty.class);
        slaves.findViewById(R.id.add).performClick();
        AddOtherDevAty kinds = next(AddOtherDevAty.class);
        Phone.tapRow((AdapterView<?>) kinds.findViewById(R.id.add_type_list), "Curtain");
        // Choosing Curtain leads to the scan screen. Its scan button pairs the waiting devices,
        // which later include the scene panel and the siren.
        next(AddFB1ScanfAty.class).findViewById(R.id.fb1_scanf_btn).performClick();
        // Closing the sub-device list returns to the main screen. Selecting Security again leaves
        // callers on that tab.
        slaves.finish();
        idle();
        main.findViewById(R.id.main_tab_security).performClick();
        idle();
    }

    @Test
    public void aScenePanelKeyBecomesAnArmKey() {
        // securityTab is not used, because pairNearby starts from the device list and switches to
        // Security itself.
        MainActivity main = Phone.loggedInMain();
        pairNearby(main);
        ListView keys = armKeys(main);
        addKey(keys, R.string.text_macro_panel);
        SceneSlabAty panels = next(SceneSlabAty.class);
        Phone.tapRow((AdapterView<?>) panels.findViewById(R.id.listview), "Scene panel");
        // The lookup is scoped to the view bar so the rightRL found is that bar's button.
        panels.findViewById(R.id.viewbar).findViewById(R.id.rightRL).performClick();
        idle();
        assertTrue(panels.isFinishing());
        // A panel key added this way shows the single-click label in its row.
        assertTrue(rows(keys), rows(keys).contains("|" + main.getString(R.string.text_a_key_click) + "|"));
    }

    @Test
    public void aPairedSirenIsTheHostsOwnSiren() {
        MainActivity main = Phone.loggedInMain();
        pairNearby(main);
        main.findViewById(R.id.seurity_setting).performClick();
        Phone.tapLabelInDialog(main.getString(R.string.text_sound_alarm));
        KeySeuritySetting siren = next(KeySeuritySetting.class);
        // With a paired siren, the screen reports using the host's own siren instead of asking for
        // one.
        assertEquals(siren.getString(R.string.text_use_sylarex_sound_alarm), text(siren, R.id.textView1));
        siren.findViewById(R.id.look_sound_alarm_btn).performClick();
        SylarexSoundAlarmAty sirens = next(SylarexSoundAlarmAty.class);
        assertTrue(rows((AdapterView<?>) sirens.findViewById(R.id.listView)).startsWith("Siren|"));
    }

    /** Picks the host of this name in the Security tab's host list. */
    private static void chooseHost(MainActivity main, String name) {
        ListView hosts = (ListView) main.findViewById(R.id.left_listview);
        for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
            // Each row is built fresh by the adapter, so the click runs the listener getView
            // attached to choose_host.
            View row = hosts.getAdapter().getView(i, null, hosts);
            if (Phone.texts(row).contains(name + "|")) {
                row.findViewById(R.id.choose_host).performClick();
                idle();
                return;
            }
        }
        // The failure lists every host row so a missing name is easy to see.
        throw new AssertionError("no host " + name + " in " + rows(hosts));
    }

    @Test
    public void armingOneHostLeavesTheOtherDisarmed() {
        MainActivity main = Phone.loggedInMain();
        // Adds a second host, so the tab's host list has two entries to switch between.
        Phone.addStudyHost(main);
        main.findViewById(R.id.main_tab_security).performClick();
        idle();
        View arm = main.findViewById(R.id.isClose);
        arm.performClick();
        idle();
        assertEquals(View.GONE, arm.getVisibility());

        chooseHost(main, "Study host");
        // The arm button follows the chosen host's state: it shows for the unarmed study host and
        // stays hidden for the armed Thinker.
        assertEquals(View.VISIBLE, arm.getVisibility());
        chooseHost(main, "Thinker");
        assertEquals(View.GONE, arm.getVisibility());
    }

    @Test
    public void aThinkerMiniBoundFromItsTileIsArmedFromTheSecurityTab() {
        MainActivity main = Phone.loggedInMain();
        // Binds the bedroom host from its tile before the Security tab is opened.
        Phone.airKissHost(main);
        main.findViewById(R.id.main_tab_security).performClick();
        idle();
        chooseHost(main, "Bedroom host");
        View arm = main.findViewById(R.id.isClose);
        // The bedroom host starts disarmed, so its arm button shows until it is clicked.
        assertEquals(View.VISIBLE, arm.getVisibility());
        arm.performClick();
        idle();
        assertEquals(View.GONE, arm.getVisibility());
        chooseHost(main, "Thinker");
        // Arming the bedroom host did not arm Thinker, so Thinker's arm button still shows.
        assertEquals(View.VISIBLE, arm.getVisibility());
    }
}
