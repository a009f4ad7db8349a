/*
 * Hosts a landscape pager with one LandRCFragment page per room and keeps the shared
 * GlobalVariable room state in step with the page on screen. Creating the view registers a
 * broadcast receiver and starts a load chain: a stored first-launch flag chooses between creating
 * three default rooms and rereading the room list, and both paths end in loadRoom, which builds
 * the room names and pages and makes the first room current. The indicator's page callbacks then
 * keep mCurrentRoomPosition up to date. The receiver, onResume and the public delegating methods
 * all act on the page at that index through the static cacheFragments list.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.custom.MyLinearLayout;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.indicator.LandScapeViewPagerIndicator;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.views.RoomEditPopuWondow;
import com.gl.DevInfo;
import com.gl.RoomInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Room chooser whose pages are built at runtime, one per room, with the constructor-injected
 * LandRCFragment instances held in mTabContents.
 */
@SuppressLint("ValidFragment")
public class LandRoomChooseFragment extends Fragment implements View.OnClickListener {
    public LandScapeViewPagerIndicator mIndicator;
    public CustomViewPager mViewPager;
    private View view;

    /**
     * Last page built by initDatas; after the loop it refers to the page of the final room.
     */
    private LandRCFragment rcFragment;
    /**
     * Room names in list order, used as the indicator's tab titles and handed to the edit popup.
     */
    private List<String> mDatas;
    private List<Fragment> mTabContents;

    /**
     * Index of the selected page, set only by the indicator's onPageSelected; every per-room call
     * indexes cacheFragments with it.
     */
    private int mCurrentRoomPosition = 0;
    /**
     * Counts the handler's reload messages; together with once it limits the repeated loadRC(0)
     * calls after a build.
     */
    private int i = 0;
    private boolean once = true;
    /**
     * Lets onResume skip its first call, because initDatas already binds the first room.
     */
    private boolean isFirstTime = true;

    /**
     * Static, so it outlives this instance. initDatas points it at the same list as mTabContents,
     * which means both always hold the same pages.
     */
    private static List<Fragment> cacheFragments;
    private SharedPreferences.Editor sylarex;

    RoomEditPopuWondow mwindow;
    private MyLinearLayout room_parent;
    private FragmentStatePagerAdapter mAdapter;

    /**
     * Only two of the four actions registered in init are handled here; the others arrive and
     * change nothing.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Key-learning results are handled only while the RC page is the active study screen.
            // The outcome is read from the shared current-room state, not from the intent.
            if (action.equals("onKeyStudyBackResponse")
                    && GlobalVariable.studyActivity == GlobalVariable.STUDY_FRAGMENT_RCFRAGMENT) {
                // When a macro match is not in progress, the current page's progress indicator is
                // closed before the toast is shown.
                if (!GlobalVars.isMacroMatch && cacheFragments != null && mCurrentRoomPosition < cacheFragments.size()) {
                    ((LandRCFragment) cacheFragments.get(mCurrentRoomPosition)).progressTool.showSuccess();
                }
                switch (GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck) {
                    case KEY_STUDY_STATE_FAIL:
                        Toast.makeText(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_study_fail), Toast.LENGTH_SHORT).show();
                        break;
                    case KEY_STUDY_STATE_SUCCESS:
                        // On success the study flag of the current button is cleared before the
                        // toast for the learned signal type is shown.
                        GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonHasStudy = 0x00;
                        switch (GlobalVariable.mCurrentRoomInfo.studyType) {
                            case KEY_SUBTYPE_IR:
                                Toast.makeText(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_ir_ok), Toast.LENGTH_SHORT).show();
                                break;
                            case KEY_SUBTYPE_315M:
                                Toast.makeText(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_study_315_ok), Toast.LENGTH_SHORT).show();
                                break;
                            case KEY_SUBTYPE_433M:
                                Toast.makeText(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_study_433_ok), Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    case KEY_STUDY_STATE_TIMEOUT:
                        Toast.makeText(GlobalVariable.context, GlobalVariable.context.getResources().getString(R.string.text_study_timeout), Toast.LENGTH_SHORT).show();
                        break;
                }
                // The bounds check keeps a stale position from indexing past the page list. The
                // reload redraws the page with the new study state.
                if (cacheFragments != null && cacheFragments.size() > 0 && mCurrentRoomPosition < cacheFragments.size()) {
                    ((LandRCFragment) cacheFragments.get(mCurrentRoomPosition)).loadRC(0);
                }
            }
            if (action.equals("onDeviceInfoChange")) {
                // Nothing happens if no device is known, so rooms are rebound only when there is
                // at least one device to bind them to.
                List<DevInfo> mDevInfos = GatherUtil.getThinkerInfo();
                if (mDevInfos != null && mDevInfos.size() > 0) {
                    if (GlobalVariable.mRoomInfoList != null) {
                        for (RoomInfo roomInfo : GlobalVariable.mRoomInfoList) {
                            if (MD5Generator
                                    .bytes2String(roomInfo.getHostDevMd5())
                                    .equals("00000000000000000000000000000000")) {
                                roomInfo.mHostDevMd5 = mDevInfos.get(0).mDevMd5; // 没有主机的房间默认绑定第一个设备
                                // Each changed room is written back through the rooms handle, so
                                // the new binding is stored and not only changed in memory.
                                GlobalVariable.mRoomsHandle
                                        .changeRoomAttr(roomInfo);
                            }
                        }
                    }

                    // Pages are told about the device change one second later, after the room
                    // attributes above have been saved.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (cacheFragments != null
                                    && cacheFragments.size() > 0
                                    && mCurrentRoomPosition < cacheFragments
                                    .size()) {
                                ((LandRCFragment) cacheFragments
                                        .get(mCurrentRoomPosition))
                                        .devInfoChange();
                            }
                        }
                    }, 1000);

                }
            }
        }
    };

    /**
     * Runs on later launches: it rereads the stored rooms and rebuilds the pager.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle
                    .getRoomList();
            loadRoom();
        }
    };

    /**
     * Runs on first launch. It adds one room per entry of the default name array, then rereads the
     * list and builds the pager.
     */
    Runnable runnable = new Runnable() {
        private byte mHostDevMd5[];

        @Override
        public void run() {
            String[] defualtName = GlobalVariable.context.getResources()
                    .getStringArray(R.array.default_room);
            // defulatSystem and pictureIds are indexed by the same i as the names, so the name
            // array must have at most three entries.
            String[] defulatSystem = {"sys3", "sys0", "sys4"};
            // All default rooms share this freshly zeroed 16-byte array as their host MD5.
            mHostDevMd5 = new byte[16];
            int pictureIds[] = {4, 1, 5};
            RoomInfo currentRoomInfo;
            GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle
                    .getRoomList();
            for (int i = 0; i < defualtName.length; i++) {

                currentRoomInfo = new RoomInfo(0, (byte) i,
                        (byte) pictureIds[i], mHostDevMd5, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, true, 0,
                        defualtName[i], defulatSystem[i], (byte) 0x00, " ");
                GlobalVariable.mRoomsHandle.addOneRoom(currentRoomInfo);
            }
            GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle
                    .getRoomList();
            loadRoom();
        }
    };

    /**
     * Message 1 reloads the first page again and again. i is raised before once is checked and
     * once is cleared only after sending, so the 10th pass still queues an 11th. That gives 11
     * handler reloads about 500 ms apart, roughly 5 s, on top of the direct loadRC(0) in
     * initDatas.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                ((LandRCFragment) cacheFragments.get(0)).loadRC(0);
                i++;
                if (once) {
                    handler.sendEmptyMessageDelayed(1, 500);
                }

                if (i == 10) {
                    once = false;
                }
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 把布局文件增加到页面中
        view = inflater.inflate(R.layout.land_vp_indicator, null);
        // The pager is also published in GlobalVariable.mRoomCustomViewPager so code outside this
        // fragment can reach it.
        mIndicator = (LandScapeViewPagerIndicator) view.findViewById(R.id.id_indicator);
        room_parent = (MyLinearLayout) view.findViewById(R.id.room_parent);
        mViewPager = (CustomViewPager) view.findViewById(R.id.id_vp);
        GlobalVariable.mRoomCustomViewPager = mViewPager;

        // The hint view appears only if no rooms exist after 400 ms. By then the later-launch
        // reload at 300 ms has already run.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (GlobalVariable.mRoomInfoList == null || GlobalVariable.mRoomInfoList.size() == 0) {
                    view.findViewById(R.id.tishi).setVisibility(View.VISIBLE);
                }
            }
        }, 400);
        // init needs view already inflated, because it looks up the room-manager buttons in it.
        init();

        // The popup is built after 500 ms so that loadRoom has had time to fill mDatas. onClick
        // ignores taps until mwindow exists.
        handler.postDelayed(new Runnable() {
            public void run() {
                // If loadRoom found no rooms, mDatas is still null when it is passed here.
                mwindow = new RoomEditPopuWondow(getActivity());
                mwindow.setvpAposition(mViewPager, mCurrentRoomPosition);
                mwindow.setnames((ArrayList<String>) mDatas);
                room_parent.setpopwindow(mwindow);
            }

        }, 500);
        return view;
    }

    /**
     * Registers the receiver on the global context, which onDestroy later unregisters, and then
     * starts the room load.
     */
    public void init() {

        IntentFilter filter = new IntentFilter();

        filter.addAction("onKeyStudyBackResponse");
        filter.addAction("updataRoomInfos");
        filter.addAction("IsChangeStatus");
        filter.addAction("onDeviceInfoChange");
        // Registration happens on the application-wide context, not on the fragment, so it lasts
        // until onDestroy.
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
        view.findViewById(R.id.show_room_manager).setOnClickListener(this);
        view.findViewById(R.id.rl_show_room_manager).setOnClickListener(this);
        ReadSharedPreferences();
    }

    // 首次进入：记录标记并创建默认房间
    private void WriteSharedPreferences() {
        SharedPreferences user = GlobalVariable.context.getSharedPreferences(
                "sylarex", Context.MODE_PRIVATE);
        sylarex = user.edit();
        sylarex.putBoolean("sylarex", true);
        sylarex.commit();
        // The default rooms are created 20 ms later on the handler, not inside this call.
        handler.postDelayed(runnable, 20);

    }

    /*
     * 读取房间名称，选中第一个房间并初始化页面
     */
    public void loadRoom() {

        RoomInfo roomInfo;

        // With no rooms, nothing is built, and mDatas and the pager keep whatever they held
        // before.
        if (GlobalVariable.mRoomInfoList != null
                && GlobalVariable.mRoomInfoList.size() > 0) {
            mDatas = new ArrayList<String>();
            for (int i = 0; i < GlobalVariable.mRoomInfoList.size(); i++) {
                roomInfo = GlobalVariable.mRoomInfoList.get(i);
                mDatas.add(roomInfo.getRoomName());
            }
            // The first room becomes the current room, and its button list is loaded before the
            // pages are built.
            GlobalVariable.mCurrentRoomInfo.roomInfo = GlobalVariable.mRoomInfoList
                    .get(0);
            int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
            GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle
                    .getRoomButtonList(roomId);
            initDatas();
        }
    }

    private void ReadSharedPreferences() {
        SharedPreferences user = GlobalVariable.context.getSharedPreferences(
                "sylarex", Context.MODE_PRIVATE);
        // A missing flag counts as a first launch. Writing the flag makes every later launch take
        // the 300 ms reload path.
        boolean hasLaunchedBefore = user.getBoolean("sylarex", false);
        if (!hasLaunchedBefore) {
            WriteSharedPreferences();
        } else {
            handler.postDelayed(runnable2, 300);
        }
    }

    /**
     * Asks the current page to create an RC; iscopy is passed through unchanged.
     */
    public void RCFragment(boolean iscopy) {
        ((LandRCFragment) cacheFragments.get(mCurrentRoomPosition)).createRC(iscopy);
    }

    public void AddCamera() {
        ((LandRCFragment) cacheFragments.get(mCurrentRoomPosition)).changeCameraState();
    }

    /**
     * Forwards an activity result to the current page, but only once pages exist.
     */
    public void photoResult(int request, int result, Intent data) {
        if (cacheFragments != null) {
            ((LandRCFragment) cacheFragments.get(mCurrentRoomPosition)).photoResult(request, result, data);
        }
    }

    private void initDatas() {
        // Cleared first so that an empty room list leaves no stale pages behind. Each loop pass
        // then points it at the same mTabContents list.
        cacheFragments = null;
        mTabContents = new ArrayList<Fragment>();
        for (int i = 0; i < GlobalVariable.mRoomInfoList.size(); i++) {
            rcFragment = new LandRCFragment(this, GlobalVariable.mRoomInfoList.get(i), mViewPager,mIndicator);
            mTabContents.add(rcFragment);
            cacheFragments = mTabContents;
        }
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
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // The offscreen limit equals the page count, so every room page stays alive and the cached
        // fragments keep their views while the user swipes.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        // The first page is loaded once right away, then message 1 starts the timed series of
        // reloads in handleMessage.
        if (mAdapter.getCount() > 0) {
            ((LandRCFragment) cacheFragments.get(0)).loadRC(0);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        // Posted so the indicator is set up only after it has been laid out, with titles and page
        // 0 matching the adapter just attached.
        mIndicator.post(new Runnable() {
            @Override
            public void run() {
                mIndicator.setTabItemTitles(mDatas);
                mIndicator.setViewPager(mViewPager, 0);
                mIndicator
                        .setOnPageChangeListener(new LandScapeViewPagerIndicator.PageChangeListener() {

                            @Override
                            public void onPageSelected(int index) {
                                mCurrentRoomPosition = index;
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset,
                                                       int positionOffsetPixels) {
                                // An offset of 0 means the pager has settled on a page. The
                                // current room and its buttons are rebound and that page reloads
                                // with 180. While the pager is still moving, every page's camera
                                // is hidden; that loop assumes one page for each room.
                                if (positionOffset == 0) {
                                    GlobalVariable.mCurrentRoomInfo.roomInfo = GlobalVariable.mRoomInfoList
                                            .get(mCurrentRoomPosition);
                                    GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle
                                            .getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo
                                                    .getRoomId());
                                    ((LandRCFragment) cacheFragments
                                            .get(mCurrentRoomPosition)).loadRC(
                                            180);
                                } else {
                                    for (int i = 0; i < GlobalVariable.mRoomInfoList
                                            .size(); i++) {
                                        ((LandRCFragment) cacheFragments.get(i))
                                                .setCameraVisible(false);
                                    }
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }
                        });
            }
        });

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init; without it the global context would keep calling
        // into this destroyed fragment.
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        if (mTabContents != null) {
            mTabContents = null;
            System.gc();
        }
        super.onDestroy();
    }

    /**
     * For every room page, the camera is closed and then quit.
     */
    public void stopShowCamera() {
        for (int j = 0; j < GlobalVariable.mRoomInfoList.size(); j++) {
            ((LandRCFragment) cacheFragments.get(j)).closeCamera(true);
            ((LandRCFragment) cacheFragments.get(j)).quiteCamera();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // The first resume is skipped. Later resumes rebind only when the current room's id no
        // longer matches the selected page's room, and then that page reloads with 180.
        if (isFirstTime == true) {
            isFirstTime = false;
        } else {
            if (GlobalVariable.mRoomInfoList != null &&
                    GlobalVariable.mRoomInfoList.size() > 0) {
                RoomInfo roomInfo = GlobalVariable.mRoomInfoList
                        .get(mCurrentRoomPosition);
                if (GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId() != roomInfo
                        .getRoomId()) {
                    GlobalVariable.mCurrentRoomInfo.roomInfo = roomInfo;
                    GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle
                            .getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo
                                    .getRoomId());
                    ((LandRCFragment) cacheFragments.get(mCurrentRoomPosition)).loadRC(180);
                }
            }
        }

        // Page timing is reported to the analytics SDK under a fixed name, ended again in onPause.
        MobclickAgent.onPageStart("RoomChooseFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoomChooseFragment");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.show_room_manager:
            case R.id.rl_show_room_manager:
                    // Both room-manager buttons open the popup at room_parent. Taps do nothing
                    // until rooms exist.
                    if (GlobalVariable.mRoomInfoList.size()>0 && mwindow != null){
                        mwindow.setLocation(room_parent,0);
                    }
                    break;


        }
    }
}
