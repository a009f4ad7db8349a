/*
 * Shows three AGSDetialValeFrg pages for the current device host in a ViewPager, with three dot
 * images marking the visible page. A FragmentPagerAdapter serves the pages from the fragments
 * list, built with indexes 1, 2 and 3, and onPageSelected calls reSetImg to highlight the matching
 * dot. After setup it asks GlobalVariable.mSingleHandle.checkSingleCogasStateInfo for the host
 * device's state by id.
 */
package com.sylarex.thinkernewview.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.AGSDetialValeFrg;

import java.util.ArrayList;

public class Pm25AndAgsParameterAty extends FragmentActivity {

    private ImageView img1, img2, img3;
    /**
     * The dots are added in page order, so index m in reSetImg matches pager position m.
     */
    private ArrayList<ImageView> imgs = new ArrayList<ImageView>();
    private ViewBar viewBar;
    private ViewPager viewPager;
    private FragmentPagerAdapter mAdapter;
    private ArrayList<AGSDetialValeFrg> fragments = new ArrayList<AGSDetialValeFrg>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstuse_aty);
        initview();
    }

    private void initview() {
        viewBar = (ViewBar) findViewById(R.id.topbar);
        viewBar.setVisibility(View.VISIBLE);
        viewBar.settilteText(GlobalVariable.mDeviceHost.getDevName());
        viewPager = (ViewPager) findViewById(R.id.guide_page);
        img1 = (ImageView) findViewById(R.id.img_page1);
        imgs.add(img1);
        img2 = (ImageView) findViewById(R.id.img_page2);
        imgs.add(img2);
        img3 = (ImageView) findViewById(R.id.img_page3);
        imgs.add(img3);

        View v5 = findViewById(R.id.img_page4);
        // The layout has a fourth dot, which is hidden because only three pages exist.
        v5.setVisibility(View.GONE);

        fragments.add(new AGSDetialValeFrg(1));
        fragments.add(new AGSDetialValeFrg(2));
        fragments.add(new AGSDetialValeFrg(3));

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

        };
        // A limit equal to the page count keeps every fragment alive when it is off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(mAdapter);
        // Opens on the middle page, index 1 (the fragment built with 2). reSetImg is called by
        // hand because the page-change listener is attached only after this line.
        viewPager.setCurrentItem(1);
        reSetImg(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                reSetImg(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        GlobalVariable.mSingleHandle.checkSingleCogasStateInfo(GlobalVariable.mDeviceHost.getDevId());
    }

    /**
     * Marks the dot at the given position with the main drawable and all others with the minor
     * one; for example, position 2 highlights the third dot.
     */
    private void reSetImg(int position) {
        for (int m = 0; m < imgs.size(); m++) {
            if (m == position) {

                imgs.get(m).setBackgroundDrawable(getResources().getDrawable(R.drawable.ranqi_page_dot_mian));
            } else {
                imgs.get(m).setBackgroundDrawable(getResources().getDrawable(R.drawable.ranqi_page_dot_minor));
            }

        }

    }

}
