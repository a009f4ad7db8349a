/*
 * Tracks which security devices are currently alarming, in the shared GlobalVariable.alarmInfos
 * list, and drives the alarm dialog and the alarm button from it. A report for a device
 * (updataAlarmInfo with isFormSo true) refreshes that device's entry, or adds one and opens
 * DialogActivity when the device is new. A repeating timer calls the same method in pruning mode,
 * which drops entries not refreshed for 15 seconds. When the list is empty it broadcasts that the
 * alarm button can be hidden. Both paths run under one lock, so reports and pruning never
 * interleave.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.sylarex.thinkernewview.Activity.DialogActivity;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.SecurityAlarmInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AlarmInfoUtil {
	private boolean isTiming;
	/**
	 * 86,400,000 ms, so the timer ticks for 24 hours; onFinish does nothing, so pruning stops
	 * after that unless startTimer is called again.
	 */
	private final int millisInFuture = 24 * 60 * 60 * 1000;
	/**
	 * A tick every 5 s with a 15 s age limit means an entry is removed between 15 and 20 s after
	 * its last report.
	 */
	private final int countDownInterval = 5 * 1000;
	/**
	 * Lock shared by timer ticks and alarm reports so list updates and dialog launches happen one
	 * at a time.
	 */
	Object ogj = new Object();
	private CountDownTimer timer;
	private Context context;
	private static volatile AlarmInfoUtil instance = null;

	/**
	 * Keeps the application context so the singleton does not hold on to an Activity.
	 */
	private AlarmInfoUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Double-checked locking on the volatile field; only the context from the first call is ever
	 * used.
	 */
	public static AlarmInfoUtil getInstance(Context context) {
		if (instance == null)
			synchronized (AlarmInfoUtil.class) {
				if (instance == null) {
					instance = new AlarmInfoUtil(context);
				}
			}
		return instance;
	}

	public void startTimer() {
		// The CountDownTimer is built once; later calls restart that same timer with start().
		if (timer == null) {
			timer = new CountDownTimer(millisInFuture, countDownInterval) {
				@Override
				public void onTick(long millisUntilFinished) {
					// devId 0 with false selects the pruning branch; the id is not used there.
					updataAlarmInfo(0, false);
				}

				@Override
				public void onFinish() {
				}
			};
			timer.start();
		} else {
			timer.start();
		}
		isTiming = true;
	}

	public void stopTimer() {
		if (timer != null && isTiming) {
			timer.cancel();
		}
		isTiming = false;
	}

	public void updataAlarmInfo(int devId, boolean isFormSo) {
		synchronized (ogj) {
			if (isFormSo) {
				boolean isNewAlarm = true;
				if (GlobalVariable.alarmInfos != null && GlobalVariable.alarmInfos.size() > 0) {
					for (SecurityAlarmInfo alarmInfo : GlobalVariable.alarmInfos) {
						if (alarmInfo.devId == devId) {
							isNewAlarm = false;
							alarmInfo.lastAlarmTIme = System.currentTimeMillis();
							break;
						}
					}
				}
				if (isNewAlarm) {
					if (GlobalVariable.alarmInfos == null) {
						GlobalVariable.alarmInfos = Collections.synchronizedList(new ArrayList<SecurityAlarmInfo>());
					}
					SecurityAlarmInfo alarmInfo = new SecurityAlarmInfo();
					alarmInfo.devId = devId;
					alarmInfo.lastAlarmTIme = System.currentTimeMillis();
					GlobalVariable.alarmInfos.add(alarmInfo);

					// If the flag says a dialog is already up, a "finishActivity" broadcast asks
					// it to close before the new one opens; the flag is then set again.
					if (GlobalVariable.mDialogActivity) {
						GlobalVariable.mDialogActivity = false;
						Intent intent = new Intent("finishActivity");
						context.sendBroadcast(intent);
					}
					GlobalVariable.mDialogActivity = true;
					Intent intent = new Intent();
					intent.putExtra("id", devId);
					intent.setAction("showAlarmingView");
					// Needed because the activity is started from the application context, not
					// from an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(context, DialogActivity.class);
					context.startActivity(intent);
				}
			} else {
				Iterator<SecurityAlarmInfo> iterator = GlobalVariable.alarmInfos.iterator();
				while (iterator.hasNext()) {
					SecurityAlarmInfo alarmInfo = iterator.next();
					// Whole seconds by integer division: an entry 14.9 s old gives 14 and stays,
					// one 15.0 s old gives 15 and is removed.
					if (((System.currentTimeMillis() - alarmInfo.lastAlarmTIme) / 1000) >= 15) {
						iterator.remove();
					}
				}
				// Sent on every tick while the list stays empty, and skipped when
				// GlobalVariable.context is null.
				if (GlobalVariable.alarmInfos.size() == 0) {
					Intent intent = new Intent("needHidenAlarmBtn");
					if (GlobalVariable.context != null)
						GlobalVariable.context.sendBroadcast(intent);
				}
			}
		}
	}
}
