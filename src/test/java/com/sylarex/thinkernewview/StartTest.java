/*
 * Drives the app under Robolectric from its splash screen: the first test goes through the guide
 * to the main screen, its login and its five tabs. The second test sets the app lock from the More
 * page, changes it and turns it off, restarting the app after each step to check what the lock
 * screen accepts. Both tests use Phone's shared helpers, and the @After hook calls Phone.closeApp
 * after every test.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.app;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static com.sylarex.thinkernewview.Phone.nextIntent;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.Activity.FirstUseGuideAty;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.Activity.SafeLockActivity;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher's path: splash, then the guide or the lock screen, then the main screen on the hub. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void closeApp() {
        Phone.closeApp();
    }

    @Test
    public void splashLeadsThroughTheGuideToTheMainScreen() {
        Phone.startSplash();
        Phone.enterApp(next(FirstUseGuideAty.class));
        MainActivity main = Phone.nextMain();
        // By the time the main screen is up, its static open flag is set and GlobalVariable holds
        // the hub service.
        assertTrue(MainActivity.mainIsOpen);
        assertNotNull(GlobalVariable.mSmartService);

        // A login screen opens over the main screen. A wrong password must leave it open with the
        // error toast, and the right one must finish it.
        Activity login = next(MoreLoginAty.class);
        Phone.logIn(login, "wrong12");
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.text_login_err), ShadowToast.getTextOfLatestToast());
        Phone.logIn(login, "demo123");
        assertTrue(login.isFinishing());
        View screen = main.getWindow().getDecorView();
        String devices = texts(screen);
        // The expected runs show each text followed by '|', so a host row reads as its name and
        // connection mode, as in '|Thinker|Local|'.
        assertTrue(devices, devices.contains("Devices|Rooms|Scenes|Security|More|"));
        assertTrue(devices, devices.contains("|Thinker|Local|") && devices.contains("|Socket|Local|"));
        // tabTexts[i] is a text that the tab behind buttons[i] shows, so the two arrays must keep
        // the same length and order: Rooms shows 'Study', Scenes 'Home', and so on.
        String[] tabTexts = {"|Study|", "|Home|", "|Disarm for now|", "|demo@example.com|"};
        int[] buttons = {R.id.main_tab_room, R.id.main_tab_scene, R.id.main_tab_security, R.id.main_tab_more};
        for (int i = 0; i < tabTexts.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            String shown = texts(screen);
            assertTrue(shown, shown.contains(tabTexts[i]));
        }
    }

    /**
     * Each character picks its key by c - '0', so '7' taps keyboard_seven; pin must hold digits
     * only, as any other character indexes outside the ten keys and throws.
     */
    private static void typePin(Activity lock, String pin) {
        int[] keys = {R.id.keyboard_zero, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three,
                R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six, R.id.keyboard_seven,
                R.id.keyboard_eight, R.id.keyboard_nine};
        for (char c : pin.toCharArray()) {
            lock.findViewById(keys[c - '0']).performClick();
        }
    }

    /** Taps the More page's app lock, and the choice given while it is on, types the PINs, and hands back the answer. */
    private static void appLock(MainActivity main, String choice, String... pins) {
        main.findViewById(R.id.main_tab_more).performClick();
        idle();
        Phone.tapRow((AdapterView<?>) main.findViewById(R.id.more_gridview), "App lock");
        // A null choice is for when the lock is off and the row opens the lock screen at once;
        // with the lock on, a dialog offers to change the code or to turn the lock off.
        if (choice != null) {
            Phone.tapInDialog(choice);
        }
        // The lock screen is opened from the intent the main screen sent, so its result can be
        // handed back against that same request.
        Intent asked = nextIntent(SafeLockActivity.class);
        Activity lock = Phone.open(SafeLockActivity.class, asked);
        for (String pin : pins) {
            typePin(lock, pin);
        }
        // The PINs given must complete the flow, so the lock screen has to be finishing after the
        // last one.
        assertTrue(lock.isFinishing());
        // The main screen gets the lock's result code with no data.
        shadowOf(main).receiveResult(asked, shadowOf(lock).getResultCode(), null);
    }

    /** Starts the app again; the lock screen, if it comes, refuses the PINs given but the last, which opens it. */
    private static MainActivity restart(String... pins) {
        Phone.closeApp();
        Phone.startSplash();
        if (pins.length > 0) {
            Activity lock = next(SafeLockActivity.class);
            for (String pin : pins) {
                // Nothing may have started before each PIN is typed, so every PIN but the last
                // must be refused; the last one lets the main screen start.
                assertNull(shadowOf(app()).getNextStartedActivity());
                typePin(lock, pin);
            }
        }
        MainActivity main = Phone.nextMain();
        Phone.logIn(next(MoreLoginAty.class), "demo123");
        return main;
    }

    @Test
    public void theAppLockIsSetChangedAndTurnedOffFromTheMorePage() {
        MainActivity main = Phone.loggedInMain();
        // Setting the lock asks for the new PIN twice.
        appLock(main, null, "1234", "1234");
        main = restart("1234");
        // Changing the PIN takes the old 1234, then the new 5678 twice. The restart after it tries
        // 1234 first, which must now be refused, and then 5678.
        appLock(main, main.getString(R.string.dialog_ModifySecurityCode), "1234", "5678", "5678");
        main = restart("1234", "5678");
        // Turning the lock off takes the current PIN. The restart with no PINs then reaches the
        // main screen without a lock screen.
        appLock(main, main.getString(R.string.close_safelock), "5678");
        restart();
    }
}
