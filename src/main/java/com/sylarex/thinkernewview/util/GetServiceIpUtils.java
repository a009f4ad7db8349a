/*
 * Posts device details as a multipart form to a fixed endpoint in the background and hands the
 * response text to a listener on the UI thread. doInBackground builds the form from the device id,
 * app version and fixed fields, sends it with short timeouts, and returns either the joined body
 * of a 200 reply or a localized failure string. onPostExecute forwards that string to the callback
 * set in the constructor or through setListener, so the listener gets a string in both cases and
 * must tell success from the failure text itself.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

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

public class GetServiceIpUtils extends AsyncTask<String, Integer, String> {
	/**
	 * Called from onPostExecute on the UI thread; when it is null the result is dropped.
	 */
	private GetIpHttpResultListener resultCallBack;
	/**
	 * Used inside doInBackground for the device id, the app version and the failure string, so it
	 * must stay valid until the task ends.
	 */
	private Context context;
	

	public GetServiceIpUtils(Context context, GetIpHttpResultListener resultCallBack) {
		this.resultCallBack = resultCallBack;
		this.context = context;
	}

	/**
	 * Replaces the callback; it takes effect as long as it is called before onPostExecute runs.
	 */
	public void setListener(GetIpHttpResultListener resultCallBack){
		this.resultCallBack = resultCallBack;
	}

	@Override
	protected String doInBackground(String... arg0) {
		String serverPath;
		// The switch is on the constant 27, so it always takes the first case and the other two
		// URLs are never chosen.
		switch (27) {
		case 27:
			serverPath = "http://home.vendor-two.example/thinker/router/getServerIP.php";
			break;
		case 48:
			serverPath = "http://www.vendor-one.example/thinker/sichuan/router/getServerIP.php?corp=examplecorp&type=1";
			break;
		default:
			serverPath = "http://www.vendor-one.example/thinker/router/getServerIP.php";
			break;
		}
		MultipartEntityBuilder entitybuilder = MultipartEntityBuilder
				.create();
		entitybuilder
				.setCharset(Charset.forName("UTF-8"));
		entitybuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		String uuid = "";
		// If getting the id or adding a part throws, the parts added so far stay and the request
		// is still sent with the rest missing.
		try {
			uuid = new DeviceUuidFactory(context).getUuid();
			entitybuilder.addPart("corp", new StringBody("examplecorp"));
			entitybuilder.addPart("type", new StringBody("1"));
			entitybuilder.addPart("code", new StringBody(uuid));
			entitybuilder.addPart("version", new StringBody(GatherUtil.getAppversion(context)));
			entitybuilder.addPart("sys", new StringBody("1"));
			Log.e("GetServiceIpUtils", " uuid:" + uuid);
		} catch (Exception e) {
		}
		HttpEntity entity = entitybuilder.build();
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost mHttpPost = new HttpPost(serverPath);
		HttpParams httpParams = httpClient.getParams();
		httpParams.setParameter("http.protocol.version",
				HttpVersion.HTTP_1_1);

		// Connecting gives up after 1 second and each read after 10 seconds; a timeout lands in
		// the catch blocks below and yields the failure string.
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		mHttpPost.setEntity(entity);

		try {
			HttpResponse mResponse = httpClient.execute(mHttpPost);

			StatusLine s = mResponse.getStatusLine();
			System.out.println("StatusCode : " + s.getStatusCode() + s);
			if (mResponse.getStatusLine().getStatusCode() == 200) {

				StringBuilder builder1 = new StringBuilder();
				BufferedReader reader1 = new BufferedReader(
						new InputStreamReader(mResponse.getEntity()
								.getContent()));

				// readLine strips line breaks and nothing re-adds them, so a two-line body a and b
				// comes back as ab.
				for (String s1 = reader1.readLine(); s1 != null; s1 = reader1
						.readLine()) {
					builder1.append(s1);
				}

				return builder1.toString();

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down on every path, including after the body has been
			// returned.
			if (httpClient != null) {
				if (httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}

		// Reached on any status other than 200 or after any caught exception.
		return context.getString(R.string.text_get_share_fail);
	}
	

	@Override
	protected void onPostExecute(String result) {
		// The second argument is always 0 here.
		if(resultCallBack != null)
			resultCallBack.getIpCallback(result, 0);
		super.onPostExecute(result);
	}

}
