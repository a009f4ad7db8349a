/*
 * Reads the three fields when OK is tapped. It rejects an empty UID or one already in the camera
 * list, then hands a CameraInfo with id 0 and the fixed view account to the host handle. The guard
 * in onCreate makes this screen run only while the main activity is open and the smart service
 * exists.
 */
package com.sylarex.thinkernewview.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.CameraInfo;

/**
 * Adds a TUTK camera to the host by its UID, view password and a name. On success it broadcasts
 * "CameraAddOk" (the camera lists reload from the host) and closes with RESULT_OK.
 */
public class AddDeviceActivity extends Activity {

	/**
	 * TUTK cameras are viewed with this account; only the password is asked for.
	 */
	private static final String VIEW_ACCOUNT = "admin";

	private EditText etUid;
	private EditText etPwd;
	private EditText etName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The process was started straight into this screen without the main activity or smart
		// service. It relaunches the app from its launcher intent and kills the current process,
		// so nothing below runs.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.add_device_activity);
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.text_add_camera);
		etUid = (EditText) findViewById(R.id.et_uid);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etName = (EditText) findViewById(R.id.et_name);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCamera();
			}
		});
	}

	private void addCamera() {
		// The UID is trimmed and upper-cased before it is stored. The duplicate check below also
		// ignores case, so "abc12" matches an existing "ABC12".
		String uid = etUid.getText().toString().trim().toUpperCase();
		String pwd = etPwd.getText().toString().trim();
		String name = etName.getText().toString().trim();
		if (uid.equals("")) {
			ToastUtils.show(this, R.string.text_uid_empty);
			return;
		}
		for (DeviceInfo info : GlobalVariable.mDeviceCameraData.DeviceList) {
			if (info.UID.equalsIgnoreCase(uid)) {
				ToastUtils.show(this, R.string.text_camera_exist);
				return;
			}
		}
		// An empty name falls back to the default camera name; an empty password is passed as it
		// is.
		if (name.equals("")) {
			name = getString(R.string.main_camera);
		}
		byte result = GlobalVariable.mDeviceHandle.glCameraAdd(new CameraInfo(0, name, uid, VIEW_ACCOUNT, pwd));
		// Only 0 counts as success; any other byte leaves the screen open with a failure toast.
		if (result == 0) {
			// Sent through the application context so that listeners registered there reload the
			// camera lists.
			GlobalVariable.context.sendBroadcast(new Intent("CameraAddOk"));
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtils.show(this, R.string.text_operate_fail);
		}
	}
}
