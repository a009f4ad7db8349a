/*
 * Shows one scrolling list that combines four device sources: local cameras in DeviceList,
 * LeChange devices, EZ devices and SB boxes, with list positions laid out in that order.
 * Broadcasts received on GlobalVariable.context trigger reloads, and each reload ends in
 * ReSetLayout, which switches between the list and an empty "add" placeholder. Boxes are fetched
 * only when the current account name is a mobile number that matches the stored "phone". Otherwise
 * login() runs, stores phone, uid and username, and calls getBoxList again. Camera view and edit
 * activities are started through the parent fragment, and the public onResult handles their
 * results.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sylarex.thinkernewview.Activity.BoxInfoActivity;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Interface.UserEntity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.BoxAndCameraAdapter;
import com.sylarex.thinkernewview.adapter.LandBoxAndCameraAdapter;
import com.sylarex.thinkernewview.camera.AddDeviceActivity;
import com.sylarex.thinkernewview.camera.DatabaseManager;
import com.sylarex.thinkernewview.camera.DeviceInfo;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.EditDeviceActivity;
import com.sylarex.thinkernewview.camera.LiveViewActivity;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GetBoxListParameter;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.SBBoxInfo;
import com.sylarex.thinkernewview.data.User;
import com.sylarex.thinkernewview.exception.AccountNotExistsException;
import com.sylarex.thinkernewview.exception.BaseException;
import com.sylarex.thinkernewview.exception.MobileFormException;
import com.sylarex.thinkernewview.exception.PasswordNotOKException;
import com.sylarex.thinkernewview.util.CameraUtils;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.LeChangeCameraUtils;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.MyListView;
import com.gl.CameraInfo;
import com.gl.RoomInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lechange.mediaplay.MediaPlayActivity;
import com.umeng.analytics.MobclickAgent;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.realplay.EZRealPlayActivity;
import com.videogo.ui.util.CameraItemClickImp;
import com.videogo.ui.util.EZUtils;
import com.videogo.ui.util.GetCamersInfoListTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeviceCameraListFrg extends Fragment {

	/**
	 * Upper bound on CameraList size checked in onOptionsItemSelected; once 20 cameras exist, the
	 * add menu item does nothing.
	 */
	public final static int CAMERA_MAX_LIMITS = 20;
	
	/**
	 * Menu id matched in onOptionsItemSelected to open AddDeviceActivity.
	 */
	private static final int OPT_MENU_ITEM_ADD_CAM = Menu.FIRST;

	/**
	 * Request codes passed to startActivityForResult; VIEW and EDIT are the two codes that
	 * onResult tells apart.
	 */
	private static final int REQUEST_CODE_CAMERA_VIEW = 1;
	private static final int REQUEST_CODE_CAMERA_EDIT = 2;
	private static final int REQUEST_CODE_CAMERA_ADD= 4;

	/**
	 * Same value as Activity.RESULT_OK (-1), so the switch cases in onResult match the standard
	 * success code.
	 */
	private final int RESULT_OK = -1;

	/**
	 * Edit, remove and cancel entries handed to the adapter; the edit and remove entries act on
	 * GlobalVariable.currenCameraPostion, not on a position passed in.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	/**
	 * Filled only by the getBoxList callback and holds the last segment of list positions. The
	 * adapter holds this same list, so it is changed in place and never reassigned.
	 */
	private ArrayList<SBBoxInfo> sbBoxes = new ArrayList<SBBoxInfo>();

	private BoxAndCameraAdapter devAdapter;
	private LandBoxAndCameraAdapter devAdapter2;
	private MyListView listView;
	
	private RelativeLayout rlCameraAdd;
	/**
	 * Shared singleton used for both box fetching and login.
	 */
	private UserEntity mUserEntity  =  UserEntity.getInstance();
	private SharedPreferences settings;
	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog dialogInput;
	private CameraInfo info;
	private View view;
	/**
	 * Mirrors setUserVisibleHint; login() opens the password dialog only while this is true.
	 */
	private boolean isVisible;
	private PullToRefreshScrollView Scrollrefresh;
	/**
	 * Each branch that refreshes the view passes the total of all four sources to ReSetLayout,
	 * because list positions span all of them.
	 */
	BroadcastReceiver mBroadcastReceiver = new  BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reloads local cameras without a flag set, then re-lays out using the current counts
			// of the other sources.
			if(action.equals("IsChangeCamera")||action.equals("GetYingShiOk")){
				CameraUtils.getCameras(false);
				ReSetLayout(GlobalVariable.mDeviceCameraData.DeviceList.size()+GlobalVariable.mDeviceCameraData.leChangeDevs.size()+sbBoxes.size()+GlobalVariable.mDeviceCameraData.ezDeviceInfos.size());
			}
			else if(action.equals("SBISDELETE")){
				// Box deletion, box configuration and box rename all lead to a fresh box fetch.
				getBoxList();
			}else if(action.equals("SBBoxConfigOk")){
				getBoxList();
			}else if(action.equals("boxchangeNameOk")){
				getBoxList();
			}else if(action.equals("CameraAddOk")){
				ToastUtils.show(GlobalVariable.context, getText(R.string.tips_add_camera_ok));
				// DeviceList and CameraList are indexed in parallel, so both are emptied before
				// getCameras refills them.
				GlobalVariable.mDeviceCameraData.DeviceList.clear();
				GlobalVariable.mDeviceCameraData.CameraList.clear();
				CameraUtils.getCameras(false);
				ReSetLayout(GlobalVariable.mDeviceCameraData.DeviceList.size()+GlobalVariable.mDeviceCameraData.leChangeDevs.size()+GlobalVariable.mDeviceCameraData.ezDeviceInfos.size()+sbBoxes.size());
			}else if(action.equals("onUserGreekLinkLoginResponse")){
				// On a successful login response, if the stored box phone differs from the new
				// account name, the old account's boxes are dropped and login() fetches them for
				// the new account. A null stored phone skips this step.
				switch (GlobalVariable.mUserData.userLoginAckInfo.mStatus) {
				case LG_STATE_OK:
					String username = GlobalVariable.mSmartService.mApi.getCurUsername();
					String mobile = settings.getString("phone",null);
					if(mobile!=null){
						if(!username.equals(mobile)){
							sbBoxes.clear();
							devAdapter.notifyDataSetChanged();
							login();
						}
					}
					break;
				default:
					break;
				}
			}else if(action.equals("getLeChangeDevBack")||action.equals("refreshLeChengeCamera")||action.equals("EZlogoutOk")){
				ReSetLayout(GlobalVariable.mDeviceCameraData.DeviceList.size()+GlobalVariable.mDeviceCameraData.leChangeDevs.size()+GlobalVariable.mDeviceCameraData.ezDeviceInfos.size()+sbBoxes.size());
			}
		}
	};

	/**
	 * Ends the pull-to-refresh spinner. It is posted 500 ms after a pull, whether or not the
	 * fetches started by that pull have finished.
	 */
	Runnable timeout = new Runnable() {
		@Override
		public void run() {
			Scrollrefresh.onRefreshComplete();
		}
	};
	/**
	 * Created during fragment construction, so it posts to that thread's Looper.
	 */
	Handler runnableHandler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Holds the box login state: "phone", "uid", "username" and the box password "boxlp".
		settings = getActivity().getSharedPreferences("SylaRexXML",
				Context.MODE_PRIVATE);
		// With a null root, the layout's own root layout parameters are not applied against the
		// container.
		view = inflater.inflate(R.layout.camera_list_frg, null);
		Scrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_cameraview);
		rlCameraAdd= (RelativeLayout) view.findViewById(R.id.rl_cameraadd);
		listView = (MyListView) view.findViewById(R.id.camera_list);
		listView.setDivider(null);
		// The adapter keeps these list references, so later in-place changes appear after
		// notifyDataSetChanged.
		devAdapter = new BoxAndCameraAdapter(getActivity(), sbBoxes,mItems);
		listView.setAdapter(devAdapter);
		// First layout uses whatever data is already held; sbBoxes keeps its contents if the view
		// is recreated.
		ReSetLayout(GlobalVariable.mDeviceCameraData.DeviceList.size()+GlobalVariable.mDeviceCameraData.leChangeDevs.size()+GlobalVariable.mDeviceCameraData.ezDeviceInfos.size()+sbBoxes.size());
		listView.setOnItemClickListener(listViewOnItemClickListener);

		IntentFilter filter = new IntentFilter();
		filter.addAction("IsChangeCamera");
		filter.addAction("SBISDELETE");
		filter.addAction("CameraAddOk");
		filter.addAction("SBBoxConfigOk");
		filter.addAction("GetYingShiOk");
		filter.addAction("EZlogoutOk");
		filter.addAction("boxchangeNameOk");
		filter.addAction("getLeChangeDevBack");
		filter.addAction("refreshLeChengeCamera");
		filter.addAction("onUserGreekLinkLoginResponse");
		// Registered on GlobalVariable.context rather than the fragment's activity. Every
		// onCreateView registers again, so onDestroyView must unregister to keep the two balanced.
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
		// Box fetching runs only for builds where OemUtils.needBox() is true.
		if(OemUtils.needBox()){
			getBoxList();
		}
		// Clearing first keeps a recreated view from stacking duplicate dialog entries.
		mItems.clear();
		// Copies the selected camera's fields into extras. The "position" extra comes back to
		// onResult, which uses it to rebuild CameraInfo after the edit.
		mItems.add(new DialogItem(R.string.text_change_attribute, R.layout.custom_dialog_flat_top_normal_no_linear){
			@Override
			public void onClick() {
				MobclickAgent.onEvent(getActivity(), "Dev_Cam_Detail_Click");
				Bundle extras = new Bundle();

				Intent intent = new Intent();

				extras.putLong("dev_id", GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).DBID );
				extras.putString("dev_uuid", GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).UUID );
				extras.putString("dev_uid", GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).UID );
				extras.putString("view_acc", GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).View_Account );
				extras.putString("view_pwd", GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).View_Password );
				extras.putString("dev_nickname", GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).NickName );
				extras.putInt("camera_channel", GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).ChannelIndex);
				extras.putInt("position", GlobalVariable.currenCameraPostion);

				intent.putExtras(extras);
				intent.setClass(GlobalVariable.context, EditDeviceActivity.class);
				getParentFragment().startActivityForResult(intent, REQUEST_CODE_CAMERA_EDIT);
				super.onClick();
			}
		});
		// The bounds check keeps removal limited to local cameras. DeviceList and CameraList share
		// the index, so the same index is removed from both.
		mItems.add(new DialogItem(R.string.text_RemoveCamera, R.layout.custom_dialog_flat_bottom_normal){
			@Override
			public void onClick() {
				if (GlobalVariable.currenCameraPostion < GlobalVariable.mDeviceCameraData.DeviceList.size()) {
					// Only the camera being removed is disconnected.
					GlobalVariable.mDeviceCameraData.CameraList.get(GlobalVariable.currenCameraPostion).disconnect();

					// 更改场景包含该摄像机的信息
					List<RoomInfo> mRoomInfos = GlobalVariable.mRoomsHandle.getRoomList();
					RoomInfo roomInfo;
					// Rooms pointing at this camera's DBID are reset to 0 and saved. This has to
					// happen before removal, because the DBID is read from the list at that index.
					for (int i = 0; i < mRoomInfos.size(); i++) {
						roomInfo = mRoomInfos.get(i);
						if (roomInfo.getCameraId() == GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).DBID) {
							roomInfo.mCameraId = 0;
							GlobalVariable.mRoomsHandle.changeRoomAttr(roomInfo);
						}
					}
					// The camera is deleted by DBID narrowed to int, while the list entry still
					// exists.
					GlobalVariable.mDeviceHandle.glCameraDelete((int) GlobalVariable.mDeviceCameraData.DeviceList.get(GlobalVariable.currenCameraPostion).DBID);

					// Removal comes last because every earlier step reads DeviceList at this same
					// index.
					GlobalVariable.mDeviceCameraData.DeviceList.remove(GlobalVariable.currenCameraPostion);
					GlobalVariable.mDeviceCameraData.CameraList.remove(GlobalVariable.currenCameraPostion);
					// Refreshes the cached room list so it holds the camera ids reset above.
					GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle.getRoomList();

					Intent intent = new Intent();
					// "CameraRemove" is not in this fragment's filter, so only other receivers
					// react to it.
					intent.setAction("CameraRemove");
					getActivity().sendBroadcast(intent);
					ReSetLayout(GlobalVariable.mDeviceCameraData.DeviceList.size()+GlobalVariable.mDeviceCameraData.leChangeDevs.size()+GlobalVariable.mDeviceCameraData.ezDeviceInfos.size()+sbBoxes.size());
					super.onClick();
				}
			}
		});
		// Cancel keeps DialogItem's default onClick.
		mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
		view.findViewById(R.id.no_camera_show).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "Dev_Add_Cam_Click");
				Intent intent = new Intent(GlobalVariable.context, ConfigGuideAty.class);
				// Launched from GlobalVariable.context with request code 20, so the result goes to
				// that activity and not to onResult.
				GlobalVariable.context.startActivityForResult(intent,20);
			}
		});
		Scrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// EZ and LeChange fetches are nested inside the needBox check, so builds without
				// boxes refresh nothing on a pull.
				if(OemUtils.needBox()){
					getBoxList();
					if(OemUtils.needYingshiCamera()){
						GetCamersInfoListTask task=new GetCamersInfoListTask(GlobalVariable.context);
						task.execute();
					}
					if(OemUtils.needLeChange()){
						LeChangeCameraUtils.getLeChangeCameras(GlobalVariable.context);
					}
				}
				// A fixed delay, so the spinner stops after 500 ms even when requests are still
				// running.
				runnableHandler.postDelayed(timeout, 500);
			}
		});
		return view;
	}
	
	/**
	 * size is the total across all four sources. For example, 2 cameras, 0 LeChange, 0 EZ and 1
	 * box give 3, so the list shows and the placeholder hides. Visibility changes only when it
	 * differs. The adapter is notified only for a nonzero size, so the empty case hides the list
	 * without refreshing it.
	 */
	private void ReSetLayout(int size){
		if(size==0){
			if(listView.getVisibility() != View.GONE){
				listView.setVisibility(View.GONE);
				rlCameraAdd.setVisibility(View.VISIBLE);
			}
		}else{
			if(listView.getVisibility() != View.VISIBLE){
				listView.setVisibility(View.VISIBLE);
				rlCameraAdd.setVisibility(View.GONE);
			}
			devAdapter.notifyDataSetChanged();
		}
	} 
	
	/**
	 * Does nothing when the account name is not a mobile number. On a mismatch with the stored
	 * phone it calls login(), whose success path stores that phone and calls back here, so the
	 * second pass reaches the request branch.
	 */
	private void getBoxList(){
		String username = GlobalVariable.mSmartService.mApi.getCurUsername();
		String mobile = settings.getString("phone",null);
		if(GatherUtil.isMobileNO(username)){
			if(mobile!=null && username.equals(mobile)){
				// 开始获取设备列表
				GetBoxListParameter parameter=new GetBoxListParameter();
				parameter.setCommandType("assistantGetDevicesCmd");
				GetBoxListParameter.Data data=new GetBoxListParameter.Data();	
				// When no uid is stored, the fixed fallback is sent; username falls back to the
				// account mobile.
				data.setUserId(""+settings.getInt("uid", 7218));
				data.setUserName(settings.getString("username", mobile));
				String ip;
				// Prefers the Wi-Fi address when Wi-Fi is connected, otherwise the general local
				// address.
				if(GatherUtil.isWificonnected(getActivity())){
					ip =   GatherUtil.getwifiLocalIpAddress(getActivity());
				}else{
					ip = GatherUtil.getLocalIpAddress();
				}
				data.setPhoneIP(ip);
				parameter.setUserInfo(data);
				
				mUserEntity.getBoxes(parameter, new UserEntity.IEntityNotifyCallbk(){
					@Override
					public void onEvent(int msgID, Object param) {
						// msgID 35 carries the box list. Its contents replace sbBoxes in place; a
						// null list leaves sbBoxes empty and skips the re-layout.
						switch (msgID) {
						case 35:
							ArrayList<SBBoxInfo> sbs = (ArrayList<SBBoxInfo>) param;
							sbBoxes.clear();
							if(sbs != null){
								for(SBBoxInfo info : sbs){
									sbBoxes.add(info);
								}
								ReSetLayout(GlobalVariable.mDeviceCameraData.DeviceList.size()+GlobalVariable.mDeviceCameraData.leChangeDevs.size()+GlobalVariable.mDeviceCameraData.ezDeviceInfos.size()+sbBoxes.size());
							}
							break;
						default:
							break;
						}
					}
				});
			}else{
				login();
			}
		}
	}
	
	/**
	 * The positive button is labelled cancel and only dismisses. The negative button, labelled
	 * confirm, validates the entered box password, stores it, and retries login().
	 */
	private void passWordDialog() {
		customBuilder = new CustomAlertDialog.Builder(getActivity());
		customBuilder.setTitle(R.string.text_box_pass);
		customBuilder.setPositiveButton(R.string.text_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.text_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before validation, so a rejected password shows
						// a toast and clears the field but does not reopen the dialog.
						dialogInput.dismiss();
						String pass =customBuilder.getEditString();
						// Accepted lengths are 6 to 20. For example, "12345" is too short, 21
						// characters are too long, and "abcdef" is saved under "boxlp".
						if(TextUtils.isEmpty(pass) || pass.length()<6){
							ToastUtils.show(getActivity(),GlobalVariable.context.getResources().getString(R.string.text_pass_too_short));
							customBuilder.setEditString("");
						}
						else if(pass.length()>20){
							ToastUtils.show(getActivity(),GlobalVariable.context.getResources().getString(R.string.text_pass_too_long));
							customBuilder.setEditString("");
						}else{
							SharedPreferences.Editor ed = settings.edit();
							ed.putString("boxlp", pass);
							ed.commit();
							login();
						}
					}
				});
		dialogInput = customBuilder.create(DialogType.InputDialog);
		// The soft keyboard is requested once the dialog is showing and its edit field exists.
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialogInput.show();
	}
	
	/**
	 * Logs in with the current account name and the stored "boxlp" password, which defaults to the
	 * name plus "sylarex". msgID 5 is success. msgID 6 is failure, and only PasswordNotOKException
	 * is acted on; the other exception types are ignored.
	 */
	private void login(){
		String mobile = GlobalVariable.mSmartService.mApi.getCurUsername();
		String password = settings.getString("boxlp",mobile+"sylarex");
		// 手机号登录
		mUserEntity.login(mobile,password,new UserEntity.IEntityNotifyCallbk(){
			@Override
			public void onEvent(int msgID, Object param) {
				switch (msgID) {
				case 5:
					final User u = (User) param;
					// Saved synchronously with commit, so the getBoxList call that follows reads
					// the new phone and uid.
					SharedPreferences.Editor ed = settings.edit();
					ed.putString("phone", u.getMobile());
					ed.putInt("uid", u.getId());
					ed.putString("username", u.getOfLoginName());
					ed.commit();
					getBoxList();
					break;
				case 6:
					final Exception e = (Exception) param;
					if(e instanceof AccountNotExistsException){
					}else if(e instanceof PasswordNotOKException){
						// Keeps a hidden page from popping up the password dialog.
						if(isVisible){
							passWordDialog();
						}
					}else if(e instanceof MobileFormException){
					}else if(e instanceof BaseException){
					}
					break;
				}
			}
		});
	}

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        // Stored before the super call so login() sees the latest visibility.
        isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

	/**
	 * For VIEW, updates the first local camera whose UUID and UID match case-insensitively. The
	 * channel is always set; the snapshot changes only when a non-empty byte array came back. For
	 * EDIT, rebuilds CameraInfo from the already edited DeviceInfo and saves it, where 0 means
	 * success.
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CAMERA_VIEW) {
			switch(resultCode) {
				case RESULT_OK:
					Bundle extras = data.getExtras();
					String dev_uuid = extras.getString("dev_uuid");
					String dev_uid = extras.getString("dev_uid");
					byte[] byts = extras.getByteArray("snapshot");
					int channelIndex = extras.getInt("camera_channel");
					Bitmap snapshot = null;

					if (byts != null && byts.length > 0) {
						snapshot = DatabaseManager.getBitmapFromByteArray(byts);
					}

					for (int i = 0; i < GlobalVariable.mDeviceCameraData.DeviceList.size(); i++) {
						if (dev_uuid.equalsIgnoreCase(GlobalVariable.mDeviceCameraData.DeviceList.get(i).UUID) &&
								dev_uid.equalsIgnoreCase(GlobalVariable.mDeviceCameraData.DeviceList.get(i).UID)) {
							GlobalVariable.mDeviceCameraData.DeviceList.get(i).ChannelIndex = channelIndex;

							if (snapshot != null) {
								GlobalVariable.mDeviceCameraData.DeviceList.get(i).Snapshot = snapshot;
							}

							devAdapter.notifyDataSetChanged();
							break;
						}
					}
					break;
				default:
					break;
			}
		} else if (requestCode == REQUEST_CODE_CAMERA_EDIT) {
			switch(resultCode) {
				case RESULT_OK:
					devAdapter.notifyDataSetChanged();
					// Relies on the "position" extra set when the edit was launched, which indexes
					// DeviceList.
					DeviceInfo deviceInfo = GlobalVariable.mDeviceCameraData.DeviceList.get(data.getExtras().getInt("position"));
					info = new CameraInfo((int)deviceInfo.DBID, deviceInfo.NickName, deviceInfo.UID, deviceInfo.View_Account, deviceInfo.View_Password);
					int result = GlobalVariable.mDeviceHandle.glCameraUpdate(info);
					if (result == 0) {
						com.sylarex.thinkernewview.util.ToastUtils.show(GlobalVariable.context,
								com.sylarex.thinkernewview.R.string.text_change_data_success);
					} else {
						com.sylarex.thinkernewview.util.ToastUtils.show(GlobalVariable.context,
								R.string.text_change_data_fail);
					}
					break;
				default:
					break;
			}
		}
	}


	/**
	 * Positions are partitioned as [0,D) local cameras, [D,D+L) LeChange, [D+L,D+L+E) EZ, then
	 * boxes. For example, with D=2, L=1 and E=1, position 3 maps to EZ index 0 and position 4 to
	 * box index 0.
	 */
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if (position < GlobalVariable.mDeviceCameraData.DeviceList.size()) {
				MobclickAgent.onEvent(getActivity(), "Dev_Cam_Show_Click");
				Bundle extras = new Bundle();
				extras.putLong("dev_id", GlobalVariable.mDeviceCameraData.DeviceList.get(position).DBID );
				extras.putString("dev_uid", GlobalVariable.mDeviceCameraData.DeviceList.get(position).UID );
				extras.putString("dev_uuid", GlobalVariable.mDeviceCameraData.DeviceList.get(position).UUID );
				extras.putString("dev_nickname", GlobalVariable.mDeviceCameraData.DeviceList.get(position).NickName );
				extras.putString("conn_status", GlobalVariable.mDeviceCameraData.DeviceList.get(position).Status);
				extras.putString("view_acc", GlobalVariable.mDeviceCameraData.DeviceList.get(position).View_Account );
				extras.putString("view_pwd", GlobalVariable.mDeviceCameraData.DeviceList.get(position).View_Password );
				extras.putInt("camera_channel", GlobalVariable.mDeviceCameraData.DeviceList.get(position).ChannelIndex);
				extras.putInt("position", position);

				Intent intent = new Intent();

				intent.putExtras(extras);
				intent.setClass(GlobalVariable.context, LiveViewActivity.class);
				getParentFragment().startActivityForResult(intent, REQUEST_CODE_CAMERA_VIEW);
			} else if (position<GlobalVariable.mDeviceCameraData.DeviceList.size()
					+GlobalVariable.mDeviceCameraData.leChangeDevs.size()) {
				Intent intent = new Intent(GlobalVariable.context, MediaPlayActivity.class);
				intent.putExtra("UUID",GlobalVariable.mDeviceCameraData.leChangeDevs.get(
						position-GlobalVariable.mDeviceCameraData.DeviceList.size()
				).getUuid());
				intent.putExtra("TYPE", 1);
				// MEDIA_TITLE is passed as a string resource id, not as text.
				intent.putExtra("MEDIA_TITLE", R.string.live_play_name);
				getParentFragment().startActivityForResult(intent,0);
			}else if(position <GlobalVariable.mDeviceCameraData.DeviceList.size()
					+GlobalVariable.mDeviceCameraData.leChangeDevs.size()
					+GlobalVariable.mDeviceCameraData.ezDeviceInfos.size() ){
				EZDeviceInfo deviceInfo=GlobalVariable.mDeviceCameraData.ezDeviceInfos.get(position
						-GlobalVariable.mDeviceCameraData.DeviceList.size()
						-GlobalVariable.mDeviceCameraData.leChangeDevs.size());
				// EZ devices reporting no cameras are ignored. A device with exactly one camera
				// plays directly; more cameras open a selection dialog.
				if (deviceInfo.getCameraNum() <= 0 || deviceInfo.getCameraInfoList() == null || deviceInfo.getCameraInfoList().size() <= 0) {
					return;
				}
				if (deviceInfo.getCameraNum() == 1 && deviceInfo.getCameraInfoList() != null && deviceInfo.getCameraInfoList().size() == 1) {
					EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, 0);
					if(null != cameraInfo)
					{
						Intent intent = new Intent(GlobalVariable.context, EZRealPlayActivity.class);
						intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
						intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
						startActivity(intent);
					}
				} else {
					SelectCameraDialog selectCameraDialog = new SelectCameraDialog();
					selectCameraDialog.setEZDeviceInfo(deviceInfo);
					CameraItemClickImp cameraItemClickImp = CameraItemClickImp.getInstance();
					cameraItemClickImp.setListennerInfo(GlobalVariable.context, 1);
					selectCameraDialog.setCameraItemClick(cameraItemClickImp);
					// Shown on GlobalVariable.context's platform FragmentManager, not this support
					// fragment's manager.
					selectCameraDialog.show(GlobalVariable.context.getFragmentManager(), "onPlayClick");
				}
			}else {
				// Whatever lies past the three camera segments is treated as a box index into
				// sbBoxes.
				int index=position-GlobalVariable.mDeviceCameraData.DeviceList.size()
						-GlobalVariable.mDeviceCameraData.leChangeDevs.size()
						-GlobalVariable.mDeviceCameraData.ezDeviceInfos.size();
				Intent intent = new Intent(getActivity(), BoxInfoActivity.class);
				intent.putExtra("boxinfo", (Serializable) sbBoxes.get(index));
				startActivity(intent);
			}
		}
	};


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case OPT_MENU_ITEM_ADD_CAM:
				// The limit is checked against CameraList, which stays parallel to DeviceList.
				if (GlobalVariable.mDeviceCameraData.CameraList.size() < CAMERA_MAX_LIMITS) {
					Intent intent = new Intent();
					intent.setClass(GlobalVariable.context, AddDeviceActivity.class);
					getParentFragment().startActivityForResult(intent, REQUEST_CODE_CAMERA_ADD);
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DeviceCameraListFrg");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DeviceCameraListFrg");
	}
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView and must run before super to balance it.
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}
}
