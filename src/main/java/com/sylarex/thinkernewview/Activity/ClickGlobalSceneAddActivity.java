/*
 * Form for adding or editing a one-click scene on the scene host, with its name, icon and alarm
 * link (none, arm or disarm). The "edit" extra picks the mode; in edit mode the fields are filled
 * from the shared GlobalVariable.glmacroInfo, and the macro id comes from mCurrentRoomInfo. The
 * top-bar confirm button checks the name, builds a GlMacroInfo and sends macroAdd or macroChange,
 * then shows a loading HUD and starts a timeout. Replies arrive as "GL_NORMAL_ACTION_ADD" or
 * "GL_NORMAL_ACTION_CHANGE" broadcasts. A successful add opens the execute-action screen and
 * closes this one; a successful change updates the shared copy and returns ATTRIBUTE_CHANGE_OK.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.GuideViewUtils;
import com.gl.GlMacroAckState;
import com.gl.GlMacroInfo;
import com.gl.GlMacroLinkAlarmType;
import com.gl.GlMacroType;

/**
 * 全局场景添加
 */
@SuppressLint("ResourceAsColor")
public class ClickGlobalSceneAddActivity extends Activity implements View.OnClickListener {
    private ViewBar viewTopbar;
    private ImageView imageView;// 场景图标
    private LinearLayout ll_alarm;
    private TextView norelevancy;// 不关联警报
    private TextView setalarm;// 警报布防
    private TextView clearalarm;// 警报撤防
    /**
     * Index into GlobalVariable.clickIcons, and the icon byte that is sent; it stays 0 in add mode
     * until an icon is picked.
     */
    private int picPositon;// 图片位置
    private EditText sceneName;// 场景名
    private boolean isedit;// 是否是编辑模式
    private GlMacroInfo macroInfo;// 全局场景信息
    private GlMacroLinkAlarmType alarmType; // 场景与警报关联类型

    /**
     * Gates handling of ADD acks: set in onCreate and again on each add request, and cleared once
     * an ack is handled.
     */
    private boolean receiverFlag = false;
    /**
     * Gates handling of CHANGE acks; nothing in this class sets it to false.
     */
    private boolean isChangeName = true;
    /**
     * Result code returned to the caller after a change is acked OK.
     */
    private int ATTRIBUTE_CHANGE_OK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.globalscence_add_acy);
        // Without the main screen open and the service running, the else branch relaunches the
        // app's launch activity and ends this process.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            receiverFlag = true;
            alarmType = GlMacroLinkAlarmType.UNLINK;
            //注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("GL_NORMAL_ACTION_ADD");
            filter.addAction("GL_NORMAL_ACTION_CHANGE");
            registerReceiver(mBroadcastReceiver, filter);
            // Defaults to add mode when the "edit" extra is absent.
            isedit = getIntent().getBooleanExtra("edit", false);
            alarmType = GlMacroLinkAlarmType.UNLINK;

            // Runs after isedit is read, because it fills the form only in edit mode.
            intView();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Finds the views and wires the click handlers, fills the form in edit mode, and installs the
     * confirm handler that sends the request.
     */
    private void intView() {
        viewTopbar = (ViewBar) findViewById(R.id.global_topbar);
        viewTopbar.setrightTextIsvisible(true);
        findViewById(R.id.rl_one_click_pic_choose).setOnClickListener(this);
        viewTopbar.setrightText(R.string.text_yes);
        viewTopbar.setLiftText(R.string.text_back);
        imageView = (ImageView) findViewById(R.id.icon_click_type);
        ll_alarm = (LinearLayout) findViewById(R.id.ll_alarm);
        norelevancy = (TextView) findViewById(R.id.no_relevancy);
        setalarm = (TextView) findViewById(R.id.set_alarm);
        clearalarm = (TextView) findViewById(R.id.clear_alarm);
        sceneName = (EditText) findViewById(R.id.scene_name);
        norelevancy.setOnClickListener(this);
        clearalarm.setOnClickListener(this);
        setalarm.setOnClickListener(this);
        if (isedit) {
            // Must run after the views above are found, since it writes into them.
            settextAndcolor();
            viewTopbar.settilteText(getResources().getString(R.string.text_edit_scene));
            // 图片位置
            picPositon = GlobalVariable.glmacroInfo.getMacroIcon();
            // The stored icon index picks both the shown drawable and the icon sent on confirm,
            // unless a new one is picked.
            imageView.setBackgroundDrawable(getResources().getDrawable(GlobalVariable.clickIcons[picPositon]));
        } else {
            viewTopbar.settilteText(getResources().getString(R.string.text_add_one_click_scene));
        }
        // 确定添加或修改
        viewTopbar.setRightClick(new ViewBar.RightListener() {

            @Override
            public void rightClick() {
                // 确定按钮点击
                String name = sceneName.getText().toString().trim();
                // 判断输入框中内容
                if (name == null || name.equals("")) {
                    // A name that is empty after trimming shows a notice and sends nothing. A name
                    // over 24 by ByteUtil.Stringlength is rejected the same way.
                    SimpleHUD.showInfoMessage(ClickGlobalSceneAddActivity.this,
                            getResources().getString(R.string.text_scene_no_empty), false);
                    return;
                } else if (ByteUtil.Stringlength(name) > 24) {
                    //判断名字长度
                    SimpleHUD.showInfoMessage(ClickGlobalSceneAddActivity.this,
                            getResources().getString(R.string.text_number_limit), false);
                    return;
                }
                // The shared room info takes the new name before the host has answered, whatever
                // the result.
                GlobalVariable.mCurrentRoomInfo.sceneName = name;
                // Add and edit build the same GlMacroInfo except for the first argument: byte 1
                // when adding, the stored mCurrentRoomInfo.macroId when editing.
                if (!isedit) {
                    //添加场景
                    macroInfo = new GlMacroInfo(
                            (byte) 1,
                            (byte) 1,
                            GlMacroType.GL_MACRO_CLICK, // 全局场景类型
                            name,
                            (byte) 0,
                            (byte) 0,
                            (short) 0,
                            (byte) 0,
                            alarmType,
                            (byte) picPositon // 设置图片
                    );
                    // Lets the next ADD ack be handled. Edits do not touch this flag; their acks
                    // go through the CHANGE branch.
                    receiverFlag = true;
                    GlobalVariable.mMacroHandle.macroAdd(GlobalVariable.mSceneHost.getDevId(),
                            macroInfo);
                } else {
                    //修改场景
                    macroInfo = new GlMacroInfo(
                            GlobalVariable.mCurrentRoomInfo.macroId,
                            (byte) 1,
                            GlMacroType.GL_MACRO_CLICK, // 全局场景类型
                            name,
                            (byte) 0,
                            (byte) 0,
                            (short) 0,
                            (byte) 0,
                            alarmType,
                            (byte) picPositon  // 设置图片
                    );

                    GlobalVariable.mMacroHandle.macroChange(GlobalVariable.mSceneHost.getDevId(),
                            macroInfo);
                }
                GlobalVariable.SceneFlg = 0;
                // The loading HUD stays up until any broadcast reaches the receiver, which
                // dismisses it first.
                SimpleHUD.showLoadingMessage(ClickGlobalSceneAddActivity.this,
                        getResources().getString(R.string.text_requesting), true);
                // After 3 s a timeout error is shown. Any add ack, or closing this screen,
                // removes this callback.
                handler.postDelayed(runnable, 3 * 1000);

            }
        });

    }

    // 根据警报恢复颜色
    private void settextAndcolor() {
        // Places the cursor at the end of the loaded name.
        sceneName.setText(GlobalVariable.glmacroInfo.getMacroName());
        sceneName.setSelection(GlobalVariable.glmacroInfo.getMacroName().length());
        // 获取关联警报 type
        if (GlobalVariable.glmacroInfo.getMacroLinkAlarm() == GlMacroLinkAlarmType.UNLINK) {
            norelevancy.setTextColor(Color.parseColor("#72d7c9"));
        } else if (GlobalVariable.glmacroInfo.getMacroLinkAlarm() == GlMacroLinkAlarmType.ALARM) {
            setalarm.setTextColor(Color.parseColor("#72d7c9"));
        } else if (GlobalVariable.glmacroInfo.getMacroLinkAlarm() == GlMacroLinkAlarmType.DISALARM) {
            clearalarm.setTextColor(Color.parseColor("#72d7c9"));
        }
        // Copying the stored link means that confirming without tapping an option keeps the
        // scene's current alarm link.
        alarmType = GlobalVariable.glmacroInfo.getMacroLinkAlarm();
    }

    // 监听返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 4 from a child screen is passed up and closes this screen too.
        if (resultCode == 4) {
            setResult(4);
            finish();
        }
        //监听图片选择页面的返回值
        if (resultCode == TYPE_PIC_CHOOSE_RES) {
            // The picker's index defaults to 0 when the extra is missing, which selects
            // clickIcons[0].
            picPositon = data.getIntExtra("iconchoose", 0);
            imageView.setBackgroundDrawable(getResources().getDrawable(GlobalVariable.clickIcons[picPositon]));
        }

    }

    // 监听广播
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The HUD is dismissed for every broadcast of either action, including ones ignored
            // below.
            SimpleHUD.dismiss();
            if (action.equals("GL_NORMAL_ACTION_ADD") && receiverFlag) {
                // An ADD broadcast with no ack info is ignored and leaves the timeout running.
                if (GlobalVariable.mMacroCallBack.glMacroActAckInfo != null) {
                    handler.removeCallbacks(runnable);
                    switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.mAckState) {
                        case ERR:
                            SimpleHUD.showErrorMessage(ClickGlobalSceneAddActivity.this,
                                    getResources().getString(R.string.text_add_scene_fail), true);
                            break;
                        case OK:
                            handler.removeCallbacks(runnable);
                            // The callback and the new macro id are stored so the execute-action
                            // screen works on the scene just created.
                            GlobalVariable.mCurrentRoomInfo.macroCallBack = GlobalVariable.mMacroCallBack;
                            GlobalVariable.mCurrentRoomInfo.macroId = GlobalVariable.mCurrentRoomInfo.macroCallBack.glMacroActAckInfo.mMacroId;
                            //添加成功后跳转到执行页面
                            if (!isedit) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name", macroInfo.getMacroName());
                                Intent intent_wit_sg = new Intent();
                                intent_wit_sg.setClass(ClickGlobalSceneAddActivity.this, CommonAddExecuteAty.class);
                                startActivityForResult(intent_wit_sg, 74);
                                // The scene list is requested again from the host so it includes
                                // the new scene; this is skipped when there is no scene host.
                                if (GlobalVariable.mSceneHost != null) {
                                    GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
                                }
                            }
                            // On OK the screen closes in both modes.
                            ClickGlobalSceneAddActivity.this.finish();
                            break;
                        case RUNNING_OR_FULL:
                            // A running or full scene table shows an error, and the form stays
                            // open.
                            SimpleHUD.showErrorMessage(context,
                                    getResources().getString(R.string.text_scene_full), false);
                            break;
                    }
                    // Cleared for ERR, OK and RUNNING_OR_FULL alike, so later ADD broadcasts are
                    // ignored by this screen until the next add request.
                    receiverFlag = false;
                }
            } else if (action.equals("GL_NORMAL_ACTION_CHANGE")) {
                // A change is accepted only when the current scene host acks it OK. The shared
                // copy then takes the name and alarm link that were sent.
                if (isChangeName && GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost.getDevId()
                        && GlobalVariable.mMacroCallBack.glMacroActAckInfo.mAckState == GlMacroAckState.OK) {
                    GlobalVariable.glmacroInfo.mMacroName = macroInfo.getMacroName();
                    GlobalVariable.glmacroInfo.mMacroLinkAlarm = alarmType;
                    // Returns 1 so the caller knows the name and alarm link changed.
                    ClickGlobalSceneAddActivity.this.setResult(ATTRIBUTE_CHANGE_OK);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the timeout so it cannot show an error after the screen is gone.
        handler.removeCallbacks(runnable);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 添加场景引导
        if (GlobalVariable.settings.getBoolean("GoInSceneAddFirst", true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                    ed.putBoolean("GoInSceneAddFirst", false);
                    // commit writes the flag at once, so a quick second resume does not show the
                    // guide again.
                    ed.commit();
                    GuideViewUtils.addSceneGuide(ClickGlobalSceneAddActivity.this, ll_alarm);
                }
            }, 1000);
        }

    }

    @SuppressLint("ResourceAsColor")
    private void resetTextcolor() {
        norelevancy.setTextColor(getResources().getColor(R.color.black));
        clearalarm.setTextColor(getResources().getColor(R.color.black));
        setalarm.setTextColor(getResources().getColor(R.color.black));
    }

    // 倒计时
    Handler handler = new Handler();
    /**
     * Shows the request-timeout error 3 s after confirm unless an ADD ack or onDestroy removes it
     * first.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.showErrorMessage(ClickGlobalSceneAddActivity.this,
                    getResources().getString(R.string.text_request_time_out), true);
        }
    };

    /**
     * Request code for the icon picker. onActivityResult checks only the result code, which is
     * TYPE_PIC_CHOOSE_RES.
     */
    private final int TYPE_PIC_CHOOSE_REQ = 10;
    private final int TYPE_PIC_CHOOSE_RES = 11;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_one_click_pic_choose:
                // 跳转到OneClickScenePicChooseAty
                Intent intent = new Intent(this, OneClickScenePicChooseAty.class);
                intent.putExtra("iconChoose", picPositon);
                startActivityForResult(intent, TYPE_PIC_CHOOSE_REQ);
                break;
            case R.id.no_relevancy:
                // 恢复颜色
                resetTextcolor();
                // 点击的颜色
                norelevancy.setTextColor(Color.parseColor("#72d7c9"));
                // The chosen link is only kept here and is sent on the next confirm.
                alarmType = GlMacroLinkAlarmType.UNLINK;
                break;
            case R.id.set_alarm:
                resetTextcolor();
                setalarm.setTextColor(Color.parseColor("#72d7c9"));
                alarmType = GlMacroLinkAlarmType.ALARM;
                break;
            case R.id.clear_alarm:
                resetTextcolor();
                clearalarm.setTextColor(Color.parseColor("#72d7c9"));
                alarmType = GlMacroLinkAlarmType.DISALARM;
                break;
        }
    }

}
