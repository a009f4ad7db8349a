/*
 * Edits or creates a socket timer from a form. onCreate fills the widgets, using the intent extras
 * when a "timerid" is present. save validates the form and then either hands it back as a result
 * or sends the request through GlobalVariable.mPlugHandle. Weekdays travel as a bit mask with
 * Monday in bit 0, and the time of day travels as minutes since midnight. The outlet boxes count
 * only on a four-outlet socket; on other sockets only outlet one is set.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlDevType;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;

/**
 * Timer form of a socket (GlobalVariable.mDeviceHost): time, weekdays, name, how long the new
 * state is kept (seconds, none when empty or 0), the outlets (four-outlet sockets only) and on or
 * off. Started with the "timerid" extra (and the timer's fields) it edits that timer, otherwise it
 * makes a new one.
 * <p>
 * Started for a result (SettingTimeFragment) it only returns the form: 2 for a new timer, 3 for an
 * edited one (with "timerid"), extras DAY_OF_WEEK, HOUR, MINUTE, NAME, DELAYEDTIME,
 * plugNum_a..plugNum_d and CHOOSESTATE; the caller sends the request. Started plainly
 * (PlugSettingTimeActivity) it sends the add or change itself.
 */
public class AddTimerFourActivity extends Activity {

	/**
	 * Result codes that tell the calling screen whether the form is a new timer or an edited one.
	 */
	private static final int RESULT_ADD = 2;
	private static final int RESULT_EDIT = 3;

	private TimePicker timePicker;
	private EditText etName;
	private EditText etDelay;
	private RadioButton rbOn;
	/**
	 * Index i matches weekday bit i: 0 is Monday and 6 is Sunday.
	 */
	private CheckBox[] weekBoxes = new CheckBox[7];
	private CheckBox[] socketBoxes = new CheckBox[4];
	private boolean isFour;
	private boolean isEdit;
	/**
	 * Id of the timer being edited. For a new timer it stays 0 and is sent as 0 in the add
	 * request.
	 */
	private int timerId;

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
		setContentView(R.layout.timer_four_aty);
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.text_timer);
		viewBar.setrightText(R.string.text_done);
		viewBar.setrightTextIsvisible(true);
		viewBar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				save();
			}
		});
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		timePicker.setIs24HourView(true);
		etName = (EditText) findViewById(R.id.et_name);
		etDelay = (EditText) findViewById(R.id.et_delay);
		rbOn = (RadioButton) findViewById(R.id.rb_on);
		RadioButton rbOff = (RadioButton) findViewById(R.id.rb_off);
		int[] weekIds = {R.id.cb_mon, R.id.cb_tue, R.id.cb_wed, R.id.cb_thu, R.id.cb_fri, R.id.cb_sat, R.id.cb_sun};
		for (int i = 0; i < weekIds.length; i++) {
			weekBoxes[i] = (CheckBox) findViewById(weekIds[i]);
		}
		int[] socketIds = {R.id.cb_socket_a, R.id.cb_socket_b, R.id.cb_socket_c, R.id.cb_socket_d};
		for (int i = 0; i < socketIds.length; i++) {
			socketBoxes[i] = (CheckBox) findViewById(socketIds[i]);
		}
		// Only four-outlet sockets show the outlet row, and save ignores the boxes otherwise.
		isFour = GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_PLUG_FOUR;
		findViewById(R.id.ll_sockets).setVisibility(isFour ? View.VISIBLE : View.GONE);

		Bundle extras = getIntent().getExtras();
		// Edit mode is chosen by the presence of "timerid", not its value, so an id of 0 still
		// edits.
		isEdit = extras != null && extras.containsKey("timerid");
		if (isEdit) {
			timerId = extras.getInt("timerid");
			etName.setText(extras.getString("NAME"));
			// Minutes since midnight; for example, 510 gives 8:30.
			int time = extras.getInt("TimerTime");
			timePicker.setCurrentHour(time / 60);
			timePicker.setCurrentMinute(time % 60);
			int delay = extras.getInt("DELAYEDTIME");
			// A delay of 0 leaves the field empty, which save reads back as no delay.
			if (delay != 0) {
				etDelay.setText(String.valueOf(delay));
			}
			byte week = extras.getByte("DAY_OF_WEEK");
			for (int i = 0; i < weekBoxes.length; i++) {
				weekBoxes[i].setChecked((week & (1 << i)) != 0);
			}
			socketBoxes[0].setChecked(extras.getBoolean("CtrlOne"));
			socketBoxes[1].setChecked(extras.getBoolean("CtrlTwo"));
			socketBoxes[2].setChecked(extras.getBoolean("CtrlThree"));
			socketBoxes[3].setChecked(extras.getBoolean("CtrlFour"));
			// A missing CHOOSESTATE defaults to on.
			if (extras.getBoolean("CHOOSESTATE", true)) {
				rbOn.setChecked(true);
			} else {
				rbOff.setChecked(true);
			}
		} else {
			// A new timer starts as on, for outlet one.
			rbOn.setChecked(true);
			socketBoxes[0].setChecked(true);
		}
	}

	private void save() {
		String name = etName.getText().toString().trim();
		if (name.equals("")) {
			ToastUtils.show(this, R.string.text_input_name);
			return;
		}
		// Names longer than 24 as measured by ByteUtil.Stringlength are refused before anything is
		// sent.
		if (ByteUtil.Stringlength(name) > 24) {
			ToastUtils.show(this, R.string.text_number_limit);
			return;
		}
		byte week = 0;
		for (int i = 0; i < weekBoxes.length; i++) {
			if (weekBoxes[i].isChecked()) {
				// Sets bit i for each ticked box. For example, Monday and Wednesday give 0b101,
				// which is 5.
				week |= (byte) (1 << i);
			}
		}
		int[] plugNum = new int[4];
		if (isFour) {
			boolean any = false;
			for (int i = 0; i < socketBoxes.length; i++) {
				plugNum[i] = socketBoxes[i].isChecked() ? 1 : 0;
				any = any || socketBoxes[i].isChecked();
			}
			if (!any) {
				ToastUtils.show(this, R.string.text_choose_socket);
				return;
			}
		} else {
			// Single-outlet sockets always target outlet one.
			plugNum[0] = 1;
		}
		// getCurrentHour returns an Integer, which is unboxed and then narrowed to a byte. The
		// values 0 to 23 and 0 to 59 fit.
		byte hour = (byte) (int) timePicker.getCurrentHour();
		byte minute = (byte) (int) timePicker.getCurrentMinute();
		String delay = etDelay.getText().toString().trim();
		byte chooseState = rbOn.isChecked() ? (byte) 1 : (byte) 0;

		// getCallingActivity is non-null only when this screen was started for a result. In that
		// case only the raw form goes back, with the delay still as text, and the caller sends the
		// request.
		if (getCallingActivity() != null) {
			Bundle bundle = new Bundle();
			bundle.putByte("DAY_OF_WEEK", week);
			bundle.putByte("HOUR", hour);
			bundle.putByte("MINUTE", minute);
			bundle.putString("NAME", name);
			bundle.putString("DELAYEDTIME", delay);
			bundle.putInt("plugNum_a", plugNum[0]);
			bundle.putInt("plugNum_b", plugNum[1]);
			bundle.putInt("plugNum_c", plugNum[2]);
			bundle.putInt("plugNum_d", plugNum[3]);
			bundle.putByte("CHOOSESTATE", chooseState);
			if (isEdit) {
				bundle.putInt("timerid", timerId);
			}
			Intent data = new Intent();
			data.putExtras(bundle);
			setResult(isEdit ? RESULT_EDIT : RESULT_ADD, data);
		} else {
			// An empty delay field means 0 seconds, that is, no delay.
			int delaySeconds = delay.equals("") ? 0 : Integer.parseInt(delay);
			boolean on = chooseState == 1;
			// The first four flags follow the picked outlets. The last four are true only for
			// outlets that are both picked and set to on. For example, outlets a and c with on
			// give (t,f,t,f,t,f,t,f).
			PlugCtrlState state = new PlugCtrlState(plugNum[0] != 0, plugNum[1] != 0, plugNum[2] != 0,
					plugNum[3] != 0, plugNum[0] != 0 && on, plugNum[1] != 0 && on, plugNum[2] != 0 && on,
					plugNum[3] != 0 && on);
			// The delay flag is 1 only when a delay was given. The time is sent as hour * 60 +
			// minute; for example, 8:30 becomes 510.
			PlugTimerInfo info = new PlugTimerInfo((byte) timerId, (byte) 0, (byte) 1, state, week,
					(byte) (delaySeconds == 0 ? 0 : 1), name, hour * 60 + minute, delaySeconds);
			GlobalVariable.mPlugHandle.plugTimerAction(GlobalVariable.mDeviceHost.mDevId,
					new PlugTimerActionInfo(isEdit ? PlugTimerAction.PLUG_TIMER_ACTION_CHANGE
							: PlugTimerAction.PLUG_TIMER_ACTION_ADD, info));
		}
		// Both paths close the form right after the result or the request; no ack is awaited here.
		finish();
	}
}
