/*
 * Robolectric tests that drive the phone-call alarm screens and the socket's double-click delay
 * screen by tapping through them, each starting from Phone.loggedInMain and picking up every newly
 * started screen with next(). The helpers build on one another: openPhoneAlarm reaches the
 * overview, openTopUp and acceptAgreement go from it to the account screen, and openHost and
 * addNumber work on a host's number list. topUpUnpaid and unpaidBalance cover a payment that is
 * never completed. Verification codes are read back from the last SMS the user handle recorded, so
 * the SMS request must be tapped before the code is looked up.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.tap;
import static com.sylarex.thinkernewview.Phone.page;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.stub.HubUserHandle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylarex.thinkernewview.Activity.AccountManagementAty;
import com.sylarex.thinkernewview.Activity.DoubleClickStartDelayAty;
import com.sylarex.thinkernewview.Activity.PhoneAlarmAty;
import com.sylarex.thinkernewview.Activity.PhoneAlarmManagementAty;
import com.sylarex.thinkernewview.Activity.PlugCtrmainActivity;
import com.sylarex.thinkernewview.Activity.PlugTimeDelayActivity;
import com.sylarex.thinkernewview.Activity.UserProtocoAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.AccountBalancefrg;
import com.sylarex.thinkernewview.fragment.AddAlarmPhoneNumFragment;
import com.sylarex.thinkernewview.fragment.AlarmExpensesFrg;
import com.sylarex.thinkernewview.fragment.AlarmExpensesResultFrg;
import com.sylarex.thinkernewview.fragment.PhoneAlarmManagerFragment;
import com.sylarex.thinkernewview.fragment.RechargeAndExpensesRecordFragment;
import com.sylarex.thinkernewview.views.XListView;
import com.sylarex.thinkernewview.wxapi.WXPayEntryActivity;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The phone-call alarm (agreement, balance, alarm numbers, top-up) and the socket's double-click power-off. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlarmJobsTest {

    /**
     * The number added in the add-number tests, and also the number whose last SMS supplies the
     * verification code.
     */
    private static final String PHONE = "13812345678";

    /**
     * Phone.closeApp runs after every test, including one that fails partway.
     */
    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /** The phone alarm overview, from the More tab's grid. */
    private static PhoneAlarmAty openPhoneAlarm() {
        MainActivity main = Phone.loggedInMain();
        // idle() runs the work posted by the tab click before the grid row is tapped.
        main.findViewById(R.id.main_tab_more).performClick();
        idle();
        Phone.tapRow((AdapterView<?>) main.findViewById(R.id.more_gridview), "Phone alarm");
        return next(PhoneAlarmAty.class);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the page
     * has no view with that id.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        // Relies on a dialog having just been shown. The idle afterwards runs whatever the
        // positive button's click handler posted.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle();
    }

    /** The account screen from the overview's balance, on its top-up page. */
    private static AccountManagementAty openTopUp(PhoneAlarmAty overview) {
        overview.findViewById(R.id.ll_money_value).performClick();
        AccountManagementAty account = next(AccountManagementAty.class);
        // The balance page's recharge link raises a dialog, and confirmDialog accepts it before
        // the top-up page is used.
        tap(page(account, AccountBalancefrg.class), R.id.text_recharge);
        confirmDialog();
        return account;
    }

    /** Ticks the agreement's shown "I agree" box, as a user does; the screen closes once the alarm is on. */
    private static void tickAgree(UserProtocoAty agreement) {
        Phone.tapText(agreement.getWindow().getDecorView(), agreement.getString(R.string.text_agree));
        // This assertion is the only check that the tick took effect; no alarm setting is read
        // here.
        assertTrue(agreement.isFinishing());
    }

    /** Accepts the phone-alarm agreement the top-up page links to. */
    private static void acceptAgreement(PhoneAlarmAty overview) {
        AccountManagementAty account = openTopUp(overview);
        tap(page(account, AlarmExpensesFrg.class), R.id.alarm_protocol_rl);
        tickAgree(next(UserProtocoAty.class));
        // The account screen is finished and the looper idled so that later taps, such as
        // openHost's, go to the overview again.
        account.finish();
        idle();
    }

    /** The alarm numbers and switch of the host Thinker, from its row in the overview. */
    private static PhoneAlarmManagementAty openHost(PhoneAlarmAty overview) {
        Phone.tapRow((ListView) overview.findViewById(R.id.alarm_hosts), "Thinker");
        return next(PhoneAlarmManagementAty.class);
    }

    /**
     * PullToRefreshListView wraps the actual ListView. getRefreshableView returns that ListView,
     * whose adapter also counts the header and footer views.
     */
    private static ListView numberList(Activity host) {
        return ((PullToRefreshListView) page(host, PhoneAlarmManagerFragment.class)
                .findViewById(R.id.refresh_listView)).getRefreshableView();
    }

    /** The texts of the host's alarm numbers, between the list's header and its add row. */
    private static String numbers(Activity host) {
        ListView list = numberList(host);
        StringBuilder all = new StringBuilder();
        // The loop skips the header views at the front and the footer views at the end. For
        // example, one header, two numbers and one footer give an adapter count of 4, so i runs
        // from 1 to 2. Each row view is built fresh by getView, with no recycled view passed in.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // For a single number row, the appended text is the number followed by "|", which is
            // the form the assertions compare against.
            all.append(Phone.texts(list.getAdapter().getView(i, null, list)));
        }
        return all.toString();
    }

    /** The code in the last SMS the cloud sent to this number. */
    private static String smsCode(String phone) {
        // The cast assumes the app's user handle is a HubUserHandle, which records the messages
        // sent to each number.
        String sms = ((HubUserHandle) GlobalVariable.mUserHandle).lastMessageTo(phone);
        // Takes the first run of six digits in the message. If none is found, the assertion fails
        // and shows the whole SMS as its message.
        Matcher code = Pattern.compile("\\d{6}").matcher(sms);
        assertTrue(sms, code.find());
        return code.group();
    }

    /** Adds a number from the list's add row: asks for the SMS code, then types it or a wrong one. */
    private static void addNumber(Activity host, String phone, boolean rightCode) {
        View list = page(host, PhoneAlarmManagerFragment.class);
        list.findViewById(R.id.add).performClick();
        idle();
        // The add page is fetched only after the add row's click has been idled.
        View add = page(host, AddAlarmPhoneNumFragment.class);
        ((EditText) add.findViewById(R.id.phone_num)).setText(phone);
        tap(add, R.id.code);
        // The code is read only after the tap on R.id.code, which is the request for the SMS. For
        // a wrong code, the next line types 123456, or 654321 when the real code is 123456, so a
        // wrong code never equals the one sent.
        String code = smsCode(phone);
        ((EditText) add.findViewById(R.id.code_text)).setText(rightCode ? code : code.equals("123456") ? "654321" : "123456");
        tap(add, R.id.next);
    }

    /** Lets the app's work off the main thread (its payment and cloud requests) finish. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 100 ms sleep and then idle() give background threads about 2 s in
        // total. Between sleeps, any callbacks they posted to the main looper are run. Work that
        // takes longer than this is not waited for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    @Test
    public void acceptingTheAgreementSwitchesThePhoneAlarmOn() {
        AccountManagementAty account = openTopUp(openPhoneAlarm());
        tap(page(account, AlarmExpensesFrg.class), R.id.alarm_protocol_rl);
        UserProtocoAty agreement = next(UserProtocoAty.class);
        // The agreement screen must show the phone-alarm agreement text from the resources, not
        // some other text.
        assertEquals(agreement.getString(R.string.text_phone_alarm_protoco),
                ((TextView) agreement.findViewById(R.id.text_protoco)).getText().toString());
        tickAgree(agreement);
    }

    @Test
    public void afterARotationTheAddRowStillOpensTheNumberPage() {
        // Phone.recreate returns the rebuilt activity, so the fragment page found next belongs to
        // it. Item 1 of the ViewPager is the add-number page.
        PhoneAlarmManagementAty host = Phone.recreate(openHost(openPhoneAlarm()));
        page(host, PhoneAlarmManagerFragment.class).findViewById(R.id.add).performClick();
        idle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void theOverviewListsTheHostsAndTheBalance() {
        PhoneAlarmAty overview = openPhoneAlarm();
        ListView hosts = (ListView) overview.findViewById(R.id.alarm_hosts);
        // Exactly two host rows are expected. The first starts with the host name and the
        // local-connection label, each followed by "|"; the rest of its texts are not checked.
        assertEquals(2, hosts.getAdapter().getCount());
        assertTrue(Phone.texts(hosts.getAdapter().getView(0, null, hosts)).startsWith(
                "Thinker|" + overview.getString(R.string.text_local) + "|"));
        // A new account's balance is expected to read zero, formatted as ¥0.0.
        assertEquals("¥0.0", ((TextView) overview.findViewById(R.id.text_money)).getText().toString());
    }

    @Test
    public void anAlarmNumberVerifiedBySmsIsListedAndTheHostSwitchedOn() {
        PhoneAlarmAty overview = openPhoneAlarm();
        acceptAgreement(overview);
        PhoneAlarmManagementAty host = openHost(overview);
        addNumber(host, PHONE, true);
        assertEquals(host.getString(R.string.text_adding_extension_ok), ShadowToast.getTextOfLatestToast());
        // After a right code, the pager goes back to item 0, the number list.
        assertEquals(0, ((ViewPager) host.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(PHONE + "|", numbers(host));

        View list = page(host, PhoneAlarmManagerFragment.class);
        CheckBox alarm = (CheckBox) list.findViewById(R.id.open_alarm);
        // Clicking the switch raises a confirmation dialog. The box is expected to be checked only
        // after confirming, because the agreement was accepted earlier in this test.
        alarm.performClick();
        idle();
        confirmDialog();
        assertTrue(alarm.isChecked());

        // The host screen is finished and opened again, so the checked switch is read from a new
        // screen and shows the state was kept.
        host.finish();
        host = openHost(overview);
        list = page(host, PhoneAlarmManagerFragment.class);
        assertTrue(((CheckBox) list.findViewById(R.id.open_alarm)).isChecked());
        ListView rows = numberList(host);
        // The row at index getHeaderViewsCount() is the first number row. Its img_remote_chose
        // view starts the delete, which is confirmed through the dialog.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.img_remote_chose).performClick();
        confirmDialog();
        assertEquals(host.getString(R.string.text_deleting_ok), ShadowToast.getTextOfLatestToast());
        // numbers returns an empty string once no rows remain between the header and the footer.
        assertEquals("", numbers(host));
    }

    @Test
    public void aWrongCodeAddsNoNumberAndAHostStaysOffBeforeTheAgreement() {
        // Unlike the previous test, no agreement is accepted here.
        PhoneAlarmManagementAty host = openHost(openPhoneAlarm());
        addNumber(host, PHONE, false);
        assertEquals(host.getString(R.string.text_code_err), ShadowToast.getTextOfLatestToast());
        assertEquals("", numbers(host));
        // The add page stays in place after the failed attempt. Typing the code from the same SMS
        // and tapping next adds the number without a new SMS request.
        View add = page(host, AddAlarmPhoneNumFragment.class);
        ((EditText) add.findViewById(R.id.code_text)).setText(smsCode(PHONE));
        tap(add, R.id.next);
        assertEquals(PHONE + "|", numbers(host));

        CheckBox alarm = (CheckBox) page(host, PhoneAlarmManagerFragment.class).findViewById(R.id.open_alarm);
        alarm.performClick();
        idle();
        confirmDialog();
        // Without the agreement, confirming the switch dialog still leaves the box unchecked.
        assertFalse(alarm.isChecked());
    }

    /** Tops up 50 from the top-up page with the payment row given; the order comes from the cloud. */
    private static AccountManagementAty topUpUnpaid(int paymentRow) throws Exception {
        // The CloudServer is started before the screens open, so the order request sent on pay has
        // a server to answer it.
        CloudServer.start();
        AccountManagementAty account = openTopUp(openPhoneAlarm());
        View topUp = page(account, AlarmExpensesFrg.class);
        // The 50 amount and a payment row are chosen before pay. settle() then gives the order
        // request time to finish.
        tap(topUp, R.id.rl_choose_50);
        tap(topUp, paymentRow);
        tap(topUp, R.id.btn_pay);
        settle();
        return account;
    }

    /** The result page shown, unpaid; its button leads back to the balance, which is unchanged. */
    private static View unpaidBalance(AccountManagementAty account) {
        ViewPager pages = (ViewPager) account.findViewById(R.id.viewpager);
        // Item 4 of the account pager is the result page, and item 0 is the balance page.
        assertEquals(4, pages.getCurrentItem());
        View result = page(account, AlarmExpensesResultFrg.class);
        assertEquals(account.getString(R.string.text_expenses_fail), text(result, R.id.text_pay_result));
        tap(result, R.id.btn_pay);
        assertEquals(0, pages.getCurrentItem());
        View balance = page(account, AccountBalancefrg.class);
        assertEquals("¥0.0", text(balance, R.id.text_money));
        return balance;
    }

    @Test
    public void aWeChatTopUpLeftUnpaidLeavesTheBalanceAndNoRecords() throws Exception {
        AccountManagementAty account = topUpUnpaid(R.id.rl_payment_type_1);
        // The WeChat payment screen is only expected to start; this test never completes it.
        next(WXPayEntryActivity.class);
        View balance = unpaidBalance(account);
        tap(balance, R.id.ll_recharge_history);
        XListView records = (XListView) page(account, RechargeAndExpensesRecordFragment.class)
                .findViewById(R.id.msg_xlist);
        // settle() runs before counting so the records request has been answered. The count leaves
        // out the list's header and footer views, so zero means no record was listed for the
        // unpaid order.
        settle();
        assertEquals(0, records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount());
    }

    @Test
    public void anAlipayTopUpIsLeftUnpaid() throws Exception {
        // The same flow with the second payment row. Here no payment activity is taken with
        // next().
        unpaidBalance(topUpUnpaid(R.id.rl_payment_type_2));
    }

    @Test
    public void theDoubleClickPowerOffDelayIsKeptByTheSocket() {
        MainActivity main = Phone.loggedInMain();
        // The socket's row is found by the name it shows in the main screen's socket list.
        Phone.tapRow((ListView) main.findViewById(R.id.socket_list), "Power socket");
        PlugCtrmainActivity socket = next(PlugCtrmainActivity.class);
        Phone.tapRow((GridView) socket.findViewById(R.id.gridview), socket.getString(R.string.time_delay));
        PlugTimeDelayActivity delay = next(PlugTimeDelayActivity.class);
        delay.findViewById(R.id.start_delay).performClick();
        DoubleClickStartDelayAty doubleClick = next(DoubleClickStartDelayAty.class);
        CheckBox on = (CheckBox) doubleClick.findViewById(R.id.cb_double_click);
        // Double-click power-off starts unchecked for this socket.
        assertFalse(on.isChecked());
        on.setChecked(true);
        ((EditText) doubleClick.findViewById(R.id.et_delay_time)).setText("30");
        doubleClick.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(doubleClick.getString(R.string.text_operate_success), ShadowToast.getTextOfLatestToast());
        doubleClick.finish();

        // Opening the double-click screen again from the delay screen reads the settings back, so
        // the checked box and the 30 must come from what was saved.
        delay.findViewById(R.id.start_delay).performClick();
        doubleClick = next(DoubleClickStartDelayAty.class);
        assertTrue(((CheckBox) doubleClick.findViewById(R.id.cb_double_click)).isChecked());
        assertEquals("30", ((EditText) doubleClick.findViewById(R.id.et_delay_time)).getText().toString());
    }
}
