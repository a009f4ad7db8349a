/*
 * Edits one action of a linkage. The action's name and delay are loaded from the shared
 * GlobalVariable.actionInfo.glMacroActionInfo into two fields, and the bar's right button writes
 * the edited values back into that same object and sends it with singleNewLinkageActionEdit, along
 * with the linkage and trigger ids from the intent extras. A 4-second timer then shows a timeout
 * message unless the receiver gets a matching "nSingleNewLinkageActionChangeResponse" first and
 * cancels it. On success the screen sets result 102 and finishes; onDestroy unregisters the
 * receiver and drops any pending timer.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class Pm25LinkActionEditAty extends Activity{
	private EditText actionName;
	private EditText actionTime;
	/**
	 * Both ids are read once from the starting intent's extras; triggerId is cast to byte when
	 * sent, so only its low 8 bits go out, e.g. 200 is sent as -56.
	 */
	private byte linkageId;
	private int triggerId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aciton_edit_aty);		
		
		actionName = (EditText) findViewById(R.id.actionName);
		actionTime = (EditText) findViewById(R.id.action_time);
		// The starting intent must carry extras, because getExtras() is dereferenced directly.
		triggerId = getIntent().getExtras().getInt("triggerId");
		
		linkageId = getIntent().getExtras().getByte("linkageId");
		actionName.setInputType(InputType.TYPE_CLASS_TEXT);
		// The caller must fill the shared action object before starting this screen, since both
		// fields are prefilled from it.
		actionName.setText(GlobalVariable.actionInfo.glMacroActionInfo.getActionName());
		// Concatenating with "" turns the numeric delay into display text, e.g. 30 shows as "30".
		actionTime.setText((GlobalVariable.actionInfo.glMacroActionInfo.getActionDelay())+"");
		
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("nSingleNewLinkageActionChangeResponse");
        // The receiver is registered before the button can send anything, so a response cannot
        // arrive unheard.
        registerReceiver(mBroadcastReceiver, intentFilter);
		
		ViewBar bar = (ViewBar) findViewById(R.id.viewbar);
		bar.setRightClick(new ViewBar.RightListener() {
			private String value;
			@Override
			public void rightClick() {
				
				SimpleHUD.showLoadingMessage(Pm25LinkActionEditAty.this,
						getResources().getString(R.string.text_requesting), true);
				if (actionTime.getText().toString().equals("")) {
					value = "0";
				} else {
					value = actionTime.getText().toString();
				}
				// An empty field is saved as a delay of 0. Text that is no number from -32768 to
				// 32767, 70000 for one, sends nothing.
				try {
					// The shared object is changed in place before the request; if parsing fails,
					// neither the delay nor the name is touched.
					GlobalVariable.actionInfo.glMacroActionInfo.mActionDelay = Short
							.valueOf(value);
				} catch (NumberFormatException e) {
					SimpleHUD.dismiss();
					return;
				}
				GlobalVariable.actionInfo.glMacroActionInfo.mActionName = actionName
						.getText().toString();
				// The edited shared object itself is passed, so it already holds the new values
				// whatever the device answers.
				GlobalVariable.mSingleHandle.singleNewLinkageActionEdit(GlobalVariable.mDeviceHost.getDevId(),
						linkageId,(byte)triggerId,GlobalVariable.actionInfo.glMacroActionInfo);
				// Each press posts its own 4000 ms timer, so pressing twice leaves two timers
				// pending.
				handler.postDelayed(runnable, 4000);
			}
		});
	}
	
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals("nSingleNewLinkageActionChangeResponse")) {
            	// The timeout is cancelled only for a response of this action for this host and
            	// linkage; others are ignored below.
                Bundle bundle = intent.getExtras();
                if (bundle.getInt("sceneHostId") == GlobalVariable.mDeviceHost
    					.getDevId() && (bundle.getByte("linkId") == linkageId)) {
                	handler.removeCallbacks(runnable);
                	if(bundle.getBoolean("settriggerSuccess")){
                		Toast.makeText(Pm25LinkActionEditAty.this, R.string.text_operate_success,
                				Toast.LENGTH_SHORT).show();
						// Result code 102 tells the caller the edit succeeded.
						Pm25LinkActionEditAty.this.setResult(102);
						SimpleHUD.dismiss();
						finish();
                	}else{
                		// A refused change shows the same timeout text as the timer, and the
                		// screen stays open for another try.
                		SimpleHUD.showErrorMessage(Pm25LinkActionEditAty.this,
        						getResources().getString(R.string.text_net_out_time), true);
                	}
					
            	}
            } 
        }
    };
    /**
     * The Handler is built with the activity, so the timeout runnable runs on the UI thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showErrorMessage(Pm25LinkActionEditAty.this,
					getResources().getString(R.string.text_net_out_time), true);
		}
	};
    @Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		// Removing the pending timer keeps it from showing a message after the screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
