/*
 * Offers three location-based trigger choices for a local linkage and returns the chosen one to
 * the host activity. onCreateView registers a receiver for the alarm-check response, collects
 * location-part devices into partInfos and asks for a parts check on the scene host. The receiver
 * switches between the empty prompt and the option list based on
 * GlobalVariable.localLinkAlarmDevInfos. A click on one of the three options finishes the activity
 * with result 106 and a partTriggerType extra of 1, 2 or 3.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SylarexPartFrg extends Fragment implements View.OnClickListener {

    /**
     * The host activity, saved in onCreateView and reused to unregister the receiver and to set
     * the result.
     */
    private FragmentActivity context;

    private View view;

    private RelativeLayout warmPrompt;
    private LinearLayout showList;

    /**
     * Filled only by getDevInfoList.
     */
    public List<DevInfo> partInfos;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty alarm device list shows the prompt; a non-empty one shows the list.
            if (intent.getAction().equals("onThinkerLocalLinkAlarmCheckResponse")) {
                if (GlobalVariable.localLinkAlarmDevInfos.size() <= 0) {
                    warmPrompt.setVisibility(View.VISIBLE);
                    showList.setVisibility(View.GONE);
                } else {
                    warmPrompt.setVisibility(View.GONE);
                    showList.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity the receiver was registered on.
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Saved first because the receiver registration just below needs it.
        context = getActivity();
        view = inflater.inflate(R.layout.link_part_dev_aty, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerLocalLinkAlarmCheckResponse");
        context.registerReceiver(mBroadcastReceiver, filter);

        view.findViewById(R.id.topbar).setVisibility(View.GONE);
        showList = (LinearLayout) view.findViewById(R.id.ll_show_list);
        warmPrompt = (RelativeLayout) view.findViewById(R.id.warm_prompt);
        // Initial state from the current global list, before any check response arrives; only the
        // prompt is hidden here, showList keeps its layout visibility.
        if (GlobalVariable.localLinkAlarmDevInfos.size() > 0) {
            warmPrompt.setVisibility(View.GONE);
        }
        // A fresh list on each view creation so a re-created view does not add the same devices
        // twice.
        partInfos = new ArrayList<>();
        getDevInfoList();
        // The response to this check arrives as the broadcast handled above.
        GlobalVariable.mThinkerHandle.thinkerLocalPartsCheck(GlobalVariable.mSceneHost.getDevId());

        view.findViewById(R.id.rl_all_family_at).setOnClickListener(this);
        view.findViewById(R.id.rl_all_family_leave).setOnClickListener(this);
        view.findViewById(R.id.rl_somebody).setOnClickListener(this);

        return view;
    }

    /**
     * Keeps only devices of type GL_DEV_LOCATION_PARTS from the global device list; for example, a
     * list of three devices with one location part adds just that one.
     */
    private void getDevInfoList() {
        ArrayList<DevInfo> devInfos = GlobalVariable.mDeviceHandle.getGlDevList();
        for (DevInfo devInfo : devInfos) {
            switch (devInfo.getDevType()) {
                case GL_DEV_LOCATION_PARTS:
                    partInfos.add(devInfo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Home for all family maps to 1, all family away to 2 and somebody present to 3; an
        // unknown id adds no extra.
        switch (v.getId()) {
            case R.id.rl_all_family_at:
                intent.putExtra("partTriggerType", 1);
                break;
            case R.id.rl_all_family_leave:
                intent.putExtra("partTriggerType", 2);
                break;
            case R.id.rl_somebody:
                intent.putExtra("partTriggerType", 3);
                break;
            default:
                break;
        }
        // Result 106 is set even when no extra was added.
        context.setResult(106, intent);
        context.finish();
    }
}
