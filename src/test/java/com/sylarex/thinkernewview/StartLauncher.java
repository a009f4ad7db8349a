package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.app;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.gl.stub.EspTouchSocket;
import com.gl.stub.HubSlaveHandle;
import com.sylarex.thinkernewview.Activity.DialogActivity;
import com.sylarex.thinkernewview.Activity.FirstUseGuideAty;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.view.BaseGuigeView;

import cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): opens the app as the phone's launcher does and goes on as a user would,
 * through the splash, the first-use guide and the login, to the main screen and each of its tabs,
 * then arms the host and opens the front door, which raises the alarm popup.
 * Each screen's activity and visible texts are printed, and its picture saved in target/screens.
 * Not a test: surefire runs it only when named (mvn test -Dtest=StartLauncher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    private final File screens = new File("target/screens");
    private int shown;

    private void show(Activity activity, String what) throws IOException {
        show(activity.getWindow().getDecorView(), activity, what);
    }

    /** Shows screen, the window of activity or of a dialog it shows. */
    private void show(View screen, Activity activity, String what) throws IOException {
        idle();
        System.out.println("== " + activity.getClass().getName() + " " + what);
        System.out.println("   " + texts(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        screens.mkdirs();
        File file = new File(screens, String.format("%02d-%s%s.png", ++shown,
                activity.getClass().getSimpleName(), what.isEmpty() ? "" : "-" + what));
        FileOutputStream out = new FileOutputStream(file);
        try {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static View guide(View view) {
        if (view instanceof BaseGuigeView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = guide(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps away the first-visit guide overlays, one after another, as a user does. */
    private static void closeGuides(Activity activity) {
        for (int i = 0; i < 10; i++) {
            View guide = guide(activity.getWindow().getDecorView());
            if (guide == null) {
                return;
            }
            guide.performClick();
            idle();
        }
    }

    @Test
    public void start() throws Exception {
        CloudServer.start();
        EspTouchSocket.start();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity current = Phone.open(SplansAty.class, launch);
        show(current, "");
        MainActivity main = null;
        for (Intent next; (next = nextStarted()) != null; ) {
            String name = next.getComponent().getClassName();
            if (name.equals(MainActivity.class.getName())) {
                current = main = Phone.startMain(next);
            } else {
                current = Phone.open(Class.forName(name).asSubclass(Activity.class), next);
            }
            show(current, "");
            closeGuides(current);
            if (current instanceof FirstUseGuideAty) {
                Phone.enterApp(current);
            } else if (current instanceof MoreLoginAty) {
                Phone.logIn(current, "demo123");
            }
        }
        int[] tabs = {R.id.main_tab_device, R.id.main_tab_room, R.id.main_tab_scene, R.id.main_tab_security,
                R.id.main_tab_more};
        for (int tab : tabs) {
            RadioButton button = (RadioButton) main.findViewById(tab);
            button.performClick();
            show(main, button.getText().toString());
            closeGuides(main);
        }
        // The host is armed on the Security tab, then the front door opens: the hub raises the alarm.
        main.findViewById(R.id.main_tab_security).performClick();
        main.findViewById(R.id.isClose).performClick();
        idle();
        int host = GlobalVariable.mDeviceHandle.getGlDevList().get(0).getDevId();
        ((HubSlaveHandle) GlobalVariable.mSlaveHandle).trip(host, HubSlaveHandle.DOOR_ID);
        Activity popup = Phone.next(DialogActivity.class);
        show(ShadowDialog.getLatestDialog().getWindow().getDecorView(), popup, "alarm");
    }

    /** The next screen the app started, if any. */
    private Intent nextStarted() {
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }
}
