/*
 * Shows the PM1.0, PM2.5 and PM10 readings of the current device host and leads to the
 * linkage-scene and settings screens. onCreate first draws any cached values, then asks the device
 * for fresh ones. The receiver reloads the cache when an "onSingleCheckPm25Response" arrives for
 * the same device id. Opening the screen also clears GlobalVariable.glNewLinkageInfo.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlSinglePm25StateInfo;

public class Pm25ParamAndLinkSceneAty extends Activity implements
		View.OnClickListener {

	private TextView pm01;
	private TextView pm10;
	private TextView pm25;

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("onSingleCheckPm25Response")) {
				int devId = intent.getIntExtra("devId", 0);
				if (devId == GlobalVariable.mDeviceHost.getDevId()) {
					// The broadcast only signals that data changed; values are read again from
					// mSingleHandle's cache.
					setPm25Vlaue();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm25_param_scene_layout);
		IntentFilter filter = new IntentFilter();
		filter.addAction("onSingleCheckPm25Response");
		registerReceiver(mBroadcastReceiver, filter);
		pm01 = (TextView) findViewById(R.id.pm01_tv);
		pm25 = (TextView) findViewById(R.id.pm25_tv);
		pm10 = (TextView) findViewById(R.id.pm10_tv);
		// Shows cached readings right away; nothing is drawn when the cache holds no entry for
		// this device.
		setPm25Vlaue();
		GlobalVariable.glNewLinkageInfo = null;
		GlobalVariable.mSingleHandle
				.checkSinglePm25StateInfo(GlobalVariable.mDeviceHost
						.getDevId());
		findViewById(R.id.rl_link).setOnClickListener(this);
		findViewById(R.id.rl_set).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private void setPm25Vlaue() {
		GlSinglePm25StateInfo Pm25Info = GlobalVariable.mSingleHandle
				.getSinglePm25StateInfo(GlobalVariable.mDeviceHost.getDevId());
		// Null means no reading yet, and the labels keep their layout defaults.
		if (Pm25Info != null) {
			setValue(pm25, Pm25Info.getPm25());
			setValue(pm01, Pm25Info.getPm01());
			setValue(pm10, Pm25Info.getPm10());
		}
	}

	private void setValue(TextView textView, short value) {
		// Three bands: below 50 uses lvse with green text, 50 to 99 uses cengse, and 100 or more
		// uses hongse, both with white text. For example, 75 gets cengse.
		if (value < 50) {
			textView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.lvse));
			textView.setTextColor(getResources()
					.getColor(R.color.pm_text_green));
		} else if (value >= 50 && value < 100) {
			textView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cengse));
			textView.setTextColor(Color.WHITE);
		} else if (value >= 100) {
			textView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.hongse));
			textView.setTextColor(Color.WHITE);
		}
		textView.setText((int) value + "ug/m3");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_link:
			// Hosts with a main version below 3 get a not-supported toast instead of the linkage
			// screen.
			if (GlobalVariable.mDeviceHost.mDevMainVersion < 3) {
				ToastUtils.show(this, getText(R.string.text_to_low_not_support));
			} else {
				startActivity(new Intent(this, Pm25LinkScnenItemAty.class));
			}

			break;

		case R.id.rl_set:
			startActivity(new Intent(this, Pm25LinkSettingAty.class));
			break;

		default:
			break;
		}
	}

}
