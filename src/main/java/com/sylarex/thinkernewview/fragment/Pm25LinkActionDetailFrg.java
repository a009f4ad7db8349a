/*
 * Shows and reorders the actions of one trigger, type, of the current linkage
 * GlobalVariable.glNewLinkageInfo on GlobalVariable.mDeviceHost. The list is requested through
 * GlobalVariable.mSingleHandle.singleNewLinkageActionGet. The receiver acts only on responses
 * whose host, linkage and trigger ids match, then fills actionList from
 * mMacroCallBack.newLinkActionInfos at index type - 1. A drag-and-drop reorders the rows locally,
 * sends a move request, and shows a loading HUD with a 3 s timeout. The move response cancels that
 * timeout and refetches on success. The linkage-fetched and action-deleted broadcasts also cause a
 * refetch.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlMacroActionInfo;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class Pm25LinkActionDetailFrg extends Fragment {

    private View view;
    private Context context;
    private RelativeLayout rlSceneAction;
    private DragSortListView mListview;
    private CommonAdapter<GlMacroActionInfo> mAdapter;

    private boolean isVisible;

    private Handler handler = new Handler();
    /**
     * Sent to the device as a byte trigger id and also used as list index type - 1, so real values
     * start at 1. A value of 0 means not set yet.
     */
    private int type;
    private ArrayList<GlMacroActionInfo> actionList = new ArrayList<GlMacroActionInfo>();

    @SuppressLint("ValidFragment")
    public Pm25LinkActionDetailFrg() {

    }

    /**
     * Also stores type in the arguments, so an instance made by the no-argument constructor can
     * read it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public Pm25LinkActionDetailFrg(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A value of 0 means the no-argument constructor was used, so type comes from the
        // arguments bundle.
        if (type == 0) type = getArguments().getInt("type");
        view = inflater.inflate(R.layout.pm25_link_action_detial_frg, null);
        context = getActivity();
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(rankLinkScenerunnable);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onSingleNewLinkageActionGetResponse");
        intentFilter.addAction("onSingleNewLinkageActionMoveResponse");
        intentFilter.addAction("onSingleNewLinkageGetResponse");
        intentFilter.addAction("hasDelAction");
        // Unregistered in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        rlSceneAction = (RelativeLayout) view.findViewById(R.id.scene_action);
        mListview = (DragSortListView) view.findViewById(R.id.action_list);
        mListview.setDivider(null);
        mListview.setDropListener(onDrop);

        mAdapter = new CommonAdapter<GlMacroActionInfo>(getActivity(), actionList,
                R.layout.scene_action_item) {
            @Override
            public void convert(ViewHolder helper, GlMacroActionInfo item, int position) {

                // The cast to int drops any fractional part of the delay.
                String times = "" + (int) item.getActionDelay();
                helper.setText(R.id.name, item.getActionName()).setText(R.id.time, times);
                // Reset on every bind so a recycled view that was once the last row shows its
                // separator again. Only the last row hides it.
                helper.getView(R.id.linear).setVisibility(View.VISIBLE);
                if (position == actionList.size() - 1) {
                    helper.getView(R.id.linear).setVisibility(View.INVISIBLE);
                }
            }
        };
        mListview.setAdapter(mAdapter);

        // Requests only when a linkage is selected. The result arrives as
        // onSingleNewLinkageActionGetResponse.
        if (GlobalVariable.glNewLinkageInfo != null) {
            GlobalVariable.mSingleHandle.singleNewLinkageActionGet(GlobalVariable.mDeviceHost.getDevId(),
                    GlobalVariable.glNewLinkageInfo.getLinkageId(),
                    (byte) type);
        }
    }

    /**
     * Copies into actionList in place because the adapter was built on that same list object. It
     * also hides rlSceneAction and shows the list.
     */
    public void setActions(ArrayList<GlMacroActionInfo> actionList1) {
        rlSceneAction.setVisibility(View.GONE);
        mListview.setVisibility(View.VISIBLE);
        actionList.clear();
        for (GlMacroActionInfo actionInfo : actionList1) {
            actionList.add(actionInfo);
        }
        mAdapter.notifyDataSetChanged();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onSingleNewLinkageActionMoveResponse")) {
                handler.removeCallbacks(rankLinkScenerunnable);
                SimpleHUD.dismiss();
                Bundle bundle = intent.getExtras();
                // The host, linkage and trigger checks keep this page from reacting to moves made
                // for other triggers or linkages.
                if (bundle.getInt("sceneHostId") == GlobalVariable.mDeviceHost
                        .getDevId()
                        && bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo
                        .getLinkageId() && bundle.getByte("triggerId") == type) {
                    if (bundle.getBoolean("settriggerSuccess")) {
                        // 请求action列表
                        GlobalVariable.mSingleHandle.singleNewLinkageActionGet(
                                GlobalVariable.mDeviceHost.getDevId(),
                                GlobalVariable.glNewLinkageInfo.getLinkageId(),
                                (byte) type);
                        Toast.makeText(context, R.string.text_rank_succ,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.text_rank_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action.equals("onSingleNewLinkageActionGetResponse")) {
                Bundle bundle = intent.getExtras();
                if (bundle.getInt("sceneHostId") == GlobalVariable.mDeviceHost
                        .getDevId()
                        && bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()
                        && bundle.getByte("triggerId") == type) {
                    // Trigger type 1 reads index 0, type 2 reads index 1, and so on.
                    setActions(GlobalVariable.mMacroCallBack.newLinkActionInfos
                            .get(type - 1));
                }

            } else if (action.equals("onSingleNewLinkageGetResponse")) {
                if (GlobalVariable.glNewLinkageInfo != null) {
                    GlobalVariable.mSingleHandle.singleNewLinkageActionGet(
                            GlobalVariable.mDeviceHost.getDevId(),
                            GlobalVariable.glNewLinkageInfo.getLinkageId(),
                            (byte) type);
                }
            } else if (action.equals("hasDelAction")) {
                if (GlobalVariable.glNewLinkageInfo != null) {
                    GlobalVariable.mSingleHandle.singleNewLinkageActionGet(
                            GlobalVariable.mDeviceHost.getDevId(),
                            GlobalVariable.glNewLinkageInfo.getLinkageId(),
                            (byte) type);
                }
            }
        }
    };

    /**
     * Fires 3 s after a drop unless the move response arrives, or the page is destroyed, first.
     */
    Runnable rankLinkScenerunnable = new Runnable() {

        @Override
        public void run() {
            // On timeout the locally moved row stays where it was dropped until the next fetch.
            SimpleHUD.dismiss();
            SimpleHUD.showInfoMessage(
                    context,
                    getResources()
                            .getString(R.string.text_control_out_time),
                    false);
        }
    };

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                // action菜单排序
                GlMacroActionInfo item = mAdapter.getItem(from);

                // A drop at or after the last row has no action after it, so 0 is sent in place of
                // a following action's id.
                if (to >= actionList.size() - 1) {
                    GlobalVariable.mSingleHandle
                            .singleNewLinkageActionMove(GlobalVariable.mDeviceHost
                                            .getDevId(),
                                    GlobalVariable.glNewLinkageInfo
                                            .getLinkageId(), (byte) type, item.mActionId,
                                    (byte) 0);
                } else {
                    int to_temp = to;
                    // The target is the action that will follow the moved one. For rows A B C D,
                    // moving 0 to 2 reads index 3 (D), giving B C A D. Moving 3 to 1 reads index 1
                    // (B), giving A D B C.
                    if (to > from) {
                        to_temp = to + 1;
                    }
                    GlMacroActionInfo targetItem = mAdapter.getItem(to_temp);
                    GlobalVariable.mSingleHandle
                            .singleNewLinkageActionMove(GlobalVariable.mDeviceHost
                                            .getDevId(),
                                    GlobalVariable.glNewLinkageInfo
                                            .getLinkageId(), (byte) type, item.mActionId,
                                    targetItem.mActionId);
                }

                // Reorders the rows before the device answers. A successful response refetches and
                // replaces this order.
                mAdapter.remove(item);
                mAdapter.notifyDataSetChanged();
                mAdapter.insert(item, to);
                mAdapter.notifyDataSetChanged();
                SimpleHUD.showLoadingMessage(context, getResources()
                        .getString(R.string.text_ranking), true);
                // Cancelled by onSingleNewLinkageActionMoveResponse or onDestroy.
                handler.postDelayed(rankLinkScenerunnable, 3000);
            }
        }
    };

}
