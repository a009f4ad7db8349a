/*
 * Shows the pairing guide for the device type stored in ConfigGuideAty.addHostType; each time the
 * page becomes visible after its view exists, that type selects an image and a text. For type 3,
 * the next button moves GlobalVariable.guideViewPager to item 6 and asks AirkissFrg for Wi-Fi.
 * Every other type starts EsptouchDemoActivity for a result, and result code 101 finishes the host
 * activity. Page views are reported to MobclickAgent as "GuidePowerFrg" between onResume and
 * onPause.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Activity.EsptouchDemoActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 生成指南的fragment
 *
 */
@SuppressLint("ValidFragment")
public class BoxAndSocketGuideFrg extends Fragment {
	
	View view;
	private ViewBar topbar;
	private TextView guideText;
	private ImageView typeimg;
	private int type;
	/**
	 * drawable and strings are parallel arrays of seven entries, both indexed by the same type, so
	 * addHostType must be 0 to 6 or setUserVisibleHint throws ArrayIndexOutOfBoundsException.
	 */
	private int[] drawable = { R.drawable.lianjiemini, R.drawable.guide_thinker_img1,
			R.drawable.addsocket_method_18, R.drawable.xiaozhi_lighton , R.drawable.pm25_wifi_connect,
			R.drawable.pm25_wifi_connect, R.drawable.ir_ykb_mini_add_tip};
	private int[] strings = {R.string.text_config_thinker_guide, R.string.text_thinker_power_warm_prompt_2,
			R.string.text_socket_guide , R.string.text_xiaozhi_guide, R.string.text_ags_tip, R.string.text_ags_tip, R.string.text_add_ybk_mini_tip};
	/**
	 * Set at the end of onCreateView so that setUserVisibleHint touches guideText and typeimg only
	 * after they exist.
	 */
	private boolean isinit;
	private AirkissFrg mAirKissFrg;
	public BoxAndSocketGuideFrg() {
		
	}
	
	/**
	 * Supplies the AirkissFrg used for type 3; the empty constructor leaves it null, and the next
	 * button checks for that.
	 */
	public BoxAndSocketGuideFrg(AirkissFrg airkissFrg) {
		this.mAirKissFrg = airkissFrg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.boxandsocket_power_frg, null);
		view.findViewById(R.id.exit_btn).setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					GlobalVariable.guideViewPager.setCurrentItem(0);
				}
			});
		view.findViewById(R.id.next_btn).setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The type is the value captured by the last visible setUserVisibleHint, not
					// read again from the activity at click time.
					switch (type) {
						case 3:
							GlobalVariable.guideViewPager.setCurrentItem(6);
							if (mAirKissFrg != null) {
								mAirKissFrg.getWifi(true);
							}
							break;
					
						default:
							Intent intent = new Intent(getActivity(), EsptouchDemoActivity.class);
							// Request code 100 is not checked in onActivityResult; only the result
							// code matters there.
							startActivityForResult(intent, 100);
							break;
					}
				}
			});
		topbar= (ViewBar) view.findViewById(R.id.topbar);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			
			@Override
			public void leftClick() {
				// Returns to item 0 without the smooth scroll that exit_btn uses.
				GlobalVariable.guideViewPager.setCurrentItem(0, false);
			}
		});
		typeimg = (ImageView) view.findViewById(R.id.guide_img);
		guideText = (TextView) view.findViewById(R.id.text_box_guide);
		//修改图片资源
		if(!Locale.getDefault().getLanguage().toString().toLowerCase().equals("zh")){
			drawable[0] = R.drawable.lianjiemini;
			drawable[1] = R.drawable.guide_thinker_img1;
			drawable[2] = R.drawable.addsocket_method_18;
			drawable[3] = R.drawable.xiaozhi_lighton;
			drawable[4] = R.drawable.pm25_wifi_connect;
			drawable[5] = R.drawable.pm25_wifi_connect;
			drawable[6] = R.drawable.ir_ykb_mini_add_tip_en;
		}
		isinit = true;
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.e("BoxAndSocketGuideFrg", " isinit:"+isinit+"isVisibleToUser:"+isVisibleToUser);
		// The pager can call this before onCreateView, so isinit stops it until the views exist;
		// the hint is still passed to super either way.
		if(isVisibleToUser && isinit){
			// Requires the host activity to be a ConfigGuideAty, or the cast throws.
			type = ((ConfigGuideAty)getActivity()).addHostType;
			guideText.setText(getResources().getString(strings[type]));
			typeimg.setBackgroundDrawable(getResources().getDrawable(drawable[type]));
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so that each visible stretch of this page is counted
		// once.
		MobclickAgent.onPageStart("GuidePowerFrg");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuidePowerFrg");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with result 101 closes the host activity, ending the whole guide flow.
		if(resultCode == 101){
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
