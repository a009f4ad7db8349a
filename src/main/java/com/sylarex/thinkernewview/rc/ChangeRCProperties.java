/*
 * Edits the name and IR carrier of the room button held in GlobalVariable.mCurrentRoomInfo, then
 * saves them through GlobalVariable.mRoomsHandle. findView loads the button's current name and
 * carrier into inputName and carryPos and wires three rows: a name input dialog, a carrier wheel
 * dialog, and a logo list dialog. The carrier row shows a toast instead of the wheel for STATIC_RC
 * buttons. The dialogs only change inputName, carryPos and the shown text. Saving happens only in
 * the title bar's right action: it writes the values into the shared button, calls
 * changeRoomButton, and then either restores the old values or broadcasts "refreshName" and
 * finishes.
 */
package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.LogoListAdpt;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RcIrCarrier;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Lint's WrongViewCast check is turned off for the whole class, which casts found views to
 * ViewBar, TextView, RelativeLayout and LinearLayout.
 */
@SuppressLint("WrongViewCast")
public class ChangeRCProperties extends Activity {

	private TextView tvRCName;
	private TextView tvRCCarry;

	/**
	 * The adapter and list are rebuilt each time the logo dialog opens.
	 */
	private LogoListAdpt logoListAdpt;
	private ListView logoListView;

	private ViewBar mTitleBarView;

	/**
	 * Wheel index 0 to 11 into strDevices. Saving turns it into RcIrCarrier.values()[carryPos +
	 * 1]. -1 keeps the button's current carrier.
	 */
	private int carryPos;

	private ProgressTool progressTool;

	/**
	 * The name to save. It starts as the button's stored name and is replaced only by non-empty
	 * input from the name dialog.
	 */
	private String inputName;
	private CustomAlertDialog dialogCancel;
	private CustomAlertDialog.Builder customBuilderCancel;
	/**
	 * Holds the most recent name dialog, so the confirm and blank-warning handlers can dismiss it
	 * and show it again.
	 */
	private CustomAlertDialog dialogInput;

	/**
	 * Drawable ids handed to LogoListAdpt as the rows of the logo dialog.
	 */
	public final int[] logoList = { R.drawable.rcswitch_icon_tv_normal,
			R.drawable.rcswitch_icon_airconditioning_normal,
			R.drawable.rcswitch_icon_stereo_normal,
			R.drawable.rcswitch_icon_outlet_normal,
			R.drawable.room_icon_curtain,
			R.drawable.rcswitch_icon_electricfan_normal,
			R.drawable.rcswitch_icon_setting_normal,
			R.drawable.rcswitch_icon_a_select,
			R.drawable.rcswitch_icon_ab_normal,
			R.drawable.rcswitch_icon_abc_normal,
			R.drawable.rcswitch_icon_airpurification_normal,
			R.drawable.rcswitch_icon_topbox_normal
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_rc_property);
		// The keyboard stays hidden when the screen opens; the name dialog asks for it explicitly
		// when it shows.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 查找控件
		findView();
		// 初始化顶部
		initTitleView();
		// 初始化网络超时动画
		progressTool = new ProgressTool(this);
		// Timeouts and display options for the ProgressTool, with the timeout message taken from
		// resources.
		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600;
		progressToolOption.shortTimeout = 1000;
		progressToolOption.waittingTimeout = 2500;
		progressToolOption.showImage = true;
		progressToolOption.timeoutText = (String) getText(R.string.text_network_timeout);
		progressTool.setOption(progressToolOption);
	}

	private void findView() {
		mTitleBarView = (ViewBar) findViewById(R.id.title_bar);
		tvRCName = (TextView) findViewById(R.id.item_rc_name);
		tvRCCarry = (TextView) findViewById(R.id.item_rc_carry);

		// The shown text and inputName both start from the stored name, so saving without editing
		// writes the same name back.
		tvRCName.setText(GlobalVariable.mCurrentRoomInfo.roomButtonInfo
				.getRoomButtonName());
		inputName = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
				.getRoomButtonName();
		// Each case sets carryPos to the index of the same label in strDevices. CARRIER_RESERVE
		// shows "0k" and sets carryPos to -1, so saving keeps it.
		String carrier = "";
		switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo
				.getRoomButtonRcCarrier()) {
		case CARRIER_20:
			carrier = "20k";
			carryPos = 0;
			break;
		case CARRIER_26:
			carrier = "26k";
			carryPos = 1;
			break;
		case CARRIER_28:
			carrier = "28k";
			carryPos = 2;
			break;
		case CARRIER_31:
			carrier = "31k";
			carryPos = 3;
			break;
		case CARRIER_33:
			carrier = "33k";
			carryPos = 4;
			break;
		case CARRIER_36:
			carrier = "36k";
			carryPos = 5;
			break;
		case CARRIER_38:
			carrier = "38k";
			carryPos = 6;
			break;
		case CARRIER_40:
			carrier = "40k";
			carryPos = 7;
			break;
		case CARRIER_42:
			carrier = "42k";
			carryPos = 8;
			break;
		case CARRIER_54:
			carryPos = 9;
			carrier = "54k";
			break;
		case CARRIER_56:
			carryPos = 10;
			carrier = "56k";
			break;
		case CARRIER_64:
			carryPos = 11;
			carrier = "64k";
			break;
		case CARRIER_RESERVE:
			carrier = "0k";
			carryPos = -1;
			break;
		}
		tvRCCarry.setText(carrier);

		RelativeLayout rlItemName = (RelativeLayout) findViewById(R.id.item_name);
		RelativeLayout rlItemCarry = (RelativeLayout) findViewById(R.id.item_carry);
		RelativeLayout rlItemLogo = (RelativeLayout) findViewById(R.id.item_logo);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.item_device);

		rlItemName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The positive button is labelled cancel and the negative one confirm. The labels,
				// not the slot names, tell which button does what.
				final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
						ChangeRCProperties.this);
				customBuilder.setTitle(R.string.text_input_name);
				customBuilder.setPositiveButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				customBuilder.setNegativeButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// A fresh builder for the blank-name warning is made on each
								// confirm.
								customBuilderCancel = new CustomAlertDialog.Builder(
										ChangeRCProperties.this);
								// The input dialog is closed before the name is checked. For a
								// blank name, the warning's button shows the same dialogInput
								// again.
								dialogInput.dismiss();

								String name = customBuilder.getEditString();

								// TextUtils.isEmpty is true only for null or "", so whitespace
								// such as " " is accepted as a name.
								if (TextUtils.isEmpty(name)) {
									customBuilderCancel
											.setTitle(R.string.text_input_blank);
									customBuilderCancel
											.setPositiveButton(R.string.cancel,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialogCancel
																	.dismiss();
															dialogInput.show();
														}
													});
									dialogCancel = customBuilderCancel
											.create(DialogType.Common);
									dialogCancel.show();
								} else {

									inputName = customBuilder.getEditString();
									tvRCName.setText(inputName);
								}
							}
						});

				// dialogInput is reassigned on every click of the name row, so the handlers above
				// act on the dialog from the latest click.
				dialogInput = customBuilder.create(DialogType.InputDialog);
				dialogInput
						.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialog) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								// The keyboard is requested only once the dialog is showing and its
								// EditText is attached.
								imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
							}
						});
				dialogInput.show();
			}
		});

		rlItemCarry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// STATIC_RC buttons keep their carrier: a toast is shown in place of the wheel.
				switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo
						.getRoomButtonType()) {
				case STATIC_RC:
					ToastUtils.show(ChangeRCProperties.this,
							R.string.text_not_change_rcproperties);
					break;

				default:
					createCustomDialog(ChangeRCProperties.this,
							R.style.CustomDialogNewT);
					break;
				}

			}
		});

		rlItemLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createCustomLogoDialog(ChangeRCProperties.this,
						R.style.CustomDialogNewT);
			}
		});

	}

	/**
	 * Builds a bottom-anchored dialog with a wheel of 12 carrier labels. OK copies the wheel index
	 * into carryPos and shows its label, while cancel or a touch outside leaves carryPos
	 * unchanged. The dialog is returned, and shown only when context is an Activity that is not
	 * finishing.
	 */
	public Dialog createCustomDialog(Context context, int theme) {

		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.custom_dialogex_raw_layout, null);

		final Dialog customDialog = new Dialog(context, theme);

		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_slave_layout, null);
		dialogView.addView(dialogViewChild);

		TextView tvTitle = (TextView) dialogViewChild
				.findViewById(R.id.text_wheel_title);
		tvTitle.setText(getResources().getString(R.string.text_carry_list));

		final WheelView slave = (WheelView) dialogViewChild
				.findViewById(R.id.ww_slave);
		slave.setVisibleItems(5);// 设置显示行数

		// These labels must stay in the same order as the carryPos values set in findView, because
		// one index is used both for display and for saving.
		final String[] strDevices = { "20k", "26k", "28k", "31k", "33k", "36k",
				"38k", "40k", "42k", "54k", "56k", "64k" };
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				strDevices);
		slave.setViewAdapter(adapter);
		// The wheel opens on carryPos, or on index 6 (38k) when no carrier is selected.
		slave.setCurrentItem(carryPos < 0 ? 6 : carryPos);

		// 添加change事件
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		slave.addChangingListener(wheelListener);

		// 添加click事件
		OnWheelClickedListener click = new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping a row scrolls the wheel to it with animation; carryPos changes only when
				// OK is pressed.
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		slave.addClickingListener(click);

		// 添加scroll事件
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

			}
		};
		slave.addScrollingListener(scrollListener);

		TextView setTimeOK = (TextView) dialogViewChild
				.findViewById(R.id.settime_ok);
		TextView setTimeCancle = (TextView) dialogViewChild
				.findViewById(R.id.settime_cancle);

		setTimeOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// carryPos takes the wheel index, for example 9 for "54k". This also replaces the
				// -1 of a reserve carrier, so saving then uses the chosen value.
				carryPos = slave.getCurrentItem();
				TextView tv = (TextView) findViewById(R.id.item_rc_carry);
				tv.setText(strDevices[slave.getCurrentItem()]);

				customDialog.dismiss();
			}
		});

		setTimeCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		// Gravity BOTTOM anchors the dialog to the bottom of the screen. The large minimum width
		// makes the content as wide as the dialog window allows.
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;// 设置x坐标
		localLayoutParams.y = -1000;// 设置y坐标
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);

		// Applies the edited position and gravity to the dialog's window.
		customDialog.onWindowAttributesChanged(localLayoutParams);
		// 点击空白处时，隐藏掉pop窗口
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);

		customDialog.setContentView(dialogView);

		// A context that is not an Activity, or an Activity that is finishing, gets the dialog
		// back without it being shown.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
			} else {
				customDialog.show();
			}
		}
		return customDialog;
	}

	/**
	 * Builds the same bottom-anchored dialog frame around a list of the logoList icons. Tapping a
	 * row or cancel dismisses it, and it is shown only for an Activity that is not finishing.
	 */
	public Dialog createCustomLogoDialog(Context context, int theme) {

		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.custom_dialogex_raw_layout, null);

		final Dialog customDialog = new Dialog(context, theme);

		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.custom_rclogo_layout, null);
		dialogView.addView(dialogViewChild);

		// 设置标题
		TextView tvTitle = (TextView) dialogViewChild
				.findViewById(R.id.text_wheel_title);
		tvTitle.setText(getResources().getString(R.string.text_logo_list));

		logoListView = (ListView) dialogViewChild.findViewById(R.id.list);
		logoListAdpt = new LogoListAdpt(this, logoList);
		logoListView.setAdapter(logoListAdpt);

		logoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				customDialog.dismiss();

			}
		});

		TextView setTimeCancle = (TextView) dialogViewChild
				.findViewById(R.id.settime_cancle);

		setTimeCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;// 设置x坐标
		localLayoutParams.y = -1000;// 设置y坐标
		localLayoutParams.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);

		customDialog.onWindowAttributesChanged(localLayoutParams);
		// 点击空白处时，隐藏掉pop窗口
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);

		customDialog.setContentView(dialogView);

		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
			} else {
				customDialog.show();
			}
		}
		return customDialog;
	}

	private void initTitleView() {
		// The right-hand text of the title bar acts as the save action.
		mTitleBarView.setrightTextIsvisible(true);
		mTitleBarView.setRightClick(new ViewBar.RightListener() {

			@Override
			public void rightClick() {

				// The old carrier and name are kept so they can be put back if the change is
				// refused.
				RcIrCarrier cBK = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonRcCarrier;
				String nBk = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonName;
				// -1 keeps the old carrier; otherwise the index is shifted by one, so carryPos 0
				// ("20k") becomes RcIrCarrier.values()[1].
				RcIrCarrier c = carryPos < 0 ? cBK : RcIrCarrier.values()[carryPos + 1];
				// The new values go into the shared button object before the call, because
				// changeRoomButton takes the whole object.
				GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonName = inputName;
				GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonRcCarrier = c;

				int result = GlobalVariable.mRoomsHandle.changeRoomButton(
						GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
						GlobalVariable.mCurrentRoomInfo.roomButtonInfo);

				// A positive result is treated as failure: the shared button gets its old name and
				// carrier back and the screen stays open. Any other result broadcasts
				// "refreshName" so listeners reload, then closes the screen.
				if (result > 0) {

					GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonRcCarrier = cBK;
					GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonName = nBk;

				} else {
					Intent intent = new Intent();
					intent.setAction("refreshName");
					sendBroadcast(intent);
					finish();
				}
			}
		});
	}
}
