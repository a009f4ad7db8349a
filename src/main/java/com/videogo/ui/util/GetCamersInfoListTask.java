/*
 * Fetches the device list off the main thread, copies it into a global shared list, and then
 * broadcasts "GetYingShiOk" so that listeners can reload. Errors pass from doInBackground to
 * onPostExecute through mErrorCode. A missing network sets a fixed code, and an SDK BaseException
 * supplies its own code. On failure the result is null, so the global list is left empty and no
 * broadcast is sent, and onError then acts on the code.
 */
package com.videogo.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.videogo.EzvizApplication;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;

import java.util.List;

public class GetCamersInfoListTask extends AsyncTask<Void, Void, List<EZDeviceInfo>> {
	private int mErrorCode = 0;
	private Activity context;
	private boolean mHeaderOrFooter;
    
    public GetCamersInfoListTask(Activity context){
		this.context = context;
	}
    
	@Override
	protected List<EZDeviceInfo> doInBackground(Void... arg0) {
		List<EZDeviceInfo> infos = null;
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            mErrorCode = 120006;
            return infos;
        }

        try {
            // Requests page 0 with a page size of 50 in one call, so devices beyond that page are
            // not loaded.
            infos = EzvizApplication.getOpenSDK().getDeviceList(0, 50);
        } catch (BaseException e) {
            ErrorInfo errorInfo = e.getObject();
            mErrorCode = errorInfo.errorCode;
        }
        return infos;
	}
	protected void onPostExecute(java.util.List<EZDeviceInfo> result) {
		super.onPostExecute(result);
		// The list is cleared before the null check, so a failed fetch leaves it empty rather than
		// holding old devices.
		GlobalVariable.mDeviceCameraData.ezDeviceInfos.clear();
		if (result != null) {
			for (EZDeviceInfo deviceInfo : result) {
				GlobalVariable.mDeviceCameraData.ezDeviceInfos.add(deviceInfo);
				
			}

			Intent intent = new Intent("GetYingShiOk");
			context.sendBroadcast(intent);
		}
		Log.e("GetCamersInfoListTask", "mErrorCode:" + mErrorCode);

        if (mErrorCode != 0) {
            onError(mErrorCode);
        }
	};
	
	/**
     * 异常错误处理
     *
     * @param errorCode 对应ErrorCode
     */
    protected void onError(int errorCode) {
        switch (errorCode) {
            // These two codes go to ActivityUtils.handleSessionException. Any other code is only
            // logged above.
            case 110002:
            case 110003:
                ActivityUtils.handleSessionException(context);
                break;
            default:
                break;
        }
    }
}
