/*
 * Help screen with two pages in a ViewPager, FAQFragment and then MoreHelpSpecification, each
 * chosen by tapping its label. A tab line one half of the screen wide slides under the labels as
 * the pager scrolls, and the selected label turns green while the other turns black. The activity
 * builds only when MainActivity is open and the smart service exists; otherwise it relaunches the
 * app and kills the process.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.FAQFragment;
import com.sylarex.thinkernewview.fragment.MoreHelpSpecification;

import java.util.ArrayList;
import java.util.List;

public class MoreHelpAty extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView main, extension;
    private ImageView mTabLine;
    private View view;
    private FragmentStatePagerAdapter mAdapter = null;
    /**
     * Page order is fixed: index 0 is FAQ, under the main label, and index 1 is the specification,
     * under the extension label. onClick and onPageSelected depend on this order.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Display width in pixels, set in initTabLine and used to place the tab line while scrolling.
     */
    private int screenWidth;
    /**
     * Index of the last selected page; onPageScrolled uses it to tell which direction the swipe
     * runs.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_help);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            initSceneMain();
        } else {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    private void initSceneMain() {

        // initView must run before initViewPager, because the adapter reads mFragments and the
        // page listener recolors main and extension. initTabLine sets screenWidth before any
        // scroll can use it.
        initView();
        initTabLine();
        initViewPager();

    }

    private void initViewPager() {
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                super.destroyItem(container, position, object);

            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both labels go back to black first, so only the newly selected one ends up
                // green.
                resetTextView();
                switch (position) {
                    case 0:
                        main.setTextColor(getResources().getColor(R.color.green));
                        break;
                    case 1:
                        extension.setTextColor(getResources().getColor(R.color.green));
                        break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Swiping from page 0 toward page 1: with screenWidth 1080 and positionOffset 0.5,
                // leftMargin = 0.5*540 + 0*540 = 270, so the line sits halfway between the tabs.
                if (currentIndex == 0 && position == 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine
                            .getLayoutParams();
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                    mTabLine.setLayoutParams(lp);
                } else if (currentIndex == 1 && position == 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine
                            .getLayoutParams();
                    lp.leftMargin = (int) ((-(1 - positionOffset)) * (screenWidth * 1.0 / 2) + currentIndex
                            * (screenWidth / 2));
                    mTabLine.setLayoutParams(lp);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);

    }

    private void initTabLine() {
        mTabLine = (ImageView) findViewById(R.id.id_tab_line);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLine
                .getLayoutParams();
        // Each of the two tabs takes half the screen, so the indicator is half as wide. With an
        // odd width this integer division drops the remainder.
        lp.width = screenWidth / 2;
        mTabLine.setLayoutParams(lp);
    }

    protected void resetTextView() {
        main.setTextColor(getResources().getColor(R.color.black));
        extension.setTextColor(getResources().getColor(R.color.black));

    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.help_viewpager);
        main = (TextView) findViewById(R.id.main);
        extension = (TextView) findViewById(R.id.extension);
        main.setOnClickListener(this);
        extension.setOnClickListener(this);
        mFragments.add(new FAQFragment());
        mFragments.add(new MoreHelpSpecification());
    }

    @Override
    public void onClick(View v) {
        // Tapping a label only changes the page; coloring and currentIndex are updated by
        // onPageSelected.
        switch (v.getId()) {
            case R.id.main:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.extension:
                mViewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }


}
