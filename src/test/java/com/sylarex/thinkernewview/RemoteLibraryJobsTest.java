/*
 * Robolectric tests that add buttons to a room from the rooms tab — library remotes, smart-matched
 * air conditioners, Wi-Fi sockets and scenes — and then check what the rooms handle holds and what
 * the room grid shows. addScreen opens the add screen from the room's "+" tile and stores the main
 * activity and the launching intent in fields. returnResult and shownGrid(main) need those fields,
 * so addScreen must run first. Codes sent to the appliance are read from the thinker handle,
 * buttons and quick keys from the rooms handle, and downloaded code files from the app's databases
 * folder. Work done off the main thread is waited for with sleep-and-idle loops.
 */
package com.sylarex.thinkernewview;

import static com.sylarex.thinkernewview.Phone.tap;
import static com.sylarex.thinkernewview.Phone.page;
import static com.sylarex.thinkernewview.Phone.idle;
import static com.sylarex.thinkernewview.Phone.nextIntent;
import static com.sylarex.thinkernewview.Phone.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gl.DevConnectState;
import com.gl.RoomButtonInfo;
import com.gl.QuickKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonTypeDefine;
import com.gl.stub.HubRoomsHandle;
import com.gl.stub.HubThinkerHandle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylarex.thinkernewview.Activity.ChannelListActivity;
import com.sylarex.thinkernewview.Activity.ShortcutAty;
import com.sylarex.thinkernewview.Activity.TemplateListActivity;
import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.fragment.IntelligentMatchFrg;
import com.sylarex.thinkernewview.fragment.IntelligentMatchResultFrg;
import com.sylarex.thinkernewview.fragment.RoomAddWifiScoketFrg;
import com.sylarex.thinkernewview.fragment.SceneRemoteBtnFrg;
import com.sylarex.thinkernewview.fragment.RoomRemoteChooseFrg;
import com.sylarex.thinkernewview.fragment.SortListViewFrg;
import com.sylarex.thinkernewview.fragment.TestCodeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;

import java.util.ArrayList;
import java.util.Locale;

/** Remotes from the IR code library, smart match, quick keys, and sockets and scenes put into rooms. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLibraryJobsTest {

    @After
    public void closeApp() {
        Phone.closeApp();
    }

    /**
     * The main screen set by addScreen; shownGrid and returnResult both work on it.
     */
    private MainActivity main;
    /**
     * The intent that addScreen captured for the add screen. receiveResult delivers the add
     * screen's result as the answer to this request.
     */
    private Intent request;

    /** The add screen, opened from the "+" tile of the rooms tab's first room (the hub's Study). */
    private RoomDeviceChooseAty addScreen() {
        main = Phone.loggedInMain();
        main.findViewById(R.id.main_tab_room).performClick();
        idle();
        // The grid holds one tile per hub button, with the "+" tile as the last child, as the
        // count checks in the tests expect.
        ViewGroup grid = shownGrid(main);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The intent started by the tile click is kept in request and then used to open the add
        // screen.
        request = nextIntent(RoomDeviceChooseAty.class);
        return Phone.open(RoomDeviceChooseAty.class, request);
    }

    /** The button grid of the room page shown. */
    private static ViewGroup shownGrid(MainActivity main) {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.id_vp);
        // A ViewPager lays its pages side by side, so the page whose left edge equals the pager's
        // scroll offset is the one shown. For example, with pages 1080 px wide and scrollX 1080,
        // the page at left 1080 is chosen. If no page matches, the test fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (ViewGroup) page.findViewById(R.id.vgv);
            }
        }
        throw new AssertionError("no room page shown");
    }

    /** The shown room's buttons as the hub holds them. */
    private static ArrayList<RoomButtonInfo> hubButtons() {
        // The room id is read from GlobalVariable's current room, so the list follows whichever
        // room the app has made current.
        int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
        return GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
    }

    private static RoomButtonInfo hubButton(String name) {
        // Returns the first button with exactly this name; a later button with the same name is
        // never reached. If no button matches, the test fails.
        for (RoomButtonInfo button : hubButtons()) {
            if (button.getRoomButtonName().equals(name)) {
                return button;
            }
        }
        throw new AssertionError("no button " + name);
    }

    /** Hands the finished add screen's result back to the main screen. */
    private void returnResult(Activity finished) {
        // The result is handed over only if the add screen is finishing. receiveResult gives main
        // the screen's result code and intent, and idle() runs whatever main posts in response.
        assertTrue(finished.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** Remote control, then the remote type, then "add another way": the brand list of that type. */
    private static View brandList(RoomDeviceChooseAty add, String type) {
        // Each step taps a row by its shown text. The brand list page is fetched once the
        // other-way link has been tapped.
        Phone.tapRow((AdapterView<?>) add.findViewById(R.id.room_device_choose_frg_listview), "Remote control");
        Phone.tapRow((AdapterView<?>) page(add, RoomRemoteChooseFrg.class).findViewById(R.id.gridview), type);
        tap(page(add, IntelligentMatchFrg.class), R.id.rl_add_other_way);
        return page(add, SortListViewFrg.class);
    }

    /** The appliance in front of the host: the code it last received. */
    private static String sentCode() {
        // The cast assumes the thinker handle is a HubThinkerHandle. Tests compare the whole code
        // string it returns.
        return ((HubThinkerHandle) GlobalVariable.mThinkerHandle).lastSentCode();
    }

    /** Lets the app's download thread reach the stand-in cloud until the screen closes. */
    private static void awaitClose(Activity screen) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about 10 s in total, ending early once the screen is
        // finishing. The final assertion fails if the screen never closes.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(screen.isFinishing());
    }

    /** True when a tip with this text was shown. */
    private static boolean tipShown(String text) {
        // Every dialog shown so far is checked, not only the latest, so an earlier tip still
        // counts. Dialogs without a text_loding view are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View tip = dialog.findViewById(R.id.text_loding);
            if (tip != null && text.equals(((TextView) tip).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The code table of an air conditioner's code file in the app's databases folder. */
    private static boolean hasCodeTable(String file) {
        // Opens the named file through IRLibRCDBManager and asks whether it has a table named
        // code.
        return new IRLibRCDBManager(Phone.app(), file).isTableExist("code");
    }

    @Test
    public void afterARotationATypeChosenAwayFromHomeOpensItsBrandList() {
        RoomDeviceChooseAty add = addScreen();
        Phone.tapRow((AdapterView<?>) add.findViewById(R.id.room_device_choose_frg_listview), "Remote control");
        // The rotation happens after Remote control is chosen, so the remote-type grid is tapped
        // on the rebuilt screen.
        add = Phone.recreate(add);
        // Away from home the host is reached through the cloud, so no remote can be learned.
        GlobalVariable.mCurrentHost.mDevLinkState = DevConnectState.DEV_CONNECT_REMOTE;
        Phone.tapRow((AdapterView<?>) page(add, RoomRemoteChooseFrg.class).findViewById(R.id.gridview), "TV");
        View brands = page(add, SortListViewFrg.class);
        // Away from home, tapping the type leads straight to the brand list, without the match
        // page's other-way link. On failure, the page's texts are shown as the message.
        assertTrue(texts(brands), texts(brands).contains("|Hisense|"));
    }

    @Test
    public void aTvRemoteFromTheLibraryIsTestedAndAdded() {
        RoomDeviceChooseAty add = addScreen();
        View brands = brandList(add, "TV");
        Phone.tapRow((AdapterView<?>) brands.findViewById(R.id.country_lvcountry), "Hisense");
        View test = page(add, TestCodeFragment.class);
        // The test page names the chosen brand's first code out of two.
        assertTrue(texts(test), texts(test).contains("|Hisense1/2|"));
        tap(test, R.id.btn_sw);
        // The power button's code is compared as the exact string the handle recorded.
        assertEquals("01,59,00,AB,00,16,00,16,00,40,00,20,04,FB,08,F7", sentCode());
        // The top bar's right button adds the remote to the room.
        tap(test.findViewById(R.id.topbar), R.id.rightRL);

        RoomButtonInfo tv = hubButton("Hisense");
        // The new button is a database-code remote with key file 101. The channel list intent
        // carries the same key file as a short extra, read with a default of 0.
        assertEquals(RoomButtonTypeDefine.DB_CODE_RC, tv.getRoomButtonType());
        assertEquals(101, tv.getRoomButtonRcCodeInfo().getRcCodeKeyFile());
        Intent channels = nextIntent(ChannelListActivity.class);
        assertEquals(101, channels.getShortExtra("keyFile", (short) 0));
        returnResult(add);
        assertEquals(hubButtons().size() + 1, shownGrid(main).getChildCount());
    }

    /** Lets the app's requests to the stand-in cloud, made off the main thread, be answered. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of a 100 ms sleep and then idle(), about 2 s in total, with posted
        // callbacks run between the sleeps.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** The rows of a channel list screen, between its header and its add row. */
    private static String rows(Activity screen) throws InterruptedException {
        // settle() runs first so the list's cloud request has been answered before the rows are
        // read.
        settle();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.channel_list)).getRefreshableView();
        StringBuilder rows = new StringBuilder();
        // Header and footer views are skipped here too, so an empty list gives an empty string.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    /** Sends the list on the screen to the cloud with the title's right button; the screen closes. */
    private static void save(Activity channels) throws InterruptedException {
        // The right button of the channel title sends the list. settle() waits for the reply
        // before the test checks that the screen closed.
        tap(channels.findViewById(R.id.channel_title), R.id.rightRL);
        settle();
        assertTrue(channels.isFinishing());
    }

    @Test
    public void aTvsChannelListIsKeptInTheCloud() throws Exception {
        CloudServer.start();
        // The phone in Chinese: the channel list offers the cloud's channel packages too.
        Locale.setDefault(Locale.CHINA);
        RoomDeviceChooseAty add = addScreen();
        // The brand row is found by its Chinese name, because the list is shown in the Chinese
        // locale.
        Phone.tapRow((AdapterView<?>) brandList(add, "TV").findViewById(R.id.country_lvcountry), "海信");
        tap(page(add, TestCodeFragment.class).findViewById(R.id.topbar), R.id.rightRL);
        Intent open = nextIntent(ChannelListActivity.class);
        // The same intent is reused for every reopen, so each new screen shows what the cloud
        // kept.
        ChannelListActivity channels = Phone.open(ChannelListActivity.class, open);
        // A newly added remote starts with no channels.
        assertEquals("", rows(channels));
        channels.findViewById(R.id.btn_temp).performClick();
        // The templates screen lists two packages, and each row renders an empty second text.
        assertEquals("Cable||Satellite||", rows(Phone.next(TemplateListActivity.class)));

        channels.findViewById(R.id.btn_add).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("News");
        // A number too long for a channel adds nothing and leaves the dialog open.
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_1)).setText("99999999999");
        Phone.tapInDialog(channels.getString(R.string.text_confirm));
        // The list is still empty because the over-long number was refused.
        assertEquals("", rows(channels));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_1)).setText("13");
        // The same dialog is still open: the number field now holds 13 and is confirmed again.
        Phone.tapInDialog(channels.getString(R.string.text_confirm));
        save(channels);
        channels = Phone.open(ChannelListActivity.class, open);
        // Saving and then opening a new screen shows the row read back as name|number|.
        assertEquals("News|13|", rows(channels));

        ListView list = ((PullToRefreshListView) channels.findViewById(R.id.channel_list)).getRefreshableView();
        // The first channel row's delete image is clicked, and the dialog is confirmed with the
        // confirm string, a different resource from text_confirm.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_del_img).performClick();
        Phone.tapInDialog(channels.getString(R.string.confirm));
        assertEquals("", rows(channels));
        save(channels);
        // After the empty list is saved, a new screen also shows nothing, so the deletion was kept
        // too.
        assertEquals("", rows(Phone.open(ChannelListActivity.class, open)));
    }

    @Test
    public void aLibraryTvsQuickKeysSendTheCodesItsTestSent() {
        RoomDeviceChooseAty add = addScreen();
        Phone.tapRow((AdapterView<?>) brandList(add, "TV").findViewById(R.id.country_lvcountry), "Skyworth");
        View test = page(add, TestCodeFragment.class);
        // The mute and power codes are captured from the test page as they are sent. The quick
        // keys are then compared with these captured codes, not with fixed strings.
        tap(test, R.id.btn_mute);
        String mute = sentCode();
        tap(test, R.id.btn_sw);
        String power = sentCode();
        tap(test.findViewById(R.id.topbar), R.id.rightRL);
        nextIntent(ChannelListActivity.class);
        returnResult(add);

        ViewGroup grid = shownGrid(main);
        // The new remote's tile is at index hubButtons().size() - 1, the last button tile before
        // the "+" tile.
        View tile = grid.getChildAt(hubButtons().size() - 1);
        long now = SystemClock.uptimeMillis();
        // The touch point is the tile's centre; for example, a tile at left 0 and 200 px wide
        // gives x = 100.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        // A down event and an up event 50 ms apart are sent to the grid itself. After them, the
        // quick-key panel is looked up on main.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        View panel = main.findViewById(R.id.quick_layout);
        Phone.tapText(panel, main.getString(R.string.text_mute));
        assertEquals(mute, sentCode());
        Phone.tapText(panel, main.getString(R.string.text_default_tv_power));
        assertEquals(power, sentCode());
    }

    /** Adds the brand list's Midea air conditioner, its second code, to the room; back on the main screen. */
    private void addMidea() throws Exception {
        CloudServer.start();
        RoomDeviceChooseAty add = addScreen();
        View brands = brandList(add, "Air conditioner");
        Phone.tapRow((AdapterView<?>) brands.findViewById(R.id.country_lvcountry), "Midea");
        View test = page(add, TestCodeFragment.class);
        // The test page sends the first code as soon as it opens, before any button is tapped.
        assertEquals("01,70,00,AA,00,15,00,15,00,3F,00,38,B2,09,0A,00,00,00,C5", sentCode());
        // btn_next moves to code two of two and sends it. The remote is then added with that
        // second code.
        tap(test, R.id.btn_next);
        assertTrue(texts(test), texts(test).contains("|Midea2/2|"));
        assertEquals("01,70,00,A8,00,15,00,15,00,3F,00,38,B3,09,0A,00,00,00,C6", sentCode());
        tap(test.findViewById(R.id.topbar), R.id.rightRL);
        // awaitClose waits for the code-file download. By then, the success tip must have been
        // shown.
        awaitClose(add);
        assertTrue(tipShown(add.getString(R.string.text_down_irlib_success)));
        returnResult(add);
    }

    /** The quick keys of the shown room's button with this name, as the hub holds them. */
    private static String hubQuickKeys(String button) {
        StringBuilder names = new StringBuilder();
        // The button's id is looked up by name, then its quick keys are listed in the hub's order,
        // each name followed by "|".
        for (QuickKeyInfo key : GlobalVariable.mRoomsHandle.getButtonQuickKeyList(
                GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), hubButton(button).getRoomButtonId())) {
            names.append(key.getQuickKeyName()).append('|');
        }
        return names.toString();
    }

    @Test
    public void anAirConditionerFromTheLibraryDownloadsItsCodeFile() throws Exception {
        addMidea();
        RoomButtonInfo ac = hubButton("Midea");
        assertEquals(RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal(), ac.getRoomButtonSubtype());
        // Key file 4 is the number in the ir_4.db file whose code table is checked below.
        assertEquals(4, ac.getRoomButtonRcCodeInfo().getRcCodeKeyFile());
        assertEquals(15000, ac.getRoomButtonRcCodeInfo().getRcCodeSquency());
        assertTrue(hasCodeTable("ir_4.db"));
        assertEquals(hubButtons().size() + 1, shownGrid(main).getChildCount());
    }

    @Test
    public void theQuickKeysOfARoomButtonAreRenamedAndDeleted() throws Exception {
        addMidea();
        // The new air conditioner starts with four quick keys.
        assertEquals("Power|Mode|Temperature -|Temperature +|", hubQuickKeys("Midea"));
        // The button is put into the current room info before the shortcut screen opens; the test
        // passes nothing else to that screen.
        GlobalVariable.mCurrentRoomInfo.roomButtonInfo = hubButton("Midea");
        ShortcutAty shortcuts = Phone.open(ShortcutAty.class, new Intent(main, ShortcutAty.class));
        ViewGroup rows = (ViewGroup) shortcuts.findViewById(R.id.items_link);
        assertEquals("Power|Mode|Temperature -|Temperature +|", names(rows));
        // items_plus is invisible while there are four keys. After one is deleted, it must become
        // visible.
        assertEquals(View.INVISIBLE, shortcuts.findViewById(R.id.items_plus).getVisibility());

        // Row 1 (Mode) is renamed Cool and then row 0 (Power) is deleted. Afterwards, the hub's
        // list and the shown rows must agree.
        tap(rows.getChildAt(1), R.id.name_change_btn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Cool");
        Phone.tapInDialog(shortcuts.getString(R.string.text_confirm));
        tap(rows.getChildAt(0), R.id.del_btn);
        assertEquals("Cool|Temperature -|Temperature +|", hubQuickKeys("Midea"));
        assertEquals("Cool|Temperature -|Temperature +|", names(rows));
        assertEquals(View.VISIBLE, shortcuts.findViewById(R.id.items_plus).getVisibility());
    }

    /** The names on the quick key rows. */
    private static String names(ViewGroup rows) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row contributes its message_title text as Phone.texts renders it, followed by
            // "|".
            names.append(texts(rows.getChildAt(i).findViewById(R.id.message_title)));
        }
        return names.toString();
    }

    @Test
    public void anAirConditionerIsSmartMatchedFromItsOwnRemote() throws Exception {
        CloudServer.start();
        RoomDeviceChooseAty add = addScreen();
        View best = bestMatch(add);
        // The first result row must show the matched model's name.
        assertEquals("Gree GR-01|", texts(best.findViewById(R.id.text_result_name)));
        tap(best, R.id.btn_result_test);
        assertEquals("01,59,00,AB,00,16,00,16,00,40,00,38,23,09,0A,00,00,00,36", sentCode());
        // Confirming adds the button to the hub at once. The code file for key file 1, ir_1.db,
        // arrives later, which awaitClose waits for.
        tap(best, R.id.btn_confirm);

        RoomButtonInfo ac = hubButton("Gree GR-01");
        assertEquals(RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal(), ac.getRoomButtonSubtype());
        assertEquals(1, ac.getRoomButtonRcCodeInfo().getRcCodeKeyFile());
        awaitClose(add);
        assertTrue(tipShown(add.getString(R.string.text_down_irlib_success)));
        assertTrue(hasCodeTable("ir_1.db"));
        returnResult(add);
        assertEquals(hubButtons().size() + 1, shownGrid(main).getChildCount());
    }

    /** An air conditioner's remote pointed at the host: the best of the matches listed. */
    private static View bestMatch(RoomDeviceChooseAty add) {
        Phone.tapRow((AdapterView<?>) add.findViewById(R.id.room_device_choose_frg_listview), "Remote control");
        Phone.tapRow((AdapterView<?>) page(add, RoomRemoteChooseFrg.class).findViewById(R.id.gridview),
                "Air conditioner");
        ((HubRoomsHandle) GlobalVariable.mRoomsHandle).pressRemoteKey();
        idle();
        // getChildAt returns a laid-out row view, or null if the list shows no rows.
        return ((AdapterView<?>) page(add, IntelligentMatchResultFrg.class).findViewById(R.id.result_list))
                .getChildAt(0);
    }

    @Test
    public void leavingBeforeTheCodeFileArrivesEndsQuietly() throws Exception {
        CloudServer.start();
        bestMatch(addScreen()).findViewById(R.id.btn_confirm).performClick();
        // The file arrives after the user has closed the app.
        for (int i = 0; i < 100 && Phone.app().getDatabasePath("ir_1.db").length() == 0; i++) {
            Thread.sleep(100);
        }
        // One more second before closing lets the rest of the download's work overlap the close.
        Thread.sleep(1000);
        Phone.closeApp();
        // The main looper is idled after closing, so callbacks the download posted run against the
        // closed app. The test passes if none of them throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWifiSocketIsPutIntoTheRoom() {
        RoomDeviceChooseAty add = addScreen();
        Phone.tapRow((AdapterView<?>) add.findViewById(R.id.room_device_choose_frg_listview), "Wi-Fi socket");
        View sockets = page(add, RoomAddWifiScoketFrg.class);
        AdapterView<?> list = (AdapterView<?>) sockets.findViewById(R.id.room_add_wifiscoket_listview);
        // Tapping the socket's row adds the button straight away, with no confirm step.
        Phone.tapRow(list, "Power strip");
        RoomButtonInfo strip = hubButton("Power strip");
        assertEquals(RoomButtonTypeDefine.WIFI_PLUG, strip.getRoomButtonType());
        returnResult(add);
        assertEquals(hubButtons().size() + 1, shownGrid(main).getChildCount());
    }

    @Test
    public void aSceneIsPutIntoTheRoom() {
        RoomDeviceChooseAty add = addScreen();
        Phone.tapRow((AdapterView<?>) add.findViewById(R.id.room_device_choose_frg_listview), "Scene");
        View scenes = page(add, SceneRemoteBtnFrg.class);
        // Tapping the scene's row adds it as a one-key macro button, with no confirm step.
        Phone.tapRow((AdapterView<?>) scenes.findViewById(R.id.listview), "Home");
        RoomButtonInfo home = hubButton("Home");
        assertEquals(RoomButtonTypeDefine.ONE_KEY_MACRO, home.getRoomButtonType());
        returnResult(add);
        assertEquals(hubButtons().size() + 1, shownGrid(main).getChildCount());
    }
}
