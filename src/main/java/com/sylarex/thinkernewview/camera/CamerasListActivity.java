/*
 * Shows one scrolling list of cameras drawn from three global lists in
 * GlobalVariable.mDeviceCameraData (DeviceList, then leChangeDevs, then ezDeviceInfos), laid end
 * to end so that one list position picks a list and an index within it. The "isAlarmLook" extra
 * picks what a tap does: true opens the right live-view screen for that camera kind, false binds
 * the camera to the current room, saves the room and finishes. While open, the activity listens on
 * the application context for broadcasts that refresh the list. If the main activity is not open
 * or the smart service is missing, it restarts the app from its launch intent and ends the process
 * instead.
 */
package com.sylarex.thinkernewview.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.AddCameraGuideAty;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.CameraUtils;
import com.gl.RoomInfo;
import com.lechange.business.entity.ChannelInfo;
import com.lechange.mediaplay.MediaPlayActivity;
import com.umeng.analytics.MobclickAgent;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.videogo.ui.util.CameraItemClickImp;
import com.videogo.ui.util.EZUtils;

public class CamerasListActivity extends Activity {
	private ListView listView;
	/**
	 * Read once from the starting intent; it also decides whether the "add camera" footer is shown
	 * (only when false).
	 */
	private boolean isAlarmLook = false;
	private View addDeviceView;
	private DeviceListAdapter adapter;
	/**
	 * Request codes for startActivityForResult; results for the add code are ignored, the view
	 * code updates a device's channel and snapshot, and the edit code only redraws.
	 */
	private final static int REQUEST_CODE_CAMERA_ADD = 0;
	private final static int REQUEST_CODE_CAMERA_VIEW = 1;
	private final static int REQUEST_CODE_CAMERA_EDIT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The receiver is registered only in this branch, and setupView (which creates the
		// adapter) runs only here too, so onDestroy can use a non-null adapter as proof that
		// registration happened.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			// 注册事件
			IntentFilter filter=new IntentFilter();
			filter.addAction("CameraAddOk");
			filter.addAction("getLeChangeDevBack");
			filter.addAction("refreshLeChengeCamera");
			// Registered on the shared application context, not this activity, so it must be
			// unregistered by hand in onDestroy.
			GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
			Intent intent = getIntent();
			isAlarmLook = intent.getBooleanExtra("isAlarmLook", false);
			setupView();
		} else {
			// Fallback when global state is not ready: queue a fresh start of the app's launcher
			// activity, then kill the current process so the restart begins from clean state.
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CAMERA_ADD:
			break;
		case REQUEST_CODE_CAMERA_VIEW:
			if (resultCode == RESULT_OK) {
				Bundle bData = data.getExtras();
				Bitmap bitmap = null;
				String uuid = bData.getString("dev_uuid");
				String uid = bData.getString("dev_uid");
				byte[] byts = bData.getByteArray("snapshot");
				int channelIndex = bData.getInt("camera_channel");
				// Only a non-empty snapshot is decoded; otherwise the device keeps its previous
				// Snapshot bitmap.
				if ((byts != null) && (byts.length > 0))
					bitmap = DatabaseManager.getBitmapFromByteArray(byts);
				// The returned device is found by matching both UUID and UID, ignoring case; only
				// the first match is updated and redrawn, and with no match nothing changes.
				for (int i = 0; i < GlobalVariable.mDeviceCameraData.DeviceList
						.size(); i++) {
					if ((uuid
							.equalsIgnoreCase(GlobalVariable.mDeviceCameraData.DeviceList
									.get(i).UUID))
							&& (uid.equalsIgnoreCase(GlobalVariable.mDeviceCameraData.DeviceList
									.get(i).UID))) {
						GlobalVariable.mDeviceCameraData.DeviceList
								.get(i).ChannelIndex = channelIndex;
						if (bitmap != null)
							GlobalVariable.mDeviceCameraData.DeviceList
									.get(i).Snapshot = bitmap;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		case REQUEST_CODE_CAMERA_EDIT:
			if (resultCode == RESULT_OK) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isAlarmLook) {
				playCamera(position);
			} else {
				bandCamera(position);
			}
		}

	};

	/**
	 * Reads the three global lists directly on every call, so notifyDataSetChanged is enough to
	 * show changes made to them elsewhere.
	 */
	private class DeviceListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DeviceListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The footer added in setupView is not counted here; ListView adds it after these
			// rows.
			return GlobalVariable.mDeviceCameraData.DeviceList
					.size()
					+ GlobalVariable.mDeviceCameraData.leChangeDevs.size()
					+ GlobalVariable.mDeviceCameraData.ezDeviceInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Maps a flat position to a list: with 2 DeviceList, 3 leChangeDevs and 1
			// ezDeviceInfos entries, positions 0–1 return DeviceList[0–1], 2–4 return
			// leChangeDevs[position-2], and 5 returns ezDeviceInfos[0].
			return (position < GlobalVariable.mDeviceCameraData.DeviceList
					.size()) ? GlobalVariable.mDeviceCameraData.DeviceList
					.get(position)
					: (position < (GlobalVariable.mDeviceCameraData.DeviceList
							.size() + GlobalVariable.mDeviceCameraData.leChangeDevs
							.size()) ? GlobalVariable.mDeviceCameraData.leChangeDevs
							.get(position
							- GlobalVariable.mDeviceCameraData.DeviceList
									.size())
							: GlobalVariable.mDeviceCameraData.ezDeviceInfos
									.get(position
											- GlobalVariable.mDeviceCameraData.DeviceList
													.size()
											- GlobalVariable.mDeviceCameraData.leChangeDevs
													.size()));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and then recycled; the holder stored as the view's tag saves
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.device_list, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.eventLayout = (FrameLayout) convertView
						.findViewById(R.id.eventLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				if (position < GlobalVariable.mDeviceCameraData.DeviceList
						.size()) {
					DeviceInfo deviceInfo = GlobalVariable.mDeviceCameraData.DeviceList
							.get(position);
					// Native devices show their stored snapshot, nickname and UID.
					holder.img.setImageBitmap(deviceInfo.Snapshot);
					holder.title.setText(deviceInfo.NickName);
					holder.info.setText(deviceInfo.UID);
				} else if (position < GlobalVariable.mDeviceCameraData.DeviceList
						.size() + GlobalVariable.mDeviceCameraData.leChangeDevs
						.size()) {
					ChannelInfo channelInfo = GlobalVariable.mDeviceCameraData.leChangeDevs
							.get(position
									- GlobalVariable.mDeviceCameraData.DeviceList
											.size());
					// LeChange and EZ rows use a fixed online icon as background and clear the
					// image bitmap, so a recycled row does not keep showing another device's
					// snapshot over it.
					holder.img
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.camera_icon_camera_online));
					holder.img.setImageBitmap(null);
					holder.title.setText(channelInfo.getName());
					holder.info.setText(channelInfo.getUuid());
				} else {
					EZDeviceInfo channelInfo = GlobalVariable.mDeviceCameraData.ezDeviceInfos
							.get(position
									- GlobalVariable.mDeviceCameraData.DeviceList
											.size()
									- GlobalVariable.mDeviceCameraData.leChangeDevs
											.size());
					holder.img
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.camera_icon_camera_online));
					holder.img.setImageBitmap(null);
					holder.title.setText(channelInfo.getDeviceName());
					// Shown as "type-serial", the same string bandCamera stores as the room's
					// camera UID for EZ devices.
					holder.info.setText(channelInfo.getDeviceType() + "-"
							+ channelInfo.getDeviceSerial());
				}
			}
			return convertView;
		}

		public final class ViewHolder {
			public ImageView img;
			public TextView title;
			public TextView info;
			public TextView status;
			public FrameLayout eventLayout;
		}
	}

	/**
	 * Edits GlobalVariable.mCurrentRoomInfo.roomInfo in place, with type 0 for DeviceList, 2 for
	 * LeChange and 1 for EZ devices, then saves it through the rooms handle.
	 */
	private void bandCamera(int position) {
		RoomInfo roomInfo;
		if (position < GlobalVariable.mDeviceCameraData.DeviceList
				.size()) {
			roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
			roomInfo.mCameraType = 0;
			// The cast keeps only the low 8 bits of DBID as a signed byte, e.g. DBID 300 is stored
			// as 44.
			roomInfo.mCameraId = (byte) GlobalVariable.mDeviceCameraData.DeviceList
					.get(position).DBID;
		} else if (position < (GlobalVariable.mDeviceCameraData.DeviceList
				.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size())) {
			roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
			roomInfo.mCameraType = 2;
			// LeChange cameras are told apart by mCameraUID (the device code), with the id fixed
			// at 1.
			roomInfo.mCameraId = 1;
			ChannelInfo channelInfo = (ChannelInfo) adapter.getItem(position);
			roomInfo.mCameraUID = channelInfo.getDeviceCode();
		} else if (position < (GlobalVariable.mDeviceCameraData.DeviceList
				.size()
				+ GlobalVariable.mDeviceCameraData.leChangeDevs.size() + GlobalVariable.mDeviceCameraData.ezDeviceInfos
				.size())) {
			roomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
			roomInfo.mCameraType = 1;
			roomInfo.mCameraId = 0;
			EZDeviceInfo channelInfo = (EZDeviceInfo) adapter
					.getItem(position);
			roomInfo.mCameraUID = channelInfo.getDeviceType() + "-"
					+ channelInfo.getDeviceSerial();
		} else {
			// Any position past the three lists, such as the footer row, leaves the room untouched
			// and the activity open.
			return;
		}
		Intent data = new Intent();
		// Result code 50 with an empty intent tells the caller that a camera was bound.
		setResult(50, data);
		roomInfo.mHasCamera = true;
		// mHasCamera is set before the save, so the stored room records that a camera is attached.
		GlobalVariable.mRoomsHandle.changeRoomAttr(roomInfo);
		finish();
	}

	/**
	 * Opens live view by camera kind: native devices go to LiveViewActivity for a result, LeChange
	 * channels to MediaPlayActivity by UUID, and EZ devices to a player or a camera picker.
	 */
	private void playCamera(int position) {
		if (position < GlobalVariable.mDeviceCameraData.DeviceList
				.size()) {
			Bundle bd = new Bundle();
			bd.putLong("dev_id",
					GlobalVariable.mDeviceCameraData.DeviceList
							.get(position).DBID);
			bd.putString("dev_uid",
					GlobalVariable.mDeviceCameraData.DeviceList
							.get(position).UID);
			// dev_uid and dev_uuid are what onActivityResult later matches to find the device to
			// update.
			bd.putString("dev_uuid",
					GlobalVariable.mDeviceCameraData.DeviceList
							.get(position).UUID);
			bd.putString("dev_nickname",
					GlobalVariable.mDeviceCameraData.DeviceList
							.get(position).NickName);
			bd.putString("conn_status",
					GlobalVariable.mDeviceCameraData.DeviceList
							.get(position).Status);
			bd.putString("view_acc",
					GlobalVariable.mDeviceCameraData.DeviceList
							.get(position).View_Account);
			bd.putString("view_pwd",
					GlobalVariable.mDeviceCameraData.DeviceList
							.get(position).View_Password);
			bd.putInt(
					"camera_channel",
					GlobalVariable.mDeviceCameraData.DeviceList.get(position).ChannelIndex);
			bd.putInt("position", position);
			Intent it = new Intent();
			it.putExtras(bd);
			it.setClass(this, LiveViewActivity.class);
			startActivityForResult(it, REQUEST_CODE_CAMERA_VIEW);
		} else if (position < (GlobalVariable.mDeviceCameraData.DeviceList
				.size() + GlobalVariable.mDeviceCameraData.leChangeDevs.size())) {
			Intent intent = new Intent(this, MediaPlayActivity.class);
			intent.putExtra(
					"UUID",
					GlobalVariable.mDeviceCameraData.leChangeDevs
							.get(position
									- GlobalVariable.mDeviceCameraData.DeviceList
											.size()).getUuid());
			intent.putExtra("TYPE", 1);
			// Passes the string resource id as an int, not the resolved text.
			intent.putExtra("MEDIA_TITLE", R.string.live_play_name);
			startActivity(intent);
		} else if (position < (GlobalVariable.mDeviceCameraData.DeviceList
				.size()
				+ GlobalVariable.mDeviceCameraData.leChangeDevs.size() + GlobalVariable.mDeviceCameraData.ezDeviceInfos
				.size())) {
			EZDeviceInfo ezDeviceInfo = GlobalVariable.mDeviceCameraData.ezDeviceInfos
					.get(position
							- GlobalVariable.mDeviceCameraData.DeviceList
									.size()
							- GlobalVariable.mDeviceCameraData.leChangeDevs
									.size());
			// An EZ device with no cameras, or with no camera list, is ignored on tap.
			if (ezDeviceInfo.getCameraNum() > 0
					&& ezDeviceInfo.getCameraInfoList() != null
					&& ezDeviceInfo.getCameraInfoList().size() > 0) {
				// Exactly one camera in both count and list opens the player directly; any other
				// count shows a picker whose click handler, a shared singleton, is first set to
				// play mode for this activity.
				if (ezDeviceInfo.getCameraNum() == 1
						&& ezDeviceInfo.getCameraInfoList() != null
						&& ezDeviceInfo.getCameraInfoList().size() == 1) {
					// 单个通道的摄像头，直接打开视频界面
					EZCameraInfo cameraInfo = EZUtils
							.getCameraInfoFromDevice(ezDeviceInfo, 0);
					if (null != cameraInfo) {
						Intent intent = new Intent(GlobalVariable.context,
								EZRealPlayActivity.class);
						intent.putExtra("com.videogo.EXTRA_CAMERA_INFO",
								cameraInfo);
						intent.putExtra("com.videogo.EXTRA_DEVICE_INFO",
								ezDeviceInfo);
						startActivity(intent);
					}
				} else {
					SelectCameraDialog mSelectCameraDialog = new SelectCameraDialog();
					mSelectCameraDialog.setEZDeviceInfo(ezDeviceInfo);
					CameraItemClickImp cameraItemClickImp = CameraItemClickImp
							.getInstance();
					cameraItemClickImp.setListennerInfo(this, CameraItemClickImp.TAG_CLICK_PLAY);
					mSelectCameraDialog.setCameraItemClick(cameraItemClickImp);
					mSelectCameraDialog.show(getFragmentManager(),
							"onPlayClick");
				}
			}
		}
	}

	/**
	 * Keeps the screen on while the list is shown.
	 */
	private void setupView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.cameralist_activity);
		listView = (ListView) findViewById(R.id.lstCameraList);
		if (!isAlarmLook) {
			addDeviceView = getLayoutInflater().inflate(
					R.layout.common_listview_add_btn, null);
			addDeviceView.findViewById(R.id.add).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent();
							intent.setClass(CamerasListActivity.this,
									AddCameraGuideAty.class);
							startActivityForResult(intent,
									REQUEST_CODE_CAMERA_ADD);
						}
					});
			// The footer is added before setAdapter, the order older ListView versions require for
			// footers.
			listView.addFooterView(addDeviceView);
		}
		adapter = new DeviceListAdapter(CamerasListActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listViewOnItemClickListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page and session tracking; each start here is paired with the end in onPause.
		MobclickAgent.onPageStart("CamerasListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CamerasListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null adapter means the fallback branch ran and nothing was registered, so
		// unregistering is skipped.
		if (adapter != null) {
			GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * 获得监控器事件
	 */
	BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// A newly added camera first reloads the camera lists through
			// CameraUtils.getCameras(true), then redraws; the two LeChange actions only redraw
			// from the current lists.
			if(action.equals("CameraAddOk")){
				CameraUtils.getCameras(true);
				adapter.notifyDataSetChanged();
			} else if(action.equals("getLeChangeDevBack")||action.equals("refreshLeChengeCamera")){
				adapter.notifyDataSetChanged();
			}
		}
	};
}
