/*
 * Posts the signed-in user's session and name to a share-list endpoint in the background and
 * delivers the response text to an HttpResult callback on the UI thread. The constructor fixes the
 * URL. doInBackground reads the current username and remote session from the global service
 * objects and builds a multipart form. getSharelist performs the POST and returns either the
 * joined body of a 200 reply or a localized failure string. The callback gets a string either way,
 * so callers must tell the failure text apart themselves.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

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
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetShareListUtilAsyn extends AsyncTask<String, Integer, String> {

	/**
	 * Set only when both the global username and remote session are present; otherwise it stays
	 * null and no fields are sent.
	 */
	private String session;
	private String userName;
	private Context context;

	private String corp;
	private HttpResult httpresult;
	
	private String url = null;
	/**
	 * Receives either the response body or the failure string; there is no separate error path.
	 */
	public interface HttpResult{
		public void httpresultCallback(String result);
	}
	
	public GetShareListUtilAsyn(Context context,HttpResult httpresult) {
		this.context = context;
		
		// The switch is on the constant 27, so only the case-27 URL is ever assigned.
		switch (27) {
		case 0:
			url = "http://www.vendor-one.example/thinker/router/examplecorp/fetchSharedUsers.php";
			break;
		case 1:
			url = "http://203.0.113.1:5656/multi/cloud/fetchSharedUsers.php";
			break;
			case 34:
			url = "http://203.0.113.2:5656/multi/cloud/fetchSharedUsers.php";
			break;
			case 51:
			url = "http://203.0.113.7:5656/multi/cloud/fetchSharedUsers.php";
			break;
		case 27:
			url = "http://home.vendor-two.example/multi/cloud/fetchSharedUsers.php";
			break;
		case 37:
		    url = "http://203.0.113.3:5656/multi/cloud/fetchSharedUsers.php";
		    break;
		    	case 45:
			url = "http://203.0.113.6:5656/multi/cloud/fetchSharedUsers.php";
			break;
			case 42:
			url = "http://203.0.113.5:5656/multi/cloud/fetchSharedUsers.php";
			break;
			case 41:
			url = "http://203.0.113.4:5656/multi/cloud/fetchSharedUsers.php";
			break;
		default:
			url = "http://www.vendor-one.example/thinker/router/cloud/fetchSharedUsers.php";
			break;
		}
		this.httpresult=httpresult;
	}

	@Override
	protected String doInBackground(String... arg0) {
		MultipartEntityBuilder entitybuilder = MultipartEntityBuilder
				.create();
		entitybuilder
				.setCharset(Charset.forName("UTF-8"));
		entitybuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		// Both values must be non-null; if either is missing no parts are added and an empty
		// multipart form is still posted.
		if (GlobalVariable.mSmartService.mApi.getCurUsername() != null
				&& GlobalVariable.mUserHandle.userGetRemoteSession() != null) {

			// The raw session bytes are turned into a string by MD5Generator.bytes2String before
			// being sent.
			session = MD5Generator.bytes2String(GlobalVariable.mUserHandle
					.userGetRemoteSession());
			userName = GlobalVariable.mSmartService.mApi.getCurUsername();
			entitybuilder.addPart("session", new StringBody(session, ContentType.MULTIPART_FORM_DATA));
			entitybuilder.addPart("username", new StringBody(userName, ContentType.MULTIPART_FORM_DATA));
			// A failure while getting the corp only skips that field; session and username are
			// already in the form.
			try {
				corp = OemUtils.getOemCorp();
				entitybuilder.addPart("corp", new StringBody(corp));
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		HttpEntity entity = entitybuilder.build();

		return getSharelist(url, entity);
	}

	@Override
	protected void onPostExecute(String result) {
		Log.e("GetShareListUtilAsyn", "result:"+result);
		// httpresult is called without a null check, so the constructor must be given a non-null
		// callback.
		httpresult.httpresultCallback(result);
		super.onPostExecute(result);
	}
	
	private String getSharelist(String url, HttpEntity entity) {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.protocol.version",
				HttpVersion.HTTP_1_1);
		// Only the connection timeout of 5000 ms is set on these params; no read timeout is set
		// here.
		httpClient.getParams().setParameter("http.connection.timeout", 5000);// 设置连接超时时间
		HttpPost mHttpPost = new HttpPost(url);

		mHttpPost.setEntity(entity);

		HttpResponse mResponse;
		try {
			mResponse = httpClient.execute(mHttpPost);

			StatusLine s = mResponse.getStatusLine();
			System.out.println("StatusCode : " + s.getStatusCode() + s);
			// Any status other than 200 skips the body and ends in the failure string.
			if (mResponse.getStatusLine().getStatusCode() == 200) {

				StringBuilder builder1 = new StringBuilder();
				BufferedReader reader1 = new BufferedReader(
						new InputStreamReader(mResponse.getEntity()
								.getContent()));

				// Lines are appended without separators, so line breaks in the reply are lost.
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
		
		// Returned for a non-200 status or after any caught exception.
		return context.getResources().getString(R.string.text_remote_backup_fail);

	}
}
