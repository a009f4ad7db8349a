/*
 * Shows one page of the setup guide pager with a picture and prompt text. Exit and back both move
 * the shared guide pager to page 0, and next moves it to page 2.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class GuidePowerFrg extends Fragment {

	private ImageView typeimg;
	private TextView guideText;
	View view;
	private boolean isinit;
	private int type;
	private TextView textPower;
	/**
	 * The three images are paired by index with the three prompt strings in the next array.
	 */
	private int drawable[] = { R.drawable.guide_thinker_img1, R.drawable.addsocket_method_18, R.drawable.xiaozhi_lighton };
	private int strings[] = { R.string.text_thinker_power_warm_prompt_2, R.string.text_socket_guide, R.string.text_xiaozhi_guide };


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.guide_power_frg, null);
		// Exit and back behave the same: both move the pager to its first page.
		view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.guideViewPager.setCurrentItem(0);
			}
		});
		view.findViewById(R.id.backRY).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GlobalVariable.guideViewPager.setCurrentItem(0);
			}
		});
		view.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable.guideViewPager.setCurrentItem(2);
			}
		});
		typeimg = (ImageView) view.findViewById(R.id.type_img);
		guideText = (TextView) view.findViewById(R.id.guide_text);
		textPower = (TextView) view.findViewById(R.id.text_power);
		// Set only after the three view references above have been assigned.
		isinit = true;
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GuidePowerFrg");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GuidePowerFrg");
	}
}
