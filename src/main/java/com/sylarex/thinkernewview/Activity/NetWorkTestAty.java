/*
 * Runs a six-step network diagnostic on the current device one step at a time, shows each step's
 * outcome on screen, then writes the collected results to a log file and uploads it. Tapping start
 * requests step 1 from the device handle and arms a timer. The broadcast receiver handles each
 * reply: it updates that step's views, appends a log entry to resultlist and requests the next
 * step. When a reply does not come in time, timeOut records a timeout and moves on instead.
 * mOperate holds the step being waited for, and textsuccess records whether anything failed, which
 * chooses the final dialog; writing the file runs on a background thread that reports back through
 * the handler.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.FileUtils;
import com.sylarex.thinkernewview.util.UploadLogUtilsAsync;
import com.gl.DevConnectState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 服务器测试界面
 * 逐项测试设备网络，并将测试结果写入日志文件上传
 */

public class NetWorkTestAty extends Activity implements View.OnClickListener {

	/**
	 * Stays disabled until step 6 ends, by reply or timeout, and is disabled again after a
	 * successful upload.
	 */
	private Button updataBtn;
	private TextView internetRe, dnsRe, configRe, connectRe, fireCheckRe,
			downLoadRe;
	private TextView configIp, connectIp;
	private TextView currentVersion, serverVersion;
	private TextView mainVersion, subVersion;
	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog dialog;
	/**
	 * Stays true only while every step has passed; any failure or timeout clears it, and it is set
	 * back to true once the final dialog has been chosen so the next run starts from true.
	 */
	private boolean textsuccess = true;
	/**
	 * Step number, 1 to 6, whose reply is awaited; timeOut reads it to know which step to record
	 * as timed out and which step to request next.
	 */
	private byte mOperate;
	private StringBuffer buffer;
	/**
	 * fileName and filePath are set by writeFileAndUpload and reused by upLoadLog, so a retry
	 * after a failed upload sends the same file without writing it again.
	 */
	private String fileName;
	private String filePath;
	/**
	 * True after a failed upload; it makes the upload button retry the upload alone instead of
	 * rewriting the file.
	 */
	private boolean hasNoUpload;

	/**
	 * Log entries in order: phone and server info added in initView, then one entry per step
	 * outcome; entries are only ever added.
	 */
	private ArrayList<String> resultlist = new ArrayList<String>();

	/**
	 * 更新界面
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Messages come from the writer thread in writeFileAndUpload: 0 means every entry was
		// written, so the upload starts on this thread; 1 means a write failed.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					upLoadLog();
					break;
				case 1:
					showdialog(R.string.text_upload_fail, R.string.cancel, R.string.confirm, 6);
					break;
			}
		}
	};

	/**
	 * Fires when the awaited step got no reply in time. For example, with no reply to step 3 it
	 * logs a timeout entry for step 3, sets mOperate to 4, requests step 4 and re-arms itself for
	 * 10 s. At step 6 it ends the run instead.
	 */
	private Runnable timeOut = new Runnable() {

		@Override
		public void run() {

			setResultList(mOperate, false, 0, true);
			textsuccess = false;

			if (mOperate != 6) {
				mOperate++;
				GlobalVariable.mDeviceHandle.deviceNetworkTest(
						GlobalVariable.mDeviceHost.getDevId(), mOperate);
				handler.postDelayed(timeOut, 10000);
			} else {
				// textsuccess is reset before the dialog; type 4 offers to write and upload the
				// log even though the run failed.
				textsuccess = true;
				SimpleHUD.dismiss();
				updataBtn.setClickable(true);
				updataBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.green_button_selector));
				showdialog(R.string.text_test_fail_result, R.string.cancel, R.string.confirm, 4);
			}
		}
	};

	/**
	 * Posted 4 s after an upload starts and removed by the upload listener; it only shows an error
	 * message and does not cancel the upload task.
	 */
	private Runnable upLoadTimeOut = new Runnable() {

		@Override
		public void run() {
			SimpleHUD.showErrorMessage(NetWorkTestAty.this, getString(R.string.text_request_time_out), false);
		}
	};

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int ip;
			String action = intent.getAction();

			if (action.equals("onDeviceNetworkTestResponse")) {
				// Any reply cancels the pending timer first, so the timer for the step just
				// answered cannot fire and skip a step.
				handler.removeCallbacks(timeOut);
				Bundle bundle = intent.getExtras();

				// The action byte names the step this reply answers. The IP, the version bytes and
				// the download flags are read for every reply, but only steps 3 to 6 show them.
				byte operate = bundle.getByte("action");
				ip = bundle.getInt("IP");
				byte curVer1 = bundle.getByte("curVer1");
				byte curVer2 = bundle.getByte("curVer2");
				byte curVer3 = bundle.getByte("curVer3");
				byte serverVer1 = bundle.getByte("serverVer1");
				byte serverVer2 = bundle.getByte("serverVer2");
				byte serverVer3 = bundle.getByte("serverVer3");
				boolean success = bundle.getBoolean("isSuccess");
				boolean downloadAppOk = bundle.getBoolean("downloadAppOk");
				boolean downloadMcuOk = bundle.getBoolean("downloadMcuOk");

				// On success each case marks its row green, stores the next step in mOperate, arms
				// a 10 s timer and requests that step. Versions are shown as "a.b.c" from the
				// three bytes, so bytes 1, 2, 3 give "1.2.3".
				if (success) {
					switch (operate) {
						case 1:
							internetRe.setText(R.string.text_test_success);
							internetRe.setTextColor(getResources().getColor(
									R.color.safe_level_color));
							mOperate = 2;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 2);
							break;
						case 2:
							dnsRe.setText(R.string.text_test_success);
							dnsRe.setTextColor(getResources().getColor(R.color.safe_level_color));
							mOperate = 3;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 3);
							break;
						case 3:
							configRe.setText(R.string.text_test_success);
							showIp(configIp, ip);
							configRe.setTextColor(getResources().getColor(
									R.color.safe_level_color));
							mOperate = 4;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 4);
							break;
						case 4:
							connectRe.setText(R.string.text_test_success);
							showIp(connectIp, ip);
							buffer = new StringBuffer();
							connectRe.setTextColor(getResources().getColor(
									R.color.safe_level_color));
							mOperate = 5;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 5);
							break;
						case 5:
							fireCheckRe.setText(R.string.text_test_success);
							currentVersion.setText(curVer1 + "." + curVer2
									+ "." + curVer3);
							serverVersion.setText(serverVer1 + "." + serverVer2
									+ "." + serverVer3);
							fireCheckRe.setTextColor(getResources().getColor(
									R.color.safe_level_color));
							mOperate = 6;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 6);
							break;
						case 6:
							// Last step: nothing further is requested, so the loading HUD is
							// closed here.
							SimpleHUD.dismiss();
							downLoadRe.setText(R.string.text_test_success);
							if (downloadAppOk) {
								mainVersion.setText("OK");
							} else {
								mainVersion.setText("Fial");
							}
							if (downloadMcuOk) {
								subVersion.setText("OK");
							} else {
								subVersion.setText("Fial");
							}
							downLoadRe.setTextColor(getResources().getColor(
										R.color.safe_level_color));
							break;
					}
				} else {
					// A failure still moves on to the next step, except at step 1.
					textsuccess = false;
					switch (operate) {
						// Without internet the later steps are not tried. The early return skips
						// setResultList, so step 1 gets no log entry, and the upload button is not
						// enabled.
						case 1:
							internetRe.setText(R.string.text_test_fail);
							internetRe.setTextColor(getResources().getColor(
									R.color.danger_level_color));
							SimpleHUD.dismiss();
							textsuccess = true;
							showdialog(R.string.text_no_network, R.string.cancel, R.string.confirm, 7);
							return;
						case 2:
							dnsRe.setText(R.string.text_test_fail);
							dnsRe.setTextColor(getResources().getColor(
									R.color.danger_level_color));
							mOperate = 3;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 3);
							break;
						case 3:
							configRe.setText(R.string.text_test_fail);
							showIp(configIp, ip);
							configRe.setTextColor(getResources().getColor(
									R.color.danger_level_color));
							mOperate = 4;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 4);
							break;
						case 4:
							connectRe.setText(R.string.text_test_fail);
							showIp(connectIp, ip);
							connectRe.setTextColor(getResources().getColor(
									R.color.danger_level_color));
							mOperate = 5;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 5);
							break;
						case 5:
							fireCheckRe.setText(R.string.text_test_fail);
							currentVersion.setText(curVer1 + "." + curVer2
									+ "." + curVer3);
							serverVersion.setText(serverVer1 + "." + serverVer2
									+ "." + serverVer3);
							fireCheckRe.setTextColor(getResources().getColor(
									R.color.danger_level_color));
							mOperate = 6;
							handler.postDelayed(timeOut, 10000);
							GlobalVariable.mDeviceHandle.deviceNetworkTest(
									GlobalVariable.mDeviceHost.getDevId(), (byte) 6);
							break;
						case 6:
							SimpleHUD.dismiss();
							downLoadRe.setText(R.string.text_test_fail);
							if (downloadAppOk) {
								mainVersion.setText("OK");
							} else {
								mainVersion.setText("Fial");
							}
							if (downloadMcuOk) {
								subVersion.setText("OK");
							} else {
								subVersion.setText("Fial");
							}
							downLoadRe.setTextColor(getResources().getColor(R.color.danger_level_color));
							break;
					}
				}

				// Runs after the views are updated because the step 5 and 6 entries read their
				// version and download text back from those views.
				setResultList(operate, success, ip, false);

				// After step 6 the dialog is chosen: type 3 when every step passed, which only
				// closes; type 4 after any failure, which offers to write and upload. Either way
				// the upload button becomes usable.
				if (operate == 6) {
					if (textsuccess) {
						showdialog(R.string.text_test_success_result, R.string.cancel, R.string.confirm, 3);
					} else {
						textsuccess = true;
						showdialog(R.string.text_test_fail_result, R.string.cancel, R.string.confirm, 4);
					}
					updataBtn.setClickable(true);
					updataBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.green_button_selector));
				}
			}
		}
	};

	/**
	 * Uploads the file at filePath asynchronously, shows a loading HUD and arms the 4 s
	 * upLoadTimeOut. The listener cancels that timer; result 0 disables the upload button, while
	 * any other result sets hasNoUpload so the next tap retries.
	 */
	private void upLoadLog() {
		Log.e("NetWorkTestAty", "fileName：" + fileName);
		UploadLogUtilsAsync logAsync = new UploadLogUtilsAsync(NetWorkTestAty.this, filePath, fileName);
		logAsync.setListiner(new UploadLogUtilsAsync.UpLoadListiner() {
			@Override
			public void onUpLoadRe(int result) {
				handler.removeCallbacks(upLoadTimeOut);
				SimpleHUD.dismiss();

				if (result == 0) {
					hasNoUpload = false;
					showdialog(R.string.text_upload_success, R.string.cancel, R.string.confirm, 5);
					updataBtn.setClickable(false);
					updataBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.background_button_unclick));
				} else {
					hasNoUpload = true;
					showdialog(R.string.text_upload_fail, R.string.cancel, R.string.confirm, 6);
				}
			}
		});
		logAsync.execute("");
		SimpleHUD.showLoadingMessage(NetWorkTestAty.this, getString(R.string.text_up_loading), false);
		//4s超时
		handler.postDelayed(upLoadTimeOut, 4000);
	}

	/**
	 * Shows only the two low octets and masks the rest, so ip 0x01020304 is shown as "X.X.3.4".
	 */
	private void showIp(TextView textView, int ip) {
		String ips = new StringBuffer().append("X").append(".")
				.append("X").append(".")
				.append((ip >> 8) & 0xff).append(".")
				.append(ip & 0xff).toString();
		textView.setText(ips);
	}

	private String getStringIp(int ip) {
		return new StringBuffer()
				.append((ip >> 24) & 0xff).append(".")
				.append((ip >> 16) & 0xff).append(".")
				.append((ip >> 8) & 0xff).append(".")
				.append(ip & 0xff).toString();
	}

	/**
	 * Builds one log entry for a step and appends it to resultlist; an operate outside 1 to 6 adds
	 * nothing. Timeout entries put "--" where an IP or version would be, because no reply carried
	 * data. Entries for steps 1 to 5 end with a blank line, and the step 6 entry has no line
	 * break.
	 */
	private void setResultList(int operate, boolean isSuccess, int ip, boolean isTimeOut) {
		buffer = new StringBuffer();
		switch (operate) {
			case 1:
				if (isTimeOut) {
					buffer.append("互联网连接测试       ").append("测试结果:" + "超时")
							.append("\n")
							.append("\n");
				} else if (isSuccess) {
					buffer.append("互联网连接测试       ").append("测试结果:" + "成功")
							.append("\n")
							.append("\n");
				} else {
					buffer.append("互联网连接测试       ").append("测试结果:" + "失败")
							.append("\n")
							.append("\n");
				}
				resultlist.add(buffer.toString());
				break;
			case 2:
				if (isTimeOut) {
					buffer.append("服务器域名解析测试       ").append("测试结果:" + "超时")
							.append("\n")
							.append("\n");
				} else if (isSuccess) {
					buffer.append("服务器域名解析测试       ").append("测试结果:" + "成功")
							.append("\n")
							.append("\n");
				} else {
					buffer.append("服务器域名解析测试       ").append("测试结果:" + "失败")
							.append("\n")
							.append("\n");
				}
				resultlist.add(buffer.toString());
				break;
			case 3:
				if (isTimeOut) {
					buffer.append("服务器配置文件测试      ").append("IP:" + "--")
							.append("  测试结果:" + "超时")
							.append("\n")
							.append("\n");
				} else if (isSuccess) {
					buffer.append("服务器配置文件测试      ").append("IP:" + getStringIp(ip))
							.append("  测试结果:" + "成功")
							.append("\n")
							.append("\n");
				} else {
					buffer.append("服务器配置文件测试      ").append("IP:" + getStringIp(ip))
							.append("  测试结果:" + "失败")
							.append("\n")
							.append("\n");
				}
				resultlist.add(buffer.toString());
				break;
			case 4:
				if (isTimeOut) {
					buffer.append("服务器通讯测试      ").append("IP:" + "--")
							.append("  测试结果:" + "超时")
							.append("\n")
							.append("\n");
				} else if (isSuccess) {
					buffer.append("服务器通讯测试      ").append("IP:" + getStringIp(ip))
							.append("  测试结果:" + "成功")
							.append("\n")
							.append("\n");
				} else {
					buffer.append("服务器通讯测试      ").append("IP:" + getStringIp(ip))
							.append("  测试结果:" + "失败")
							.append("\n")
							.append("\n");
				}
				resultlist.add(buffer.toString());
				break;
			case 5:
				if (isTimeOut) {
					buffer.append("固件版本查      ").append("当前固件版本:" + "--")
							.append("  服务器固件版本:" + "--")
							.append("  测试结果:" + "超时")
							.append("\n")
							.append("\n");
				} else if (isSuccess) {
					// Reads the version text the receiver set just before calling this method.
					buffer.append("固件版本查      ").append("当前固件版本:" + currentVersion.getText())
							.append("  服务器固件版本:" + serverVersion.getText())
							.append("  测试结果:" + "成功")
							.append("\n")
							.append("\n");
				} else {
					buffer.append("固件版本查      ").append("当前固件版本:" + currentVersion.getText())
							.append("  服务器固件版本:" + serverVersion.getText())
							.append("  测试结果:" + "失败")
							.append("\n")
							.append("\n");
				}
				resultlist.add(buffer.toString());
				break;
			case 6:
				if (isTimeOut) {
					buffer.append("固件文件下载      ").append("Main:" + "--")
							.append("  Sub:" + "--")
							.append("  测试结果:" + "超时");
				} else if (isSuccess) {
					buffer.append("固件文件下载      ").append("Main:" + mainVersion.getText())
							.append("  Sub:" + subVersion.getText())
							.append("  测试结果:" + "成功");
				} else {
					buffer.append("固件文件下载     ").append("Main:" + mainVersion.getText())
							.append("  Sub:" + subVersion.getText())
							.append("  测试结果:" + "失败");
				}
				resultlist.add(buffer.toString());
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_network_test);
		initView();
	}

	private void initView() {
		GlobalVariable.remoteConnectDevs.clear();
		GlobalVariable.keepAliveDevs.clear();
		IntentFilter filter = new IntentFilter();
		filter.addAction("onDeviceNetworkTestResponse");
		// Registered here and unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, filter);
		//低版本提示
		if (GlobalVariable.mDeviceHost.getDevSubVersion() < 0x40) {
			showdialog(R.string.text_to_low_not_support, R.string.cancel, R.string.confirm, 1);
		} else if (GlobalVariable.mDeviceHost.getDevLinkState() != DevConnectState.DEV_CONNECT_LOCAL) {
			showdialog(R.string.text_need_local_connect, R.string.cancel, R.string.confirm, 2);
		}
		updataBtn = (Button) findViewById(R.id.text_updte_btn);
		// Starts disabled; it is enabled only when step 6 ends.
		updataBtn.setClickable(false);
		updataBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_unclick));
		internetRe = (TextView) findViewById(R.id.internet_check_result);
		dnsRe = (TextView) findViewById(R.id.dns_text_result);
		configRe = (TextView) findViewById(R.id.file_config_resut);
		connectRe = (TextView) findViewById(R.id.connect_result);
		fireCheckRe = (TextView) findViewById(R.id.fire_check_result);
		downLoadRe = (TextView) findViewById(R.id.down_load_result);
		configIp = (TextView) findViewById(R.id.text_config_ip);
		connectIp = (TextView) findViewById(R.id.local_connect_ip);
		currentVersion = (TextView) findViewById(R.id.current_version);
		serverVersion = (TextView) findViewById(R.id.server_version);
		mainVersion = (TextView) findViewById(R.id.main_version);
		subVersion = (TextView) findViewById(R.id.sub_version);
		findViewById(R.id.text_start_btn).setOnClickListener(this);
		updataBtn.setOnClickListener(this);

		//测试手机的型号和系统版本，获取当前服务器地址
		String baseInfo = new StringBuffer().append("手机: ").append(Build.MODEL)
				.append(" 系统版本 : android ").append(Build.VERSION.RELEASE)
				.append(" serverIP: ").append(GlobalVariable.settings.getString("IP", "203.0.113.10"))
				.append("\n")
				.append("\n").toString();
		resultlist.add(baseInfo);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		// Removing every callback and message stops timers and writer results from touching the
		// screen after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * The type decides what confirm does: 1 and 2 close the screen, 4 writes and uploads the log,
	 * and all other types only dismiss. Only type 4 also gets a cancel button. Nothing is shown
	 * while the activity is finishing.
	 */
	private void showdialog(int msg, int negative, int posioton, final int type) {
		if (!NetWorkTestAty.this.isFinishing()) {
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(R.string.warm_prompt).setMessage(msg);
			customBuilder.setPositiveButton(posioton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							switch (type) {
								case 1:
								case 2:
									finish();
									break;
								case 4:
									writeFileAndUpload();
									break;
							}
							dialog.dismiss();
						}
					});
			if (type == 4) {
				customBuilder.setNegativeButton(negative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
			}
			dialog = customBuilder.create(DialogType.Common);
			if (!NetWorkTestAty.this.isFinishing()) {
				dialog.show();
			}
		}
	}

	private void writeFileAndUpload() {
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formatter.format(new Date());
		// Name is username_deviceMD5_time_android.log, with the time formatted to the second.
		fileName = sb.append(GlobalVariable.mSmartService.mApi.getCurUsername()).append("_")
				.append(MD5Generator.bytes2String(GlobalVariable.mDeviceHost.getDevMd5())).append("_")
				.append(time).append("_")
				.append("android.log").toString();
		filePath = Environment.getExternalStorageDirectory().getPath() + "/Thinker/NetWordTest/" + fileName;
		// Writing runs off the main thread. Each entry is passed to FileUtils with the same path;
		// the first failure posts message 1 and stops, while full success posts 0, which starts
		// the upload on the main thread.
		new Thread() {
			@Override
			public void run() {
				Message msg;

				for (String str : resultlist) {
					if (!FileUtils.getFileFromBytes(str, null, filePath)) {
						msg = handler.obtainMessage(1);
						handler.sendMessage(msg);
						return;
					}
				}
				msg = handler.obtainMessage(0);
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_start_btn:
				// A new run starts at step 1 and clears hasNoUpload. The first timer allows 30 s,
				// while later steps get 10 s.
				mOperate = 1;
				hasNoUpload = false;
				handler.postDelayed(timeOut, 30000);
				SimpleHUD.showLoadingMessage(NetWorkTestAty.this, getString(R.string.text_testing), true);
				GlobalVariable.mDeviceHandle.deviceNetworkTest(
						GlobalVariable.mDeviceHost.getDevId(), (byte) 1);
				break;
			case R.id.text_updte_btn:
				// After a failed upload the existing file is sent again; otherwise a new file is
				// written from resultlist and then uploaded.
				if (hasNoUpload) {
					upLoadLog();
				} else {
					writeFileAndUpload();
				}
				break;
		}
	}

}
