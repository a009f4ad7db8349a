package com.sylarex.thinkernewview.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.lechange.business.Business;
import com.lechange.business.entity.ChannelInfo;

import java.util.List;

/**
 * LeChange cameras of the account. The LeChange account is the user's mobile number, which is why
 * the add screen insists on one.
 */
public class LeChangeCameraUtils {

    /**
     * Signs the mobile number into LeChange and then loads its cameras into the camera list. A
     * failure is shown as a toast. With finishOnSuccess the calling screen closes once signed in.
     */
    public static void addLeChagneDev(final Activity activity, final boolean finishOnSuccess) {
        String phone = GlobalVariable.mSmartService.mApi.getCurUsername();
        Business.getInstance().userlogin(phone, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    getLeChangeCameras(activity);
                    if (finishOnSuccess) {
                        activity.finish();
                    }
                } else {
                    ToastUtils.show(activity, ((Business.RetObject) msg.obj).mMsg);
                }
            }
        });
    }

    /**
     * Reloads the account's LeChange channels into the camera list and the share list, then
     * broadcasts "getLeChangeDevBack". When LeChange refuses (no account signed in) both lists
     * are emptied. On success msg.obj holds the List<ChannelInfo>.
     */
    public static void getLeChangeCameras(final Context context) {
        Business.getInstance().getChannelList(new Handler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                GlobalVariable.mDeviceCameraData.leChangeDevs.clear();
                GlobalVariable.lcShareDevs.clear();
                if (msg.what == 0) {
                    List<ChannelInfo> channels = (List<ChannelInfo>) msg.obj;
                    GlobalVariable.mDeviceCameraData.leChangeDevs.addAll(channels);
                    GlobalVariable.lcShareDevs.addAll(channels);
                }
                context.sendBroadcast(new Intent("getLeChangeDevBack"));
            }
        });
    }
}
