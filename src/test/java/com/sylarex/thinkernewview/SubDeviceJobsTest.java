/*
 * Tests the jobs done on a host's sub-devices, each starting from a logged-in main screen whose
 * Devices list opens the Thinker host's sub-device screen. One scan pairs every device these tests
 * open, so openNew reaches a siren, curtain, AC panel, scene panel, remote, stair light or battery
 * relay through the same 'Curtain' scan. Screens that return results are opened from the exact
 * intent their parent sent, and returnResult passes each child's result back by hand. Then resume
 * puts the parent through pause and resume to show that it reloads what was saved. State set
 * through the screens is checked against GlobalVariable.mSlaveHandle.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.rows;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.stub.HubSlaveHandle;
import com.sylarex.thinkernewview.Activity.AddDoorLockAty;
import com.sylarex.thinkernewview.Activity.AddFB1ScanfAty;
import com.sylarex.thinkernewview.Activity.AddOtherDevAty;
import com.sylarex.thinkernewview.Activity.AutoCurtainSetAty;
import com.sylarex.thinkernewview.Activity.ChooseFB1ExecuteAty;
import com.sylarex.thinkernewview.Activity.ClickGlobalSceneAddActivity;
import com.sylarex.thinkernewview.Activity.CommonAddExecuteAty;
import com.sylarex.thinkernewview.Activity.CommonChooseSignalActionAty;
import com.sylarex.thinkernewview.Activity.ChooseSongAty;
import com.sylarex.thinkernewview.Activity.Fb1ListAty;
import com.sylarex.thinkernewview.Activity.GLAutoCurtainDetail;
import com.sylarex.thinkernewview.Activity.GLSlaveDetail;
import com.sylarex.thinkernewview.Activity.HumitureCalibrationAty;
import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.Activity.SecurityRemoteAty;
import com.sylarex.thinkernewview.Activity.SetMacroKeyChooseAty;
import com.sylarex.thinkernewview.Activity.SoundSongChooseAty;
import com.sylarex.thinkernewview.Activity.SylarexSlaveAty;
import com.sylarex.thinkernewview.Activity.SylarexSoundAlarmAty;
import com.sylarex.thinkernewview.Activity.TemControlDetialAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.rc.TemRemoteControlChooseAty;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs on the host's sub-devices, from the Devices tab's host, against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class SubDeviceJobsTest {

    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /**
     * Logs in afresh and taps the Thinker row; the sub-device screen that opens is the one each
     * test works on.
     */
    private static SylarexSlaveAty openSlaves() {
        MainActivity main = Phone.loggedInMain();
        Phone.tapRow((ListView) main.findViewById(R.id.device_list), "Thinker");
        return next(SylarexSlaveAty.class);
    }

    private static ListView slaveList(SylarexSlaveAty slaves) {
        // The layout holds a pull-to-refresh wrapper, and the rows live in the ListView inside it.
        return ((PullToRefreshListView) slaves.findViewById(R.id.refreshable_view)).getRefreshableView();
    }

    /** Taps "+" under the list, picks this kind of device and scans for it. */
    private static void addByScan(SylarexSlaveAty slaves, String kind) {
        slaves.findViewById(R.id.add).performClick();
        AddOtherDevAty kinds = next(AddOtherDevAty.class);
        Phone.tapRow((AdapterView<?>) kinds.findViewById(R.id.add_type_list), kind);
        AddFB1ScanfAty scan = next(AddFB1ScanfAty.class);
        scan.findViewById(R.id.fb1_scanf_btn).performClick();
        idle();
        // Both the scan screen and the kind picker must have finished, which leaves the sub-device
        // list on top with the new devices.
        assertTrue(scan.isFinishing());
        assertTrue(kinds.isFinishing());
    }

    /** Pairs the devices waiting near the host, then opens the one listed under this name. */
    private static void openNew(SylarexSlaveAty slaves, String name) {
        // The kind picked does not decide which device opens: the 'Curtain' scan pairs every
        // device the tests need, and name picks one of them from the list.
        addByScan(slaves, "Curtain");
        Phone.tapRow(slaveList(slaves), name);
    }

    @Test
    public void aScannedDeviceIsAddedAndListed() {
        SylarexSlaveAty slaves = openSlaves();
        addByScan(slaves, "Curtain");
        String shown = rows(slaveList(slaves));
        // The host's three earlier devices keep the first places, each row read as name, an empty
        // field and Online; the paired ones follow them.
        assertTrue(shown, shown.startsWith("Desk lamp||Online|Front door||Online|Hall motion||Online|"));
        assertTrue(shown, shown.contains("|Curtain|") && shown.contains("|Siren||Online|"));
    }

    @Test
    public void eachDevicePairedInOneScanIsNamedInItsOwnToast() {
        SylarexSlaveAty slaves = openSlaves();
        addByScan(slaves, "Curtain");
        // One scan that pairs a siren along with other devices shows a separate toast for each.
        assertTrue(ShadowToast.showedToast(slaves.getString(R.string.text_add_sound_ok)));
        assertTrue(ShadowToast.showedToast(slaves.getString(R.string.text_add_fb1_one_ok)));
    }

    @Test
    public void aHostAddedLaterHasNoSubDevicesUntilAScanOnItPairsThem() {
        MainActivity main = Phone.loggedInMain();
        Phone.addStudyHost(main);
        Phone.tapRow((ListView) main.findViewById(R.id.device_list), "Study host");
        SylarexSlaveAty study = next(SylarexSlaveAty.class);
        // A new host lists only its add row until a scan on it pairs devices.
        assertEquals("Add|", rows(slaveList(study)));
        addByScan(study, "Curtain");
        String shown = rows(slaveList(study));
        assertTrue(shown, shown.startsWith("Siren||Online|") && shown.contains("|Curtain|"));

        study.finish();
        Phone.tapRow((ListView) main.findViewById(R.id.device_list), "Thinker");
        shown = rows(slaveList(next(SylarexSlaveAty.class)));
        // Pairing is tied to the host that was scanned from: the Thinker host still starts with
        // its own devices and shows no curtain.
        assertTrue(shown, shown.startsWith("Desk lamp||Online|") && !shown.contains("Curtain"));
    }

    @Test
    public void theSirensChosenAlarmToneIsKept() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "Siren");
        GLSlaveDetail siren = next(GLSlaveDetail.class);
        siren.findViewById(R.id.item_siren_layout).performClick();
        ChooseSongAty tone = next(ChooseSongAty.class);
        TextView song = (TextView) tone.findViewById(R.id.item_item_sound_song);
        // The siren starts on the tone named 'Siren'.
        assertEquals("Siren", song.getText().toString());

        tone.findViewById(R.id.item_sound_song_layout).performClick();
        Intent asked = Phone.nextIntent(SoundSongChooseAty.class);
        SoundSongChooseAty songs = Phone.open(SoundSongChooseAty.class, asked);
        Phone.tapRow((ListView) songs.findViewById(R.id.listview), "Fire alarm");
        songs.finish();
        idle();
        // The tone screen gets GlobalVariable.CHOOSE_SONG_REQ as the result code, along with the
        // song list's result data, after the list has finished.
        shadowOf(tone).receiveResult(asked, GlobalVariable.CHOOSE_SONG_REQ, shadowOf(songs).getResultIntent());
        assertEquals("Fire alarm", song.getText().toString());
        // The hub keeps the pick as alarm index 3. It is read back by the host's id and the open
        // slave's id cast to a byte.
        assertEquals(3, GlobalVariable.mSlaveHandle.thinkerGetSecuritySoundById(
                GlobalVariable.mDeviceHost.getDevId(), (byte) GlobalVariable.mDeviceData.mSlaveId)
                .getSlaveSecurityAlarmIndex());
    }

    @Test
    public void openingTheCurtainMovesItsSlider() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "Curtain");
        GLAutoCurtainDetail curtain = next(GLAutoCurtainDetail.class);
        android.widget.SeekBar slider = (android.widget.SeekBar) curtain.findViewById(R.id.curtain_progress);
        // The slider starts at 100. After Open it reads 0, while the hub's curtain state reads
        // 100.
        assertEquals(100, slider.getProgress());
        curtain.findViewById(R.id.btn_open).performClick();
        idle();
        assertEquals(0, slider.getProgress());
        assertEquals(100, GlobalVariable.mSlaveHandle.thinkerGetCurtainStateById(
                GlobalVariable.mDeviceHost.getDevId(), (byte) GlobalVariable.mDeviceData.mSlaveId));
    }

    @Test
    public void theAcPanelIsSwitchedOnAndWarmed() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "AC panel");
        TemControlDetialAty ac = next(TemControlDetialAty.class);
        TextView power = (TextView) ac.findViewById(R.id.text_power);
        // The AC panel starts switched off at 24°C.
        assertEquals(ac.getString(R.string.text_close), power.getText().toString());
        assertEquals("24°C", ((TextView) ac.findViewById(R.id.text_tem)).getText().toString());

        // The panel is switched on before the temperature is raised, and idle after each tap lets
        // the control result arrive.
        ac.findViewById(R.id.rl_switch).performClick();
        idle();
        ac.findViewById(R.id.rl_tem_up).performClick();
        idle();
        assertEquals(ac.getString(R.string.text_control_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ac.getString(R.string.text_open), power.getText().toString());
        // The set temperature shows in ctr_tem, not in the text_tem read above; after one tap up
        // it reads 27°C.
        assertEquals("27°C", ((TextView) ac.findViewById(R.id.ctr_tem)).getText().toString());
    }

    @Test
    public void anAcPanelPutIntoARoomIsSetForASceneNoWarmerThanThirty() {
        // Only the scan is needed here, and the main screen is then taken from
        // GlobalVariable.context.
        addByScan(openSlaves(), "Curtain");
        MainActivity main = GlobalVariable.context;
        RoomDeviceChooseAty room = roomAddScreen(main);
        // The first list picks the device and the second the AC panel row to place in the room;
        // placing it finishes the add screen.
        Phone.tapRow((AdapterView<?>) room.findViewById(R.id.room_device_choose_frg_listview), "AC panel");
        Phone.tapRow((AdapterView<?>) room.findViewById(R.id.room_add_device_fb_listview), "AC panel");
        assertTrue(room.isFinishing());

        main.findViewById(R.id.main_tab_scene).performClick();
        idle();
        AdapterView<?> scenes = (AdapterView<?>) main.findViewById(R.id.dragGridView);
        // The last cell of the scene grid is its add cell, clicked through performItemClick with a
        // view that the adapter builds for it.
        int add = scenes.getAdapter().getCount() - 1;
        scenes.performItemClick(scenes.getAdapter().getView(add, null, scenes), add, add);
        Activity scene = next(ClickGlobalSceneAddActivity.class);
        ((EditText) scene.findViewById(R.id.scene_name)).setText("Warm");
        scene.findViewById(R.id.rightRL).performClick();
        ListView actions = (ListView) next(CommonAddExecuteAty.class).findViewById(R.id.action_list);
        // The action list's last row is its add row, built from the adapter and clicked directly.
        actions.getAdapter().getView(actions.getAdapter().getCount() - 1, null, actions).performClick();
        Activity choose = next(CommonChooseSignalActionAty.class);
        Phone.tapRow((ListView) choose.findViewById(R.id.choose_room_listview), "AC panel");
        TemRemoteControlChooseAty ac = next(TemRemoteControlChooseAty.class);
        // Eleven taps up (i from 20 to 30) must leave the set point at 30, the highest value the
        // scene takes.
        for (int i = 20; i <= 30; i++) {
            ac.findViewById(R.id.btn_up).performClick();
        }
        assertEquals("30", ((TextView) ac.findViewById(R.id.ctr_tem)).getText().toString());
    }

    /** The add screen of the Rooms tab's first room, opened with its "+" button. */
    private static RoomDeviceChooseAty roomAddScreen(MainActivity main) {
        main.findViewById(R.id.main_tab_room).performClick();
        idle();
        // Rooms are pages of the view pager. Page 0 is the first room, and the last child of its
        // grid is the '+' cell.
        ViewGroup pages = (ViewGroup) main.findViewById(R.id.id_vp);
        ViewGroup grid = (ViewGroup) pages.getChildAt(0).findViewById(R.id.vgv);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        return next(RoomDeviceChooseAty.class);
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    private static void returnResult(Activity parent, Intent asked, Activity child) {
        // The child must already be finishing. idle lets that settle before the result is passed
        // back, and the idle after it lets the parent act on the result.
        assertTrue(child.isFinishing());
        idle();
        shadowOf(parent).receiveResult(asked, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** The screen comes to the front again, as it does when the one above it closes. */
    private static void resume(Activity screen) {
        // Pausing and then resuming runs the screen's resume step, so a test can show that the
        // screen reloads saved values instead of keeping old text.
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(screen);
        phone.callActivityOnResume(screen);
        idle();
    }

    @Test
    public void aScenePanelKeyIsSetToSwitchTheLampOff() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "Scene panel");
        GLSlaveDetail panel = next(GLSlaveDetail.class);
        idle();
        TextView keyA = (TextView) panel.findViewById(R.id.item_macropanel_buttona_desc);
        // Key A of a new scene panel shows no setting.
        assertEquals(panel.getString(R.string.text_no_setting), keyA.getText().toString());

        panel.findViewById(R.id.item_macropanel_buttona_layout).performClick();
        Intent askedKey = Phone.nextIntent(SetMacroKeyChooseAty.class);
        SetMacroKeyChooseAty choice = Phone.open(SetMacroKeyChooseAty.class, askedKey);
        Phone.tapRow((ListView) choice.findViewById(R.id.listview), "Control FB1");
        Intent askedSwitch = Phone.nextIntent(Fb1ListAty.class);
        Fb1ListAty switches = Phone.open(Fb1ListAty.class, askedSwitch);
        Phone.tapRow((ListView) switches.findViewById(R.id.listview), "Desk lamp");
        // Picking the switch opens a dialog, and choosing to set its status there opens the state
        // screen.
        Phone.tapInDialog(panel.getString(R.string.text_fb1_set_status));
        Intent askedState = Phone.nextIntent(ChooseFB1ExecuteAty.class);
        ChooseFB1ExecuteAty state = Phone.open(ChooseFB1ExecuteAty.class, askedState);
        // Row '1' is the switch's first gang. The dialog then sets it off, and rightRL in the view
        // bar saves the choice.
        Phone.tapRow((ListView) state.findViewById(R.id.key_list), "1");
        Phone.tapInDialog(panel.getString(R.string.text_smartscene_view_manual_close));
        state.findViewById(R.id.viewbar).findViewById(R.id.rightRL).performClick();
        // Results go back innermost first: the state screen to the switch list, the switch list to
        // the key choice, and the choice to the panel, each against the intent that opened it. In
        // any other order a parent would get a child that has not yet received its own result.
        returnResult(switches, askedState, state);
        returnResult(choice, askedSwitch, switches);
        returnResult(panel, askedKey, choice);

        assertEquals("Switch(Desk lamp)A off", keyA.getText().toString());
        // Clearing the text before resuming proves that the value comes back from saved data and
        // not from the view.
        keyA.setText("");
        resume(panel);
        assertEquals("Switch(Desk lamp)A off", keyA.getText().toString());
    }

    @Test
    public void aSecurityRemoteLeavesSafeModeAndItsKeyTurnsAllOn() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "Remote");
        SecurityRemoteAty remote = next(SecurityRemoteAty.class);
        idle();
        CheckBox safeMode = (CheckBox) remote.findViewById(R.id.pannl_swicht_btn);
        // A new remote starts in safe mode with its key panel hidden.
        assertTrue(safeMode.isChecked());
        assertEquals(View.GONE, remote.findViewById(R.id.ll_security_pannl).getVisibility());

        safeMode.performClick();
        // Turning safe mode off asks first, and the dialog's positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertFalse(safeMode.isChecked());
        assertEquals(View.VISIBLE, remote.findViewById(R.id.ll_security_pannl).getVisibility());

        remote.findViewById(R.id.item_macropanel_buttona_layout).performClick();
        Intent asked = Phone.nextIntent(SetMacroKeyChooseAty.class);
        SetMacroKeyChooseAty choice = Phone.open(SetMacroKeyChooseAty.class, asked);
        // 'All on' needs no further screen, so the choice screen is the only one that returns a
        // result.
        Phone.tapRow((ListView) choice.findViewById(R.id.listview), "All on");
        returnResult(remote, asked, choice);
        TextView keyA = (TextView) remote.findViewById(R.id.item_macropanel_buttona_desc);
        keyA.setText("");
        resume(remote);
        assertEquals("All on", keyA.getText().toString());
    }

    @Test
    public void aDoorLockAddedNearTheHostOpensAndGoesIntoARoom() {
        SylarexSlaveAty slaves = openSlaves();
        // A door lock has its own add screen, reached from the kind picker, instead of the shared
        // scan screen.
        slaves.findViewById(R.id.add).performClick();
        AddOtherDevAty kinds = next(AddOtherDevAty.class);
        Phone.tapRow((AdapterView<?>) kinds.findViewById(R.id.add_type_list), "Door lock");
        AddDoorLockAty add = next(AddDoorLockAty.class);
        add.findViewById(R.id.scanf_btn).performClick();
        idle();
        assertTrue(add.isFinishing());
        Phone.tapRow(slaveList(slaves), "Door lock");
        GLSlaveDetail lock = next(GLSlaveDetail.class);
        Phone.tapText(lock.getWindow().getDecorView(), lock.getString(R.string.text_unlock));
        // Unlocking shows the open toast, and the hub's lock state then reads 0.
        assertEquals(lock.getString(R.string.text_door_lock_open), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GlobalVariable.mSlaveHandle.thinkerGetDoorlockById(GlobalVariable.mDeviceHost.getDevId(),
                (byte) GlobalVariable.mDeviceData.mSlaveId).getSlaveDoorlockState());

        RoomDeviceChooseAty choose = roomAddScreen(GlobalVariable.context);
        Phone.tapRow((AdapterView<?>) choose.findViewById(R.id.room_device_choose_frg_listview), "Door lock");
        Phone.tapRow((AdapterView<?>) choose.findViewById(R.id.room_add_device_lock_listview), "Door lock");
        assertTrue(choose.isFinishing());
        // The room's buttons come from the hub for the current room. The new button is the last
        // one, named after the lock and typed DOORLOCK.
        ArrayList<RoomButtonInfo> buttons = GlobalVariable.mRoomsHandle.getRoomButtonList(
                GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
        RoomButtonInfo added = buttons.get(buttons.size() - 1);
        assertEquals("Door lock", added.getRoomButtonName());
        assertEquals(RoomButtonTypeDefine.DOORLOCK, added.getRoomButtonType());
    }

    @Test
    public void aSwitchGangIsNamed() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "Stair light");
        GLSlaveDetail light = next(GLSlaveDetail.class);
        TextView gang = (TextView) light.findViewById(R.id.text_fb1_name1);
        assertEquals("1", gang.getText().toString());
        // Tapping the gang name opens a rename dialog, and its edit field and confirm label set
        // the name that is shown.
        gang.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Stairs");
        Phone.tapLabelInDialog(light.getString(R.string.confirm));
        assertEquals("Stairs", gang.getText().toString());
    }

    @Test
    public void aScenePanelKeyRingsTheSirensDoorbell() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "Scene panel");
        GLSlaveDetail panel = next(GLSlaveDetail.class);
        panel.findViewById(R.id.item_macropanel_buttona_layout).performClick();
        Intent askedKey = Phone.nextIntent(SetMacroKeyChooseAty.class);
        SetMacroKeyChooseAty choice = Phone.open(SetMacroKeyChooseAty.class, askedKey);
        // 'Set as doorbell' leads to a siren list instead of a switch list.
        Phone.tapRow((ListView) choice.findViewById(R.id.listview), "Set as doorbell");
        Intent askedSiren = Phone.nextIntent(SylarexSoundAlarmAty.class);
        SylarexSoundAlarmAty sirens = Phone.open(SylarexSoundAlarmAty.class, askedSiren);
        Phone.tapRow((ListView) sirens.findViewById(R.id.listView), "Siren");
        returnResult(choice, askedSiren, sirens);
        returnResult(panel, askedKey, choice);

        TextView keyA = (TextView) panel.findViewById(R.id.item_macropanel_buttona_desc);
        // The key text is the siren-control label followed by the chosen siren's name in brackets.
        String bell = panel.getString(R.string.text_control_siren) + "(Siren)";
        assertEquals(bell, keyA.getText().toString());
        keyA.setText("");
        resume(panel);
        assertEquals(bell, keyA.getText().toString());
    }

    @Test
    public void aCurtainsDirectionIsReversed() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "Curtain");
        GLAutoCurtainDetail curtain = next(GLAutoCurtainDetail.class);
        // The view bar's right button opens a menu whose settings entry opens the curtain
        // settings.
        curtain.findViewById(R.id.viewbar).findViewById(R.id.rightRL).performClick();
        Phone.tapLabelInDialog(curtain.getString(R.string.action_settings));
        AutoCurtainSetAty settings = next(AutoCurtainSetAty.class);
        settings.findViewById(R.id.curtain_change_dir).performClick();
        Phone.tapLabelInDialog(settings.getString(R.string.confirm));
        assertEquals(settings.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoorSensorShowsTheDoorOpenedWhenItTrips() {
        SylarexSlaveAty slaves = openSlaves();
        Phone.tapRow(slaveList(slaves), "Front door");
        GLSlaveDetail door = next(GLSlaveDetail.class);
        TextView state = (TextView) door.findViewById(R.id.item_doorsensor_status);
        // The Front door sensor starts out showing closed.
        assertEquals(door.getString(R.string.text_slave_status_close), state.getText().toString());
        ((HubSlaveHandle) GlobalVariable.mSlaveHandle).trip(GlobalVariable.mDeviceHost.getDevId(),
                HubSlaveHandle.DOOR_ID);
        // The trip above is sent through GlobalVariable.mSlaveHandle, which must be a
        // HubSlaveHandle for the cast to hold. idle then lets the screen take the change.
        idle();
        assertEquals(door.getString(R.string.text_slave_status_open), state.getText().toString());
    }

    @Test
    public void theMotionSensorShowsItsBatteryLevel() {
        SylarexSlaveAty slaves = openSlaves();
        Phone.tapRow(slaveList(slaves), "Hall motion");
        GLSlaveDetail motion = next(GLSlaveDetail.class);
        // The motion sensor shows a battery level of 80.
        assertEquals("80", ((TextView) motion.findViewById(R.id.item_irsensor_power)).getText().toString());
    }

    @Test
    public void calibratingABatteryRelayRaisesItsReading() {
        SylarexSlaveAty slaves = openSlaves();
        openNew(slaves, "Battery relay");
        GLSlaveDetail relay = next(GLSlaveDetail.class);
        TextView reading = (TextView) relay.findViewById(R.id.item_battery_temperature);
        // The relay's temperature starts at 22.5°C.
        assertEquals("22.5°C", reading.getText().toString());
        relay.findViewById(R.id.temperature_rl).performClick();
        Intent asked = Phone.nextIntent(HumitureCalibrationAty.class);
        HumitureCalibrationAty calibration = Phone.open(HumitureCalibrationAty.class, asked);
        // Phone.press on cbtn comes before and after the two taps on add, and the calibration must
        // succeed after the second press.
        Phone.press(calibration.findViewById(R.id.cbtn));
        calibration.findViewById(R.id.add).performClick();
        calibration.findViewById(R.id.add).performClick();
        Phone.press(calibration.findViewById(R.id.cbtn));
        assertEquals(calibration.getString(R.string.text_calibration_success), ShadowToast.getTextOfLatestToast());
        // Two taps on add set the offset to 2°C.
        assertEquals("2°C", ((TextView) calibration.findViewById(R.id.valueShow)).getText().toString());
        calibration.findViewById(R.id.topbar).findViewById(R.id.backRY).performClick();
        returnResult(relay, asked, calibration);
        // Once the calibration screen is left through its back button, its result raises the
        // reading by the offset of 2, from 22.5 to 24.5°C, and the hub stores '24.5' as text.
        assertEquals("24.5°C", reading.getText().toString());
        assertEquals("24.5", GlobalVariable.mSlaveHandle.thinkerGetRelayById(GlobalVariable.mDeviceHost.getDevId(),
                (byte) GlobalVariable.mDeviceData.mSlaveId).getSlaveRelayTemp());
    }
}
