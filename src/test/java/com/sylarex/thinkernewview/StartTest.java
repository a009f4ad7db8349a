package com.sylarex.thinkernewview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.FirstUseGuideAty;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.Activity.SafeLockActivity;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.socket.SmartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

/** The launcher's path: splash, then the guide or the lock screen, then the main screen on the hub. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextIntent(Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started after " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Activity next(Class<? extends Activity> expected) {
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }

    /**
     * MainActivity starts and binds SmartService in onCreate; Android then creates the service
     * and hands its binder over, which Robolectric leaves to the test.
     */
    private MainActivity nextMain() {
        ServiceController<SmartService> service = Robolectric.buildService(SmartService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SmartService.class), service.get().onBind(null));
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, nextIntent(MainActivity.class)).create();
        service.create();
        main.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void splashLeadsThroughTheGuideToTheMainScreen() {
        Robolectric.buildActivity(SplansAty.class).setup();
        Activity guide = next(FirstUseGuideAty.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_page);
        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.go_into_app);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        MainActivity main = nextMain();
        assertTrue(MainActivity.mainIsOpen);
        assertNotNull(GlobalVariable.mSmartService);

        Activity login = next(MoreLoginAty.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(login.isFinishing());
        View screen = main.getWindow().getDecorView();
        String devices = texts(screen);
        assertTrue(devices, devices.contains("Devices|Rooms|Scenes|Security|More|"));
        assertTrue(devices, devices.contains("|Thinker|Local|") && devices.contains("|Socket|Local|"));
        String[] tabs = {"|Study|", "|Home|", "|Defence|", "|demo@example.com|"};
        int[] buttons = {R.id.main_tab_room, R.id.main_tab_scene, R.id.main_tab_security, R.id.main_tab_more};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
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
        Activity set = Robolectric.buildActivity(SafeLockActivity.class,
                new Intent(app, SafeLockActivity.class).putExtra("key", "isSetLockKey")).setup().get();
        typePin(set, "1234");
        typePin(set, "1234");
        assertTrue(set.isFinishing());
        app.getSharedPreferences("SylaRexXML", 0).edit()
                .putBoolean("GoInAppFirst", false).putBoolean("isopen", true).commit();

        Robolectric.buildActivity(SplansAty.class).setup();
        Activity lock = next(SafeLockActivity.class);
        typePin(lock, "4321");
        assertNull(shadowOf(app).getNextStartedActivity());
        typePin(lock, "1234");
        nextIntent(MainActivity.class);
    }
}
