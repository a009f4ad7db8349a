package com.sylarex.thinkernewview.camera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lechange.business.entity.ChannelInfo;
import com.lechange.mediaplay.MediaPlayActivity;
import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.MoreParameterActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.fragment.LandRCFragment;
import com.sylarex.thinkernewview.fragment.RCFragment;
import com.sylarex.thinkernewview.util.CameraUtils;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlDevType;
import com.gl.GlSlaveDoorlockDes;
import com.gl.GlSlaveFb1Des;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeInfo;
import com.gl.RcKeyInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.videogo.ui.util.CameraItemClickImp;
import com.videogo.ui.util.EZUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Top part of a room page (LandRCFragment, or RCFragment in portrait): the room picture or the
 * room's camera, the room's host and its state, and the quick panel that a tapped room button
 * opens (quick keys, door lock, socket, FB1 roads). The camera shown is the one bound to the room
 * (RoomInfo camera type 0 TUTK, 1 Ezviz, 2 LeChange); without one, the camera button opens
 * CamerasListActivity to bind one, which answers 50.
 */
@SuppressLint("ValidFragment")
public class LandLiveViewFragment extends Fragment implements View.OnClickListener {

	private static final int REQUEST_CODE_BIND_CAMERA = 51;
	private static final int RESULT_CODE_CAMERA_BOUND = 50;

	/**
	 * Built-in room pictures, indexed by the "sysN" digit or by mRoomPictureId - 1, as in the room
	 * manager grid.
	 */
	private int[] icon = {R.drawable.parlour, R.drawable.bedroom1, R.drawable.bedroom2, R.drawable.bedroom3,
			R.drawable.cook, R.drawable.restaurant, R.drawable.studyroom, R.drawable.nursery,
			R.drawable.toilet, R.drawable.balcony};
	private int[] fb1Open = {R.string.text_fb1_a_open, R.string.text_fb1_b_open, R.string.text_fb1_c_open,
			R.string.text_fb1_d_open};
	private int[] fb1Close = {R.string.text_fb1_a_close, R.string.text_fb1_b_close, R.string.text_fb1_c_close,
			R.string.text_fb1_d_close};

	public Monitor2 monitor;
	/**
	 * True when the room's host MD5 names a known Thinker host; updated by tHIsOnLine.
	 */
	public boolean isbind;

	private LandRCFragment landRCFragment;
	private RCFragment rcFragment;
	private RoomInfo mRoomInfo;
	private CustomViewPager viewPager;

	private View view;
	private ImageView roomImg;
	private ImageView imgCamera;
	private ImageView imgCameraControl;
	private TextView tvHostState;
	private LinearLayout quickLayout;
	private boolean quickShow = false;

	// The TUTK camera on screen, with its list entry. Null while no TUTK camera is shown.
	MyCamera mCamera;
	DeviceInfo mDevice;

	// The FB1 button whose roads the quick panel shows, relabelled on "onControlFb1Response".
	private RoomButtonInfo fb1Button;
	private int fb1Roads;

	public LandLiveViewFragment(LandRCFragment parent, RoomInfo roomInfo, CustomViewPager viewPager) {
		this.landRCFragment = parent;
		this.mRoomInfo = roomInfo;
		this.viewPager = viewPager;
	}

	public LandLiveViewFragment(RCFragment parent, RoomInfo roomInfo, CustomViewPager viewPager) {
		this.rcFragment = parent;
		this.mRoomInfo = roomInfo;
		this.viewPager = viewPager;
	}

	public LandLiveViewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.land_live_view_frg, container, false);
		roomImg = (ImageView) view.findViewById(R.id.room_img);
		monitor = (Monitor2) view.findViewById(R.id.monitor);
		imgCamera = (ImageView) view.findViewById(R.id.img_camera);
		imgCameraControl = (ImageView) view.findViewById(R.id.img_camera_control);
		tvHostState = (TextView) view.findViewById(R.id.tv_host_state);
		quickLayout = (LinearLayout) view.findViewById(R.id.quick_layout);
		imgCamera.setOnClickListener(this);
		imgCameraControl.setOnClickListener(this);
		view.findViewById(R.id.img_room_param).setOnClickListener(this);
		monitor.setVisibility(View.GONE);
		imgCameraControl.setVisibility(View.GONE);
		quickLayout.setVisibility(View.GONE);

		IntentFilter filter = new IntentFilter();
		filter.addAction("CameraRemove");
		filter.addAction("onControlFb1Response");
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);

		loadImg(mRoomInfo);
		tHIsOnLine();
		return view;
	}

	@Override
	public void onDestroyView() {
		closeCamera();
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		view = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_camera:
				changeCameraState();
				break;
			case R.id.img_camera_control:
				imgCameraControl.setVisibility(View.GONE);
				if (landRCFragment != null) {
					landRCFragment.controlCamera();
				} else {
					rcFragment.controlCamera();
				}
				break;
			case R.id.img_room_param:
				startMoreParameter();
				break;
			default:
				break;
		}
	}

	/**
	 * The room as it is now in GlobalVariable.mRoomInfoList (binding a host or a camera changes
	 * those entries); the room given at creation when it is not listed.
	 */
	private RoomInfo currentRoom() {
		if (mRoomInfo != null && GlobalVariable.mRoomInfoList != null) {
			for (RoomInfo room : GlobalVariable.mRoomInfoList) {
				if (room.getRoomId() == mRoomInfo.getRoomId()) {
					mRoomInfo = room;
					break;
				}
			}
		}
		return mRoomInfo;
	}

	/**
	 * Shows the room picture: "sysN" built-in picture, then the picture id, then the room's own
	 * photo files/room_<id>.jpg, else the example picture. Safe to call before the view exists.
	 */
	public void loadImg(RoomInfo roomInfo) {
		if (roomInfo != null) {
			mRoomInfo = roomInfo;
		}
		if (roomImg == null || mRoomInfo == null) {
			return;
		}
		String path = mRoomInfo.getPicturePath();
		File file = new File(GlobalVariable.context.getFilesDir().getAbsolutePath() + "/room_"
				+ mRoomInfo.getRoomId() + ".jpg");
		if (path != null && path.length() > 3 && path.substring(0, 3).equals("sys")) {
			roomImg.setImageResource(icon[Integer.valueOf(path.substring(3, 4))]);
		} else if (mRoomInfo.mRoomPictureId > 0 && mRoomInfo.mRoomPictureId <= icon.length) {
			roomImg.setImageResource(icon[mRoomInfo.mRoomPictureId - 1]);
		} else if (file.exists()) {
			roomImg.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		} else {
			roomImg.setImageResource(R.drawable.room_img_example);
		}
	}

	/**
	 * Looks up the room's host among the known Thinker hosts, sets isbind and shows the host name
	 * with its online state, or "not bound". The room pages' timed reloads call this after the page
	 * may have left its activity, so the texts are read through the view's own context.
	 */
	public void tHIsOnLine() {
		RoomInfo room = currentRoom();
		isbind = false;
		DevInfo host = null;
		if (room != null && room.getHostDevMd5() != null) {
			String roomMd5 = MD5Generator.bytes2String(room.getHostDevMd5());
			if (!roomMd5.equals("00000000000000000000000000000000")) {
				List<DevInfo> hosts = GatherUtil.getThinkerInfo();
				if (hosts != null) {
					for (DevInfo info : hosts) {
						if (MD5Generator.bytes2String(info.getDevMd5()).equals(roomMd5)) {
							host = info;
							break;
						}
					}
				}
			}
		}
		isbind = host != null;
		if (tvHostState == null) {
			return;
		}
		if (host == null) {
			tvHostState.setText(R.string.text_not_bind);
		} else if (host.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
			tvHostState.setText(host.getDevName() + " " + tvHostState.getContext().getString(R.string.text_offline));
		} else {
			tvHostState.setText(host.getDevName() + " " + tvHostState.getContext().getString(R.string.text_online));
		}
	}

	/**
	 * Opens the room's host and sensor settings for the current room (also the "go to bind" path
	 * of the room page).
	 */
	public void startMoreParameter() {
		Intent intent = new Intent(GlobalVariable.context, MoreParameterActivity.class);
		startActivity(intent);
	}

	/**
	 * Closes the room camera when it is shown, else shows it (or, for a room without a camera,
	 * opens the camera list to bind one).
	 */
	public void changeCameraState() {
		if (GlobalVariable.isShowingCamera && mCamera != null) {
			closeCamera();
		} else {
			openCamera();
		}
	}

	private void openCamera() {
		RoomInfo room = currentRoom();
		if (room == null) {
			return;
		}
		if (!room.getHasCamera()) {
			startActivityForResult(new Intent(GlobalVariable.context, CamerasListActivity.class),
					REQUEST_CODE_BIND_CAMERA);
			return;
		}
		switch (room.getCameraType()) {
			case 0:
				showTutkCamera(room);
				break;
			case 1:
				for (EZDeviceInfo ezDeviceInfo : GlobalVariable.mDeviceCameraData.ezDeviceInfos) {
					if ((ezDeviceInfo.getDeviceType() + "-" + ezDeviceInfo.getDeviceSerial()).equals(room.getCameraUID())) {
						playEzCamera(ezDeviceInfo);
						return;
					}
				}
				ToastUtils.show(GlobalVariable.context, R.string.connstus_disconnect);
				break;
			case 2:
				for (ChannelInfo channelInfo : GlobalVariable.mDeviceCameraData.leChangeDevs) {
					if (channelInfo.getDeviceCode().equals(room.getCameraUID())) {
						Intent intent = new Intent(GlobalVariable.context, MediaPlayActivity.class);
						intent.putExtra("UUID", channelInfo.getUuid());
						intent.putExtra("TYPE", 1);
						intent.putExtra("MEDIA_TITLE", R.string.live_play_name);
						startActivity(intent);
						return;
					}
				}
				ToastUtils.show(GlobalVariable.context, R.string.connstus_disconnect);
				break;
			default:
				break;
		}
	}

	/**
	 * The TUTK camera is found by the host camera id the room keeps (stored as a byte by the
	 * camera list). CameraList and DeviceList are parallel.
	 */
	private void showTutkCamera(RoomInfo room) {
		int index = -1;
		for (int i = 0; i < GlobalVariable.mDeviceCameraData.DeviceList.size(); i++) {
			if ((byte) GlobalVariable.mDeviceCameraData.DeviceList.get(i).DBID == (byte) room.getCameraId()) {
				index = i;
				break;
			}
		}
		if (index < 0 || index >= GlobalVariable.mDeviceCameraData.CameraList.size()) {
			ToastUtils.show(GlobalVariable.context, R.string.connstus_disconnect);
			return;
		}
		mDevice = GlobalVariable.mDeviceCameraData.DeviceList.get(index);
		mCamera = GlobalVariable.mDeviceCameraData.CameraList.get(index);
		if (!mCamera.isSessionConnected()) {
			CameraUtils.connectedCermare(mCamera, mDevice);
		}
		monitor.setVisibility(View.VISIBLE);
		monitor.setIsvisible(true);
		monitor.attachCamera(mCamera, mDevice.ChannelIndex);
		mCamera.startShow(mDevice.ChannelIndex, true);
		roomImg.setVisibility(View.GONE);
		imgCameraControl.setVisibility(View.VISIBLE);
		GlobalVariable.isShowingCamera = true;
		if (viewPager != null) {
			viewPager.setCanScroll(false);
		}
	}

	/**
	 * Same as the camera list: one channel plays at once, several open the channel chooser.
	 */
	private void playEzCamera(EZDeviceInfo ezDeviceInfo) {
		if (ezDeviceInfo.getCameraNum() <= 0 || ezDeviceInfo.getCameraInfoList() == null
				|| ezDeviceInfo.getCameraInfoList().size() <= 0) {
			return;
		}
		if (ezDeviceInfo.getCameraNum() == 1 && ezDeviceInfo.getCameraInfoList().size() == 1) {
			EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(ezDeviceInfo, 0);
			if (cameraInfo != null) {
				Intent intent = new Intent(GlobalVariable.context, EZRealPlayActivity.class);
				intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
				intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", ezDeviceInfo);
				startActivity(intent);
			}
		} else {
			SelectCameraDialog selectCameraDialog = new SelectCameraDialog();
			selectCameraDialog.setEZDeviceInfo(ezDeviceInfo);
			CameraItemClickImp cameraItemClickImp = CameraItemClickImp.getInstance();
			cameraItemClickImp.setListennerInfo(GlobalVariable.context, 1);
			selectCameraDialog.setCameraItemClick(cameraItemClickImp);
			selectCameraDialog.show(GlobalVariable.context.getFragmentManager(), "onPlayClick");
		}
	}

	/**
	 * Stops the TUTK video, shows the room picture again and lets the room pager swipe.
	 */
	public void closeCamera() {
		if (mCamera != null) {
			mCamera.stopShow(mDevice.ChannelIndex);
			if (monitor != null) {
				monitor.deattachCamera();
			}
			mCamera = null;
			mDevice = null;
			GlobalVariable.isShowingCamera = false;
			if (viewPager != null) {
				viewPager.setCanScroll(true);
			}
		}
		if (view != null) {
			monitor.setVisibility(View.GONE);
			imgCameraControl.setVisibility(View.GONE);
			roomImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back from the camera control panel: the video and its control button show again.
	 */
	public void showCameraImg() {
		if (view == null) {
			return;
		}
		if (mCamera != null) {
			monitor.setIsvisible(true);
			imgCameraControl.setVisibility(View.VISIBLE);
		} else {
			imgCameraControl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_BIND_CAMERA && resultCode == RESULT_CODE_CAMERA_BOUND) {
			openCamera();
		}
	}

	public boolean isQuickbuttonShow() {
		return quickShow;
	}

	/**
	 * With false, closes the quick panel.
	 */
	public void showLinkButton(boolean show) {
		if (!show && quickLayout != null) {
			quickLayout.removeAllViews();
			quickLayout.setVisibility(View.GONE);
			quickShow = false;
			fb1Button = null;
		}
	}

	/**
	 * Quick keys of the tapped remote button: each sends its key (the key state of a direction
	 * key comes with the quick key).
	 */
	public void showLinkButton(ArrayList<QuickKeyInfo> keys) {
		openQuickPanel();
		final RoomInfo room = GlobalVariable.mCurrentRoomInfo.roomInfo;
		final RoomButtonInfo button = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
		for (final QuickKeyInfo quickKey : keys) {
			addQuickButton(quickKey.getQuickKeyName()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendQuickKey(room, button, quickKey);
				}
			});
		}
	}

	private void sendQuickKey(RoomInfo room, RoomButtonInfo button, QuickKeyInfo quickKey) {
		if (button.getRoomButtonType() == RoomButtonTypeDefine.DB_CODE_RC) {
			sendLibraryKey(room, button, quickKey.getQuickKeyButtonId());
			return;
		}
		KeyCtlState state = KeyCtlState.CTL_STATE_NOTHING;
		int stateIndex = quickKey.getQuickKeyButtonState();
		if (stateIndex > 0 && stateIndex < KeyCtlState.values().length) {
			state = KeyCtlState.values()[stateIndex];
		}
		RcKeyInfo key = null;
		ArrayList<RcKeyInfo> rcKeys = GlobalVariable.mRoomsHandle.getAllRcKeys(room.getRoomId(), button.getRoomButtonId());
		if (rcKeys != null) {
			for (RcKeyInfo rcKey : rcKeys) {
				if (rcKey.getKeyId() == quickKey.getQuickKeyButtonId()) {
					key = rcKey;
					break;
				}
			}
		}
		// Keys of a code-library remote are not stored one by one; the id alone names the key.
		if (key == null) {
			key = new RcKeyInfo(quickKey.getQuickKeyButtonId(), KeyCtlType.CTL_AUTO, quickKey.getQuickKeyName(),
					0, 0, 0, 0, "", state);
		} else {
			key.mKeyState = state;
		}
		byte result = GlobalVariable.mRoomsHandle.sendKey(room, button, key);
		if (result == 2) {
			ToastUtils.show(GlobalVariable.context, R.string.text_data_lost);
		}
	}

	/**
	 * A key of a remote from the code library, whose quick key id is the key in the library (0
	 * power, 37 mute...): its code is read from the remote's code file and sent through the host,
	 * as the brand list's test step (TestCodeFragment) sends it. Only TV and set-top box code files
	 * are named there; air conditioner and IPTV keys get an empty file name (ShortCutLibControl,
	 * LibRcCodeUtil), so they fail.
	 */
	private void sendLibraryKey(RoomInfo room, RoomButtonInfo button, int key) {
		RcCodeInfo info = button.getRoomButtonRcCodeInfo();
		byte subtype = button.getRoomButtonSubtype();
		IRLibDBManager library = new IRLibDBManager(getActivity());
		String fileName = null;
		int row = 0;
		if (subtype == RcSubtype.RC_SUBTYPE_TV_CODE.ordinal()) {
			fileName = "tv_" + String.format("%03d", info.getRcCodeKeyFile()) + ".db";
			row = library.getP38Index(key) - 1;
		} else if (subtype == RcSubtype.RC_SUBTYPE_STB_CODE.ordinal()) {
			fileName = "stb_" + String.format("%03d", info.getRcCodeKeyFile()) + ".db";
			row = library.getP64Index(key) - 1;
		}
		if (fileName == null || !getActivity().getDatabasePath(fileName).exists()
				|| GlobalVariable.mCurrentHost == null) {
			ToastUtils.show(GlobalVariable.context, R.string.text_remote_fail);
			return;
		}
		byte[] code = LibRcCodeUtil.codeTranslate(info.getRcCodeModel(),
				new IRLibRCDBManager(getActivity(), fileName).getIRLibKeyCode(row), info.getRcCodeRules());
		byte[] frame = GLUtilsFunc.sendTestIrCode(code, room.getRfDevId(), RoomButtonTypeDefine.DB_CODE_RC);
		GlobalVariable.mThinkerHandle.thinkerSendButtonCode(GlobalVariable.mCurrentHost.getDevId(), frame, (byte) 41);
	}

	/**
	 * Door lock button: opens the lock.
	 */
	public void showLockButton(RoomInfo roomInfo, final RoomButtonInfo button, GlSlaveDoorlockDes lock) {
		openQuickPanel();
		addQuickButton(getString(R.string.text_unlock)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalVariable.mCurrentHost != null) {
					GlobalVariable.mSlaveHandle.thinkerControlDoorlock(GlobalVariable.mCurrentHost.getDevId(),
							button.getRoomButtonSlaveId(), true);
				}
			}
		});
	}

	/**
	 * Wi-Fi socket button: on and off (all four outlets of a four-outlet socket).
	 */
	public void showSocketButton(final DevInfo devInfo) {
		openQuickPanel();
		final boolean four = devInfo.mDevType == GlDevType.GL_DEV_PLUG_FOUR;
		addQuickButton(getString(R.string.action_on)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.mPlugHandle.plugCtrl(devInfo.getDevId(),
						new PlugCtrlState(true, four, four, four, true, four, four, four));
			}
		});
		addQuickButton(getString(R.string.action_off)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.mPlugHandle.plugCtrl(devInfo.getDevId(),
						new PlugCtrlState(true, four, four, four, false, false, false, false));
			}
		});
	}

	/**
	 * FB1 switch button: one toggle per road (the button subtype is the road count, 4 for an IO
	 * module), labelled with what a tap does.
	 */
	public void showFb1LinkButton(RoomInfo roomInfo, RoomButtonInfo button, GlSlaveFb1Des fb1, byte rcSubtype) {
		openQuickPanel();
		fb1Button = button;
		fb1Roads = (rcSubtype >= 1 && rcSubtype <= 4) ? rcSubtype : 1;
		for (int i = 0; i < fb1Roads; i++) {
			final int road = i;
			addQuickButton("").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean on = roadState(currentFb1(), road) == 0;
					byte state = on ? (byte) 1 : (byte) 0;
					Fb1ControlInfo info = new Fb1ControlInfo(road == 0, road == 1, road == 2, road == 3,
							road == 0 ? state : 0, road == 1 ? state : 0, road == 2 ? state : 0, road == 3 ? state : 0);
					GlobalVariable.mRoomsHandle.controlFb1(roomInfo, fb1Button, info);
				}
			});
		}
		labelFb1(fb1);
	}

	private GlSlaveFb1Des currentFb1() {
		if (GlobalVariable.mCurrentHost == null || fb1Button == null) {
			return null;
		}
		return GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mCurrentHost.getDevId(),
				fb1Button.getRoomButtonSlaveId());
	}

	private int roadState(GlSlaveFb1Des fb1, int road) {
		if (fb1 == null) {
			return 0;
		}
		switch (road) {
			case 0:
				return fb1.getSlaveFb1Info().getOneState();
			case 1:
				return fb1.getSlaveFb1Info().getTwoState();
			case 2:
				return fb1.getSlaveFb1Info().getThreeState();
			default:
				return fb1.getSlaveFb1Info().getFourState();
		}
	}

	private void labelFb1(GlSlaveFb1Des fb1) {
		for (int i = 0; i < quickLayout.getChildCount() && i < fb1Roads; i++) {
			((Button) quickLayout.getChildAt(i)).setText(roadState(fb1, i) == 0 ? fb1Open[i] : fb1Close[i]);
		}
	}

	private void openQuickPanel() {
		quickLayout.removeAllViews();
		quickLayout.setVisibility(View.VISIBLE);
		quickShow = true;
		fb1Button = null;
	}

	private Button addQuickButton(String text) {
		Button button = new Button(getActivity());
		button.setText(text);
		quickLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return button;
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("CameraRemove")) {
				// The removed camera may be this room's: close it and let the button rebind.
				if (mDevice != null) {
					boolean stillListed = false;
					for (DeviceInfo info : GlobalVariable.mDeviceCameraData.DeviceList) {
						if (info.UUID.equals(mDevice.UUID)) {
							stillListed = true;
						}
					}
					if (!stillListed) {
						closeCamera();
					}
				}
			} else if (action.equals("onControlFb1Response")) {
				if (quickShow && fb1Button != null) {
					labelFb1(currentFb1());
				}
			}
		}
	};
}
