/*
 * Helpers for the camera features. getCameras reads the camera list from
 * GlobalVariable.mDeviceHandle and builds a MyCamera and a DeviceInfo for each entry. Each is
 * appended to the shared CameraList and DeviceList unless already present. When asked, it then
 * connects every camera whose session is not connected. connectedCermare runs on its own thread
 * and does several things in order: it connects by UID, starts channel 0 with the view
 * credentials, sends requests for supported streams, device info, audio format and time zone, and
 * finally sets stream quality from saved settings. The class also shows a one-button alert, builds
 * timestamped image file names and maps event codes to labels.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.CustomAlertDialog;
import com.sylarex.thinkernewview.camera.DeviceInfo;
import com.sylarex.thinkernewview.camera.MyCamera;
import com.sylarex.thinkernewview.data.GlobalFuncs;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.CameraInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.Calendar;

public class CameraUtils {

    /**
     * With needConnect false only the shared lists are updated.
     */
    public static void getCameras(boolean needConnect) {
        ArrayList<CameraInfo> cameras = GlobalVariable.mDeviceHandle.glCameraListGet();

        //把从so库中获取的摄像机都放到新的列表当中
        for (CameraInfo info : cameras) {
            long db_id = info.getId();
            String dev_nickname = info.getDevNickname();
            String dev_uid = info.getDevUid();
            String view_acc = info.getViewAcc();
            String view_pwd = info.mViewPwd;
            // Every device built here gets notification value 3 and channel 0.
            int event_notification = 3;
            int channel = 0;

            MyCamera camera = new MyCamera(dev_nickname, dev_uid, view_acc, view_pwd);
            // Built from camera.getUUID(), so the DeviceInfo and the camera share one UUID.
            DeviceInfo dev = new DeviceInfo(db_id, camera.getUUID(), dev_nickname, dev_uid,
                    view_acc, view_pwd, "", event_notification, channel, null);
            camera.LastAudioMode = 1;
            // The two existence checks are separate, while the connect loop pairs CameraList and
            // DeviceList by index, so both lists must stay the same length and order.
            if (!GlobalFuncs.isDeviceListExist(dev)) {
                GlobalVariable.mDeviceCameraData.DeviceList.add(dev);
            }

            if (!GlobalFuncs.isCameraListExist(camera)) {
                GlobalVariable.mDeviceCameraData.CameraList.add(camera);
            }
        }

        //连接摄像机的服务器。放在一个线程中
        if (needConnect) {
            for (int i = 0; i < GlobalVariable.mDeviceCameraData.CameraList.size(); i++) {
                MyCamera camera = GlobalVariable.mDeviceCameraData.CameraList.get(i);
                DeviceInfo devInfo = GlobalVariable.mDeviceCameraData.DeviceList.get(i);
                // Connected sessions are skipped, so calling this again does not reconnect them.
                if (!camera.isSessionConnected()) {
                    connectedCermare(camera, devInfo);
                }
            }
        }
    }

    /**
     * DESCRIPTION:这个方法就是连接了摄像机的服务器然后将摄像机的属性一一地发送给服务器
     */
    public static void connectedCermare(final MyCamera mCamera,
                                        final DeviceInfo devInfo) {

        // One new thread per camera, so the caller is never blocked by connecting.
        new Thread() {
            @Override
            public void run() {
                // Connecting by UID comes before start, which opens channel 0 with the device's
                // view account and password; the requests that follow go to that channel.
                mCamera.connect(mCamera.getUID());
                //连接到摄像机
                mCamera.start(0, devInfo.View_Account,
                        devInfo.View_Password);

                // 请求摄像机的码流、设备信息、音频格式和时区
                mCamera.sendIOCtrl(
                        0,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                mCamera.sendIOCtrl(
                        0,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                mCamera.sendIOCtrl(
                        0,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_AUDIOOUTFORMAT_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                mCamera.sendIOCtrl(
                        0,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

                // Saved quality with a default of 3, narrowed to a byte for the request.
                byte videoQuality = (byte) GlobalVariable.settings.getInt(
                        "videoQuality", 3);
                Log.e("connectedCermare", " videoQuality:" + videoQuality);
                // Uses devInfo.ChannelIndex, which is 0 for every device built in getCameras.
                mCamera.sendIOCtrl(
                        0,
                        AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(
                                devInfo.ChannelIndex, videoQuality));
            }
        }.start();

    }

    /**
     * Title, message and button text are turned into strings, so none may be null; the single
     * button just dismisses the dialog.
     */
    public static void showAlert(Context context, CharSequence title, CharSequence message,
                                 CharSequence btnTitle) {
        CustomAlertDialog.Builder dlgBuilder = new CustomAlertDialog.Builder(context);

        dlgBuilder.setTitle(title.toString());
        dlgBuilder.setMessage(message.toString());
        dlgBuilder.setPositiveButton(btnTitle.toString(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dlgBuilder.create().show();
    }

    /**
     * Builds "IMG_" + year + two-digit month + two-digit day + "_" + two-digit hour, minute and
     * second + ".jpg", so two calls within the same second give the same name.
     */
    public static String getFileNameWithTime() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 turns March's 2 into 3, which is then written as
        // "03".
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        int mSec = c.get(Calendar.SECOND);
        int mMS = c.get(Calendar.MILLISECOND);

        StringBuffer sb = new StringBuffer();
        sb.append("IMG_");
        sb.append(mYear);
        if (mMonth < 10)
            sb.append('0');
        sb.append(mMonth);
        if (mDay < 10)
            sb.append('0');
        sb.append(mDay);
        sb.append('_');
        if (mHour < 10)
            sb.append('0');
        sb.append(mHour);
        if (mMinute < 10)
            sb.append('0');
        sb.append(mMinute);
        if (mSec < 10)
            sb.append('0');
        sb.append(mSec);
        sb.append(".jpg");

        return sb.toString();
    }

    /**
     * Maps an event code to a localized label: 0 means "all" when searching and full-time
     * recording otherwise, and codes 1 to 6, 16 and 17 each have their own label.
     */
    public static final String getEventType(Context context, int eventType, boolean isSearch) {
        String result = "";
        switch (eventType) {
            case 0:
                if (isSearch)
                    result = context.getText(R.string.evttype_all).toString();
                else
                    result = context.getText(R.string.evttype_fulltime_recording).toString();
                break;

            case 1:
                result = context.getText(R.string.evttype_motion_detection).toString();
                break;
            case 2:
                result = context.getText(R.string.evttype_video_lost).toString();
                break;
            case 3:
                result = context.getText(R.string.evttype_io_alarm).toString();
                break;
            case 4:
                result = context.getText(R.string.evttype_motion_pass).toString();
                break;
            case 5:
                result = context.getText(R.string.evttype_video_resume).toString();
                break;
            case 6:
                result = context.getText(R.string.evttype_io_alarm_pass).toString();
                break;
            case 16:
                result = context.getText(R.string.evttype_expt_reboot).toString();
                break;
            case 17:
                result = context.getText(R.string.evttype_sd_fault).toString();
                break;
        }

        // Any other code, such as 7 to 15 or above 17, returns an empty string.
        return result;
    }
}
