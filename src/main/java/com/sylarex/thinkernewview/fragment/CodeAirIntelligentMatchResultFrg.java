/*
 * Lists the candidate codes found by the match page and lets the user test one and then add it. On
 * matchListdatachange it copies GlobalVariable.resultList into its own list, takes the host id
 * from GlobalVariable.matchHostId and rebinds the adapter. In each row, confirm stays disabled
 * until the test button has sent that candidate's IR code to the host and loaded its key file into
 * currentModelTableData. Confirm then asks the host to add the code through thinkerDbDevAct and
 * starts a 10-second timeout. The onThinkerAirCodeActResponse broadcast clears the loading HUD and
 * the timeout, shows an error for state 0 and closes the activity for states 1 and 2.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.AddCideAirByMatchAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IntelligentMatchBeen;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ModelTableData;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.ThinkerAirCodeInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CodeAirIntelligentMatchResultFrg extends Fragment {
	private View view;
	private ViewBar viewbar;
	private AddCideAirByMatchAty context;
	private ListView resultlist;
	private MatchResultAdapter adapter;
	/**
	 * Host id captured at the last list refresh; every test code is sent to this host.
	 */
	private byte hostId;
	private IRLibDBManager manager;
	private final int MESSAGE_DOWNIRLIB_SUCCESS = 2;
	private final int MESSAGE_DOWNIRLIB_FAIL = 3;
	private ProgressTool progressTool;
	/**
	 * Holds the key file of the row most recently tested or confirmed, and addRemote reads
	 * m_keyfile from it, so it must be loaded before addRemote runs.
	 */
	private ModelTableData currentModelTableData = new ModelTableData();
	/**
	 * This same list object is handed to the adapter, so clearing and refilling it and then
	 * calling notifyDataSetChanged updates the rows.
	 */
	private ArrayList<IntelligentMatchBeen> result = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = (AddCideAirByMatchAty) getActivity();
		manager = new IRLibDBManager(context);
		view = inflater.inflate(R.layout.framgnent_intellingent_matchresult,
				null);
		resultlist = (ListView) view.findViewById(R.id.result_list);
		resultlist.addFooterView(LayoutInflater.from(getActivity()).inflate(
				R.layout.match_result_tip_layout, null));
		// The adapter is only attached to the list when the first matchListdatachange arrives.
		adapter = new MatchResultAdapter(getActivity());

		IntentFilter filter = new IntentFilter();
		filter.addAction("matchListdatachange");
		filter.addAction("onThinkerAirCodeActResponse");
		getActivity().registerReceiver(mBroadcastReceiver, filter);
		progressTool = new ProgressTool(getActivity());
		ProgressToolOption progressToolOption = new ProgressToolOption();
		progressToolOption.longTimeout = 1600; // 长超时
		progressToolOption.shortTimeout = 1000; // 短超时
		progressToolOption.waittingTimeout = 0;// 准备超时
		progressToolOption.showImage = true; // 是否显示图标
		progressTool.setOption(progressToolOption);
		viewbar = (ViewBar) view.findViewById(R.id.viewbar);
		viewbar.setrightTextIsvisible(false);
		return view;
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("matchListdatachange")) {
				// Copies the entries one by one, so the rows change only on the next refresh
				// broadcast and not whenever the global list changes.
				result.clear();
				for (IntelligentMatchBeen been : GlobalVariable.resultList) {
					result.add(been);
				}
				hostId = GlobalVariable.matchHostId;
				resultlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (action.equals("onThinkerAirCodeActResponse")) {
				SimpleHUD.dismiss();
				mHandler.removeCallbacks(timeOutRunnable);
				// A missing state extra defaults to 1, which counts as success and finishes the
				// activity.
				byte state = intent.getByteExtra("state", (byte) 1);
				switch (state) {
				case 0:
					ToastUtils.show(CodeAirIntelligentMatchResultFrg.this.context,
							R.string.text_adding_extension_notok);
					break;
				case 1:
				case 2:
					CodeAirIntelligentMatchResultFrg.this.context.finish();
					break;
				default:
					break;
				}
			}
		}
	};

	private void addRemote(IntelligentMatchBeen been) {
		// If the key file is already in use, it only shows a toast and sends no request.
		if (GatherUtil.checkInnerCodeRepeat(
				currentModelTableData.m_keyfile, (byte) 0)) {
			ToastUtils.show(context, R.string.text_has_added);
		} else {
			String airName;
			byte type;
			// devType 1 and 2 map to types 1 and 2 with their own labels; any other value, for
			// example 5, falls to type 3 with the third label.
			switch (context.devType) {
			case 1:
				airName = "\u7a7a\u8c03";
				type = 1;
				break;
			case 2:
				airName = "\u7535\u89c6";
				type = 2;
				break;
			default:
				airName = "\u673a\u9876\u76d2";
				type = 3;
				break;
			}
			// The key file is narrowed to a short, so a value such as 40000 wraps to -25536.
			ThinkerAirCodeInfo thinkerAirCodeInfo = new ThinkerAirCodeInfo((byte) 0, (byte) 0,
					(short) (currentModelTableData.m_keyfile), airName, type);
			GlobalVariable.mThinkerHandle.thinkerDbDevAct(
					GlobalVariable.mDeviceHost.getDevId(), thinkerAirCodeInfo,
					(byte) 1);

			SimpleHUD.showLoadingMessage(context,
					getString(R.string.text_requesting), false);
			// This timeout is removed by the response broadcast; if no response comes within 10 s,
			// the HUD is dismissed and a network-timeout toast is shown.
			mHandler.postDelayed(timeOutRunnable, 10 * 1000);
		}

	}

	/**
	 * Both download messages show a result through progressTool and then finish the activity.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_DOWNIRLIB_SUCCESS:
				progressTool.showSuccess(
						(String) getText(R.string.text_down_irlib_success), false);
				context.finish();
				break;
			case MESSAGE_DOWNIRLIB_FAIL:
				progressTool.showSuccess(
						(String) getText(R.string.text_down_irlib_fail), false);
				context.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.dismiss();
			ToastUtils.show(context, R.string.text_net_out_time);
		}
	};

	@Override
	public void onDetach() {
		context.unregisterReceiver(mBroadcastReceiver);
		super.onDetach();
	}

	/**
	 * convert resets every row to the untested state (confirm not clickable, the hint text
	 * covering it) each time the row is bound.
	 */
	class MatchResultAdapter extends CommonAdapter<IntelligentMatchBeen> {

		public MatchResultAdapter(Context context) {
			super(context, result, R.layout.match_result_item);
		}

		@Override
		public void convert(ViewHolder helper, final IntelligentMatchBeen item,
				int position) {
			helper.setText(R.id.text_result_name, item.getFormatName());
			Button test = (Button) helper.getView(R.id.btn_result_test);
			final Button confirm = (Button) helper.getView(R.id.btn_confirm);
			final TextView confirmText = (TextView) helper
					.getView(R.id.text_confirm);
			confirm.setClickable(false);
			confirmText.setClickable(true);
			confirmText.setVisibility(View.VISIBLE);

			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentModelTableData = manager.getKeyfile(item.getFid(),
							CodeAirIntelligentMatchResultFrg.this.context.devType);
					addRemote(item);
				}
			});
			confirm.setClickable(false);

			// Until the row has been tested, this text sits over confirm, and tapping it only asks
			// the user to test first.
			confirmText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SimpleHUD
							.showInfoMessage(getActivity(),
									getResources().getString(
											R.string.text_test_first), false);
				}
			});

			// Testing unlocks confirm for this row, loads the candidate's key file and sends its
			// format string to the matched host.
			test.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					confirm.setClickable(true);
					confirmText.setClickable(false);
					confirmText.setVisibility(View.INVISIBLE);
					confirm.setVisibility(View.VISIBLE);
					currentModelTableData = manager.getKeyfile(item.getFid(),
							CodeAirIntelligentMatchResultFrg.this.context.devType);
					String formatStr = item.getFormatString();
					sendTestIrCode(formatStr, hostId);
				}
			});
		}

	}

	private void sendTestIrCode(String formatString, byte hostid) {
		// The code is built before the host check, then sent to the matched host id with command
		// byte 41 if a device host exists.
		byte[] code = GLUtilsFunc.sendTestIrCode(formatString, (short) 0,
				hostid);
		if (GlobalVariable.mDeviceHost == null) {
			ToastUtils.show(context, R.string.text_no_find_host);
			return;
		}
		GlobalVariable.mThinkerHandle.thinkerSendButtonCode(hostid, code,
				(byte) 41);
	}

}
