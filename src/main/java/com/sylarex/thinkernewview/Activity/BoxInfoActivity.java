/*
 * Shows one box's details from the serializable "boxinfo" extra, with a top-bar menu for rename,
 * unbind and cancel. Unbind sends an "assistantUnbindCmd" request through UserEntity, filling
 * phone and user data from SharedPreferences. Callback type 39 broadcasts "SBISDELETE" and closes
 * the screen. Rename opens an input dialog prefilled with the current name and checks it is
 * non-empty and within 24 by ByteUtil.Stringlength. It then sends "assistantSetBoxParmCmd", and
 * callback type 37 updates the title and broadcasts "boxchangeNameOk". Any other callback type
 * shows a timeout toast.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sylarex.thinkernewview.Interface.UserEntity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.ReSetNameParameter;
import com.sylarex.thinkernewview.data.SBBoxInfo;
import com.sylarex.thinkernewview.data.UnbindBoxParameter;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlNameActionInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BoxInfoActivity extends Activity {

    private ViewBar topbar;
    private  TextView textMac,textSN,textNet,textFirmware;
    private SBBoxInfo  boxinfo;

    /**
     * Preferences file "SylaRexXML": read for phone, uid and username, and written with the box sn
     * during rename.
     */
    private SharedPreferences settings;
    private ArrayList<DialogItem> mItems = new ArrayList<>();
    private UserEntity mUserEntity = UserEntity.getInstance();

    /**
     * Shared by deleteDialog and reNameDialog. The rename confirm handler reads the edit text from
     * this builder, so it must still hold the input dialog's builder when confirm is clicked.
     */
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog.Builder customBuilderCancel;
    private CustomAlertDialog dialogDelete;
    /**
     * Kept in a field so the validation error dialogs can show it again after the user dismisses
     * them.
     */
    private CustomAlertDialog dialogInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_box_info_layout);
        settings = getSharedPreferences("SylaRexXML", 0);
        // initview dereferences boxinfo right away, so the extra must be present.
        boxinfo = (SBBoxInfo) getIntent().getSerializableExtra("boxinfo");
        initview();
    }

    private void initview() {
        textMac      = (TextView) findViewById(R.id.mac_show);
        textSN      = (TextView) findViewById(R.id.sn_show);
        textNet=(TextView) findViewById(R.id.network_setting_tv);
        textFirmware=(TextView) findViewById(R.id.version);
        topbar       = (ViewBar) findViewById(R.id.topbar);
        topbar.setrightImgIsvisible(true);
        topbar.settilteText(boxinfo.mName);
        textMac.setText(boxinfo.mMac);
        textSN.setText(boxinfo.mSn);
        textNet.setText( boxinfo.mSsid);
        textFirmware.setText(boxinfo.mLevel);

        // Clearing first keeps the menu at exactly three items if initview runs again.
        mItems.clear();
        mItems.add(new DialogItem(R.string.text_change_name, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                MobclickAgent.onEvent(BoxInfoActivity.this, "Dev_Cam_Detail_Click");
                reNameDialog();
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.text_unbind_box, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                deleteDialog();
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }
        });
        topbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                // The top-bar right button opens the three-item menu built above.
                Tools.createCustomDialog(BoxInfoActivity.this, mItems, R.style.CustomDialogNewT);
            }
        });
    }


    /**
     * Confirm dialog for unbinding. The loading HUD stays up until the UserEntity callback
     * dismisses it, even though the dialog closes straight after sending.
     */
    private void deleteDialog() {
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(getResources().getString(R.string.warm_prompt)).setMessage(getResources().getString(R.string.text_delete_this_device));
        customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SimpleHUD.showLoadingMessage(BoxInfoActivity.this, getResources().getString(R.string.text_requesting), true);
                UnbindBoxParameter parameter=new UnbindBoxParameter();
                parameter.setCommandType("assistantUnbindCmd");
                UnbindBoxParameter.Data data=new UnbindBoxParameter.Data();
                data.setDeviceSN(boxinfo.mSn);
                // The phone IP sent with the request is the Wi-Fi address when Wi-Fi is connected,
                // otherwise GatherUtil.getLocalIpAddress.
                if(GatherUtil.isWificonnected(BoxInfoActivity.this)){
                    data.setPhoneIP(GatherUtil.getwifiLocalIpAddress(BoxInfoActivity.this));
                }else{
                    data.setPhoneIP(GatherUtil.getLocalIpAddress());
                }
                // A missing phone gives the literal string "null", which also serves as the
                // username fallback below.
                String phoneNumber = settings.getString("phone", "null");
                data.setPhoneNumber(phoneNumber);
                // A missing uid falls back to a fixed default, then becomes a string.
                data.setUserID(settings.getInt("uid",7218)+"");
                data.setUserName(settings.getString("username",phoneNumber));
                parameter.setUserInfo(data);
                mUserEntity.unbindBoxes(parameter, new UserEntity.IEntityNotifyCallbk() {
                    @Override
                    public void onEvent(int type, Object param) {
                        SimpleHUD.dismiss();
                        switch (type) {
                            // Type 39 is the only success case here. The broadcast lets listeners
                            // drop the deleted box before this screen closes.
                            case 39:
                                sendBroadcast(new Intent().setAction("SBISDELETE"));
                                BoxInfoActivity.this.finish();
                                break;

                            default:
                                ToastUtils.show(BoxInfoActivity.this, getResources().getString(R.string.text_request_time_out));
                                break;
                        }

                    }

                });
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogDelete = customBuilder.create(DialogType.Common);
        dialogDelete.show();
    }

    /**
     * Builds the rename input dialog. The positive button carries the cancel label and, besides
     * dismissing, sets result 100 and closes the screen. The negative button carries the confirm
     * label and performs the validation and rename.
     */
    private void reNameDialog() {
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.text_change_name);
        // Current name, captured so it can prefill the edit box before the dialog is shown.
        final String name = boxinfo.mName;
        customBuilder.setPositiveButton(R.string.text_cancel , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                setResult(100);
               BoxInfoActivity.this.finish();
            }
        });
        customBuilder.setNegativeButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            private CustomAlertDialog dialogCancel;
            private GlNameActionInfo nameActionInfo;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                customBuilderCancel = new CustomAlertDialog.Builder(BoxInfoActivity.this);
                // The input dialog is hidden first; both error paths show it again from their own
                // button.
                dialogInput.dismiss();
                // A null or whitespace-only entry takes the empty-name branch.
                if (customBuilder.getEditString() != null && !customBuilder.getEditString().trim().equals("")) {

                    // Names longer than 24 by ByteUtil.Stringlength are rejected with a limit
                    // dialog. A length of 24 passes, 25 does not.
                    if(ByteUtil.Stringlength( customBuilder.getEditString())>24){
                        customBuilderCancel.setMessage(R.string.text_number_limit);
                        customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // dialogCancel is a field of this listener, assigned just below
                                // before its button can be clicked.
                                dialogCancel.dismiss();
                                dialogInput.show();
                            }
                        });
                        dialogCancel = customBuilderCancel.create(DialogType.Common);
                        dialogCancel.show();

                    }else{
                        SimpleHUD.showLoadingMessage(BoxInfoActivity.this, getResources().getString(R.string.text_requesting), true);
                        // The trimmed entry shadows the outer name. It is final so the callback
                        // can store and display it.
                        final String name = customBuilder.getEditString().trim();
                        ReSetNameParameter parameter=new ReSetNameParameter();
                        final ReSetNameParameter.NameData data=new ReSetNameParameter.NameData();
                        parameter.setCommandType("assistantSetBoxParmCmd");
                        // The box sn is saved under "sn" before the request goes out.
                        SharedPreferences.Editor ed = settings.edit();
                        ed.putString("sn", boxinfo.mSn);
                        ed.commit();
                        data.setBoxSN(boxinfo.mSn);
                        data.setNickName(name);
                        // These fixed Bluetooth, environment and wake-up values are sent with
                        // every rename; none are read from the box first.
                        data.setBluetoothEnable("false");
                        data.setEnvironment("公司");
                        data.setWakeupName("小智");
                        parameter.setBoxPram(data);
                        mUserEntity.reName(parameter, new UserEntity.IEntityNotifyCallbk() {
                            @Override
                            public void onEvent(int type, Object param) {
                                SimpleHUD.dismiss();
                                switch (type) {
                                    // Type 37 means success. The local model and title change only
                                    // here, so a failed rename leaves both showing the old name.
                                    case 37:
                                        boxinfo.mName = name;
                                        topbar.settilteText(name);
                                        Intent intent=new Intent();
                                        intent.setAction("boxchangeNameOk");
                                        sendBroadcast(intent);
                                        break;
                                    default:
                                        ToastUtils.show(BoxInfoActivity.this, getResources().getString(R.string.text_request_time_out));
                                        break;
                                }
                            }

                        });
                    }
                } else {
                    customBuilderCancel.setTitle(R.string.text_name_no_empty);
                    customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialogCancel.dismiss();
                            dialogInput.show();
                        }
                    });
                    dialogCancel = customBuilderCancel.create(DialogType.Common);
                    dialogCancel.show();
                }
            }
        });
        // The dialog is created before setEditString runs, so the prefill is applied to the built
        // dialog's edit box just before showing.
        dialogInput = customBuilder.create(DialogType.InputDialog);
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Requests the soft keyboard for the edit field once the dialog is visible.
                InputMethodManager imm = (InputMethodManager) getSystemService(BoxInfoActivity.this.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        customBuilder.setEditString(name);
        dialogInput.show();
    }

}
