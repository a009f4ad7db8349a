/*
 * Hosts the two-step PM2.5 link condition editor as two fragments in a view pager. onCreate first
 * checks that the main activity is open and the service exists. If so, it sets
 * mLinkSceneData.oneCondition and builds the pager; otherwise it relaunches the app from its
 * launch intent and ends this process. The conditionType, BaseEdit and triggerEdit extras supply
 * the fragments' arguments and the starting page.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.sylarex.thinkernewview.fragment.Pm25SceneSecondStepFrg;
import com.sylarex.thinkernewview.fragment.Pm25ScenenFirstStepFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :Pm2.5触发子设备的联动入口Activity
 */

@SuppressLint("InflateParams")
public class LinkPm25SceneAty extends FragmentActivity {
    private ViewBar viewBar;
    ViewCommonViewPager viewPager;
    FragmentStatePagerAdapter mAdapter;
    List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * type keeps -1 only until initView reads the conditionType extra, which itself defaults to 0.
     * currentPage starts at 0.
     */
    private int currentPage, type = -1;
    private boolean isBaseEdit, isTriggerEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_condition_tem_hum_aty);
        // When the main activity is not open or the service is null, the app is restarted from its
        // launch intent, and this process is killed right after finish.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            GlobalVariable.mLinkSceneData.oneCondition = true;
            initView();
        } else {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private void initView() {
        viewBar = (ViewBar) this.findViewById(R.id.condition_dev_topbar);
        type = getIntent().getIntExtra("conditionType", 0);
        isBaseEdit = getIntent().getBooleanExtra("BaseEdit", false);
        isTriggerEdit = getIntent().getBooleanExtra("triggerEdit", false);
        viewBar.settilteText(R.string.edit);

        viewBar.setLiftText(R.string.text_back);
        viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);

        mFragments.add(new Pm25ScenenFirstStepFrg(type));
        mFragments.add(new Pm25SceneSecondStepFrg(type, isTriggerEdit));
        // getItem returns the instances already in mFragments rather than building new ones, so
        // both steps keep the type and edit flag passed here.
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        viewPager.setAdapter(mAdapter);
        // An offscreen limit equal to the fragment count, 2, keeps both steps alive while paging.
        viewPager.setOffscreenPageLimit(mFragments.size());
        // BaseEdit takes priority, and only triggerEdit without BaseEdit opens on the second step.
        // For example, BaseEdit false with triggerEdit true gives page 1, while both true gives
        // page 0.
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
            public void onPageSelected(int currentPage) {
            }

            @Override
            public void onPageScrolled(int currentPage, float arg1, int arg2) {
                // Records the position of the first visible page reported during scrolling;
                // onPageSelected leaves it alone.
                LinkPm25SceneAty.this.currentPage = currentPage;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

}
