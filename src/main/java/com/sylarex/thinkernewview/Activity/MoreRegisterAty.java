/*
 * Runs a three-page registration flow, phone number then SMS code then password confirmation, with
 * fragments in a pager. The pager cannot be swiped, so each fragment is handed the pager, and the
 * SMS and password pages also get the phone-number fragment. If the main screen is not open or the
 * service is null, the app is relaunched and this process is killed. A touch on the pager hides
 * the soft keyboard.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.ConfirmPwdFrg;
import com.sylarex.thinkernewview.fragment.InputPhoneNumber;
import com.sylarex.thinkernewview.fragment.InputSMSFrg;

import java.util.ArrayList;
import java.util.List;

public class MoreRegisterAty extends FragmentActivity {

    List<Fragment> mFragments = new ArrayList<>();
    FragmentStatePagerAdapter fragmentStatePagerAdapter;
    private ViewCommonViewPager viewpager;
    private InputMethodManager manager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent i = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
            return;
        }
        viewpager = (ViewCommonViewPager) findViewById(R.id.viewpager);
        // One instance is shared, so the later pages can read the number entered on the first
        // page.
        InputPhoneNumber inputPhoneNumber = new InputPhoneNumber(viewpager);
        mFragments.add(inputPhoneNumber);
        mFragments.add(new InputSMSFrg(viewpager, inputPhoneNumber));
        mFragments.add(new ConfirmPwdFrg(viewpager, inputPhoneNumber));

        // Returns the prebuilt instances, so the adapter never creates fragments of its own.
        fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        viewpager.setAdapter(fragmentStatePagerAdapter);
        //设置ViewPager为不可滑动
        viewpager.setScanScroll(false);
        //设置viewpager保留界面不重新加载的页面数量
        viewpager.setOffscreenPageLimit(mFragments.size());
        //设置当前界面为第一页
        viewpager.setCurrentItem(0);
        //触摸viewpager时隐藏软键盘
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The input manager is fetched again on every touch; only ACTION_DOWN with a
                // focused window hides the keyboard.
                manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getCurrentFocus() != null
                            && getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning true marks every touch as handled, so the pager's own touch handling
                // is skipped.
                return true;
            }
        });
    }


}
