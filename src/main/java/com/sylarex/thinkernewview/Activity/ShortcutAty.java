/*
 * Shows and edits the quick-key shortcuts of the room button currently selected in
 * GlobalVariable.mCurrentRoomInfo, using GlobalVariable.mRoomsHandle for every read and write. On
 * each resume the activity rebuilds up to four shortcut rows. Each row's icon is picked from the
 * button's type and subtype and the quick key's button id, and each row gets delete and rename
 * actions. An add row opens a chooser activity, and onActivityResult turns the chosen position
 * into a new quick key before the rows are rebuilt. The list field and the row view ids must stay
 * in step, because the delete handlers look up keys by row index when tapped.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.rc.ActivityRemoteControlChoose;
import com.sylarex.thinkernewview.rc.TemRemoteControlChooseAty;
import com.gl.KeyCtlType;
import com.gl.QuickKeyInfo;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;

import java.util.ArrayList;

public class ShortcutAty extends Activity implements OnClickListener {
	/**
	 * Loaded once in onCreate from a string array resource and indexed by the chooser's "Type"
	 * position in onActivityResult, so that position must be below the array length.
	 */
	private String[] airKeyName;
	/**
	 * layoutLinks holds the shortcut rows, which are torn down and rebuilt on each load;
	 * layoutPlus holds the single add-button view inflated in onCreate.
	 */
	private LinearLayout layoutLinks, layoutPlus;
	private ViewBar topbar;
	private LayoutInflater inflater;
	/**
	 * The quick keys from the latest loadLinkButtons call; row view ids are indexes into this
	 * list, so it must be replaced together with the rows.
	 */
	private ArrayList<QuickKeyInfo> list;
	/**
	 * The rename dialog built most recently; its own button listeners dismiss it through this
	 * field, so a later rename replaces it.
	 */
	private CustomAlertDialog dialogInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or Android throws when
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut_aty);
		layoutLinks = (LinearLayout) findViewById(R.id.items_link);
		layoutPlus = (LinearLayout) findViewById(R.id.items_plus);
		inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.add_shorcut_btn, null);
		layoutPlus.addView(view);
		airKeyName = getResources().getStringArray(R.array.air_key_name);
		topbar = (ViewBar) findViewById(R.id.topbar);
		// The inner add control and the whole inflated add row both route to this activity's
		// onClick, so a tap anywhere on that row opens the chooser.
		view.findViewById(R.id.add).setOnClickListener(this);
		view.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Loading here instead of in onCreate refreshes the rows every time the activity returns
		// to the foreground. Because onActivityResult runs before onResume, a new key added there
		// is also picked up again here.
		loadLinkButtons();
		super.onResume();
	}

	/**
	 * Rebuilds the shortcut rows from the room handle's data for the current room and button.
	 * Entries from index 4 onward are skipped, and each row is wired to delete and rename the
	 * QuickKeyInfo it shows.
	 */
	private void loadLinkButtons() {
		// Needed because this method runs repeatedly, on every resume, delete and add; without
		// clearing, old rows would stack under the new ones.
		layoutLinks.removeAllViews();
		// roomId and buttonId are final so the row click listeners can capture them.
		final int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
		final int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
				.getRoomButtonId();
		// listKey is only read in the default branch below, where a quick key's button id is
		// matched against these keys' ids to find a control type.
		ArrayList<RcKeyInfo> listKey = GlobalVariable.mRoomsHandle.getAllRcKeys(
				GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), buttonId);
		list = GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId,
				buttonId);
		for (int i = 0; i < list.size(); i++) {
			// Only list indexes 0 to 3 get a row; with six quick keys, the last two are fetched
			// but never displayed.
			if (i < 4) {
				final View view = inflater.inflate(
						R.layout.new_scene_add_action_message, null);
				layoutLinks.addView(view);
				// The view id is the list index (0 to 3), which the delete listener uses to find
				// the quick key when it is tapped, not when the row is built.
				view.setId(i);
				final RelativeLayout icon = (RelativeLayout) view
						.findViewById(R.id.icon);
				final TextView tv = (TextView) view
						.findViewById(R.id.message_title);
				final QuickKeyInfo qKeyInfo = list.get(i);
				tv.setText(qKeyInfo.getQuickKeyName());
				// Icons are chosen in four ways: DB_CODE_RC uses a fixed button-id table per
				// subtype, AC_PANEL uses setAirBtnImg, STATIC_RC uses its own fixed table, and
				// every other type looks up the key's KeyCtlType. An id with no matching case
				// leaves the layout's default background.
				switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo
						.getRoomButtonType()) {
				case DB_CODE_RC:
					// The stored subtype integer is used as an ordinal into RcSubtype.values(), so
					// it must lie within that enum's range or an ArrayIndexOutOfBoundsException is
					// thrown.
					switch (RcSubtype.values()[GlobalVariable.mCurrentRoomInfo.roomButtonInfo
							.getRoomButtonSubtype()]) {
					// This table matches setAirBtnImg exactly, covering button ids 0 to 5.
					case RC_SUBTYPE_AIR_CODE:
						switch (qKeyInfo.getQuickKeyButtonId()) {
						case 0:
							icon.setBackgroundResource(R.drawable.ui_icon_switch_black_normal);
							break;
						case 1:
							icon.setBackgroundResource(R.drawable.controler_televition_screen_normal);
							break;
						case 2:
							icon.setBackgroundResource(R.drawable.ui_icon_directionofwind_black_normal);
							break;
						case 3:
							icon.setBackgroundResource(R.drawable.ui_icon_windclass_black_normal);
							break;
						case 4:
							icon.setBackgroundResource(R.drawable.up_normal2x);
							break;
						case 5:
							icon.setBackgroundResource(R.drawable.down_normal2x);
							break;
						}
						break;
					case RC_SUBTYPE_IPTV_CODE:
						switch (qKeyInfo.getQuickKeyButtonId()) {
						case 0:
							icon.setBackgroundResource(R.drawable.ui_icon_switch_black_normal);
							break;
						case 1:
							icon.setBackgroundResource(R.drawable.up_normal);
							break;
						case 2:
							icon.setBackgroundResource(R.drawable.down_normal);
							break;
						case 3:
							icon.setBackgroundResource(R.drawable.left_normal);
							break;
						case 4:
							icon.setBackgroundResource(R.drawable.right_normal);
							break;
						case 5:
							icon.setBackgroundResource(R.drawable.ok_normal2x);
							break;
						case 6:
							icon.setBackgroundResource(R.drawable.ui_icon_menu_black_normal);
							break;
						case 7:
							icon.setBackgroundResource(R.drawable.ui_icon_exit_black_normal);
							break;
						case 8:
							icon.setBackgroundResource(R.drawable.ui_icon_return_black_normal);
							break;
						case 9:
							icon.setBackgroundResource(R.drawable.ui_icon_addvolume_black_normal);
							break;
						case 10:
							icon.setBackgroundResource(R.drawable.ui_icon_reducevolume_black_normal);
							break;
						case 11:
							icon.setBackgroundResource(R.drawable.ui_icon_setting_black_normal);
							break;
						}
						break;
					// STB digit icons are shifted by one: id 0 shows edit_1, id 8 shows edit_9 and
					// id 9 shows edit_0. Ids 10, 11, 24 to 27 and the other unlisted values get no
					// icon.
					case RC_SUBTYPE_STB_CODE:
						switch (qKeyInfo.getQuickKeyButtonId()) {
						case 0:
							icon.setBackgroundResource(R.drawable.edit_1);
							break;
						case 1:
							icon.setBackgroundResource(R.drawable.edit_2);
							break;
						case 2:
							icon.setBackgroundResource(R.drawable.edit_3);
							break;
						case 3:
							icon.setBackgroundResource(R.drawable.edit_4);
							break;
						case 4:
							icon.setBackgroundResource(R.drawable.edit_5);
							break;
						case 5:
							icon.setBackgroundResource(R.drawable.edit_6);
							break;
						case 6:
							icon.setBackgroundResource(R.drawable.edit_7);
							break;
						case 7:
							icon.setBackgroundResource(R.drawable.edit_8);
							break;
						case 8:
							icon.setBackgroundResource(R.drawable.edit_9);
							break;
						case 9:
							icon.setBackgroundResource(R.drawable.edit_0);
							break;
						case 12:
							icon.setBackgroundResource(R.drawable.ui_icon_switch_black_normal);
							break;
						case 13:
							icon.setBackgroundResource(R.drawable.ui_icon_add_black_normal);
							break;
						case 14:
							icon.setBackgroundResource(R.drawable.controler_airconditioning_temperture1_normal);
							break;
						case 15:
							icon.setBackgroundResource(R.drawable.ui_icon_addvolume_black_normal);
							break;
						case 16:
							icon.setBackgroundResource(R.drawable.ui_icon_reducevolume_black_normal);
							break;
						case 17:
							icon.setBackgroundResource(R.drawable.up_normal);
							break;
						case 18:
							icon.setBackgroundResource(R.drawable.down_normal);
							break;
						case 19:
							icon.setBackgroundResource(R.drawable.left_normal);
							break;
						case 20:
							icon.setBackgroundResource(R.drawable.right_normal);
							break;
						case 21:
							icon.setBackgroundResource(R.drawable.ok_normal2x);
							break;
						case 22:
							icon.setBackgroundResource(R.drawable.ui_icon_exit_black_normal);
							break;
						case 23:
							icon.setBackgroundResource(R.drawable.ui_icon_menu_black_normal);
							break;
						case 28:
							icon.setBackgroundResource(R.drawable.ui_icon_return_black_normal);
							break;
						case 33:
							icon.setBackgroundResource(R.drawable.ui_icon_mute_black_normal);
							break;
						case 34:
							icon.setBackgroundResource(R.drawable.ui_icon_collection_black_normal);
							break;
						case 45:
							icon.setBackgroundResource(R.drawable.ui_icon_setting_black_normal);
							break;
						}
						break;
					// In the TV table, digits start at id 5 (edit_1) and run to id 13 (edit_9),
					// and id 15 is edit_0. Ids 1, 2, 14 and 16 to 24 have no case.
					case RC_SUBTYPE_TV_CODE:
						switch (qKeyInfo.getQuickKeyButtonId()) {
						case 0:
							icon.setBackgroundResource(R.drawable.ui_icon_switch_black_normal);
							break;
						case 3:
							icon.setBackgroundResource(R.drawable.ui_icon_setting_black_normal);
							break;
						case 4:
							icon.setBackgroundResource(R.drawable.ui_icon_sleep_black_normal);
							break;
						case 5:
							icon.setBackgroundResource(R.drawable.edit_1);
							break;
						case 6:
							icon.setBackgroundResource(R.drawable.edit_2);
							break;
						case 7:
							icon.setBackgroundResource(R.drawable.edit_3);
							break;
						case 8:
							icon.setBackgroundResource(R.drawable.edit_4);
							break;
						case 9:
							icon.setBackgroundResource(R.drawable.edit_5);
							break;
						case 10:
							icon.setBackgroundResource(R.drawable.edit_6);
							break;
						case 11:
							icon.setBackgroundResource(R.drawable.edit_7);
							break;
						case 12:
							icon.setBackgroundResource(R.drawable.edit_8);
							break;
						case 13:
							icon.setBackgroundResource(R.drawable.edit_9);
							break;
						case 15:
							icon.setBackgroundResource(R.drawable.edit_0);
							break;
						case 25:
							icon.setBackgroundResource(R.drawable.up_normal);
							break;
						case 26:
							icon.setBackgroundResource(R.drawable.down_normal);
							break;
						case 27:
							icon.setBackgroundResource(R.drawable.left_normal);
							break;
						case 28:
							icon.setBackgroundResource(R.drawable.right_normal);
							break;
						case 29:
							icon.setBackgroundResource(R.drawable.ui_icon_menu_black_normal);
							break;
						case 30:
							icon.setBackgroundResource(R.drawable.ui_icon_mode2_black_normal);
							break;
						case 31:
							icon.setBackgroundResource(R.drawable.ui_icon_tvav_black_normal);
							break;
						case 32:
							icon.setBackgroundResource(R.drawable.ok_normal2x);
							break;
						case 33:
							icon.setBackgroundResource(R.drawable.ui_icon_addvolume_black_normal);
							break;
						case 34:
							icon.setBackgroundResource(R.drawable.ui_icon_reducevolume_black_normal);
							break;
						case 35:
							icon.setBackgroundResource(R.drawable.ui_icon_add_black_normal);
							break;
						case 36:
							icon.setBackgroundResource(R.drawable.controler_airconditioning_temperture1_normal);
							break;
						case 37:
							icon.setBackgroundResource(R.drawable.ui_icon_mute_black_normal);
							break;
						}
						break;
					// Subtypes other than air, IPTV, STB and TV leave the icon at its default.
					default:
						break;
					}
					break;
				case AC_PANEL:
					setAirBtnImg(qKeyInfo, icon);
					break;
				// STATIC_RC uses its own button-id numbering, separate from the subtype tables
				// above; only the seven listed ids get an icon.
				case STATIC_RC:
					switch (qKeyInfo.getQuickKeyButtonId()) {
					case 1:
						icon.setBackgroundResource(R.drawable.ui_icon_switch_black_normal);
						break;
					case 16:
						icon.setBackgroundResource(R.drawable.ui_icon_repeats_black_normal);
						break;
					case 24:
						icon.setBackgroundResource(R.drawable.ui_icon_automaticmode_black_normal);
						break;
					case 26:
						icon.setBackgroundResource(R.drawable.ui_icon_windspeed_black_normal);
						break;
					case 27:
						icon.setBackgroundResource(R.drawable.ui_icon_oxygenbar_black_normal);
						break;
					case 29:
						icon.setBackgroundResource(R.drawable.ui_icon_time_black_normal);
						break;
					case 36:
						icon.setBackgroundResource(R.drawable.ui_icon_sleep_black_normal);
						break;
					}
					break;
				default:
					// This is a linear scan of all remote keys. If several keys share the quick
					// key's button id, each one sets the background, so the last match wins; if
					// none match, the icon stays at its default.
					for (int j = 0; j < listKey.size(); j++) {
						RcKeyInfo key = listKey.get(j);

						if (key.getKeyId() == qKeyInfo.getQuickKeyButtonId()) {
							KeyCtlType keyType = key.getKeyType();
							String name = key.getKeyName();
							switch (keyType) {
							case CTL_AUTO:
								icon.setBackgroundResource(R.drawable.ui_icon_automaticmode_black_normal);
								break;
							case CTL_AVTV:
								icon.setBackgroundResource(R.drawable.ui_icon_tvav_black_normal);
								break;
							case CTL_BACKWARD:
								icon.setBackgroundResource(R.drawable.ui_icon_slowlyforward_black_normal);
								break;
							case CTL_CH_DOWN:
								icon.setBackgroundResource(R.drawable.controler_airconditioning_temperture1_normal);
								break;
							case CTL_CH_UP:
								icon.setBackgroundResource(R.drawable.ui_icon_add_black_normal);
								break;
							case CTL_COLLECT:
								icon.setBackgroundResource(R.drawable.ui_icon_collection_black_normal);
								break;
							case CTL_COOL:
								icon.setBackgroundResource(R.drawable.ui_icon_refrigeration_black_normal);
								break;
							case CTL_COOL_WIND:
								icon.setBackgroundResource(R.drawable.ui_icon_coldwind_black_normal);
								break;
							case CTL_CURTAIN_CLOSE:
								icon.setBackgroundResource(R.drawable.ui_icon_curtainclose_black_normal);
								break;
							case CTL_CURTAIN_OPEN:
								icon.setBackgroundResource(R.drawable.ui_icon_curtainopen_black_normal);
								break;
							case CTL_CURTAIN_STOP:
								icon.setBackgroundResource(R.drawable.ui_icon_curtainstop_black_normal);
								break;
							case CTL_DEL:
								icon.setBackgroundResource(R.drawable.ui_icon_delete_black_normal);
								break;
							case CTL_DIR:
								// For direction keys, the quick key's stored state picks the
								// arrow: 7 is left, 5 is right, 4 is up and 6 is down. Any other
								// state, for example 0, falls to the OK icon.
								int buttonStates = qKeyInfo
										.getQuickKeyButtonState();
								if (buttonStates == 7) {
									icon.setBackgroundResource(R.drawable.left_normal);
								} else if (buttonStates == 5) {
									icon.setBackgroundResource(R.drawable.right_normal);
								} else if (buttonStates == 4) {
									icon.setBackgroundResource(R.drawable.up_normal);
								} else if (buttonStates == 6) {
									icon.setBackgroundResource(R.drawable.down_normal);
								} else {
									icon.setBackgroundResource(R.drawable.ok_normal2x);
								}
								break;
							case CTL_DRY:
								icon.setBackgroundResource(R.drawable.ui_icon_dehumidification_black_normal);
								break;
							case CTL_EXIT:
								icon.setBackgroundResource(R.drawable.ui_icon_exit_black_normal);
								break;
							case CTL_FORWARD:
								icon.setBackgroundResource(R.drawable.ui_icon_fastforward_black_normal);
								break;
							case CTL_HEAT:
								icon.setBackgroundResource(R.drawable.ui_icon_heating_black_normal);
								break;
							case CTL_LIGHT:
								icon.setBackgroundResource(R.drawable.ui_icon_light_black_normal);
								break;
							case CTL_MENU:
								icon.setBackgroundResource(R.drawable.ui_icon_menu_black_normal);
								break;
							case CTL_MODE:
								icon.setBackgroundResource(R.drawable.ui_icon_mode2_black_normal);
								break;
							case CTL_MOVE_OUT:
								icon.setBackgroundResource(R.drawable.ui_icon_popup_black_normal);
								break;
							case CTL_MUTE:
								icon.setBackgroundResource(R.drawable.ui_icon_mute_black_normal);
								break;
							case CTL_NEXT:
								icon.setBackgroundResource(R.drawable.ui_icon_afterbeforesong_black_normal);
								break;
							case CTL_O2:
								icon.setBackgroundResource(R.drawable.ui_icon_oxygenbar_black_normal);
								break;
							case CTL_OUTLET:
								icon.setBackgroundResource(R.drawable.ui_icon_socket_black_normal);
								break;
							case CTL_PLAY_STOP:
								icon.setBackgroundResource(R.drawable.ui_icon_suspended_black_normal);
								break;
							case CTL_PLUG:
								icon.setBackgroundResource(R.drawable.ui_icon_plug_black_normal);
								break;
							case CTL_PRE:
								icon.setBackgroundResource(R.drawable.ui_icon_nextsong_black_normal);
								break;
							case CTL_RANDOM:
								icon.setBackgroundResource(R.drawable.ui_icon_randombroadcast_black_normal);
								break;
							case CTL_REPEAT:
								icon.setBackgroundResource(R.drawable.ui_icon_repeats_black_normal);
								break;
							case CTL_RETURN:
								icon.setBackgroundResource(R.drawable.ui_icon_return_black_normal);
								break;
							// Round buttons are drawn from the key name: a single digit string "0"
							// to "9" selects its digit drawable, and anything else, such as "10"
							// or "A", uses double_edit.
							case CTL_ROUND_BTN:
								int drawable;
								if (name.equals("0")) {
									drawable = R.drawable.edit_0;
								} else if (name.equals("1")) {
									drawable = R.drawable.edit_1;
								} else if (name.equals("2")) {
									drawable = R.drawable.edit_2;
								} else if (name.equals("3")) {
									drawable = R.drawable.edit_3;
								} else if (name.equals("4")) {
									drawable = R.drawable.edit_4;
								} else if (name.equals("5")) {
									drawable = R.drawable.edit_5;
								} else if (name.equals("6")) {
									drawable = R.drawable.edit_6;
								} else if (name.equals("7")) {
									drawable = R.drawable.edit_7;
								} else if (name.equals("8")) {
									drawable = R.drawable.edit_8;
								} else if (name.equals("9")) {
									drawable = R.drawable.edit_9;
								} else {
									drawable = R.drawable.double_edit;
								}
								icon.setBackgroundResource(drawable);
								break;
							case CTL_SET:
								icon.setBackgroundResource(R.drawable.ui_icon_setting_black_normal);
								break;
							case CTL_SLEEP:
								icon.setBackgroundResource(R.drawable.ui_icon_sleep_black_normal);
								break;
							case CTL_SWITCH:
								icon.setBackgroundResource(R.drawable.ui_icon_switch_black_normal);
								break;
							case CTL_TIME:
								icon.setBackgroundResource(R.drawable.ui_icon_time_black_normal);
								break;
							case CTL_TYPE_NONE:
								icon.setBackgroundResource(R.drawable.double_shortcut);
								break;
							case CTL_VOL_DOWN:
								icon.setBackgroundResource(R.drawable.ui_icon_reducevolume_black_normal);
								break;
							case CTL_VOL_UP:
								icon.setBackgroundResource(R.drawable.ui_icon_addvolume_black_normal);
								break;
							case CTL_WIND:
								icon.setBackgroundResource(R.drawable.ui_icon_windspeed2_black_normal);
								break;
							case CTL_WIND_CLASS:
								icon.setBackgroundResource(R.drawable.ui_icon_windclass_black_normal);
								break;
							case CTL_WIND_DIR:
								icon.setBackgroundResource(R.drawable.ui_icon_directionofwind_black_normal);
								break;
							case CTL_WIND_SPEED:
								icon.setBackgroundResource(R.drawable.ui_icon_windspeed_black_normal);
								break;
								
							// The BENTENG control types map one-to-one onto binteng_edit_quick
							// drawables. KeyCtlType values not listed in this switch leave the
							// default background.
							case CTL_BENTENG_0:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_0);
								break;
							case CTL_BENTENG_25:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_25);
								break;
							case CTL_BENTENG_50:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_50);
								break;
							case CTL_BENTENG_75:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_75);
								break;
							case CTL_BENTENG_100:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_100);
								break;
							case CTL_BENTENG_ON:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_on);
								break;
							case CTL_BENTENG_OFF:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_off);
								break;
							case CTL_BENTENG_UP:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_up);
								break;
							case CTL_BENTENG_DOWN:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_down);
								break;
							case CTL_BENTENG_LEFT:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_left);
								break;
							case CTL_BENTENG_RIGHT:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_right);
								break;
							case CTL_BENTENG_TURN_UP:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_go_up);
								break;
							case CTL_BENTENG_TURN_DOWN:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_go_down);
								break;
							case CTL_BENTENG_TURN_LEFT:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_go_left);
								break;
							case CTL_BENTENG_TURN_RIGHT:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_go_right);
								break;
							case CTL_BENTENG_STOP:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_stop);
								break;
							case CTL_BENTENG_LOCK:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_lock);
								break;
							case CTL_BENTENG_UNLOCK:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_unlock);
								break;
							case CTL_BENTENG_OPEN:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_open);
								break;
							case CTL_BENTENG_CLOSE:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_close);
								break;
							case CTL_BENTENG_UNKNOW:
								icon.setBackgroundResource(R.drawable.binteng_edit_quick_unknow);
								
							}
						}
					}
					break;
				}
				// The quick key id is read from list at click time using the row's view id, so it
				// always refers to the list that built this row. The reload then replaces both the
				// list and the rows.
				view.findViewById(R.id.del_btn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// After a delete there are fewer than four keys, so the add row is
								// made visible again; nothing else in the file undoes the
								// INVISIBLE set below.
								layoutPlus.setVisibility(View.VISIBLE);
								GlobalVariable.mRoomsHandle
										.deletQuickKey(
												roomId,
												buttonId,
												list.get(view.getId())
														.getQuickKeyId());
								loadLinkButtons();
							}
						});
				// The row's own QuickKeyInfo and TextView are passed in, so a rename updates the
				// label in place without rebuilding the rows.
				view.findViewById(R.id.name_change_btn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								changeQuickeyname(roomId, buttonId, qKeyInfo,
										tv);
							}
						});
			}
		}
		// Only a count of exactly four hides the add row. Any other count leaves its visibility as
		// it was, and re-showing it is left to the delete handler.
		switch (list.size()) {
		case 4:
			layoutPlus.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps an air-panel quick key's button id (0 to 5) to an icon. Ids outside that range leave
	 * the background unchanged.
	 */
	private void setAirBtnImg(QuickKeyInfo qKeyInfo, RelativeLayout icon) {
		switch (qKeyInfo.getQuickKeyButtonId()) {
		case 0:
			icon.setBackgroundResource(R.drawable.ui_icon_switch_black_normal);
			break;
		case 1:
			icon.setBackgroundResource(R.drawable.controler_televition_screen_normal);
			break;
		case 2:
			icon.setBackgroundResource(R.drawable.ui_icon_directionofwind_black_normal);
			break;
		case 3:
			icon.setBackgroundResource(R.drawable.ui_icon_windclass_black_normal);
			break;
		case 4:
			icon.setBackgroundResource(R.drawable.up_normal2x);
			break;
		case 5:
			icon.setBackgroundResource(R.drawable.down_normal2x);
			break;
		}
	}

	/** 改变快捷按键的名字 */
	private void changeQuickeyname(final int roomId, final int buttonId,
			final QuickKeyInfo quickKey, final TextView textview) {
		// The builder is final so both button listeners and the show listener can read its edit
		// field after the dialog is built.
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				ShortcutAty.this);
		customBuilder.setTitle(getResources().getString(
				R.string.text_input_new_btnname));
		// The positive slot carries the cancel label and only dismisses, while the negative slot
		// carries the confirm label and performs the save.
		customBuilder.setPositiveButton(R.string.text_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialogInput.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.text_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only null or exactly empty text is refused, so a name made only of
						// spaces passes. On success, the label, the in-memory QuickKeyInfo name
						// and the stored record (through changeQuickKeyInfo) are all updated
						// before dismissing.
						if (customBuilder.getEditString() != null
								&& !customBuilder.getEditString().equals("")) {
							textview.setText(customBuilder.getEditString());
							quickKey.mQuickKeyName = customBuilder
									.getEditString();
							GlobalVariable.mRoomsHandle.changeQuickKeyInfo(
									roomId, buttonId, quickKey);
							dialogInput.dismiss();
						} else {
							Toast.makeText(ShortcutAty.this,
									R.string.text_name_no_empty,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// dialogInput is assigned here, before show, so the field already holds this dialog by the
		// time any of its buttons can be tapped.
		dialogInput = customBuilder.create(DialogType.InputDialog);
		// Requests the soft keyboard for the builder's edit field once the dialog is on screen, so
		// the user can type the new name right away.
		dialogInput.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) ShortcutAty.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(customBuilder.getEdit(),
						InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialogInput.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 17) {
			final int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo
					.getRoomId();
			final int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
					.getRoomButtonId();
			ArrayList<QuickKeyInfo> mQuickKeyInfos = GlobalVariable.mRoomsHandle
					.getButtonQuickKeyList(roomId, buttonId);
			// The position both selects the name in airKeyName and is passed in byte form to the
			// QuickKeyInfo constructor.
			int position = data.getExtras().getInt("Type");
			QuickKeyInfo quickKey = null;
			// The subtype ordinal is looked up in the same way as in loadLinkButtons. Only
			// RC_SUBTYPE_AIR_CODE adds a key; every other subtype ignores the result.
			switch (RcSubtype.values()[GlobalVariable.mCurrentRoomInfo.roomButtonInfo
					.getRoomButtonSubtype()]) {
			case RC_SUBTYPE_AIR_CODE:
				// Example: with two existing quick keys and Type 3, the constructor gets 0, (byte)
				// 3, airKeyName[3], (byte) 3 and (byte) 0. The size plus one is narrowed to a
				// byte, so a size of 127 would wrap it to -128.
				quickKey = new QuickKeyInfo(0,
						(byte) (mQuickKeyInfos.size() + 1),
						airKeyName[position], (byte) position, (byte) 0);
				GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId,
						buttonId, quickKey);
				// Rebuilds the rows at once; onResume will rebuild them again when the activity
				// comes back to the foreground.
				this.loadLinkButtons();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo
				.getRoomButtonType()) {
		case AC_PANEL:
			intent.setClass(ShortcutAty.this, TemRemoteControlChooseAty.class);
			break;
		default:
			intent.putExtra("changeRCroperties", "changeRCroperties");
			intent.setClass(ShortcutAty.this, ActivityRemoteControlChoose.class);
			break;
		}
		// The chooser's reply comes back through onActivityResult, which checks only the result
		// code, not this request code.
		startActivityForResult(intent, 1);
	}

}
