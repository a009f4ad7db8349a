/*
 * Drives the native SDK through its Java bindings inside Robolectric. The test loads the library,
 * creates an Api with Android-backed loop and thread launchers, registers a user observer, and
 * logs in. It then checks that responses are queued, not delivered during the call. Once the main
 * looper runs, they arrive on that looper's thread, in order. The answers list is the only shared
 * state between the observer and the assertions.
 */
package com.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The native SDK is reached as the app reaches it: its library, createApi, and answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    static {
        // Runs once, when the class initialises, so the native methods are bound before any test
        // calls them; a missing library fails the whole class.
        System.loadLibrary("mx3_android");
    }

    /**
     * An instance field, so each test method starts with an empty list, since JUnit makes a new
     * instance per test.
     */
    private final ArrayList<String> answers = new ArrayList<>();

    private void answered(String what) {
        // Fails the test if any response comes from a thread other than the main looper's.
        assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
        answers.add(what);
    }

    @Test
    public void createApiAnswersLoginOnTheMainLooper() {
        // Three separate launcher instances are passed, and each enum argument is that enum's
        // first constant.
        Api api = Api.createApi("/tmp", new AndroidEventLoop(), new AndroidThreadLauncher(),
                new AndroidThreadLauncher(), new AndroidThreadLauncher(), null, (short) 0, (short) 0,
                true, false, CompanyType.values()[0]);
        assertNotNull(api);
        GlUserHandle user = api.observerUserHandle();
        // Only two callbacks record anything; the rest are empty, so other responses are ignored
        // and not counted.
        user.init(new GlUserHandleObserver() {
            public void onUserGetVcResponse(GetVerifycodeState state) { }
            public void onUserVerifyPasswdvcResponse(UserVerifyPasswdvcAckInfo ackInfo) { }
            public void onUserRegisterResponse(RegisterState state) { }
            public void userNeedGoLoginPage() { answered("login page"); }
            public void onUserLoginJuantaiResponse(byte result) { }
            // Records the status enum constant's name, which is compared as text below.
            public void onUserLoginResponse(UserLoginAckInfo ackInfo) { answered(ackInfo.mStatus.name()); }
            public void onUserLogoutResponse(UserOperateCommonState state) { }
            public void onUserResetPaaswdResponse(UserOperateCommonState state) { }
            public void onGetDevOperationAuthorityResponse(OperationAuthorityStatus state, byte allow, byte factory) { }
            public void onUserGetUserLevel(UserLevelInfo userLevelInfo) { }
            public void voiceAlarmSwitchResponse(byte action, boolean isOpen, byte result) { }
            public void voiceAlarmBalanceResponse(boolean check, byte result, byte type, int rest, int pay) { }
            public void voiceAlarmDevPhoneActionResponse(boolean isAdd, byte result) { }
            public void voiceAlarmDevPhoneGetResponse(byte result, ArrayList<String> phones) { }
            public void voiceAlarmDevSwitchResponse(boolean isCheck, boolean setAlarm, byte result) { }
        });
        LoginInfo info = new LoginInfo("demo@example.com", "demo123", "", "", PhoneSystemType.values()[0],
                CompanyType.values()[0], true, "1.0", "", "", "", "", "");
        // userLogin returns 0 straight away; the responses themselves come later.
        assertEquals(0, user.userLogin(info));
        // The list is still empty because the responses wait in the main looper's queue, which
        // Robolectric has not yet run.
        assertTrue("answers wait for the main looper", answers.isEmpty());

        // Runs every task queued on the main looper, which delivers the responses.
        shadowOf(Looper.getMainLooper()).idle();
        // ArrayList.toString gives "[a, b]", so this checks both the responses and their order:
        // the login-page call comes first.
        assertEquals("[login page, LG_STATE_OK]", answers.toString());
        assertTrue(api.hasLogin());
    }
}
