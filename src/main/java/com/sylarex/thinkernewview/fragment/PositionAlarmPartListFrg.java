/*
 * Shows the security device's parts and lets an admin link or unlink each one as a local alarm
 * part. On view creation it registers a receiver for three broadcast actions, builds one
 * PartAlarmDevData per entry of the activity's partInfos, and sends a parts check and a base check
 * through GlobalVariable.mThinkerHandle. A parts-check response rebuilds the list and marks rows
 * whose MD5 matches a linked alarm device. A set response clears the loading HUD and timeout, then
 * asks for a new parts check. The receiver is unregistered in onDestroy.
 */
package com.sylarex.thinkernewview.fragment;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.PositionAlarmAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.PartListAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.PartAlarmDevData;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.gl.DeviceAdminFlagType;
import com.gl.LocalLinkAlarmDevInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PositionAlarmPartListFrg extends Fragment
{
    
    private View view;
    
    /**
     * Cast from getActivity(), so this fragment must be hosted by PositionAlarmAty; partInfos and
     * viewPager are read from it.
     */
    private PositionAlarmAty mContext;
    private PartListAdapter partListAdapter;
    private LinearLayout header;
    private Button lookBaseHost;
    /**
     * Per linked device in the check response: starts true and becomes false once a part with the
     * same MD5 is found.
     */
    private boolean hasDel;
    private PullToRefreshListView refreshView;
    private ListView partList;
    private CustomAlertDialog dialog;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * The same list object is passed to the adapter, so it is always refilled in place with
     * clear() and add() and never replaced.
     */
    private List<PartAlarmDevData> devDatas = new ArrayList<PartAlarmDevData>();
    private Handler handler = new Handler();
    /**
     * Posted 3500 ms after a set request. The set response removes it, so it runs only when no
     * response came in time.
     */
    private Runnable timeOut = new Runnable()
    {
        @Override
        public void run()
        {
            SimpleHUD.dismiss();
            ToastUtils.show(mContext, R.string.text_request_time_out);
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.alarm_part_list_lay, null);
        mContext = (PositionAlarmAty) getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerLocalLinkAlarmSetResponse");
        filter.addAction("onThinkerLocalLinkAlarmCheckResponse");
        filter.addAction("onThinkerLocalLinkAlarmBaseCheckResponse");
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // fragment lifetime.
        mContext.registerReceiver(mBroadcastReceiver, filter);
        
        initData();
        initView();
        return view;
    }
    
    /**
     * Rows start with no linked-alarm data; linked state is only applied when a parts-check
     * response arrives.
     */
    private void initData()
    {
        devDatas.clear();
        for (DevInfo devInfo : mContext.partInfos)
        {
            PartAlarmDevData devData = new PartAlarmDevData();
            devData.setDevInfo(devInfo);
            devDatas.add(devData);
        }
    }
    
    private void initView()
    {
        refreshView = (PullToRefreshListView) view.findViewById(R.id.part_refresh_view);
        // 得到实际的Listview对象
        partList = refreshView.getRefreshableView();
        partListAdapter = new PartListAdapter(mContext, devDatas);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.part_list_header, null);
        header = (LinearLayout) headerView.findViewById(R.id.ll_header_view);
        // Visibility is decided once from the list at creation time; later refills of devDatas do
        // not change it.
        if (devDatas.size() == 0 )
        {
            header.setVisibility(View.GONE);
        }
        else
        {
            header.setVisibility(View.VISIBLE);
        }
        // The header is added before setAdapter, the order older ListView versions require.
        partList.addHeaderView(headerView);
        partList.setAdapter(partListAdapter);
        
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView)
            {
                // 调用获取列表
                GlobalVariable.mThinkerHandle.thinkerLocalPartsCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                GlobalVariable.mThinkerHandle.thinkerLocalBaseCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                // Ends the pull indicator after a fixed 3 s whether or not the check responses
                // have arrived.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        refreshView.onRefreshComplete();
                    }
                }, 3000);
            }
        });
        
        lookBaseHost = (Button) view.findViewById(R.id.base_list_detail);
        // Shows a count of 0 until the base-check response writes the real size of
        // GlobalVariable.baseList.
        lookBaseHost.setText(getString(R.string.text_base_list) + "0");
        lookBaseHost.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Moves to page 1 of the activity's pager only when at least one base entry
                // exists.
                if (GlobalVariable.baseList.size() != 0)
                {
                    mContext.viewPager.setCurrentItem(1);
                }
            }
        });
        
        partList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions below 2 are treated as header rows, and data rows map to
                // devDatas[position - 2]. For example, a tap at position 2 opens the first part.
                if (position >= 2)
                {
                    // Users who are not the admin only get a toast; no dialog is shown.
                    if (GlobalVariable.mSecurityData.mDevInfo.getDevAdminFlag() != DeviceAdminFlagType.IS_ME)
                    {
                        ToastUtils.show(mContext, R.string.text_need_admin);
                    }
                    else
                    {
                        String tip = "";
                        // A linked part offers removal; an unlinked part offers adding it to the
                        // current security device.
                        if (devDatas.get(position - 2).isChose())
                        {
                            tip = getString(R.string.text_del_part_to) + devDatas.get(position - 2).getDevInfo().getDevName();
                            showTipDialog(tip, false, devDatas.get(position - 2).getDevInfo());
                        }
                        else
                        {
                            tip = getString(R.string.text_add_part_or_not) + devDatas.get(position - 2).getDevInfo().getDevName()
                                    + getString(R.string.text_add_part_to) + GlobalVariable.mSecurityData.mDevInfo.getDevName();
                            showTipDialog(tip, true, devDatas.get(position - 2).getDevInfo());
                        }
                    }
                }
            }
        });
        
        GlobalVariable.mThinkerHandle.thinkerLocalPartsCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId());
        GlobalVariable.mThinkerHandle.thinkerLocalBaseCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId());
    }
    
    /**
     * Builds a confirm dialog. On confirm it sends a parts-set request, using op code 1 for add
     * and 2 for remove, with the part's MD5 as the key. It then shows a blocking HUD that the set
     * response or the timeout dismisses.
     */
    private void showTipDialog(String msg, final boolean isAdd, final DevInfo devInfo)
    {
        customBuilder = new CustomAlertDialog.Builder(mContext);
        customBuilder.setTitle(R.string.text_tip).setMessage(msg);
        customBuilder.setPositiveButton(R.string.text_confirm, new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                if (isAdd)
                {
                    GlobalVariable.mThinkerHandle.thinkerLocalPartsSet(GlobalVariable.mSecurityData.mDevInfo.getDevId(), (byte) 1, devInfo.getDevMd5(),
                            true);
                }
                else
                {
                    GlobalVariable.mThinkerHandle.thinkerLocalPartsSet(GlobalVariable.mSecurityData.mDevInfo.getDevId(), (byte) 2, devInfo.getDevMd5(),
                            true);
                }
                SimpleHUD.showLoadingMessage(mContext, getString(R.string.text_requesting), false);
                // Starts the timeout; the set-response branch of the receiver cancels it with
                // removeCallbacks.
                handler.postDelayed(timeOut, 3500);
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }
    
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // The check branch rebuilds every row from partInfos, so flags set by an earlier
            // response do not survive.
            if (action.equals("onThinkerLocalLinkAlarmCheckResponse"))
            {
                devDatas.clear();
                for (DevInfo devInfo : mContext.partInfos)
                {
                    PartAlarmDevData devData = new PartAlarmDevData();
                    devData.setDevInfo(devInfo);
                    devDatas.add(devData);
                }
                // Size is taken before the loop, so placeholder rows appended below are never
                // searched as match candidates.
                int size = devDatas.size();
                for (LocalLinkAlarmDevInfo localLinkAlarmDevInfo : GlobalVariable.localLinkAlarmDevInfos)
                {
                    hasDel = true;
                    for (int i = 0; i < size; i++)
                    {
                        // MD5 bytes are compared as strings, and only the first matching part is
                        // marked. For example, if the third part's MD5 equals a linked device's
                        // MD5, devDatas[2] gets isChose true plus that device's info.
                        if (MD5Generator.bytes2String(devDatas.get(i).getDevInfo().getDevMd5()).equals(MD5Generator.bytes2String(localLinkAlarmDevInfo.getDeviceMD5())))
                        {
                            devDatas.get(i).setIsChose(true);
                            devDatas.get(i).setLocalLinkAlarmDevInfo(localLinkAlarmDevInfo);
                            hasDel = false;
                            break;
                        }
                    }
                    // This linked device matches no known part. The admin sends a remove request
                    // (op 2) for it, while other users see it appended as a row holding only its
                    // link info.
                    if (hasDel)
                    {
                        if(GlobalVariable.mSecurityData.mDevInfo.getDevAdminFlag() == DeviceAdminFlagType.IS_ME)
                        {
                            // Each of these removals produces a set response, and that response in
                            // turn requests a new parts check.
                            GlobalVariable.mThinkerHandle.thinkerLocalPartsSet(GlobalVariable.mSecurityData.mDevInfo.getDevId(), (byte) 2, localLinkAlarmDevInfo.getDeviceMD5(),
                                    true);
                        }
                        else
                        {
                            PartAlarmDevData devData = new PartAlarmDevData();
                            devData.setIsChose(true);
                            devData.setLocalLinkAlarmDevInfo(localLinkAlarmDevInfo);
                            devDatas.add(devData);
                        }
                    }
                }
                partListAdapter.notifyDataSetChanged();
            }
            else if (action.equals("onThinkerLocalLinkAlarmSetResponse"))
            {
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOut);
                // On success a new parts check refreshes the marks. On failure only a toast is
                // shown and the list is left as is.
                boolean isSuccess = bundle.getBoolean("isSuccess");
                if (isSuccess)
                {
                    GlobalVariable.mThinkerHandle.thinkerLocalPartsCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                }
                else
                {
                    ToastUtils.show(context, R.string.text_delete_secene_fail);
                }
            }
            else if (action.equals("onThinkerLocalLinkAlarmBaseCheckResponse"))
            {
                // Updates the button label with the current number of base entries.
                lookBaseHost.setText(getString(R.string.text_base_list) + GlobalVariable.baseList.size());
            }
        }
    };
    
    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public PositionAlarmPartListFrg()
    {
    }
    
    @Override
    public void onDestroy()
    {
        // Unregisters before super.onDestroy(), matching the registration made in onCreateView.
        mContext.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
