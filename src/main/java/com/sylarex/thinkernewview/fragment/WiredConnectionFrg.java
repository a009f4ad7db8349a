/*
 * Switches between a static and a dynamic configuration page inside a ViewPager, with two header
 * layouts acting as tabs. Tapping a header selects its page. Selecting a page, by tap or swipe,
 * clears both header backgrounds, highlights the chosen header and stores the index in
 * CurrentPosition and GlobalVariable.mCurrentPosition. Each onCreateView creates the child
 * fragments anew, and getmFragments hands them out.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.OuterWorkSettingAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;

@SuppressLint({ "ResourceAsColor", "ValidFragment" })
public class WiredConnectionFrg extends Fragment implements View.OnClickListener {
	public ViewPager viewPager;
	private LinearLayout dynamicLy, staticLy;
	public ArrayList<Fragment> mFragments;
	View view;
	private FragmentStatePagerAdapter mAdapter;
	// Index of the selected page, 0 for static and 1 for dynamic; only onPageSelected updates it.
	public int CurrentPosition = 0;
	private TextView staticLyTV, dynamicTV;
	// Set by the one-argument constructor; null after the no-argument one.
	OuterWorkSettingAty outerWorkSettingAty;

	public WiredConnectionFrg() {
	}

	public WiredConnectionFrg(OuterWorkSettingAty outerWorkSettingAty) {
		this.outerWorkSettingAty = outerWorkSettingAty;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.static_dyn_frg, null);
		staticLy = (LinearLayout) view.findViewById(R.id.static_ly);
		dynamicLy = (LinearLayout) view.findViewById(R.id.dynamic_ly);
		staticLyTV = (TextView) view.findViewById(R.id.staticTV);
		dynamicTV = (TextView) view.findViewById(R.id.dynamicTV);
		staticLy.setOnClickListener(this);
		dynamicLy.setOnClickListener(this);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// The order fixes the page indices: 0 is StaticConfigFrg and 1 is DynamicConfigFrg,
		// matching the header clicks and the switch in onPageSelected.
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new StaticConfigFrg());
		mFragments.add(new DynamicConfigFrg());
		// Built on getChildFragmentManager, so the pages are nested under this fragment; getItem
		// returns the instances stored in mFragments instead of building new ones.
		mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only delegates to the default, which removes the page fragment and saves its
				// state.
				super.destroyItem(container, position, object);
			}

		};
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Both highlights are cleared first, so only the page just selected stays marked.
				restView();
				CurrentPosition = arg0;
				GlobalVariable.mCurrentPosition = arg0;
				switch (arg0) {
				case 0:
					staticLy.setBackgroundResource(R.drawable.facility_wire_static);
					break;
				case 1:
					dynamicLy.setBackgroundResource(R.drawable.facility_wire_dynamic);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPager.setAdapter(mAdapter);
		// With a limit equal to the page count of 2, neither page is torn down while the other is
		// shown, so both views stay alive across switches.
		viewPager.setOffscreenPageLimit(mFragments.size());
		return view;
	}

	@SuppressLint("ResourceAsColor")
	private void restView() {
		// Null removes the background drawable entirely.
		staticLy.setBackgroundDrawable(null);
		dynamicLy.setBackgroundDrawable(null);
	}

	public ArrayList<Fragment> getmFragments() {
		return mFragments;
	}

	@Override
	public void onClick(View v) {
		// The header ids map to pages 0 and 1; when this changes the page, onPageSelected updates
		// the highlight and the stored positions.
		switch (v.getId()) {
		case R.id.static_ly:
			viewPager.setCurrentItem(0);
			break;
		case R.id.dynamic_ly:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
