/*
 * Shows a smart plug's live power, voltage and energy readings and a bar chart of its consumption
 * by year, by ten-day block of a month, or by week. onCreate registers a receiver for two
 * broadcast actions, binds the views and calls initData, which fills in the live values and
 * requests the current year's data. The range buttons reset the shown date to today, draw an empty
 * chart and call getData. The previous and next buttons move mYear, mMonth and mDay and the day
 * offsets distanceDay and weekDistanceDay. Replies arrive through the receiver, which draws only
 * data whose action byte matches the current dataType.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.CalendarUtils;
import com.sylarex.thinkernewview.util.NetWortUtil;
import com.sylarex.thinkernewview.view.HistogramView;
import com.gl.PlugCtrlBackInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 描述：电量走势界面
 */
public class PowerStatisticsAty extends Activity implements View.OnClickListener {
	// 功率
	private TextView powerRate;
	// 电压
	private TextView voltageRate;
	// 电能
	private TextView powerAll;
	// 柱状图
	private HistogramView histogramView;
	// 年
	private TextView yearChoose;
	// 月
	private TextView monthChoose;
	// 日
	private TextView weekChoose;
	// 时间区段
	private TextView timeScope;

	// 获取系统时间
	private Calendar calendar;
	// 当前时间 年月日
	private int currentDay, currentMonth, currentYear;
	// 当前显示的年月日
	private int mYear, mMonth, mDay;
	/**
	 * Day count of mYear/mMonth, set by getMonthText and by the receiver; setMonthData reads it to
	 * size the last ten-day block, so it must be set before that call.
	 */
	private int monthDayNum;

	// 设备的插座状态信息
	private PlugCtrlBackInfo mPlugCtrlBackInfo;
	// 设备数据的存储类型
	private ArrayList<Integer> datas;
	// 数据的类型，1：年，2：月，3：周
	private int dataType = 1;
	// 时间间隔,用在向前或向后查询时改变其值
	private int distanceDay, weekDistanceDay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 注册广播，通知设备变化的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("onPlugCtrlResponse");
		filter.addAction("onPlugElectricConsumeCheckResponse");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastReceiver, filter);

		setContentView(R.layout.power_statistics_layout);
		// 初始化View
		timeScope = (TextView) this.findViewById(R.id.time_scope);
		powerRate = (TextView) this.findViewById(R.id.power_rate);
		voltageRate = (TextView) this.findViewById(R.id.voltage_rate);
		powerAll = (TextView) this.findViewById(R.id.power_all);
		histogramView = (HistogramView) this.findViewById(R.id.bar_graph);
		yearChoose = (TextView) this.findViewById(R.id.btn_year_choose);
		monthChoose = (TextView) this.findViewById(R.id.btn_month_choose);
		weekChoose = (TextView) this.findViewById(R.id.btn_week_choose);

		yearChoose.setOnClickListener(this);
		monthChoose.setOnClickListener(this);
		weekChoose.setOnClickListener(this);
		this.findViewById(R.id.btn_the_last).setOnClickListener(this);
		this.findViewById(R.id.btn_the_next).setOnClickListener(this);
		this.findViewById(R.id.back_btn).setOnClickListener(this);

		// 初始化数据
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取当前设备的状态数据
		PlugCtrlBackInfo plugCtrlBackInfo = GlobalVariable.mPlugHandle.getPlugState(GlobalVariable.mDeviceHost.getDevId());
		// 第一次显示功率等信息，获取当前设备的状态数据设置
		float watts = plugCtrlBackInfo.mWatts / 10F; // 功率值
		// Raw readings are scaled: power and voltage are in tenths and energy in hundredths, so an
		// mWatts of 1234 shows as 123.4.
		float voltage = plugCtrlBackInfo.mVoltage / 10F; // 电压
		float electricity = plugCtrlBackInfo.mElectricity / 100F; // 电能值
		powerRate.setText("" + watts);
		voltageRate.setText("" + voltage);
		powerAll.setText(getString(R.string.electro_detial) + electricity);

		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month that is later sent to
		// getData.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentYear = mYear;
		timeScope.setText("" + currentYear);
		// 初始化柱状图
		histogramView.setData(new int[12], new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }, 1);
		// 向服务器请求设备的数据
		getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
	}

	/**
	 * 重设数据和背景
	 * 
	 * @param type 类型
	 */
	private void reSetTextBgAndBaseData(int type) {
		// Resets the shown date to today. distanceDay 0 marks today as the end of the range, and
		// weekDistanceDay -6 makes the week start six days earlier.
		dataType = type;
		mDay = currentDay;
		mMonth = currentMonth;
		mYear = currentYear;
		distanceDay = 0;
		weekDistanceDay = -6;
		yearChoose.setBackgroundDrawable(null);
		monthChoose.setBackgroundDrawable(null);
		weekChoose.setBackgroundDrawable(null);
		switch (type) {
		case 1:
			yearChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_year));
			break;
		case 2:
			monthChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_month));
			break;
		case 3:
			weekChoose.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_day));
			break;
		}
	}

	private String getMonthText() {
		monthDayNum = CalendarUtils.getDaysByYearMonth(mYear, mMonth);
		StringBuffer sb = new StringBuffer();
		sb.append(mYear).append(" ").append(mMonth).append(".");
		// Picks the ten-day block that holds mDay. For example, mDay 25 in a 29-day month 2 of
		// year Y gives "Y 2.21~2.29".
		if (mDay <= 10) {
			sb.append(String.format("%02d", 1)).append("~").append(mMonth).append(".").append(10);
		} else if (mDay <= 20) {
			sb.append(String.format("%02d", 11)).append("~").append(mMonth).append(".").append(20);
		} else {
			sb.append(String.format("%02d", 21)).append("~").append(mMonth).append(".").append(monthDayNum);
		}
		return sb.toString();
	}

	private String getWeekText() {
		// cal1 is the week's last day and cal2 its first, looked up from the two day offsets.
		Calendar cal1 = CalendarUtils.getDataByCondition(distanceDay);
		Calendar cal2 = CalendarUtils.getDataByCondition(weekDistanceDay);
		if (currentYear != cal2.get(Calendar.YEAR)) {
			int currentWeekNum = CalendarUtils.getWeekNum(0);
			int lastWeekNum = CalendarUtils.getWeekNum(weekDistanceDay);
			// When the week starts in another year, this limit stops paging further back. For
			// example, week numbers 3 and 2 give 52 - 2 + 3 = 53, which is over 50. The offsets
			// are then moved forward again and null is returned, so the old label stays and no
			// request is sent.
			if ((52 - lastWeekNum + currentWeekNum) > 50) {
				distanceDay += 7;
				weekDistanceDay += 7;
				return null;
			}
		}
		mYear = cal1.get(Calendar.YEAR);
		mMonth = cal1.get(Calendar.MONTH) + 1;
		mDay = cal1.get(Calendar.DAY_OF_MONTH);
		StringBuffer sb = new StringBuffer();
		sb.append(cal2.get(Calendar.YEAR)).append(" ").append(cal2.get(Calendar.MONTH) + 1).append(".").append(String.format("%02d", cal2.get(Calendar.DAY_OF_MONTH))).append("~");
		// The year is repeated on the end date only when the week crosses a year boundary.
		if (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
			sb.append(cal1.get(Calendar.YEAR)).append(" ");
		}
		sb.append(cal1.get(Calendar.MONTH) + 1).append(".").append(String.format("%02d", cal1.get(Calendar.DAY_OF_MONTH)));
		// Week paging relies on this request, since the callers in week mode make no getData call
		// of their own.
		getData((byte) 3, (short) mYear, (byte) mMonth, (byte) mDay);
		return sb.toString();
	}

	/**
	 * 此函数处理月的数据 由于一个月与一周的数据显示不同。 最后一个月因天数可能31.30.29 当月1~10，10~20日的柱
	 * 得比较特殊处理
	 */
	private void setMonthData() {
		String[] xWeeks;
		int[] data;
		int start, end;
		if (mDay <= 10) {
			xWeeks = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
			data = new int[10];
			start = 0;
			end = 10;
		} else if (mDay <= 20) {
			xWeeks = new String[] { "11", "12", "13", "14", "15", "16", "17", "18", "19", "20" };
			data = new int[10];
			start = 10;
			end = 20;
		} else {
			// The last block holds monthDayNum - 20 bars. A 31-day month gives 11 bars, labelled
			// 21 to 31 by the loop, while the first two blocks use fixed labels.
			xWeeks = new String[monthDayNum - 20];
			data = new int[monthDayNum - 20];
			start = 20;
			end = monthDayNum;
		}
		for (int i = start; i < end; i++) {
			// datas is indexed by day of month minus one. When it is null or empty, every bar
			// stays zero.
			if (datas != null && datas.size() > 0) {
				data[i - start] = datas.get(i);
			}
			if (start >= 20) {
				xWeeks[i - 20] = "" + (i + 1);
			}
		}
		histogramView.setData(data, xWeeks, 2);
	}

	/**
	 * 向服务器请求数据
	 * 
	 * @param action 动作要求，年月日
	 * @param year
	 * @param month
	 * @param day
	 */
	private void getData(byte action, short year, byte month, byte day) {
		// Without a network, only a toast is shown and the chart keeps what it had.
		if (NetWortUtil.checkNetworkIsOK(this)) {
			GlobalVariable.mPlugHandle.plugElectricConsumeCheck(GlobalVariable.mDeviceHost.getDevId(), action, year, month, day);
		} else {
			Toast.makeText(this, R.string.txtNoNetworkConnection, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_year_choose:
			reSetTextBgAndBaseData(1);
			timeScope.setText("" + mYear);

			histogramView.setData(new int[12], new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" }, 1);
			getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
			break;
		case R.id.btn_month_choose:
			reSetTextBgAndBaseData(2);
			timeScope.setText(getMonthText());
			// Clearing datas makes setMonthData draw zero bars until the reply arrives.
			if (datas != null) {
				datas.clear();
			}
			// 处理月的数据
			setMonthData();
			// Right after the reset, currentYear/currentMonth equal mYear/mMonth.
			getData((byte) 2, (short) currentYear, (byte) currentMonth, (byte) 0);
			break;
		case R.id.btn_week_choose:
			reSetTextBgAndBaseData(3);
			String text = getWeekText();
			if (text != null) {
				timeScope.setText(text);
			}
			String[] xWeeks = new String[7];
			int[] data = new int[7];// 数据初始为零
			// Labels cover the seven day offsets ending at distanceDay; with distanceDay 0 they
			// run from -6 to 0.
			int temDis = distanceDay - 6;
			for (int i = 0; i < 7; i++) {
				xWeeks[i] = getString(CalendarUtils.getWeek((temDis + i)));
			}
			histogramView.setData(data, xWeeks, 3);
			getData((byte) 3, (short) currentYear, (byte) currentMonth, (byte) mDay);
			break;
		case R.id.btn_the_last:
			switch (dataType) {
			case 1:
				// From current year Y, paging back reaches Y-1 and then Y-2, where the difference
				// of 2 stops it.
				if ((currentYear - mYear) < 2) {
					mYear = mYear - 1;
					timeScope.setText("" + (mYear));
					getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
				}
				break;
			case 2:
				distanceDay = distanceDay - 10;
				// Within the same month, the view moves 10 days back and redraws from the
				// already-loaded datas with no request. Otherwise the date at the new offset is
				// looked up and that month is requested.
				if (mDay - 10 > 0) {
					mDay = mDay - 10;
					timeScope.setText(getMonthText());
					setMonthData();
				} else {
					Calendar calendar = CalendarUtils.getDataByCondition(distanceDay);
					int month = calendar.get(Calendar.MONTH) + 1;
					int year = calendar.get(Calendar.YEAR);
					// Limits paging to about one year back. With currentMonth 3 and a target of
					// month 2 in an earlier year, 3 + 10 = 13 > 12, so the offset is restored and
					// nothing changes.
					if (year != currentYear && (currentMonth + (12 - month)) > 12) {
						distanceDay = distanceDay + 10;
						return;
					}
					mYear = year;
					mMonth = month;
					mDay = calendar.get(Calendar.DAY_OF_MONTH);
					timeScope.setText(getMonthText());
					if (datas != null) {
						datas.clear();
					}
					getData((byte) 2, (short) mYear, (byte) mMonth, (byte) 0);
				}
				break;
			case 3:
				distanceDay = distanceDay - 7;
				weekDistanceDay = weekDistanceDay - 7;
				String text1 = getWeekText();
				if (text1 != null) {
					timeScope.setText(text1);
				}
				break;
			}
			break;
		case R.id.btn_the_next:
			switch (dataType) {
			case 1:
				if (mYear != currentYear) {
					mYear = mYear + 1;
					timeScope.setText(mYear + "");
					getData((byte) 1, (short) mYear, (byte) 0, (byte) 0);
				}
				break;
			case 2:
				// Paging forward stops once the shown date is today.
				if (mYear == currentYear && mMonth == currentMonth && mDay == currentDay) {
					return;
				}
				distanceDay = distanceDay + 10;
				// Stays in the loaded month while the new day is before monthDayNum; otherwise it
				// jumps to the date at the new offset and requests that month.
				if (mDay + 10 < monthDayNum) {
					mDay = mDay + 10;
					timeScope.setText(getMonthText());
					setMonthData();
				} else {
					Calendar calendar = CalendarUtils.getDataByCondition(distanceDay);
					mYear = calendar.get(Calendar.YEAR);
					mMonth = calendar.get(Calendar.MONTH) + 1;
					mDay = calendar.get(Calendar.DAY_OF_MONTH);
					timeScope.setText(getMonthText());
					if (datas != null) {
						datas.clear();
					}
					getData((byte) 2, (short) mYear, (byte) mMonth, (byte) 0);
				}
				break;
			case 3:
				if (mYear == currentYear && mMonth == currentMonth && mDay == currentDay) {
					return;
				}
				distanceDay = distanceDay + 7;
				weekDistanceDay = weekDistanceDay + 7;
				String text1 = getWeekText();
				if (text1 != null) {
					timeScope.setText(text1);
				}
				break;
			}
			break;
		}
	}

	/**
	 * 从服务器获取返回来的数据
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// 获取了当前设备的ID
			int currentPlugId = bundle.getInt("plugId");
			String action = intent.getAction();
			if (action.equals("onPlugCtrlResponse")) {
				if (currentPlugId == GlobalVariable.mDeviceData.mDeviceId) {
					// The live values come from GlobalVariable.mPlugCtrResponsedata, not from the
					// intent, and are applied only for the device in GlobalVariable.mDeviceData.
					mPlugCtrlBackInfo = GlobalVariable.mPlugCtrResponsedata.mPlugCtrlBackInfo;
					float watts = mPlugCtrlBackInfo.mWatts / 10F;
					float voltage = mPlugCtrlBackInfo.mVoltage / 10F;
					float electricity = mPlugCtrlBackInfo.getElectricity() / 100F;
					// 获取了当前设备的电压，电能，功率等
					powerRate.setText("" + watts);
					voltageRate.setText("" + voltage);
					powerAll.setText(getString(R.string.electro_detial) + electricity);
				}
			} else if (action.equals("onPlugElectricConsumeCheckResponse")) {
				// 获取当前的电能动作
				byte operate = bundle.getByte("action");
				// A reply for a range that is no longer selected is dropped, because the action
				// byte must equal dataType (1 year, 2 month, 3 week).
				if (operate == dataType) {
					datas = bundle.getIntegerArrayList("electricity");
					switch (dataType) {
					case 1:
						String[] xWeeks = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
						// The bar array is sized from the reply, while there are always 12 labels.
						int[] data = new int[datas.size()];
						for (int i = 0; i < datas.size(); i++) {
							data[i] = datas.get(i);
						}
						histogramView.setData(data, xWeeks, 1);
						break;
					case 2:
						// Recomputed so setMonthData sizes the last block for the month now shown.
						monthDayNum = CalendarUtils.getDaysByYearMonth(mYear, mMonth);
						setMonthData();
						break;
					case 3:
						xWeeks = new String[7];
						data = new int[7];
						int temDis = distanceDay - 6;
						// Bars are filled in reply order, starting with the week's first day at
						// offset distanceDay - 6.
						for (int i = 0; i < datas.size(); i++) {
							data[i] = datas.get(i);
							xWeeks[i] = getString(CalendarUtils.getWeek((temDis + i)));
						}
						histogramView.setData(data, xWeeks, 3);
						break;
					}

				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops broadcasts from reaching views after the activity is gone.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
