/*
 * Shows the global macro list kept by GlobalVariable.mMacroHandle. Each row has a start button
 * that runs its macro, and tapping a row opens GlobalSceneItemAty for that macro. A broadcast
 * receiver is registered in onCreateView and unregistered in onDestroy. It shows a toast with the
 * outcome of a macro action, toggles touch handling on the list when a menu opens or closes, and
 * reloads the list on an update broadcast. Pull-to-refresh reloads the list the same way.
 * glGlobalMacroInfos is the one list that the adapter, receiver, refresh and click handlers all
 * read, and it is refilled in place rather than reassigned.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.Activity.GlobalSceneItemAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlGlobalMacroInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GlobalSceneFrg extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	Handler handler = new Handler();
	private List<String> mScenList;
	private IntentFilter filter;
	/**
	 * Given to the adapter and read by every click handler; reloads clear and refill this same
	 * object, so each of them sees the new entries.
	 */
	private ArrayList<GlGlobalMacroInfo> glGlobalMacroInfos = new ArrayList<GlGlobalMacroInfo>();
	private PullToRefreshListView mListView;
	private PullToRefreshGridView gridView;
	/**
	 * Display names looked up by list position, both for the row label and for the name sent to
	 * the detail screen.
	 */
	private String[] globalNames;
	CommonAdapter<GlGlobalMacroInfo> commonAdapter;
	/**
	 * Latest list from the macro handle; its entries are copied one by one into
	 * glGlobalMacroInfos.
	 */
	private ArrayList<GlGlobalMacroInfo> globalInfos;

	@Override
	public void onDestroy() {
		// Matches the registration in onCreateView, so the receiver stops getting broadcasts once
		// the fragment is destroyed.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.all_scene_frg, null);
		mScenList = new ArrayList<String>();
		// 注册广播
		filter = new IntentFilter();
		filter.addAction("GL_NORMAL_ACTION_CHANGE");
		filter.addAction("GL_NORMAL_ACTION_ADD");
		filter.addAction("GL_NORMAL_ACTION_START");
		filter.addAction("onGlobalMacroActionActResponse");
		filter.addAction("isOpenMenu");
		filter.addAction("isCloseMenu");
		filter.addAction("GlobalIsUpdate");
		// The receiver is registered on the host activity, so its callbacks can use getActivity()
		// until onDestroy.
		getActivity().registerReceiver(mBroadcastReceiver, filter);
		globalNames = GatherUtil.getGlabalNames();
		// The field outlives the view, so a second onCreateView would otherwise append a duplicate
		// copy of every macro.
		glGlobalMacroInfos.clear();
		globalInfos = GlobalVariable.mMacroHandle.globalMacroListGet();
		for (int i = 0; i < globalInfos.size(); i++) {
			glGlobalMacroInfos.add(globalInfos.get(i));
		}
		commonAdapter = new CommonAdapter<GlGlobalMacroInfo>(GlobalVariable.context, glGlobalMacroInfos, R.layout.item_scene_listview) {
			@Override
			public void convert(ViewHolder helper, final GlGlobalMacroInfo item, final int position) {
				helper.setText(R.id.name, globalNames[position]);
				helper.setText(R.id.btn, getResources().getString(R.string.text_start));
				helper.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(getActivity(), "Macro_Global_Btn_Click");
						// The id is read from the list when the button is clicked, so after a
						// reload it starts whatever macro now sits at that position.
						GlobalVariable.mMacroHandle.globalMacroStart(glGlobalMacroInfos.get(position).getGlobalMacroId());
					}
				});
			}
		};
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView();
			}
		});
		mListView.setAdapter(commonAdapter);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GlobalSceneFrg");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GlobalSceneFrg");
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The intent only signals that an ack arrived; the ack state itself is read from the
			// shared callback object.
			if (action.equals("onGlobalMacroActionActResponse")) {
				switch (GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo.getAckState()) {
				case ERR:
					ToastUtils.show(getActivity(), R.string.text_control_fail);
					break;
				case OK:
					ToastUtils.show(getActivity(), R.string.text_control_success);
					break;
				default:
					break;
				}
			}
			// Touch handling on the list is switched on open and switched back on close; other
			// actions leave it unchanged.
			if (action.equals("isOpenMenu")) {
				mListView.setTouchViewInvalid(true);
			} else if (action.equals("isCloseMenu")) {
				mListView.setTouchViewInvalid(false);
			}
			// Same reload as refreshView, but with no refresh spinner to stop and no toast.
			if (action.equals("GlobalIsUpdate")) {
				glGlobalMacroInfos.clear();
				globalInfos = GlobalVariable.mMacroHandle.globalMacroListGet();
				for (int i = 0; i < globalInfos.size(); i++) {
					glGlobalMacroInfos.add(globalInfos.get(i));
				}
				commonAdapter.notifyDataSetChanged();
			}
		}
	};

	private void refreshView() {
		glGlobalMacroInfos.clear();
		globalInfos = GlobalVariable.mMacroHandle.globalMacroListGet();
		for (int i = 0; i < globalInfos.size(); i++) {
			glGlobalMacroInfos.add(globalInfos.get(i));
		}
		commonAdapter.notifyDataSetChanged();
		// The reload above runs at once; stopping the spinner and showing the finished toast waits
		// one second.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mListView.onRefreshComplete();
				ToastUtils.show(getActivity(), R.string.text_refresh_finish);
			}
		}, (1000));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the pull-to-refresh header occupies position 0
		position -= 1;
		// For example, a tap on the first macro row arrives as position 1 and becomes index 0. A
		// tap on the header becomes -1 and is ignored.
		if (position < 0 || position >= glGlobalMacroInfos.size())
			return;
		MobclickAgent.onEvent(getActivity(), "Macro_Global_Click");
		Bundle bundle = new Bundle();
		bundle.putString("name", globalNames[position]);
		bundle.putInt("id", glGlobalMacroInfos.get(position).getGlobalMacroId());
		bundle.putBoolean("GLOBAL", true);
		Intent intent = new Intent();
		intent.setClass(getActivity(), GlobalSceneItemAty.class);
		intent.putExtras(bundle);
		// Request code 89 identifies this launch of the detail screen.
		startActivityForResult(intent, 89);
	}

}
