/*
 * Shows a device's discover and bind switches and the users bound to it, and lets the current user
 * unbind any other user. onCreate registers a receiver for three broadcast actions, sends a
 * SET_RESERVE request and asks for the user list; the replies arrive as broadcasts whose data is
 * read from GlobalVariable.deviceData. Each switch click sends the opposite of the state cached in
 * GlobalVariable.mDeviceHost, and the receiver writes the reported state back into that cache and
 * onto the button image, so a click only flips correctly once an earlier reply has updated the
 * cache. When the main activity is not open or the service is null, the app relaunches itself and
 * kills its own process.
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
import android.widget.Button;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.AdminAction;
import com.gl.AdminActionInfo;
import com.gl.DiscoverBindInfo;
import com.gl.OnOffState;
import com.gl.SetDiscoverBindAction;
import com.gl.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionManagerAty extends Activity {
    /**
     * Its background image shows the bind state last reported by the device.
     */
    private Button allowBind;
    private Button discover;

    private CommonAdapter<UserInfo> mAdapter;
    /**
     * Backing list shared with mAdapter; it is refilled from deviceData.userlist and shrunk by one
     * row on each successful unbind.
     */
    private List<UserInfo> mUserInfo = new ArrayList<UserInfo>();

    /**
     * Index of the row picked for unbinding, set when the dialog is confirmed and read when
     * onAdminActionResponse reports USERCMD_STATE_OK.
     */
    private int currentPosition;
    /**
     * The last switch request sent; each click replaces it before sending.
     */
    private DiscoverBindInfo actionInfo;
    private ListView listview;
    private ViewBar topbar;

    private String TAG = "PermissionManagerAty";
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registers in its main branch.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.permission_manager_aty);

        // The screen needs the running service and device handles from GlobalVariable; without
        // them it takes the restart branch below.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            IntentFilter filter = new IntentFilter();
            // These are exactly the three actions mBroadcastReceiver handles.
            filter.addAction("onGetDevUserlistResponse");
            filter.addAction("onDiscoverBindSwitchAction");
            filter.addAction("onAdminActionResponse");
            registerReceiver(mBroadcastReceiver, filter);

            allowBind = (Button) this.findViewById(R.id.allow_bind);
            discover = (Button) this.findViewById(R.id.discover);

            // The receiver's SET_RESERVE branch applies both reported states without a toast, so
            // this reply sets the buttons' first look and the cached flags.
            actionInfo = new DiscoverBindInfo(GlobalVariable.mDeviceHost.getDevId(),
                    SetDiscoverBindAction.SET_RESERVE,
                    OnOffState.STATE_OFF,
                    OnOffState.STATE_OFF);

            GlobalVariable.mDeviceHandle.discoverBindSwitchAction(actionInfo);
            Log.e(TAG, "name:" + GlobalVariable.mDeviceHost.mDevName + " id:" + GlobalVariable.mDeviceHost.mDevId
                    + " type:" + GlobalVariable.mDeviceHost.getDevType());

            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.settilteText(GlobalVariable.mSmartService.mApi.getCurUsername());
            allowBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends OFF when the cached bind flag is open and ON otherwise, with both
                    // state fields set to the same value; the cache only changes when the reply
                    // comes back.
                    if (GlobalVariable.mDeviceHost.getDevIsBindOpen()) {
                        actionInfo = new DiscoverBindInfo(GlobalVariable.mDeviceHost.getDevId(),
                                SetDiscoverBindAction.SET_BIND_ACTION,
                                OnOffState.STATE_OFF,
                                OnOffState.STATE_OFF);
                    } else {
                        actionInfo = new DiscoverBindInfo(GlobalVariable.mDeviceHost.getDevId(),
                                SetDiscoverBindAction.SET_BIND_ACTION,
                                OnOffState.STATE_ON,
                                OnOffState.STATE_ON);
                    }

                    GlobalVariable.mDeviceHandle.discoverBindSwitchAction(actionInfo);
                }
            });

            discover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same toggle as the bind button, driven by the cached discover flag and sent
                    // as SET_DISCOVER_ACTION.
                    if (GlobalVariable.mDeviceHost.getDevIsDiscoverOpen()) {
                        actionInfo = new DiscoverBindInfo(GlobalVariable.mDeviceHost.getDevId(),
                                SetDiscoverBindAction.SET_DISCOVER_ACTION,
                                OnOffState.STATE_OFF,
                                OnOffState.STATE_OFF);

                    } else {
                        actionInfo = new DiscoverBindInfo(GlobalVariable.mDeviceHost.getDevId(),
                                SetDiscoverBindAction.SET_DISCOVER_ACTION,
                                OnOffState.STATE_ON,
                                OnOffState.STATE_ON);
                    }
                    GlobalVariable.mDeviceHandle.discoverBindSwitchAction(actionInfo);
                }
            });
            // The reply comes back as onGetDevUserlistResponse and fills mUserInfo.
            GlobalVariable.mDeviceHandle.getDevUserlist(GlobalVariable.mDeviceHost.getDevId());
            listview = (ListView) this.findViewById(R.id.listview);
            // Each row is built from an item_scene_listview layout over the shared mUserInfo list.
            mAdapter = new CommonAdapter<UserInfo>(this, mUserInfo,
                    R.layout.item_scene_listview) {
                // Set and read only inside convert, for the row being bound at that moment.
                private Button button;

                @Override
                public void convert(ViewHolder helper, final UserInfo item, final int position) {
                    String userName;
                    // The signed-in user's own row gets the super-user label and manager icon with
                    // the liner view hidden; every other row gets the unbind label and the normal
                    // icon.
                    if (item.getUsername().equals(GlobalVariable.mSmartService.mApi.getCurUsername())) {
                        userName = getResources().getString(R.string.text_super_user);
                        helper.getView(R.id.icon).setBackgroundResource(R.drawable.manager2x);
                        helper.getView(R.id.liner).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.liner).setVisibility(View.VISIBLE);
                        userName = getResources().getString(R.string.text_unbind);
                        helper.getView(R.id.icon).setBackgroundResource(R.drawable.normal_user2x);
                    }
                    helper.setText(R.id.name, item.getUsername());

                    button = (Button) helper.getView(R.id.btn);
                    button.setText(userName);

                    // The listener captures this row's item and position; for the signed-in user's
                    // own row a click does nothing.
                    helper.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {

                        private AdminActionInfo actInfo;

                        @Override
                        public void onClick(View v) {
                            if (!item.getUsername().equals(GlobalVariable.mSmartService.mApi.getCurUsername())) {
                                CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
                                        PermissionManagerAty.this);
                                customBuilder
                                        .setTitle(getResources().getString(R.string.text_tip))
                                        .setMessage(getResources().getString(R.string.text_delete_desc));

                                customBuilder.setPositiveButton(
                                        getResources().getString(R.string.text_yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The dialog is closed before the request goes out;
                                                // the result shows up later as
                                                // onAdminActionResponse.
                                                dialog.cancel();
                                                // On USERCMD_STATE_OK the row is removed by this
                                                // index, not by user name.
                                                currentPosition = position;
                                                // Asks the device to unbind this row's user name
                                                // from the current device id.
                                                AdminActionInfo info = new AdminActionInfo(
                                                        AdminAction.UNBIND_USER,
                                                        item.getUsername(),
                                                        GlobalVariable.mDeviceHost.getDevId(),
                                                        (byte) 0);
                                                actInfo = info;
                                                GlobalVariable.mDeviceHandle.adminAction(actInfo);
                                            }
                                        });

                                // Declining only closes the dialog and sends nothing.
                                customBuilder.setNegativeButton(
                                        getResources().getString(R.string.text_no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });

                                customBuilder.create(DialogType.Common).show();
                            }
                        }
                    });
                }
            };
            listview.setAdapter(mAdapter);
        } else {
            // Starts the launcher activity in a new task, then finishes this screen and ends the
            // process, so the app comes back in a fresh process instead of showing this screen
            // without its service.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Runs on the main thread for each registered broadcast; it reads the reply data from
     * GlobalVariable.deviceData rather than from the intent's extras.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A user list is taken only when deviceData.devId equals the shown device's id, so a
            // list for another device leaves the rows as they were.
            if (action.endsWith("onGetDevUserlistResponse") && GlobalVariable.mDeviceHost.getDevId() == GlobalVariable.deviceData.devId) {
                // Clears first so a repeated reply replaces the rows instead of appending to them.
                mUserInfo.clear();
                Log.e(TAG, " SIZE:" + GlobalVariable.deviceData.userlist.size());
                for (int i = 0; i < GlobalVariable.deviceData.userlist.size(); i++) {
                    mUserInfo.add(GlobalVariable.deviceData.userlist.get(i));
                }
                mAdapter.notifyDataSetChanged();
            }
            else if (action.equals("onDiscoverBindSwitchAction")) {
                Log.e("PermissionManagerAty", GlobalVariable.deviceData.actionInfo.getAction() + " state:"
                        + GlobalVariable.deviceData.actionInfo.getBindState());

                // The reply's action tells which switch changed; the cached flag and the button
                // image are updated together.
                switch (GlobalVariable.deviceData.actionInfo.getAction()) {
                    // Both the cached discover flag and the button image follow the reported
                    // state; the success toast shows for any state.
                    case SET_DISCOVER_ACTION:
                        switch (GlobalVariable.deviceData.actionInfo.getDiscoverState()) {
                            case STATE_ON:
                                GlobalVariable.mDeviceHost.mDevIsDiscoverOpen = true;
                                discover.setBackgroundResource(R.drawable.scene_switchbutton_on);
                                break;
                            case STATE_OFF:
                                GlobalVariable.mDeviceHost.mDevIsDiscoverOpen = false;
                                discover.setBackgroundResource(R.drawable.scene_switchbutton_off);
                                break;
                            default:
                                break;
                        }
                        ToastUtils.show(PermissionManagerAty.this, R.string.text_setting_success);
                        break;
                    // Mirrors the discover branch for the bind flag and the allowBind image.
                    case SET_BIND_ACTION:

                        switch (GlobalVariable.deviceData.actionInfo.getBindState()) {
                            case STATE_ON:
                                allowBind.setBackgroundResource(R.drawable.scene_switchbutton_on);
                                GlobalVariable.mDeviceHost.mDevIsBindOpen = true;
                                break;
                            case STATE_OFF:
                                GlobalVariable.mDeviceHost.mDevIsBindOpen = false;
                                allowBind.setBackgroundResource(R.drawable.scene_switchbutton_off);
                                break;
                            default:
                                break;
                        }
                        ToastUtils.show(PermissionManagerAty.this, R.string.text_setting_success);
                        break;
                    // The device refused the change; nothing cached or shown is altered apart from
                    // the failure toast.
                    case SET_NOT_ADMIN:
                        Log.e("PermissionManagerAty", "SET_NOT_ADMIN state:" + GlobalVariable.deviceData.actionInfo.getBindState());
                        ToastUtils.show(PermissionManagerAty.this, R.string.text_setting_fail);
                        break;
                    // Reply to the request sent in onCreate: both states are applied and no toast
                    // is shown.
                    case SET_RESERVE:
                        switch (GlobalVariable.deviceData.actionInfo.getDiscoverState()) {
                            case STATE_ON:
                                GlobalVariable.mDeviceHost.mDevIsDiscoverOpen = true;
                                discover.setBackgroundResource(R.drawable.scene_switchbutton_on);
                                break;
                            case STATE_OFF:
                                GlobalVariable.mDeviceHost.mDevIsDiscoverOpen = false;
                                discover.setBackgroundResource(R.drawable.scene_switchbutton_off);
                                break;
                            default:
                                break;
                        }

                        switch (GlobalVariable.deviceData.actionInfo.getBindState()) {
                            case STATE_ON:
                                allowBind.setBackgroundResource(R.drawable.scene_switchbutton_on);
                                GlobalVariable.mDeviceHost.mDevIsBindOpen = true;
                                break;
                            case STATE_OFF:
                                allowBind.setBackgroundResource(R.drawable.scene_switchbutton_off);
                                GlobalVariable.mDeviceHost.mDevIsBindOpen = false;
                                break;
                            default:
                                break;
                        }
                        break;
                }
            } else if (action.equals("onAdminActionResponse")) {
                // The unbind result is read from deviceData.userOperateCommonState; any state
                // other than OK or ERR is ignored.
                switch (GlobalVariable.deviceData.userOperateCommonState) {
                    case USERCMD_STATE_ERR:
                        ToastUtils.show(PermissionManagerAty.this, R.string.text_unbind_fail);
                        break;
                    case USERCMD_STATE_OK:
                        ToastUtils.show(PermissionManagerAty.this, R.string.text_unbind_success);
                        // Drops the row chosen in the last confirmed dialog; for example
                        // confirming row 2 removes mUserInfo index 2 and the rows below move up.
                        mUserInfo.remove(currentPosition);
                        mAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }
        }
    };

}
