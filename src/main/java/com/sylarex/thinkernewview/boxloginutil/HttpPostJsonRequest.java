/*
 * Builds a ready-to-send HttpPost whose UTF-8 JSON body holds the request object under content
 * next to header fields, and keeps the result type and list flag that BaseDao.execute reads when
 * parsing the reply. The request object is serialized with Gson and reparsed into a JSONObject, so
 * it nests as an object instead of a quoted string. One constructor writes fixed app and robot
 * ids, another adds user and device fields from shared preferences, and a third delegates to the
 * first and sets the list flag. Construction errors are printed and swallowed, so getHttpPost may
 * then return null or a post without a body.
 */
package com.sylarex.thinkernewview.boxloginutil;

import android.content.SharedPreferences;

import com.sylarex.thinkernewview.CrashApplication;
import com.sylarex.thinkernewview.util.LogMgr;
import com.google.gson.Gson;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * json格式与服务端通信的HttpPost
 * 处理json相关的操作
 */
public class HttpPostJsonRequest {

	private static final String LOGTAG = "[HttpPostJsonRequest]";
	
	private static final Gson mGson = new Gson();
	
	private static LogMgr mLogMgr = LogMgr.getInstance();
	
	private HttpPost mHttpPost;
	
	private static final String REQUEST_CONTENT_KEY = "content";
	private static final String REQUEST_HEAD_APPID_KEY = "appId";
	private static final String REQUEST_HEAD_ROOTID_KEY = "rootId";
	private static final String REQUEST_HEAD_APPID_VALUE = "YOUR_APP_ID";
	private static final String REQUEST_HEAD_ROOTID_VALUE = "YOUR_ROBOT_ID";
	private static final String REQUEST_HEAD_PROTOCALVERSION_KEY = "protocolVersion";
	private static final String REQUEST_HEAD_PROTOCALVERSION_VALUE = "1.0.0.0";
	private static final String REQUEST_HEAD_SN = "sn";
	private static final String REQUEST_HEAD_BOXVERSION = "boxVersion";
    private static final String REQUEST_HEAD_VERSIONNAME = "appVersion";
	
	/**
	 * Only the five-argument constructor sets this; with any other constructor it stays false and
	 * replies are parsed as a single object.
	 */
	private boolean isList;
	private Class resultType;
	
    private static final String APPLICATION_JSON = "application/json";
	
	/**
	 * 构造函数
	 * @param url {@link String} url
	 * @param requestObj {@link Object} 要向服务器请求的参数对象
	 * @param resultType{@link Class} 返回结果的类型
	 * @param requestId{@link int}  消息id
	 */
	public HttpPostJsonRequest(String url, Object requestObj, Class resultType, int requestId){
		
		try{
			
			this.resultType = resultType;
			
			mHttpPost = new HttpPost(url);
			
			mHttpPost.setHeader("Content-Type", APPLICATION_JSON);
			// 设置HEAD
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(REQUEST_HEAD_PROTOCALVERSION_KEY, REQUEST_HEAD_PROTOCALVERSION_VALUE); 
			// requestId -1 sends an empty appId and uses the key robotId instead of rootId; any
			// other value sends both fixed ids. requestId has no other effect.
			if(requestId == -1) {
				jsonObject.put(REQUEST_HEAD_APPID_KEY, "");
				jsonObject.put("robotId", REQUEST_HEAD_ROOTID_VALUE);
			} else {
				jsonObject.put(REQUEST_HEAD_APPID_KEY, REQUEST_HEAD_APPID_VALUE);
				jsonObject.put(REQUEST_HEAD_ROOTID_KEY, REQUEST_HEAD_ROOTID_VALUE);
			}
			
			// 设置CONTENT
			if (requestObj == null) {
				// org.json removes a key when put with null, so content is left out of the body,
				// not sent as null.
				jsonObject.put(REQUEST_CONTENT_KEY, (JSONObject) null); 
			} else {
				String  js = mGson.toJson(requestObj);
				// requestObj must serialize to a JSON object; an array or plain string makes this
				// constructor throw, which the catch below swallows, leaving the post without a
				// body.
				JSONObject jsonObj = new JSONObject(js);
				jsonObject.put(REQUEST_CONTENT_KEY, jsonObj);  
			}
			
			// 设置HTTPENTITY
			StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
			mHttpPost.setEntity(stringEntity); 
			mLogMgr.e(LOGTAG, "==>HttpPostJsonRequest::<init>::url:"+url);
		} catch(Exception e){
			e.printStackTrace();
		}

	}
	
	public HttpPostJsonRequest(String url, Object requestObj, Class resultType, boolean isOld){
		
		try{
            // Private preferences supply the saved phone and sn used below.
            SharedPreferences settings = CrashApplication.getInstance().getSharedPreferences("SylaRexXML", 0);
			this.resultType = resultType;
			
			mHttpPost = new HttpPost(url);
			
			mHttpPost.setHeader("Content-Type", APPLICATION_JSON);
			
			// 设置HEAD
			JSONObject jsonObject = new JSONObject();
			
			// 设置CONTENT
			if (requestObj == null)
				jsonObject.put(REQUEST_CONTENT_KEY, (JSONObject) null); 
			else{
				String  js = mGson.toJson(requestObj);
				JSONObject jsonObj = new JSONObject(js);
				jsonObject.put(REQUEST_CONTENT_KEY, jsonObj);  
			}
			
			jsonObject.put(REQUEST_HEAD_PROTOCALVERSION_KEY, REQUEST_HEAD_PROTOCALVERSION_VALUE); 
            jsonObject.put(REQUEST_HEAD_APPID_KEY, REQUEST_HEAD_APPID_VALUE);
            jsonObject.put("robotId", REQUEST_HEAD_ROOTID_VALUE);
            // userId is the stored phone, or the default when none has been saved.
            jsonObject.put("userId", settings.getString("phone", "13000000000"));
            // isOld sends the stored sn (empty if none) plus osType android; otherwise sn is an
            // empty string and osType is left out.
            if(isOld) {
				String sn= settings.getString("sn", "");
				jsonObject.put(REQUEST_HEAD_SN, sn);
				jsonObject.put("osType", "android");
			} else {
				jsonObject.put(REQUEST_HEAD_SN, "");
			}
			jsonObject.put(REQUEST_HEAD_BOXVERSION,"");
			jsonObject.put(REQUEST_HEAD_VERSIONNAME,"");
			
			// 设置HTTPENTITY
			StringEntity stringEntity = new StringEntity(jsonObject.toString(), "UTF-8");
			mHttpPost.setEntity(stringEntity); 
			
		} catch(Exception e){
			e.printStackTrace();
		}

	}
	
	public HttpPostJsonRequest(String url, Object requestObj, Class resultType, int requestId, boolean isList){
		// The flag is set after delegation, so it holds even though the delegated constructor
		// leaves it false.
		this(url, requestObj, resultType, requestId);
		this.isList = isList;
	}
	
	/**
	 * 获得返回类型
	 * @return {@link Class}
	 */
	public Class getResultType() {
		return resultType;
	}
	
	public boolean isList() {
		return isList;
	}
	
	public HttpPost getHttpPost() {
		return mHttpPost;
	}
	
}
