package com.sylarex.thinkernewview.util;

import android.content.SharedPreferences;
import android.view.View;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.CompanyType;
import com.gl.GlDevType;

/**
 * What this build (company code 27, the constant the switch (27) blocks use) offers. Every
 * feature switch here is on, since each one gates a job the app carries: smart boxes, channel
 * lists, library IR codes on the host, GSM module, LeChange and Ezviz cameras, location alarm,
 * phone alarm, open interface, push language and the user agreement. The icon tables give the
 * pictures of the add and linkage grids; their string arrays must list the names in the same
 * order.
 */
public class OemUtils {

    private static final int COMPANY_CODE = 27;

    /**
     * Preference that is true until the first-use guide has been shown once.
     */
    private static final String FIRST_GUIDE_KEY = "GoInAppFirst";

    /**
     * Host types offered by the add-device grid, by position: Thinker Mini, Thinker, camera,
     * socket, smart box, PM2.5 monitor, gas alarm, IR controller (array text_host_array).
     */
    private static final int[] ADD_DEV_ICONS = {R.drawable.thinker_mini_local,
            R.drawable.facility_icon_thinker_local, R.drawable.camera_icon_camera_online,
            R.drawable.socket_local150, R.drawable.xiaozhi_icon_oline, R.drawable.pm25_local,
            R.drawable.gas_local, R.drawable.ir_ykb_mini_local};

    /**
     * Smart-home sub-devices a host can add, by position: battery relay, feedback switch,
     * feedback socket, scene board, IO module, security remote, curtain, AC panel (array
     * text_other_add_device). A Thinker Mini cannot take the battery relay, so its list starts
     * at the switch (array text_add_mini_device).
     */
    private static final int[] ADD_SLAVE_ICONS = {R.drawable.zhongji_online,
            R.drawable.fb1_abc_abc_on, R.drawable.scene_icon_plugbase,
            R.drawable.qingjingmianban_online, R.drawable.io_1234,
            R.drawable.remote_control_checkup_icon, R.drawable.motor_curtain_5,
            R.drawable.wenkong};

    private static final int[] ADD_SLAVE_ICONS_MINI = {R.drawable.fb1_abc_abc_on,
            R.drawable.scene_icon_plugbase, R.drawable.qingjingmianban_online,
            R.drawable.io_1234, R.drawable.remote_control_checkup_icon,
            R.drawable.motor_curtain_5, R.drawable.wenkong};

    /**
     * Linkage trigger kinds, by the label order of LinkSceneMainConditionAty: humidity,
     * temperature, door sensor, body sensor, scene board, third-party security, security remote,
     * gas/PM2.5, location part, feedback switch. A Thinker Mini has no location parts.
     */
    private static final int[] LINK_ICONS = {R.drawable.link_condition_humidity,
            R.drawable.link_condition_temperature, R.drawable.doorsencor_close,
            R.drawable.bodysencor_somebody, R.drawable.qingjingmianban_online,
            R.drawable.security_icon_security, R.drawable.remote_control_checkup_icon,
            R.drawable.gas_local, R.drawable.link_condition_part, R.drawable.fb1_abc_abc_on};

    private static final int[] LINK_ICONS_MINI = {R.drawable.link_condition_humidity,
            R.drawable.link_condition_temperature, R.drawable.doorsencor_close,
            R.drawable.bodysencor_somebody, R.drawable.qingjingmianban_online,
            R.drawable.security_icon_security, R.drawable.remote_control_checkup_icon,
            R.drawable.gas_local, R.drawable.fb1_abc_abc_on};

    /**
     * The company type handed to the native SDK; its ordinal is the company code.
     */
    public static void initCompanyType() {
        GlobalVariable.companyType = CompanyType.values()[COMPANY_CODE];
    }

    /**
     * The "corp" value the cloud scripts are called with.
     */
    public static String getOemCorp() {
        return "examplecorp";
    }

    /**
     * Folder on external storage that local backups are copied to.
     */
    public static String initBackupUrl() {
        return "Thinker/Backup";
    }

    public static int[] getAddDevIcon() {
        return ADD_DEV_ICONS;
    }

    public static int[] getAddSlaveIcon(GlDevType hostType) {
        if (hostType == GlDevType.GL_DEV_THINKER_MINI) {
            return ADD_SLAVE_ICONS_MINI;
        }
        return ADD_SLAVE_ICONS;
    }

    public static int[] getLinkIcon(GlDevType hostType) {
        if (hostType == GlDevType.GL_DEV_THINKER_MINI) {
            return LINK_ICONS_MINI;
        }
        return LINK_ICONS;
    }

    /**
     * Picture of the security remote on its settings screen.
     */
    public static int getSecurityRemote() {
        return R.drawable.remote_control_checkup_icon;
    }

    public static int openInterfaceVisible() {
        return View.VISIBLE;
    }

    public static int pushLanguageSetVisible() {
        return View.VISIBLE;
    }

    public static int needPhoneAlarm() {
        return View.VISIBLE;
    }

    /**
     * True only on the very first start; the answer is recorded, so the guide is shown once.
     */
    public static boolean showFirstGuide() {
        boolean first = GlobalVariable.settings.getBoolean(FIRST_GUIDE_KEY, true);
        if (first) {
            SharedPreferences.Editor editor = GlobalVariable.settings.edit();
            editor.putBoolean(FIRST_GUIDE_KEY, false);
            editor.commit();
        }
        return first;
    }

    /**
     * Accounts may be phone numbers as well as email addresses.
     */
    public static boolean isEmailReistOnly() {
        return false;
    }

    /**
     * The smart-match pages show the still picture rather than the animation.
     */
    public static boolean isMatchGif() {
        return false;
    }

    public static boolean isUserProtocol() {
        return true;
    }

    public static boolean needBox() {
        return true;
    }

    public static boolean needChannel() {
        return true;
    }

    public static boolean needCodeAir() {
        return true;
    }

    public static boolean needGsmModel() {
        return true;
    }

    public static boolean needLeChange() {
        return true;
    }

    public static boolean needYingshiCamera() {
        return true;
    }

    public static boolean needloc() {
        return true;
    }
}
