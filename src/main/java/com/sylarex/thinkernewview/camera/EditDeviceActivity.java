/*
 * Takes the UID, name, password and list index from the extras "dev_uid", "dev_nickname",
 * "view_pwd" and "position", and saves from the title bar's done button. Saving edits the
 * DeviceInfo object in place. When the password changed, the camera at the same index in
 * CameraList is disconnected and reconnected. The guard in onCreate relaunches the app when the
 * main activity or smart service is missing.
 */
package com.sylarex.thinkernewview.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.CameraUtils;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * Renames a TUTK camera or changes its view password. The entry of DeviceList at the "position"
 * extra is changed in place; the caller stores it on the host (glCameraUpdate) when this closes
 * with RESULT_OK and "position".
 */
public class EditDeviceActivity extends Activity {

	private EditText etName;
	private EditText etPwd;
	private int position;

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
		setContentView(R.layout.edit_device_activity);
		Bundle extras = getIntent().getExtras();
		// Without a "position" extra this is 0, the first camera.
		position = extras.getInt("position");
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.text_change_attribute);
		viewBar.setrightText(R.string.text_done);
		viewBar.setrightTextIsvisible(true);
		viewBar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				save();
			}
		});
		((TextView) findViewById(R.id.tv_uid)).setText(extras.getString("dev_uid"));
		etName = (EditText) findViewById(R.id.et_name);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etName.setText(extras.getString("dev_nickname"));
		etPwd.setText(extras.getString("view_pwd"));
	}

	private void save() {
		String name = etName.getText().toString().trim();
		String pwd = etPwd.getText().toString().trim();
		// The name may not be empty, but the password may, and an empty password is saved.
		if (name.equals("")) {
			ToastUtils.show(this, R.string.text_input_blank);
			return;
		}
		// When DeviceList has no entry at position, the screen closes without a result, so the
		// caller stores nothing.
		if (position >= GlobalVariable.mDeviceCameraData.DeviceList.size()) {
			finish();
			return;
		}
		DeviceInfo device = GlobalVariable.mDeviceCameraData.DeviceList.get(position);
		device.NickName = name;
		// A new password only takes effect on a new session, so the camera reconnects with it.
		if (!pwd.equals(device.View_Password)) {
			device.View_Password = pwd;
			// CameraList is read at the same index as DeviceList; when it is shorter, only the
			// stored password changes and no reconnect happens.
			if (position < GlobalVariable.mDeviceCameraData.CameraList.size()) {
				MyCamera camera = GlobalVariable.mDeviceCameraData.CameraList.get(position);
				camera.disconnect();
				CameraUtils.connectedCermare(camera, device);
			}
		}
		// The caller uses "position" to pick which entry to send to the host.
		Intent data = new Intent();
		data.putExtra("position", position);
		setResult(RESULT_OK, data);
		finish();
	}
}
