/*
 * Shows the guide page that plays an animation and lets the user move on in the Wi-Fi setup pager.
 * Its buttons move the shared GlobalVariable.guideViewPager: back goes to page 2, next to page 6,
 * and the no-light link to page 7. Exit finishes the activity. Moving to page 6 also calls
 * getWifi(true) on an AirkissFrg, which is taken from the constructor or, failing that, from the
 * fragment manager.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;
import com.young.imagecropper.GifMovieView;

@SuppressLint("ValidFragment")
public class HostWifiConfigFrg extends Fragment {
	private GifMovieView gif1;
	private ConfigGuideAty context;
	private LinearLayout rlBtn;
	private TextView noLight;
	private ViewBar topbar;
	private static final int REQUEST_ENABLE_BT = 1;
	private static final long SCAN_PERIOD = 60000;
	private boolean mScanning;
	private int devType;
	private AirkissFrg mAirKissFrg;

	/**
	 * mAirKissFrg is set by this constructor; the no-argument one leaves it null. The next
	 * button calls into it, looking it up among the sibling fragments when it is not set.
	 */
	public HostWifiConfigFrg(AirkissFrg airkissFrg) {
		mAirKissFrg = airkissFrg;
	}

	public HostWifiConfigFrg() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wifi_choose_config, null);
		// The cast needs a ConfigGuideAty host; any other activity throws ClassCastException here.
		context = (ConfigGuideAty) getActivity();
		topbar = (ViewBar) view.findViewById(R.id.topbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				GlobalVariable.guideViewPager.setCurrentItem(2);
			}
		});
		view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		view.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page change comes first, then getWifi(true) runs only if an AirkissFrg could
				// be found; a null result skips it quietly.
				GlobalVariable.guideViewPager.setCurrentItem(6);
				AirkissFrg airkissFrg = findAirkissFrg();
				if (airkissFrg != null) {
					airkissFrg.getWifi(true);
				}
			}
		});
		view.findViewById(R.id.yellow_no_light).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.guideViewPager.setCurrentItem(7);
			}
		});
		rlBtn = (LinearLayout) view.findViewById(R.id.rl_btn);
		noLight = (TextView) view.findViewById(R.id.yellow_no_light);
		gif1 = (GifMovieView) view.findViewById(R.id.gif);
		// Loads the animation; onDestroy drops this reference.
		gif1.setMovieResource(R.drawable.fac_gif);
		return view;
	}

	@Override
	public void onDestroy() {
		// The null check keeps the cleanup from running twice, since the field is cleared right
		// after.
		if (gif1 != null) {
			gif1.destroyDrawingCache();
			gif1 = null;
			System.gc();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HostWifiConfigFrg");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HostWifiConfigFrg");
	}

	/**
	 * Returns the cached fragment if there is one. Otherwise it scans the fragments of this
	 * fragment's manager, keeps the first AirkissFrg, and returns null if there is none. A found
	 * fragment is cached, so later calls skip the scan.
	 */
	private AirkissFrg findAirkissFrg() {
		if (mAirKissFrg == null && getFragmentManager() != null
				&& getFragmentManager().getFragments() != null) {
			for (Fragment f : getFragmentManager().getFragments()) {
				if (f instanceof AirkissFrg) {
					mAirKissFrg = (AirkissFrg) f;
					break;
				}
			}
		}
		return mAirKissFrg;
	}
}
