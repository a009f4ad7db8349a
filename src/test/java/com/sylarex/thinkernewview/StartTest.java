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
        assertTrue(MainActivity.mainIsOpen);
        assertNotNull(GlobalVariable.mSmartService);

        Activity login = next(MoreLoginAty.class);
        Phone.logIn(login, "wrong12");
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.text_login_err), ShadowToast.getTextOfLatestToast());
        Phone.logIn(login, "demo123");
        assertTrue(login.isFinishing());
        View screen = main.getWindow().getDecorView();
        String devices = texts(screen);
        assertTrue(devices, devices.contains("Devices|Rooms|Scenes|Security|More|"));
        assertTrue(devices, devices.contains("|Thinker|Local|") && devices.contains("|Socket|Local|"));
        String[] tabs = {"|Study|", "|Home|", "|Disarm for now|", "|demo@example.com|"};
        int[] buttons = {R.id.main_tab_room, R.id.main_tab_scene, R.id.main_tab_security, R.id.main_tab_more};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            String shown = texts(screen);
            assertTrue(shown, shown.contains(tabs[i]));
        }
    }

    private void typePin(Activity lock, String pin) {
        int[] keys = {R.id.keyboard_zero, R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three,
                R.id.keyboard_four};
        for (char c : pin.toCharArray()) {
            lock.findViewById(keys[c - '0']).performClick();
        }
    }

    @Test
    public void theLockScreenComesFirstWhenThePinIsOn() {
        Activity set = Phone.open(SafeLockActivity.class,
                new Intent(app(), SafeLockActivity.class).putExtra("key", "isSetLockKey"));
        typePin(set, "1234");
        typePin(set, "1234");
        assertTrue(set.isFinishing());
        app().getSharedPreferences("SylaRexXML", 0).edit()
                .putBoolean("GoInAppFirst", false).putBoolean("isopen", true).commit();

        Phone.startSplash();
        Activity lock = next(SafeLockActivity.class);
        typePin(lock, "4321");
        assertNull(shadowOf(app()).getNextStartedActivity());
        typePin(lock, "1234");
        nextIntent(MainActivity.class);
    }
}
