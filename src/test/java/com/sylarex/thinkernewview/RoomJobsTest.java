/*
 * Drives the app through Robolectric as a user would, on the main screen's rooms tab, the room
 * manager and a button's remote screen. Each result is checked twice: once in the views shown and
 * once in what GlobalVariable.mRoomsHandle or mSlaveHandle reports. The helpers find the room page
 * scrolled into view and look up a button's index by name in the hub's list for the current room.
 * They then touch the grid child at that same index, so they rely on the grid listing the hub's
 * buttons in order with one trailing tile. A screen started for a result is built from its
 * recorded intent, and its result is handed back with returnResult before the caller is checked.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.nextIntent;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.gl.GlSlaveFb1Des;
import com.gl.KeyCtlState;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.Activity.RoomAddAty;
import com.sylarex.thinkernewview.Activity.RoomManagerAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.rc.ActivityRemoteControl;
import com.sylarex.thinkernewview.views.BaseView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Rooms and their remote buttons, run against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so each test ends with
     * Phone.closeApp.
     */
    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnResult(Activity caller, Activity finished, Intent request) {
        // A screen that has not finished itself has not settled its result code and data, so
        // handing them on would check the wrong state.
        assertTrue(finished.isFinishing());
        // Fires the caller's onActivityResult by hand, matching the request intent, with the
        // finished screen's code and data.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Lets work posted from onActivityResult run before the caller's views or the hub are
        // read.
        idle();
    }

    /** The room names in the hub, in their order. */
    private static String hubRooms() {
        // Each name is followed by a bar, so rooms Study then Hall give "Study|Hall|". Any name
        // after the first can then be matched whole as "|Garage|" without also matching a longer
        // name.
        StringBuilder names = new StringBuilder();
        for (RoomInfo room : GlobalVariable.mRoomsHandle.getRoomList()) {
            names.append(room.getRoomName()).append('|');
        }
        return names.toString();
    }

    /** The rooms tab, on its first room (the hub's Study). */
    private static MainActivity roomsTab() {
        MainActivity main = Phone.loggedInMain();
        // The grid and pager are read only after idle has let the tab switch run.
        main.findViewById(R.id.main_tab_room).performClick();
        idle();
        return main;
    }

    /** The room page shown. */
    private static View shownPage(MainActivity main) {
        // The pager can hold more than one page as children, so the page shown is the one whose
        // left edge equals the pager's scroll offset. For example, with 1080-pixel pages and
        // scrollX 1080, that is the child at left 1080.
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.id_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        // Reached when no child lines up with the scroll offset, as when the pager is empty or
        // stopped between pages.
        throw new AssertionError("no room page shown");
    }

    /** The button grid of the room page shown. */
    private static ViewGroup shownGrid(MainActivity main) {
        // Searched inside the shown page rather than the activity, because findViewById on the
        // activity returns the first match anywhere and other pages may use the same id.
        return (ViewGroup) shownPage(main).findViewById(R.id.vgv);
    }

    /** The shown room's buttons as the hub holds them, in the grid's order. */
    private static ArrayList<RoomButtonInfo> hubButtons() {
        // Asks the hub afresh for the room in GlobalVariable.mCurrentRoomInfo, so the list is the
        // hub's rather than the page's own roomButtonInfoList.
        int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
        return GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
    }

    /** The hub's button of the shown room with this name. */
    private static RoomButtonInfo hubButton(String name) {
        // Throws AssertionError through index when no button has this name.
        return hubButtons().get(index(name));
    }

    /** The place of the button with this name among the shown room's buttons and tiles. */
    private static int index(String name) {
        // The match is exact and case-sensitive, and the first match wins, so duplicate names
        // resolve to the earliest button.
        ArrayList<RoomButtonInfo> buttons = hubButtons();
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getRoomButtonName().equals(name)) {
                return i;
            }
        }
        // Listing no names keeps the message short; the failing name is enough to find the button
        // that is missing from the hub.
        throw new AssertionError("no button " + name);
    }

    /** Taps the tile of the shown room's button with this name. */
    private static void tapButton(MainActivity main, String name) {
        ViewGroup grid = shownGrid(main);
        // Goes through Phone.touch on the grid rather than the tile's performClick, so the tap
        // reaches the grid's own touch handling as a finger would.
        Phone.touch(grid, grid.getChildAt(index(name)));
    }

    /** A long press on the tile of the shown room's button with this name: the grid's edit mode. */
    private static void longPress(MainActivity main, String name) {
        ViewGroup grid = shownGrid(main);
        View tile = grid.getChildAt(index(name));
        // The tile's left and top are relative to its parent, the grid, so the point is its centre
        // in the grid's own frame. For example, left 200 and width 180 give x = 290.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        // Both events share this downTime, which marks them as one gesture.
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Running posted work between down and up is what lets a pending long-press check fire
        // before the gesture ends.
        idle();
        // Read after idle, so the up's eventTime is never earlier than the down's.
        long up = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aRoomIsAddedRenamedAndDeletedAndTheRoomsTabFollows() {
        // Starts with the rooms tab shown, so its pages exist before the manager changes the rooms
        // under them.
        MainActivity main = roomsTab();
        main.findViewById(R.id.main_tab_more).performClick();
        idle();
        Phone.tapRow((AdapterView<?>) main.findViewById(R.id.more_gridview), "Rooms");
        // The intent is kept so that the manager's result can be handed back to main at the end
        // with the matching request.
        Intent managerRequest = nextIntent(RoomManagerAty.class);
        RoomManagerAty manager = Phone.open(RoomManagerAty.class, managerRequest);
        AdapterView<?> grid = (AdapterView<?>) manager.findViewById(R.id.grid_view);

        // The add row is found by its label, R.string.room_add, not by position.
        Phone.tapRow(grid, manager.getString(R.string.room_add));
        Intent request = nextIntent(RoomAddAty.class);
        RoomAddAty add = Phone.open(RoomAddAty.class, request);
        ((EditText) add.findViewById(R.id.et_room_name)).setText("Garage");
        // The top bar's right-hand control saves the name typed into et_room_name.
        add.findViewById(R.id.rightRL).performClick();
        returnResult(manager, add, request);
        // The message shows the hub's list on failure, and the leading bar matches Garage as a
        // whole name.
        assertTrue(hubRooms(), hubRooms().contains("|Garage|"));
        assertTrue(texts(grid), texts(grid).contains("|Garage|"));

        // Tapping an existing room's row opens the same RoomAddAty screen, with the name filled
        // in, as the next assert checks.
        Phone.tapRow(grid, "Garage");
        request = nextIntent(RoomAddAty.class);
        RoomAddAty edit = Phone.open(RoomAddAty.class, request);
        EditText name = (EditText) edit.findViewById(R.id.et_room_name);
        assertEquals("Garage", name.getText().toString());
        name.setText("Workshop");
        edit.findViewById(R.id.rightRL).performClick();
        returnResult(manager, edit, request);
        // The old name must be gone from the hub entirely, not just joined by the new one.
        assertTrue(hubRooms(), hubRooms().contains("|Workshop|") && !hubRooms().contains("Garage"));
        assertTrue(texts(grid), texts(grid).contains("|Workshop|"));

        // After the top bar's right-hand control, touching the right_arrow on Hall's row and
        // confirming the dialog takes Hall out of both hub and grid.
        manager.findViewById(R.id.rightRL).performClick();
        idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Matches the row whose whole text is "Hall|", so a room whose name merely contains
            // Hall is left alone.
            if (texts(grid.getChildAt(i)).equals("Hall|")) {
                Phone.touch(grid, grid.getChildAt(i).findViewById(R.id.right_arrow));
            }
        }
        Phone.tapInDialog(manager.getString(R.string.text_confirm));
        assertFalse(hubRooms(), hubRooms().contains("Hall"));
        assertFalse(texts(grid), texts(grid).contains("Hall"));

        // Back closes the manager, and its result goes to main under managerRequest, the intent
        // saved when it opened.
        manager.findViewById(R.id.backRY).performClick();
        returnResult(main, manager, managerRequest);
        // Selecting the rooms tab again and idling comes before the tab indicator's labels are
        // read.
        main.findViewById(R.id.main_tab_room).performClick();
        idle();
        String tabs = texts(main.findViewById(R.id.id_indicator));
        assertTrue(tabs, tabs.contains("|Workshop|") && !tabs.contains("Hall"));
    }

    @Test
    public void tappingALearnedKeySendsIt() {
        MainActivity main = roomsTab();
        // Fan is a learned button of the first room, so a tap sends it and shows the
        // remote-success toast.
        tapButton(main, "Fan");
        assertEquals(main.getString(R.string.text_remote_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKeyAddedWithThePlusTileIsLearnedAndThenSent() throws InterruptedException {
        MainActivity main = roomsTab();
        ViewGroup grid = shownGrid(main);
        // The grid's last child is the plus tile, one past the hub's buttons.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent request = nextIntent(RoomDeviceChooseAty.class);
        RoomDeviceChooseAty choose = Phone.open(RoomDeviceChooseAty.class, request);
        // Choosing the RF key row adds that button to the current room and closes the chooser,
        // whose result returnResult then delivers.
        Phone.tapRow((AdapterView<?>) choose.findViewById(R.id.room_device_choose_frg_listview), "RF key");
        returnResult(main, choose, request);
        RoomButtonInfo key = hubButton("RF key");
        // A button added this way starts with its learned flag at 0.
        assertEquals(0, key.getRoomButtonHasStudy());
        idle();
        // One tile per hub button plus the plus tile; idle first lets the grid rebuild.
        assertEquals(hubButtons().size() + 1, shownGrid(main).getChildCount());

        tapButton(main, "RF key");
        // Tapping a button not yet learned brings up a dialog, and its text_match choice learns
        // the key.
        Phone.tapInDialog(main.getString(R.string.text_match));
        assertEquals(main.getString(R.string.text_ir_ok), ShadowToast.getTextOfLatestToast());
        // The room page reloads its buttons from a thread of its own (RCFragment.loadRC).
        for (int i = 0; i < 100
                && GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(index("RF key")).getRoomButtonHasStudy() == 0; i++) {
            // Each of at most 100 rounds waits 20 ms of real time for the loader thread, about 2 s
            // in all, and idle then runs what it posted back. The page's list is read with the
            // hub's index for RF key, so both lists must share their order.
            Thread.sleep(20);
            idle();
        }
        // Checked in the hub, so a timeout in the loop above fails here.
        assertEquals(1, hubButton("RF key").getRoomButtonHasStudy());

        // Once the key is learned, the same tap sends it instead of offering to learn it.
        tapButton(main, "RF key");
        assertEquals(main.getString(R.string.text_remote_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aButtonIsRenamedAndDeletedInEditMode() {
        MainActivity main = roomsTab();
        // The long press puts the grid in edit mode, where a tap opens the rename and delete
        // choices instead of sending.
        longPress(main, "TV");
        tapButton(main, "TV");
        Phone.tapInDialog(main.getString(R.string.text_rename));
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit);
        assertEquals("TV", name.getText().toString());
        name.setText("Study TV");
        Phone.tapInDialog(main.getString(R.string.confirm));
        // hubButton finds the button only under its new name, so this also proves the hub renamed
        // it.
        assertEquals(RoomButtonTypeDefine.CUSTOM_RC, hubButton("Study TV").getRoomButtonType());

        // Counts tiles before the delete, so the check works whatever the room held.
        int tiles = shownGrid(main).getChildCount();
        tapButton(main, "Study TV");
        Phone.tapInDialog(main.getString(R.string.text_delete));
        assertEquals(tiles - 1, shownGrid(main).getChildCount());
        // No name contains TV, which covers both the old name and Study TV.
        for (RoomButtonInfo button : hubButtons()) {
            assertFalse(button.getRoomButtonName().contains("TV"));
        }
    }

    @Test
    public void aButtonOfAnotherRoomIsCopiedIn() {
        MainActivity main = roomsTab();
        ViewGroup grid = shownGrid(main);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent request = nextIntent(RoomDeviceChooseAty.class);
        RoomDeviceChooseAty choose = Phone.open(RoomDeviceChooseAty.class, request);
        Phone.tapRow((AdapterView<?>) choose.findViewById(R.id.room_device_choose_frg_listview),
                "Copy from another room");
        AdapterView<?> rooms = (AdapterView<?>) choose.findViewById(R.id.copy_gallery);
        // The loop does not break, so if two rooms were named Hall the last one would stay
        // selected.
        for (int i = 0; i < rooms.getCount(); i++) {
            if (((RoomInfo) rooms.getItemAtPosition(i)).getRoomName().equals("Hall")) {
                rooms.setSelection(i);
            }
        }
        // Lets the gallery's selection load Hall's buttons into copy_btn_otherroom_list before a
        // row is tapped there.
        idle();
        Phone.tapRow((AdapterView<?>) choose.findViewById(R.id.copy_btn_otherroom_list), "Home");
        // Scoped to copy_viewbar, because more than one top bar on this screen can hold a rightRL.
        choose.findViewById(R.id.copy_viewbar).findViewById(R.id.rightRL).performClick();
        returnResult(main, choose, request);

        RoomButtonInfo copy = hubButton("Home");
        // The copy keeps the type ONE_KEY_MACRO.
        assertEquals(RoomButtonTypeDefine.ONE_KEY_MACRO, copy.getRoomButtonType());
        // The copy is appended as the room's last button.
        assertEquals(index("Home"), hubButtons().size() - 1);
        assertEquals(hubButtons().size() + 1, shownGrid(main).getChildCount());
    }

    /** The key of the remote screen with this name. */
    private static BaseView remoteKey(Activity remote, String name) {
        // Only direct children of sv_child that are BaseView are searched, matched on viewName;
        // other children are skipped.
        ViewGroup keys = (ViewGroup) remote.findViewById(R.id.sv_child);
        for (int i = 0; i < keys.getChildCount(); i++) {
            if (keys.getChildAt(i) instanceof BaseView && name.equals(((BaseView) keys.getChildAt(i)).viewName)) {
                return (BaseView) keys.getChildAt(i);
            }
        }
        // The message lists the texts of all the keys shown, to show which name was missing.
        throw new AssertionError("no key " + name + " in " + texts(keys));
    }

    @Test
    public void twoKeysOfTheTvRemoteAreLearnedAndBothSend() {
        MainActivity main = roomsTab();
        tapButton(main, "TV");
        // TV opens the remote screen for its keys rather than sending straight away.
        ActivityRemoteControl remote = next(ActivityRemoteControl.class);
        idle();
        // The remote shows exactly these two keys, in this order.
        assertEquals("Power|Mute|", texts(remote.findViewById(R.id.sv_child)));
        int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
        int buttonId = hubButton("TV").getRoomButtonId();
        for (String name : new String[]{"Power", "Mute"}) {
            BaseView key = remoteKey(remote, name);
            // A long click on a key offers to learn it, and text_match confirms.
            key.performLongClick();
            Phone.tapInDialog(main.getString(R.string.text_match));
            assertEquals(main.getString(R.string.text_ir_ok), ShadowToast.getTextOfLatestToast());
            // The learned flag is read from the hub's key state for this room, button and key,
            // under CTL_STATE_NOTHING.
            assertEquals(1, GlobalVariable.mRoomsHandle.getKeyStateInfo(roomId, buttonId,
                    key.rcKeyInfo.getKeyId(), KeyCtlState.CTL_STATE_NOTHING).getKeyStateHasStudy());
        }
        for (String name : new String[]{"Power", "Mute"}) {
            // Clears the toasts, so the second key's check cannot pass on the first key's toast.
            ShadowToast.reset();
            remoteKey(remote, name).performClick();
            idle();
            assertEquals(main.getString(R.string.text_remote_success), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theDeskLampsPanelSwitchesItsGangInTheHub() {
        MainActivity main = roomsTab();
        // Tapping the lamp shows its quick_layout panel on the room page instead of sending a key.
        tapButton(main, "Desk lamp");
        View panel = shownPage(main).findViewById(R.id.quick_layout);
        Phone.tapText(panel, main.getString(R.string.text_fb1_a_open));
        // The switch is fetched from the hub by the current host's id and the slave id stored in
        // the room button.
        GlSlaveFb1Des lamp = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mCurrentHost.getDevId(),
                hubButton("Desk lamp").getRoomButtonSlaveId());
        assertEquals(1, lamp.getSlaveFb1Info().getOneState());
        // After opening gang A, the panel shows only the close label for it.
        assertEquals(main.getString(R.string.text_fb1_a_close) + "|", texts(panel));
    }

    @Test
    public void aTwoGangSwitchAddedToTheRoomSwitchesItsSecondGangFromItsPanel() {
        MainActivity main = roomsTab();
        ViewGroup grid = shownGrid(main);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent request = nextIntent(RoomDeviceChooseAty.class);
        RoomDeviceChooseAty choose = Phone.open(RoomDeviceChooseAty.class, request);
        // FB1 switch leads to a second list of FB1 devices, and picking Living room lights there
        // closes the chooser.
        Phone.tapRow((AdapterView<?>) choose.findViewById(R.id.room_device_choose_frg_listview), "FB1 switch");
        Phone.tapRow((AdapterView<?>) choose.findViewById(R.id.room_add_device_fb_listview), "Living room lights");
        returnResult(main, choose, request);

        tapButton(main, "Living room lights");
        View panel = shownPage(main).findViewById(R.id.quick_layout);
        // The button's label for gang B is tapped, not the label for gang A.
        Phone.tapText(panel, main.getString(R.string.text_fb1_b_open));
        GlSlaveFb1Des lights = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mCurrentHost.getDevId(),
                hubButton("Living room lights").getRoomButtonSlaveId());
        // Only gang two changes; gang one stays at 0.
        assertEquals(0, lights.getSlaveFb1Info().getOneState());
        assertEquals(1, lights.getSlaveFb1Info().getTwoState());
        // The panel now offers A open and B close, one label each.
        assertEquals(main.getString(R.string.text_fb1_a_open) + "|" + main.getString(R.string.text_fb1_b_close) + "|",
                texts(panel));
    }

    @Test
    public void theRoomManagerOpensBeforeTheRoomsTabWasShown() {
        // The rooms tab is never selected here, so the manager must load the room list itself.
        MainActivity main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_more).performClick();
        idle();
        Phone.tapRow((AdapterView<?>) main.findViewById(R.id.more_gridview), "Rooms");
        RoomManagerAty manager = next(RoomManagerAty.class);
        String rooms = texts(manager.findViewById(R.id.grid_view));
        // Study and Hall head the list in the hub's order.
        assertTrue(rooms, rooms.startsWith("Study|Hall|"));
    }
}
