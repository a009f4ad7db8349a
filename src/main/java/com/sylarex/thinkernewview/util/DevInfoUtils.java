/*
 * Two kinds of helpers: a lookup of a plug-type device by its MD5 text in the global
 * bound-and-temporary device list, and two checks that decide whether to treat the user as in
 * mainland China, one based on installed packages and a stored region setting, the other on the
 * SIM country code.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevInfoUtils {
    //入参为设备的md5值
    public static DevInfo getSocketBymd5(String md5) {
        // Only plug, four-way plug and power plug devices are compared, and the first match is
        // returned; null comes back when nothing matches, including when md5 is null, since
        // equals(null) is false.
        ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        for (DevInfo info : mCacheDev) {
            switch (info.mDevType) {
                case GL_DEV_PLUG:
                case GL_DEV_PLUG_FOUR:
                case GL_DEV_PLUG_POWER:
                    if (MD5Generator.bytes2String(info.getDevMd5()).equals(md5)) {
                        return info;
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * 判断是否是大陆用户
     */
    public static boolean isMainLandUser(Context context) {
        // isMark becomes true only when the Google Play services package is installed.
        boolean isMark = false;
        PackageManager pManager = context.getPackageManager();
        //手机上安装的apk的详细信息。
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);

        for (PackageInfo packageInfo : paklist) {
            if (packageInfo.packageName.equals("com.google.android.gms")) {
                String appName = packageInfo.applicationInfo.loadLabel(
                        pManager).toString();
                Log.e("getPackageInfo", " appName:" + appName + " packageName:" + packageInfo.packageName);

                isMark = true;
                break;
            }
        }

        // The result is true when the stored region is "CN" (also the default when unset) or Play
        // services is missing; for example, region "US" with Play services gives false, and region
        // "US" without it gives true.
        if (GlobalVariable.settings.getString("region", "CN").equals("CN") || !isMark) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 地区判断，用来做一些CHINA相关的地区化业务
     *
     * @param context 上下文
     * @return 地区是否是 CHINA
     */
    public static boolean isCN(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // With no SIM or an unknown country, the ISO code is empty and the method returns false.
        String countryIso = manager.getSimCountryIso();
        boolean isChina = false;
        if (!TextUtils.isEmpty(countryIso)) {
            // Locale.US keeps upper-casing independent of the device language, and contains rather
            // than equals also accepts a code that merely includes "CN".
            isChina = countryIso.toUpperCase(Locale.US).contains("CN");
        }
        return isChina;
    }
}
