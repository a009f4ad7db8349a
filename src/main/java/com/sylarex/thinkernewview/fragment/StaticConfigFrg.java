/*
 * Form for the static WAN settings of the host router device. OuterWorkSettingAty calls
 * loadOldData to prefill the fields and staticSetting to send them; both need the EditTexts bound
 * in onCreateView. staticSetting escapes each field, shows a waiting dialog for 9000 ms and sends
 * one SettingWan command string through thinkerSetRouterInfo.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylarex.thinkernewview.Activity.OuterWorkSettingAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class StaticConfigFrg extends Fragment {

	public View view;
	public EditText ip, dns, mask, host;
	private final int TIP_TIMEOUT = 1000; //静态设置提示时间(ms)
	private final int TIP_TIMEOUT2 = 1600; //静态设置提示时间(ms)
	private final int WAIT_TIMEOUT = 9000; //等待时间(ms)

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.static_config_frg, null);

		ip = (EditText) view.findViewById(R.id.ip);
		dns = (EditText) view.findViewById(R.id.dns);
		mask = (EditText) view.findViewById(R.id.mask);
		host = (EditText) view.findViewById(R.id.host);

		return view;
	}

	// 静态设置
	public void staticSetting() {
		String strIP = escape(ip.getText().toString());
		String strMask = escape(mask.getText().toString());

		String strGate = escape(host.getText().toString());

		String strDNS = escape(dns.getText().toString());

		((OuterWorkSettingAty) getActivity()).showWaitingDialog(getResources()
				.getString(R.string.text_change_setting), true, WAIT_TIMEOUT);
		// The command is a JSON object written as a quoted JSON string, so its own quotes appear
		// as \" and field values need escape's double escaping; broadcast is fixed at
		// 255.255.255.255.
		String actionStr = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"static\\\",\\\"ip\\\":\\\""
				+ strIP
				+ "\\\",\\\"mask\\\":\\\""
				+ strMask
				+ "\\\",\\\"gateway\\\":\\\""
				+ strGate
				+ "\\\",\\\"broadcast\\\":\\\"255.255.255.255\\\",\\\"dns\\\":\\\""
				+ strDNS + "\\\"}\"";
		GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(
				GlobalVariable.mDeviceHost.getDevId(), actionStr);
	}

	// 对输入值做两层JSON转义，防止破坏命令结构
	public static String escape(String value) {
		// Each backslash becomes four and each quote becomes three backslashes plus a quote,
		// escaping once for the inner object and once for the outer string; for example a"b
		// becomes a\\\"b.
		return value.replace("\\", "\\\\\\\\").replace("\"", "\\\\\\\"");
	}

	public void loadOldData(String strIP, String strMask, String strGate,
			JSONArray strDns) {

		if (strIP != null) {
			ip.setText(strIP);
		}
		if (strMask != null) {
			mask.setText(strMask);
		}
		if (strGate != null) {
			host.setText(strGate);
		}
		// Only the first DNS entry is shown; an empty array makes get(0) throw JSONException,
		// which is caught and leaves the field unchanged.
		if (strDns != null) {
			try {
				String firstDns = strDns.get(0).toString();
				if (strDns != null) {
					dns.setText(firstDns);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
