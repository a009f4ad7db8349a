/*
 * Edits one outlet's cycle timer. onCreate fills the weekday boxes, time pickers, on and off
 * seconds and final state from the intent extras. save validates the form and then either hands
 * the values back to the caller or sends them to the device itself. getCallingActivity tells the
 * two cases apart, so the same form serves both callers. Weekdays travel as one byte, with bit 0
 * for Monday up to bit 6 for Sunday.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.PlugCycleArmInfo;

/**
 * Cycle timer form of one outlet ("SwitchId"): weekdays, the window from start to end time, how
 * many seconds the outlet stays on and off in turn, and the state it is left in at the end. The
 * extras DAY_OF_WEEK, StartTime, EndTime (minutes), mTimeO, mTimef and finalState fill it in.
 * <p>
 * Started for a result (CycleArmFourFragment) it returns 4 with DAY_OF_WEEK, HOUR, MINUTE,
 * chooseHourE, chooseMinuteE, mTimeO, mTimef, finalState and SwitchId, and the caller sends it.
 * Started plainly (PlugCycleAlarmActivity) it sends plugCycleArmSet itself.
 */
public class EditCycFourActivity extends Activity {

	/**
	 * Result code the calling screen matches to pick up the returned form values.
	 */
	private static final int RESULT_SAVED = 4;

	private TimePicker tpStart;
	private TimePicker tpEnd;
	private EditText etOnTime;
	private EditText etOffTime;
	private RadioButton rbFinalOn;
	/**
	 * Index 0 is Monday through index 6 Sunday, the same order as the bit positions of the weekday
	 * byte.
	 */
	private CheckBox[] weekBoxes = new CheckBox[7];
	/**
	 * Kept from the SwitchId extra so the result or the device request names the same outlet.
	 */
	private int switchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.cyc_four_aty);
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.time_recyle);
		viewBar.setrightText(R.string.text_done);
		viewBar.setrightTextIsvisible(true);
		viewBar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				save();
			}
		});
		tpStart = (TimePicker) findViewById(R.id.tp_start);
		tpEnd = (TimePicker) findViewById(R.id.tp_end);
		// 24-hour pickers, so the hour read back in save is 0 to 23 and turns straight into
		// minutes since midnight.
		tpStart.setIs24HourView(true);
		tpEnd.setIs24HourView(true);
		etOnTime = (EditText) findViewById(R.id.et_on_time);
		etOffTime = (EditText) findViewById(R.id.et_off_time);
		rbFinalOn = (RadioButton) findViewById(R.id.rb_final_on);
		RadioButton rbFinalOff = (RadioButton) findViewById(R.id.rb_final_off);
		int[] weekIds = {R.id.cb_mon, R.id.cb_tue, R.id.cb_wed, R.id.cb_thu, R.id.cb_fri, R.id.cb_sat, R.id.cb_sun};
		for (int i = 0; i < weekIds.length; i++) {
			weekBoxes[i] = (CheckBox) findViewById(weekIds[i]);
		}

		Bundle extras = getIntent().getExtras();
		switchId = extras.getInt("SwitchId");
		byte week = extras.getByte("DAY_OF_WEEK");
		for (int i = 0; i < weekBoxes.length; i++) {
			// Bit i checks box i; e.g. week 0x41 (bits 0 and 6) checks Monday and Sunday.
			weekBoxes[i].setChecked((week & (1 << i)) != 0);
		}
		int start = extras.getInt("StartTime");
		int end = extras.getInt("EndTime");
		// Start and end arrive as minutes since midnight; e.g. 510 gives hour 8 and minute 30.
		tpStart.setCurrentHour(start / 60);
		tpStart.setCurrentMinute(start % 60);
		tpEnd.setCurrentHour(end / 60);
		tpEnd.setCurrentMinute(end % 60);
		int onTime = extras.getInt("mTimeO");
		int offTime = extras.getInt("mTimef");
		// A zero time leaves the field empty, so a new timer shows blank fields rather than 0.
		if (onTime != 0) {
			etOnTime.setText(String.valueOf(onTime));
		}
		if (offTime != 0) {
			etOffTime.setText(String.valueOf(offTime));
		}
		// Any nonzero final state selects on.
		if (extras.getByte("finalState") != 0) {
			rbFinalOn.setChecked(true);
		} else {
			rbFinalOff.setChecked(true);
		}
	}

	private void save() {
		byte week = 0;
		// Rebuilds the weekday byte from the boxes, the reverse of the loop in onCreate.
		for (int i = 0; i < weekBoxes.length; i++) {
			if (weekBoxes[i].isChecked()) {
				week |= (byte) (1 << i);
			}
		}
		// A cycle with no weekday is refused before the times are looked at.
		if (week == 0) {
			ToastUtils.show(this, R.string.text_week_is_not_zero);
			return;
		}
		String on = etOnTime.getText().toString().trim();
		String off = etOffTime.getText().toString().trim();
		// Empty fields become 0, so they fail the check below with the same message as a zero
		// entry.
		int onTime = on.equals("") ? 0 : Integer.parseInt(on);
		int offTime = off.equals("") ? 0 : Integer.parseInt(off);
		// The times travel as signed shorts.
		if (onTime <= 0 || offTime <= 0 || onTime > Short.MAX_VALUE || offTime > Short.MAX_VALUE) {
			ToastUtils.show(this, R.string.text_cyc_time_err);
			return;
		}
		// The inner cast unboxes the picker's Integer before narrowing; hours 0-23 and minutes
		// 0-59 fit a byte.
		byte hourS = (byte) (int) tpStart.getCurrentHour();
		byte minuteS = (byte) (int) tpStart.getCurrentMinute();
		byte hourE = (byte) (int) tpEnd.getCurrentHour();
		byte minuteE = (byte) (int) tpEnd.getCurrentMinute();
		byte finalState = rbFinalOn.isChecked() ? (byte) 1 : (byte) 0;

		// A caller waiting for a result gets the values and sends them itself; a plain start sends
		// the set request from here.
		if (getCallingActivity() != null) {
			Bundle bundle = new Bundle();
			bundle.putByte("DAY_OF_WEEK", week);
			bundle.putByte("HOUR", hourS);
			bundle.putByte("MINUTE", minuteS);
			bundle.putByte("chooseHourE", hourE);
			bundle.putByte("chooseMinuteE", minuteE);
			bundle.putInt("mTimeO", onTime);
			bundle.putInt("mTimef", offTime);
			bundle.putByte("finalState", finalState);
			bundle.putInt("SwitchId", switchId);
			Intent data = new Intent();
			data.putExtras(bundle);
			setResult(RESULT_SAVED, data);
		} else {
			// Here start and end go as minutes since midnight, e.g. 8:30 to 18:00 gives 510 and
			// 1080, while the result path returns hours and minutes separately.
			PlugCycleArmInfo info = new PlugCycleArmInfo((byte) switchId, (byte) 1, (short) onTime,
					(short) offTime, finalState, week, hourS * 60 + minuteS, hourE * 60 + minuteE, "");
			GlobalVariable.mPlugHandle.plugCycleArmSet(GlobalVariable.mDeviceHost.mDevId, info);
		}
		// Runs on both paths; on the result path it comes after setResult, so the caller receives
		// the data.
		finish();
	}
}
