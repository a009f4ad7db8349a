/*
 * Singleton that runs account and box operations off the calling thread and reports their outcome
 * on the main thread. The register, login, box-list, unbind and rename operations each take a
 * fresh request id and store the caller's callback under it. Each then starts a new Thread for the
 * blocking UserDao or GatherUtil call and passes the result or caught exception to notifyUpLayer.
 * That method posts to the main Looper, removes the callback by id and invokes it once with a type
 * code.
 */
package com.sylarex.thinkernewview.Interface;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sylarex.thinkernewview.boxloginutil.UserDao;
import com.sylarex.thinkernewview.data.GetBoxListParameter;
import com.sylarex.thinkernewview.data.ReSetNameParameter;
import com.sylarex.thinkernewview.data.SBBoxInfo;
import com.sylarex.thinkernewview.data.UnbindBoxParameter;
import com.sylarex.thinkernewview.data.User;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.IDGenerator;
import com.sylarex.thinkernewview.util.Md5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UserEntity {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static UserEntity instance = new UserEntity();
	/**
	 * Holds the callback of the most recently started request; every operation overwrites it.
	 */
	private IEntityNotifyCallbk callbk;

	/**
	 * Synchronized because entries are added on the calling thread and removed on the main thread;
	 * a reused id replaces the earlier callback.
	 */
	private Map<Integer, IEntityNotifyCallbk> mCallbkMap = Collections.synchronizedMap(new HashMap<Integer, IEntityNotifyCallbk>());

	private UserEntity() {

	}
	
	public static UserEntity getInstance() {
		return instance;
	}
	
	/**
	 * 注册用户
	 */
	public int registAccount(final User u,IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		callbk = entityNotifyCallbk;
		addCallBack(requestId, entityNotifyCallbk);
			
		/*为密码加上md5加密*/
		String originalPassword = u.getPassword(); //原始密码
	    // Overwrites the password in the caller's own User object with its MD5 hash before the
	    // thread starts, so UserDao receives the hash and the caller's object keeps it.
	    u.setPassword(Md5Util.getMD5Str(originalPassword));
		
		new Thread(){
			public void run() {
				try {
					User user = new UserDao().addUser(u, requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_REGIST_SUCCESS, user);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_REGIST_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	};
	
	/**
     * 注销用户
     */
    public int unRegistAccount() {
    	return 0;
    };
    
    
    /**
     * 用户登录
     */
	public int login(final String mobile,final String password,IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		callbk = entityNotifyCallbk;
		addCallBack(requestId, entityNotifyCallbk);
		final String md5Password = Md5Util.getMD5Str(password);
		new Thread(){
			public void run() {
				try {
					User u = new UserDao().login(mobile, md5Password, requestId);
					// If UserDao returns null, this dereference throws and the request is reported
					// as LOGIN_EXCEPTION instead of success.
					Log.e("boxlogin", " uid"+ u.getId()+" uName"+u.getMobile());
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGIN_SUCCESS, u);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGIN_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	};
	
	/**
     * 获取绑定的盒子列表
     */
	public void getBoxes(final GetBoxListParameter parameter, IEntityNotifyCallbk entityNotifyCallbk){
		// Unlike login, the id is not returned, so the caller tells results apart only by callback
		// type.
		final int requestId = IDGenerator.generateId();
		callbk = entityNotifyCallbk;
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					// The cast assumes GatherUtil returns an ArrayList; any other List type throws
					// ClassCastException and is reported as GET_BOXLIST_FAIL.
					ArrayList< SBBoxInfo > boxes = (ArrayList< SBBoxInfo>) GatherUtil.getBoxList(parameter,requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_BOXLIST_OK, boxes);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_BOXLIST_FAIL, e);
				}
			};
		}.start();
		
	};
	
	/**
     * 解绑定盒子
     */
	public void unbindBoxes(final UnbindBoxParameter parameter, IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		callbk = entityNotifyCallbk;
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					// The response string goes to the callback unchanged as the success result.
					String reString = GatherUtil.unbindBox(parameter);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_UNBIND_OK, reString);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_UNBIND_FAIL, e);
				}
			};
		}.start();

	};
	
	/**
	 * 重命名盒子
     */
	public void reName(final ReSetNameParameter parameter, IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		callbk = entityNotifyCallbk;
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					String reString = GatherUtil.reSetName(parameter);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_RENAME_OK, reString);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_RENAME_FAIL, e);
				}
			};
		}.start();
	}
	
	public interface IEntityNotifyCallbk {
		/**
		 * Each operation has a success code whose result is its payload and a failure code whose
		 * result is the caught Exception.
		 */
		int CALLBACK_TYPE_REGIST_SUCCESS = 1;
		int CALLBACK_TYPE_REGIST_EXCEPTION =2;
		int CALLBACK_TYPE_LOGIN_SUCCESS = 5;
		int CALLBACK_TYPE_LOGIN_EXCEPTION = 6;		
		
		int CALLBACK_TYPE_GET_BOXLIST_OK = 35;
		int CALLBACK_TYPE_GET_BOXLIST_FAIL = 36;
		int CALLBACK_TYPE_GET_RENAME_OK = 37;
		int CALLBACK_TYPE_GET_RENAME_FAIL = 38;
		int CALLBACK_TYPE_GET_UNBIND_OK = 39;
		int CALLBACK_TYPE_GET_UNBIND_FAIL = 40;
		
		
		/**
		 * Called on the main thread by notifyUpLayer.
		 */
		void onEvent(int callType, Object result);
	}
	
	private void addCallBack(int requestId, IEntityNotifyCallbk callbk) {
		if (mCallbkMap != null) {
			// A null callback is stored too; delivery then skips it.
			mCallbkMap.put(requestId, callbk);
		}
	}
	
	
	private IEntityNotifyCallbk removeCallBack(int requestId) {
		if (mCallbkMap != null) {
			// Removing rather than reading means each request id is delivered at most once.
			return mCallbkMap.remove(requestId);
		}
		return null;
	}
	
	private void notifyUpLayer(final int requestId ,final int type, final Object obj) {
		// Binding to the main Looper moves delivery from the worker thread to the UI thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				IEntityNotifyCallbk cb = removeCallBack(requestId);
				// Matching by identity keeps a newer request's callback in the field when an older
				// request finishes first.
				if (callbk == cb) {
					callbk = null;
				}
				if (cb != null) {
					cb.onEvent(type, obj);
				}
			}
		});
	}
}
