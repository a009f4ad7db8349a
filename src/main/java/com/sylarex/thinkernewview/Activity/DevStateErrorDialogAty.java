/*
 * Shows a one-button alert for a device whose state was reported as abnormal, using the devId and
 * state extras of the starting intent. onCreate finds the device in the bound and temporary device
 * list, titles the dialog with its name and picks the message from the state byte. When the data
 * or the device is missing, the screen ends at once. Every way out goes through the overridden
 * finish, which clears GlobalVariable.devErrorDialogShow.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;

import java.util.ArrayList;

/**
 * @ClassName: DevStateErrorDialogAty
 * @Function: 设备状态异常弹窗界面
 */

public class DevStateErrorDialogAty extends Activity {

    private CustomAlertDialog.Builder customBuilder;
    private DevInfo device;
    private CustomAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int mes;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aty);
        customBuilder = new CustomAlertDialog.Builder(this);
        Bundle bundle = getIntent().getExtras();
        // -1 is both the default and the rejected value, so an intent without devId ends the
        // screen in the else branch.
        int devId = bundle.getInt("devId",-1) ;
        byte state = bundle.getByte("state",(byte)0) ;
        if(devId != -1 ) {
            // Only state 1 selects the network tip; every other value, including the default 0
            // when the extra is absent, selects text_dev_state_error_tip.
            if (state == (byte)1){
                 mes = R.string.text_not_dianxin_net_tip;//非电信专用网络
            }else{
                mes = R.string.text_dev_state_error_tip;//数据异常
            }
            ArrayList<DevInfo> devList = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
            // The first device whose id equals devId wins; device stays null when none matches.
            for (DevInfo devinfo : devList){
                if(devinfo.getDevId() ==  devId){
                    device = devinfo;
                    break;
                }
            }
            if(device == null){ //设备消息未同步加载
                finish();
                return;
            }
            customBuilder
                    .setTitle(device.mDevName)
                    .setMessage(mes);

            customBuilder.setPositiveButton(
                    getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            DevStateErrorDialogAty.this.finish();
                        }
                    });

            dialog = customBuilder.create(DialogType.Common);
            dialog.show();
        }else{ //数据有异常finish()
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every finish call, so the flag is cleared on the early exits
        // as well as on the confirm button.
        GlobalVariable.devErrorDialogShow = false;
    }
}
