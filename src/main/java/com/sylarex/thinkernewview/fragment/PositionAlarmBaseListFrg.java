/*
 * Lists the base hosts from GlobalVariable.baseList in a pull-to-refresh list inside
 * PositionAlarmAty, each row with a fixed icon and the base name. Pulling down asks mThinkerHandle
 * to run a local base check for the security device and closes the refresh indicator 3 seconds
 * later. When the "onThinkerLocalLinkAlarmBaseCheckResponse" broadcast arrives, the adapter
 * redraws. The title bar's left button moves the activity's pager back to page 0.
 */
package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylarex.thinkernewview.Activity.PositionAlarmAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.LocalLinkAlarmDevInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PositionAlarmBaseListFrg extends Fragment {
    private View view;
    private PositionAlarmAty mContext;
    private PullToRefreshListView refreshView;
    private ListView baseList;
    private BaseHostListAdapter baseHostListAdapter;
    private ViewBar viewBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.alarm_part_list_lay, null);
        // The hosting activity must be a PositionAlarmAty; the cast fails with any other activity.
        mContext = (PositionAlarmAty) getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerLocalLinkAlarmBaseCheckResponse");
        // Registered against the activity and removed in onDestroy.
        mContext.registerReceiver(mBroadcastReceiver, filter);
        initView();
        return view;
    }

    private void initView() {
        viewBar = (ViewBar) view.findViewById(R.id.title_bar);
        viewBar.settilteText(R.string.text_base_host);
        viewBar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                mContext.viewPager.setCurrentItem(0);
            }
        });
        refreshView = (PullToRefreshListView) view.findViewById(R.id.part_refresh_view);
        baseList = refreshView.getRefreshableView();
        baseHostListAdapter = new BaseHostListAdapter(mContext);
        baseList.setAdapter(baseHostListAdapter);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                GlobalVariable.mThinkerHandle.thinkerLocalBaseCheck(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                // The indicator closes after 3 seconds whether or not a response arrived; the rows
                // change only through the broadcast receiver.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 3000);
            }
        });

        // This list shows no detail section.
        view.findViewById(R.id.base_list_detail).setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onThinkerLocalLinkAlarmBaseCheckResponse")) {
                // The adapter redraws from the list object it was given at construction.
                baseHostListAdapter.notifyDataSetChanged();
            }
        }
    };

    private class BaseHostListAdapter extends CommonAdapter<LocalLinkAlarmDevInfo> {

        public BaseHostListAdapter(Context context) {
            // The adapter is given GlobalVariable.baseList itself, so its rows follow the contents
            // of that shared list.
            super(context, GlobalVariable.baseList, R.layout.part_list_item);
        }

        @Override
        public void convert(ViewHolder helper, LocalLinkAlarmDevInfo item, int position) {
            ImageView imageView = (ImageView) helper.getView(R.id.dev_img);
            imageView.setImageResource(R.drawable.thinker_mini_local);
            helper.setText(R.id.dev_name, item.getBaseName());
            // Only the icon and the name are shown; the state and selection views are hidden in
            // every row.
            helper.getView(R.id.dev_state).setVisibility(View.GONE);
            helper.getView(R.id.choose_state).setVisibility(View.GONE);
        }
    }
}
