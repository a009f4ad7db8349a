/*
 * Runs a two-page, swipe-disabled wizard for setting a panel or remote-style scene-linkage
 * condition, chosen by the "conditionType" extra. If the main screen is not open or the shared
 * smart service is missing, it relaunches the app and kills its process instead of building pages.
 * Otherwise initView reads the edit-mode extras and titles the bar. It builds the first-step
 * fragment around the pager and the second-step fragment, and keeps both pages alive. currentPage,
 * updated while the pager scrolls, drives both the left-button label and what a left click does.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.PannelSceneSecondStepFrg;
import com.sylarex.thinkernewview.fragment.PannelScenenFirstStepFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景联动 智能面板条件设置
 */
@SuppressLint("InflateParams")
public class LinkPannelSceneAty extends FragmentActivity {
	private ViewBar viewBar;
	private ViewCommonViewPager viewPager;
	private List<Fragment> mFragments =new ArrayList<Fragment>();
	private FragmentStatePagerAdapter mAdapter;
	private PannelSceneSecondStepFrg pannelSceneSecondStepFrg;
	private int currentPage;
	private boolean isBaseEdit;
    private boolean isTriggerEdit;
    private int slaveType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_condition_tem_hum_aty);

        if (MainActivity.mainIsOpen && null != GlobalVariable.mSmartService) {
            // Marks the shared link-scene data with oneCondition before any page is created, so
            // both fragments see it set.
            GlobalVariable.mLinkSceneData.oneCondition = true;
            initView();
        } else {
            // Recovery path: the launch intent is started as a new task, and then this process is
            // killed, so the app restarts from its entry screen with fresh global state.
            Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartIntent); // 设置下次启动要启动的Activity
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
	}

    private void initView() {
        viewBar = (ViewBar) findViewById(R.id.condition_dev_topbar);
        isBaseEdit = getIntent().getBooleanExtra("BaseEdit", false);
        isTriggerEdit = getIntent().getBooleanExtra("triggerEdit",false);
        slaveType = getIntent().getIntExtra("conditionType", 0);
        // Picks the title from the condition type, and anything unlisted gets the scene-board
        // title. Type 20 is folded into 6, so for conditionType 20 the title is the
        // security-remote one and both fragments receive slaveType 6.
        switch (slaveType) {
            case 6:
                viewBar.settilteText(R.string.text_scene_security_rc);
                break;
            case 7:
                viewBar.settilteText(R.string.text_scene_ags);
                break;
            case 8:
                viewBar.settilteText(R.string.text_scene_pm25);
                break;
            case 20:
                slaveType = 6;
                viewBar.settilteText(R.string.text_scene_security_rc);
                break;
            default:
                viewBar.settilteText(R.string.text_scene_borad);
                break;
        }
        viewBar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                // Back steps from page 1 to page 0 only in normal mode. In trigger-edit mode the
                // wizard opens on page 1, so back leaves the screen.
                if (currentPage == 1&&!isTriggerEdit) {
                    viewPager.setCurrentItem(0);
                } else {
                    finish();
                }
            }
        });
        // The second-step fragment is created first because the first-step fragment takes it as a
        // constructor argument. "pannelRoad" defaults to 4 when the caller omits it.
        pannelSceneSecondStepFrg = new PannelSceneSecondStepFrg(isTriggerEdit, getIntent().getIntExtra("pannelRoad", 4), slaveType);
        viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
        mFragments.add(new PannelScenenFirstStepFrg(viewPager,pannelSceneSecondStepFrg, isBaseEdit,isTriggerEdit, slaveType));
        mFragments.add(pannelSceneSecondStepFrg);
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);
        // The limit equals the page count (2), so neither fragment is torn down while the other is
        // shown. The instance that the first step holds therefore stays the one attached at page
        // 1.
        viewPager.setOffscreenPageLimit(mFragments.size());

        // BaseEdit wins over triggerEdit. Only triggerEdit without BaseEdit opens directly on page
        // 1, and every other combination starts on page 0.
        if (isBaseEdit) {
            viewPager.setCurrentItem(0);
         } else if (isTriggerEdit) {
            viewPager.setCurrentItem(1);
        } else {
               viewPager.setCurrentItem(0);
        }
        viewPager.setScanScroll(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // currentPage is tracked here, not in the empty onPageSelected. The label rule
                // mirrors leftClick: "prev" only on page 1 outside trigger-edit mode, and "back"
                // everywhere else.
                currentPage = position;
                if (position == 1 && !isTriggerEdit) {
                    viewBar.setLiftText(R.string.prev);
                } else {
                    viewBar.setLiftText(R.string.text_back);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
