/*
 * Drives the socket screen and its features under Robolectric, starting from the logged-in main
 * screen, and checks the rows, labels and toasts each job leaves behind. The helpers open a
 * socket's control screen or its settings by name, tap a feature in the grid, reach the ListView
 * inside a PullToRefreshListView, and collect views of a class from a dialog. Countdown and energy
 * jobs move the main looper's clock forward with idleFor, so timed work runs at once without real
 * waiting. Every test calls idle() after a tap before asserting.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.rows;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylarex.thinkernewview.Activity.EditCycFourActivity;
import com.sylarex.thinkernewview.Activity.EditTimerFourActivity;
import com.sylarex.thinkernewview.Activity.PlugCycleAlarmActivity;
import com.sylarex.thinkernewview.Activity.PlugCtrHistoryActivity;
import com.sylarex.thinkernewview.Activity.PlugCtrmainActivity;
import com.sylarex.thinkernewview.Activity.PlugSettingTimeActivity;
import com.sylarex.thinkernewview.Activity.PlugTimeDelayActivity;
import com.sylarex.thinkernewview.Activity.PowerStatisticsAty;
import com.sylarex.thinkernewview.Activity.PropertySocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

/** Jobs of the Wi-Fi socket screen and its features, run against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class SocketJobsTest {

    @After
    public void closeApp() {
        // JUnit runs this after every test, whether it passed or failed.
        Phone.closeApp();
    }

    /** The socket screen of the socket with this name, from the main screen's socket list. */
    private static PlugCtrmainActivity openSocket(String name) {
        MainActivity main = Phone.loggedInMain();
        Phone.tapRow((ListView) main.findViewById(R.id.socket_list), name);
        // The tapped row starts the control screen, which next() returns.
        return next(PlugCtrmainActivity.class);
    }

    /** The settings of the socket with this name, from the details button of its row in the socket list. */
    private static PropertySocket openSettings(String name) {
        ListView sockets = (ListView) Phone.loggedInMain().findViewById(R.id.socket_list);
        // Each row is built fresh from the adapter, and its details button is tapped.
        for (int i = 0; i < sockets.getAdapter().getCount(); i++) {
            View row = sockets.getAdapter().getView(i, null, sockets);
            // The "|" after the name keeps "Socket" from matching a row named "Socket 2".
            if (Phone.texts(row).startsWith(name + "|")) {
                row.findViewById(R.id.come_from).performClick();
            }
        }
        return next(PropertySocket.class);
    }

    /** Taps the feature of the socket screen's grid with this label. */
    private static void tapFeature(PlugCtrmainActivity socket, int label) {
        Phone.tapRow((GridView) socket.findViewById(R.id.gridview), socket.getString(label));
    }

    private static ListView list(Activity screen) {
        // The list rows live in the ListView that the pull-to-refresh wrapper holds, not in the
        // wrapper itself.
        return ((PullToRefreshListView) screen.findViewById(R.id.refreshable_view)).getRefreshableView();
    }

    /** The views of this class in a view tree, in layout order. */
    private static <T extends View> ArrayList<T> views(View root, Class<T> type) {
        // The walk is depth first, adding the root before its children, so index 0 is the first
        // such view in layout order.
        ArrayList<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void aTimerAddedIsListedAndADeletedOneIsGone() {
        PlugCtrmainActivity socket = openSocket("Socket");
        tapFeature(socket, R.string.noopsyche_timing);
        PlugSettingTimeActivity timers = next(PlugSettingTimeActivity.class);
        ListView list = list(timers);
        // The last row is the add-timer row.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();

        EditTimerFourActivity form = next(EditTimerFourActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("Lamp on");
        TimePicker time = (TimePicker) form.findViewById(R.id.time_picker);
        time.setCurrentHour(7);
        time.setCurrentMinute(30);
        form.findViewById(R.id.rightRL).performClick();
        idle();
        // A new timer row shows its name, then its time and action, as in "07:30 on".
        assertTrue(rows(list), rows(list).contains("|Lamp on|07:30 " + timers.getString(R.string.action_on) + "|"));

        View row = list.getAdapter().getView(1, null, list);
        // The long-click listener is called directly with position 1, where the new timer is
        // expected to be, and top_btn in the dialog it opens deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, list.getAdapter().getItemId(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.top_btn).performClick();
        idle();
        assertFalse(rows(list), rows(list).contains("Lamp on"));
    }

    @Test
    public void aCountdownSwitchesTheSocketWhenItEnds() {
        PlugCtrmainActivity socket = openSocket("Socket");
        tapFeature(socket, R.string.time_delay);
        PlugTimeDelayActivity delay = next(PlugTimeDelayActivity.class);
        ListView list = list(delay);
        // getChildAt reads the laid-out row itself, and the test keeps that view to check it after
        // the countdown ends.
        View row = list.getChildAt(1);
        row.findViewById(R.id.add_delay_btn).performClick();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<WheelView> wheels = views(dialog, WheelView.class);
        // The wheels are picked by their position in layout order, and the countdown they set ends
        // within the five minutes the clock is moved below.
        wheels.get(1).setCurrentItem(5);
        wheels.get(3).setCurrentItem(1);
        // The confirm button has no id to find it by, so it is found by its text.
        for (TextView button : views(dialog, TextView.class)) {
            if (button.getText().toString().equals(delay.getString(R.string.text_confirm))) {
                button.performClick();
            }
        }
        idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_cancel).getVisibility());
        assertTrue(Phone.texts(row), Phone.texts(row).contains("|" + delay.getString(R.string.action_on) + "|"));
        TextView state = (TextView) socket.findViewById(R.id.text_state);
        // While the countdown runs, the outlet stays off.
        assertEquals(socket.getString(R.string.text_socket_close), state.getText().toString());

        // The socket screen shows the outlet switched when the countdown ends, without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        assertEquals(socket.getString(R.string.text_socket_open), state.getText().toString());
        // Once the countdown is done, its row shows "no delay" again.
        assertTrue(Phone.texts(row), Phone.texts(row).contains("|" + delay.getString(R.string.text_no_delay) + "|"));
    }

    @Test
    public void aCycleTimerSetIsShownOnItsOutlet() {
        PlugCtrmainActivity socket = openSocket("Socket");
        tapFeature(socket, R.string.time_recyle);
        PlugCycleAlarmActivity cycles = next(PlugCycleAlarmActivity.class);
        ListView list = list(cycles);
        Phone.tapRow(list, "Socket");

        EditCycFourActivity form = next(EditCycFourActivity.class);
        ((CheckBox) form.findViewById(R.id.cb_mon)).setChecked(true);
        TimePicker start = (TimePicker) form.findViewById(R.id.tp_start);
        // The cycle runs on Mondays from 08:00 to 18:15, with 60 on and 120 off.
        start.setCurrentHour(8);
        start.setCurrentMinute(0);
        TimePicker end = (TimePicker) form.findViewById(R.id.tp_end);
        end.setCurrentHour(18);
        end.setCurrentMinute(15);
        ((EditText) form.findViewById(R.id.et_on_time)).setText("60");
        ((EditText) form.findViewById(R.id.et_off_time)).setText("120");
        form.findViewById(R.id.rightRL).performClick();
        idle();
        assertEquals(cycles.getString(R.string.text_cyc_set_ok), ShadowToast.getTextOfLatestToast());
        // The row shows the week prefix and the day, then the outlet name and the start and end
        // times, written with spaced colons as in "08 : 00".
        assertTrue(rows(list), rows(list).contains(cycles.getString(R.string.text_zhou)
                + cycles.getString(R.string.text_mon) + "|Socket|08 : 00|18 : 15|"));
    }

    @Test
    public void theHistoryListsTheSwitchingNewestFirst() {
        PlugCtrmainActivity socket = openSocket("Socket");
        // The outlet starts off, so the first tap switches it on and the second switches it off.
        socket.findViewById(R.id.btn_plug_switch).performClick();
        idle();
        socket.findViewById(R.id.btn_plug_switch).performClick();
        idle();
        tapFeature(socket, R.string.history);
        PlugCtrHistoryActivity history = next(PlugCtrHistoryActivity.class);
        String rows = rows(list(history));
        int off = rows.indexOf("|" + history.getString(R.string.action_off) + "|demo@example.com|Socket|");
        int on = rows.indexOf("|" + history.getString(R.string.action_on) + "|demo@example.com|Socket|");
        // Off was the later switch, so with newest first its row comes before the on row: off must
        // be found, and on must come after it.
        assertTrue(rows, off >= 0 && on > off);
    }

    @Test
    public void theEnergyShownIsWhatTheSocketUsedWhileOn() {
        PlugCtrmainActivity socket = openSocket("Power socket");
        socket.findViewById(R.id.btn_plug_switch).performClick();
        idle();
        // The clock moves one hour between switching on and switching off, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS);
        socket.findViewById(R.id.btn_plug_switch).performClick();
        idle();
        socket.findViewById(R.id.ll_power_detial_btn).performClick();
        PowerStatisticsAty stats = next(PowerStatisticsAty.class);
        // 60.0 W for an hour is 0.06 kWh.
        assertEquals(stats.getString(R.string.electro_detial) + "0.06",
                ((TextView) stats.findViewById(R.id.power_all)).getText().toString());
    }

    @Test
    public void anOutletNamedAndPushTurnedOffAreShownInTheSettings() {
        PropertySocket settings = openSettings("Power strip");
        TextView outletA = (TextView) settings.findViewById(R.id.text_socket_name_a);
        // An outlet that has never been named shows the not-set text, and its name dialog opens
        // empty.
        assertEquals(settings.getString(R.string.text_no_setting), outletA.getText().toString());
        settings.findViewById(R.id.socket_name_a).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edit);
        assertEquals("", name.getText().toString());
        name.setText("Lamp");
        // As with the other input dialogs here, negativeButton saves the name.
        dialog.findViewById(R.id.negativeButton).performClick();
        idle();
        assertEquals("Lamp", outletA.getText().toString());

        CheckBox push = (CheckBox) settings.findViewById(R.id.cb_switch);
        // Push starts on, and one tap turns it off, which a success toast confirms.
        assertTrue(push.isChecked());
        push.performClick();
        idle();
        assertFalse(push.isChecked());
        assertEquals(settings.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSocketsVersionCheckIsAnswered() {
        PropertySocket settings = openSettings("Socket");
        settings.findViewById(R.id.rl_version).performClick();
        idle();
        boolean answered = false;
        // Every broadcast the app sent is scanned, and the OR means any single
        // UPDATE_VERSION_NEWEST broadcast is enough.
        for (Intent sent : shadowOf(Phone.app()).getBroadcastIntents()) {
            answered |= "UPDATE_VERSION_NEWEST".equals(sent.getAction());
        }
        assertTrue(answered);
    }
}
