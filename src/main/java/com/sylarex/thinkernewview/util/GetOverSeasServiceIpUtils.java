/*
 * Asks the overseas server for the IP the app should use and delivers the answer to a
 * GetIpHttpResultListener. It posts a multipart form that identifies the corp, the device and the
 * app version. doInBackground uses Apache HttpClient and returns the body only for HTTP 200; any
 * other status or exception returns the localized text_get_share_fail string instead.
 * onPostExecute forwards the result with the fixed code 1 if a listener is set. setListener can
 * swap the listener, or clear it, before the task finishes.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.thinkernewview.Interface.GetIpHttpResultListener;
import com.sylarex.thinkernewview.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/***
 * 获取APP海外服务器IP工具类
 */
public class GetOverSeasServiceIpUtils extends AsyncTask<String, Integer, String> {

	/***
	 * 结果回调
	 */
	private GetIpHttpResultListener resultCallBack;


	/***
	 * 上下文
	 */
	private Context context;


	/***
	 * 构造函数
	 *
	 * @param context
	 */
	public GetOverSeasServiceIpUtils(Context context, GetIpHttpResultListener resultCallBack) {
		this.resultCallBack = resultCallBack;
		this.context = context;
	}

	public void setListener(GetIpHttpResultListener resultCallBack) {
		this.resultCallBack = resultCallBack;
	}

	/***
	 * 任务方法
	 */
	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = null;
		String surl = "http://www.overseas.example/thinker/router/getServerIP.php";
		/**
		 * 使用MultipartEntityBuilder 创建HttpEntity
		 * 创建MultipartEntityBuilder的新对象
		 * 设置编码格式
		 * 模式兼容（浏览器兼容模式）自适应
		 */
		MultipartEntityBuilder entitybuilder = MultipartEntityBuilder.create();
		entitybuilder.setCharset(Charset.forName("UTF-8"));
		// Browser-compatible mode with UTF-8 charset controls how part headers are written in the
		// multipart body.
		entitybuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		/***
		 * 添加参数
		 */
		try {
			// Exceptions while adding parts are swallowed, so the request still goes out with only
			// the parts added before the failure; if the UUID lookup throws, corp and type are
			// sent but code, version and sys are not.
			entitybuilder.addPart("corp", new StringBody("sylarex"));
			entitybuilder.addPart("type", new StringBody("1"));
			// code comes from DeviceUuidFactory and version from GatherUtil.getAppversion, and
			// both use the context stored by the constructor.
			entitybuilder.addPart("code", new StringBody(new DeviceUuidFactory(context).getUuid()));
			entitybuilder.addPart("version", new StringBody(GatherUtil.getAppversion(context)));
			entitybuilder.addPart("sys", new StringBody("1"));
		} catch (Exception e) {

		}
		/**
		 * 通过.build()生成HttpEntity
		 */
		HttpEntity entity = entitybuilder.build();

		httpClient = new DefaultHttpClient();

		HttpPost mHttpPost = new HttpPost(surl);
		HttpParams httpParams = httpClient.getParams();
		httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		// Connection timeout is 1 s and socket read timeout 10 s.
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		mHttpPost.setEntity(entity);//post参数
		try {
			HttpResponse httpResponse = httpClient.execute(mHttpPost);
			StatusLine status = httpResponse.getStatusLine();
			System.out.println("StatusCode : " + status.getStatusCode() + status);
			// Any status other than 200 skips reading the body and falls through to the failure
			// string.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity().getContent()));
				String line = reader.readLine();
				while (line != null) {
                    builder.append(line);
					line = reader.readLine();
				}
				// The return value is fully built before the finally block shuts down the
				// connection manager, so the body has to be read completely here.
				return builder.toString();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Failure is signalled in-band with localized text, so a listener can tell failure apart
		// only by comparing with that resource string.
		return context.getResources().getString(R.string.text_get_share_fail);
	}

	/***
	 * 任务完成方法
	 */
	@Override
	protected void onPostExecute(String result) {
		// With no listener set, the result is dropped.
		if (resultCallBack != null) {
			resultCallBack.getIpCallback(result, 1);
		}
		super.onPostExecute(result);
	}
}
