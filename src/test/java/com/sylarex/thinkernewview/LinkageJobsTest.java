/*
 * Runs linkage and scene jobs from the Scenes tab: building new linkages, editing one, reordering
 * scenes and linkages by drag, and rotating screens mid-build, checking each on screen and at the
 * hub. Helpers at the end reach the tab (scenesTab, linkTab), start a linkage from the list's add
 * row (newLinkage, frontDoorLinkage) and ask for the action chooser (setAction). Screens that
 * return results are opened by hand from Phone.nextIntent, and their results are fed back with
 * receiveResult innermost first. The hub helpers send a query through GlobalVariable.mMacroHandle,
 * idle so the callback runs, and read the list that callback filled in shared GlobalVariable
 * objects, each read right after its own query.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.GlCompareType;
import com.gl.GlLinkageTriggerType;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNewLinkageTriggerInfo;
import com.gl.GlSlaveBaseDes;
import com.sylarex.thinkernewview.Activity.ChooseFB1ExecuteAty;
import com.sylarex.thinkernewview.Activity.ClickOrGlobalSceneItemAty;
import com.sylarex.thinkernewview.Activity.CommonChooseSignalActionAty;
import com.sylarex.thinkernewview.Activity.ExtraAddGLDevAty;
import com.sylarex.thinkernewview.Activity.LinkConditionChooseMore;
import com.sylarex.thinkernewview.Activity.LinkDoorAndIRSceneAty;
import com.sylarex.thinkernewview.Activity.LinkPannelSceneAty;
import com.sylarex.thinkernewview.Activity.LinkSceneMainConditionAty;
import com.sylarex.thinkernewview.Activity.LinkSylaRexConditionDev;
import com.sylarex.thinkernewview.Activity.LinkTemAndTumSceneAty;
import com.sylarex.thinkernewview.Activity.NewLinkActionEditAty;
import com.sylarex.thinkernewview.Activity.NewLinkScnenItemAty;
import com.sylarex.thinkernewview.Activity.Pm25AndAGSLinkSceneDev;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

/** Linkage and scene-order jobs from the main screen's Scenes tab, run against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class LinkageJobsTest {

    /**
     * JUnit runs this after every test, failing ones included.
     */
    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /**
     * Builds a Front door linkage for 18:00 to 23:00 without Saturday and Sunday, names it
     * "Evening door", and adds the Desk lamp "on" action. It then saves the linkage and checks the
     * hub's start, end, days and first action.
     */
    @Test
    public void aDoorLinkageForWeekdayEveningsSwitchesTheDeskLampOnWhenTheDoorOpens() {
        MainActivity main = linkTab();
        ListView links = (ListView) main.findViewById(R.id.linkscence_list);
        Activity door = frontDoorLinkage(links);
        // setTime passes hour and minute to the wheels as indexes; the hub check below confirms 18
        // and 23 arrive as those hours.
        setTime(door.findViewById(R.id.startTime), 18, 0);
        setTime(door.findViewById(R.id.endTime), 23, 0);
        // These two taps leave five days ticked, as the 0x1f check below expects.
        door.findViewById(R.id.Saturday).performClick();
        door.findViewById(R.id.Sunday).performClick();
        nameEveningDoor(door);

        ListView opened = (ListView) door.findViewById(R.id.action_list);
        Intent toChoose = setAction(opened);
        Activity choose = Phone.open(CommonChooseSignalActionAty.class, toChoose);
        Phone.tapRow((ListView) choose.findViewById(R.id.choose_room_listview), "Desk lamp");
        // The state-control item of the chooser's dialog leads to the feedback switch's execute
        // screen, whose request is taken next.
        Phone.tapLabelInDialog(choose.getString(R.string.text_state_ontrol));
        Intent toLamp = Phone.nextIntent(ChooseFB1ExecuteAty.class);
        Activity lamp = Phone.open(ChooseFB1ExecuteAty.class, toLamp);
        // The right button confirms the lamp's choice and gives the execute screen its result.
        lamp.findViewById(R.id.rightRL).performClick();
        // Results go back innermost first: the execute screen's to the chooser, then the chooser's
        // to the door screen, since the chooser's result is read only after it has received the
        // lamp's.
        shadowOf(choose).receiveResult(toLamp, shadowOf(lamp).getResultCode(), shadowOf(lamp).getResultIntent());
        shadowOf(door).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();
        String on = "Desk lamp-" + door.getString(R.string.text_fb1_a_open);
        // The new action row shows room, then device and the switch's "on" text: "Study:Desk
        // lamp-" followed by that text.
        assertTrue(texts(opened).startsWith("Study:" + on + "|"));

        door.findViewById(R.id.btn_save_linkscene).performClick();
        idle();
        // Saving asks for a confirm, whose confirming button has the id negativeButton.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        idle();
        assertTrue(door.isFinishing());
        // The saved name now shows in the linkage list.
        assertTrue(texts(links).contains("Evening door|"));
        GlNewLinkageInfo linkage = hubLinkage("Evening door");
        // Times reach the hub as minutes from midnight: 18:00 is 18 * 60 = 1080 and 23:00 is 23 *
        // 60 = 1380.
        assertEquals(18 * 60, linkage.getLinkageTimeStart());
        assertEquals(23 * 60, linkage.getLinkageTimeEnd());
        // 0x1f is 31, five bits set, one for each day left ticked.
        assertEquals(0x1f, linkage.getLinkageWeek());
        // The action is read from trigger 1 of the new linkage.
        assertEquals(on, hubActions(linkage.getLinkageId(), (byte) 1).get(0).getActionName());
    }

    /**
     * Edits the existing "Door opened" linkage. Its lamp action's delay is refused at 40000 and
     * accepted at 5, and a second condition on Hall motion is added; the hub's delay and second
     * trigger are then checked.
     */
    @Test
    public void theDoorLinkagesLampWaitsFiveSecondsAndNowAlsoNeedsNobodyInTheHall() {
        MainActivity main = linkTab();
        Phone.tapRow((ListView) main.findViewById(R.id.linkscence_list), "Door opened");
        Activity link = next(NewLinkScnenItemAty.class);
        // Idle after opening lets the linkage screen load its data before its trigger row is
        // tapped.
        idle();
        link.findViewById(R.id.rl_trigger_condition).performClick();
        Intent toDoor = Phone.nextIntent(LinkDoorAndIRSceneAty.class);
        Activity door = Phone.open(LinkDoorAndIRSceneAty.class, toDoor);
        idle();

        ListView opened = (ListView) door.findViewById(R.id.action_list);
        // performItemClick goes through the list's item listener for position 0, the first action,
        // without the row having to be laid out.
        opened.performItemClick(opened.getAdapter().getView(0, null, opened), 0, 0);
        Intent toEdit = Phone.nextIntent(NewLinkActionEditAty.class);
        Activity edit = Phone.open(NewLinkActionEditAty.class, toEdit);
        // A delay too long for the host's field is not sent.
        ((EditText) edit.findViewById(R.id.action_time)).setText("40000");
        edit.findViewById(R.id.rightRL).performClick();
        idle();
        // A refused value leaves the editor open; only the value of 5 below closes it.
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.action_time)).setText("5");
        edit.findViewById(R.id.rightRL).performClick();
        idle();
        assertTrue(edit.isFinishing());
        shadowOf(door).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        // The row shows the action, its delete text and the delay of 5.
        assertTrue(texts(opened), texts(opened).startsWith("Desk lamp-On|Delete|5|"));

        door.findViewById(R.id.add_second_condition).performClick();
        Intent toMore = Phone.nextIntent(LinkConditionChooseMore.class);
        Activity more = Phone.open(LinkConditionChooseMore.class, toMore);
        idle();
        Phone.tapRow((ListView) more.findViewById(R.id.listview), "Hall motion");
        Intent toState = Phone.nextIntent(ExtraAddGLDevAty.class);
        Activity state = Phone.open(ExtraAddGLDevAty.class, toState);
        // close_rl is chosen before the right button saves; the hub check below expects trigger
        // value 0 from it.
        state.findViewById(R.id.close_rl).performClick();
        state.findViewById(R.id.rightRL).performClick();
        // As before, the state screen's result goes to the condition list first, then the list's
        // result to the door screen.
        shadowOf(more).receiveResult(toState, shadowOf(state).getResultCode(), shadowOf(state).getResultIntent());
        shadowOf(door).receiveResult(toMore, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        idle();
        String shown = ((TextView) door.findViewById(R.id.text_second_condition)).getText().toString();
        assertTrue(shown, shown.contains("Hall motion"));

        door.findViewById(R.id.btn_save_linkscene).performClick();
        idle();
        // The test takes "Door opened" as linkage 1 at the hub, with the edited action under
        // trigger 1.
        assertEquals(5, hubActions((byte) 1, (byte) 1).get(0).getActionDelay());
        GlNewLinkageTriggerInfo opens = hubTriggers((byte) 1).get(0);
        // The added condition lands in the trigger's second slot, as a sub-device trigger naming
        // Hall motion.
        assertEquals(GlLinkageTriggerType.SLAVE, opens.getTriggerType2());
        assertEquals("Hall motion", slaveName(opens.getTriggerCommandInfo2().getDevId()));
        assertEquals(0, opens.getTriggerCommandInfo2().getTriggerValue());
    }

    /**
     * Drags Away ahead of Home in the scene grid, then drags Away's lamp action ahead of its
     * socket action, checking the toast, the screen and the hub's order each time.
     */
    @Test
    public void awayIsDraggedBeforeHomeAndItsLampActionBeforeTheSocket() {
        MainActivity main = scenesTab();
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.dragGridView);
        // Phone.drag moves the second cell onto the first; the new order must reach the hub, as
        // hubScenes shows.
        Phone.drag(grid, grid.getChildAt(1), grid.getChildAt(0));
        assertEquals(main.getString(R.string.text_rank_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("Away", sceneName(grid.getChildAt(0)));
        assertEquals("Home", sceneName(grid.getChildAt(1)));
        assertEquals("Away", hubScenes().get(0).getMacroName());

        grid.getChildAt(0).findViewById(R.id.rl_detial_icon).performClick();
        Activity away = next(ClickOrGlobalSceneItemAty.class);
        idle();
        ViewGroup actions = (ViewGroup) away.findViewById(R.id.action_list);
        // The action list of the Away screen is dragged the same way, second row onto the first.
        Phone.drag(actions, actions.getChildAt(1), actions.getChildAt(0));
        assertEquals(away.getString(R.string.text_rank_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(actions), texts(actions).startsWith("Desk lamp-Off|0|"));
        // The test reads Away's actions at the hub as scene 2.
        assertEquals("Desk lamp-Off", hubActions((byte) 2).get(0).getActionName());
    }

    /**
     * Drags the second linkage onto the first and checks the order on screen and at the hub, where
     * getLinkageOrder counts from 0.
     */
    @Test
    public void theMotionLinkageIsDraggedBeforeTheDoorLinkage() {
        MainActivity main = linkTab();
        ViewGroup links = (ViewGroup) main.findViewById(R.id.linkscence_list);
        assertTrue(texts(links), texts(links).indexOf("Door opened|") < texts(links).indexOf("Motion in hall|"));
        Phone.drag(links, links.getChildAt(1), links.getChildAt(0));
        assertEquals(main.getString(R.string.text_rank_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(0, hubLinkage("Motion in hall").getLinkageOrder());
        assertEquals(1, hubLinkage("Door opened").getLinkageOrder());
        assertTrue(texts(links), texts(links).indexOf("Motion in hall|") < texts(links).indexOf("Door opened|"));
    }

    /**
     * Builds a temperature linkage for the study with a threshold of 28 and a socket action,
     * checks that an empty threshold is refused, then saves and checks the hub's type, threshold,
     * comparison and action.
     */
    @Test
    public void aStudyAbove28DegreesLinkageSwitchesTheSocketOn() {
        MainActivity main = linkTab();
        ListView links = (ListView) main.findViewById(R.id.linkscence_list);
        newLinkage(links, R.string.text_tem);

        Intent toTem = Phone.nextIntent(LinkTemAndTumSceneAty.class);
        Activity tem = Phone.open(LinkTemAndTumSceneAty.class, toTem);
        tem.findViewById(R.id.text_tem_hum_next).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        String name = ((EditText) nameDialog.findViewById(R.id.edit)).getText().toString();
        // The name dialog comes filled from the room, the temperature word and the linkage word,
        // and the name is kept as given.
        assertEquals("Study " + tem.getString(R.string.text_tem) + tem.getString(R.string.text_link), name);
        nameDialog.findViewById(R.id.negativeButton).performClick();
        idle();

        ((EditText) tem.findViewById(R.id.tem_hum_action_time)).setText("28");
        ListView above = (ListView) tem.findViewById(R.id.action_list);
        Intent toChoose = setAction(above);
        Activity choose = Phone.open(CommonChooseSignalActionAty.class, toChoose);
        Phone.tapRow((ListView) choose.findViewById(R.id.choose_room_listview), "Socket");
        // Choosing Socket opens a dialog confirmed with positiveButton, then a second dialog where
        // the text_NO label is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Phone.tapLabelInDialog(choose.getString(R.string.text_NO));
        shadowOf(tem).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        idle();
        // Saved with no temperature, the screen asks for one and stays open.
        ((EditText) tem.findViewById(R.id.tem_hum_action_time)).setText("");
        tem.findViewById(R.id.btn_save_linkscene).performClick();
        idle();
        assertFalse(tem.isFinishing());
        ((EditText) tem.findViewById(R.id.tem_hum_action_time)).setText("28");
        tem.findViewById(R.id.btn_save_linkscene).performClick();
        idle();
        // After a valid save the confirm closes the screen, and the name captured earlier finds
        // the linkage in the list and at the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        idle();

        assertTrue(tem.isFinishing());
        assertTrue(texts(links).contains(name + "|"));
        GlNewLinkageInfo linkage = hubLinkage(name);
        assertEquals(GlLinkageTriggerType.TEMPERATURE, linkage.getLinkageType());
        GlNewLinkageTriggerInfo hot = hubTriggers(linkage.getLinkageId()).get(0);
        // The hub holds 28 with the "bigger" compare type, which the trigger stores as a number,
        // so the enum is compared by ordinal.
        assertEquals(28, hot.getTriggerCommandInfo1().getTriggerValue());
        assertEquals(GlCompareType.GL_COMPARE_BIGER.ordinal(), hot.getTriggerCommandInfo1().getCompareType());
        assertEquals("Socket-" + tem.getString(R.string.text_lock_status_open),
                hubActions(linkage.getLinkageId(), (byte) 1).get(0).getActionName());
    }

    /**
     * Rotates the new door screen before and after naming it: the pager must have moved to its
     * second page, index 1, and after the second rotation the screen must still show the door's
     * opened and closed lists and offer the action chooser.
     */
    @Test
    public void afterRotationsANewDoorLinkageStillGoesOnToItsActions() {
        MainActivity main = linkTab();
        Activity door = Phone.recreate(frontDoorLinkage((ListView) main.findViewById(R.id.linkscence_list)));
        nameEveningDoor(door);
        // Phone.recreate returns the new instance, so door is reassigned and later lookups reach
        // the live screen.
        assertEquals(1, ((ViewPager) door.findViewById(R.id.viewpager)).getCurrentItem());

        door = Phone.recreate(door);
        assertTrue(texts(door.getWindow().getDecorView()).contains("|Door opened|Door closed|"));
        setAction((ListView) door.findViewById(R.id.action_list));
    }

    /**
     * Picks the first gas detector by position 0, rotates the panel screen, then names the linkage
     * and checks that it moves to its actions page.
     */
    @Test
    public void afterARotationANewGasDetectorLinkageStillGoesOnToItsActions() {
        newLinkage((ListView) linkTab().findViewById(R.id.linkscence_list), R.string.text_scene_ags);
        Activity detectors = next(Pm25AndAGSLinkSceneDev.class);
        ListView list = (ListView) detectors.findViewById(R.id.link_dev_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity panel = Phone.recreate(next(LinkPannelSceneAty.class));
        // Next on the rebuilt panel opens the name dialog, confirmed with its filled-in name.
        panel.findViewById(R.id.text_tem_hum_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        idle();
        assertEquals(1, ((ViewPager) panel.findViewById(R.id.viewpager)).getCurrentItem());
        // The rebuilt screen's texts must include the main condition, key A and danger labels, in
        // that order.
        assertTrue(texts(panel.getWindow().getDecorView()).contains("|Main condition|Key A|Danger|"));
    }

    /**
     * Rotates a new temperature screen before Next; the name dialog must still be filled from the
     * room, and the pager must move to index 1.
     */
    @Test
    public void afterARotationANewTemperatureLinkageStillGoesOnToItsActions() {
        newLinkage((ListView) linkTab().findViewById(R.id.linkscence_list), R.string.text_tem);
        Activity tem = Phone.recreate(next(LinkTemAndTumSceneAty.class));
        tem.findViewById(R.id.text_tem_hum_next).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        assertEquals("Study " + tem.getString(R.string.text_tem) + tem.getString(R.string.text_link),
                ((EditText) nameDialog.findViewById(R.id.edit)).getText().toString());
        nameDialog.findViewById(R.id.negativeButton).performClick();
        idle();
        assertEquals(1, ((ViewPager) tem.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** A new linkage on the Front door sensor, from the add row of the linkage list: the door screen. */
    private static Activity frontDoorLinkage(ListView links) {
        // The door screen is opened by hand from the intent the sensor list asked for, so tests
        // can later feed results back to it.
        newLinkage(links, R.string.text_door_window_sensors);
        Activity doors = next(LinkSylaRexConditionDev.class);
        Phone.tapRow((ListView) doors.findViewById(R.id.link_dev_list), "Front door");
        return Phone.open(LinkDoorAndIRSceneAty.class, Phone.nextIntent(LinkDoorAndIRSceneAty.class));
    }

    /** The add row of the linkage list, then the condition of this name. */
    private static void newLinkage(ListView links, int condition) {
        // The add button sits on the adapter's last row; building that row with getView reaches it
        // whether or not it is on screen.
        links.getAdapter().getView(links.getAdapter().getCount() - 1, null, links)
                .findViewById(R.id.add).performClick();
        Activity conditions = next(LinkSceneMainConditionAty.class);
        // The condition cell is found by its resource text through tapCell.
        tapCell((AdapterView<?>) conditions.findViewById(R.id.condition_gridview), conditions.getString(condition));
    }

    /** Next on the door screen's first step, naming the linkage "Evening door". */
    private static void nameEveningDoor(Activity door) {
        // Next on the first step asks for a name before the pager moves on, and idle lets it move.
        door.findViewById(R.id.text_tem_hum_next).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit)).setText("Evening door");
        name.findViewById(R.id.negativeButton).performClick();
        idle();
    }

    /** The add row of a trigger's action list, then "Set action": the action chooser it asks for. */
    private static Intent setAction(ListView actions) {
        // The adapter's last row is the add row, and the dialog it opens offers the set-action
        // item.
        actions.getAdapter().getView(actions.getAdapter().getCount() - 1, null, actions).performClick();
        Phone.tapLabelInDialog(actions.getContext().getString(R.string.text_set_action));
        // The chooser is not started here; its intent is returned so the caller can open it and
        // later answer it.
        return Phone.nextIntent(CommonChooseSignalActionAty.class);
    }

    /** The main screen after login, on the Linkage page of its Scenes tab. */
    private static MainActivity linkTab() {
        MainActivity main = scenesTab();
        Phone.tapLabel(main.getWindow().getDecorView(), main.getString(R.string.text_link_scene));
        idle();
        return main;
    }

    /** The main screen after login, on its Scenes tab. */
    private static MainActivity scenesTab() {
        MainActivity main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_scene).performClick();
        idle();
        return main;
    }

    /** The scene name a cell of the scene grid shows. */
    private static String sceneName(View cell) {
        return ((TextView) cell.findViewById(R.id.text_scene_name)).getText().toString();
    }

    /** Taps the cell of a grid that shows this text. */
    private static void tapCell(AdapterView<?> grid, String text) {
        // Builds every cell through the adapter, so cells off screen are found too, and matches
        // text plus "|" anywhere in the cell, not only at its start.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (texts(cell).contains(text + "|")) {
                // The position is passed as both position and id to the grid's item listener.
                grid.performItemClick(cell, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no cell " + text + " in " + texts(grid));
    }

    /** Taps a time field and picks this time on the wheels of the dialog it opens. */
    private static void setTime(View field, int hour, int minute) {
        field.performClick();
        Dialog clock = ShadowDialog.getLatestDialog();
        ((WheelView) clock.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) clock.findViewById(R.id.minute)).setCurrentItem(minute);
        clock.findViewById(R.id.settime_ok).performClick();
    }

    /** The host's linkage of this name as the hub lists it, or null. */
    private static GlNewLinkageInfo hubLinkage(String name) {
        // The query only asks; idle lets the callback fill newlinageList before it is read.
        GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.currentSceneHost.getDevId());
        idle();
        for (GlNewLinkageInfo linkage : GlobalVariable.mMacroCallBack.newlinageList) {
            if (linkage.getLinkageName().equals(name)) {
                return linkage;
            }
        }
        // With no match the result is null, so a caller's getter call on it fails with
        // NullPointerException.
        return null;
    }

    /** The host's scenes in their order, as the hub lists them. */
    private static ArrayList<GlMacroInfo> hubScenes() {
        GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
        idle();
        // The list returned is the callback's own field, read right after the query.
        return GlobalVariable.mMacroCallBack.glMacroInfoList;
    }

    /** The actions the hub holds for a scene of the host, in their order. */
    private static ArrayList<GlMacroActionInfo> hubActions(byte macroId) {
        GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.currentSceneHost.getDevId(), macroId);
        idle();
        return GlobalVariable.mMacroCallBack.glMacroActionInfoList;
    }

    /** The triggers the hub holds for a linkage. */
    private static ArrayList<GlNewLinkageTriggerInfo> hubTriggers(byte linkageId) {
        GlobalVariable.mMacroHandle.macroNewLinkageTriggerGet(GlobalVariable.currentSceneHost.getDevId(), linkageId);
        idle();
        // Trigger answers are read from GlobalVariable.mLinkSceneData, unlike the other queries,
        // whose answers land in mMacroCallBack.
        return GlobalVariable.mLinkSceneData.glNewLinkageTriggerList;
    }

    /** The name of the host's sub-device with this id. */
    private static String slaveName(byte slaveId) {
        // The host's sub-devices come back directly from the slave handle, and the name is null
        // when no id matches.
        for (GlSlaveBaseDes slave : GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(
                GlobalVariable.currentSceneHost.getDevId())) {
            if (slave.getSlaveId() == slaveId) {
                return slave.getSlaveName();
            }
        }
        return null;
    }

    /** The actions the hub holds for one trigger of a linkage. */
    private static ArrayList<GlMacroActionInfo> hubActions(byte linkageId, byte triggerId) {
        GlobalVariable.mMacroHandle.macroNewLinkageActionGet(GlobalVariable.currentSceneHost.getDevId(),
                linkageId, triggerId);
        idle();
        // newLinkActionInfos holds one list per trigger, indexed from 0 while trigger ids start at
        // 1, so trigger 1 reads index 0.
        return GlobalVariable.mMacroCallBack.newLinkActionInfos.get(triggerId - 1);
    }
}
