/*
 * Shows security details for one selected hub, with a left drawer listing the hubs the user can
 * switch between. The details come from an embedded SeurityFrg child fragment. getHostList
 * rebuilds mDatas from the bound and temporary devices in GlobalVariable.mDeviceHandle, keeping
 * only the three Thinker hub types and marking the one at GlobalVariable.selectedDevIndex.
 * setisOpenVisibleorGone then hides the drawer toggle and locks the drawer when fewer than two
 * hubs exist. Device list, name and info broadcasts trigger a rebuild plus a refresh of the child
 * and the adapter, while choosing a list row writes the new index back to GlobalVariable and
 * broadcasts "DevInfoExtfromsecurity".
 */
package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.Interface.OnMyClickListener;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.SeurityAdapter;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.DevInfoExt;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SurityFragment extends Fragment {

    /**
     * Shared by the adapter and SeurityFrg; it is cleared and refilled in place, so the adapter
     * keeps the same list reference.
     */
    private ArrayList<DevInfoExt> mDatas = new ArrayList<>();
    private View view;
    private SeurityFrg mSeurityFrg;
    private RelativeLayout rlisOpen;
    private TextView title;
    private FragmentTransaction fragmentTransaction;
    private DrawerLayout mDrawerLayout;
    private ListView mListView;
    private SeurityAdapter mAdapter;
    private Boolean defenceIsStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_seurity_frg, null);
        mSeurityFrg = new SeurityFrg();
        defenceIsStatus = false;
        rlisOpen = (RelativeLayout) view.findViewById(R.id.isOpen_rl);
        title = (TextView) view.findViewById(R.id.title);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawerlayout);
        // A scrim colour of 0 is fully transparent, so the content is not dimmed while the drawer
        // is open.
        mDrawerLayout.setScrimColor(0);
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, mSeurityFrg);
        // The commit runs asynchronously, so the child is not yet attached when this method
        // continues.
        fragmentTransaction.commitAllowingStateLoss();

        //添加布防，撤防样式
        final CheckBox isOpenBox = (CheckBox) view.findViewById(R.id.isOpen);
        view.findViewById(R.id.isOpen_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the checkbox, and the checkbox listener then
                // opens or closes the drawer.
                isOpenBox.performClick();
            }
        });
        isOpenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenBox.setChecked(isChecked);
                if (isChecked) {//开
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                } else {//关
                    mDrawerLayout.closeDrawers();
                }
            }
        });

        // Keeps the checkbox in step when the drawer is swiped open or shut.
        // CompoundButton.setChecked notifies only on an actual change, so opening from the
        // checkbox and then setting true here does not loop.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isOpenBox.setChecked(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isOpenBox.setChecked(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mListView = (ListView) view.findViewById(R.id.left_listview);
        mDatas.clear();
        mAdapter = new SeurityAdapter(getActivity(), mDatas, new OnMyClickListener() {
            @Override
            public void click(View view, int position) {
                MobclickAgent.onEvent(getActivity(), "Safe_Change_Host_Click");
                // Afterwards only the tapped entry has isChoose true. For example, tapping
                // position 2 of 3 sets selectedDevIndex to 2 and clears entries 0 and 1.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (position == i) {
                        GlobalVariable.selectedDevIndex = position;
                        mDatas.get(i).isChoose = true;
                    } else {
                        mDatas.get(i).isChoose = false;
                    }
                }
                // hasGetData is cleared before reSetSeurityInfo whenever the chosen hub changes,
                // here and for isChooseHost. Plain list refreshes leave it as it is.
                mSeurityFrg.hasGetData = false;
                mSeurityFrg.reSetSeurityInfo(mDatas, title);
                mAdapter.notifyDataSetChanged();
                GlobalVariable.context.sendBroadcast(new Intent().setAction("DevInfoExtfromsecurity"));
                mDrawerLayout.closeDrawers();
            }
        });
        mListView.setAdapter(mAdapter);
        initData();
        return view;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // List, name and info changes all run the same rebuild. The isChooseHost branch only
            // refreshes the child against the current list without rebuilding it.
            if (action.equals("updateUserDevlist") || action.equals("onDevnameActionResponse")) {
                getHostList();
                setisOpenVisibleorGone();
                mSeurityFrg.reSetSeurityInfo(mDatas, title);
                mAdapter.notifyDataSetChanged();
            } else if (action.equals("onDeviceInfoChange")) {
                getHostList();
                setisOpenVisibleorGone();
                mSeurityFrg.reSetSeurityInfo(mDatas, title);
                mAdapter.notifyDataSetChanged();
            } else if (action.equals("isChooseHost")) {
                mSeurityFrg.hasGetData = false;
                mSeurityFrg.reSetSeurityInfo(mDatas, title);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initData() {
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDeviceInfoChange");
        filter.addAction("updateUserDevlist");
        filter.addAction("isChooseHost");
        filter.addAction("onDevnameActionResponse");
        // Registered on the application-wide GlobalVariable.context each time onCreateView runs.
        // Only onDestroy unregisters it.
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
        getHostList();
        setisOpenVisibleorGone();
        // The first reSetSeurityInfo is posted 300 ms later instead of being called directly after
        // the asynchronous child commit above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSeurityFrg.reSetSeurityInfo(mDatas, title);
            }
        }, 300);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * count advances only for hub types, so selectedDevIndex indexes mDatas, not the full device
     * list. For example, devices [other, Thinker, Thinker Pro] with selectedDevIndex 1 mark the
     * Thinker Pro. An index past the end marks nothing.
     */
    private void getHostList() {
        mDatas.clear();
        int count = 0;
        DevInfoExt mDevInfoExt;
        List<DevInfo> mHostInfos = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        for (DevInfo devInfo : mHostInfos) {
            switch (devInfo.getDevType()) {
                case GL_DEV_THINKER:
                case GL_DEV_THINKER_MINI:
                case GL_DEV_THINKER_PRO:
                    mDevInfoExt = new DevInfoExt();
                    mDevInfoExt.isChoose = false;
                    if (count == GlobalVariable.selectedDevIndex) {
                        mDevInfoExt.isChoose = true;
                    }
                    count++;
                    mDevInfoExt.devInfo = devInfo;
                    mDatas.add(mDevInfoExt);
                default:
                    break;
            }
        }
    }

    /**
     * 设置左边布防，撤防图标的显示
     */
    private void setisOpenVisibleorGone() {
        // With zero or one hub there is nothing to switch to, so the toggle is hidden and the
        // drawer cannot be swiped open.
        if (mDatas.size() < 2) {
            rlisOpen.setVisibility(View.GONE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            rlisOpen.setVisibility(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Asks the child to show its guide 600 ms from now. The null check skips it if onCreateView
     * has not yet created the child.
     */
    public void showSecurityTimeEditGuide() {
        Handler mHandler = new Handler();
        Runnable showGuide = new Runnable() {
            @Override
            public void run() {
                if (mSeurityFrg != null)
                    mSeurityFrg.showSecurityTimeEditGuide();
            }
        };
        mHandler.postDelayed(showGuide, 600);
    }

    @Override
    public void onDestroy() {
        // Balances the registration in initData.
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
