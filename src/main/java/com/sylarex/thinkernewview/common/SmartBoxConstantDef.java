/*
 * Collects the numeric command codes, result codes, device type strings, paging defaults and
 * vendor entry ids as compile-time constants; the class has no state or behavior, so other code
 * only reads these values. Command codes are grouped by their high part: 0x1xxxx for music,
 * 0x2xxxx for appliances, and 0x3xxxx for box info plus the assistant online/offline pair. Within
 * a group the numbers are not assigned in declaration order, so a new code has to be checked
 * against every existing value in its range, not just against the last line.
 */
package com.sylarex.thinkernewview.common;

import android.os.Environment;

/**
 * VERSION_LOW is written as 3*256*256 + 16*256 + 0, which evaluates to 196608 + 4096 + 0 = 200704;
 * each factor of 256 moves a term one byte higher.
 */
public class SmartBoxConstantDef {

	//boxinfo
	public static final int BOXINFO_LIST = 0x30001;
	/**
	 * In the box info range, UPDATEREMINDMEMO (0x3000F) sits numerically between GETALLREMINDMEMOS
	 * (0x3000E) and DELETEREMINDMEMO (0x30010), and 0x30006 and 0x30007 are taken by the assistant
	 * codes further down.
	 */
	public static final int BOXINFO_BIND = 0x30002;
	public static final int BOXINFO_UNBIND = 0x30003;
	public static final int BOXINFO_ONOFFLINE = 0x30004;
	public static final int BOXINFO_SETPARAM = 0x30005;
	public static final int BOXINFO_GETVERSION = 0x30008;
	public static final int BOXINFO_UPDATEVERSION = 0x30009;
	public static final int BOXINFO_GETDEVICEWIFIINFO = 0x3000A;
	public static final int BOXINFO_SETDEFAULTBOX = 0x3000B;
	public static final int BOXINFO_SETDEVICEWLAN = 0x3000C;
	public static final int BOXINFO_GETALLREMINDMEMOS = 0x3000E;
	public static final int BOXINFO_DELETEREMINDMEMO = 0x30010;
	public static final int BOXINFO_UPDATEREMINDMEMO = 0x3000F;
	
	//appliance
	public static final int APPLIANCE_REGISTER = 0x20001;
	/**
	 * Appliance codes also skip around: QURYROOM is 0x20004 while ADDROOM is 0x20005,
	 * SETBRANDACCOUNT fills 0x20007, and INFRAREDCONFIG jumps to 0x20204, outside the 0x200xx run.
	 */
	public static final int APPLIANCE_UNREGISTER = 0x20002;
	public static final int APPLIANCE_GETREGISTERED = 0x20003;
	public static final int APPLIANCE_ADDROOM = 0x20005;
	public static final int APPLIANCE_QURYROOM = 0x20004;
	public static final int APPLIANCE_REMOVEROOM = 0x20006;
	public static final int APPLIANCE_GETROOM = 0x20009;
	public static final int APPLIANCE_GETUNREGDEV = 0x20008;
	public static final int APPLIANCE_GETDEVICES = 0x2000A;
	public static final int APPLIANCE_GETREGEDBRAND = 0x2000B;
	public static final int APPLIANCE_INFRAREDSTUDY = 0x2000C;
	public static final int APPLIANCE_INFRAREDSTUDYSUCC = 0x2000D;
	public static final int APPLIANCE_REMOTECONTROLSUCC = 0x2000E;
	public static final int APPLIANCE_SETSCENEMODE = 0x20010;
	public static final int APPLIANCE_QUERYSCENEMODE = 0x2000F;
	public static final int APPLIANCE_SETNORMALCHANNEL = 0x20011;
	public static final int APPLIANCE_SETBRANDACCOUNT = 0x20007;
	public static final int APPLIANCE_REGISTERINFRARED = 0x20012;
	public static final int APPLIANCE_REGISTERREDSTAR = 0x20016;
	public static final int APPLIANCE_RENAMEROOM = 0x20017;
	public static final int APPLIANCE_DEVCHANGEROOM = 0x20018;
	public static final int APPLIANCE_DEVSETPLUG = 0x20019;
	public static final int APPLIANCE_REGISTERRF = 0x2001B;
	
	public static final int APPLIANCE_SETPROSTUDY = 0x2001D;
	public static final int APPLIANCE_INFRAREDCONFIG = 0x20204;

	//music
	public static final int MUSIC_PALY = 0x10001;
	/**
	 * MUSIC_PAUSEPLAY (0x10014) is declared at the end of the class but lies in this 0x100xx
	 * range, between SEEK (0x10013) and LISTLOOP (0x10015).
	 */
	public static final int MUSIC_PAUSE = 0x10002;
	public static final int MUSIC_STOP = 0x10003;

	public static final int MUSIC_NEXTSONG = 0x10005;
	public static final int MUSIC_PREVSONG = 0x10004;

	public static final int MUSIC_FAVORITEADD = 0x10006;
	public static final int MUSIC_FAVORITEREMOVE = 0x10007;

	public static final int MUSIC_SINGLELOOP = 0x10008;
	public static final int MUSIC_SEQUENCE = 0x10009;
	public static final int MUSIC_RANDOM = 0x1000A;
	public static final int MUSIC_SETVOLUME = 0x1000B;
	public static final int MUSIC_CURRENTINFO = 0x10011;
	public static final int MUSIC_GETMUSICLIST = 0x1000C;
	public static final int MUSIC_SCHEDULECONTROL = 0x1000D;
	public static final int MUSIC_QUALITY = 0x1000E;
	public static final int MUSIC_DELETESONG = 0x10012;
	public static final int MUSIC_SEEK = 0x10013;
	public static final int MUSIC_SHARE = 0x10010;
	public static final int MUSIC_LISTLOOP = 0x10015;
	
	// 音乐列表
	public static final int MUISC_LIST_TYPE_PLAYING = 1;
	/**
	 * Music list type selectors are numbered from 1, not 0.
	 */
	public static final int MUISC_LIST_TYPE_FAVOURITE = 2;
	public static final int MUISC_LIST_TYPE_HISTORY = 3;
	
	// 语音助手模拟
	public static final int ASSISTANT_ONLINE = 0x30006;
	public static final int ASSISTANT_OFFLINE = 0x30007;
	
	//版本
	public static final int VERSION_LOW=3*256*256+16*256+0;
	
	//音乐状态
	public static final String MUSIC_STATE_PLAYING="playing";
	public static final String MUSIC_STATE_PLAY="play";
	public static final String MUSIC_STATE_PAUSE="pause";
	

	
	/**
	 * Result codes are longs; success is 0, and the failure, error and version error codes are
	 * distinct non-zero values.
	 */
	public static final long RESULT_SUCC = 0;

	public static final long RESULT_FAIL = 1;
	
	public static final long RESULT_ERR = 3604;
	
	public static final long RESULT_VERSION_ERR = 2006;
	
	public static final String APP_LEVEL = "1.0";
	
	public static final String OS_TYPE = "android";
	
	/**
	 * Resolved once, when the class is first loaded, by appending a fixed package files path to
	 * the platform data directory; where that directory is /data, the result begins with
	 * /data/data/.
	 */
	public static final String DATA_PATH = Environment.getDataDirectory()
			.toString() + "/data/com.voice.assistant.main/files";

	/**
	 * Key name that goes with the device type strings below; those values are matched as exact
	 * strings, including the mixed case of proInfrared.
	 */
	public static final String APPLIANCE_DEV_TYPE = "DEV_TYPE";
	/**红外设备**/
	public static final String APPLIANCE_DEV_TYPE_INFRARED = "infrared";
	/**WIFI设备**/
	public static final String APPLIANCE_DEV_TYPE_WIFI = "wifi";
	
	public static final String APPLIANCE_DEV_TYPE_NORMAL = "normal";
	/**红星美凯龙设备**/
	public static final String APPLIANCE_DEV_TYPE_STAR = "redstar";
	/**射频设备**/
	public static final String APPLIANCE_DEV_TYPE_RF = "rf";
	/**PRO设备**/
	public static final String APPLIANCE_DEV_TYPE_PRO = "pro";
	/**PROINFRAREDS设备**/
	public static final String APPLIANCE_DEV_TYPE_PROINFRARED = "proInfrared";
	/**学习遥控对码成功**/
	public static final String INFRARED_EXACT_SUCC = "done";
	
	/**
	 * Together with INFRARED_EXACT_SUCC, these are the three reply strings of the infrared
	 * learning step.
	 */
	public static final String INFRARED_EXACT_CONTINUE = "continue";
	
	public static final String INFRARED_EXACT_ERROR = "error";
	
    /**
     * Default paging starts at page index 1, not 0, with 25 items per page.
     */
    public static final int NORMAL_PAGE_INDEX = 1;
    
    public static final int NORMAL_PAGE_SIZE = 25;

    /**
     * Entry ids 0 to 8 are consecutive; later ids are multiples of 0x100 from 0x0300 to 0x0E00,
     * not in declaration order, and RESERVED is 0xFFFF, the largest 16-bit value.
     */
    public static final int DEVENTRY_ID_DUMMY = 0;
    
    public static final int DEVENTRY_ID_BROADLINK = 1;
    
    public static final int DEVENTRY_ID_ORVIBO = 2;
    
    public static final int DEVENTRY_ID_HUANTENG = 3;
    
    public static final int DEVENTRY_ID_AMAZINGBOX = 4;
    
    public static final int DEVENTRY_ID_HAIER = 5;
    
    public static final int DEVENTRY_ID_XIAOKAI2 = 6;
    
    public static final int DEVENTRY_ID_MEIDI = 7;
    
    public static final int DEVENTRY_ID_YAOKONGBAO = 8;
    
    public static final int DEVENTRY_ID_HOA = 0x0300;
    
    public static final int DEVENTRY_ID_HDL = 0x0400;
    
    public static final int DEVENTRY_ID_LETV = 0x0800;
    
    public static final int DEVENTRY_ID_WOWO = 0x0C00;
    
    public static final int DEVENTRY_ID_XIAOMIROUTER = 0x0E00;
    
    public static final int DEVENTRY_ID_WULIAN = 0x0A00;
    
    public static final int DEVENTRY_ID_HONYAR = 0x0500;
    
	public static final int DEVENTRY_ID_GIZWITS = 0x0700;
	
	public static final int DEVENTRY_ID_RESERVED = 0xFFFF;
	
	public static final int MUSIC_PAUSEPLAY = 0x10014;
}
