/*
 * Offers the ways to add a camera and sends each choice to its flow. Two rows open other screens
 * directly. The rl_add_ying_shi row passes a camera-permission check and then addYsCamera, which
 * starts a login through ActivityUtils guarded by a 60-second timer flag. The rl_add_lechange_shi
 * row first requires the current username to pass a mobile-number check. isTimeStart is shared by
 * addYsCamera, the timer and onPause, and a SuccessAddDevice broadcast closes the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.AddDeviceActivity;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.LeChangeCameraUtils;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.videogo.EzvizApplication;
import com.videogo.ui.util.ActivityUtils;

public class AddCameraGuideAty extends Activity implements OnClickListener {

    private RelativeLayout rlAddYingShi;
    /**
     * True while the 60-second timer runs after a login was started; it blocks a second start
     * until the timer finishes or the screen pauses.
     */
    private boolean isTimeStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera_guide_aty);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SuccessAddDevice");
            this.registerReceiver(mBroadcastReceiver, intentFilter);
            rlAddYingShi = (RelativeLayout) findViewById(R.id.rl_add_ying_shi);
            findViewById(R.id.rl_add_config).setOnClickListener(this);
            findViewById(R.id.add_by_other).setOnClickListener(this);
            findViewById(R.id.rl_add_ying_shi).setOnClickListener(this);
            findViewById(R.id.rl_add_lechange_shi).setOnClickListener(this);
            // The two optional rows are made visible here only when OemUtils enables them.
            if (OemUtils.needYingshiCamera()){
                findViewById(R.id.rl_add_ying_shi).setVisibility(View.VISIBLE);
            }
            if (OemUtils.needLeChange()){
                findViewById(R.id.rl_add_lechange_shi).setVisibility(View.VISIBLE);
            }

        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_add_config:
                // This path leaves the guide open, whereas add_by_other below closes it after
                // starting the next screen.
                intent.setClass(AddCameraGuideAty.this, SmartConfigCameraAndGuideAty.class);
                startActivity(intent);
                break;
            case R.id.add_by_other:
                MobclickAgent.onEvent(this, "Dev_Add_Cam_Click");
                intent.setClass(AddCameraGuideAty.this, AddDeviceActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.rl_add_ying_shi:
                // On API 24 and above, a missing CAMERA permission is requested and the click ends
                // here; onRequestPermissionsResult carries on from there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String[] permission = {Manifest.permission.CAMERA};
                    if (ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(permission, 1);
                        return;
                    }
                }
                addYsCamera();
                break;
            case R.id.rl_add_lechange_shi:
                // Accounts whose username fails GatherUtil.isMobileNO get an explanatory dialog
                // instead of the add flow.
                if (!GatherUtil.isMobileNO(GlobalVariable.mSmartService.mApi.getCurUsername())) {
                    showdialog();
                } else {
                    LeChangeCameraUtils.addLeChagneDev(AddCameraGuideAty.this, false);
                }
                break;
            default:
                break;
        }

    }

    private void addYsCamera() {
        // A click that DensityUtil.isFastClick flags is dropped with no message.
        if (!DensityUtil.isFastClick()) {
            // An empty EzvizApplication.AppKey blocks the login and shows a failure toast.
            if (TextUtils.isEmpty(EzvizApplication.AppKey)) {
                ToastUtils.show(AddCameraGuideAty.this, R.string.text_inspect_fail);
            } else if (isTimeStart) {
                ToastUtils.show(AddCameraGuideAty.this, R.string.text_getting_login_info);
            } else {
                // The timer starts together with the flag, so a second tap within 60 s shows the
                // text_getting_login_info toast instead of starting another login.
                timer.start();
                isTimeStart = true;
                // Global flag set before the login starts; nothing in this class resets it.
                GlobalVariable.isFromAddPage = true;
                ActivityUtils.goToLoginAgain(AddCameraGuideAty.this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Neither requestCode nor grantResults is checked, so addYsCamera runs whether or not the
        // permission was granted.
        addYsCamera();
    }

    /**
     * Only onFinish does work, clearing isTimeStart after 60 s; the ticks are ignored.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {// 参数依次为总时长,和计时的时间间隔

        @Override
        public void onFinish() {// 计时完毕时触发
            isTimeStart = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };

    private void showdialog() {
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(getString(R.string.warm_prompt)).setMessage(
                getString(R.string.text_use_mobile_please));
        customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });



        // The dialog has only the confirm button, which just dismisses it.
        final CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (arg1.getAction().equals("SuccessAddDevice")) {
                AddCameraGuideAty.this.finish();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the timer and clears the flag, so coming back allows a new login at
        // once; onFinish does not run after cancel.
        if (isTimeStart) {
            timer.cancel();
            isTimeStart = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the superclass teardown runs.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

}
