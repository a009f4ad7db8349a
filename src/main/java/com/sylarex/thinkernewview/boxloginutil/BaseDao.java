/*
 * Sends JSON POST requests built by HttpPostJsonRequest and turns the server's JSON reply into a
 * typed object or an exception. execute opens a new DefaultHttpClient for each call, posts the
 * prepared HttpPost, logs and saves the raw body, rejects any HTTP status other than 200, then
 * passes the body to parseResultToObject with the request's result type and list flag. Each reply
 * carries status, errorCode and errorMsg at the top level and the payload under content; a status
 * other than 1 becomes an exception chosen by errorCode. Subclasses build the URL from the host
 * and path constants and cast the object returned by execute.
 */
package com.sylarex.thinkernewview.boxloginutil;

import com.sylarex.thinkernewview.CrashApplication;
import com.sylarex.thinkernewview.exception.AccountNotExistsException;
import com.sylarex.thinkernewview.exception.BaseException;
import com.sylarex.thinkernewview.exception.IllegalParamException;
import com.sylarex.thinkernewview.exception.MobileAreadyExistsException;
import com.sylarex.thinkernewview.exception.MobileFormException;
import com.sylarex.thinkernewview.exception.OrderException;
import com.sylarex.thinkernewview.exception.PasswordNotOKException;
import com.sylarex.thinkernewview.exception.QueryNoDataException;
import com.sylarex.thinkernewview.exception.SendCodeException;
import com.sylarex.thinkernewview.exception.Smart360ControlException;
import com.sylarex.thinkernewview.exception.UserIdIsNullException;
import com.sylarex.thinkernewview.exception.UserInfoNotFoundException;
import com.sylarex.thinkernewview.exception.VerifyCodeException;
import com.sylarex.thinkernewview.util.LogMgr;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
  * 所有DAO的基类
  * 负责使用HttpClient与服务器通信
  */
public class BaseDao {

	private static final String LOGTAG = "[BaseDao]";
	
	private static LogMgr mLogMgr = LogMgr.getInstance();
	
    /**
     * Base address that subclasses join with the path constants below, e.g. HTTP_SERVER_HOST +
     * USER_LOGIN_PATH.
     */
    public static final String HTTP_SERVER_HOST = "http://smart.vendor.example/smart";
    public static final String HTTP_URL = "http://box.vendor-box.example:8680";
    /**返回的正常结果*/
    private static final int RESULT_OK_STATUS = 1;
    
    /**正常返回结果json的key*/
    private static final String RESPONSE_CONTENT_KEY = "content";
    private static final String RESPONSE_HEAD_STATUS_KEY = "status";
    private static final String RESPONSE_HEAD_ERRCODE_KEY = "errorCode";
    private static final String RESPONSE_HEAD_ERRMSG_KEY = "errorMsg";
    
    /**用户Path*/
    protected static final String USER_LOGIN_PATH = "/appUser/login";
    protected static final String USER_ADD_USER_PATH = "/appUser/reg";
    
    /**
     * Returns the parsed content, which is null, one object, a String or an ArrayList. Any
     * failure, including an exception mapped from a server error code, is saved to the local log
     * and rethrown unchanged.
     */
    protected Object execute(HttpPostJsonRequest request) throws Exception{
    	
    	HttpClient httpClient = null;
    	
    	try{
    		// A fresh client per call, shut down in the finally block, so no connection is kept
    		// between requests.
    		httpClient = new DefaultHttpClient();
    		
    		// 添加请求
    		addRequest(request);
    		
        	//===========================  开始执行请求   ====================================
        	long sendRequestTime = System.currentTimeMillis();
            mLogMgr.i(LOGTAG, "==>BaseDao::execute():: startConnecting");
            //===========================  返回json结果   ====================================
            HttpResponse response =  httpClient.execute(request.getHttpPost());
            mLogMgr.i(LOGTAG, "==>BaseDao::execute():: response time:"
                            + (System.currentTimeMillis() - sendRequestTime));
            
            // 读取响应内容
            String result = EntityUtils.toString(response.getEntity(), "UTF-8");
            mLogMgr.i(LOGTAG, "==>BaseDao::execute():: result json String:"+result);
            mLogMgr.iSaveLocal("==>BaseDao::execute():: result json String:"+result, CrashApplication.getInstance());
            
            // Only exactly 200 passes; a 201 or 500, for example, throws with that code in the
            // message and the body is never parsed.
            if (response.getStatusLine().getStatusCode() != 200) {
            	throw new Exception("http StatusCode error:"+response.getStatusLine().getStatusCode());
            }
            
            // 解析从服务器端返回的json结果
            return parseResultToObject(result, request.getResultType(), request.isList(),true);
            
    	} catch (Exception e) {
    		mLogMgr.eSaveLocal(e, CrashApplication.getInstance());
    		throw e;
    	} finally{
    		// 移除请求
    		removeRequest(request);
    		// Shutdown errors are swallowed, including the NullPointerException when the client
    		// was never created, so they cannot replace the returned result or the original
    		// exception.
    		try {
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
    	}
    	
    }
    
    /**
     * 解析从服务器端返回的json结果
     * @param result {@link String} json字符串
     * @param clazz 返回值的类型{@link Class}
     * @param isLst 返回结果是集合还是单个对象
     * @param isThrowExp 是否按错误码抛出对应的异常
     * @return {@link Object} 解析后的json
     * @throws BaseException 
     * @throws OrderException 
     * @throws QueryNoDataException 
     * @throws IllegalParamException 
     * @throws SendCodeException 
     * @throws PasswordNotOKException 
     * @throws AccountNotExistsException 
     * @throws MobileFormException 
     * @throws MobileAreadyExistsException 
     * @throws VerifyCodeException 
     * @throws UserIdIsNullException 
     * @throws UserInfoNotFoundException 
     */
    private Object parseResultToObject(String result, Class clazz, boolean isLst, boolean isThrowExp) throws Exception{
    	
    	// Stays null when clazz is null, so a successful reply then yields null without content
    	// being read.
    	Object resultObj = null;
    	
		JSONObject jsonObj = new JSONObject(result);
		
		// getInt and getString throw JSONException when a key is absent, so every reply,
		// successful or not, must include status, errorCode and errorMsg.
		int status = jsonObj.getInt(RESPONSE_HEAD_STATUS_KEY);
		String errorCode = jsonObj.getString(RESPONSE_HEAD_ERRCODE_KEY);
		String errorMsg = jsonObj.getString(RESPONSE_HEAD_ERRMSG_KEY);
		
		
		// 结果异常
		if (status != RESULT_OK_STATUS) {
			
			// Listed codes map to specific exception types; an unlisted code, or isThrowExp false,
			// falls through to the generic BaseException below.
			if (isThrowExp) {
				
				if ("0001".equals(errorCode)) {
					// 用户信息不存在
					throw new UserInfoNotFoundException(errorCode);
				} else if ("0002".equals(errorCode)) {
					// 用户id为空
					throw new UserIdIsNullException(errorCode);
				} else if ("0003".equals(errorCode)) {
					// 验证码错误
					throw new VerifyCodeException(errorCode);
				} else if ("0004".equals(errorCode)) {
					// 手机号已经存在
					throw new MobileAreadyExistsException(errorCode);
				} else if ("0005".equals(errorCode)) {
					// 手机号格式不对
					throw new MobileFormException(errorCode);
				} else if ("0006".equals(errorCode)) {
					//账号不存在
					throw new AccountNotExistsException(errorCode);
				} else if ("0007".equals(errorCode)) {
					//密码错误
					throw new PasswordNotOKException(errorCode);
				} else if("2003".equals(errorCode)) {
					//发送验证码失败
					throw new SendCodeException(errorCode);
				} else if("2002".equals(errorCode)) {
					//参数非法
					throw new IllegalParamException(errorCode);
				} else if("2001".equals(errorCode)) {
					//查询无数据
					throw new QueryNoDataException(errorCode);
				} else if ("2008".equals(errorCode)
						||"3011".equals(errorCode)
						||"3014".equals(errorCode)
						||"3015".equals(errorCode)
						||"3016".equals(errorCode)
						||"3017".equals(errorCode)
						||"3018".equals(errorCode)
						||"3019".equals(errorCode)
						||"3020".equals(errorCode)
						||"3030".equals(errorCode)) {
					// This group passes the server's errorMsg to the exception instead of the
					// code.
					throw new Smart360ControlException(errorMsg);
				} else if ("0601".equals(errorCode)
						||"0602".equals(errorCode)
						||"0603".equals(errorCode)
						||"0501".equals(errorCode)
						||"0116".equals(errorCode)
						||"0117".equals(errorCode)
						||"0118".equals(errorCode)
						||"0119".equals(errorCode)
						||"0120".equals(errorCode)
						||"0121".equals(errorCode)) {
					throw new OrderException(errorCode);
				}
			}
			
			// Reached for any unmatched code, e.g. status 0 with errorCode 9999 throws
			// BaseException carrying errorMsg.
			throw new BaseException(errorMsg);
			
		} else if (clazz != null) { // 结果详细信息
			
			String json = null;
			// A missing content key makes getString throw, which is treated the same as having no
			// content.
			try {
				json = jsonObj.getString(RESPONSE_CONTENT_KEY);
			} catch (Exception e) {
				json = null;
			}
			// Both an absent content and the literal text null (any letter case, surrounding
			// spaces trimmed) give a null result.
			if(json==null || "null".equalsIgnoreCase(json.trim())) {
				return null;
			} else {
				if (isLst) {
					// Each element is read back as text and parsed by Gson into clazz; content
					// [{...},{...}] yields an ArrayList of two clazz instances, and an empty array
					// yields an empty list.
					JSONArray jsonArr = new JSONArray(json);
					resultObj = new ArrayList();
					for (int i=0; i< jsonArr.length(); i++)
						((ArrayList)resultObj).add(new Gson().fromJson(jsonArr.getString(i), clazz));
				} else {
					// For a String result type, the raw content text is returned without going
					// through Gson.
					if(String.class.equals(clazz)) {
						resultObj = json;
					} else {
						resultObj = new Gson().fromJson(json, clazz);
					}
				}
			}
		} 
		
		return resultObj;
    }
    
    /**
     * 添加请求
     * @param request 请求
     */
    private void addRequest(HttpPostJsonRequest request) {
    }
    
    
    private void removeRequest(HttpPostJsonRequest request) {
    }
    
    public void cancelRequest(int requestId){
    }	
	
	
}
