/*
 * Drives the main screen's Scenes tab through Robolectric: one-click scenes in the drag grid,
 * timed scenes, linkages and global scenes. Each change is checked both on screen and in what the
 * hub reports through GlobalVariable.mMacroHandle. A screen opened for a result is built from its
 * recorded intent with Phone.nextIntent and Phone.open, and its result is passed back by hand with
 * receiveResult before the caller is checked. A screen reached with next is only inspected. The
 * hub helpers at the end send a list request, idle, and then read the reply from
 * GlobalVariable.mMacroCallBack, so what they return is the answer to the latest request.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylarex.thinkernewview.Activity.ActionEditAty;
import com.sylarex.thinkernewview.Activity.ClickGlobalSceneAddActivity;
import com.sylarex.thinkernewview.Activity.ClickOrGlobalSceneItemAty;
import com.sylarex.thinkernewview.Activity.CommonAddExecuteAty;
import com.sylarex.thinkernewview.Activity.CommonChooseSignalActionAty;
import com.sylarex.thinkernewview.Activity.GLHostChooseAty;
import com.sylarex.thinkernewview.Activity.GlobalSceneItemAty;
import com.sylarex.thinkernewview.Activity.GlobleEditActionAty;
import com.sylarex.thinkernewview.Activity.MoreParameterActivity;
import com.sylarex.thinkernewview.Activity.NewLinkScnenItemAty;
import com.sylarex.thinkernewview.Activity.SceneEditActionAty;
import com.sylarex.thinkernewview.Activity.TimingSettingAty;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

/** Scene and linkage jobs from the main screen's Scenes tab, run against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * Runs after every test, passed or failed, so each one ends with Phone.closeApp.
     */
    @After
    public void closeApp() {
        Phone.closeApp();
    }

    @Test
    public void aNewOneClickSceneWithASocketActionShowsInTheGrid() {
        MainActivity main = scenesTab();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.dragGridView);
        // The adapter's last item is the add tile that follows the scenes.
        int add = grid.getAdapter().getCount() - 1;
        // Clicks the add tile through the AdapterView with a fresh view from the adapter, using
        // the same index as position and id.
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);

        Activity scene = next(ClickGlobalSceneAddActivity.class);
        ((EditText) scene.findViewById(R.id.scene_name)).setText("Movie");
        // Saving the name goes on to start CommonAddExecuteAty, whose intent is picked up next.
        tapRight(scene);

        Intent toExecute = Phone.nextIntent(CommonAddExecuteAty.class);
        Activity execute = Phone.open(CommonAddExecuteAty.class, toExecute);
        ListView actions = (ListView) execute.findViewById(R.id.action_list);
        // The action list's last row is its add row, clicked on a fresh view from the adapter.
        actions.getAdapter().getView(actions.getAdapter().getCount() - 1, null, actions).performClick();
        Intent toChoose = Phone.nextIntent(CommonChooseSignalActionAty.class);
        Activity choose = Phone.open(CommonChooseSignalActionAty.class, toChoose);
        // Socket is chosen, then the dialog's positive button, then the text_NO label in the
        // dialog that follows. Only after these does the chooser hold a result to return.
        Phone.tapRow((ListView) choose.findViewById(R.id.choose_room_listview), "Socket");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Phone.tapLabelInDialog(choose.getString(R.string.text_NO));
        // Hands the chosen action back to the execute screen so that its list shows it.
        shadowOf(execute).receiveResult(toChoose, shadowOf(choose).getResultCode(),
                shadowOf(choose).getResultIntent());
        idle();
        // The action's name is Socket- followed by the open-state text, for example "Socket-" +
        // "On" if that is the string.
        String on = "Socket-" + execute.getString(R.string.text_lock_status_open);
        // The first row starts with the room name, Study, a colon and the action name.
        assertTrue(texts(actions.getChildAt(0)).startsWith("Study:" + on + "|"));

        // Saving the actions closes the execute screen, adds Movie to the grid and stores the
        // action in the hub, as the asserts below show.
        tapRight(execute);
        assertTrue(execute.isFinishing());
        assertTrue(texts(grid).contains("|Movie|"));
        // The hub's first action for the scene in GlobalVariable.mCurrentRoomInfo.macroId carries
        // the same name.
        assertEquals(on, hubActions(GlobalVariable.mCurrentRoomInfo.macroId).get(0).getActionName());
    }

    @Test
    public void afterARotationTheScenesTabStillAddsAScene() {
        // Phone.recreate returns the new activity instance, and the grid is looked up again on it.
        MainActivity main = Phone.recreate(scenesTab());
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.dragGridView);
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        // next fails unless the add tile still starts the scene add screen.
        next(ClickGlobalSceneAddActivity.class);
    }

    @Test
    public void aSceneShowsItsActionsLosesOneTakesANewNameAndIsDeleted() {
        MainActivity main = scenesTab();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.dragGridView);
        // The detail icon of the first scene opens its own screen; a plain item click is not used.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_detial_icon).performClick();
        Intent toScene = Phone.nextIntent(ClickOrGlobalSceneItemAty.class);
        Activity scene = Phone.open(ClickOrGlobalSceneItemAty.class, toScene);
        idle();
        // The first scene holds one Socket-On action, whose row text begins "Socket-On|0|".
        assertTrue(texts(scene.findViewById(R.id.action_list)).startsWith("Socket-On|0|"));

        tapRight(scene);
        // The top bar's menu offers text_edit_action, which opens the action editor.
        Phone.tapLabelInDialog(scene.getString(R.string.text_edit_action));
        Intent toActions = Phone.nextIntent(SceneEditActionAty.class);
        Activity actions = Phone.open(SceneEditActionAty.class, toActions);
        idle();
        ListView list = (ListView) actions.findViewById(R.id.action_list);
        // Removing the only action leaves the list empty, so tv_empty shows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.remove_link_action).performClick();
        idle();
        assertEquals(View.VISIBLE, actions.findViewById(R.id.tv_empty).getVisibility());
        // Back closes the editor, and its result is handed to the scene screen, which then shows
        // add_Rl for an empty scene.
        actions.findViewById(R.id.backRY).performClick();
        shadowOf(scene).receiveResult(toActions, shadowOf(actions).getResultCode(),
                shadowOf(actions).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, scene.findViewById(R.id.add_Rl).getVisibility());
        assertTrue(hubActions((byte) 1).isEmpty());

        tapRight(scene);
        Phone.tapLabelInDialog(scene.getString(R.string.text_change_attribute));
        Intent toEdit = Phone.nextIntent(ClickGlobalSceneAddActivity.class);
        Activity edit = Phone.open(ClickGlobalSceneAddActivity.class, toEdit);
        ((EditText) edit.findViewById(R.id.scene_name)).setText("Family");
        tapRight(edit);
        // The data intent is null: only the result code goes back.
        shadowOf(scene).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        idle();
        TextView title = (TextView) scene.findViewById(R.id.topbar).findViewById(R.id.title);
        // The title in the scene screen's top bar takes the new name.
        assertEquals("Family", title.getText().toString());

        tapRight(scene);
        Phone.tapLabelInDialog(scene.getString(R.string.text_delete_scene));
        // Deleting shows the success toast and closes the scene screen.
        assertEquals(scene.getString(R.string.text_delete_scene_success), ShadowToast.getTextOfLatestToast());
        assertTrue(scene.isFinishing());
        // Away is still listed, so only the one scene was removed.
        assertFalse(texts(grid).contains("Family|"));
        assertTrue(texts(grid).contains("Away|"));
    }

    @Test
    public void aNewNameTheHostRefusesIsNotShownAsDone() {
        MainActivity main = scenesTab();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.dragGridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_detial_icon).performClick();
        // Opened with next, since this screen's result is never passed back here.
        Activity scene = next(ClickOrGlobalSceneItemAty.class);
        idle();
        tapRight(scene);
        Phone.tapLabelInDialog(scene.getString(R.string.text_change_attribute));
        Activity edit = next(ClickGlobalSceneAddActivity.class);
        // Another phone deletes the scene meanwhile, so the host refuses the change.
        GlobalVariable.mMacroHandle.macroDel(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.mCurrentRoomInfo.macroId);
        // Lets the deletion reach the app before the new name is saved.
        idle();
        ((EditText) edit.findViewById(R.id.scene_name)).setText("Family");
        tapRight(edit);
        // The screen stays open because the host refused the rename.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aTimedSceneAddedForWeekdaysListsAndSwitchesOff() {
        MainActivity main = scenesTab();
        // The label is found anywhere in the window, switching the tab's list to timed scenes.
        Phone.tapLabel(main.getWindow().getDecorView(), main.getString(R.string.text_timing_scene));
        idle();
        ListView timed = (ListView) main.findViewById(R.id.timescence_list);
        // The add control sits on the list's last row.
        timed.getAdapter().getView(timed.getAdapter().getCount() - 1, null, timed).findViewById(R.id.add).performClick();

        Activity set = next(TimingSettingAty.class);
        ((EditText) set.findViewById(R.id.scene_name)).setText("Wake up");
        set.findViewById(R.id.item_choose_time).performClick();
        // The latest dialog is the time picker opened by item_choose_time; its wheels are set to 6
        // and 45.
        Dialog clock = ShadowDialog.getLatestDialog();
        ((WheelView) clock.findViewById(R.id.hour)).setCurrentItem(6);
        ((WheelView) clock.findViewById(R.id.minute)).setCurrentItem(45);
        clock.findViewById(R.id.settime_ok).performClick();
        // Saturday and Sunday are tapped once each after the time is set.
        set.findViewById(R.id.Saturday).performClick();
        set.findViewById(R.id.Sunday).performClick();
        // The shown time is zero-padded, so hour 6 reads 06.
        assertEquals("06:45", ((TextView) set.findViewById(R.id.item_tv_time)).getText().toString());
        tapRight(set);
        // The add opens the action list; leaving it closes the timed scene screen too.
        Intent toActions = Phone.nextIntent(CommonAddExecuteAty.class);
        // The timed scene screen stays open while the action list is in front, as the next assert
        // checks.
        Activity actions = Phone.open(CommonAddExecuteAty.class, toActions);
        assertFalse(set.isFinishing());
        // The actions screen is finished with no actions chosen, and its result is handed back,
        // which closes the timed scene screen.
        actions.finish();
        shadowOf(set).receiveResult(toActions, shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
        assertTrue(set.isFinishing());
        assertTrue(texts(timed).contains("|Wake up|"));
        GlMacroInfo wakeUp = hubScene("Wake up");
        // The hub stores the time as hours × 60 + minutes: 6 × 60 + 45 = 405.
        assertEquals(6 * 60 + 45, wakeUp.getMacroTime());
        // 0x1f has the low five bits set and the rest clear; this is the week value expected after
        // the Saturday and Sunday taps.
        assertEquals(0x1f, wakeUp.getMacroWeek());
        // A new timed scene starts switched on.
        assertEquals(1, wakeUp.getMacroOnoff());

        // The checkbox on row 1 is toggled; the toast and the hub's on/off value of 0 below show
        // it switched Wake up off.
        timed.getAdapter().getView(1, null, timed).findViewById(R.id.checkBox).performClick();
        idle();
        assertEquals(main.getString(R.string.text_scene_isclose_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, hubScene("Wake up").getMacroOnoff());
    }

    @Test
    public void aTimedSceneAddedOnAThinkerMiniShowsUnderItAndNotUnderTheThinker() {
        MainActivity main = Phone.loggedInMain();
        // Phone.airKissHost is run on main before the Study's host is changed.
        Phone.airKissHost(main);
        // Scenes are added only on a host with a room: the Study's host becomes the Mini.
        main.findViewById(R.id.main_tab_room).performClick();
        idle();
        // The room parameter screen's host item opens the host chooser.
        main.findViewById(R.id.img_room_param).performClick();
        Activity room = next(MoreParameterActivity.class);
        room.findViewById(R.id.item_host).performClick();
        Intent toChoose = Phone.nextIntent(GLHostChooseAty.class);
        Activity choose = Phone.open(GLHostChooseAty.class, toChoose);
        Phone.tapRow((ListView) choose.findViewById(R.id.listview), "Bedroom host");
        // Picking Bedroom host asks for confirmation before the chooser returns its result.
        Phone.tapInDialog(choose.getString(R.string.confirm));
        // The chooser's result goes back to the room screen, which applies the new host.
        shadowOf(room).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();

        main.findViewById(R.id.main_tab_scene).performClick();
        idle();
        // All hosts, Thinker, Hall host, Bedroom host.
        ListView hosts = (ListView) main.findViewById(R.id.left_listview);
        // Row 3 is Bedroom host, after All hosts, Thinker and Hall host.
        hosts.getAdapter().getView(3, null, hosts).findViewById(R.id.choose_host).performClick();
        idle();
        Phone.tapLabel(main.getWindow().getDecorView(), main.getString(R.string.text_timing_scene));
        ListView timed = (ListView) main.findViewById(R.id.timescence_list);
        // The Mini's list lacks Good night before the add, so the check after the switch shows the
        // lists differ by host.
        assertFalse(texts(timed), texts(timed).contains("Good night"));
        timed.getAdapter().getView(timed.getAdapter().getCount() - 1, null, timed).findViewById(R.id.add).performClick();
        Activity set = next(TimingSettingAty.class);
        ((EditText) set.findViewById(R.id.scene_name)).setText("Dawn chorus");
        tapRight(set);
        // The new scene is first in the Mini's list.
        assertTrue(texts(timed), texts(timed).startsWith("Dawn chorus|"));

        // Row 1 is Thinker, which lists Good night and not the scene just added on the Mini.
        hosts.getAdapter().getView(1, null, hosts).findViewById(R.id.choose_host).performClick();
        idle();
        assertTrue(texts(timed), texts(timed).startsWith("Good night|"));
        assertFalse(texts(timed), texts(timed).contains("Dawn chorus"));
    }

    @Test
    public void aGlobalSceneListsItsActionsAndRuns() {
        MainActivity main = scenesTab();
        ListView hosts = (ListView) main.findViewById(R.id.left_listview);
        // Row 0, All hosts, shows the global scenes in listview.
        hosts.getAdapter().getView(0, null, hosts).findViewById(R.id.choose_host).performClick();
        idle();
        PullToRefreshListView global = (PullToRefreshListView) main.findViewById(R.id.listview);
        // A pull-to-refresh list wraps the ListView that holds the rows, so the rows are tapped on
        // getRefreshableView.
        Phone.tapRow(global.getRefreshableView(), "Leave home");

        Activity scene = next(GlobalSceneItemAty.class);
        idle();
        // Leave home's actions include Socket-Off.
        assertTrue(texts(scene.findViewById(R.id.action_list)).contains("Socket-Off|"));
        // on_off runs the scene, and the hub's reply shows the send-success toast.
        scene.findViewById(R.id.on_off).performClick();
        idle();
        assertEquals(scene.getString(R.string.text_send_data_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGlobalScenesActionsAreAddedRenamedReorderedAndDeleted() {
        MainActivity main = scenesTab();
        ListView hosts = (ListView) main.findViewById(R.id.left_listview);
        hosts.getAdapter().getView(0, null, hosts).findViewById(R.id.choose_host).performClick();
        idle();
        Phone.tapRow(((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView(), "Leave home");
        Activity scene = next(GlobalSceneItemAty.class);
        idle();

        // The scene screen's top bar opens the action editor, and the editor's top bar opens the
        // add screen.
        tapRight(scene);
        Intent toEdit = Phone.nextIntent(GlobleEditActionAty.class);
        Activity edit = Phone.open(GlobleEditActionAty.class, toEdit);
        tapRight(edit);
        Intent toAdd = Phone.nextIntent(CommonAddExecuteAty.class);
        Activity add = Phone.open(CommonAddExecuteAty.class, toAdd);
        ListView rows = (ListView) add.findViewById(R.id.action_list);
        // The same add steps as in the one-click scene: last row, Socket, positive button, then
        // text_NO.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        Intent toChoose = Phone.nextIntent(CommonChooseSignalActionAty.class);
        Activity choose = Phone.open(CommonChooseSignalActionAty.class, toChoose);
        Phone.tapRow((ListView) choose.findViewById(R.id.choose_room_listview), "Socket");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Phone.tapLabelInDialog(choose.getString(R.string.text_NO));
        shadowOf(add).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();
        // Saving closes the add screen, and only its result code goes back to the editor, with no
        // data.
        tapRight(add);
        assertTrue(add.isFinishing());
        shadowOf(edit).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        idle();
        String on = "Socket-" + edit.getString(R.string.text_lock_status_open);
        ListView list = (ListView) edit.findViewById(R.id.action_list);
        // The new action follows the existing Socket-Off in the hub's order.
        assertEquals("Socket-Off|" + on + "|", hubGlobalActions());

        // Tapping an action row opens ActionEditAty to rename it.
        Phone.tapRow(list, on);
        Intent toName = Phone.nextIntent(ActionEditAty.class);
        Activity name = Phone.open(ActionEditAty.class, toName);
        ((EditText) name.findViewById(R.id.actionName)).setText("Socket back on");
        tapRight(name);
        // The new name goes back to the editor, which stores it in the hub and shows it in its
        // list.
        shadowOf(edit).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        idle();
        assertEquals("Socket-Off|Socket back on|", hubGlobalActions());
        assertTrue(texts(list), texts(list).contains("Socket back on|"));
        // Back closes the editor, and its result lets the scene screen reload its actions.
        edit.findViewById(R.id.backRY).performClick();
        shadowOf(scene).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();

        ViewGroup actions = (ViewGroup) scene.findViewById(R.id.action_list);
        // Dragging the second row onto the first swaps them, which the toast, the hub order and
        // the shown order all confirm.
        Phone.drag(actions, actions.getChildAt(1), actions.getChildAt(0));
        assertEquals(scene.getString(R.string.text_rank_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("Socket back on|Socket-Off|", hubGlobalActions());
        assertTrue(texts(actions), texts(actions).indexOf("Socket back on|") < texts(actions).indexOf("Socket-Off|"));

        tapRight(scene);
        // The editor is opened again to delete an action.
        toEdit = Phone.nextIntent(GlobleEditActionAty.class);
        edit = Phone.open(GlobleEditActionAty.class, toEdit);
        list = (ListView) edit.findViewById(R.id.action_list);
        // After the swap, row 1 is Socket-Off.
        list.getAdapter().getView(1, null, list).findViewById(R.id.remove_link_action).performClick();
        idle();
        assertEquals("Socket back on|", hubGlobalActions());
        assertFalse(texts(list), texts(list).contains("Socket-Off"));
    }

    /** The names of the global scene Leave home's actions, in their order, as the hub lists them. */
    private static String hubGlobalActions() {
        // Global scene 1 is read; each name is followed by a bar, and an empty list gives "".
        StringBuilder names = new StringBuilder();
        // The list comes back from the call itself, so no idle or callback is needed here.
        for (GlGlobalMacroActionInfo action : GlobalVariable.mMacroHandle.globalMacroActionListGet((byte) 1)) {
            names.append(action.getGlobalMacroActionName()).append('|');
        }
        return names.toString();
    }

    @Test
    public void theDoorLinkageIsSwitchedOffShowsItsActionIsSwitchedOnAndDeleted() {
        MainActivity main = scenesTab();
        Phone.tapLabel(main.getWindow().getDecorView(), main.getString(R.string.text_link_scene));
        idle();
        ListView links = (ListView) main.findViewById(R.id.linkscence_list);
        // Row 0's checkbox switches Door opened off, which the hub's on/off value of 0 confirms.
        links.getAdapter().getView(0, null, links).findViewById(R.id.checkBox).performClick();
        idle();
        assertEquals(0, hubLinkage("Door opened").getLinkageOnOff());

        Phone.tapRow(links, "Door opened");
        Activity link = next(NewLinkScnenItemAty.class);
        idle();
        // The device text is the text_action_device label, then the door-sensor name, then "_2".
        assertEquals(link.getString(R.string.text_action_device) + link.getString(R.string.text_slave_dev_door_sensor)
                + "_2", ((TextView) link.findViewById(R.id.text_action_dev)).getText().toString());
        ListView opened = (ListView) link.findViewById(R.id.action_list);
        // The linkage's first action turns Desk lamp on.
        assertTrue(texts(opened.getAdapter().getView(0, null, opened)).startsWith("Desk lamp-On|"));
        // on_off on the linkage screen switches it back on in the hub.
        link.findViewById(R.id.on_off).performClick();
        idle();
        assertEquals(1, hubLinkage("Door opened").getLinkageOnOff());

        tapRight(link);
        // Delete closes the screen, and the linkage is gone from both the hub and the list.
        Phone.tapLabelInDialog(link.getString(R.string.text_delete_scene));
        assertTrue(link.isFinishing());
        assertNull(hubLinkage("Door opened"));
        assertFalse(texts(links).contains("Door opened"));
    }

    /** The main screen after login, on its Scenes tab. */
    private static MainActivity scenesTab() {
        MainActivity main = Phone.loggedInMain();
        // idle lets the tab switch finish before any of its views are read.
        main.findViewById(R.id.main_tab_scene).performClick();
        idle();
        return main;
    }

    /** Taps the right-hand text or icon of the screen's top bar. */
    private static void tapRight(Activity screen) {
        screen.findViewById(R.id.rightRL).performClick();
        // idle lets the click's work run, including any screen it starts.
        idle();
    }

    /** The host's scene of this name as the hub lists it, or null. */
    private static GlMacroInfo hubScene(String name) {
        // The request goes to GlobalVariable.currentSceneHost, and idle lets the reply fill
        // mMacroCallBack.glMacroInfoList before it is read.
        GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
        idle();
        // The first exact name match is returned; with none the result is null.
        for (GlMacroInfo scene : GlobalVariable.mMacroCallBack.glMacroInfoList) {
            if (scene.getMacroName().equals(name)) {
                return scene;
            }
        }
        return null;
    }

    /** The host's linkage of this name as the hub lists it, or null. */
    private static GlNewLinkageInfo hubLinkage(String name) {
        // Same as hubScene but for linkages, read from mMacroCallBack.newlinageList after idle.
        GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.currentSceneHost.getDevId());
        idle();
        for (GlNewLinkageInfo linkage : GlobalVariable.mMacroCallBack.newlinageList) {
            if (linkage.getLinkageName().equals(name)) {
                return linkage;
            }
        }
        return null;
    }

    /** The actions the hub holds for a scene of the host, as the host lists them. */
    private static ArrayList<GlMacroActionInfo> hubActions(byte macroId) {
        // Asks GlobalVariable.mSceneHost and returns the callback's list as it stands after idle,
        // without copying it.
        GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.mSceneHost.getDevId(), macroId);
        idle();
        return GlobalVariable.mMacroCallBack.glMacroActionInfoList;
    }
}
