/*
 * First page of the add-device guide: it starts device discovery when the view is created and
 * lists the discovered hosts under a header row, next to a grid of device-type icons. A receiver
 * for "onFindNewDevice" refills the list through hostListDeal, and onDestroy unregisters that
 * receiver and stops discovery. Tapping a host adds it and broadcasts "updateUserDevlist", then
 * either opens the binding screen or closes the guide. Tapping a grid cell stores a host type on
 * the hosting ConfigGuideAty, so the fragment must live in that activity, and then opens camera
 * setup or moves the shared guide pager.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.sylarex.thinkernewview.Activity.AddCameraGuideAty;
import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.HostListAdapter;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.gl.DevInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LandScapeDeviceAddGuideFirstPageFrg extends Fragment {

    private Context context;
    private View view;
    private GridView gridView;
    private ListView listView;
    private HostListAdapter hostapapter;
    /**
     * Backing list of hostapapter. hostListDeal clears and refills it in place, so the adapter
     * keeps the same reference, and list taps read it at position - 1.
     */
    private ArrayList<DevInfo> devInfos = new ArrayList<DevInfo>();
    private ViewBar topbar;
    private List<Integer> mIconList;
    private CommonAdapter<Integer> mAdapter;
    private View header;
    /**
     * Grid labels indexed by grid position in convert, so this array needs at least as many
     * entries as OemUtils.getAddDevIcon returns.
     */
    private String[] hostTypes;

    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.dev_add_guid_firstpagefrg, null);
        // Discovery starts before initview, so the hostListDeal call at its end can already show
        // devices found so far. It is stopped only in onDestroy.
        GlobalVariable.mDeviceHandle.startDiscoverDevice();
        initview();
        return view;
    }

    @SuppressLint("InflateParams")
    private void initview() {
        hostTypes = context.getResources().getStringArray(R.array.text_host_array);
        gridView = (GridView) view.findViewById(R.id.dev_gridview);
        listView = (ListView) view.findViewById(R.id.host_list);

        header = View.inflate(context, R.layout.common_listview_head_view, null);
        // The header is added before setAdapter and takes list position 0, which shifts every
        // device row down by one.
        listView.addHeaderView(header);

        hostapapter = new HostListAdapter(context, devInfos, false);
        listView.setAdapter(hostapapter);
        // Only "onFindNewDevice" is listened for, and the receiver registered with this filter
        // stays active until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onFindNewDevice");
        topbar = (ViewBar) view.findViewById(R.id.hostadd_topbar);

        mIconList = new ArrayList<Integer>();
        // The int icons are boxed into a list because CommonAdapter is generic over Integer.
        int[] icons = OemUtils.getAddDevIcon();
        for (int i = 0; i < icons.length; i++) {
            mIconList.add(icons[i]);
        }
        mAdapter = new CommonAdapter<Integer>(context, mIconList, R.layout.gridview_choose_item) {
            @Override
            public void convert(ViewHolder helper, Integer item, int position) {
                helper.setBackground(R.id.icon, item);
                helper.setText(R.id.name, hostTypes[position]);
            }
        };
        gridView.setAdapter(mAdapter);

        // INVISIBLE rather than GONE, so the grid still takes its layout space but cannot be seen
        // or tapped.
        if (GlobalVariable.isZhiHuiLimit) {
            gridView.setVisibility(View.INVISIBLE);
        }

        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                LandScapeDeviceAddGuideFirstPageFrg.this.getActivity().finish();
            }
        });

        // 注册广播
        context.registerReceiver(mBroadcastReceiver, filter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position 0 is the list header
                if (position != 0) {
                    // The header offset is undone here: a tap at position 1 reads devInfos[0].
                    DevInfo host = devInfos.get(position - 1);
                    // The device is added and the refresh broadcast is sent before any branching,
                    // so it is added even when the user is not logged in.
                    GlobalVariable.mDeviceHandle.addDev(host.getDevId());
                    Intent intent2 = new Intent();
                    intent2.setAction("updateUserDevlist");
                    context.sendBroadcast(intent2);
                    // With binding open and a login, BindUserAty opens with the id and name and
                    // the guide closes. With binding open and no login, only a toast shows and the
                    // guide stays. Without binding open, the guide just closes.
                    if (host.getDevIsBindOpen()) {
                        if ((GlobalVariable.mSmartService.mApi.hasLogin())) {
                            Intent intent1 = new Intent();
                            intent1.setClass(LandScapeDeviceAddGuideFirstPageFrg.this.getActivity(), BindUserAty.class);
                            intent1.putExtra("SEARCH", true);
                            intent1.putExtra("id", host.getDevId());
                            intent1.putExtra("name", host.getDevName());
                            startActivity(intent1);
                            LandScapeDeviceAddGuideFirstPageFrg.this.getActivity().finish();
                        } else {
                            Toast.makeText(context, R.string.text_please_login, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        LandScapeDeviceAddGuideFirstPageFrg.this.getActivity().finish();
                    }
                }

            }
        });

        // This first fill covers devices found before the receiver got its first broadcast.
        hostListDeal();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                // Positions 0 to 2 are stored as they are, and 3 and above are reduced by one:
                // position 3 gives 2 and position 4 gives 3.
                if (position >= 3) {
                    ((ConfigGuideAty) getActivity()).addHostType = position - 1;
                } else {
                    ((ConfigGuideAty) getActivity()).addHostType = position;
                }
                if (position == 2) {
                    startAddcameraAty();
                } else if (position == 0) {
                    GlobalVariable.guideViewPager.setCurrentItem(1);
                } else {
                    // At position 3, if OemUtils.needBox() holds and the username is not a mobile
                    // number, the dialog shows and the pager does not move. If needBox() is false,
                    // addHostType is set back to 3. If the username is a mobile number, it stays
                    // 2.
                    if (position == 3) {
                        if (OemUtils.needBox()) {
                            String username = GlobalVariable.mSmartService.mApi.getCurUsername();
                            if (!GatherUtil.isMobileNO(username)) {
                                showdialog();
                                return;
                            }
                        } else {
                            ((ConfigGuideAty) getActivity()).addHostType = position;
                        }
                    }
                    // Jumps straight to guide page 8 with no smooth scroll.
                    GlobalVariable.guideViewPager.setCurrentItem(8, false);
                }
            }
        });
    }

    /**
     * The guide activity finishes after starting the camera flow, so Back does not return to it.
     */
    private void startAddcameraAty() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddCameraGuideAty.class);
        getActivity().startActivity(intent);
        getActivity().finish();

    }

    /**
     * Each call builds a new builder and dialog and overwrites both fields. The only button
     * dismisses the dialog without doing anything else.
     */
    private void showdialog() {

        customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(context.getResources().getString(R.string.warm_prompt))
                .setMessage(context.getResources().getString(R.string.text_use_mobile_please));
        customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });

        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name is ended in onPause with the same string, so the two must be changed
        // together.
        MobclickAgent.onPageStart("DeviceCameraListFrg");
    }

    /**
     * Refreshes the host list with the currently discovered devices.
     */
    private void hostListDeal() {
        // With an empty result the current entries and list visibility are kept. Otherwise the
        // list is replaced by a copy of the discovered devices.
        ArrayList<DevInfo> devlist = GlobalVariable.mDeviceHandle.getDiscoverDevList();

        if (devlist.size() > 0) {
            devInfos.clear();
            for (DevInfo info : devlist) {
                devInfos.add(info);
            }
            // The list is only made visible here and is never hidden from this code.
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
            hostapapter.notifyDataSetChanged();
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the registered action is handled, and each one re-reads the full discovery list
            // instead of reading the intent's extras.
            if (action.equals("onFindNewDevice")) {
                hostListDeal();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Uses the same activity context the receiver was registered on in initview. Stopping
        // discovery here pairs with the start in onCreateView.
        context.unregisterReceiver(mBroadcastReceiver);
        GlobalVariable.mDeviceHandle.stopDiscoverDevice();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DeviceCameraListFrg");
    }
}
