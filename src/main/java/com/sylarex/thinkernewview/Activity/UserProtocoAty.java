/*
 * Shows the phone-alarm user agreement and lets the user accept it. The content is filled in only
 * when the intent extra "userprotoco" is true, and a receiver is registered for the voice-alarm
 * switch response. Pressing agree asks the user handle to turn the voice alarm on, and the screen
 * closes once the response reports the alarm as enabled.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class UserProtocoAty extends Activity {

	private Button agree;
	private TextView protocoText;
	private ViewBar titleBar;
	/**
	 * Records whether the receiver was registered, so onDestroy only unregisters after a
	 * registration.
	 */
	private boolean isRegist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_protoco);
		if(getIntent().getBooleanExtra("userprotoco", false)){
			isRegist = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("voiceAlarmSwitchResponse");
			registerReceiver(mBroadcastReceiver, filter);
			
			titleBar = (ViewBar)findViewById(R.id.viewbar);
			titleBar.settilteText(R.string.text_phone_alarm_protoco_tv);
			protocoText = (TextView)findViewById(R.id.text_protoco);
			protocoText.setText(R.string.text_phone_alarm_protoco);
			agree = (Button)findViewById(R.id.btn_agree);
			// The agree button is made visible unless the caller passes showAgreeBtn=false.
			if(getIntent().getBooleanExtra("showAgreeBtn", true)){
				agree.setVisibility(View.VISIBLE);
			}
			agree.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GlobalVariable.mUserHandle.voiceAlarmSwitch((byte)1);
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		if(isRegist){
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}
	
	BroadcastReceiver mBroadcastReceiver =new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("voiceAlarmSwitchResponse")){
				// Only a response with alarmStatus true closes the screen; otherwise the user
				// stays on the agreement.
				if(intent.getBooleanExtra("alarmStatus", false)){
					UserProtocoAty.this.finish();
				}
			}
		}
	};

}
