/*
 * Edits the name and delay of one linkage action and sends the change to the scene host. The form
 * is filled from the shared GlobalVariable.actionInfo object. The right bar button writes the
 * edited values back into that same object and sends it. A 4-second timeout shows an error unless
 * a response for this host and linkage arrives first. On an OK acknowledgement the screen returns
 * result 102 and closes.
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

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

public class NewLinkActionEditAty extends Activity {
	private EditText actionName;
	private EditText actionTime;
	/**
	 * Read from the intent extras and sent cast to byte, so values above 127 wrap, e.g. 200
	 * becomes -56.
	 */
	private int triggerId;
	/**
	 * Sent with the edit and compared with the "linkId" of each response to pick out the reply for
	 * this linkage.
	 */
	private byte linkageId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aciton_edit_aty);
		actionName = (EditText)findViewById(R.id.actionName);
		actionTime = (EditText)findViewById(R.id.action_time);
		triggerId = getIntent().getExtras().getInt("triggerId");
		linkageId = getIntent().getExtras().getByte("linkageId");
		actionName.setInputType(InputType.TYPE_CLASS_TEXT);
		actionName.setText(GlobalVariable.actionInfo.glMacroActionInfo.getActionName());
		actionTime.setText(GlobalVariable.actionInfo.glMacroActionInfo.getActionDelay() + "");
		IntentFilter mFilter2 = new IntentFilter();
		
		mFilter2.addAction("onMacroNewLinkageActionChangeResponse");
		
		this.registerReceiver(mBroadcastReceiver, mFilter2);
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.setRightClick(new ViewBar.RightListener() {
			private String value;

			@Override
			public void rightClick() {
				SimpleHUD.showLoadingMessage(NewLinkActionEditAty.this, getResources().getString(R.string.text_requesting), true);
				// An empty delay field is sent as 0.
				if(actionTime.getText().toString().equals("")){
					value = "0";
				}else{
					
					value = actionTime.getText().toString();
				}
				// The value is parsed as a short. Text that is no number from -32768 to 32767,
				// 40000 for one, sends nothing.
				try {
					GlobalVariable.actionInfo.glMacroActionInfo.mActionDelay = Short.valueOf(value);
				} catch (NumberFormatException e) {
					SimpleHUD.dismiss();
					return;
				}
				// Name and delay are written into the shared action object before it is sent, so
				// they stay changed even if the request then times out.
				GlobalVariable.actionInfo.glMacroActionInfo.mActionName = actionName.getText().toString();
				GlobalVariable.mMacroHandle.macroNewLinkageActionEdit(GlobalVariable.mSceneHost.getDevId(), linkageId, (byte) triggerId, GlobalVariable.actionInfo.glMacroActionInfo);
				// Starts the 4000 ms timeout; a matching response removes it in the receiver.
				handler.postDelayed(runnable, 4000);
			}
		});
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onMacroNewLinkageActionChangeResponse")) {
				// The timeout is removed only for a response matching this host and linkage.
				Bundle bundle = intent.getExtras();
				if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId() && bundle.getByte("linkId") == linkageId) {
					handler.removeCallbacks(runnable);
					// Any acknowledgement other than OK shows the timeout message and leaves the
					// screen open for another try.
					switch (GlobalVariable.ackState) {
					case OK:
						ToastUtils.show(NewLinkActionEditAty.this, R.string.text_operate_success);
						NewLinkActionEditAty.this.setResult(102);
						SimpleHUD.dismiss();
						finish();
						break;
					default:
						SimpleHUD.showErrorMessage(NewLinkActionEditAty.this, getResources().getString(R.string.text_net_out_time), true);
						break;
					}
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		// Removes a pending timeout so it cannot show a message after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	Handler handler = new Handler();
	/**
	 * Timeout action posted 4 seconds after a send; it only shows an error and does not close the
	 * screen.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showErrorMessage(NewLinkActionEditAty.this, getResources().getString(R.string.text_net_out_time), true);
		}
	};
}
