/*
 * Lists the targets that test codes can go to: the local host first, then each slave relay the
 * activity holds. The choice goes to the brand test fragment passed to the constructor. Picking an
 * entry sets that fragment's test address and moves the pager to page 1.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.Activity.AddCideAirByOwnAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveRelayDes;

import java.util.ArrayList;
import java.util.List;

/**
 * ValidFragment is suppressed because the test fragment is passed through a constructor with an
 * argument rather than a default one.
 */
@SuppressLint({ "ValidFragment", "Instantiatable" })
public class CodeAirControlDevFrg extends Fragment {
	private AddCideAirByOwnAty context;
	private View view;
	private ListView mListview;
	private CommonAdapter<GlSlaveRelayDes> mAdapter;
	private List<GlSlaveRelayDes> mDatas = new ArrayList<GlSlaveRelayDes>();
	private CodeAirBrandsTestFragment brandsTestFragment;
	public CodeAirControlDevFrg(CodeAirBrandsTestFragment brandsTestFragment) {
		this.brandsTestFragment = brandsTestFragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.aty_slave_choose, null);
		context = (AddCideAirByOwnAty) getActivity();
		
		mListview = (ListView) view.findViewById(R.id.listview);
		
		// 第一项为本机
		mDatas.clear();
		mDatas.add(null);
		for(GlSlaveRelayDes sd : context.ctrSlaveList)
			mDatas.add(sd);
		
		mAdapter = new CommonAdapter<GlSlaveRelayDes>(getActivity(), mDatas,
				R.layout.room_device_choose) {
			@Override
			public void convert(ViewHolder helper, GlSlaveRelayDes item,
					int position) {
				
				// The null entry shows the host's name and the local label. Slaves show their name
				// plus an online or offline icon and status.
				if(item == null){
					helper.setText(R.id.name, GlobalVariable.mDeviceHost.getDevName());
					helper.setText(R.id.status,CodeAirControlDevFrg.this.getResources().getString(R.string.text_local));
					helper.setImageResource(R.id.icon, R.drawable.facility_icon_thinker_local);
				}else{
					helper.setText(R.id.name, item.getSlaveCommand().getSlaveName());
					if(item.getSlaveCommand().getSlaveOnline()){
						helper.setImageResource(R.id.icon, R.drawable.zhongji_online);
						helper.setText(R.id.status,CodeAirControlDevFrg.this.getResources().getString(R.string.text_online));
					}else{
						helper.setImageResource(R.id.icon, R.drawable.zhongji_offline);
						helper.setText(R.id.status,CodeAirControlDevFrg.this.getResources().getString(R.string.text_offline));
					}
				}
			}
		};
		mListview.setAdapter(mAdapter);
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 maps to address 0, the local host, and other positions use that
				// slave's id. This relies on mDatas matching the list order.
				if(position == 0){
					brandsTestFragment.setTestAddr((byte)0);
				}else{
					brandsTestFragment.setTestAddr(mDatas.get(position).getSlaveCommand().getSlaveId());
				}
				
				GlobalVariable.mRemoteViewPager.setCurrentItem(1);
			}
		});
		return view;
	}

}
