/*
 * Robolectric tests that drive the app's host, sub-device, user, firmware, language and
 * calibration screens with taps, then check what those screens, toasts, dialogs and the
 * GlobalVariable device state show. Each test starts from Phone.loggedInMain(), reaches each new
 * screen through next() or nextIntent() and open(), and calls idle() so queued main-thread work
 * runs before anything is asserted. Rows are found by their texts joined with "|". Where a screen
 * was started for a result, the test captures the intent and passes the result back with
 * receiveResult, which controls when the caller reacts.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.rows;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.sylarex.thinkernewview.Activity.FirmwareUpdataActivity;
import com.sylarex.thinkernewview.Activity.GLSlaveDetail;
import com.sylarex.thinkernewview.Activity.HumitureCalibrationAty;
import com.sylarex.thinkernewview.Activity.LanguageSetAty;
import com.sylarex.thinkernewview.Activity.PermissionManagerAty;
import com.sylarex.thinkernewview.Activity.SylarexItemAty;
import com.sylarex.thinkernewview.Activity.SylarexSlaveAty;
import com.sylarex.thinkernewview.Activity.TimezoneAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.Fb1StateInfo;
import com.gl.TimezoneAction;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs on the Thinker host and its sub-devices, from the Devices tab, against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {

    @After
    public void closeApp() {
        // Runs after every test, including failed ones, so each test starts from a fresh login.
        Phone.closeApp();
    }

    /** The row of the host list that shows this text. */
    private static View hostRow(MainActivity main, String name) {
        // Looks only at child views already laid out (getChildCount), so a host scrolled out of
        // view is not found here.
        ListView list = (ListView) main.findViewById(R.id.device_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Appending "|" makes the match exact on the first field, so "Thinker" does not match
            // a row that begins "Thinker-1|".
            if (texts(list.getChildAt(i)).startsWith(name + "|")) {
                return list.getChildAt(i);
            }
        }
        // The failure message carries every row's text, which shows what the list held instead.
        throw new AssertionError("no host " + name + " in " + texts(list));
    }

    private static SylarexItemAty openHostDetails(MainActivity main) {
        // The come_from view inside the row opens the host's details, while tapping the row itself
        // (openSlaves) opens its sub-device list.
        hostRow(main, "Thinker").findViewById(R.id.come_from).performClick();
        return next(SylarexItemAty.class);
    }

    @Test
    public void renamingTheHostShowsTheNewNameInTheDevicesTab() {
        MainActivity main = Phone.loggedInMain();
        SylarexItemAty host = openHostDetails(main);
        // The name label opens a rename dialog, and this test confirms it with negativeButton.
        host.findViewById(R.id.host_name_all).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Living host");
        dialog.findViewById(R.id.negativeButton).performClick();
        // The rename result is handled in queued work, so the label is only updated after idle().
        idle();
        assertEquals("Living host", ((TextView) host.findViewById(R.id.text_host_name)).getText().toString());
        // Finishing the details screen and idling lets the main screen resume and redraw its host
        // list with the new name, still marked Local.
        host.finish();
        idle();
        assertTrue(texts(hostRow(main, "Living host")).contains("Local"));
    }

    private static ListView slaveList(SylarexSlaveAty slaves) {
        // The rows live in the ListView inside the pull-to-refresh wrapper, not in the wrapper
        // itself.
        return ((PullToRefreshListView) slaves.findViewById(R.id.refreshable_view)).getRefreshableView();
    }

    private static SylarexSlaveAty openSlaves(MainActivity main) {
        Phone.tapRow((ListView) main.findViewById(R.id.device_list), "Thinker");
        return next(SylarexSlaveAty.class);
    }

    private static GLSlaveDetail openSlave(SylarexSlaveAty slaves, String name) {
        Phone.tapRow(slaveList(slaves), name);
        return next(GLSlaveDetail.class);
    }

    /** Taps an entry of the detail screen's top-right menu (rename, delete, cancel). */
    private static void menu(GLSlaveDetail slave, int entry) {
        // Opens the menu with rightRL inside the title bar, then resolves the string resource to
        // its text and taps that text in the newest dialog.
        slave.findViewById(R.id.viewbar).findViewById(R.id.rightRL).performClick();
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), slave.getString(entry));
    }

    @Test
    public void theHostsSubDevicesAreListedWithTheirState() {
        SylarexSlaveAty slaves = openSlaves(Phone.loggedInMain());
        // Each sub-device shows as "name||Online|", with an empty middle field, and a trailing
        // "Add" row closes the list.
        assertEquals("Desk lamp||Online|Front door||Online|Hall motion||Online|Living room lights||Online|Add|",
                rows(slaveList(slaves)));
        // Builds the row at adapter position 2 from scratch, which the test takes to be the door
        // sensor, and checks which drawable resource its icon background was created from.
        View door = slaveList(slaves).getAdapter().getView(2, null, slaveList(slaves));
        assertEquals(R.drawable.doorsencor_close,
                shadowOf(door.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void renamingASubDeviceShowsTheNewNameInTheList() {
        SylarexSlaveAty slaves = openSlaves(Phone.loggedInMain());
        GLSlaveDetail lamp = openSlave(slaves, "Desk lamp");
        menu(lamp, R.string.text_rechristen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Reading lamp");
        dialog.findViewById(R.id.negativeButton).performClick();
        idle();
        // A successful rename finishes the detail screen and returns the user to the list.
        assertTrue(lamp.isFinishing());
        assertEquals(lamp.getString(R.string.text_slave_changename_success), ShadowToast.getTextOfLatestToast());
        String shown = rows(slaveList(slaves));
        // Passing the row text as the message shows the actual list if either condition fails.
        assertTrue(shown, shown.startsWith("Reading lamp||Online|") && !shown.contains("Desk lamp"));
    }

    @Test
    public void tappingTheSwitchTurnsItOnAndOff() {
        // The state checks below look up the opened switch by the host's id and by the slave id
        // held in GlobalVariable.mDeviceData.
        GLSlaveDetail lamp = openSlave(openSlaves(Phone.loggedInMain()), "Desk lamp");
        lamp.findViewById(R.id.item_fb1_button_a).performClick();
        idle();
        // The first tap turns gang one from 0 to 1, and the second tap below turns it back to 0.
        assertEquals(lamp.getString(R.string.text_control_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mDeviceHost.getDevId(),
                (byte) GlobalVariable.mDeviceData.mSlaveId).getSlaveFb1Info().getOneState());
        lamp.findViewById(R.id.item_fb1_button_a).performClick();
        idle();
        assertEquals(0, GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mDeviceHost.getDevId(),
                (byte) GlobalVariable.mDeviceData.mSlaveId).getSlaveFb1Info().getOneState());
    }

    @Test
    public void theSecondGangOfATwoGangSwitchSwitchesAloneAndTakesAName() {
        GLSlaveDetail lights = openSlave(openSlaves(Phone.loggedInMain()), "Living room lights");
        // Only gang two should change: its image becomes b_open, gang one's stays a_normal, and
        // the stored states read one 0, two 1.
        lights.findViewById(R.id.item_fb1_button_b).performClick();
        idle();
        assertEquals(R.drawable.b_open, shadowOf(lights.findViewById(R.id.item_fb1_button_b_img).getBackground())
                .getCreatedFromResId());
        assertEquals(R.drawable.a_normal, shadowOf(lights.findViewById(R.id.item_fb1_button_a_img).getBackground())
                .getCreatedFromResId());
        Fb1StateInfo state = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mDeviceHost.getDevId(),
                (byte) GlobalVariable.mDeviceData.mSlaveId).getSlaveFb1Info();
        assertEquals(0, state.getOneState());
        assertEquals(1, state.getTwoState());

        TextView gang = (TextView) lights.findViewById(R.id.text_fb1_name2);
        // Tapping the gang's label opens a rename dialog; after the confirm tap, gang two reads
        // "Sofa" and gang one keeps its label "1".
        gang.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Sofa");
        Phone.tapLabelInDialog(lights.getString(R.string.confirm));
        assertEquals("Sofa", gang.getText().toString());
        assertEquals("1", ((TextView) lights.findViewById(R.id.text_fb1_name1)).getText().toString());
    }

    @Test
    public void aDeletedSubDeviceLeavesTheList() {
        SylarexSlaveAty slaves = openSlaves(Phone.loggedInMain());
        GLSlaveDetail motion = openSlave(slaves, "Hall motion");
        menu(motion, R.string.text_delete);
        // positiveButton confirms the delete prompt opened from the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertTrue(motion.isFinishing());
        assertEquals(motion.getString(R.string.text_deleting_ok), ShadowToast.getTextOfLatestToast());
        String shown = rows(slaveList(slaves));
        // Requiring "Desk lamp" to remain shows that only the deleted device left the list and the
        // list was not emptied.
        assertTrue(shown, shown.contains("Desk lamp|") && !shown.contains("Hall motion"));
    }

    @Test
    public void theHostKeepsTheTimeZoneChosen() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        // The time row starts TimezoneAty for a result; the captured intent is reused below with
        // receiveResult.
        host.findViewById(R.id.hostTime).performClick();
        Intent asked = Phone.nextIntent(TimezoneAty.class);
        TimezoneAty zones = Phone.open(TimezoneAty.class, asked);
        // Picking the "WST" row raises a confirm dialog, and a confirmed change finishes the zones
        // screen.
        Phone.tapRow((ListView) zones.findViewById(R.id.listView), "WST");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertTrue(zones.isFinishing());
        assertEquals(host.getString(R.string.text_setting_success), ShadowToast.getTextOfLatestToast());

        // Returns the result code GlobalVariable.HOSTTIME to the host screen; the host then reads
        // the zone back, so the stored action is GET and the zone is 8 * 60 = 480.
        shadowOf(host).receiveResult(asked, GlobalVariable.HOSTTIME, null);
        idle();
        assertEquals(TimezoneAction.TIMEZONE_ACTION_GET, GlobalVariable.deviceData.timezoneActionInfo.getAction());
        assertEquals(8 * 60, GlobalVariable.deviceData.timezoneActionInfo.getTimezone());
    }

    @Test
    public void theHostsUsersAreListedAndAnotherCanBeUnbound() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.manager_admin_setting).performClick();
        PermissionManagerAty users = next(PermissionManagerAty.class);
        ListView list = (ListView) users.findViewById(R.id.listview);
        // The owner row shows "Super user" and the other user's row shows an Unbind button; child
        // 1 is that second row.
        assertEquals("demo@example.com|Super user|guest@example.com|Unbind|", texts(list));

        list.getChildAt(1).findViewById(R.id.btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertEquals(users.getString(R.string.text_unbind_success), ShadowToast.getTextOfLatestToast());
        // After the unbind only the owner's row is left.
        assertEquals("demo@example.com|Super user|", texts(list));
    }

    @Test
    public void aDeviceOnOlderFirmwareIsListedAndUpdated() {
        MainActivity main = Phone.loggedInMain();
        // Switching to the More tab needs idle() before its grid can be tapped.
        main.findViewById(R.id.main_tab_more).performClick();
        idle();
        Phone.tapRow((AdapterView<?>) main.findViewById(R.id.more_gridview), "Firmware update");
        FirmwareUpdataActivity firmware = next(FirmwareUpdataActivity.class);
        // The firmware list is filled by queued work after the screen opens.
        idle();
        ListView list = (ListView) firmware.findViewById(R.id.firmware_updata_list);
        assertEquals("Power strip|", texts(list));
        Phone.tapRow(list, "Power strip");
        String asked = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The update prompt names both the device's current version and the version on offer.
        assertTrue(asked, asked.contains("1.18.0") && asked.contains("1.20.0"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        // Once the update is done, the list is hidden and the "newest" panel takes its place.
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(texts(firmware.findViewById(R.id.rl_newest_show))
                .contains(firmware.getString(R.string.text_firmware_newest)));
    }

    @Test
    public void theHostDetailsShowTheFullVersionTheWifiNameAndTheUplink() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        // The version label must show the whole dotted string, not only part of it.
        assertEquals("1.72.3", ((TextView) host.findViewById(R.id.version)).getText().toString());
        assertEquals("Thinker-1", ((TextView) host.findViewById(R.id.wifiName)).getText().toString());
        assertEquals(host.getString(R.string.text_dyn_ip),
                ((TextView) host.findViewById(R.id.network_setting_tv)).getText().toString());
    }

    @Test
    public void anUnboundHostLeavesTheDevicesTab() {
        MainActivity main = Phone.loggedInMain();
        SylarexItemAty host = openHostDetails(main);
        // On a host that is already bound, the bind screen's button unbinds it after the positive
        // confirm.
        host.findViewById(R.id.bind_user).performClick();
        Intent asked = Phone.nextIntent(BindUserAty.class);
        BindUserAty bind = Phone.open(BindUserAty.class, asked);
        bind.findViewById(R.id.bindBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        // This screen reports unbind success in a dialog, not a toast.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(bind.getString(R.string.text_unbind_success)));
        bind.finish();
        idle();
        // Forwards the bind screen's own result code; on that result the host details finish and
        // the main list drops the host.
        shadowOf(host).receiveResult(asked, shadowOf(bind).getResultCode(), null);
        assertTrue(host.isFinishing());
        String hosts = texts(main.findViewById(R.id.device_list));
        // The trailing "|" makes the check about a row named exactly "Thinker".
        assertTrue(hosts, !hosts.contains("Thinker|"));
    }

    /** The rows of the push-language screen, once the cloud has listed the languages. */
    private static ListView languages(LanguageSetAty screen) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.room_device_choose_frg_listview);
        // The cloud answers on another thread, so this polls up to 50 times, 100 ms apart (about 5
        // s), and idles the main looper each round so the posted adapter update can run; it
        // returns even if the list is still empty.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        return list;
    }

    @Test
    public void thePushLanguageChosenIsTickedNextTime() throws Exception {
        // The language list comes from the cloud server, so it is started first.
        CloudServer.start();
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.set_language).performClick();
        LanguageSetAty screen = next(LanguageSetAty.class);
        Phone.tapRow(languages(screen), "English");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertTrue(screen.isFinishing());

        host.findViewById(R.id.set_language).performClick();
        ListView list = languages(next(LanguageSetAty.class));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A tick is drawn as a background on the row's btn, so a null background means
            // unticked.
            boolean ticked = row.findViewById(R.id.btn).getBackground() != null;
            // Prefixing "|" lets a first field of "English" match "|English|"; the tick must
            // appear on the English row and on no other.
            assertEquals(texts(row), ("|" + texts(row)).contains("|English|"), ticked);
        }
    }

    @Test
    public void calibratingTheTemperatureRaisesTheHostsReading() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        TextView reading = (TextView) host.findViewById(R.id.tempertureValue);
        // The host starts at 24.5°C with a calibration offset of 0°C.
        assertEquals("24.5°C", reading.getText().toString());
        host.findViewById(R.id.temperature).performClick();
        Intent asked = Phone.nextIntent(HumitureCalibrationAty.class);
        HumitureCalibrationAty calibration = Phone.open(HumitureCalibrationAty.class, asked);
        TextView offset = (TextView) calibration.findViewById(R.id.valueShow);
        assertEquals("0°C", offset.getText().toString());

        // cbtn is pressed before and after the two add taps, and the second press saves the
        // offset: 0 + 2 = 2°C, so 24.5 becomes 26.5.
        Phone.press(calibration.findViewById(R.id.cbtn));
        calibration.findViewById(R.id.add).performClick();
        calibration.findViewById(R.id.add).performClick();
        Phone.press(calibration.findViewById(R.id.cbtn));
        assertEquals(calibration.getString(R.string.text_calibration_success), ShadowToast.getTextOfLatestToast());
        assertEquals("2°C", offset.getText().toString());
        assertEquals("26.5", GlobalVariable.mThinkerHandle.thinkerGetTempAndHum(
                GlobalVariable.mDeviceHost.getDevId()).getThinkerTemperature());

        // Leaving by the back arrow sets the screen's result, which is then handed to the host
        // with code 82 and the result intent so the host redraws its reading.
        calibration.findViewById(R.id.topbar).findViewById(R.id.backRY).performClick();
        idle();
        shadowOf(host).receiveResult(asked, 82, shadowOf(calibration).getResultIntent());
        assertEquals("26.5°C", reading.getText().toString());
    }
}
