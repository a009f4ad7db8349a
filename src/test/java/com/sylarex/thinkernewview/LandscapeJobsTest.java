/*
 * Checks, in the landscape layout set by the "land" qualifier, the main screen's device and room
 * pages and the power strip's four-outlet screen. Rows are found among a list's laid-out children
 * and tapped by part with Phone.touch. The power strip screen is reached through wifiDevices and
 * openPowerStrip. hubState asks GlobalVariable.mPlugHandle for the outlet states of
 * GlobalVariable.mDeviceHost, so a check can compare what the screen shows with what the hub
 * holds. Timers are driven by moving Robolectric's main looper clock forward.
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
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gl.PlugCtrlBackInfo;
import com.gl.RoomButtonInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylarex.thinkernewview.Activity.EditCycFourActivity;
import com.sylarex.thinkernewview.Activity.PlugSettingMainActivity;
import com.sylarex.thinkernewview.Activity.SylarexItemAty;
import com.sylarex.thinkernewview.Activity.SylarexSlaveAty;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

/** The main screen's landscape pages (devices, rooms) and the four-outlet socket screen, against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LandscapeJobsTest {

    /**
     * JUnit runs this after every test, failing ones included.
     */
    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /** The row of a laid-out list whose texts start with name. */
    private static View row(ListView list, String name) {
        // Only laid-out children are searched, so the row must be on screen; the view returned is
        // the one shown, so a touch on it reaches the live screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(name + "|")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name + " in " + texts(list));
    }

    /** Taps the part of a device row that has this id, with a finger. */
    private static void tapInRow(ListView list, String name, int part) {
        // The part is touched through Phone.touch, given the list as well, rather than through
        // performClick.
        Phone.touch(list, row(list, name).findViewById(part));
    }

    /** The Devices tab turned to its Wi-Fi device page. */
    private static ListView wifiDevices(MainActivity main) {
        // The page is chosen by the label's resource text; socket_list is read only after the tap
        // has turned the tab to that page.
        Phone.tapLabel(main.findViewById(R.id.tangl_indicator), main.getString(R.string.room_device_choose_wifiscoket));
        return (ListView) main.findViewById(R.id.socket_list);
    }

    /** The four-outlet screen of "Power strip", from the settings area of its row. */
    private static PlugSettingMainActivity openPowerStrip() {
        MainActivity main = Phone.loggedInMain();
        // The row's rl_setting part is touched, and the screen it starts is taken with next.
        tapInRow(wifiDevices(main), "Power strip", R.id.rl_setting);
        return next(PlugSettingMainActivity.class);
    }

    /** The page a pager stands on once it has scrolled there. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A pager lays its pages side by side, one pager-width each, so the shown page is the
            // child whose left edge is currentItem times the width: with item 1 and a width of
            // 800, the child whose left is 800. Mid-scroll no child matches and the method fails.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The list of the page of the four-outlet screen shown now. */
    private static ListView shownList(PlugSettingMainActivity strip) {
        View page = shownPage((ViewPager) strip.findViewById(R.id.id_vp));
        // Each page holds its own pull-to-refresh list, so the list is looked up in the shown
        // page; findViewById on the whole screen would return the first match in tree order
        // instead.
        return ((PullToRefreshListView) page.findViewById(R.id.refreshable_view)).getRefreshableView();
    }

    private static PlugCtrlBackInfo hubState() {
        // Asks the plug handle afresh on each call, so every check sees the hub after the taps
        // made so far.
        return GlobalVariable.mPlugHandle.getPlugState(GlobalVariable.mDeviceHost.mDevId);
    }

    /**
     * The host list must begin with the Thinker host, and the Wi-Fi page must hold Socket, Power
     * strip and Gas detector; "Socket|" has no leading bar, so it also matches as the page's first
     * text.
     */
    @Test
    public void theDevicesTabListsTheHostsAndTheWifiDevices() {
        MainActivity main = Phone.loggedInMain();
        String hosts = texts(main.findViewById(R.id.device_list));
        assertTrue(hosts, hosts.startsWith("Thinker|"));
        String wifi = texts(wifiDevices(main));
        assertTrue(wifi, wifi.contains("Socket|") && wifi.contains("|Power strip|") && wifi.contains("|Gas detector|"));
    }

    @Test
    public void aHostRowOpensItsDetailsAndItsSlaveButtonItsSubDevices() {
        MainActivity main = Phone.loggedInMain();
        ListView hosts = (ListView) main.findViewById(R.id.device_list);
        // The come_from part starts the details screen, and the same row's rl_setting part below
        // starts the sub-device list.
        tapInRow(hosts, "Thinker", R.id.come_from);
        SylarexItemAty details = next(SylarexItemAty.class);
        assertEquals("Thinker", ((TextView) details.findViewById(R.id.text_host_name)).getText().toString());
        // Finishing the details screen and idling brings the main screen back before the second
        // touch.
        details.finish();
        idle();

        tapInRow(hosts, "Thinker", R.id.rl_setting);
        SylarexSlaveAty slaves = next(SylarexSlaveAty.class);
        String shown = rows(((PullToRefreshListView) slaves.findViewById(R.id.refreshable_view)).getRefreshableView());
        assertTrue(shown, shown.startsWith("Desk lamp|"));
    }

    @Test
    public void outletsBAndDOfThePowerStripSwitchOnAndShow() {
        PlugSettingMainActivity strip = openPowerStrip();
        // The second and fourth switches are tapped, each followed by idle so its command
        // completes before the next.
        strip.findViewById(R.id.iv_plug_switch_two).performClick();
        idle();
        strip.findViewById(R.id.iv_plug_switch_four).performClick();
        idle();
        PlugCtrlBackInfo hub = hubState();
        // All four outlets are read from the hub, so a tap that switched the wrong outlet fails
        // here.
        assertTrue(!hub.getPlugOneState() && hub.getPlugTwoState() && !hub.getPlugThreeState() && hub.getPlugFourState());
        // The drawable shown on all_switch is identified by the resource it was created from,
        // which must be the image for B and D on.
        assertEquals(R.drawable.socket_control_bd_on,
                shadowOf(strip.findViewById(R.id.all_switch).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theCountdownOfOutletBSwitchesItWhenItEnds() {
        PlugSettingMainActivity strip = openPowerStrip();
        ListView list = shownList(strip);
        View outletB = row(list, strip.getString(R.string.text_soket_b));
        // add_delay_btn on outlet B's row opens a dialog made of wheels.
        outletB.findViewById(R.id.add_delay_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<WheelView> wheels = new ArrayList<WheelView>();
        // collect gathers the wheels depth-first in child order, so indexes 1 and 3 are the second
        // and fourth wheels in the layout.
        collect(dialog, wheels);
        wheels.get(1).setCurrentItem(5);
        wheels.get(3).setCurrentItem(1);
        Phone.tapText(dialog, strip.getString(R.string.text_confirm));
        // Once set, the row shows the countdown's "on" action, while the hub still has the outlet
        // off.
        assertTrue(texts(outletB), texts(outletB).contains("|" + strip.getString(R.string.action_on) + "|"));
        assertFalse(hubState().getPlugTwoState());

        // The screen shows outlet B on when the countdown ends, without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        // idleFor moves the main looper clock five minutes forward and runs every task due in that
        // time, so the countdown set above must end within it; then only outlet B is on, both on
        // screen and at the hub.
        assertEquals(R.drawable.socket_control_b_on,
                shadowOf(strip.findViewById(R.id.all_switch).getBackground()).getCreatedFromResId());
        assertTrue(hubState().getPlugTwoState());
        assertFalse(hubState().getPlugOneState());
    }

    /**
     * Walks the tree depth-first, adding each WheelView in child order and searching inside any
     * ViewGroup.
     */
    private static void collect(View view, ArrayList<WheelView> wheels) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Sets a Saturday cycle from 09:00 to 17:30 with on and off times of 30 and 90 on outlet D,
     * saves it, hands the form's result to the strip screen, and checks the toast and the row the
     * strip then shows.
     */
    @Test
    public void aCycleTimerSetOnOutletDIsShownFromTheHub() {
        PlugSettingMainActivity strip = openPowerStrip();
        // The cycle-timer label turns the pager to that page, so shownList reads that page's list.
        Phone.tapLabel(strip.getWindow().getDecorView(), strip.getString(R.string.time_recyle));
        ListView list = shownList(strip);
        Phone.tapRow(list, strip.getString(R.string.text_soket_d));
        Intent request = Phone.nextIntent(EditCycFourActivity.class);
        EditCycFourActivity form = Phone.open(EditCycFourActivity.class, request);
        ((CheckBox) form.findViewById(R.id.cb_sat)).setChecked(true);
        TimePicker start = (TimePicker) form.findViewById(R.id.tp_start);
        start.setCurrentHour(9);
        start.setCurrentMinute(0);
        TimePicker end = (TimePicker) form.findViewById(R.id.tp_end);
        end.setCurrentHour(17);
        end.setCurrentMinute(30);
        ((EditText) form.findViewById(R.id.et_on_time)).setText("30");
        ((EditText) form.findViewById(R.id.et_off_time)).setText("90");
        // The form's right button sets its result and finishes the form; returnResult then checks
        // both.
        form.findViewById(R.id.rightRL).performClick();
        returnResult(strip, form, request);
        assertEquals(strip.getString(R.string.text_cyc_set_ok), ShadowToast.getTextOfLatestToast());
        String shown = rows(list);
        // Times show zero-padded around a spaced colon, so 9:00 reads "09 : 00"; the week word and
        // the Saturday word are joined with no bar between them.
        assertTrue(shown, shown.contains(strip.getString(R.string.text_soket_d) + "|" + strip.getString(R.string.text_no_setting)
                + "|" + strip.getString(R.string.text_zhou) + strip.getString(R.string.text_satur) + "|09 : 00|17 : 30|"));
    }

    private static void returnResult(Activity caller, Activity finished, Intent request) {
        // Fails before any result is delivered if the form stayed open, as it does when its input
        // is refused.
        assertTrue(finished.isFinishing());
        // Robolectric does not hand results back by itself, so the finished screen's code and
        // intent go to the caller as the answer to the same request intent.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    @Test
    public void theRoomsTabShowsTheRoomsButtonsAndALearnedOneIsSent() {
        MainActivity main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_room).performClick();
        idle();
        // The room grid is read from the pager's shown page, since each page holds its own.
        ViewGroup grid = (ViewGroup) shownPage((ViewPager) main.findViewById(R.id.id_vp)).findViewById(R.id.vgv);
        ArrayList<RoomButtonInfo> buttons = GlobalVariable.mRoomsHandle.getRoomButtonList(
                GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
        // The grid has one cell per button the hub lists for the current room, plus one more.
        assertEquals(buttons.size() + 1, grid.getChildCount());
        int fan = 0;
        // Finds Fan's position in the hub's list and touches the grid cell at the same index, so
        // the grid must show the buttons in the hub's order; without a Fan the loop runs past the
        // end and throws IndexOutOfBoundsException.
        while (!buttons.get(fan).getRoomButtonName().equals("Fan")) {
            fan++;
        }
        Phone.touch(grid, grid.getChildAt(fan));
        assertEquals(main.getString(R.string.text_remote_success), ShadowToast.getTextOfLatestToast());
    }
}
