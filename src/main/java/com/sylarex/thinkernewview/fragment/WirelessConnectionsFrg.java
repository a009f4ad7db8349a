/*
 * Sets the host device's uplink to a Wi-Fi station, using a form with a network name and a
 * password. The scan button sends a GetWifiList action through thinkerSetRouterInfo and shows the
 * host activity's waiting dialog. The scan results are later passed in through
 * setWifiResultAdapter, which fills the list, and tapping a row copies its SSID into the form and
 * clears the password. settingSta sends the form as a SettingWan action. The host activity must be
 * an OuterWorkSettingAty, because both send paths cast getActivity() to it.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.OuterWorkSettingAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.WifiElement;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.List;

@SuppressLint("ValidFragment")
public class WirelessConnectionsFrg extends Fragment {
	public WirelessConnectionsFrg() {
	}

	public WirelessConnectionsFrg(OuterWorkSettingAty outerWorkSettingAty) {
		this.outerWorkSettingAty = outerWorkSettingAty;
	}

	private View view;

	private CommonAdapter<ScanResult> mScanAdapter;
	private IntentFilter filter;
	/**
	 * Passed as the timeout argument of both waiting dialogs.
	 */
	private final int WAIT_TIMEOUT = 9000;
	private CommonAdapter<WifiElement> mAdapter;
	private OuterWorkSettingAty outerWorkSettingAty;
	private ListView listView;
	public EditText wifiName, wifiPaw;
	/**
	 * Null until setWifiResultAdapter runs; rows exist only after that, so the item click can read
	 * it.
	 */
	List<WifiElement> resultsData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wireless_connections_frg, null);
		listView = (ListView) view.findViewById(R.id.listview);
		view.findViewById(R.id.scanf_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("test", ">>>>>>>>>>>====scanf_btn");
						// The payload is JSON wrapped as a quoted string, with each inner quote
						// escaped; its value is "{\"action\":\"GetWifiList\"}", outer quotes
						// included.
						String action = "\"{\\\"action\\\":\\\"GetWifiList\\\"}\"";
						Log.i("test", "GlobalVariable.mCurrenHostId ===>>>+"
								+ GlobalVariable.mDeviceHost.getDevId());
						// The return code is only logged; the waiting dialog opens whatever it is.
						int result = GlobalVariable.mThinkerHandle
								.thinkerSetRouterInfo(
										GlobalVariable.mDeviceHost.getDevId(),
										action);
						Log.i("test", "result ===>>>+" + result);
						((OuterWorkSettingAty) getActivity())
								.showWaitingDialog(
										getResources().getString(
												R.string.text_scanf_wifi),
										true, WAIT_TIMEOUT);
					}
				});
		wifiName = (EditText) view.findViewById(R.id.wifiName);
		wifiPaw = (EditText) view.findViewById(R.id.wifiPaw);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position indexes the same list the adapter was built from, so it matches the
				// tapped row.
				WifiElement e = resultsData.get(position);
				wifiName.setText(e.ssid);
				// The password is cleared so it is not carried over to the newly chosen network.
				wifiPaw.setText("");
			}
		});
		return view;
	}

	public void setWifiResultAdapter(final List<WifiElement> results) {
		resultsData = results;
		// Each call builds a new adapter and replaces any earlier one on the list.
		mAdapter = new CommonAdapter<WifiElement>(getActivity(), results,
				R.layout.network_list_row) {
			@Override
			public void convert(ViewHolder helper, WifiElement item, int position) {
				TextView txtSSID = helper.getView(R.id.txtSSID);
				TextView txtCapabilities = helper.getView(R.id.txtCapabilities);
				TextView txtLevel = helper.getView(R.id.txtLevel);

				// Guards the lookup; a row past results.size() keeps its old text.
				if (position < results.size()) {
					WifiElement result = results.get(position);
					txtSSID.setText(result.ssid);
					txtCapabilities.setText(getResources().getString(
							R.string.capabilities_msg, result.encrypt));
					txtLevel.setText(getResources().getString(
							R.string.signal_level_msg)
							+ String.valueOf(result.percent) + "%");
				}
				helper.getView(R.id.linear).setVisibility(View.VISIBLE);
				// The row position picks the shape: the first row is rounded at the top, the last
				// is rounded at the bottom with the linear divider hidden, and the others are
				// plain. A single row is both position 0 and getCount()-1 and takes the first
				// branch, so it gets the top shape and keeps its divider.
				if (position == 0) {
					helper.getView(R.id.network).setBackgroundResource(
							R.drawable.listview_item_top_round_shape_selector);
				} else if (position == (getCount() - 1)) {
					helper.getView(R.id.linear).setVisibility(View.GONE);
					helper.getView(R.id.network)
							.setBackgroundResource(
									R.drawable.listview_item_buttom_round_shape_selector);
				} else {
					helper.getView(R.id.network).setBackgroundResource(
							R.drawable.listview_item_selector);
				}
			}
		};
		listView.setAdapter(mAdapter);
	}

	/**
	 * A null argument leaves its field unchanged; an empty string clears it.
	 */
	public void setSsid(String ssid, String key) {
		if (ssid != null) {
			wifiName.setText(ssid);
		}
		if (key != null) {
			wifiPaw.setText(key);
		}
	}

	/**
	 * Reads both fields as typed, opens the waiting dialog, and then sends the setting.
	 */
	public void settingSta() {
		String ssid = wifiName.getText().toString();
		String key = wifiPaw.getText().toString();
		((OuterWorkSettingAty) getActivity()).showWaitingDialog(
				getResources().getString(R.string.text_change_setting), true,
				WAIT_TIMEOUT);
		// Builds the same quoted JSON form as the scan action:
		// "{\"action\":\"SettingWan\",\"proto\":\"sta\",\"ssid\":\"<ssid>\",\"key\":\"<key>\"}",
		// where both values first pass through StaticConfigFrg.escape.
		String action = "\"{\\\"action\\\":\\\"SettingWan\\\"" + ","
				+ "\\\"proto\\\":\\\"sta\\\"" + "," + "\\\"ssid\\\":" + "\\\""
				+ StaticConfigFrg.escape(ssid) + "\\\"" + "," + "\\\"key\\\":" + "\\\"" + StaticConfigFrg.escape(key) + "\\\""
				+ "}" + "\"";
		GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(
				GlobalVariable.mDeviceHost.getDevId(), action);
	}

}
