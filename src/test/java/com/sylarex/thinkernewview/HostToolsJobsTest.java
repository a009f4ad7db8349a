/*
 * Drives the host's tool screens through Robolectric, tapping real views and checking what each
 * screen then shows. Most tests start from Phone.loggedInMain and reach the host's details screen
 * through openHostDetails. The double-control test instead enters through the host row's
 * sub-device list. After each tap, Phone.idle lets the main looper run, and the texts a screen or
 * list shows are compared as one string joined by "|", from Phone.texts or Phone.rows. A screen
 * that a tap starts is taken with Phone.next, but a child screen that must hand a result back is
 * opened by hand from Phone.nextIntent and answered with receiveResult.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.rows;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylarex.thinkernewview.Activity.AddAndEditDoubleClickAty;
import com.sylarex.thinkernewview.Activity.AddFB1ScanfAty;
import com.sylarex.thinkernewview.Activity.AddOtherDevAty;
import com.sylarex.thinkernewview.Activity.CommonChooseSignalActionAty;
import com.sylarex.thinkernewview.Activity.GsmModelAty;
import com.sylarex.thinkernewview.Activity.OpenInterFaceDetilAty;
import com.sylarex.thinkernewview.Activity.OpenInterFaceDetilEditAty;
import com.sylarex.thinkernewview.Activity.OpenInterfaceAty;
import com.sylarex.thinkernewview.Activity.OuterWorkSettingAty;
import com.sylarex.thinkernewview.Activity.SetDoubleCtrlFb1ListAty;
import com.sylarex.thinkernewview.Activity.SwitchDoubleSlaveAty;
import com.sylarex.thinkernewview.Activity.SylarexCodeAirListAty;
import com.sylarex.thinkernewview.Activity.SylarexItemAty;
import com.sylarex.thinkernewview.Activity.SylarexSlaveAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;

/**
 * The host's tools against the stand-in hub: GSM module, open interface and IR code library from the host's
 * details screen, double control from its sub-device list.
 */
@RunWith(RobolectricTestRunner.class)
public class HostToolsJobsTest {

    /**
     * JUnit runs this after every test, failing ones included, so Phone.closeApp always follows a
     * test.
     */
    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /**
     * Taps the come_from part of the first laid-out device row whose texts begin with "Thinker",
     * which starts the host's details screen. Only rows laid out as children are searched, so a
     * host row scrolled out of view is not found.
     */
    private static SylarexItemAty openHostDetails(MainActivity main) {
        ListView hosts = (ListView) main.findViewById(R.id.device_list);
        for (int i = 0; i < hosts.getChildCount(); i++) {
            // Matching "Thinker|" rather than "Thinker" requires the whole first text to be
            // Thinker, so a row starting "Thinker2" does not match.
            if (texts(hosts.getChildAt(i)).startsWith("Thinker|")) {
                hosts.getChildAt(i).findViewById(R.id.come_from).performClick();
                return next(SylarexItemAty.class);
            }
        }
        // The message carries the list's texts, so a failure shows which rows were there.
        throw new AssertionError("no host in " + texts(hosts));
    }

    /**
     * Reads a TextView's current text by id; a view of another type there would throw
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into the input dialog shown last and taps its confirming button. */
    private static void enter(String value) {
        // The latest dialog Robolectric recorded is used, so this must be called straight after
        // the tap that opens the input dialog, before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(value);
        // In these input dialogs the id negativeButton is the confirming one, as every caller of
        // enter relies on.
        dialog.findViewById(R.id.negativeButton).performClick();
        // Lets the work posted by the button finish, so the screen shows the entered value when
        // the caller checks it.
        idle();
    }

    /**
     * Checks the GSM screen's starting SIM number, mode and empty alarm number, then switches to
     * offline mode from the top bar, sets the alarm number, and adds and removes one message
     * number.
     */
    @Test
    public void theGsmModuleTakesItsModeCallNumberAndMessageNumbers() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.GSM_Model).performClick();
        GsmModelAty gsm = next(GsmModelAty.class);
        assertEquals("SIM card number: 13800000000", text(gsm, R.id.sim_card_num));
        assertEquals("Mode:Normal mode", text(gsm, R.id.model));
        assertEquals("Alarm call number:--", text(gsm, R.id.call_num));

        // The GSM screen's top bar has the id gsm_topbar rather than topbar, so tapRight cannot
        // reach its right button.
        gsm.findViewById(R.id.gsm_topbar).findViewById(R.id.rightRL).performClick();
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Offline mode");
        assertEquals("Mode:Offline mode", text(gsm, R.id.model));

        gsm.findViewById(R.id.btn_phone_call).performClick();
        enter("13900000001");
        assertEquals("Alarm call number:13900000001", text(gsm, R.id.call_num));

        ListView messages = (ListView) gsm.findViewById(R.id.action_list);
        // The adapter's last row is the add row; building it with getView lets the tap work
        // whether or not that row is laid out.
        messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages).performClick();
        enter("13900000002");
        // One added number shows ahead of the add row, so rows reads "13900000002|Add|".
        assertEquals("13900000002|Add|", rows(messages));
        // The img_remote_chose part of the first row removes that number; idle lets the list
        // refresh before it is read.
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.img_remote_chose).performClick();
        idle();
        assertEquals("Add|", rows(messages));
    }

    /** The row of a list that starts with this text. */
    private static View row(ListView list, String text) {
        // Unlike openHostDetails, this builds every adapter position with getView, so rows off
        // screen are found too; the view returned is a fresh one, not the one shown.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Adding "|" makes the match cover the whole first text of the row.
            if (texts(row).startsWith(text + "|")) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** Taps the top bar's right-hand button of a screen. */
    private static void tapRight(Activity screen) {
        // Only screens whose top bar carries the id topbar work here; idle lets whatever the
        // button starts run to its end before the caller checks the result.
        screen.findViewById(R.id.topbar).findViewById(R.id.rightRL).performClick();
        idle();
    }

    /**
     * Adds a Fan entry from the add row and the signal chooser, saves it under its suggested name
     * "Study_Fan", tests it, renames it to "Ceiling fan" and deletes it, checking the list after
     * each step.
     */
    @Test
    public void anOpenInterfaceEntryIsAddedTestedRenamedAndDeleted() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.open_interface).performClick();
        OpenInterfaceAty entries = next(OpenInterfaceAty.class);
        ListView list = ((PullToRefreshListView) entries.findViewById(R.id.refreshable_view)).getRefreshableView();
        // The row tapped as the add row is the adapter's second from last, not its last.
        int add = list.getAdapter().getCount() - 2;
        list.getAdapter().getView(add, null, list).performClick();
        CommonChooseSignalActionAty choose = next(CommonChooseSignalActionAty.class);
        Phone.tapRow((ListView) choose.findViewById(R.id.choose_room_listview), "Fan");
        OpenInterFaceDetilEditAty edit = next(OpenInterFaceDetilEditAty.class);
        assertEquals("Study_Fan", text(edit, R.id.rc_btn_name));
        tapRight(edit);
        // isFinishing turns true once the editor calls finish, which shows the save went through
        // with no result to deliver by hand.
        assertTrue(edit.isFinishing());
        String floor = entries.getString(R.string.text_one_floor);
        // The leading "|" means the new row's first text is empty; the door and floor parts come
        // from resources, so the check does not depend on their wording.
        assertEquals("|Fan|" + entries.getString(R.string.text_door_open) + "|" + floor + "Study|Add|", rows(list));

        Phone.tapRow(list, "Fan");
        OpenInterFaceDetilAty detail = next(OpenInterFaceDetilAty.class);
        // Tapping on_off tests the entry, and success shows only as a toast, read after idle.
        detail.findViewById(R.id.on_off).performClick();
        idle();
        assertEquals(detail.getString(R.string.text_test_interface_success), ShadowToast.getTextOfLatestToast());
        tapRight(detail);
        // The right button opens a menu dialog; its edit item reopens the editor on this entry.
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.edit));
        edit = next(OpenInterFaceDetilEditAty.class);
        ((EditText) edit.findViewById(R.id.ed_dev_name)).setText("Ceiling fan");
        tapRight(edit);
        assertTrue(edit.isFinishing());
        // Only the row's start is checked, and the rows are the assertion message, so a failure
        // shows the whole list.
        assertTrue(rows(list), rows(list).startsWith("|Ceiling fan|"));

        tapRight(detail);
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.delete));
        // Deleting from the detail menu closes the detail screen and leaves only the add row.
        assertTrue(detail.isFinishing());
        assertEquals("Add|", rows(list));
    }

    /** Opens a picker of the open-interface editor and turns its wheel to this item. */
    private static void pick(OpenInterFaceDetilEditAty edit, int row, int item) {
        // row is the view id of a picker line, not a list position; its click opens the wheel
        // dialog, and item is set with animation, so idle lets the change settle before the label
        // is read.
        edit.findViewById(row).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.dev_operate_type)).setCurrentItem(item, true);
        idle();
    }

    /**
     * Picks a type and an operation on the wheels, enters 40 as the parameter and saves, then
     * checks that the detail screen and a reopened editor both show 40, and that a change to 30
     * shows on a detail screen opened anew.
     */
    @Test
    public void anOpenInterfaceEntryKeepsItsParameterWhenAddedAndEdited() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.open_interface).performClick();
        OpenInterfaceAty entries = next(OpenInterfaceAty.class);
        ListView list = ((PullToRefreshListView) entries.findViewById(R.id.refreshable_view)).getRefreshableView();
        list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list).performClick();
        Phone.tapRow((ListView) next(CommonChooseSignalActionAty.class).findViewById(R.id.choose_room_listview), "Fan");
        OpenInterFaceDetilEditAty edit = next(OpenInterFaceDetilEditAty.class);
        pick(edit, R.id.rl_dev_type, 1);
        pick(edit, R.id.rl_operat_type, 2);
        // Item 1 on the type wheel and item 2 on the operation wheel give the labels "Dimmer" and
        // "Set brightness".
        assertEquals("Dimmer|Set brightness", text(edit, R.id.text_dev_type_name) + "|" + text(edit, R.id.text_operate_type_name));
        edit.findViewById(R.id.text_param_detial).performClick();
        enter("40");
        tapRight(edit);

        Phone.tapRow(list, "Fan");
        OpenInterFaceDetilAty detail = next(OpenInterFaceDetilAty.class);
        assertEquals("40", text(detail, R.id.text_param_detial));
        tapRight(detail);
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.edit));
        edit = next(OpenInterFaceDetilEditAty.class);
        assertEquals("40", text(edit, R.id.text_param_detial));
        edit.findViewById(R.id.text_param_detial).performClick();
        enter("30");
        tapRight(edit);
        assertTrue(edit.isFinishing());
        // The old detail screen is finished so the next tap opens a new one that loads the saved
        // value, rather than checking the screen that was open during the edit.
        detail.finish();
        Phone.tapRow(list, "Fan");
        assertEquals("30", text(next(OpenInterFaceDetilAty.class), R.id.text_param_detial));
    }

    /**
     * Chooses static addressing, fills address, mask, gateway and DNS, and visits the wireless tab
     * before returning to the wired one and saving. It then checks that the address survives a
     * reopen, and that a save made after leaving the wireless tab with Back also sticks.
     */
    @Test
    public void theWiredTabSavesTheStaticAddressAfterAVisitToTheWirelessTab() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.outside_net_setting).performClick();
        OuterWorkSettingAty net = next(OuterWorkSettingAty.class);
        net.findViewById(R.id.static_ly).performClick();
        ((EditText) net.findViewById(R.id.ip)).setText("10.0.0.50");
        ((EditText) net.findViewById(R.id.mask)).setText("255.255.255.0");
        ((EditText) net.findViewById(R.id.host)).setText("10.0.0.1");
        ((EditText) net.findViewById(R.id.dns)).setText("10.0.0.1");
        // The trip to wifi_link_ly and back to link_ly comes before the save on purpose: the
        // fields typed on the wired page must still be saved after it.
        net.findViewById(R.id.wifi_link_ly).performClick();
        net.findViewById(R.id.link_ly).performClick();
        tapRight(net);
        assertEquals(net.getString(R.string.text_config_success), ShadowToast.getTextOfLatestToast());

        // Reopening from the details screen makes a new network screen that loads the stored
        // address.
        host.findViewById(R.id.outside_net_setting).performClick();
        net = next(OuterWorkSettingAty.class);
        assertEquals("10.0.0.50", text(net, R.id.ip));

        // Left from the wireless tab with Back, the screen opens again on the wired page it shows.
        net.findViewById(R.id.wifi_link_ly).performClick();
        net.onBackPressed();
        idle();
        host.findViewById(R.id.outside_net_setting).performClick();
        net = next(OuterWorkSettingAty.class);
        ((EditText) net.findViewById(R.id.ip)).setText("10.20.30.41");
        tapRight(net);
        host.findViewById(R.id.outside_net_setting).performClick();
        assertEquals("10.20.30.41", text(next(OuterWorkSettingAty.class), R.id.ip));
    }

    /**
     * Renames "Bedroom AC" to "Guest room AC" through its del_img menu, then deletes it after a
     * confirm, leaving only the add row.
     */
    @Test
    public void anApplianceInTheHostsCodeLibraryIsRenamedAndDeleted() {
        SylarexItemAty host = openHostDetails(Phone.loggedInMain());
        host.findViewById(R.id.rl_code_air).performClick();
        SylarexCodeAirListAty library = next(SylarexCodeAirListAty.class);
        ListView list = ((PullToRefreshListView) library.findViewById(R.id.refreshable_view)).getRefreshableView();
        assertTrue(rows(list), rows(list).startsWith("Bedroom AC|"));

        // The del_img part opens a menu; its rename item leads to the input dialog that enter
        // fills.
        row(list, "Bedroom AC").findViewById(R.id.del_img).performClick();
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), library.getString(R.string.text_change_name));
        enter("Guest room AC");
        assertTrue(rows(list), rows(list).startsWith("Guest room AC|"));

        row(list, "Guest room AC").findViewById(R.id.del_img).performClick();
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), library.getString(R.string.delete));
        // The delete confirm is a separate dialog whose confirming button has the id
        // positiveButton, unlike the input dialogs.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertEquals("Add|", rows(list));
    }

    /** Picks a switch's first gang for one side of a double control and hands it back to the editor. */
    private static void pickSwitch(AddAndEditDoubleClickAty pair, int side, String name) {
        // side is the id of the row tapped, rl_switch_1 or rl_switch_2; the switch list is opened
        // by hand from the intent the editor asked for, because Robolectric does not deliver
        // activity results by itself.
        pair.findViewById(side).performClick();
        Intent asked = Phone.nextIntent(SetDoubleCtrlFb1ListAty.class);
        SetDoubleCtrlFb1ListAty switches = Phone.open(SetDoubleCtrlFb1ListAty.class, asked);
        ListView list = ((PullToRefreshListView) switches.findViewById(R.id.refreshable_view)).getRefreshableView();
        Phone.tapRow(list, name);
        // Choosing "A" in the dialog picks the first gang and gives the switch list its result.
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A");
        // The list's result code and intent are handed to the editor as the answer to the same
        // request it sent.
        shadowOf(pair).receiveResult(asked, shadowOf(switches).getResultCode(), shadowOf(switches).getResultIntent());
        idle();
    }

    /**
     * Adds a feedback switch through the scan screen, opens the double-control list from the
     * sub-device list's top bar, and pairs Desk lamp with Stair light under the name "Stairs". It
     * then saves the pair and deletes it again.
     */
    @Test
    public void twoSwitchesArePairedAsADoubleControlAndUnpaired() {
        MainActivity main = Phone.loggedInMain();
        // Tapping the host row as a whole, not its come_from part, starts the sub-device list.
        Phone.tapRow((ListView) main.findViewById(R.id.device_list), "Thinker");
        SylarexSlaveAty slaves = next(SylarexSlaveAty.class);
        slaves.findViewById(R.id.add).performClick();
        AddOtherDevAty kinds = next(AddOtherDevAty.class);
        Phone.tapRow((AdapterView<?>) kinds.findViewById(R.id.add_type_list), "Feedback switch");
        next(AddFB1ScanfAty.class).findViewById(R.id.fb1_scanf_btn).performClick();
        idle();

        tapRight(slaves);
        SwitchDoubleSlaveAty pairs = next(SwitchDoubleSlaveAty.class);
        ListView list = ((PullToRefreshListView) pairs.findViewById(R.id.refreshable_view)).getRefreshableView();
        row(list, "Add").performClick();
        AddAndEditDoubleClickAty pair = next(AddAndEditDoubleClickAty.class);
        pickSwitch(pair, R.id.rl_switch_1, "Desk lamp");
        pickSwitch(pair, R.id.rl_switch_2, "Stair light");
        // Each side shows the switch name with the chosen gang in brackets.
        assertEquals("Desk lamp(A)", text(pair, R.id.action));
        assertEquals("Stair light(A)", text(pair, R.id.action2));
        pair.findViewById(R.id.rl_double_click).performClick();
        enter("Stairs");
        tapRight(pair);
        assertTrue(pair.isFinishing());
        assertEquals(pairs.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        // A tip row comes ahead of the pairs and the add row ends the list.
        assertEquals(pairs.getString(R.string.text_double_tip) + "|Stairs|Add|", rows(list));

        Phone.tapRow(list, "Stairs");
        // The pair's menu deletes it without a further confirm, leaving the tip and the add row.
        Phone.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pairs.getString(R.string.text_delete));
        assertEquals(pairs.getString(R.string.text_double_tip) + "|Add|", rows(list));
    }
}
