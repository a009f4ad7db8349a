/*
 * Asks a remote service whether a forced update applies and, if so, shows a notice whose only
 * button ends the process. checkUpdate starts CheckUpdateInfo. Its background step calls
 * getUpdateContext and parses "info" and "url" into fields, and its UI step shows the notice and
 * calls OnCheckFinish unless isEnd is set. A download path also exists: showDownloadDialog starts
 * DownloadTask, which streams an APK to external storage while driving mProgress, stops when
 * interceptFlag is set, and then hands the file to installApk. The fields carry state between
 * these background and UI steps.
 */
package com.sylarex.thinkernewview.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.CrashApplication;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ForceUpdateManager {

	private Context mContext;

	private ProgressBar mProgress;
	/**
	 * Static, written by DownloadTask before the file is opened and read by installApk afterwards.
	 */
	private static String savePath = "";
	private static String saveFileName = "";
	/**
	 * Set by the download dialog's cancel button and checked by the download loop after each chunk
	 * is written.
	 */
	private boolean interceptFlag = false;

	String updateTip;
	private String buttonString;

	private String forceInfo;
	String targetUrl;
	Dialog dialog = null;

	/**
	 * Written by getUpdateContext on the background thread, then read in
	 * CheckUpdateInfo.onPostExecute to pick the labels.
	 */
	private String lag;
	
	boolean isNotify;
	boolean isShow;
	
	OnCheckFinish onCheckFinish;
	
	/**
	 * When set to true before a check finishes, onPostExecute shows nothing and skips the
	 * callback.
	 */
	boolean isEnd;

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public ForceUpdateManager(Context context, boolean notify, boolean show) {
		this.mContext = context;
		isNotify = notify;
		isShow = show;
		isEnd = false;
		
	}

	public void setOnCheckFinishListener(OnCheckFinish o){
		this.onCheckFinish = o;
	}
	
	/**
	 * Blocking network call, run from CheckUpdateInfo.doInBackground. It returns the response body
	 * on status 200, and null for any other status or for the caught protocol, parse and I/O
	 * errors.
	 */
	public String getUpdateContext() {
		String result = null;
		String httpUrl = "http://www.vendor.example/thinker/force_update_info.php";
		Locale l = Locale.getDefault();
		String selectLag = l.getLanguage().toString().toLowerCase();
		String selectCou = l.getCountry().toString().toLowerCase();
		// Examples: zh-CN gives zhs, zh-HK and zh-TW give zht, another zh region such as zh-SG
		// gives cn, and fr-FR gives fr.
		lag = "en";
		if (selectLag.equals("zh")) {
			if (selectCou.equals("cn")) {
				lag = "zhs";
			} else if (selectCou.equals("hk")) {
				lag = "zht";
			} else if (selectCou.equals("tw")) {
				lag = "zht";
			} else
				lag = "cn";
		} else
			lag = selectLag;
		// The remote session bytes are turned into a string by MD5Generator.bytes2String and sent
		// as devicetoken.
		String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle
				.userGetRemoteSession());
		StringBuffer parameter = new StringBuffer();
		parameter.append("?locale=").append(lag).append("&oem=1&os=android")
				.append("&devicetoken=").append(session);
		httpUrl = httpUrl + parameter.toString();
		HttpGet httpRequest = new HttpGet(httpUrl);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			System.out.println(e.toString());
		} catch (ParseException e) {
			System.out.println(e.toString());
		} catch (IOException e) {
			System.out.println(e.toString());
		}

		return result;
	}

	/**
	 * 检测的软件更新
	 * 
	 */
	public void checkUpdate() {
		// An AsyncTask instance can execute only once, so each check builds a new one; execute
		// must be called on the UI thread.
		CheckUpdateInfo checkUpdateInfo = new CheckUpdateInfo();
		checkUpdateInfo.execute("");
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog(Context mContext, final String uri) {
		// 构造对话框
		Log.e("showNoticeDialog", " uri:" + uri);
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				mContext);
		customBuilder.setTitle(updateTip).setMessage(
				forceInfo);
		// 更新
		customBuilder.setPositiveButton(buttonString,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Touches outside cannot close this notice, so the button exits the
						// application and then kills the process with System.exit(0).
						dialog.cancel();
						CrashApplication.getInstance().exit();
						System.exit(0);
					}
				});
		Dialog dialog = customBuilder.create(DialogType.Common);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showDownloadDialog(Context mContext, final String uri) {
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				mContext);
		customBuilder.setTitle(
				mContext.getResources().getString(R.string.text_upgrade_title))
				.setMessage(
						mContext.getResources().getString(
								R.string.text_upgrade_download));

		View v = LayoutInflater.from(mContext).inflate(
				R.layout.updater_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);

		customBuilder.setContentView(v);

		// 取消更新
		customBuilder.setPositiveButton(
				mContext.getResources().getString(R.string.text_cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The loop in DownloadTask stops after its current chunk, leaving result
						// empty, so no install follows.
						interceptFlag = true;
					}
				});
		// Kept in the field so DownloadTask.onPostExecute can dismiss it once the file is
		// complete.
		dialog = customBuilder.create(DialogType.Common);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// 下载文件
		downloadApk(uri);
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk(String apkPath) {
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute(apkPath);
	}

	/**
	 * 安装apk文件
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	/**
	 * Null-tolerant close that logs IOExceptions, so the finally block can release streams whether
	 * or not the try already closed them.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private class DownloadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			// Only "yes" (end of stream reached) dismisses the dialog and installs. A cancelled
			// download returns an empty result and a failure returns "no"; both leave the dialog
			// as it is.
			if (result.equals("yes")) {
				dialog.dismiss();
				installApk();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgress.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				String result = "";
				URL url = new URL(params[0]);
				conn = (HttpURLConnection) url
						.openConnection();
				// Connecting may take up to 5 s and each read up to 3 s; a timeout throws and
				// makes the task return "no".
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(3000);
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
					result = "no";
				}
				savePath = Environment.getExternalStorageDirectory() + "/"
						+ "Thinker" + "/";
				saveFileName = savePath + "UpdateSmartRelease.apk";
				File file = new File(savePath);
				if (!file.exists()) {// 目录不存在创建目录
					file.mkdir();
				}
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				do {
					int numread = is.read(buf);
					count += numread;
					// Example: 500,000 of 2,000,000 bytes gives (0.25 * 100) = 25 percent.
					int progress = (int) (((float) count / length) * 100);
					// 更新进度
					publishProgress(progress);
					// InputStream.read returns -1 at end of stream, which is taken as a complete
					// download.
					if (numread <= 0) {
						// 下载完成通知安装
						result = "yes";
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.

				fos.close();
				is.close();

				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return "no";
			} finally {
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	private class CheckUpdateInfo extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			if(!isEnd){
				// forceInfo is non-null only after a successful parse. updateTip is set only for
				// en, zhs and zht, and the button label is finally taken from the confirm string
				// resource whatever the language.
				if (forceInfo != null) {
					if (lag.equals("en")) {
						buttonString = "updata now";
						updateTip = "tip";
					} else if (lag.equals("zhs")) {
						buttonString = "立即更新";
						updateTip = "提示";
					} else if (lag.equals("zht")) {
						buttonString = "立即更新";
						updateTip = "提示";
					}
					buttonString = mContext.getResources().getString(
							R.string.confirm);
					showNoticeDialog(mContext, targetUrl);
				}
				if (onCheckFinish != null) {
					// doInBackground always returns "", so the callback signals that the check
					// finished, not what it found.
					onCheckFinish.onCheckFinish(result);
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = getUpdateContext();
			if (result != null) {
				try {
					JSONTokener jsonParser = new JSONTokener(result);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					// A missing key, or a response that is not a JSON object, throws and is
					// caught. If "info" parses but "url" is missing, forceInfo is set while
					// targetUrl is not.
					forceInfo = json.getString("info");
					targetUrl = json.getString("url");
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}

			return "";
		}
	}
}
