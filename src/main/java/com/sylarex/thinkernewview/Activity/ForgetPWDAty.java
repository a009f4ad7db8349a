/*
 * Runs the password-recovery flow as five fragment pages inside one pager. Before building
 * anything, it checks that the main screen is open and the shared service exists. If either is
 * missing, it relaunches the app's launch activity in a new task and ends its own process. Every
 * page receives the pager. The phone page also receives the choose page, and the confirm page also
 * receives the phone page. The starting page depends on OemUtils.isEmailReistOnly, and touches on
 * the pager hide the soft keyboard.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.sylarex.thinkernewview.fragment.FindEmailPWDFrg;
import com.sylarex.thinkernewview.fragment.FindEmailVerifyFrg;
import com.sylarex.thinkernewview.fragment.FindPWDChooseFrg;
import com.sylarex.thinkernewview.fragment.FindPhonePWDFrg;
import com.sylarex.thinkernewview.util.OemUtils;

import java.util.ArrayList;
import java.util.List;

public class ForgetPWDAty extends FragmentActivity{
	
	FragmentStatePagerAdapter fragmentStatePagerAdapter;
	/**
	 * List order fixes the page indices: 0 choose, 1 phone, 2 email, 3 confirm, 4 email verify.
	 * The setCurrentItem calls below rely on this order.
	 */
	List<Fragment> mFragments = new ArrayList<Fragment>();// ViewPager的数据源
	private ViewCommonViewPager viewpager;
	private InputMethodManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_one_viewpager);
		// Without the main screen or the shared service, this screen cannot work. It restarts the
		// app from its launch intent and ends the current process, so nothing after this branch
		// runs.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			viewpager = (ViewCommonViewPager) findViewById(R.id.viewpager);
			FindPWDChooseFrg findPWDChooseFrg = new FindPWDChooseFrg(viewpager);
			FindPhonePWDFrg findPhonePWDFrg = new FindPhonePWDFrg(viewpager,findPWDChooseFrg);
			FindEmailPWDFrg findEmailPWDFrg = new FindEmailPWDFrg(viewpager);
			mFragments.add(findPWDChooseFrg);
			mFragments.add(findPhonePWDFrg);
			mFragments.add(findEmailPWDFrg);
			mFragments.add(new ConfirmPwdFrg(viewpager,findPhonePWDFrg) );
			mFragments.add(new FindEmailVerifyFrg(viewpager) );
			// FragmentStatePagerAdapter能够被回收不再需要的fragment，
			// 这样能节省大量的内存。
			fragmentStatePagerAdapter = new FragmentStatePagerAdapter(
					getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return mFragments.get(position);
				}
				@Override
				public int getCount() {
					return mFragments.size();
				}
			};
			viewpager.setAdapter(fragmentStatePagerAdapter);
			viewpager.setScanScroll(false);
			// With the limit equal to the list size (5), every page stays within range of the
			// current one. None of them is destroyed while the pager lives.
			viewpager.setOffscreenPageLimit(mFragments.size());
			//当oem只注册邮箱页面显示邮箱修改密码
			if(OemUtils.isEmailReistOnly()){
				// Index 2 is the FindEmailPWDFrg page, which skips the choice page. The other
				// branch starts at index 0, the choice page.
				viewpager.setCurrentItem(2);
			}else{
				viewpager.setCurrentItem(0);
			}
			// On each finger-down, hides the soft keyboard from whichever view has focus, after
			// null-checking the focus and its window token. Returning true consumes the event, so
			// the pager's own onTouchEvent does not run for it.
			findViewById(R.id.viewpager).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (ForgetPWDAty.this.getCurrentFocus() != null) {
							if (ForgetPWDAty.this.getCurrentFocus().getWindowToken() != null) {
								manager.hideSoftInputFromWindow(ForgetPWDAty.this.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					}
					return true;
				}
			});
		}
	}

}
