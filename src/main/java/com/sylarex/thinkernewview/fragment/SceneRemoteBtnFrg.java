/*
 * Lists the current host's click-type macros and, on a tap, adds a one-key-macro button for that
 * macro to the current room, then ends the activity with result 1. onCreateView registers a
 * receiver for "onMacroListGetResponse" and then requests the macro list. The receiver passes only
 * responses for the current host to loadScene, which keeps the click-type entries in the list the
 * adapter shows. The receiver is unregistered in onDestroy, and the empty-state icon opens
 * ClickGlobalSceneAddActivity to create a scene.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.Activity.ClickGlobalSceneAddActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlMacroInfo;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器选择场景
 */
@SuppressLint("ValidFragment")
public class SceneRemoteBtnFrg extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private View view;
	private ViewBar topbar;
	private RelativeLayout add;
	private RelativeLayout rlNoScene;
	private GridView gridView;
	private ListView mListView;
	private List<GlMacroInfo> macroInfos = new ArrayList<GlMacroInfo>();
	private CommonAdapter<GlMacroInfo> adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int adapterLayout = R.layout.comm_listview_item_tv;
		view = inflater.inflate(R.layout.scene_remote_btn_frg, null);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("onMacroListGetResponse");
		// The receiver is registered before the macro list is requested below so the response
		// cannot arrive unheard; onDestroy removes it.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		topbar = (ViewBar) view.findViewById(R.id.room_add_scene_topbar);
		rlNoScene = (RelativeLayout) view.findViewById(R.id.rl_add_scene);
		// The adapter reads macroInfos directly, so loadScene refills that same list in place and
		// then notifies the adapter.
		adapter = new CommonAdapter<GlMacroInfo>(getActivity(), macroInfos, adapterLayout) {
			
			@Override
			public void convert(ViewHolder helper, GlMacroInfo item, int position) {
				helper.setText(R.id.name, item.getMacroName());
				helper.setImageResource(R.id.icon, R.drawable.click_scene_icon);
			}
		};
		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(adapter);
		topbar.setLeftClick(new ViewBar.LeftListener() {
			
			@Override
			public void leftClick() {
				// The back arrow returns the remote pager to page 0 without animation.
				GlobalVariable.mRemoteViewPager.setCurrentItem(0, false);
			}
		});
		if (GlobalVariable.mCurrentHost != null) {
			GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mCurrentHost.getDevId());
		}
		view.findViewById(R.id.icon_no_scence).setOnClickListener(this);
		return view;
	}
	
	private void loadScene(ArrayList<GlMacroInfo> glMacroInfoList) {
		// A null list leaves the current entries shown.
		if (glMacroInfoList != null) {
			macroInfos.clear();
			for (int i = 0; i < glMacroInfoList.size(); i++) {
                // Only GL_MACRO_CLICK macros are kept; every other type is dropped, so row
                // positions match macroInfos and not the full response.
                switch (glMacroInfoList.get(i).getMacroType()) {
                    case GL_MACRO_CLICK:
                        macroInfos.add(glMacroInfoList.get(i));
                        break;
                    default:
                        break;
                }
            }
			adapter.notifyDataSetChanged();
		}
	}

	private void reSetLayout(int size) {
		// A size of zero swaps the list for the empty-scene layout and skips the adapter refresh;
		// any other size does the reverse and refreshes it. Each swap happens only when the list's
		// visibility differs.
		if (size == 0) {
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
				rlNoScene.setVisibility(View.VISIBLE);
			}
		} else {
			if (mListView.getVisibility() == View.GONE) {
				mListView.setVisibility(View.VISIBLE);
				rlNoScene.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onMacroListGetResponse")) {
				// Responses for any other device id, or arriving while no current host is set,
				// are ignored.
				if (GlobalVariable.mCurrentHost != null && GlobalVariable.mMacroCallBack.devId == GlobalVariable.mCurrentHost.getDevId() ) {
					loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_no_scence:
				Intent intent = new Intent();
				// The add screen reads mSceneHost, so it is set to the current host before launch;
				// request code 50, not in edit mode.
				GlobalVariable.mSceneHost = GlobalVariable.mCurrentHost;
				intent.setClass(getActivity(), ClickGlobalSceneAddActivity.class);
				intent.putExtra("edit", false);
				startActivityForResult(intent, 50);
				break;
	
			default:
				break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// The new button goes after the room's last button: a last order of 5 gives 6, and an
		// empty button list gives 0. The byte cast wraps, so a last order of 127 gives -128.
		byte order = 0;
		if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
			RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
			order = (byte) (btnInfo.getRoomButtonOrder() + 1);
		}
		// position indexes the filtered macroInfos, which is the same list the rows were built
		// from.
		RoomButtonInfo roomButton = new RoomButtonInfo(0, order, RoomButtonTypeDefine.ONE_KEY_MACRO, (byte) RcSubtype.RC_SUBTYPE_RESERVE.ordinal(), macroInfos.get(position).getMacroName(), false, "", false,
				(byte)0, macroInfos.get(position).getMacroId(), new byte[16], (byte)0, RcIrCarrier.CARRIER_38, false,new RcCodeInfo("null", 0, 0, "null"));
		GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButton);
		// Result 1 is set before finish so the calling activity receives it.
		getActivity().setResult(1);
		getActivity().finish();
	}
}
