/*
 * Hosts a swipeable pager with a humiture tab and a Sylarex device tab. A third parts tab is added
 * only when OemUtils.needloc() is true and the caller did not pass needPart=false. Fragments are
 * created up front in mFragmentList, and the HUMITURE_FRG, SYLAREX_DEV_FRG and SYLAREX_PART_FRG
 * constants must match the order they are added, because both the top bar's right button and the
 * page-change switch rely on those indexes. The right button reloads the humiture fragment's data
 * and is shown only while that tab is selected. Page start and end are reported to analytics in
 * onResume and onPause.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.SylarexDevFrg;
import com.sylarex.thinkernewview.fragment.SylarexPartFrg;
import com.sylarex.thinkernewview.fragment.Humiturefrg;
import com.sylarex.thinkernewview.indicator.TangleViewPagerIndicator;
import com.sylarex.thinkernewview.util.OemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed pager of condition sources: humiture, Sylarex devices and, optionally, parts.
 */
public class LinkConditionChooseMore extends FragmentActivity {

    private ViewBar topbar;

    private TangleViewPagerIndicator indicator;

    /**
     * Pages in tab order; each entry is replaced by whichever fragment the pager actually
     * attaches, so index 0 holds the live Humiturefrg.
     */
    private List<Fragment> mFragmentList;

    private FragmentStatePagerAdapter mAdapter;

    /**
     * Page indexes; they must match the order of the mFragmentList.add and tabs.add calls below.
     */
    private final int HUMITURE_FRG = 0;
    private final int SYLAREX_DEV_FRG = 1;
    private final int SYLAREX_PART_FRG = 2;

    ViewCommonViewPager mViewPager;

    /**
     * Tab titles, kept parallel to mFragmentList.
     */
    private ArrayList<String> tabs = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_choose_more_aty);

        // Without a running main screen or the shared service, the app relaunches from its launch
        // intent in a new task and kills this process, so the layout set above is never populated.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent i = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            topbar = (ViewBar) findViewById(R.id.topbar);
            // Casts page 0 to Humiturefrg, so the humiture fragment must stay first.
            topbar.setRightClick(new ViewBar.RightListener() {
                @Override
                public void rightClick() {
                    ((Humiturefrg) mFragmentList.get(HUMITURE_FRG)).readData();
                }
            });
            mViewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);

            indicator = (TangleViewPagerIndicator) findViewById(R.id.condition_indicator);

            mFragmentList = new ArrayList<>();
            tabs.add(getResources().getString(R.string.text_humiture));
            tabs.add(getResources().getString(R.string.text_sylarex_slave));
            mFragmentList.add(new Humiturefrg());
            mFragmentList.add(new SylarexDevFrg());
            // needPart defaults to true when the extra is absent, so only an explicit false hides
            // the parts tab. When the tab is added, the indicator is told to show three tabs;
            // otherwise its visible tab count is left unchanged.
            if (OemUtils.needloc() && getIntent().getBooleanExtra("needPart", true)) {
                mFragmentList.add(new SylarexPartFrg());
                tabs.add(getResources().getString(R.string.text_more_condition_part));
                indicator.setVisibleTabCount(3);
            }

            // 添加底部指示器标签
            indicator.setTabItemTitles(tabs);

            indicator.postInvalidate();
            indicator.setSaveEnabled(true);
            indicator.setViewPager(mViewPager, 0);
            // The limit equals the page count, so every page stays attached while swiping and none
            // is recreated.
            mViewPager.setOffscreenPageLimit(mFragmentList.size());

            // getItem returns the instances built above instead of new ones, and instantiateItem
            // records the fragment actually shown (new or restored), so the cast on the
            // right-button click sees the live fragment.
            mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return mFragmentList.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return mFragmentList.get(position);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Fragment fragment = (Fragment) super.instantiateItem(container, position);
                    mFragmentList.set(position, fragment);
                    return fragment;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    super.destroyItem(container, position, object);
                }
            };
            mViewPager.setAdapter(mAdapter);

            mViewPager.setScanScroll(true);
            indicator.setOnPageChangeListener(new TangleViewPagerIndicator.PageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Selecting page 0 shows the right-hand reload text, and pages 1 and 2 hide
                    // it. For example, swiping from humiture to devices (position 1) hides it.
                    switch (position) {
                        case HUMITURE_FRG:
                            topbar.setrightTextIsvisible(true);
                            break;
                        case SYLAREX_DEV_FRG:
                            topbar.setrightTextIsvisible(false);
                            break;
                        case SYLAREX_PART_FRG:
                            topbar.setrightTextIsvisible(false);
                            break;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause, so the time spent on this page is
        // recorded.
        MobclickAgent.onPageStart("LinkConditionChooseMore"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LinkConditionChooseMore");
        MobclickAgent.onPause(this);
    }

}
