package com.sylarex.thinkernewview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.sylarex.thinkernewview.socket.SmartService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

/** What the phone does around the app under Robolectric: runs its looper, opens the screens it starts, taps. */
final class Phone {

    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run, delayed posts and the hub's answers included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    static Intent nextIntent(Class<? extends Activity> expected) {
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T next(Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }

    /**
     * MainActivity starts and binds SmartService in onCreate; Android then creates the service
     * and hands its binder over, which Robolectric leaves to the caller.
     */
    static MainActivity nextMain() {
        return startMain(nextIntent(MainActivity.class));
    }

    static MainActivity startMain(Intent intent) {
        ServiceController<SmartService> service = Robolectric.buildService(SmartService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), SmartService.class), service.get().onBind(null));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).create();
        service.create();
        main.start().postCreate(null).resume().visible();
        idle();
        return main.get();
    }

    /** Pages the first-use guide to its last page and taps the button shown there. */
    static void enterApp(Activity guide) {
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_page);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.go_into_app);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
    }

    /** Types the hub's account with this password on the login screen and logs in. */
    static void logIn(Activity login, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
    }

    /** The texts the user sees, in layout order, each followed by "|". */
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
}
