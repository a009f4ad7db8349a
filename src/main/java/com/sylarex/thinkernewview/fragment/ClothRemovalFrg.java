/*
 * Shows the current device's physical one-key alarm entries in a pull-to-refresh list and lets the
 * user add, rename or delete them. onResume and pull-to-refresh ask GlobalVariable.mSecurityHandle
 * for the list. The answer comes back as a broadcast, and the receiver copies
 * GlobalVariable.mSecurityData.physicsKeyList into mDatas, the list the adapter draws from.
 * Tapping a row records its index in operateItemPosition and opens a rename/delete menu that acts
 * on that index. Each command's result arrives as a second broadcast, and a success there asks for
 * the list again. The receiver is registered in onCreateView and released in onDestroy, so both
 * broadcasts are handled only while the fragment exists.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.sylarex.thinkernewview.Activity.AddPhysicalSecurity;
import com.sylarex.thinkernewview.Activity.SceneSlabAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.gl.DevConnectState;
import com.gl.PhysicsOnekeyAlarmInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ClothRemovalFrg extends Fragment implements View.OnClickListener {

    /**
     * The spinner is stopped either by the list response or by the delayed runnable, whichever
     * comes first.
     */
    private PullToRefreshScrollView listrefresh;
    private RelativeLayout add;
    View view;
    private ListView mListview;
    /**
     * The adapter holds this exact list object, so it is always cleared and refilled in place and
     * never replaced.
     */
    private List<PhysicsOnekeyAlarmInfo> mDatas = new ArrayList<PhysicsOnekeyAlarmInfo>();
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    /**
     * The rename input dialog is kept in a field so the error dialogs can dismiss themselves and
     * reopen it.
     */
    private CustomAlertDialog dialogInput;
    private CustomAlertDialog dialogCancel;
    private String inputName;
    private CustomAlertDialog.Builder customBuilderCancel;
    /**
     * The row menu (rename, delete, cancel) is built once by setItems and shown whenever a row is
     * tapped.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    /**
     * The create menu (arm, disarm, macro panel, cancel) is built by setCreateItems and opened
     * from the list footer.
     */
    private ArrayList<DialogItem> mCreateItems = new ArrayList<DialogItem>();
    CommonAdapter<PhysicsOnekeyAlarmInfo> mAdapter;
    /**
     * Holds the index of the last tapped row, which the rename and delete handlers read later from
     * their dialog callbacks.
     */
    int operateItemPosition = 0;
    private Handler mHandler = new Handler();
    private boolean isRefreshing = false;

    /**
     * Handles two device responses: a fresh alarm list, and the acknowledgment of an add, rename
     * or delete command.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Elements are copied one by one into mDatas, so the adapter keeps its reference while
            // showing the global list's current contents.
            if (action.equals("onPhysicsOnekeyAlarmListGetResponse")) {
                mDatas.clear();
                for (int i = 0; i < GlobalVariable.mSecurityData.physicsKeyList
                        .size(); i++) {
                    PhysicsOnekeyAlarmInfo ele = GlobalVariable.mSecurityData.physicsKeyList.get(i);
                    mDatas.add(ele);
                }
                // Removes the pending three-second fallback so it cannot stop a later refresh
                // early.
                ClothRemovalFrg.this.mHandler.removeCallbacks(runnable);
                listrefresh.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            } else if (action.equals("onPhysicsOnekeyAlarmKeyActResponse")) {
                //状态应答
                switch (GlobalVariable.mSecurityData.physicsOnekeyAlarmActionAck.getActionState()) {
                    case ACTION_STATE_OK:
                        Toast.makeText(getActivity(), R.string.text_operate_success, Toast.LENGTH_SHORT).show();
                        GlobalVariable.mSecurityHandle.physicsOnekeyAlarmListGet(GlobalVariable.mSecurityData.mDevInfo
                                .getDevId());
                        break;
                    case ACTION_STATE_BUSY:
                        Toast.makeText(getActivity(), R.string.text_control_busy, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_ERR:
                        Toast.makeText(getActivity(), R.string.text_control_err, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_FULL:
                        Toast.makeText(getActivity(), R.string.text_study_code_fill, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_TIMEOUT:
                        Toast.makeText(getActivity(), R.string.text_net_out_time, Toast.LENGTH_SHORT).show();
                        break;
                    case ACTION_STATE_EXIST:
                        Toast.makeText(getActivity(), R.string.text_defend_exist, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in onCreateView; the receiver is not released earlier,
        // for example in onPause.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        view = inflater.inflate(
                R.layout.one_listview_common, null);
        // The filter accepts only the two custom action strings that the receiver checks.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPhysicsOnekeyAlarmListGetResponse");
        filter.addAction("onPhysicsOnekeyAlarmKeyActResponse");

        getActivity().registerReceiver(mBroadcastReceiver, filter);
        // The footer's inner add button (through onClick) and the footer layout itself both open
        // the same create menu.
        add = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.common_listview_add_btn, null);

        add.findViewById(R.id.add).setOnClickListener(this);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Tools.createCustomDialog(getActivity(), mCreateItems, R.style.CustomDialogNewT);
            }
        });
        // Starts with an empty list each time the view is created; rows appear only after a list
        // response arrives.
        mDatas.clear();
        listrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_Securitydev);
        mListview = (ListView) view.findViewById(R.id.Security_list);
        mListview.setDivider(null);
        // The footer is added before setAdapter is called, which older Android versions require
        // for header and footer views.
        mListview.addFooterView(add);
        listrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                isRefreshing = true;
                // With a zero delay the request runs on the next pass of the main loop instead of
                // inside the refresh callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Without a selected device no request is sent, and only the fallback
                        // below ends the spinner.
                        if (GlobalVariable.mSecurityData.mDevInfo != null) {
                            GlobalVariable.mSecurityHandle.physicsOnekeyAlarmListGet(GlobalVariable.mSecurityData.
                                    mDevInfo.getDevId());
                        }
                        // Stops the spinner after three seconds if no list response has cancelled
                        // this runnable first.
                        mHandler.postDelayed(runnable, 3000);
                    }
                }, 0);
            }
        });

        mAdapter = new CommonAdapter<PhysicsOnekeyAlarmInfo>(getActivity(), mDatas, R.layout.item_security_listview) {
            // This is a field of the adapter, not a local, so it keeps its value from one convert
            // call to the next.
            private String keyName;

            @Override
            public void convert(com.sylarex.thinkernewview.custom.ViewHolder helper, PhysicsOnekeyAlarmInfo item, int position) {
                helper.setImageResource(R.id.icon, R.drawable.security_icon_security);
                helper.getView(R.id.btn).setVisibility(View.GONE);
                helper.getView(R.id.name).setVisibility(View.VISIBLE);
                String armOrDisarm = "";
                String onOffStr = null;
                helper.getView(R.id.seconde_name).setVisibility(View.VISIBLE);
                // Panel entries show the name with an arm/disarm suffix plus the key letter;
                // signal-study entries show the name plus an arm/disarm line.
                switch (item.getSignalStudyOrPanelFlag()) {
                    case PHYSICS_ONEKEY_PANEL:
                        switch (item.getPhysicsOnekeyType()) {
                            case ONEKEY_ALARM_TYPE_THIRD_ALARM_OFF:
                                onOffStr = getResources().getString(R.string.text_clear_defend);
                                break;
                            case ONEKEY_ALARM_TYPE_THIRD_ALARM_ON:
                                onOffStr = getResources().getString(R.string.text_set_defend);
                                break;
                            default:
                                break;
                        }
                        // Key codes 1 to 4 map to the A, B, C and D key strings.
                        switch (item.getPhysicsOnekeyPanelKeyCode()) {
                            case 1:
                                keyName = getResources().getString(R.string.text_a_key_click);
                                break;
                            case 2:
                                keyName = getResources().getString(R.string.text_b_key_click);
                                break;
                            case 3:
                                keyName = getResources().getString(R.string.text_c_key_click);
                                break;
                            case 4:
                                keyName = getResources().getString(R.string.text_d_key_click);
                                break;
                            default:
                                break;
                        }
                        // For example, a panel entry named "Gate" with type
                        // ONEKEY_ALARM_TYPE_THIRD_ALARM_ON shows "Gate-" plus the set-defend
                        // string.
                        helper.setText(R.id.name, item.getPhysicsOnekeyName() + "-" + onOffStr);
                        helper.setText(R.id.seconde_name, keyName);
                        break;
                    // Signal-study entries use separate arm/disarm strings, and the text is empty
                    // when the type is neither value.
                    case PHYSICS_SIGNAL_STUDY:
                        switch (item.getPhysicsOnekeyType()) {
                            case ONEKEY_ALARM_TYPE_THIRD_ALARM_OFF:
                                armOrDisarm = getResources().getString(R.string.text_physical_disarm);
                                break;
                            case ONEKEY_ALARM_TYPE_THIRD_ALARM_ON:
                                armOrDisarm = getResources().getString(R.string.text_physical_arm);
                                break;
                            default:
                                break;
                        }
                        helper.setText(R.id.seconde_name, armOrDisarm);
                        helper.setText(R.id.name, item.getPhysicsOnekeyName());
                        break;
                    default:
                        break;
                }

            }
        };
        mListview.setAdapter(mAdapter);
        // Both menus are filled before any click listener can show them.
        setItems();
        setCreateItems();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (isRefreshing == true) {
                    isRefreshing = false;
                }
                // The tapped position is stored only when the old index is no greater than the
                // current list size.
                if (operateItemPosition <= mDatas.size()) {
                    operateItemPosition = position;
                    Tools.createCustomDialog(getActivity(), mItems, R.style.CustomDialogNewT);
                }
            }
        });
        return view;
    }

    /**
     * The fallback that ends the pull-to-refresh animation. It is posted by the refresh listener
     * and removed by the list response.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            listrefresh.onRefreshComplete();
        }
    };

    /**
     * Shown only from the arm item of the create menu, when the device link is remote or not yet
     * established.
     */
    private void showdialog() {
        customBuilder = new CustomAlertDialog.Builder(
                getActivity());
        customBuilder.setTitle(getActivity().getResources().getString(R.string.warm_prompt))
                .setMessage(getActivity().getResources().getString(R.string.text_cannot_signal));
        customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Each item's onClick does its work first and then calls super.onClick, which DialogItem
     * provides for the dialog's own handling.
     */
    public void setCreateItems() {
        mCreateItems.clear();
        mCreateItems.add(new DialogItem(R.string.text_physics_arm_btn, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // Only the arm item checks the link state; the disarm and macro panel items start
                // their activities whatever the link state.
                if (GlobalVariable.mSecurityData.mDevInfo.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE
                        || GlobalVariable.mSecurityData.mDevInfo.getDevLinkState() ==
                        DevConnectState.DEV_CONNECT_NOT_YET) {
                    showdialog();
                } else {
                    Intent intent = new Intent();
                    // AddPhysicalSecurity receives IS_PHYSICS as 1 for arm and 2 for disarm.
                    intent.putExtra("IS_PHYSICS", 1);
                    intent.setClass(getActivity(), AddPhysicalSecurity.class);
                    startActivity(intent);
                }
                super.onClick();
            }
        });
        mCreateItems.add(new DialogItem(R.string.text_physics_disarm_btn, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.putExtra("IS_PHYSICS", 2);
                intent.setClass(getActivity(), AddPhysicalSecurity.class);
                startActivity(intent);
                super.onClick();
            }
        });
        mCreateItems.add(new DialogItem(R.string.text_macro_panel, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                // Opens the macro panel screen directly, with no extras.
                startActivity(new Intent(getActivity(), SceneSlabAty.class));
                super.onClick();
            }
        });
        mCreateItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }
        });
    }

    /**
     * The rename and delete items act on mDatas at operateItemPosition, so that index must still
     * be valid when a handler runs.
     */
    public void setItems() {
        mItems.clear();
        mItems.add(new DialogItem(R.string.text_rename, R.layout.custom_dialog_flat_top_normal_no_linear) {
            @Override
            public void onClick() {
                showRenameDialog();
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.text_delete, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                int id = 0;
                // The id sent depends on the entry kind: panel entries use the panel id,
                // signal-study entries use the one-key id, and any other kind sends 0.
                switch (mDatas.get(operateItemPosition).getSignalStudyOrPanelFlag()) {
                    case PHYSICS_ONEKEY_PANEL:
                        id = mDatas.get(operateItemPosition).getPhysicsOnekeyPanelId();
                        break;
                    case PHYSICS_SIGNAL_STUDY:
                        id = mDatas.get(operateItemPosition).getPhysicsOnekeyId();
                        break;
                    default:
                        break;
                }
                // The kind is sent as its enum ordinal and the id as a byte, so only the low 8
                // bits of the id reach the call; for example, 300 becomes 44.
                GlobalVariable.mSecurityHandle.physicsOnekeyAlarmKeyDel(GlobalVariable.mSecurityData.mDevInfo
                        .getDevId(), (byte) mDatas.get(operateItemPosition).getSignalStudyOrPanelFlag().ordinal(), (byte) id, mDatas.get(operateItemPosition).getPhysicsOnekeyPanelKeyCode());
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }
        });
    }

    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.add:
                Tools.createCustomDialog(getActivity(), mCreateItems, R.style.CustomDialogNewT);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the input dialog and its validation flow. Empty or over-long input shows an error
     * dialog whose button reopens the input.
     */
    public void showRenameDialog() {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
                getActivity());
        customBuilder.setTitle(R.string.text_input_name);
        customBuilder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // The confirm handler sits on the negative button, and the positive button, labeled
        // cancel, only dismisses the dialog.
        customBuilder.setNegativeButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new error builder is created on every confirm, so each error dialog
                        // starts with no title or message left from an earlier one.
                        customBuilderCancel = new CustomAlertDialog.Builder(
                                getActivity());
                        // The input dialog is dismissed before validation. The error dialogs rely
                        // on the stored dialogInput to show it again with the typed text.
                        dialogInput.dismiss();
                        if (customBuilder.getEditString() == null
                                || customBuilder.getEditString().equals("")) {
                            customBuilderCancel.setTitle(R.string.text_input_blank);
                            customBuilderCancel.setPositiveButton(
                                    R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialogCancel.dismiss();
                                            dialogInput.show();
                                        }
                                    });
                            dialogCancel = customBuilderCancel
                                    .create(DialogType.Common);
                            dialogCancel.show();
                        } else {
                            // The length is measured by ByteUtil.Stringlength, not by
                            // String.length, and the result must be at most 24.
                            if (ByteUtil.Stringlength(customBuilder.getEditString()) <= 24) {
                                inputName = customBuilder.getEditString();
                                PhysicsOnekeyAlarmInfo ele = mDatas.get(operateItemPosition);
                                // The row object is renamed in place before the command is sent,
                                // so the list data holds the new name even before a reload.
                                ele.mPhysicsOnekeyName = inputName;
                                int id = 0;
                                switch (mDatas.get(operateItemPosition).getSignalStudyOrPanelFlag()) {
                                    case PHYSICS_ONEKEY_PANEL:
                                        id = mDatas.get(operateItemPosition).getPhysicsOnekeyPanelId();
                                        break;
                                    case PHYSICS_SIGNAL_STUDY:
                                        id = mDatas.get(operateItemPosition).getPhysicsOnekeyId();
                                        break;
                                    default:
                                        break;
                                }
                                // The whole entry object is passed to the modify call; the
                                // acknowledgment arrives through
                                // onPhysicsOnekeyAlarmKeyActResponse.
                                GlobalVariable.mSecurityHandle.physicsOnekeyAlarmKeyMod(GlobalVariable.mSecurityData
                                        .mDevInfo.getDevId(), ele);
                            } else {
                                customBuilderCancel.setMessage(R.string.text_number_limit);
                                customBuilderCancel.setPositiveButton(
                                        R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                dialogCancel.dismiss();
                                                dialogInput.show();
                                            }
                                        });
                                dialogCancel = customBuilderCancel
                                        .create(DialogType.Common);

                                dialogCancel.show();
                            }
                        }
                    }
                });
        // The dialog is stored before it is shown, so the confirm handler and the error dialogs
        // can reach it through dialogInput.
        dialogInput = customBuilder.create(DialogType.InputDialog);
        // Asks the input method to show the keyboard for the edit field once the dialog is
        // displayed.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialogInput.show();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from AddPhysicalSecurity or SceneSlabAty reloads the
        // list when a device is selected.
        if (GlobalVariable.mSecurityData.mDevInfo != null) {
            GlobalVariable.mSecurityHandle.physicsOnekeyAlarmListGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
        }
        super.onResume();
        // Page start and end are reported in onResume and onPause under the same page name, so
        // each start has a matching end.
        MobclickAgent.onPageStart("ClothRemovalFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClothRemovalFrg");
    }
}
