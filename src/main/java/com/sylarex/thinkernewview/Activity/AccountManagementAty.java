/*
 * Shows five account pages in one view pager, but only when MainActivity.mainIsOpen is set and
 * GlobalVariable.mSmartService exists; otherwise it relaunches the app's launch activity and ends
 * the process. Each page fragment is built with the pager. The alarm result page is one instance,
 * used both as page 4 and as an argument to page 3. The pager is also published through
 * GlobalVariable.guideViewPager.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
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
import com.sylarex.thinkernewview.fragment.AccountBalancefrg;
import com.sylarex.thinkernewview.fragment.AlarmExpensesFrg;
import com.sylarex.thinkernewview.fragment.AlarmExpensesResultFrg;
import com.sylarex.thinkernewview.fragment.RechargeAndExpensesRecordFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理界面
 */
@SuppressLint("ClickableViewAccessibility")
public class AccountManagementAty extends FragmentActivity {
    private ViewCommonViewPager viewPager;
    private FragmentStatePagerAdapter mAdapter;
    /**
     * List order is the page index: 0 balance, 1 and 2 the record fragment in modes 1 and 2, 3
     * alarm expenses, 4 alarm result.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private AccountManagementAty activity;
    private AlarmExpensesResultFrg alarmExpensesResultFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            // The launch intent gets FLAG_ACTIVITY_NEW_TASK and the process is then killed, so the
            // app starts over from its launcher entry.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            activity = this;
            viewPager = (ViewCommonViewPager) findViewById(R.id.viewpager);
            alarmExpensesResultFrg = new AlarmExpensesResultFrg(viewPager);
            mFragments.add(new AccountBalancefrg(viewPager));
            mFragments.add(new RechargeAndExpensesRecordFragment(viewPager, 1));
            mFragments.add(new RechargeAndExpensesRecordFragment(viewPager, 2));
            mFragments.add(new AlarmExpensesFrg(viewPager, alarmExpensesResultFrg));
            mFragments.add(alarmExpensesResultFrg);
            // The adapter hands out the prebuilt instances from mFragments instead of creating
            // pages on demand.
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
            // A limit of mFragments.size(), 5 here, keeps every page alive however far the pager
            // moves.
            viewPager.setOffscreenPageLimit(mFragments.size()); // 设置页面缓存
            viewPager.setCurrentItem(0);
            viewPager.setScanScroll(false);
            GlobalVariable.guideViewPager = viewPager;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; the onResume and onPause calls are kept in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
