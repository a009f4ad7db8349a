package com.sylarex.thinkernewview;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.sylarex.thinkernewview.Activity.DialogActivity;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.SecurityAlarmInfo;
import com.sylarex.thinkernewview.fragment.DeviceListFragment;
import com.sylarex.thinkernewview.fragment.LandRoomChooseFragment;
import com.sylarex.thinkernewview.fragment.LandScapeDeviceListFragment;
import com.sylarex.thinkernewview.fragment.LandScapeMoreFragment;
import com.sylarex.thinkernewview.fragment.NewSceneMainFragment;
import com.sylarex.thinkernewview.fragment.RoomChooseFragment;
import com.sylarex.thinkernewview.fragment.SurityFragment;
import com.sylarex.thinkernewview.socket.SmartService;
import com.umeng.analytics.MobclickAgent;

/**
 * The main screen: five tabs (devices, rooms, scenes, security, more) over a bottom tab bar.
 * <p>
 * It is the context every socket handler broadcasts through, so it sets GlobalVariable.context
 * before anything else. It starts and binds SmartService; the tabs are built only once the
 * service has published its handles, because they use them while being built. A tab's fragment
 * is made the first time the tab is chosen and then kept, hidden, while another tab shows.
 * The red alarm button appears while alarms are pending and opens the alarm dialog again.
 */
public class MainActivity extends FragmentActivity {

    private static final String TAG = "MainActivity";

    /**
     * True from onCreate to onDestroy. The other screens refuse to run without it and restart
     * the app instead.
     */
    public static boolean mainIsOpen = false;

    private static final int TAB_DEVICE = 0;
    private static final int TAB_ROOM = 1;
    private static final int TAB_SCENE = 2;
    private static final int TAB_SECURITY = 3;
    private static final int TAB_MORE = 4;

    private static final int[] TAB_BUTTON_IDS = {R.id.main_tab_device, R.id.main_tab_room,
            R.id.main_tab_scene, R.id.main_tab_security, R.id.main_tab_more};
    private static final String[] TAB_TAGS = {"DeviceListFragment", "RoomChooseFragment",
            "NewSceneMainFragment", "SurityFragment", "MoreFragment"};

    private final Fragment[] tabFragments = new Fragment[TAB_TAGS.length];
    private int currentTab = -1;
    private boolean serviceReady;

    private RadioGroup tabGroup;
    private View alarmBtn;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // SmartService publishes mSmartService at the end of its onCreate, which has run by
            // the time the binding is delivered.
            if (GlobalVariable.mSmartService != null && !serviceReady) {
                serviceReady = true;
                // The room manager (More tab) reads the room list, which the rooms tab would
                // otherwise load only once it is first shown.
                GlobalVariable.mRoomInfoList = GlobalVariable.mRoomsHandle.getRoomList();
                showTab(tabIndex(tabGroup.getCheckedRadioButtonId()));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "SmartService disconnected");
        }
    };

    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("showAlarmBtn".equals(action)) {
                alarmBtn.setVisibility(View.VISIBLE);
            } else if ("needHidenAlarmBtn".equals(action)) {
                alarmBtn.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything that broadcasts or registers receivers goes through this context, the
        // service's handlers included, so it must be set before the service starts.
        GlobalVariable.context = this;
        mainIsOpen = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Saved tabs are rebuilt only while the service's handles are still published.
        super.onCreate(GlobalVariable.mSmartService == null ? null : savedInstanceState);
        setContentView(R.layout.activity_main);

        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (serviceReady) {
                    showTab(tabIndex(checkedId));
                }
            }
        });

        alarmBtn = findViewById(R.id.main_alarm_btn);
        alarmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmBtn.setVisibility(View.GONE);
                showLatestAlarm();
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("showAlarmBtn");
        filter.addAction("needHidenAlarmBtn");
        registerReceiver(alarmReceiver, filter);

        Intent service = new Intent(this, SmartService.class);
        startService(service);
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reopens the alarm dialog for the most recent pending alarm. Closing the dialog brings the
     * button back while alarms remain.
     */
    private void showLatestAlarm() {
        if (GlobalVariable.alarmInfos == null || GlobalVariable.alarmInfos.isEmpty()) {
            return;
        }
        SecurityAlarmInfo alarmInfo = GlobalVariable.alarmInfos.get(GlobalVariable.alarmInfos.size() - 1);
        GlobalVariable.mDialogActivity = true;
        Intent intent = new Intent(this, DialogActivity.class);
        intent.setAction("showAlarmingView");
        intent.putExtra("id", alarmInfo.devId);
        startActivity(intent);
    }

    /**
     * The tab of a tab-bar button; the devices tab when none is checked.
     */
    private int tabIndex(int buttonId) {
        for (int i = 0; i < TAB_BUTTON_IDS.length; i++) {
            if (TAB_BUTTON_IDS[i] == buttonId) {
                return i;
            }
        }
        return TAB_DEVICE;
    }

    /** True when the screen is landscape: the devices and rooms tabs then use their landscape pages. */
    private boolean isLand() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case TAB_ROOM:
                return isLand() ? new LandRoomChooseFragment() : new RoomChooseFragment();
            case TAB_SCENE:
                return NewSceneMainFragment.newInstance(TAB_SCENE);
            case TAB_SECURITY:
                return new SurityFragment();
            case TAB_MORE:
                return new LandScapeMoreFragment();
            default:
                return isLand() ? new LandScapeDeviceListFragment() : new DeviceListFragment();
        }
    }

    /**
     * Shows the tab's fragment, making it on first use, and hides the others. Leaving the rooms
     * tab stops the room cameras.
     */
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        if (currentTab == TAB_ROOM) {
            stopRoomCameras();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] == null) {
                // a fragment the manager kept over a recreation
                tabFragments[i] = fm.findFragmentByTag(TAB_TAGS[i]);
            }
            if (i == index) {
                if (tabFragments[i] == null) {
                    tabFragments[i] = newTabFragment(i);
                    ft.add(R.id.main_content, tabFragments[i], TAB_TAGS[i]);
                } else {
                    ft.show(tabFragments[i]);
                }
            } else if (tabFragments[i] != null) {
                ft.hide(tabFragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
        GlobalVariable.deviceFlagChoose = index == TAB_DEVICE;
        GlobalVariable.roomFlagChoose = index == TAB_ROOM;
        GlobalVariable.sceneFlagChoose = index == TAB_SCENE;
        GlobalVariable.securityFlagChoose = index == TAB_SECURITY;
    }

    /**
     * Stops the video of every room. The room pages exist only once the room list has loaded
     * and holds a room, which is when the pager has pages.
     */
    private void stopRoomCameras() {
        Fragment rooms = tabFragments[TAB_ROOM];
        boolean land = rooms instanceof LandRoomChooseFragment;
        CustomViewPager pager = rooms == null ? null : land ? ((LandRoomChooseFragment) rooms).mViewPager
                : ((RoomChooseFragment) rooms).mViewPager;
        if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            if (land) {
                ((LandRoomChooseFragment) rooms).stopShowCamera();
            } else {
                ((RoomChooseFragment) rooms).stopShowCamera();
            }
        }
    }

    /**
     * The room pages start the photo picker, the camera and the crop on this activity, so their
     * results are passed on to the rooms tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tabFragments[TAB_ROOM] == null) {
            // a fragment the manager kept over a recreation
            tabFragments[TAB_ROOM] = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[TAB_ROOM]);
        }
        if (tabFragments[TAB_ROOM] instanceof LandRoomChooseFragment) {
            ((LandRoomChooseFragment) tabFragments[TAB_ROOM]).photoResult(requestCode, resultCode, data);
        } else if (tabFragments[TAB_ROOM] != null) {
            ((RoomChooseFragment) tabFragments[TAB_ROOM]).photoResult(requestCode, resultCode, data);
        }
        // The room manager answers 10001 when rooms were added, renamed, deleted or moved: the
        // rooms tab is built again from the new room list.
        if (resultCode == 10001 && tabFragments[TAB_ROOM] != null) {
            getSupportFragmentManager().beginTransaction().remove(tabFragments[TAB_ROOM])
                    .commitNowAllowingStateLoss();
            tabFragments[TAB_ROOM] = null;
            if (currentTab == TAB_ROOM) {
                currentTab = -1;
                showTab(TAB_ROOM);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalVariable.isMainActivityShow = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlobalVariable.isMainActivityShow = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(alarmReceiver);
        unbindService(serviceConnection);
        if (isFinishing()) {
            stopService(new Intent(this, SmartService.class));
        }
        mainIsOpen = false;
        super.onDestroy();
    }
}
