/*
 * Four Robolectric tests that each start the app logged in through Phone.loggedInMain, drive one
 * tab of the main screen, then check what the user sees and, where possible, the state kept in
 * GlobalVariable. Each tap is followed by idle, or by a Phone helper that idles, so the main
 * looper delivers posted work and the hub's answers before anything is asserted. Phone holds the
 * open screens and bound service in static fields, which closeApp clears after every test.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.Activity.PlugCtrmainActivity;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs that start from the main screen's tabs, run against the stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @After
    public void closeApp() {
        // Without this teardown the next test would find this test's screens still open and its
        // first tap could be ignored.
        Phone.closeApp();
    }

    @Test
    public void aSocketSwitchedOnShowsOnAndItsPower() {
        MainActivity main = Phone.loggedInMain();
        Phone.tapRow((ListView) main.findViewById(R.id.socket_list), "Socket");
        PlugCtrmainActivity socket = next(PlugCtrmainActivity.class);
        TextView state = (TextView) socket.findViewById(R.id.text_state);
        // A freshly opened socket screen shows the closed state.
        assertEquals(socket.getString(R.string.text_socket_close), state.getText().toString());

        socket.findViewById(R.id.btn_plug_switch).performClick();
        idle();
        assertEquals(socket.getString(R.string.text_socket_open), state.getText().toString());
        // Checks the app's own record of the first outlet, not just the label.
        assertTrue(GlobalVariable.mPlugHandle.getPlugState(GlobalVariable.mDeviceHost.mDevId).getPlugOneState());
    }

    @Test
    public void armingTheHostShowsItArmed() {
        MainActivity main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_security).performClick();
        idle();
        View arm = main.findViewById(R.id.isClose);
        arm.performClick();
        idle();
        assertEquals(main.getString(R.string.text_setting_success), ShadowToast.getTextOfLatestToast());
        // Once armed, the arm button hides and the gif takes its place; tapping the gif below
        // restores the button.
        assertEquals(View.GONE, arm.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gif).getVisibility());

        main.findViewById(R.id.gif).performClick();
        idle();
        assertEquals(View.VISIBLE, arm.getVisibility());
    }

    @Test
    public void tappingASceneRunsIt() {
        MainActivity main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_scene).performClick();
        idle();
        Phone.tapRow((AdapterView<?>) main.findViewById(R.id.dragGridView), "Home");
        // tapRow has already idled, so this toast comes from the hub's answer.
        assertEquals(main.getString(R.string.text_send_data_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutClearsTheUserAndOpensTheLogin() {
        MainActivity main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_more).performClick();
        idle();
        TextView user = (TextView) main.findViewById(R.id.tv_username);
        assertEquals("demo@example.com", user.getText().toString());
        main.findViewById(R.id.btn_logout).performClick();
        // Fails unless logout started the login screen; the old username view is still read from
        // main.
        next(MoreLoginAty.class);
        assertEquals("", user.getText().toString());
        assertFalse(GlobalVariable.mSmartService.mApi.hasLogin());
    }
}
