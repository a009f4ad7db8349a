/*
 * onCreate first checks that the main screen and the smart service are up, and otherwise
 * relaunches the app and ends the process. It then pairs the uuid/uid extras with an entry of the
 * shared device and camera lists, connects that camera if needed and attaches it to the Monitor2
 * view. finish captures the frame into the result, stops the stream and detaches the view, in that
 * order.
 */
package com.sylarex.thinkernewview.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.CameraUtils;

/**
 * Live video of one TUTK camera of DeviceList, found by the "dev_uuid" and "dev_uid" extras.
 * Leaving returns RESULT_OK with dev_uuid, dev_uid, camera_channel and a "snapshot" of the last
 * frame, which the camera lists show for this camera.
 */
public class LiveViewActivity extends Activity {

	private Monitor2 monitor;
	private MyCamera mCamera;
	private DeviceInfo mDevice;
	private String devUuid;
	private String devUid;
	private int channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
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
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.live_view_activity);
		Bundle extras = getIntent().getExtras();
		devUuid = extras.getString("dev_uuid");
		devUid = extras.getString("dev_uid");
		channel = extras.getInt("camera_channel");
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(extras.getString("dev_nickname"));
		monitor = (Monitor2) findViewById(R.id.monitor);
		TextView tvStatus = (TextView) findViewById(R.id.tv_status);

		// DeviceList and CameraList are paired by index, so the loop stops at the shorter list.
		// Both UUID and UID must match, ignoring case, and the first match wins.
		for (int i = 0; i < GlobalVariable.mDeviceCameraData.DeviceList.size()
				&& i < GlobalVariable.mDeviceCameraData.CameraList.size(); i++) {
			DeviceInfo info = GlobalVariable.mDeviceCameraData.DeviceList.get(i);
			if (devUuid.equalsIgnoreCase(info.UUID) && devUid.equalsIgnoreCase(info.UID)) {
				mDevice = info;
				mCamera = GlobalVariable.mDeviceCameraData.CameraList.get(i);
				break;
			}
		}
		// When no entry matches, mCamera stays null: nothing is streamed and the status reads
		// disconnected.
		if (mCamera != null) {
			if (!mCamera.isSessionConnected()) {
				CameraUtils.connectedCermare(mCamera, mDevice);
			}
			monitor.attachCamera(mCamera, channel);
			mCamera.startShow(channel, true);
		}
		// The status shows the session state at this moment, right after any connect call.
		tvStatus.setText(mCamera != null && mCamera.isSessionConnected()
				? R.string.connstus_connected : R.string.connstus_disconnect);
	}

	@Override
	public void finish() {
		if (mCamera != null) {
			Intent data = new Intent();
			data.putExtra("dev_uuid", devUuid);
			data.putExtra("dev_uid", devUid);
			data.putExtra("camera_channel", channel);
			// The snapshot is read while the channel is still shown, before stopShow. Clearing
			// mCamera afterwards makes a repeated finish skip this block, and without a camera no
			// result is set.
			data.putExtra("snapshot", DatabaseManager.getByteArrayFromBitmap(mCamera.Snapshot(channel)));
			setResult(RESULT_OK, data);
			mCamera.stopShow(channel);
			monitor.deattachCamera();
			mCamera = null;
		}
		super.finish();
	}
}
