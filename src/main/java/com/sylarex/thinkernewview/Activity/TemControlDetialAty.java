/*
 * Shows and controls the air-conditioner panel of the current slave device, and offers rename and
 * delete from the title bar. refreshView reads the panel state from GlobalVariable.mSlaveHandle
 * into stateInfo. Each tap changes that object in place and sends it back whole through
 * thinkerAcPanelCtrl. The screen is redrawn only when the onThinkerAcPanelResponse broadcast
 * triggers another refreshView. Rename and delete also go through the slave handle, and their
 * results arrive as broadcasts that are checked against this host and slave before the screen
 * closes. The receiver is registered in onCreate before initView and unregistered in onDestroy.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.customdialog.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.ThinkerSlaveAct;
import com.gl.ThinkerSlaveActState;
import com.gl.ThinkerSlaveNameInfo;

import java.util.ArrayList;

/**
 * 空调控制界面
 */

public class TemControlDetialAty extends Activity
    implements View.OnClickListener, ViewBar.RightListener {
  private ViewBar viewBar;
  private TextView textOnline, toomTem, power, ctrTem;
  private ImageView modeIcon, speedIcon;
  /**
   * State object that taps edit and send back; each refreshView replaces it.
   */
  private AcPanelStateInfo stateInfo;
  private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Any panel response is shown as success, and the state is read again from the handle
      // instead of from the intent.
      if (action.equals("onThinkerAcPanelResponse")) {
        ToastUtils.show(context, R.string.text_control_success);
        refreshView();
      } else if (action.equals("onThinkerSlaveActionResponse")
          && GlobalVariable.mDeviceHost.getDevId() ==
          GlobalVariable.mDeviceData.responseDeviceId
          && GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getSlaveId() ==
          GlobalVariable.mDeviceData.mSlaveId) {
        // Reached only for a reply about this host and this slave. An OK ack shows the deleted
        // message and closes the screen, and any other ack shows the failure message and keeps it
        // open.
        if (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo
            .getAckState() == ThinkerSlaveActState.SLAVE_ACT_OK) {
          ToastUtils.show(context,
              getResources().getString(R.string.text_deleting_ok));
          finish();
        } else {
          ToastUtils.show(context,
              getResources().getString(R.string.text_deleting_notok));
        }
      } else if (action.equals("onThinkerChangeNameResponse")
          && GlobalVariable.mDeviceHost.getDevId() ==
          GlobalVariable.mDeviceData.responseDeviceId
          && GlobalVariable.mDeviceData.thinkerSlaveNameInfo.getSlaveId() == GlobalVariable.mDeviceData.mSlaveId) {
        // A rename reply for this host and slave closes the screen, so the title is not updated
        // here.
        ToastUtils.show(context,
            getResources().getString(R.string.text_slave_changename_success));
        finish();

      }
    }

  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tem_ctr_detial_layout);
    IntentFilter filter = new IntentFilter();
    filter.addAction("onThinkerAcPanelResponse");
    filter.addAction("onThinkerSlaveActionResponse");
    filter.addAction("onThinkerChangeNameResponse");
    registerReceiver(mBroadcastReceiver, filter);
    initView();
  }

  private void initView() {
    viewBar = (ViewBar) findViewById(R.id.viewbar);
    textOnline = (TextView) findViewById(R.id.item_io_online);
    toomTem = (TextView) findViewById(R.id.text_tem);
    power = (TextView) findViewById(R.id.text_power);
    ctrTem = (TextView) findViewById(R.id.ctr_tem);
    modeIcon = (ImageView) findViewById(R.id.icon_mode);
    speedIcon = (ImageView) findViewById(R.id.icon_speed);
    // Shows the title-bar image whose click, through rightClick, opens the rename/delete dialog.
    viewBar.setrightImgIsvisible(true);
    // stateInfo is first loaded by refreshView here. With no current slave it stays unset, and the
    // click handlers then do nothing.
    if (GlobalVariable.mDeviceData.mCurrentSlave != null) {
      viewBar.settilteText(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
      if (GlobalVariable.mDeviceData.mCurrentSlave.mSlaveOnline) {
        textOnline.setText(R.string.connstus_connected);
      } else {
        textOnline.setText(R.string.connstus_disconnect);
      }
      refreshView();
    }
    // These listeners are set even without a current slave; taps then reach onClick with no state.
    findViewById(R.id.rl_switch).setOnClickListener(this);
    findViewById(R.id.rl_model).setOnClickListener(this);
    findViewById(R.id.rl_speed).setOnClickListener(this);
    findViewById(R.id.rl_tem_up).setOnClickListener(this);
    findViewById(R.id.rl_tem_down).setOnClickListener(this);
    viewBar.setRightClick(this);
    initDialog();
  }

  private void initDialog() {
    // Cleared first so a repeat call does not add the three items twice.
    mItems.clear();
    mItems.add(new DialogItem(R.string.text_rechristen, R.layout.custom_dialog_flat_top_normal) {
      @Override
      public void onClick() {
        super.onClick();
        // Reads the current slave's name at click time to prefill the input.
        initDialog(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
      }
    });
    mItems.add(new DialogItem(R.string.text_delete, R.layout.custom_dialog_flat_bottom_normal) {
      @Override
      public void onClick() {
        super.onClick();
        // Deletion goes ahead only over a local link; any other link state gets a notice dialog
        // whose only button just closes it.
        DevConnectState state = GlobalVariable.mDeviceHost.getDevLinkState();
        if (state != DevConnectState.DEV_CONNECT_LOCAL) {
          deleteDialog(R.string.text_no_del_salave, false);
        } else {
          deleteDialog(R.string.text_delete_this_device, true);
        }
      }
    });
    // The cancel item has no onClick override.
    mItems
        .add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));

  }

  /** 刷新view显示 */
  private void refreshView() {
    // Needs mCurrentSlave to be set, because its id selects the panel to read.
    stateInfo = GlobalVariable.mSlaveHandle.thinkerGetAcPanelState(
        GlobalVariable.mDeviceData.mDeviceId,
        GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId);
    if (stateInfo.mPower) {
      power.setText(R.string.text_open);
      modeIcon.setVisibility(View.VISIBLE);
      speedIcon.setVisibility(View.VISIBLE);
      // For example, a setpoint of 26 shows as 26 followed by the unit string; the int cast drops
      // any fractional part.
      ctrTem.setText((int) stateInfo.mTemperature + getResources().getString(R.string.temperature));
      // AC模式（0：cool,1：heat）
      if (stateInfo.mMode == 0) {
        modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_cold);
      } else {
        modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_heat);
      }
      // 风速（1：low, 2：middle, 3：high）
      switch (stateInfo.mSpeed) {
        case 1:
          speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
          break;
        case 2:
          speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
          break;
        case 3:
          speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
          break;
        // An unknown speed leaves the icon as it was.
        default:break;
      }
    } else {
      // When off, the mode and speed icons are hidden and the setpoint text is cleared.
      power.setText(R.string.text_close);
      modeIcon.setVisibility(View.GONE);
      speedIcon.setVisibility(View.GONE);
      ctrTem.setText("");
    }
    // The room temperature is shown whether the panel is on or off.
    toomTem.setText((int) stateInfo.mRoomTemperature + getResources().getString(R.string.temperature));
  }

  @Override
  public void onClick(View v) {
    if (stateInfo == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.rl_switch:
        // The new power state is only sent by the shared call below; the label changes after the
        // response.
        stateInfo.mPower = !stateInfo.mPower;
        break;
      case R.id.rl_model:
        // Mode alternates, and any value other than 0 becomes 0.
        if (stateInfo.mMode == 0) {
          stateInfo.mMode = 1;
        } else {
          stateInfo.mMode = 0;
        }
        break;
      case R.id.rl_speed:
        // Speed cycles 1 to 2, 2 to 3 and 3 to 1, and each case sends its own control call and
        // returns. Any other speed value leaves the state unchanged and falls through to the
        // shared send below.
        switch (stateInfo.mSpeed) {
          case 1:
            stateInfo.mSpeed = 2;
            GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mDeviceData.mDeviceId,
                GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, stateInfo);
            return;
          case 2:
            stateInfo.mSpeed = 3;
            GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mDeviceData.mDeviceId,
                GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, stateInfo);
            return;
          case 3:
            stateInfo.mSpeed = 1;
            GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mDeviceData.mDeviceId,
                GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, stateInfo);
            return;
        }
        break;
      case R.id.rl_tem_up:
        // Keeps the setpoint within 16 to 30. At 29 an up tap sets 30 and sends it, while at 30 it
        // returns without sending.
        if (stateInfo.mTemperature < 30)
          stateInfo.mTemperature++;
        else
          return;
        break;
      case R.id.rl_tem_down:
        // At 16 a down tap returns without sending anything.
        if (stateInfo.mTemperature > 16)
          stateInfo.mTemperature--;
        else
          return;
        break;
      default:break;
    }
    // Shared send for power, mode, temperature and an unmatched speed. The whole state object is
    // sent.
    GlobalVariable.mSlaveHandle.thinkerAcPanelCtrl(GlobalVariable.mDeviceData.mDeviceId,
        GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, stateInfo);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(mBroadcastReceiver);
  }

  @Override
  public void rightClick() {
    // Opens the action list built by initDialog().
    Tools.createCustomDialog(TemControlDetialAty.this, mItems, R.style.CustomDialogNewT);
  }


  /**
   * Input dialog for a new slave name, prefilled with the given name.
   */
  private void initDialog(String name) {
    final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
    customBuilder.setTitle(R.string.text_input_new_name);
    customBuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
      }
    });

    // The confirming action is set in the negative-button slot, labelled confirm. The positive
    // slot is labelled cancel and only dismisses the dialog.
    customBuilder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String name = customBuilder.getEditString();
        // An empty name shows a notice, and the dialog is still dismissed below.
        if (TextUtils.isEmpty(name)) {
          ToastUtils.show(TemControlDetialAty.this, R.string.text_scene_no_empty);
        } else {
          // A name longer than 24 by ByteUtil.Stringlength shows a notice and returns before
          // dismiss, so the dialog stays open for editing.
          if (ByteUtil.Stringlength(customBuilder.getEditString())
              > 24) {
            ToastUtils.show(TemControlDetialAty.this, R.string.text_number_limit);
            return;
          } else {
            // The slave id is cast to a byte for the request, and the result arrives as
            // onThinkerChangeNameResponse.
            ThinkerSlaveNameInfo thinkerSlaveNameInfo =
                new ThinkerSlaveNameInfo((byte) GlobalVariable.mDeviceData.mSlaveId,
                    name);
            GlobalVariable.mSlaveHandle.thinkerChangeName(GlobalVariable.mDeviceData.mDeviceId,
                thinkerSlaveNameInfo);
          }
        }
        dialog.dismiss();
      }
    });
    CustomAlertDialog dialogInput = customBuilder.create(DialogType.InputDialog);
    dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager)
            getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested once the dialog is showing, so the edit field is attached.
        imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
      }
    });
    // The prefill is set after create and before show.
    customBuilder.setEditString(name);
    dialogInput.show();
  }

  /**
   * With idDelete true, confirm sends the delete and a cancel button is added. With false, the
   * single confirm button only closes the notice.
   */
  private void deleteDialog(int tip, final boolean idDelete) {
    final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
    customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
    customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        if (idDelete) {
          GlobalVariable.mSlaveHandle.thinkerSlaveAction(GlobalVariable.mDeviceData.mDeviceId,
              (byte) GlobalVariable.mDeviceData.mSlaveId, ThinkerSlaveAct.SLAVE_ACT_DEL);
          // 更新主机列表
          Intent intent = new Intent();
          // The host-list update broadcast is sent right after the delete request, without waiting
          // for its ack.
          intent.setAction("UpDataHost");
          sendBroadcast(intent);
        }
        dialog.dismiss();
      }
    });
    // The cancel button exists only when a real delete is on offer.
    if (idDelete) {
      customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
    }
    CustomAlertDialog dialogDelete = customBuilder.create(DialogType.Common);
    dialogDelete.show();
  }
}
