/*
 * Lists time zones, each with its current local time and GMT offset, and sets the chosen offset on
 * the host device. onCreate builds one time string per TopGetTimeZoneTypeEnum value by formatting
 * "now" in the zone "GMT" plus the offset from Time, then binds the list through ZimeZone. It also
 * schedules a runnable that rebuilds those strings every three seconds. Picking a row asks for
 * confirmation, turns the offset string into signed minutes, sends a TIMEZONE_ACTION_SET request
 * and finishes with result 84. List position, enum ordinal and the index into timezoneName all
 * refer to the same zone.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.TopGetTimeZoneTypeEnum;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

//设置时区
@SuppressLint("SimpleDateFormat")
public class TimezoneAty extends Activity {
	ListView mListView;
	ZimeZone zimeZone;
	List<String> mtime = new ArrayList<String>();// 存放各时区的当前时间

	/**
	 * Set when devTimezoneAction returns a positive result.
	 */
	private boolean isShowSetSuccess;

	Handler handler = new Handler();
	/**
	 * Becomes true only after setup succeeds; the receiver shows its success toast only then.
	 */
	private boolean isTimezoneAty = false;

	/**
	 * Read by list position, so it needs at least as many entries as TopGetTimeZoneTypeEnum has
	 * values, in the same order.
	 */
	String[] timezoneName;

	private ViewBar topbar;
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onDevTimezoneActionSet")) {
				if (isTimezoneAty) {
					ToastUtils.show(TimezoneAty.this, R.string.text_setting_success);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消广播的注册
		unregisterReceiver(broadcastReceiver);
		// Stops the self-reposting refresh; otherwise it would keep firing every three seconds
		// after the screen is gone.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_time);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			isTimezoneAty = true;
			topbar = (ViewBar) this.findViewById(R.id.viewbar);
			topbar.setrightImgIsvisible(true);
			IntentFilter filter = new IntentFilter();
			filter.addAction("onDevTimezoneActionSet");
			registerReceiver(broadcastReceiver, filter);
			mListView = (ListView) this.findViewById(R.id.listView);
			timezoneName = this.getResources().getStringArray(R.array.timezone);
			// Example: IDLW maps to "-12:00", so the time is formatted in "GMT-12:00"; the loop
			// index equals the ordinal, so entry i belongs to enum value i.
			for (int i = 0; i < TopGetTimeZoneTypeEnum.values().length; i++) {
				String time = Time(TopGetTimeZoneTypeEnum.values()[i].ordinal());// 得出时间差的字符串
				Date date = new Date();// 得到真实时间
				sdf = new SimpleDateFormat("HH:mm:ss");
				String GMT = "GMT";
				String GMTADD = GMT + time;
				sdf.setTimeZone(TimeZone.getTimeZone(GMTADD));// 字符串显示时间方式

				mtime.add(sdf.format(date));
			}
			zimeZone = new ZimeZone(this, mtime);
			mListView.setAdapter(zimeZone);
			// The first refresh runs after three seconds, and the runnable re-posts itself from
			// then on.
			handler.postDelayed(runnable, 3000);
			isShowSetSuccess = false;

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				private TimezoneActionInfo actInfo;

				@Override
				public void onItemClick(AdapterView<?> view, View v, final int i, long l) {
					CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
							TimezoneAty.this);
					customBuilder.setTitle(R.string.text_tip);
					customBuilder.setMessage(TimezoneAty.this.getResources()
							.getString(R.string.text_whether_change_zone)
							+ timezoneName[i]);
					customBuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									String time = Time(TopGetTimeZoneTypeEnum.values()[i].ordinal());// 得出时间差的字符串
									// The first character is the sign; the hour takes one or two
									// digits and the minutes are always the last two characters.
									String symbol = time.substring(0, 1);
									String hourSt = null;
									String minuteStr = null;
									// Example: "+5:30" has length 5, so the hour is "5" and the
									// minutes are "30", giving 330; "-12:00" has length 6, giving
									// hour "12", minutes "00" and -720.
									if (time.length() == 5) {
										hourSt = time.substring(1, time.length() - 3);
										minuteStr = time.substring(3, 5);
									} else {
										hourSt = time.substring(1, time.length() - 3);
										minuteStr = time.substring(4, 6);
									}

									int hour = Integer.valueOf(hourSt);
									int minute = Integer.valueOf(minuteStr);

									short timezone;
									if (symbol.equals("+")) {
										timezone = (short) (hour * 60 + minute);
									} else {
										timezone = (short) (-(hour * 60 + minute));
									}

									// The request targets mDeviceHost and carries the offset in
									// minutes.
									actInfo = new TimezoneActionInfo(
											GlobalVariable.mDeviceHost.getDevId(),
											TimezoneAction.TIMEZONE_ACTION_SET, timezone,
											(short) 0);
									int result = GlobalVariable.mDeviceHandle
											.devTimezoneAction(actInfo);
									if(result > 0){
										isShowSetSuccess = true;
									}
									// Result 84 is returned and the screen closes whatever the
									// call returned.
									TimezoneAty.this.setResult(84);
									TimezoneAty.this.finish();
								}
							});
					customBuilder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					CustomAlertDialog dialogDelete = customBuilder.create(DialogType.Common);
					dialogDelete.show();
				}
			});
		} else {
			Intent intent = this.getPackageManager().getLaunchIntentForPackage(
					this.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	// 时间差string
	String Time(int i) {

		String s;
		switch (TopGetTimeZoneTypeEnum.values()[i]) {
		case IDLW:
			s = "-12:00";
			break;
		case NT:
			s = "-11:00";
			break;
		case CAT:
		case AHST:
			s = "-10:00";
			break;
		case YST:
		case HDT:
			s = "-9:00";
			break;
		case YDT:
		case PST:
			s = "-8:00";
			break;
		case MST:
		case PDT:
			s = "-7:00";
			break;
		case CST:
		case MDT:
			s = "-6:00";
			break;
		case EST:
		case CDT:
		case ACT:
			s = "-5:00";
			break;
		case EDT:
		case ACST:
		case AST:
			s = "-4:00";
			break;
		case NFT:
		case BRT:
		case ADT:
			s = "-3:00";
			break;
		case NDT:
		case BRST:
		case FNT:
			s = "-2:00";
			break;
		case FNST:
		case WAT:
			s = "-1:00";
			break;
		case WET:
		case GMT:
		case UST:
			s = "+0:00";
			break;
		case WETDST:
		case SWT:
		case NOR:
		case MEZ:
		case MEWT:
		case MET:
		case FST:
		case DNT:
		case CET:
		case BST:
			s = "+1:00";
			break;
		case SST:
		case METDST:
		case MEST:
		case IST:
		case FWT:
		case EET:
		case CETDST:
			s = "+2:00";
			break;
		case EETDST:
		case BT:
			s = "+3:00";
			break;
		case IT:
			s = "+3:30";
			break;
		case SCT:
		case RET:
		case MUT:
			s = "+4:00";
			break;
		case AFT:
			s = "+4:30";
			break;
		case TFT:
		case MVT:
		case IOT:
			s = "+5:00";
			break;
		case IST2:
			s = "+5:30";
			break;
		case ALMT:
			s = "+6:00";
			break;
		case MMT:
			s = "+6:30";
			break;
		case CXT:
		case ALMST:
			s = "+7:00";
			break;
		case JT:
			s = "+7:30";
			break;
		case WST:
		case CCT:
		case AWST:
			s = "+8:00";
			break;
		case MT:
			s = "+8:30";
			break;
		case KST:
		case JST:
		case AWSST:
			s = "+9:00";
			break;
		case SAST:
		case CAST:
			s = "+9:30";
			break;
		case LIGT:
		case GST:
		case EAST:
			s = "+10:00";
			break;
		case SADT:
		case CADT:
		case ACSST:
			s = "+10:30";
			break;
		case AESST:
			s = "+11:00";
			break;
		case NZT:
		case NZST:
		case IDLE:
			s = "+12:00";
			break;
		case NZDT:
			s = "+13:00";
			break;
		case KLT:
			s = "+14:00";
			break;
		default:
			s = "0:00";
			break;
		}
		return s;
	}

	/**
	 * Binds each row to its current time from mtime, the zone name at the same position, and "GMT"
	 * plus that zone's offset.
	 */
	class ZimeZone extends CommonAdapter<String> {
		public ZimeZone(Context context, List<String> mDatas) {
			super(context, mDatas, R.layout.choose_time_item);
		}

		@Override
		public void convert(ViewHolder helper, String item, int position) {
			helper.setText(R.id.Time, item);// 本地时间
			helper.setText(R.id.name, timezoneName[position]);// 时区名字
			helper.setText(R.id.gmt,
					"GMT"
							+ Time(TopGetTimeZoneTypeEnum.values()[position].ordinal()));
		}
	}

	/**
	 * Recreated for every zone, because each entry needs its own time zone set before formatting.
	 */
	private SimpleDateFormat sdf;

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// With no rows on screen, the runnable neither refreshes nor re-posts, so the periodic
			// update stops for good.
			if (mListView.getChildCount() > 0) {
				mtime.clear();
				// The next run is queued before the rebuild, keeping a three-second cycle.
				handler.postDelayed(runnable, 1000 * 3);
				for (int i = 0; i < TopGetTimeZoneTypeEnum.values().length; i++) {
					String time = Time(TopGetTimeZoneTypeEnum.values()[i].ordinal());// 得出时间差的字符串
					Date date = new Date();// 得到真实时间
					sdf = new SimpleDateFormat("HH:mm:ss");

					String GMT = "GMT";
					String GMTADD = GMT + time;
					sdf.setTimeZone(TimeZone.getTimeZone(GMTADD));// 字符串显示时间
					mtime.add(sdf.format(date));
				}
				// mtime was rebuilt in place with the same order and count, so the adapter only
				// needs a refresh.
				zimeZone.notifyDataSetChanged();
			}

		}
	};
}
