/*
 * Drives the whole app under Robolectric through the Phone helper: starting screens, finding a
 * fragment's view by class, tapping, idling the main looper, and taking the next started activity.
 * SMS codes are read back from the HubUserHandle stub that stands in as the user handle. Tests
 * that talk to CloudServer poll with short sleeps, because the app makes those requests off the
 * main thread. Several tests register the same number and log in with it, and the app is closed
 * after each test.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.tap;
import static com.sylarex.thinkernewview.Phone.page;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.stub.HubUserHandle;
import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.AboutUsAty;
import com.sylarex.thinkernewview.Activity.AccreditAty;
import com.sylarex.thinkernewview.Activity.BackUpAty;
import com.sylarex.thinkernewview.Activity.DataShareActivity;
import com.sylarex.thinkernewview.Activity.FeedbackAty;
import com.sylarex.thinkernewview.Activity.ForgetPWDAty;
import com.sylarex.thinkernewview.Activity.HistoryActivity;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.Activity.MoreRegisterAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.ConfirmPwdFrg;
import com.sylarex.thinkernewview.fragment.FindPWDChooseFrg;
import com.sylarex.thinkernewview.fragment.FindPhonePWDFrg;
import com.sylarex.thinkernewview.fragment.InputPhoneNumber;
import com.sylarex.thinkernewview.fragment.InputSMSFrg;
import com.sylarex.thinkernewview.fragment.PushHistryFragment;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Account jobs (register, change the password), the message history, backups and the More page's pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Registered by several tests, each of which expects it to be free when the test begins.
     */
    private static final String PHONE = "13812345678";

    @After
    public void closeApp() {
        // JUnit runs this after every test, whether it passed or failed.
        Phone.closeApp();
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The code in the last SMS the cloud sent to this number, as the user reads it off the phone. */
    private static String smsCode(String phone) {
        // The cast requires the stub to be the installed user handle; anything else fails with
        // ClassCastException.
        String sms = ((HubUserHandle) GlobalVariable.mUserHandle).lastMessageTo(phone);
        // Takes the first run of six digits; a longer digit run yields its first six.
        Matcher code = Pattern.compile("\\d{6}").matcher(sms);
        // The message is the failure text, so an SMS without a code is shown in the report.
        assertTrue(sms, code.find());
        return code.group();
    }

    /** Registers phone with password from the login screen's register link; back on the login screen. */
    private static void register(Activity login, String phone, String password) {
        login.findViewById(R.id.tv_register).performClick();
        Activity register = next(MoreRegisterAty.class);
        View number = page(register, InputPhoneNumber.class);
        type(number, R.id.user, phone);
        tap(number, R.id.next);
        View sms = page(register, InputSMSFrg.class);
        tap(sms, R.id.rl_code);
        // The toast confirms that a code was sent, before the test reads it from the stub.
        assertEquals(register.getString(R.string.text_please_look_msg_get_code), ShadowToast.getTextOfLatestToast());
        type(sms, R.id.code_text, smsCode(phone));
        tap(sms, R.id.next);
        View confirm = page(register, ConfirmPwdFrg.class);
        type(confirm, R.id.psw, password);
        type(confirm, R.id.psw_again, password);
        tap(confirm, R.id.next);
        // Confirming the password finishes the register screen, which returns to the login screen.
        assertTrue(register.isFinishing());
    }

    /** The main screen past the first run, the login screen opening on it. */
    private static MainActivity mainAtLogin() {
        // Written with commit before the splash starts, so the preference is already stored when
        // the splash runs.
        Phone.app().getSharedPreferences("SylaRexXML", 0).edit().putBoolean("GoInAppFirst", false).commit();
        Phone.startSplash();
        return Phone.nextMain();
    }

    /** The main screen's More tab, which shows the account logged in. */
    private static String moreTabUser(MainActivity main) {
        main.findViewById(R.id.main_tab_more).performClick();
        // Lets work posted by the tab switch run before the user name is read.
        idle();
        return ((TextView) main.findViewById(R.id.tv_username)).getText().toString();
    }

    @Test
    public void aNewAccountRegisteredWithAnSmsCodeCanLogIn() {
        MainActivity main = mainAtLogin();
        Activity login = next(MoreLoginAty.class);
        register(login, PHONE, "secret1");

        Phone.logIn(login, PHONE, "secret1");
        // The login screen finishes only on a successful login.
        assertTrue(login.isFinishing());
        assertEquals(PHONE, moreTabUser(main));
    }

    @Test
    public void registeringRefusesAWrongCodeAndATakenNumber() {
        mainAtLogin();
        Activity login = next(MoreLoginAty.class);
        login.findViewById(R.id.tv_register).performClick();
        Activity register = next(MoreRegisterAty.class);
        View number = page(register, InputPhoneNumber.class);
        type(number, R.id.user, PHONE);
        tap(number, R.id.next);
        View sms = page(register, InputSMSFrg.class);
        tap(sms, R.id.rl_code);
        String code = smsCode(PHONE);
        // Picks a code sure to differ from the real one: 654321 if the real code is 123456,
        // otherwise 123456.
        type(sms, R.id.code_text, code.equals("123456") ? "654321" : "123456");
        tap(sms, R.id.next);
        assertEquals(register.getString(R.string.text_code_err), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // The wrong code leaves the register screen open; finishing it and idling returns to the
        // login screen.
        register.finish();
        idle();

        register(login, PHONE, "secret1");
        login.findViewById(R.id.tv_register).performClick();
        register = next(MoreRegisterAty.class);
        number = page(register, InputPhoneNumber.class);
        type(number, R.id.user, PHONE);
        tap(number, R.id.next);
        tap(page(register, InputSMSFrg.class), R.id.rl_code);
        // The taken number is refused as soon as a code is requested, so no SMS step follows.
        assertEquals(register.getString(R.string.text_phone_already_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangedPasswordReplacesTheOldOne() {
        MainActivity main = mainAtLogin();
        Activity login = next(MoreLoginAty.class);
        register(login, PHONE, "secret1");
        Phone.logIn(login, PHONE, "secret1");
        moreTabUser(main);

        main.findViewById(R.id.btn_pass_change).performClick();
        Activity change = next(ForgetPWDAty.class);
        // The password change goes through the phone branch of the forgot-password flow.
        tap(page(change, FindPWDChooseFrg.class), R.id.text_phone_user);
        View phone = page(change, FindPhonePWDFrg.class);
        type(phone, R.id.telephone_number, PHONE);
        tap(phone, R.id.getcode);
        type(phone, R.id.code, smsCode(PHONE));
        tap(phone, R.id.next);
        View confirm = page(change, ConfirmPwdFrg.class);
        type(confirm, R.id.psw, "secret2");
        type(confirm, R.id.psw_again, "secret2");
        tap(confirm, R.id.next);
        assertEquals(change.getString(R.string.text_change_psw_success), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // After the change, the API session is no longer logged in.
        assertFalse(GlobalVariable.mSmartService.mApi.hasLogin());

        main.findViewById(R.id.btn_logout).performClick();
        login = next(MoreLoginAty.class);
        // The old password must now fail with the login-error toast, and the new one must succeed.
        Phone.logIn(login, PHONE, "secret1");
        assertEquals(login.getString(R.string.text_login_err), ShadowToast.getTextOfLatestToast());
        Phone.logIn(login, PHONE, "secret2");
        assertTrue(login.isFinishing());
        assertEquals(PHONE, moreTabUser(main));
    }

    /** Opens the entry of the More tab's grid that shows this title. */
    private static void openMore(MainActivity main, String title) {
        main.findViewById(R.id.main_tab_more).performClick();
        idle();
        Phone.tapRow((AdapterView<?>) main.findViewById(R.id.more_gridview), title);
    }

    /** Lets the app's requests to the cloud, made off the main thread, finish until view shows text. */
    private static void waitForText(View view, String text) throws InterruptedException {
        // Up to 50 rounds of 100ms, about five seconds. The sleep lets background requests
        // progress, and idle delivers what they post.
        for (int i = 0; i < 50 && !Phone.texts(view).contains(text); i++) {
            Thread.sleep(100);
            idle();
        }
        // The view's texts are the failure message, so a timeout shows what was on screen.
        assertTrue(Phone.texts(view), Phone.texts(view).contains(text));
    }

    private static void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Asks the cloud's message service, as the app does, for the first page of the account's push messages. */
    private static String pushMessages() throws IOException {
        // Posts the same form to the cloud's message endpoint directly, bypassing the app's UI.
        HttpURLConnection c = (HttpURLConnection) new URL("http://home.partner.example/multi/msg/corp/fetch_alert.php")
                .openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("username=demo@example.com&session="
                + MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession())
                + "&page=1&amount=20").getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        try {
            // The "\A" delimiter reads the whole body as one token; an empty body makes next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    @Test
    public void aHostChangeTheAppReportsIsListedInTheHistoryAndMarkedRead() throws Exception {
        CloudServer.start();
        MainActivity main = Phone.loggedInMain();
        ListView hosts = (ListView) main.findViewById(R.id.device_list);
        hosts.getChildAt(0).findViewById(R.id.come_from).performClick();
        Activity host = next(com.sylarex.thinkernewview.Activity.SylarexItemAty.class);
        host.findViewById(R.id.host_name_all).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit)).setText("Hall host");
        rename.findViewById(R.id.negativeButton).performClick();
        idle();
        host.finish();
        // The expected history entry is built from the host's device md5.
        String notice = "Device " + MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5) + " was changed";

        openMore(main, "History");
        Activity history = next(HistoryActivity.class);
        waitForText(page(history, PushHistryFragment.class), notice);
        // Polls the service, one fresh request per round for up to about five seconds, until no
        // message is left unread.
        for (int i = 0; i < 50 && pushMessages().contains("\"isread\":\"0\""); i++) {
            Thread.sleep(100);
        }
        assertTrue(pushMessages().contains(notice));
        assertFalse(pushMessages().contains("\"isread\":\"0\""));
    }

    @Test
    public void aCloudBackupSharedWithAnotherAccountIsListedForIt() throws Exception {
        CloudServer.start();
        MainActivity main = Phone.loggedInMain();
        openMore(main, "Backup");
        Activity backup = next(BackUpAty.class);
        backup.findViewById(R.id.rl_cloud_backup).performClick();
        waitForToast(backup.getString(R.string.text_remote_backup_success));

        backup.findViewById(R.id.rl_data_share).performClick();
        Activity share = next(DataShareActivity.class);
        ((EditText) share.findViewById(R.id.ed_share_num)).setText(PHONE);
        share.findViewById(R.id.click_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Clears the earlier identical success toast, so waitForToast waits for the share's own
        // toast.
        ShadowToast.reset();
        waitForToast(share.getString(R.string.text_remote_backup_success));
        share.finish();
        backup.finish();

        main.findViewById(R.id.btn_logout).performClick();
        Activity login = next(MoreLoginAty.class);
        register(login, PHONE, "secret1");
        // The new account logs in and must see the backup shared by the first account.
        Phone.logIn(login, PHONE, "secret1");
        openMore(main, "Backup");
        next(BackUpAty.class).findViewById(R.id.rl_data_share).performClick();
        share = next(DataShareActivity.class);
        waitForText(share.findViewById(R.id.share_list), "demo@example.com");
    }

    @Test
    public void feedbackShowsTheCloudPageAndAboutTheVersion() {
        MainActivity main = Phone.loggedInMain();
        openMore(main, "Feedback");
        WebView page = (WebView) next(FeedbackAty.class).findViewById(R.id.webview);
        // Checks the URL the feedback WebView last loaded.
        assertEquals("http://www.vendor.example/found/feedbak/android/", shadowOf(page).getLastLoadedUrl());

        openMore(main, "About");
        Activity about = next(AboutUsAty.class);
        // The version label is the version string plus " 1.0".
        assertEquals(about.getString(R.string.text_version) + " 1.0",
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void aKnownWorkOrderGrantsTheOperationRights() {
        Phone.loggedInMain();
        // Nothing in the app opens this screen: it is started as the phone's host starts a screen.
        Activity accredit = Phone.open(AccreditAty.class, new Intent(Phone.app(), AccreditAty.class));
        type(accredit.getWindow().getDecorView(), R.id.telephone_number, "13000000000");
        type(accredit.getWindow().getDecorView(), R.id.work_order, "WO0000");
        tap(accredit.getWindow().getDecorView(), R.id.btn_accredit);
        assertEquals("工单号不存在", ShadowToast.getTextOfLatestToast());
        // The first work-order number is refused and the screen stays open.
        assertFalse(accredit.isFinishing());

        type(accredit.getWindow().getDecorView(), R.id.work_order, "WO20170914001");
        tap(accredit.getWindow().getDecorView(), R.id.btn_accredit);
        // The second number is accepted, and the screen finishes.
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(accredit.isFinishing());
    }
}
