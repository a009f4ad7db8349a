/*
 * Hosts a two-page, non-title pager for camera smart configuration: a guide page first, then the
 * configuration page. The guide fragment is constructed with the same CameraSmartConfigFrg
 * instance that becomes page two. If the main activity is not open or the smart service is
 * missing, the app is relaunched from its launch intent and the current process is killed.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.CamerSmartCongifGuideFrg;
import com.sylarex.thinkernewview.fragment.CameraSmartConfigFrg;

import java.util.ArrayList;
import java.util.List;

public class SmartConfigCameraAndGuideAty extends FragmentActivity {
    public ViewCommonViewPager viewPager;
    /**
     * The page order in this list is the pager order: guide at 0, configuration at 1.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private CameraSmartConfigFrg smartConfigFrg;
    private FragmentStatePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_dinfig_camera_guide_aty);
        // The screen is built only while MainActivity is open and the smart service exists.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
            smartConfigFrg = new CameraSmartConfigFrg();
            // The guide is handed the same configuration fragment instance that is added as the
            // second page.
            mFragments.add(new CamerSmartCongifGuideFrg(smartConfigFrg));
            mFragments.add(smartConfigFrg);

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

            // Setting the offscreen limit to the page count keeps both pages created while the
            // user is on either one.
            viewPager.setOffscreenPageLimit(mFragments.size());
            viewPager.setCurrentItem(0);
            // setScanScroll(false) is applied after the adapter and the start page are set.
            viewPager.setScanScroll(false);
        } else {
            // The launcher intent restarts the app in a new task; the process is then killed, so
            // the restart begins with fresh static state.
            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }
}
