/*
 * Landscape "More" page: it shows the current username, a grid of entries that each open an
 * activity chosen by grid position, and logout and password-change buttons. A receiver registered
 * on the global context updates the username label on login and logout responses, and onDestroy
 * unregisters it. The app-lock entry reads the "isopen" flag in GlobalVariable.settings to decide
 * what to open, and onActivityResult updates that flag from the lock screen's result code.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.AboutUsAty;
import com.sylarex.thinkernewview.Activity.BackUpAty;
import com.sylarex.thinkernewview.Activity.FeedbackAty;
import com.sylarex.thinkernewview.Activity.FirmwareUpdataActivity;
import com.sylarex.thinkernewview.Activity.ForgetPWDAty;
import com.sylarex.thinkernewview.Activity.HistoryActivity;
import com.sylarex.thinkernewview.Activity.MoreLoginAty;
import com.sylarex.thinkernewview.Activity.PhoneAlarmAty;
import com.sylarex.thinkernewview.Activity.RoomManagerAty;
import com.sylarex.thinkernewview.Activity.SafeLockActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.MoreGridViewAdapter;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LandScapeMoreFragment extends Fragment implements View.OnClickListener {

    private GridView gridView;
    private TextView tvUsername;
    /**
     * Indexed by grid position in the item click handler, so the order must line up with the cells
     * MoreGridViewAdapter draws: position 0 opens rooms, 5 feedback and 7 the lock.
     */
    private Class[] activitys = {RoomManagerAty.class, PhoneAlarmAty.class,
            BackUpAty.class, FirmwareUpdataActivity.class, HistoryActivity.class, FeedbackAty.class, AboutUsAty.class, SafeLockActivity.class};

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.landscape_more_fragment, null);

        init();

        return view;

    }

    private void init() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("onUserGreekLinkLoginResponse");
        filter.addAction("onUserGreekLinkLogoutResponse");
        filter.addAction("updatasharelist");
        filter.addAction("voiceAlarmSwitchResponse");
        // Registered on the global context rather than the activity, so onDestroy must unregister
        // it on that same context.
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);

        gridView = (GridView) view.findViewById(R.id.more_gridview);
        gridView.setAdapter(new MoreGridViewAdapter(getActivity()));
        tvUsername = (TextView) view.findViewById(R.id.tv_username);
        // Without the service the label stays empty until a login broadcast fills it.
        if (GlobalVariable.mSmartService != null) {
            tvUsername.setText(GlobalVariable.mSmartService.mApi.getCurUsername());
        }

        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        view.findViewById(R.id.btn_pass_change).setOnClickListener(this);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One intent is built per tap and captured by the dialog items below. Each
                // putExtra changes that same intent, so the last chosen "key" wins.
                final Intent intent = new Intent(GlobalVariable.context, activitys[position]);
                switch (position) {
                    case 0:
                        // The rooms entry is started for a result, with request code 10000.
                        startActivityForResult(intent, 10000);
                        break;
                    case 7:
                        // The app lock: a PIN is set while it is off; while it is on, it is
                        // changed or turned off. onActivityResult keeps "isopen" from the answer.
                        if (!GlobalVariable.settings.getBoolean("isopen", false)) {
                            // Request code 10002 is not checked in onActivityResult; only the
                            // result code matters there.
                            startActivityForResult(intent.putExtra("key", "isSetLockKey"), 10002);
                            break;
                        }
                        // Three rows: change the code, turn the lock off, and a cancel row with no
                        // click override.
                        ArrayList<DialogItem> items = new ArrayList<DialogItem>();
                        items.add(new DialogItem(R.string.dialog_ModifySecurityCode, R.layout.custom_dialog_flat_top_normal) {
                            @Override
                            public void onClick() {
                                startActivityForResult(intent.putExtra("key", "isLockChange"), 10002);
                            }
                        });
                        items.add(new DialogItem(R.string.close_safelock, R.layout.custom_dialog_flat_bottom_normal) {
                            @Override
                            public void onClick() {
                                startActivityForResult(intent.putExtra("key", "isCloseLockKey"), 10002);
                            }
                        });
                        items.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
                        Tools.createCustomDialog(getActivity(), items, R.style.CustomDialogNewT);
                        break;
                    case 5:
                        // The feedback screen gets a fixed address in the "url" extra.
                        intent.putExtra("url", "http://www.vendor.example/found/feedbak/android/");
                        startActivity(intent);
                        break;
                    default:
                        startActivity(intent);
                        break;
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // The logout runs before the login screen opens, and this fragment stays in place
                // underneath.
                GlobalVariable.mUserHandle.userLogOut(false);
                Intent intent = new Intent(GlobalVariable.context, MoreLoginAty.class);
                startActivity(intent);
                break;
            case R.id.btn_pass_change:
                startActivity(new Intent(GlobalVariable.context, ForgetPWDAty.class));
                break;
            default:
                break;
        }
    }

    /**
     * The lock screen answers 1001 once a PIN is set and 1005 once the lock is turned off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1001 || resultCode == 1005) {
            // For example, 1001 stores true and 1005 stores false, and any other result code
            // leaves the flag unchanged. commit writes the value synchronously, before the default
            // handling runs.
            GlobalVariable.settings.edit().putBoolean("isopen", resultCode == 1001).commit();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoreFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoreFragment");
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init. It only runs if onCreateView ran, since that is
        // where the receiver is registered.
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();

    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("onUserGreekLinkLoginResponse")) {
                // The label is refreshed only for successful logins, including one that signs out
                // another session. Other statuses leave it as it is.
                switch (GlobalVariable.mUserData.userLoginAckInfo.mStatus) {
                    case LG_STATE_OK:
                    case LG_STATE_OK_AND_KICK:
                        tvUsername.setText(GlobalVariable.mSmartService.mApi.getCurUsername());
                        break;
                }
            } else if (action.equals("onUserGreekLinkLogoutResponse")) {
                // The name is cleared both on a normal logout and on a session error. Other states
                // leave it unchanged.
                switch (GlobalVariable.mUserData.userOperateCommonState) {
                    case USERCMD_STATE_OK:
                        tvUsername.setText("");
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        tvUsername.setText("");
                        break;
                }
            }
        }
    };
}
