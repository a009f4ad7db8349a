/*
 * Lets the user choose an on/off state for each of up to three FB1 channels (A, B, C) of the
 * current slave, then stores that choice on a macro key when the right top-bar button is pressed.
 * All device data comes from the shared GlobalVariable: mDeviceData supplies ids, the slave type
 * and the macro key position, and mSlaveHandle sends every command. Replies do not come back as
 * return values but as broadcasts, which the registered receiver turns into toasts, channel images
 * or closing the screen. onCreate requires the main activity to be open and the service to exist,
 * otherwise it relaunches the app and kills the process. Results from child screens (codes 77 and
 * 78) and the rename and delete dialogs send further commands through the same handle.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.Fb1ControlInfo;
import com.gl.GlMacrokeyControlType;
import com.gl.GlSetMacorkeyInfo;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSoundlightAlarmInfo;
import com.gl.GlSoundlightSetType;
import com.gl.MacroKeyWayDefine;
import com.gl.MacrokeyConfigData;
import com.gl.MacrokeyControlFb1ActionType;
import com.gl.MacrokeyCtrlSlAction;
import com.gl.ThinkerSlaveAct;
import com.gl.ThinkerSlaveActState;
import com.gl.ThinkerSlaveNameInfo;

import java.util.ArrayList;

public class GLFb1StateChoose extends Activity{
    private ViewBar topbar;
    /**
     * Dialog entries for rename, delete and cancel, each running its own onClick action; rebuilt
     * in onCreate.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Input dialog for the new slave name; kept as a field so the inner listeners can dismiss it
     * and show it again after a validation error.
     */
    private CustomAlertDialog dialogInput;
    private CustomAlertDialog dialogCancel;
    private CustomAlertDialog dialogDelete;

    private LinearLayout layoutFb1;
    /**
     * Chosen channel states, reset to off in onCreate, changed only by the ON/OFF labels and read
     * only when the right button builds the macro key command.
     */
    private boolean isAOn, isBOn, isCOn;
    /**
     * Channel images, updated only when an onControlFb1Response broadcast arrives.
     */
    private ImageView imgA, imgB, imgC;
    private SeekBar seekBar;
    /**
     * Index of the song picked in a result with code 77, used to look up its display name.
     */
    private int songPos;

    /**
     * Selects which macro key way (0..3 for A..D) the all-on/all-off command of result code 78 is
     * written to.
     */
    private int clickPos;
    private ImageView rightIcon;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in onCreate, so the receiver stops getting
        // broadcasts once this activity is gone.
        this.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fb1_state_choose_aty);
        // Without an open main activity or a live service, the GlobalVariable fields used below
        // cannot be relied on, so the app is restarted from its launcher entry instead of
        // continuing.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            // The process is killed right after the relaunch intent, so no code after this point
            // ever runs with the missing state; the return only satisfies normal flow.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }

        topbar = (ViewBar) this.findViewById(R.id.viewbar);

        imgA = (ImageView)findViewById(R.id.item_fb1_button_a_img);
        imgB = (ImageView)findViewById(R.id.item_fb1_button_b_img);
        imgC = (ImageView)findViewById(R.id.item_fb1_button_c_img);

        // Each of these four action strings matches one branch of mBroadcastReceiver; an action
        // added here also needs a branch there or it is ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onThinkerSlaveActionResponse");
        intentFilter.addAction("onThinkerChangeNameResponse");
        intentFilter.addAction("onControlFb1Response");
        intentFilter.addAction("onThinkerMacrokeyActResponse");
        registerReceiver(mBroadcastReceiver, intentFilter);

        topbar.settilteText(R.string.text_choose_state);
        topbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                GLFb1StateChoose.this.finish();
            }
        });
        topbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                // Maps macroKeyPos 0..3 to ways A..D; for example 2 gives MACRO_KEY_WAY_C. Any
                // other value leaves MACRO_KEY_WAY_RESERVE.
                MacroKeyWayDefine waySet = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;
                switch (GlobalVariable.mDeviceData.macroKeyPos) {
                    case 0:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_A;
                        break;
                    case 1:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_B;
                        break;
                    case 2:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_C;
                        break;
                    case 3:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_D;
                        break;
                }

                // bind the chosen on/off state of each FB1 channel to the macro key
                Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(true, true, true, true, (byte) (isAOn ? 1 : 0), (byte) (isBOn ? 1 : 0), (byte) (isCOn ? 1 : 0), (byte)0);
                // The config names the current slave's id, so the macro key acts on this FB1 and
                // no other slave.
                MacrokeyConfigData macrokeyConfigInfo = new MacrokeyConfigData(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, MacrokeyControlFb1ActionType.CONTROL_BY_TYPE, fb1ControlInfo, (byte)0, MacrokeyCtrlSlAction.CLOSE_PLAY);
                // CONTROL_ONE_FB1 tells the device to apply the per-channel states in
                // fb1ControlInfo to this one FB1, unlike the all-on/all-off types used in
                // onActivityResult.
                GlSetMacorkeyInfo glSetMacorkeyInfo = new GlSetMacorkeyInfo((byte)1, waySet, GlMacrokeyControlType.CONTROL_ONE_FB1, macrokeyConfigInfo);
                // The return code is only logged; the screen reports result 80 and closes whatever
                // it is, and the device's answer arrives later as onThinkerMacrokeyActResponse.
                byte result = GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId, glSetMacorkeyInfo);
                Log.i("test", "thinkerSetMacrokeyInfo result : " + result);

                Intent intent = new Intent();
                // Result code 80 tells the calling screen that a macro key was written.
                GLFb1StateChoose.this.setResult(80, intent);
                GLFb1StateChoose.this.finish();
            }
        });
        // Clearing first keeps the list at exactly these three entries.
        mItems.clear();
        // Rename opens the input dialog filled in with the current slave name.
        mItems.add(new DialogItem(R.string.text_rechristen, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                super.onClick();
                initDialog(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
            }
        });
        mItems.add(new DialogItem(R.string.text_delete, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                super.onClick();
                deleteDialog();
            }
        });
        mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }
        });

        layoutFb1 = (LinearLayout)findViewById(R.id.item_fb1);
        layoutFb1.setVisibility(View.VISIBLE);
        LinearLayout layoutA = (LinearLayout) findViewById(R.id.item_fb1_button_a);
        LinearLayout layoutB = (LinearLayout) findViewById(R.id.item_fb1_button_b);
        LinearLayout layoutC = (LinearLayout) findViewById(R.id.item_fb1_button_c);

        // Shows one row per channel the slave type has: the _1 types show A only, the _2 types A
        // and B, the _3 types all three. For example FB1_NEUTRAL_2 shows A and B and hides C. Any
        // other type leaves the layout's own visibility.
        switch (GlobalVariable.mDeviceData.chooseStateFB1.mSlaveCommand.mSlaveType) {
            case FB1_1:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.GONE);
                layoutC.setVisibility(View.GONE);
                break;
            case FB1_2:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.GONE);
                break;
            case FB1_3:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                break;
            case FB1_NEUTRAL_1:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.GONE);
                layoutC.setVisibility(View.GONE);
                break;
            case FB1_NEUTRAL_2:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.GONE);
                break;
            case FB1_NEUTRAL_3:
                layoutA.setVisibility(View.VISIBLE);
                layoutB.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Every visit starts with all channels off, so the colouring below always highlights the
        // OFF labels first.
        isAOn = false;
        isBOn = false;
        isCOn = false;

        final TextView tvAON = (TextView)findViewById(R.id.tv_a_on);
        final TextView tvAOFF = (TextView)findViewById(R.id.tv_a_off);
        final TextView tvBON = (TextView)findViewById(R.id.tv_b_on);
        final TextView tvBOFF = (TextView)findViewById(R.id.tv_b_off);
        final TextView tvCON = (TextView)findViewById(R.id.tv_c_on);
        final TextView tvCOFF = (TextView)findViewById(R.id.tv_c_off);

        // Green marks the selected label of each pair and black the other; the click listeners
        // below keep this pairing.
        if (isAOn) {
            tvAON.setTextColor(getResources().getColor(R.color.green));
            tvAOFF.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvAON.setTextColor(getResources().getColor(R.color.black));
            tvAOFF.setTextColor(getResources().getColor(R.color.green));
        }
        if (isBOn) {
            tvBON.setTextColor(getResources().getColor(R.color.green));
            tvBOFF.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvBON.setTextColor(getResources().getColor(R.color.black));
            tvBOFF.setTextColor(getResources().getColor(R.color.green));
        }
        if (isCOn) {
            tvCON.setTextColor(getResources().getColor(R.color.green));
            tvCOFF.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvCON.setTextColor(getResources().getColor(R.color.black));
            tvCOFF.setTextColor(getResources().getColor(R.color.green));
        }

        // Each listener sets its channel flag and swaps the two colours, so the highlighted label
        // always matches the flag the right button will send.
        tvAON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAOn = true;
                tvAON.setTextColor(getResources().getColor(R.color.green));
                tvAOFF.setTextColor(getResources().getColor(R.color.black));
            }
        });

        tvAOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAOn = false;
                tvAOFF.setTextColor(getResources().getColor(R.color.green));
                tvAON.setTextColor(getResources().getColor(R.color.black));
            }
        });

        tvBON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBOn = true;
                tvBON.setTextColor(getResources().getColor(R.color.green));
                tvBOFF.setTextColor(getResources().getColor(R.color.black));
            }
        });

        tvBOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBOn = false;
                tvBOFF.setTextColor(getResources().getColor(R.color.green));
                tvBON.setTextColor(getResources().getColor(R.color.black));
            }
        });

        tvCON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCOn = true;
                tvCON.setTextColor(getResources().getColor(R.color.green));
                tvCOFF.setTextColor(getResources().getColor(R.color.black));
            }
        });

        tvCOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCOn = false;
                tvCOFF.setTextColor(getResources().getColor(R.color.green));
                tvCON.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 77 returns a chosen song index in "POS". The device values are 1-based, so index 0
        // is sent as song 1 and the seek bar progress is sent plus one as well. The song name is
        // shown only if the command returns 0.
        if (resultCode == 77) {
            int pos = data.getExtras().getInt("POS");
            songPos = pos;
            GlSoundlightAlarmInfo glSoundlightAlarmInfo = new GlSoundlightAlarmInfo(GlSoundlightSetType.SET_ALARM_VOICE, (byte) (seekBar.getProgress() + 1), (byte)(pos + 1));
            byte result = GlobalVariable.mSlaveHandle.thinkerSetSoundlightAlarm(GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId, glSoundlightAlarmInfo);
            if (result == 0) {
                TextView tvSong = (TextView) findViewById(R.id.item_item_sound_song);
                tvSong.setText(getResources().getStringArray(R.array.text_slave_sound_song)[songPos]);
            }
        } else if (resultCode == 78) {
            // A result without extras carries no choice, so nothing is sent.
            if(data.getExtras() == null){
                return;
            }
            // The default of -1 makes a missing "POS" match neither branch, so no command goes
            // out.
            int pos = data.getExtras().getInt("POS", -1);
            // POS 0 writes an all-on macro and POS 1 an all-off macro. The control type alone says
            // what to do, so fb1ControlInfo is all false and zero.
            if(pos == 0){
                MacroKeyWayDefine waySet = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;
                // Same 0..3 to A..D mapping as the right button, but keyed on clickPos; other
                // values keep MACRO_KEY_WAY_RESERVE.
                switch (clickPos) {
                    case 0:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_A;
                        break;
                    case 1:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_B;
                        break;
                    case 2:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_C;
                        break;
                    case 3:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_D;
                        break;
                }

                Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, false, false, (byte)0, (byte)0, (byte)0, (byte)0);
                MacrokeyConfigData macrokeyConfigInfo = new MacrokeyConfigData(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, MacrokeyControlFb1ActionType.CONTROL_BY_TYPE, fb1ControlInfo, (byte)0, MacrokeyCtrlSlAction.CLOSE_PLAY);
                GlSetMacorkeyInfo glSetMacorkeyInfo = new GlSetMacorkeyInfo((byte)1, waySet, GlMacrokeyControlType.CONTROL_ALL_ON, macrokeyConfigInfo);
                // The return code is not checked; the reply comes as a broadcast.
                GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(GlobalVariable.mDeviceData.mDeviceId, (byte)GlobalVariable.mDeviceData.mSlaveId, glSetMacorkeyInfo);

            }else if(pos == 1){
                MacroKeyWayDefine waySet = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;
                switch (clickPos) {
                    case 0:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_A;
                        break;
                    case 1:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_B;
                        break;
                    case 2:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_C;
                        break;
                    case 3:
                        waySet = MacroKeyWayDefine.MACRO_KEY_WAY_D;
                        break;
                }

                Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, false, false, (byte)0, (byte)0, (byte)0, (byte)0);
                MacrokeyConfigData macrokeyConfigInfo = new MacrokeyConfigData(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, MacrokeyControlFb1ActionType.CONTROL_BY_TYPE, fb1ControlInfo, (byte)0, MacrokeyCtrlSlAction.CLOSE_PLAY);
                GlSetMacorkeyInfo glSetMacorkeyInfo = new GlSetMacorkeyInfo((byte)1, waySet, GlMacrokeyControlType.CONTROL_ALL_OFF, macrokeyConfigInfo);
                GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(GlobalVariable.mDeviceData.mDeviceId, (byte)GlobalVariable.mDeviceData.mSlaveId, glSetMacorkeyInfo);

            }

        }
        // The base class still gets every result after the codes above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reply data is read from GlobalVariable, not from the intent's extras; only the action string
     * selects the branch.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("test", "recieve broadcast");
            if (action.equals("onThinkerSlaveActionResponse")) {
                // A successful delete closes the screen, since its slave no longer exists; a
                // failure only shows a toast and stays.
                if (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getAckState() == ThinkerSlaveActState.SLAVE_ACT_OK) {
                    Toast.makeText(GLFb1StateChoose.this, getResources().getString(R.string.text_deleting_ok), Toast.LENGTH_SHORT).show();
                    GLFb1StateChoose.this.finish();
                } else {
                    Toast.makeText(GLFb1StateChoose.this, getResources().getString(R.string.text_deleting_notok), Toast.LENGTH_SHORT).show();
                }

            } else if(action.equals("onThinkerChangeNameResponse")){
                // Any name-change reply is shown as success, and the screen closes.
                Toast.makeText(GLFb1StateChoose.this, getResources().getString(R.string.text_slave_changename_success), Toast.LENGTH_SHORT).show();
                GLFb1StateChoose.this.finish();
            } else if(action.equals("onControlFb1Response")){
                // Fetches this FB1's current state; each channel shows a_normal when its state is
                // 0 and a_open for any other value.
                GlSlaveFb1Des glSlaveFb1Des = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(GlobalVariable.mDeviceData.mDeviceId, (byte)GlobalVariable.mDeviceData.mSlaveId);
                if(glSlaveFb1Des.getSlaveFb1Info().getOneState() == 0){
                    imgA.setBackgroundResource(R.drawable.a_normal);
                }else{
                    imgA.setBackgroundResource(R.drawable.a_open);
                }
                if(glSlaveFb1Des.getSlaveFb1Info().getTwoState() == 0){
                    imgB.setBackgroundResource(R.drawable.a_normal);
                }else{
                    imgB.setBackgroundResource(R.drawable.a_open);
                }
                if(glSlaveFb1Des.getSlaveFb1Info().getThreeState() == 0){
                    imgC.setBackgroundResource(R.drawable.a_normal);
                }else{
                    imgC.setBackgroundResource(R.drawable.a_open);
                }
            } else if(action.equals("onThinkerMacrokeyActResponse")){
                // Shows a long toast for the macro key reply.
                Toast.makeText(GLFb1StateChoose.this, getResources().getString(R.string.text_sync_macropanel), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * The positive slot carries the Cancel label and only dismisses; the negative slot carries
     * Confirm and sends the delete.
     */
    private void deleteDialog() {
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.text_delete_this_device);
        customBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //send the delete command for the current slave
                byte result = GlobalVariable.mSlaveHandle.thinkerSlaveAction(GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId, ThinkerSlaveAct.SLAVE_ACT_DEL);
                // The return code is only logged; success or failure is reported by the
                // onThinkerSlaveActionResponse broadcast, which closes the screen on success.
                Log.i("test", "thinkerSlaveAction:SLAVE_ACT_DEL result : " + result);

                dialog.dismiss();
            }
        });
        dialogDelete = customBuilder.create(DialogType.Common);
        dialogDelete.show();
    }

    /**
     * Builds the rename dialog, filled in with deviceName. Confirm checks the text and, if it
     * passes, sends the new name; the broadcast reply closes the screen.
     */
    private void initDialog(final String deviceName) {
        // A final local builder is needed so the confirm listener can read the edit text through
        // it; it is separate from the customBuilder field used by deleteDialog.
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.text_please_input_scene_name);
        customBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    private CustomAlertDialog.Builder customBuilderCancel;

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        customBuilderCancel = new CustomAlertDialog.Builder(GLFb1StateChoose.this);
                        // The input dialog is hidden before checking, and the error dialog's
                        // button shows it again, so only one dialog is on screen at a time.
                        dialogInput.dismiss();
                        // Rejects null, empty, or more than 24 bytes in the platform charset. In
                        // UTF-8, eight three-byte characters (24 bytes) pass and nine (27 bytes)
                        // fail, while 24 ASCII letters pass.
                        if (customBuilder.getEditString() == null
                                || customBuilder.getEditString().equals("") || (customBuilder.getEditString().toString().getBytes().length > 24)) {
                            customBuilderCancel
                                    .setTitle(R.string.text_scene_no_empty);
                            customBuilderCancel.setPositiveButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            // Closing the error brings the input dialog back so
                                            // the user can try another name.
                                            dialogCancel.dismiss();
                                            dialogInput.show();
                                        }
                                    });
                            dialogCancel = customBuilderCancel.create(DialogType.Common);
                            dialogCancel.show();
                        } else {
                            // The name is sent with this slave's id; nothing is changed locally
                            // until the onThinkerChangeNameResponse broadcast arrives.
                            ThinkerSlaveNameInfo thinkerSlaveNameInfo = new ThinkerSlaveNameInfo((byte)GlobalVariable.mDeviceData.mSlaveId, customBuilder.getEditString().toString());
                            GlobalVariable.mSlaveHandle.thinkerChangeName(GlobalVariable.mDeviceData.mDeviceId, thinkerSlaveNameInfo);
                        }
                    }
                });

        dialogInput = customBuilder.create(DialogType.InputDialog);
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputManager =
                        (InputMethodManager) GLFb1StateChoose.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is requested once the dialog is on screen, because the edit field
                // cannot take focus earlier.
                inputManager.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The edit field starts with the current name, so confirming without changes sends the
        // same name again.
        customBuilder.setEditString(deviceName);
        dialogInput.show();
    }
}
