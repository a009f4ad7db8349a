/*
 * Shows one swipeable page per room, each an RCFragment built from GlobalVariable.mRoomInfoList,
 * with an indicator listing the room names. On view creation it registers a broadcast receiver and
 * reads a preferences flag. On the first launch it creates default rooms; on later launches it
 * rereads the room list after a delay. Both paths end in loadRoom and initDatas, which build the
 * pager. Scrolling, resuming and broadcasts update the shared GlobalVariable.mCurrentRoomInfo and
 * reload the visible fragment through the static cacheFragments list, indexed by
 * mCurrentRoomPosition.
 */
package com.sylarex.thinkernewview.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.custom.MyLinearLayout;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.indicator.ViewPagerIndicator;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.views.RoomEditPopuWondow;
import com.gl.DevInfo;
import com.gl.RoomInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RoomChooseFragment extends Fragment{

	public ViewPagerIndicator mIndicator;
	private FragmentStatePagerAdapter mAdapter;
	public CustomViewPager mViewPager;

	private RCFragment rcFragment;
	private List<Fragment> mTabContents;

	private View view;
	private MyLinearLayout room_parent;

	/**
	 * Index shared by mRoomInfoList and cacheFragments, since initDatas creates one fragment per
	 * room in list order; most calls below use it without bounds checks.
	 */
	private int mCurrentRoomPosition = 0;

	private SharedPreferences.Editor sylarex;
	/**
	 * loadCount and once bound the repeated reloads driven by handler: after the tenth message,
	 * once turns false and no further message is scheduled.
	 */
	private int loadCount = 0;
	private boolean once = true;
	/**
	 * Lets onResume skip its first call, because the creation path already loads the first room.
	 */
	private boolean isFirstTime = true;

	/**
	 * Room names in list order; also given to the popup window.
	 */
	private List<String> mDatas;
	// 缓存的Fragment
	private static List<Fragment> cacheFragments;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.vp_indicator, null);
		room_parent=(MyLinearLayout)view.findViewById(R.id.room_parent);
		// 初始化View

		mViewPager = (CustomViewPager) view.findViewById(R.id.id_vp);
		GlobalVariable.mRoomCustomViewPager = mViewPager;
		mIndicator = (ViewPagerIndicator) view.findViewById(R.id.id_indicator);
		mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only records the position. The room is switched in onPageScrolled once the pager
				// settles.
				mCurrentRoomPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				// An offset of 0 means the pager rests on a page, so the current room and its
				// button list are rebound and that page reloads; while moving, every room's camera
				// is hidden instead.
				if (positionOffset == 0) {

					GlobalVariable.mCurrentRoomInfo.roomInfo = GlobalVariable.mRoomInfoList.get(mCurrentRoomPosition);
					GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.
							getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
					((RCFragment) cacheFragments.get(mCurrentRoomPosition)).loadRC(180);
				} else {
					// Bounded by the room count, which matches cacheFragments because initDatas
					// makes one fragment per room.
					for (int i = 0; i < GlobalVariable.mRoomInfoList.size(); i++) {
						((RCFragment) cacheFragments.get(i)).setCameraVisible(false);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The hint stays hidden unless loadRoom finds no rooms.
		view.findViewById(R.id.tishi).setVisibility(View.GONE);
		init();
		// 700 ms is later than both room-loading posts on this handler (20 ms or 600 ms), so those
		// run first and fill mDatas when rooms exist. The popup takes the position as it is at
		// that moment.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				mwindow = new RoomEditPopuWondow(getActivity());
				mwindow.setvpAposition(mViewPager, mCurrentRoomPosition);
				mwindow.setnames((ArrayList<String>) mDatas);
				room_parent.setpopwindow(mwindow);
				mIndicator.setpopwindowandparent(mwindow, room_parent);
			}

		}, 700);
		return view;
	}

	/**
	 * The receiver is registered on the global context and is removed in onDestroy, so the two
	 * calls must stay paired.
	 */
	public void init() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("onKeyStudyBackResponse");
		filter.addAction("updataRoomInfos");
		filter.addAction("IsChangeStatus");
		filter.addAction("HostChange");
		filter.addAction("onDeviceInfoChange");
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
		ReadSharedPreferences();
	}

	/**
	 * The flag is written with a synchronous commit before the default rooms are queued, so a
	 * second launch takes the other branch.
	 */
	private void WriteSharedPreferences() {
		SharedPreferences geek = GlobalVariable.context.getSharedPreferences("sylarex",
				Context.MODE_PRIVATE);
		sylarex = geek.edit();
		sylarex.putBoolean("sylarex", true);
		sylarex.commit();
		handler.postDelayed(runnable, 20);

	}

	/**
	 * With rooms, fills mDatas, makes room 0 current with its buttons, shows the tabs and builds
	 * the pages; with a null or empty list it only shows the hint.
	 */
	private void loadRoom() {
		if (GlobalVariable.mRoomInfoList != null && GlobalVariable.mRoomInfoList.size() > 0) {
			mDatas = new ArrayList<>();
			for (int i = 0; i < GlobalVariable.mRoomInfoList.size(); i++) {
				RoomInfo roomInfo = GlobalVariable.mRoomInfoList.get(i);
				mDatas.add(roomInfo.getRoomName());
			}
			GlobalVariable.mCurrentRoomInfo.roomInfo = GlobalVariable.mRoomInfoList.get(0);
			int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
			GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
			mIndicator.setVisibility(View.VISIBLE);
			mIndicator.setTabItemTitles(mDatas);
			initDatas();
		} else {
			view.findViewById(R.id.tishi).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Path for later launches: reread the stored rooms and load them.
	 */
	Runnable runnable2=new Runnable() {
		@Override
		public void run() {
			GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle.getRoomList();
			loadRoom();
		}
	};
	/**
	 * First-launch path: adds one default room per resource name, then rereads and loads the list.
	 */
	Runnable runnable=new Runnable() {
		private byte[] mHostDevMd5;

		@Override
		public void run() {
			// The same index i reads defulatSystem and pictureIds, which hold three entries each,
			// so default_room must not hold more than three names.
			String[] defualtName = getResources().getStringArray(R.array.default_room);
			mHostDevMd5 = new byte[16];
			String[] defulatSystem = {"sys3", "sys0", "sys4"};
			int[] pictureIds = {4, 1, 5};
			GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle.getRoomList();

			for (int i = 0; i < defualtName.length; i++) {
				// Each default room takes its name, system string and picture id from index i, and
				// i is passed as its second argument.
				RoomInfo newRoom = new RoomInfo(0, i,
						(byte) pictureIds[i],
						mHostDevMd5,
						(byte) 0,
						(byte) 0,
						(byte) 0,
						true,
						0,
						defualtName[i],
						defulatSystem[i],
						(byte) 0,
						" ");
				// The room is saved through the handle; the list is reread afterwards so
				// mRoomInfoList includes the new rooms.
				GlobalVariable.mRoomsHandle.addOneRoom(newRoom);
			}

			GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle.getRoomList();
			loadRoom();

		}
	};
	private void ReadSharedPreferences() {
		SharedPreferences geek = GlobalVariable.context.getSharedPreferences("sylarex",
				Context.MODE_PRIVATE);
		Boolean hasLaunchedBefore = geek.getBoolean("sylarex", false);
		// The "sylarex" flag is false only on the first launch. That path stores true and then
		// creates the default rooms. Later launches only load the existing room list.
		if (!hasLaunchedBefore) {
			WriteSharedPreferences();
		} else {
			// The 600 ms delay is shorter than the 700 ms popup setup in onCreateView, so the
			// rooms load first.
			handler.postDelayed(runnable2,600);

		}

	}

	/**
	 * Handles study results, device changes and host changes; other registered actions reach no
	 * branch.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onKeyStudyBackResponse")) {
				// Study results matter only when the study screen is the room fragment.
				if(GlobalVariable.studyActivity == GlobalVariable.STUDY_FRAGMENT_RCFRAGMENT) {
					if(!GlobalVars.isMacroMatch && cacheFragments != null && mCurrentRoomPosition < cacheFragments.size()) {
						((RCFragment) cacheFragments.get(mCurrentRoomPosition)).progressTool.showSuccess();
					}
					// 3)结果处理(通知UI更新图标等)
					switch (GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck) {
						// On failure, only a toast is shown.
						case KEY_STUDY_STATE_FAIL:
							// study fail
							ToastUtils.show(GlobalVariable.context, getResources()
									.getString(R.string.text_study_fail));
							break;
						// On success, the button's study flag is set to 0, and the toast text
						// depends on the study type.
						case KEY_STUDY_STATE_SUCCESS:
							// study success
							// change ir/study icon to hasStudy
							GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 0;
							switch (GlobalVariable.mCurrentRoomInfo.studyType) {
								case KEY_SUBTYPE_315M:
									ToastUtils.show(GlobalVariable.context, getResources()
											.getString(R.string.text_study_315_ok));
									break;
								case KEY_SUBTYPE_433M:
									ToastUtils.show(GlobalVariable.context, getResources()
											.getString(R.string.text_study_433_ok));
									break;
								case KEY_SUBTYPE_IR:
									// study ir success
									ToastUtils.show(GlobalVariable.context, getResources()
											.getString(R.string.text_ir_ok));
									break;
								default:
									break;
							}
							break;
						// On timeout, only a toast is shown.
						case KEY_STUDY_STATE_TIMEOUT:
							ToastUtils.show(GlobalVariable.context, getResources()
									.getString(R.string.text_study_timeout));
							break;

						default:
							break;
					}
					// reload buttons
					if (cacheFragments != null && cacheFragments.size() > 0
							&& mCurrentRoomPosition < cacheFragments.size()) {
						((RCFragment) cacheFragments.get(mCurrentRoomPosition)).loadRC(0);
					}
				}



			} else if (action.equals("onDeviceInfoChange")) {
				// Each room whose host MD5 prints as the zero string gets the first device's MD5
				// and is saved through changeRoomAttr; other rooms keep theirs.
				List<DevInfo> mDevInfos  = GatherUtil.getThinkerInfo();
				if(mDevInfos != null && mDevInfos.size()>0 && GlobalVariable.mRoomInfoList != null ) {
					for(RoomInfo roomInfo : GlobalVariable.mRoomInfoList) {
						if(MD5Generator.bytes2String(roomInfo.getHostDevMd5()).equals("00000000000000000000000000000000")) {
							roomInfo.mHostDevMd5 = mDevInfos.get(0).mDevMd5;
							GlobalVariable.mRoomsHandle.changeRoomAttr(roomInfo);

						}
					}
				}
				// The current room's devices are refreshed even when no room changed.
				refreshRoomDev();
			}
			else if (action.equals("HostChange")) {
				refreshRoomDev();

			}

		}
	};

	/**
	 * refresh the current room's devices after a short delay
	 */
	private void refreshRoomDev(){

		// Runs after 1000 ms and checks the index then, because the rooms may have changed or not
		// loaded in the meantime.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (cacheFragments != null && cacheFragments.size() > 0
						&& mCurrentRoomPosition < cacheFragments.size()) {
					((RCFragment) cacheFragments.get(mCurrentRoomPosition)).devInfoChange();
				}
			}
		}, 1000);
	}

	/**
	 * create a remote control in the current room
	 */
	public void RCFragment(boolean iscopy) {
		((RCFragment) cacheFragments.get(mCurrentRoomPosition)).createRC(iscopy);

	}

	/**
	 * Like RCFragment above, this assumes the rooms are loaded and the position is valid.
	 */
	public void AddCamera() {
		((RCFragment) cacheFragments.get(mCurrentRoomPosition)).changeCameraState();
	}

	/**
	 * @param requestCode
	 *            request code
	 * @param resultCode
	 *            result code
	 * @param data
	 *            result intent
	 */
	public void photoResult(int requestCode, int resultCode, Intent data) {
		// Checks only for null; the index is assumed valid.
		if (cacheFragments != null) {
			((RCFragment) cacheFragments.get(mCurrentRoomPosition)).photoResult(requestCode, resultCode, data);
		}
	}

	/**
	 * init Datas
	 */
	private void initDatas() {
		// After the loop, static cacheFragments is the same list object as mTabContents, so both
		// see the same fragments.
		cacheFragments = null;
		mTabContents = new ArrayList<Fragment>();
		for (RoomInfo roomInfo : GlobalVariable.mRoomInfoList) {
			rcFragment = new RCFragment(this, roomInfo, mViewPager, mIndicator);
			mTabContents.add(rcFragment);
			cacheFragments = mTabContents;
		}
		// The adapter only hands out the fragments built above; destroyItem and instantiateItem
		// just pass to the superclass.
		mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				super.destroyItem(container, position, object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				return super.instantiateItem(container, position);
			}
		};

		mViewPager.setAdapter(mAdapter);
		// The offscreen limit equals the room count, so every room page stays alive for calls such
		// as loadRC and setCameraVisible.
		mViewPager.setOffscreenPageLimit(mAdapter.getCount());
		mIndicator.setViewPager(mViewPager, 0);
		mViewPager.setCurrentItem(0);
		// load the first room now, then keep reloading it a few times via the handler
		if(mAdapter.getCount() > 0) {
			((RCFragment) cacheFragments.get(0)).loadRC(0);
			// Starts the reload loop in handler, on top of the direct loadRC(0) above.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onDestroy() {

		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		// Drops pending runnables and reload messages so none of them run after destruction.
		handler.removeCallbacksAndMessages(null);

		if (mTabContents != null) {
			mTabContents = null;
			System.gc();
		}
		super.onDestroy();
	}

	// 隐藏Camera
	public void stopShowCamera() {
		// loop all room fragments to stop video
		for (Fragment fragment : cacheFragments) {
			((RCFragment) fragment).quiteCamera();
		}

	}

	/**
	 * For each what=1 message, room 0 reloads and loadCount rises. The check of once comes before
	 * the reset, so message 10 still schedules message 11, and message 11 stops the loop: 11 loads
	 * 500 ms apart, plus the one in initDatas. Because once is never set back, any later initDatas
	 * triggers only one handler load.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				((RCFragment) cacheFragments.get(0)).loadRC(0);
				loadCount++;
				if (once) {
					handler.sendEmptyMessageDelayed(1, 500);
				}
				if (loadCount == 10) {
					once = false;
				}
			}
		};
	};
	/**
	 * Created by the delayed runnable in onCreateView and shared with room_parent and the
	 * indicator.
	 */
	RoomEditPopuWondow mwindow;



	@Override
	public void onResume() {
		super.onResume();

		if (isFirstTime) {
			isFirstTime = false;
		} else {
			if (GlobalVariable.mRoomInfoList != null && GlobalVariable.mRoomInfoList.size() > 0) {
				RoomInfo roomInfo = GlobalVariable.mRoomInfoList.get(mCurrentRoomPosition);
				// Reloads only when the current page's room differs from the recorded one, for
				// example after another screen changed mCurrentRoomInfo.
				if (GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId() != roomInfo.getRoomId()) {
					GlobalVariable.mCurrentRoomInfo.roomInfo = roomInfo;
					GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle
							.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo
									.getRoomId());
					((RCFragment) cacheFragments.get(mCurrentRoomPosition)).loadRC(180);
				}
			}
		}
		// Paired with onPageEnd in onPause for page analytics.
		MobclickAgent.onPageStart("RoomChooseFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RoomChooseFragment");
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Opens the camera only if both storage and camera are granted; otherwise a permission
		// toast is shown.
		String[] nPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		if (ContextCompat.checkSelfPermission(GlobalVariable.context, nPermissions[0])
				== PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(GlobalVariable.context, nPermissions[1])
						== PackageManager.PERMISSION_GRANTED) {
			((RCFragment) cacheFragments.get(mCurrentRoomPosition)).getImageFromCamera();
		} else {
			ToastUtils.show(GlobalVariable.context, R.string.text_jurisdiction);
		}
	}
}
