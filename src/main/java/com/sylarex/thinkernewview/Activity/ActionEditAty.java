/*
 * Edits the name and delay of one macro action kept in GlobalVariable.actionInfo, either its
 * global macro action or its scene macro action, as the GLOBAL extra says. The bar's right button
 * parses the delay, writes both values into that shared object, sends the change through
 * GlobalVariable.mMacroHandle and posts a 4-second timeout. The receiver for
 * "SCENE_ACTION_CHANGE", "GL_NORMAL_ACTION_CHANGE" and "SCENE_ACTION_RESERVE" removes that
 * timeout. The two change actions return the edit to the caller and close the screen, while the
 * reserve action shows an error.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlGlobalMacroActionInfo;

public class ActionEditAty extends Activity {
    Boolean Global = false;
    private EditText actionName, actionTime;
    /**
     * Row index from the caller, returned unchanged in the result.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aciton_edit_aty);
        actionName = (EditText) this.findViewById(R.id.actionName);
        actionTime = (EditText) this.findViewById(R.id.action_time);

        // The starting intent must carry extras; GLOBAL chooses which action object in
        // GlobalVariable.actionInfo is shown and edited.
        Global = this.getIntent().getExtras().getBoolean("GLOBAL");
        position = this.getIntent().getExtras().getInt("position");
        if (Global) {
            actionName.setText(GlobalVariable.actionInfo.glGlobalMacroActionInfo.getGlobalMacroActionName());
            actionTime.setText("" + GlobalVariable.actionInfo.glGlobalMacroActionInfo.getGlobalMacroActionDelay());
        } else {
            actionName.setText(GlobalVariable.actionInfo.glMacroActionInfo.getActionName());
            actionTime.setText("" + GlobalVariable.actionInfo.glMacroActionInfo.getActionDelay());
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("SCENE_ACTION_CHANGE");
        filter.addAction("SCENE_ACTION_RESERVE");
        filter.addAction("GL_NORMAL_ACTION_CHANGE");
        registerReceiver(mBroadcastReceiver, filter);

        ViewBar bar = (ViewBar) findViewById(R.id.viewbar);
        bar.setRightClick(new ViewBar.RightListener() {
            private String value;
            private GlGlobalMacroActionInfo globalActionInfo;

            @Override
            public void rightClick() {
                SimpleHUD.showLoadingMessage(ActionEditAty.this, getResources().getString(R.string.text_requesting), true);
                // An empty delay is sent as 0. Text that is no number from -32768 to 32767, 40000
                // for one, sends nothing.
                if (actionTime.getText().toString().equals("")) {
                    value = "0";
                } else {
                    value = actionTime.getText().toString();
                }
                short delay;
                try {
                    delay = Short.valueOf(value);
                } catch (NumberFormatException e) {
                    // For an unparsable delay the HUD is closed and nothing is sent, so no timeout
                    // is posted either.
                    SimpleHUD.dismiss();
                    return;
                }
                if (Global) {
                    // The shared action object is changed before the request is sent, so it keeps
                    // the new values even if the request fails or times out.
                    GlobalVariable.actionInfo.glGlobalMacroActionInfo.mGlobalMacroActionName = actionName.getText().toString();
                    GlobalVariable.actionInfo.glGlobalMacroActionInfo.mGlobalMacroActionDelay = delay;
                    GlobalVariable.mMacroHandle.globalMacroActionChange(GlobalVariable.actionInfo.glGlobalMacroActionInfo);
                } else {
                    GlobalVariable.actionInfo.glMacroActionInfo.mActionDelay = delay;
                    GlobalVariable.actionInfo.glMacroActionInfo.mActionName = actionName.getText().toString();
                    // A scene action also needs the scene host's device id and the current room's
                    // macro id.
                    GlobalVariable.mMacroHandle.macroActionChange(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.mCurrentRoomInfo.macroId, GlobalVariable.actionInfo.glMacroActionInfo);
                }
                // 4000 ms timeout, removed by the receiver when any of its three actions arrives.
                handler.postDelayed(runnable, 4000);
            }

        });
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("SCENE_ACTION_CHANGE") || action.equals("SCENE_ACTION_RESERVE") || action.equals("GL_NORMAL_ACTION_CHANGE")) {
                handler.removeCallbacks(runnable);
                if (action.equals("SCENE_ACTION_CHANGE") || action.equals("GL_NORMAL_ACTION_CHANGE")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", actionName.getText().toString());
                    // The delay goes back as the raw text, so an empty field returns "" although 0
                    // was sent.
                    bundle.putString("delay", actionTime.getText().toString());
                    bundle.putInt("position", position);
                    Intent intent1 = new Intent();
                    intent1.putExtras(bundle);
                    Toast.makeText(ActionEditAty.this, R.string.text_operate_success, Toast.LENGTH_SHORT).show();
                    // Result code 102 with name, delay and position lets the caller update that
                    // row.
                    ActionEditAty.this.setResult(102, intent1);
                    SimpleHUD.dismiss();
                    ActionEditAty.this.finish();
                    return;
                }
                // SCENE_ACTION_RESERVE counts as failure: the screen stays open with the network
                // timeout error.
                SimpleHUD.showErrorMessage(ActionEditAty.this, getResources().getString(R.string.text_net_out_time), true);
            }
        }

    };

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The timeout shows the network error in a cancelable HUD; the change already sent is
            // not withdrawn.
            SimpleHUD.showErrorMessage(ActionEditAty.this, getResources().getString(R.string.text_net_out_time), true);
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and drops a pending timeout so no HUD appears after the screen
        // is gone.
        unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
