/*
 * Turns device events from the com.gl library into app state and Android broadcasts. The
 * constructor builds one anonymous GlDeviceHandleObserver. Most of its callbacks copy their
 * arguments into GlobalVariable.deviceData and then broadcast an intent whose action is the
 * callback's name, so receivers read the stored fields after the broadcast arrives. A few
 * callbacks answer the library instead: they report Wi-Fi state through mContext's
 * ConnectivityManager, remote reachability through NetWortUtil, and the phone language as an enum
 * ordinal. Firmware-update hints and device error reports open dialog activities, and these, like
 * most broadcasts, use GlobalVariable.context without a null check, so it must be set before those
 * callbacks fire.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.DevStateErrorDialogAty;
import com.sylarex.thinkernewview.Activity.DownLoadFailedDialogAty;
import com.sylarex.thinkernewview.Activity.DownLoadOkDialogAty;
import com.sylarex.thinkernewview.Activity.MakeSuerFlagDialogAty;
import com.sylarex.thinkernewview.Activity.NotOkDialogAty;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DevChangeUpLoadUtil;
import com.sylarex.thinkernewview.util.NetWortUtil;
import com.gl.BindDevAction;
import com.gl.BindDevState;
import com.gl.DevInfo;
import com.gl.DevOperateCommondState;
import com.gl.DiscoverBindInfo;
import com.gl.GlDevType;
import com.gl.GlDeviceHandleObserver;
import com.gl.GlDxSecurityNumsState;
import com.gl.GlNameAction;
import com.gl.GlNameActionInfo;
import com.gl.GlSecurityAlarmActAckInfo;
import com.gl.LanguageType;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateHintFlag;
import com.gl.UserInfo;
import com.gl.UserOperateCommonState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceHandle {
    /**
     * Used only by checkWifi to reach the ConnectivityManager; broadcasts and activity starts go
     * through GlobalVariable.context instead.
     */
    public Context mContext;
    public GlDeviceHandleObserver glDeviceHandleObserver;
    /**
     * Read only by onZhejianDianxinDevFaildResponse, where it decides whether a device error
     * dialog may be shown at all.
     */
    private boolean needTip;

    public DeviceHandle(Context context) {
        this.mContext = context;
        glDeviceHandleObserver = new GlDeviceHandleObserver() {
            // Shared by every callback below; each one assigns a fresh Intent before using it, so
            // no extras or actions carry over between events.
            private Intent intent;

            @Override
            public void onFindNewDevice(ArrayList<DevInfo> discoverDevList) {
                Log.i("test", "设备-------------->>>onFindNewDevice");
                GlobalVariable.deviceData.mDiscoverDevList = discoverDevList;
                intent = new Intent();
                intent.setAction("onFindNewDevice");
                // Without a context the broadcast is skipped, but the list above is still stored.
                if (GlobalVariable.context != null) {
                    GlobalVariable.context.sendBroadcast(intent);
                }

            }

            @Override
            public void onDiscoverBindSwitchAction(DiscoverBindInfo actionInfo) {
                Log.e("test", "设备-------------->>>onDiscoverBindSwitchAction");
                // The broadcast carries no extras, so receivers must read actionInfo from
                // deviceData; it is stored first for that reason.
                GlobalVariable.deviceData.actionInfo = actionInfo;
                intent = new Intent();
                intent.setAction("onDiscoverBindSwitchAction");
                GlobalVariable.context.sendBroadcast(intent);
            }

            @Override
            public void onDevnameActionResponse(GlNameActionInfo nameActionInfo) {
                GlobalVariable.deviceData.nameActionInfo = nameActionInfo;
                intent = new Intent();
                intent.setAction("onDevnameActionResponse");
                GlobalVariable.context.sendBroadcast(intent);

                // Only a rename reports the change upstream, keyed by the current host's MD5 as a
                // string; other name actions just broadcast. mDeviceHost must be non-null here.
                if (nameActionInfo.getAction() == GlNameAction.GL_NAME_ACTION_CHANGE) {
                    new DevChangeUpLoadUtil(MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5)).execute("");
                }
            }

            @Override
            public void onDevTimezoneAction(TimezoneActionInfo actInfo) {
                GlobalVariable.deviceData.timezoneActionInfo = actInfo;
                Log.e("deviceHandle", "actInfo.getAction():" + actInfo.getAction());
                intent = new Intent();
                // Two action strings let receivers tell a completed timezone set apart from other
                // timezone actions, while both read the same timezoneActionInfo.
                if (actInfo.getAction() == TimezoneAction.TIMEZONE_ACTION_SET) {
                    intent.setAction("onDevTimezoneActionSet");
                } else {
                    intent.setAction("onDevTimezoneAction");
                }
                GlobalVariable.context.sendBroadcast(intent);
            }

            @Override
            public void onAdminActionResponse(UserOperateCommonState status) {
                Log.i("test", "设备-------------->>>onAdminActionResponse");
                GlobalVariable.deviceData.userOperateCommonState = status;
                intent = new Intent();
                intent.setAction("onAdminActionResponse");
                GlobalVariable.context.sendBroadcast(intent);
            }

            @Override
            public void onGetDevUserlistResponse(int devId, DevOperateCommondState status, ArrayList<UserInfo> userlist) {
                Log.i("test", "设备------------------->>>onGetDevUserlistResponse");
                // All three values are written before the broadcast, so a receiver sees the device
                // id, status and user list from the same response.
                GlobalVariable.deviceData.devId = devId;
                GlobalVariable.deviceData.devOperateCommondState = status;
                GlobalVariable.deviceData.userlist = userlist;
                intent = new Intent();
                intent.setAction("onGetDevUserlistResponse");
                GlobalVariable.context.sendBroadcast(intent);
            }

            @Override
            public void onBindDevActionResponse(BindDevState status, BindDevAction bindAction, String MD5) {
                // The MD5 argument is not stored; receivers get only the state and the action
                // through deviceData.
                GlobalVariable.deviceData.bindDevState = status;
                GlobalVariable.deviceData.bindAction = bindAction;
                intent = new Intent();
                intent.setAction("onBindDevActionResponse");
                GlobalVariable.context.sendBroadcast(intent);
            }

            @Override
            public void updateUserDevlist() {
                intent = new Intent();
                intent.setAction("updateUserDevlist");
                if (GlobalVariable.context != null) {
                    GlobalVariable.context.sendBroadcast(intent);
                }
            }

            @Override
            public boolean onPhoneCheckWifiConnectState() {
                // True only when checkWifi finds a connected Wi-Fi network; mobile-only or no
                // network both give false.
                return checkWifi() == NETWORK.WIFI ? true : false;
            }

            @Override
            public boolean onPhoneCheckRemoteConnectState() {
                // A ping is tried first, and the reachability check runs only when the ping fails,
                // so either one succeeding counts as connected.
                boolean isConnected = NetWortUtil.ping();
                if (!isConnected) {
                    isConnected = NetWortUtil.isNetworkReachable();
                }
                return isConnected;
            }

            @Override
            public void onDeviceInfoChange(DevInfo devInfo) {
                GlobalVariable.deviceData.devInfo = devInfo;
                // The list is fetched before the broadcast and before the host search, and it
                // comes from the handle held in GlobalVariable.
                List<DevInfo> mDevInfos = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
                intent = new Intent();
                intent.setAction("onDeviceInfoChange");
                if (GlobalVariable.context != null) {
                    GlobalVariable.context.sendBroadcast(intent);
                }
                // Finding the entry whose MD5 matches keeps mDeviceHost pointing at the newest
                // DevInfo object for the same device. When nothing matches, the old host object
                // stays.
                if (GlobalVariable.mDeviceHost != null) {
                    // Replace the host with the list entry that has the same MD5
                    for (DevInfo info : mDevInfos) {
                        String md5 = MD5Generator.bytes2String(info.getDevMd5());
                        if (MD5Generator.bytes2String(GlobalVariable.mDeviceHost.getDevMd5()).equals(md5)) {
                            GlobalVariable.mDeviceHost = info;
                            break;
                        }
                    }
                }
            }

            // Scans every network the ConnectivityManager reports, and counts only those in the
            // CONNECTED state. Wi-Fi takes priority: with both Wi-Fi and mobile connected the
            // result is WIFI, with mobile only it is GPRS, and with neither it is NONETWORK.
            private NETWORK checkWifi() {
                boolean isWifiConnect = false;
                boolean isGPRSConnect = false;

                ConnectivityManager cm = (ConnectivityManager) mContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (networkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            isGPRSConnect = true;
                        } else if (networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            isWifiConnect = true;
                        }
                    }
                }
                if (!isWifiConnect && !isGPRSConnect) {
                    return NETWORK.NONETWORK;
                }
                if (isWifiConnect) {
                    return NETWORK.WIFI;
                } else if (!isWifiConnect && isGPRSConnect) {
                    return NETWORK.GPRS;
                } else {
                    return NETWORK.NONETWORK;
                }
            }

            @Override
            public void onDeviceNeedUpdate(DevInfo devInfo,
                                           UpdateHintFlag hintFlag) {
                // A local Intent that hides the shared field. In the DOWNLOAD_OK case the same
                // object is first broadcast and then given a target class to start an activity.
                Intent intent = new Intent();

                String action = null;
                // Any download-result or net-not-ok dialog still open is closed first, so only the
                // dialog for this newest hint stays on screen.
                if (GlobalVariable.mDownLoadFailedDialogAty != null) {
                    GlobalVariable.mDownLoadFailedDialogAty.finish();
                }
                if (GlobalVariable.mDownLoadOkDialogAty != null) {
                    GlobalVariable.mDownLoadOkDialogAty.finish();
                }
                if (GlobalVariable.mNotOkDialogAty != null) {
                    GlobalVariable.mNotOkDialogAty.finish();
                }
                // NEWEST only broadcasts. DOWNLOAD_OK broadcasts and opens the success dialog.
                // DOWNLOAD_FAILED and DEV_NET_NOT_OK open their dialogs without a broadcast. Any
                // other flag leaves action null.
                switch (hintFlag) {
                    case UPDATE_VERSION_NEWEST:
                        action = "UPDATE_VERSION_NEWEST";
                        intent.setAction(action);
                        GlobalVariable.context.sendBroadcast(intent);
                        break;
                    case UPDATE_DOWNLOAD_OK:
                        action = "UPDATE_DOWNLOAD_OK";
                        intent.setAction(action);
                        GlobalVariable.context.sendBroadcast(intent);
                        intent.setClass(GlobalVariable.context,
                                DownLoadOkDialogAty.class);
                        GlobalVariable.context.startActivity(intent);
                        break;
                    case UPDATE_DOWNLOAD_FAILED:
                        action = "UPDATE_DOWNLOAD_FAILED";
                        intent.setAction(action);
                        intent.setAction(action);
                        intent.setClass(GlobalVariable.context,
                                DownLoadFailedDialogAty.class);
                        GlobalVariable.context.startActivity(intent);
                        break;
                    case UPDATE_HINT_DEV_NET_NOT_OK:
                        action = "UPDATE_HINT_DEV_NET_NOT_OK";
                        intent.setAction(action);
                        intent.setClass(GlobalVariable.context,
                                NotOkDialogAty.class);
                        GlobalVariable.context.startActivity(intent);
                        break;
                    case UPDATE_HINT_USER_MAKE_SURE:
                        // The confirmation dialog opens only when MAKE_SURE_FLAG is set, the
                        // device is a GL_DEV_THINKER and its sub-version is at most 46. For
                        // example, sub-version 47 skips it and leaves action null.
                        if (GlobalVariable.MAKE_SURE_FLAG) {
                            if (devInfo.getDevType() == GlDevType.GL_DEV_THINKER) {
                                if ((int) devInfo.getDevSubVersion() <= 46) {
                                    // The device and the hint flag are stored before the dialog
                                    // starts, so they are in place when it opens.
                                    GlobalVariable.deviceData.updateDevInfo = devInfo;
                                    GlobalVariable.deviceData.hintFlag = hintFlag;
                                    action = "UPDATE_HINT_USER_MAKE_SURE";
                                    intent.setAction(action);
                                    intent.setClass(GlobalVariable.context,
                                            MakeSuerFlagDialogAty.class);
                                    GlobalVariable.context.startActivity(intent);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Any hint that set an action other than the confirmation hint also closes an open
                // confirmation dialog. Its pending runnable is removed first so it cannot fire
                // after the dialog closes. A null action, from an unknown flag or a skipped
                // confirmation, leaves that dialog alone.
                if (action != null) {
                    if (!action.equals("UPDATE_HINT_USER_MAKE_SURE")) {
                        if (GlobalVariable.mMakeSuerFlagDialogAty != null) {
                            GlobalVariable.mMakeSuerFlagDialogAty.handler.removeCallbacks(GlobalVariable.mMakeSuerFlagDialogAty.runnable);
                            GlobalVariable.mMakeSuerFlagDialogAty.finish();
                            GlobalVariable.mMakeSuerFlagDialogAty.finish();
                        }
                    }
                }
            }

            @Override
            public void onGlSecurityAlarmActResponse(
                    GlSecurityAlarmActAckInfo ackInfo) {

            }

            @Override
            public void onDeviceNetworkTestResponse(int devId, byte action,
                                                    boolean isSuccess, int IP, byte curVer1, byte curVer2,
                                                    byte curVer3, byte serverVer1, byte serverVer2, byte serverVer3,
                                                    boolean downloadAppOk, boolean downloadMcuOk) {

                // Every argument goes into the Bundle under its own parameter name, so receivers
                // read these exact keys. The action string is passed to the Intent constructor.
                intent = new Intent("onDeviceNetworkTestResponse");
                Bundle bundle = new Bundle();
                bundle.putInt("devId", devId);
                bundle.putByte("action", action);
                bundle.putBoolean("isSuccess", isSuccess);
                bundle.putBoolean("downloadAppOk", downloadAppOk);
                bundle.putBoolean("downloadMcuOk", downloadMcuOk);
                bundle.putInt("IP", IP);
                bundle.putByte("curVer1", curVer1);
                bundle.putByte("curVer2", curVer2);
                bundle.putByte("curVer3", curVer3);
                bundle.putByte("serverVer1", serverVer1);
                bundle.putByte("serverVer2", serverVer2);
                bundle.putByte("serverVer3", serverVer3);
                intent.putExtras(bundle);
                GlobalVariable.context.sendBroadcast(intent);

            }

            @Override
            public void onZhejianDianxinDevFaildResponse(byte devId, byte state) {
                if (needTip) {
                    // The flag is set before the activity starts, so repeated failure reports do
                    // not stack more dialogs while one is marked as shown.
                    if (!GlobalVariable.devErrorDialogShow) {
                        GlobalVariable.devErrorDialogShow = true;
                        intent = new Intent(GlobalVariable.context, DevStateErrorDialogAty.class);
                        Bundle bundle = new Bundle();
                        // The byte devId is widened to int with its sign, so a byte of -1 is
                        // stored as -1.
                        bundle.putInt("devId", devId);
                        bundle.putByte("state", state);
                        intent.putExtras(bundle);
                        // The dialog is started in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GlobalVariable.context.startActivity(intent);
                    }
                }

            }

            @Override
            public void onGlGetDevSecurityNumsResponse(byte devId,
                                                       GlDxSecurityNumsState state, byte devNums, byte doorNum) {
                // All four values go into deviceData before the broadcast, which carries no
                // extras.
                GlobalVariable.deviceData.devId = devId;
                GlobalVariable.deviceData.gldecurityNumsState = state;
                GlobalVariable.deviceData.devNums = devNums;
                GlobalVariable.deviceData.doorNums = doorNum;
                intent = new Intent();
                intent.setAction("onGlGetDevSecurityNumsResponse");
                GlobalVariable.context.sendBroadcast(intent);
            }


            @Override
            public void onDeviceServerTimezoneResponse(int devId, byte action, byte timezone) {
                intent = new Intent();
                Bundle bundle = new Bundle();
                // Only the action and the timezone bytes go into the Bundle; devId is not passed
                // on.
                bundle.putByte("action", action);
                bundle.putByte("timezone", timezone);
                intent.putExtras(bundle);
                intent.setAction("onDeviceServerTimezoneResponse");
                GlobalVariable.context.sendBroadcast(intent);
            }

            @Override
            public byte onPhoneCheckLanguage() {
                // The result is the ordinal of the chosen LanguageType, so it depends on the order
                // of that enum's constants.
                byte language = -1;
                Locale l = Locale.getDefault();
                String loc = l.getLanguage().toString().toLowerCase();
                String country = l.getCountry().toString().toLowerCase();
                LanguageType languageType;
                // Language and country are compared in lower case. For "zh", the countries "hk"
                // and "tw" map to Traditional Chinese, and "cn" or any other country maps to
                // Simplified Chinese. Every non-Chinese language, for example French, maps to
                // English.
                if (loc.equals("zh")) {
                    if (country.equals("cn")) {
                        languageType = LanguageType.SIMPLIFIED_CHINESE;
                    } else if (country.equals("hk")) {
                        languageType = LanguageType.TRADITIONAL_CHINESE;
                    } else if (country.equals("tw")) {
                        languageType = LanguageType.TRADITIONAL_CHINESE;
                    } else {
                        languageType = LanguageType.SIMPLIFIED_CHINESE;
                    }
                } else if (loc.equals("en")) {
                    languageType = LanguageType.ENGLISH;
                } else {
                    languageType = LanguageType.ENGLISH;
                }

                language = (byte) languageType.ordinal();
                return language;
            }
        };
    }

    /**
     * Result of checkWifi: GPRS stands for a connected mobile network.
     */
    public enum NETWORK {NONETWORK, WIFI, GPRS}
}
