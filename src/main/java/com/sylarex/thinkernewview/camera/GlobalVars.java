/*
 * Gathers the app's shared numeric codes and its process-wide mutable state as static members of
 * one class with no methods. The final constants name Handler message kinds, activity request
 * codes, broadcast results, device command bytes, learning modes, carrier codes, dialog ids and
 * view or touch states. Numbers repeat across these groups, so a value means something only
 * together with the channel that carries it. The non-final fields (flags, carriers, connection
 * state, key, database, handler) are plain statics shared by every caller, with no locking or
 * change notice, so each reader sees whatever value was last written.
 */
package com.sylarex.thinkernewview.camera;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

/**
 * 全局变量
 */
public class GlobalVars {		
	/* Message types */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;	
	public static final int MESSAGE_VERSION = 6;
	public static final int MESSAGE_CONNECT_TIMEOUT = 7;
	public static final int MESSAGE_DOUBLECLICK = 8;
	public static final int MESSAGE_CREATE_WAIT_DONE = 9;
	public static final int MESSAGE_EDIT_WAIT_DONE = 10;
	public static final int MESSAGE_SCREENSHOT_DONE = 11;
	public static final int MESSAGE_SHARE_FAIL = 12;
	public static final int MESSAGE_SHARE_SUCCESS = 13;
	public static final int MESSAGE_LOAD_DEFAULT = 14;
	public static final int MESSAGE_LOAD_DEFAULT_DONE = 15;
	public static final int MESSAGE_GET_INFO = 16;
	public static final int MESSAGE_UPDATE_DONE = 17;
	public static final int MESSAGE_CLICK_TOO_FAST = 18;
	public static final int MESSAGE_SLAVE_IS_DELETED = 19;
	public static final int MESSAGE_UPDATE_DB_DONE = 20;
	public static final int MESSAGE_RESTORE_FILE = 21;
	public static final int MESSAGE_JUST_FOR_TEST = 22;
	public static final int MESSAGE_RESTORE_DONE = 23;
	public static final int MESSAGE_CONTINUE_STUDY = 24;
	public static final int MESSAGE_END_STUDY = 25;
	public static final int MESSAGE_CANCLE_STUDYDIALOG = 26;	
	public static final int MESSAGE_CREATE_DONE = 27;	
	public static final int MESSAGE_NO_TABLE = 28;
		
	/**
	 * Message codes run from 1 through 33 with no gaps or repeats, so a new message type can take
	 * 34 without clashing inside this group.
	 */
	public static final int MESSAGE_UPDATE_COMPONENT = 29;
	public static final int MESSAGE_SCENE_START = 30;
	public static final int MESSAGE_SCENE_END = 31;	
	public static final int MESSAGE_CALC_DONE = 32;	
	public static final int MESSAGE_DOWN_DONE = 33;
		
	/**
	 * Remote types take 0 to 7, and the two code entries continue at 8 and 9 in the same run, so
	 * every value in this block is distinct.
	 */
	public static final int RCTYPE_TV = 0;
	public static final int RCTYPE_AIR = 1;
	public static final int RCTYPE_SOUND = 2;
	public static final int RCTYPE_OUTLET = 3;
	public static final int RCTYPE_SW = 4;
	public static final int RCTYPE_FAN = 5;
	public static final int RCTYPE_CUSTOM = 6;
	public static final int RCTYPE_PANEL = 7;
	public static final int RC_TV_CODE = 8;
	public static final int RC_AIR_CODE = 9;
	
	// Key names
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	
	// Dialog ids
	public static final int CUSTOM_DIALOG = 1;
	
	//action chooseview types
	public static final byte ACTION_CHOOSE_VIEW = 1;
	public static final byte ACTION_SHOW_VIEWS = 2;
	public static final byte ACTION_INPUT_TEXT = 3;
	public static final byte ACTION_CREATE_SCENE = 4;	//新建场景
	public static final byte ACTION_CREATE_RC = 5;	//新建遥控器
    
	// intent requests for the activities
	public static final byte WILLYOUSTUDY = 14;
	public static final byte DECODEMAC = 15;
	public static final byte CHOOSEDEVICE = 16;
	public static final byte CHANGEBG = 17;
	public static final byte CHOOSECARRIER = 18;
	public static final byte STUDYIR = 19;
	public static final byte NOT_A_GOOD_FILE = 20;
	public static final byte SETTING = 20;
	public static final byte SHARE_DB_SUCCESS = 21;
	public static final byte SET_TIMER = 22;
	public static final byte OFFLINE_TIMER = 23;//离线计时器，为了让离线界面的按钮变蓝
	public static final byte CHOOSE_CODEC = 24;
	public static final byte SLAVE_IS_DELETED = 26;
	public static final byte BUG_REPORT_TIP = 27;
	public static final byte RESTORE_DB_SUCCESS = 29;//恢复数据库之后，此标志用于更新timer信息
	public static final byte SELECT_IR_LIB = 26;
	public static final byte FIRMWARE_TOO_OLD = 30;
	public static final byte FOUND_NO_DEVICE = 31;
		
	// Message from BroadcastReceiver
	public static final byte BROADCAST_ADD_SUCCESS = 14;
	/**
	 * Broadcast results reuse numbers from the request codes above. For example,
	 * BROADCAST_ADD_SUCCESS and WILLYOUSTUDY are both 14, so a broadcast value has to be read in
	 * the broadcast context and not matched against request codes.
	 */
	public static final byte BROADCAST_ADD_FAIL = 15;
	public static final byte BROADCAST_DEL_FAIL = 17;
	public static final byte BROADCAST_DEL_SUCCESS = 16;
	public static final byte BROADCAST_ASKFOR_ADD = 13;
	public static final byte BROADCAST_CHECK_SLAVES = 48;
	public static final byte BROADCAST_STUDYIR_ACK = 1;
	public static final byte BROADCAST_STUDYRF_ACK = 2;
	public static final byte BROADCAST_CHECK2_ONLINE = 3;
	public static final byte BROADCAST_CHECK2_OFFLINE = 4;
	public static final byte BROADCAST_CHECK2_NONE = 5;
	public static final byte BROADCAST_REMOTE_CHECK2_ONLINE = 21;
	public static final byte BROADCAST_SENDRF_SUCCESS = 8;
	public static final byte BROADCAST_SENDRF_FAIL = 9;
	public static final byte BROADCAST_SENDIR_SUCCESS = 6;
	public static final byte BROADCAST_SENDIR_FAIL = 7;
	public static final byte BROADCAST_STUDYIR_FAIL = 10;
	public static final byte BROADCAST_STUDYIR_FAIL_ACK = 34;
	public static final byte BROADCAST_STUDYRF_FAIL = 11;
	public static final byte BROADCAST_STUDYRF_FAIL_ACK = 35;
	public static final byte BROADCAST_SYNCDEVICES_ACK = 12;
	public static final byte BROADCAST_RED_LED = 18;
	public static final byte BROADCAST_GREEN_LED = 19;
	public static final byte BROADCAST_BROADCAST_YKB = 36;
	public static final byte BROADCAST_YELLOW_LED = 20;
	public static final byte BROADCAST_CONTROL_RESPONSE = 41;
	public static final byte BROADCAST_REMOTE_SEND_ACK = 22;//对应控制应答，ack中有0xA3
	public static final byte BROADCAST_STUDYCODE_SUCCESS = 38;//学码会给广播，0xDB(ir?),0xDC(rf?),标志码库中有这个码
	public static final byte BROADCAST_STUDYCODE_FAIL = 39;//码库中没有这个码
	public static final byte BROADCAST_STUDYCODE_COMBINATION = 40;//组合码正在发送中
	public static final byte BROADCAST_STUDYCODE_AG = 37;//学码时连接雄关
	public static final byte BROADCAST_STUDY_FAIL=23;		// 雄关返回0x51,未收到码
	public static final byte BROADCAST_FILE_NOTICE=24;		// 文件开始和结束提示
	public static final byte BROADCAST_INPUT_PASSWD=25;	//　配置wifi密码
	public static final byte BROADCAST_SETPASSWD_SUCCESS=26;	//　配置wifi密码 成功
	public static final byte BROADCAST_SETPASSWD_FAILED=27;	//　配置wifi密码 失败
	public static final byte BROADCAST_TESTPASSWD_SUCCESS=28;	//　测试wifi密码 成功
	public static final byte BROADCAST_TESTPASSWD_FAILED=29;	//　测试wifi密码 失败
	public static final byte BROADCAST_RECEIVEFILE_DONE=30;	// 接收文件完毕
	public static final byte BROADCAST_TIMER_ID=31;	// 接收计时器id
	public static final byte BROADCAST_TIMER_GET_INFO_BUSY = 32;
	public static final byte BROADCAST_TIMER_GET_INFO_PACKET = 33;
	public static final byte BROADCAST_CHANGE_IP_RESPONSE = 58;
	/**
	 * Unlike the constants around them, studyType and studySubType are mutable and start at 0.
	 * They hold whatever learning mode was last stored by any class in the process.
	 */
	public static int studyType = 0;
	public static int studySubType = 0;
	/**
	 * Each acknowledgement code is its command plus one: 0xb1 to 0xb2, 0xa1 to 0xa2, 0xd1 to 0xd2,
	 * 0xd3 to 0xd4 and 0xc1 to 0xc2.
	 */
	public static final int CMD_STUDY = 0xb1; 
	public static final int CMD_STUDY_ACK = 0xb2; 
	public static final int CMD_CHECK = 0xa1;
	public static final int CMD_CHECK_ACK = 0xa2;
	public static final int CMD_SENDIR = 0xd1;
	public static final int CMD_SENDIR_ACK = 0xd2;
	public static final int CMD_SENDRF = 0xd3;
	public static final int CMD_SENDRF_ACK = 0xd4;
	public static final int CMD_CANCEL = 0xc1;
	public static final int CMD_CANCEL_ACK = 0xc2;

	//学码模式(rf/ir)
	public static final byte STUDY_IR = (byte)0xb1;		//红外
	/**
	 * Casting to byte makes these negative: (byte)0xb1 is -79 and (byte)0xb3 is -77. Comparing one
	 * with an int such as CMD_STUDY (177) therefore needs the byte masked first, since -79 & 0xFF
	 * gives 0xb1 again.
	 */
	public static final byte STUDY_RF = (byte)0xb3;    

	//RF子模式
	public static final byte STUDY_RF_SUB315	=(byte) 0x00;		//315 模式
	/**
	 * The RF sub-modes run 0 to 3, and the IR sub-mode is also 0, the same as STUDY_RF_SUB315. A
	 * sub-mode value therefore only makes sense next to its main mode, STUDY_IR or STUDY_RF.
	 */
	public static final byte STUDY_RF_SUB433	=(byte) 0x01;		//433 模式
	public static final byte STUDY_RF_SUB868	=(byte) 0x02;		//868 模式
	public static final byte STUDY_RF_SUB915	=(byte) 0x03;		//915 模式	
	//IR子模式
	public static final byte STUDY_IR_SUB	=(byte) 0x00;		//IR 模式

	public static final byte CODE_TYPE_RF = (byte)0x00;	    //RF码
	public static final byte CODE_TYPE_IR = (byte)0x01;		//红外码
    
	// Message order
	public static byte STUDY_POS = (byte)0x00;;
	
	/**
	 * STUDY_TYPE_RC and STUDY_TYPE_SCENE are ints, while the STUDY_TYPE_ codes from 0x00 to 0x04
	 * below are bytes. The values 0 and 1 occur in both sets, so the two kinds cannot be told
	 * apart by value alone.
	 */
	public static final int STUDY_TYPE_RC = 0;
	public static final int STUDY_TYPE_SCENE = 1;
	
	public final static byte STUDY_TYPE_IR = 0x00; 
	public final static byte STUDY_TYPE_RF315M = 0x01;
	public final static byte STUDY_TYPE_RF433M = 0x02;
	public final static byte STUDY_TYPE_CREATE = 0x03;
	public final static byte STUDY_TYPE_COMBINATION = 0x04;	
	
	// 重置设备
	public final static byte SLAVE_GATEWAY = 0x00;
	public final static byte SLAVE_TYPE_IR = 0x01;
	public final static byte SLAVE_TYPE_OTHER1 = 0x02;	
	public final static byte SLAVE_TYPE_OTHER2 = 0x03;		
			
	// 关于 DB 更新
	public final static byte REMOTE_COMBINATION_MAX = 0x16;		//22
	public final static byte REMOTE_SCENE_MAX = 0x17;		//23
	
	public final static byte COMBINATION_SENDING = 0x18;		//combination sending

	public final static byte SCENE_SETTING = 0x19;	// 场景设置	
	
	public final static byte SCENEISRUNNING = 0x11;

	// Dialog comand
	public final static byte DIALOGTEST = 0x09;	
	public final static byte CONECTINGDIALOG = 0x03;
	public final static byte ENCRYPTFAILEDDIALOG = 0x01;
	public final static byte MACERRORDIALOG = 0x02;
	public final static byte VERIFYFAILDIALOG = 0x05;
	public final static byte MAKESUREDIALOG = 0x04;
	public final static byte VERIFYOKDIALOG = 0x06;	
	
	public final static byte DIALOG_NETWORK_NOT_SUPPORT = 0x10;
	public final static byte DIALOG_ASK_RECEIVE = 19;
	
	public final static byte DIALOG_STUDY_IR_FAIL = 32;
	public final static byte DIALOG_STUDY_RF_FAIL = 33;
	public final static byte DIALOG_STUDY_TIMEOUT = 34;
	public final static byte DIALOG_CONFIRM_TO_DELETE = 35;
	public final static byte DIALOG_CONFIRM_TO_DELETE_RIGHT = 36;
	public final static byte DIALOG_NO_TABLE = 37;
	
	// module's timer is timeout
	public final static byte CONNECTTIMEOUT = 0x07;	
	public final static byte CLICK_TOO_FAST = 25;

	public final static byte HASTHESAMEDEVICE = 0x08;
	
	public final static byte SHAREWEIBO = 10;
	public final static byte SHAREFAIL = 11;
	public final static byte SHARESUCCESS = 12;
	
	public final static byte WILLYOULOGOUT = 0x12;
	public final static byte SCENEISSTUDIED = 13;
	public final static byte SCENEISNOTSUPPORT = 15;
	public final static byte NOT_STUDY = 28;
		
	public final static byte BROWSER = 21;
	public final static byte PHOTOHRAPH = 0x0c;
	public final static byte PHOTOZOOM = 0x0d;
	public final static byte PHOTORESOULT = 0x0e;

	/**
	 * These request codes share numbers with the dialog ids above: REQUEST_MAC_DECODE and
	 * CONNECTTIMEOUT are both 0x07, and REQUEST_CHOOSE_COLOR and DIALOGTEST are both 0x09. Each
	 * value is meaningful only within its own callback.
	 */
	public final static byte REQUEST_MAC_DECODE = 0x07;	
	public final static byte REQUEST_ENABLE_BT = 0x06;
	public final static byte REQUEST_T_END = 0x08;	
	public final static byte REQUEST_CHOOSE_COLOR = 0x09;	
	public final static byte REQUEST_VOICE = 0x0a;	
	public final static byte REQUEST_QR = 0x0b;
	
	
	/************************** for 密钥 **********************************/
	public static  String key = null;
	

    /**
     * The lengths follow from a six-byte address: 6 pairs of hex digits give 12 characters
     * (MAC_KEY_LEN), and adding 5 colon separators gives 17 (MAC_FULL_LEN).
     */
    public static final int MAC_FULL_LEN =17;	// like : 11:22:33:44:55:66
    public static final int MAC_KEY_LEN =12;
    public static final int MAC_CODE_LEN =24;
    
    public static final int MAC_OK =1;
    public static final int MAC_NOT_OK =2;
	
	public static final int TEXT_SMALL = 0;
	public static final int TEXT_MEDIUM = 1;
	public static final int TEXT_LARGE = 2;
	
	/**
	 * Starts at 1, which is TEXT_MEDIUM; valid values are the three TEXT_ constants 0 to 2.
	 */
	public static int textSize = 1;
	
	public static boolean vibrate;
	public static boolean shakeForVoice =false;
	
	/**
	 * CONNECTED and STATE are shared connection flags that any class can overwrite; their starting
	 * values are false and 0x02.
	 */
	public static boolean CONNECTED =false;
	// State of connection
	public static int STATE = 0x02;
			
	// Name of the connected device
	public static String mac_addr = null;	// android obtain mac address.	
	
	// 红外/接近载波
	public static byte CARRIER = 7;
	/**
	 * RC_CARRIER, RC_TIMECARRIER and SCENE_CARRIER are separate mutable fields, so changing one
	 * leaves the others at their own value.
	 */
	public static byte RC_CARRIER = 7;
	public static byte RC_TIMECARRIER = 7;	//允许带定时器器选择载波频率
	public static byte SCENE_CARRIER = 7;	// 接收机
	
	/*********************** VIEW TYPE *****************************************/
	public static final int VIEW_TYPE_NONE = -1;    // can not be clicked
	/**
	 * Clickable view types run 0 to 9 without gaps; -1 is kept outside that range as the no-click
	 * marker.
	 */
	public static final int VIEW_TYPE_BUTTON_BLACK = 0;
	public static final int VIEW_TYPE_BUTTON_BLUE = 1;
	public static final int VIEW_TYPE_ON_OFF_GREEN = 2;
	public static final int VIEW_TYPE_SWITCH_GREEN = 3;
	public static final int VIEW_TYPE_ON_OFF_3D = 4;
	public static final int VIEW_TYPE_PLAYER_CONTROLLER = 5;    
	public static final int VIEW_TYPE_DIRECTION_CONTROLLER = 6;    
	public static final int VIEW_TYPE_NUMBER_BALL = 7; 
	public static final int VIEW_TYPE_RF315_BUTTON = 8; 	
	public static final int VIEW_TYPE_RF433_BUTTON = 9; 	
	// 瞬停瞬开触摸的状态
	public static final int STATE_NOTHING = 1;    
	public static final int STATE_NORMAL = 2;
	public static final int STATE_OFF = 3;

	public static boolean isSceneChooseState = false;   
	
	//定时器选择状态
	public static boolean isTimerChooseState = false;

	// 五格遥控板的状态
	public static final int STATE_STUDY = 1;    
	public static final int STATE_ON = 2;
	public static final int STATE_SEND = 3;
	public static final int STATE_STUDY_OK = 4;
	
	// 感应触摸的状态
	public static final int STATE_KNOB = 4;
	/**
	 * STATE_KNOB reuses 4 from STATE_STUDY_OK, and STATE_NOTHING and STATE_NORMAL reuse 1 and 2
	 * from the five-cell states. The touch, two-step and ABC states together take 4 to 17 without
	 * repeats among themselves, so a state must be checked only against the set for its own view
	 * type.
	 */
	public static final int STATE_RIGHT = 6;
	public static final int STATE_UP = 5;
	public static final int STATE_DOWN = 7;
	public static final int STATE_LEFT = 8;
	public static final int STATE_CENTER = 9;
	
	// 盒子ABC的状态
	public static final int STATE_ABC_A_ON = 12;
	public static final int STATE_ABC_A_OFF = 13;
	public static final int STATE_ABC_B_ON = 14;
	public static final int STATE_ABC_B_OFF = 15;
	public static final int STATE_ABC_C_ON = 16;
	public static final int STATE_ABC_C_OFF = 17;
	
	// 感应盒二段触摸
	public static final int STATE_TWO_UP = 10;
	public static final int STATE_TWO_DOWN = 11;

	public static final int megneticRowDP = 12;
	public static final int megneticColumnDP = 12;
	public static final int TOUCH_SLOP = 40;
	public static final int TOUCH_SLOP_V = 40;
	public static final int SmallValue = 24;
	public static final int MediumValue = 32;
	public static final int LargeValue = 40;
	
	public final static int MODE_START = 0x00;
	public final static int MODE_NORMAL = 0x01;
	public final static int MODE_STUDY = 0x02;

	/************************* 学习模式 *********************************/
	//最近一次的学习状态显示
	public static final byte STATUS_RED = 0x00;
	public static final byte STATUS_GREEN = 0x01;
	public static final byte STATUS_YELLOW = 0x02;
	
	public static final int CHANGE_NAME = 0;
	
	// input mode
	public static final int INPUT_NAME = 0;
	public static final int INPUT_CHANGE_LEFT_NAME = 1;
	public static final int INPUT_CHANGE_RIGHT_NAME = 2;
	public static final int INPUT_SET_YKB_PASSWORD = 4;
	public static final int INPUT_GET_YKB_PERMISSION = 5;
	public static final int INPUT_YKB_OLD_PASSWORD = 6;
	public static final int INPUT_YKB_NEW_PASSWORD = 7;
	public static final int INPUT_YKB_EDIT_PASSWORD = 8;
	
	public static final int INPUT_YKB_PASSWORD = 3;

	
	public static final int CHOOSE_RC_CARRIER = 1;
	public static final int CHOOSE_SCENE_CARRIER = 2;
	// carrier code
	public static final byte CARRIER_20 = 1;
	/**
	 * Carrier codes run 1 to 12 without gaps, in the order of the numbers in their names. The
	 * default of 7 held by each carrier field above is CARRIER_38.
	 */
	public static final byte CARRIER_26 = 2;
	public static final byte CARRIER_28 = 3;
	public static final byte CARRIER_31 = 4;
	public static final byte CARRIER_33 = 5;
	public static final byte CARRIER_36 = 6;
	public static final byte CARRIER_38 = 7;
	public static final byte CARRIER_40 = 8;	
	public static final byte CARRIER_42 = 9;
	public static final byte CARRIER_54 = 10;
	public static final byte CARRIER_56 = 11;
	public static final byte CARRIER_64 = 12;
	
	/**
	 * Mutable scene context that starts at 0 and keeps the last values written by any screen.
	 */
	public static  int sceneId = 0;
	public static  int sceneDelay = 0;
	
	/**
	 * Stays null until some code assigns an open database, so each user has to check for null
	 * first.
	 */
	public static SQLiteDatabase imgDb= null;
	
	/**
	 * The remote combination pause (800) is twice the local combination pause (400), and the
	 * remote scene pause is 1000, all as long values.
	 */
	public final static long combinationSleep = 400;	
	public final static long remoteCombinationSleep = 800;
	public final static long remoteSceneSleep = 1000;
	
	public final static  long longClickSleep = 300;
    
    /**
     * Null until a screen assigns its Handler, so each sender has to check it before posting a
     * message.
     */
    public static Handler studyHandler = null;
    
    
    
    /**
     * Process-wide UI flags that start false or unset. Each one stays as last written until some
     * code resets it; nothing here clears them.
     */
    public static boolean isLongClick=false;
    public static boolean isSharing = false;
    
	public static boolean isCheckSlave = false;
	
	public static  boolean isQuit = false;
	
	public static boolean isSettingUpate =false;
	
	public static boolean monitorStopMove = false;
	
	public static boolean isScrollStop = false;
	
	public static boolean isScrollLayoutUp;
	
	public static boolean isCanMoveScroll;
	
	public static boolean buttonFrame = false;
	
	public static boolean ding;
	
	public static int CHOOSE_CAMERA_POSITION = 0;

	public static boolean isEdit = false;
	
	public static boolean isDeleting = false;
}
