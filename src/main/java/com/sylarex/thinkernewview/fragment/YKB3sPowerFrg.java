package com.sylarex.thinkernewview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * First page of YKB3sConfigGuide, built like GuidePowerFrg: power the remote box on, then next
 * goes to the phone Wi-Fi page (1). Exit and back leave the guide.
 */
public class YKB3sPowerFrg extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_power_frg, null);
		view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		view.findViewById(R.id.backRY).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		view.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.guideViewPager.setCurrentItem(1);
			}
		});
		ImageView typeimg = (ImageView) view.findViewById(R.id.type_img);
		TextView guideText = (TextView) view.findViewById(R.id.guide_text);
		// The same picture and tip as the remote box page of BoxAndSocketGuideFrg.
		if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
			typeimg.setBackgroundResource(R.drawable.ir_ykb_mini_add_tip);
		} else {
			typeimg.setBackgroundResource(R.drawable.ir_ykb_mini_add_tip_en);
		}
		guideText.setText(R.string.text_add_ybk_mini_tip);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("YKB3sPowerFrg");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YKB3sPowerFrg");
	}
}
