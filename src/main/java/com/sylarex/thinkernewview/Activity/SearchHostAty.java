/*
 * Searches the network for devices and lists only one kind: plugs when the "Socket" extra is true,
 * thinker hosts otherwise. Discovery starts in onCreate and onRestart and stops in onStop, while
 * each onFindNewDevice broadcast rebuilds the list from the handle's discovered devices. Tapping a
 * row adds that device and, if logged in, opens BindUserAty for a result and broadcasts two update
 * actions. A result of 90 or 49 from that screen is passed on to the caller as 103 and this screen
 * closes.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.young.imagecropper.GifMovieView;

import java.util.ArrayList;

public class SearchHostAty extends Activity {
	private ArrayList<DevInfo> hostDevInfos = new ArrayList<DevInfo>();
	private CommonAdapter<DevInfo> mDevInfosAdapter;
	private GifMovieView gif1;
	/**
	 * Chooses the device filter in hostListDeal: true keeps the two plug types, false keeps
	 * thinkers.
	 */
	private boolean isSocket = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_host_aty);
		isSocket = getIntent().getBooleanExtra("Socket", false);
		gif1 = (GifMovieView) findViewById(R.id.gif);
		gif1.setMovieResource(R.drawable.search_720_an);
		// Discovery starts here in onCreate, restarts in onRestart and stops in onStop.
		GlobalVariable.mDeviceHandle.startDiscoverDevice();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("onFindNewDevice");

		// Registered on the application context, so the unregister in onDestroy uses the same
		// context.
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, localIntentFilter);
		ListView scanfListView = (ListView) findViewById(R.id.mlistview);
		hostDevInfos.clear();
		mDevInfosAdapter = new CommonAdapter<DevInfo>(GlobalVariable.context, hostDevInfos, R.layout.device_sylarex_listview) {
			@Override
			public void convert(ViewHolder helper, DevInfo item, int position) {
				// Each row falls back to the unconnected label for an empty name, and its icon and
				// status text follow the link state; the need-bind-again state sets only a status
				// text.
				helper.getView(R.id.come_from).setVisibility(View.VISIBLE);
				helper.getView(R.id.jiantou).setBackgroundResource(R.drawable.facility_icon_arow);
				helper.getView(R.id.linear).setVisibility(View.GONE);
				helper.setText(R.id.name,
						(item.getDevName().equals("") || item == null) ? GlobalVariable.context.getResources().getString(
								R.string.text_unconnected) : item.getDevName());
				switch (item.getDevLinkState()) {
					case DEV_CONNECT_NOT_YET: {
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_offline);
						helper.setText(R.id.text_status, SearchHostAty.this.getResources().getString(R.string.text_offline));
						break;
					}
					case DEV_CONNECT_LOCAL: {
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_local);
						helper.setText(R.id.text_status, SearchHostAty.this.getResources().getString(R.string.text_local));
						break;
					}
					case DEV_CONNECT_REMOTE: {
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_remote);
						helper.setText(R.id.text_status, SearchHostAty.this.getResources().getString(R.string.text_remote));
						break;
					}
					case DEV_NEED_BIND_AGAIN: {
						helper.setText(R.id.text_status, "???");
						break;
					}
					default:
						break;
				}
				helper.setText(R.id.text_ip_value, item.getDevIp());
			}
		};

		scanfListView.setAdapter(mDevInfosAdapter);

		scanfListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position <= hostDevInfos.size()) {
					// The device is added before the login check, so it is added even when the
					// toast below is shown.
					GlobalVariable.mDeviceHandle.addDev(hostDevInfos.get(position).getDevId());

					if (GlobalVariable.mSmartService.mApi.hasLogin()) {
						Intent intent = new Intent();
						intent.setClass(GlobalVariable.context, BindUserAty.class);
						intent.putExtra("SEARCH", true);
						intent.putExtra("id", hostDevInfos.get(position).getDevId());
						intent.putExtra("name", hostDevInfos.get(position).getDevName());
						// Request code 90; onActivityResult checks the result code rather than
						// this value.
						startActivityForResult(intent, 90);
						// One intent is sent twice, with its action changed in between, so two
						// different receivers hear of the new host.
						Intent intent2 = new Intent();
						intent2.setAction("UpDataHost");
						sendBroadcast(intent2);
						intent2.setAction("updateUserDevlist");
						sendBroadcast(intent2);
					} else {
						Toast.makeText(GlobalVariable.context, getResources().getString(R.string.text_please_login),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	//广播监听消息
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("onFindNewDevice".equals(intent.getAction())) {
				SearchHostAty.this.hostListDeal();
			}
		}
	};

	private void hostListDeal() {
		// An empty discovered list leaves the current rows as they are; otherwise the rows are
		// cleared and rebuilt, so repeated broadcasts never duplicate entries.
		if (GlobalVariable.mDeviceHandle.getDiscoverDevList().size() > 0) {
			hostDevInfos.clear();
			if (isSocket) {
				for (int i = 0; i < GlobalVariable.mDeviceHandle.getDiscoverDevList().size(); i++) {
					DevInfo mDevInfo = GlobalVariable.mDeviceHandle.getDiscoverDevList().get(i);
					if (mDevInfo.getDevType() == GlDevType.GL_DEV_PLUG || mDevInfo.getDevType() == GlDevType.GL_DEV_PLUG_FOUR) {
						hostDevInfos.add(mDevInfo);
					}
				}
			} else {
				for (int i = 0; i < GlobalVariable.mDeviceHandle.getDiscoverDevList().size(); i++) {
					DevInfo mDevInfo = GlobalVariable.mDeviceHandle.getDiscoverDevList().get(i);
					if (mDevInfo.getDevType() == GlDevType.GL_DEV_THINKER) {
						hostDevInfos.add(mDevInfo);
					}
				}
			}
			mDevInfosAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GlobalVariable.mDeviceHandle.startDiscoverDevice();
	}

	@Override
	protected void onStop() {
		// Discovery stops whenever the screen is hidden, and onRestart starts it again on return.
		GlobalVariable.mDeviceHandle.stopDiscoverDevice();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		// Drops the animation view reference and asks for a collection once the screen is gone.
		if (gif1 != null) {
			gif1.destroyDrawingCache();
			gif1 = null;
			System.gc();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child result of 90 or 49 makes this screen return 103 and close; any other result
		// keeps the search open.
		if (resultCode == 90 || resultCode == 49) {
			setResult(103);
			finish();
		}
	}
}
