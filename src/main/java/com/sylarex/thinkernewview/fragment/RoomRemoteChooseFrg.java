package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevConnectState;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 1 of RoomDeviceChooseAty: the remote type (0 air conditioner, 1 TV, 2 set-top box, 3
 * IPTV, stored in GlobalVariable.remoteType). Smart matching learns from the real remote and needs
 * the host on the local network, so a locally connected host goes to the match page (8); otherwise
 * the brand list (page 4) opens for that type. Back returns to page 0. After a recreation through
 * the no-argument constructor, onCreateView takes the brand list from the pager's page 4.
 */
@SuppressLint("ValidFragment")
public class RoomRemoteChooseFrg extends Fragment {

	private SortListViewFrg sortListViewFrg;
	private List<Integer> mIconList = new ArrayList<Integer>();

	public RoomRemoteChooseFrg(SortListViewFrg sortListViewFrg) {
		this.sortListViewFrg = sortListViewFrg;
	}

	public RoomRemoteChooseFrg() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gridview_choose, null);
		if (sortListViewFrg == null) sortListViewFrg = (SortListViewFrg) ((FragmentPagerAdapter) GlobalVariable.mRemoteViewPager.getAdapter()).getItem(4);
		ViewBar topBar = (ViewBar) view.findViewById(R.id.topbar);
		topBar.settilteText(R.string.text_add);
		topBar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				GlobalVariable.mRemoteViewPager.setCurrentItem(0);
			}
		});
		view.findViewById(R.id.tv1).setVisibility(View.GONE);
		view.findViewById(R.id.tv2).setVisibility(View.GONE);
		mIconList.clear();
		mIconList.add(R.drawable.icon_airconditioning_selector);
		mIconList.add(R.drawable.icon_televition_selector);
		mIconList.add(R.drawable.icon_stb_selector);
		mIconList.add(R.drawable.icon_menu_selector);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setAdapter(new RemoteAdapter(getActivity()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				GlobalVariable.remoteType = position;
				if (GlobalVariable.mCurrentHost != null
						&& GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL) {
					GlobalVariable.mRemoteViewPager.setCurrentItem(8);
				} else {
					GlobalVariable.mRemoteViewPager.setCurrentItem(4);
					sortListViewFrg.loadData(position);
				}
			}
		});
		GlobalVariable.PAGER = 0;
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(GlobalVariable.backlistener);
		return view;
	}

	private class RemoteAdapter extends CommonAdapter<Integer> {

		public RemoteAdapter(Context context) {
			super(context, mIconList, R.layout.gridview_choose_item);
		}

		@Override
		public void convert(ViewHolder helper, Integer item, int position) {
			helper.setImageBitmap(R.id.icon, item);
			helper.setText(R.id.name, GlobalVariable.mRemoteNameArray[position]);
		}
	}
}
