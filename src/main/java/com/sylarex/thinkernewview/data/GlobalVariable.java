/*
 * Holds the app's shared state as public static fields: screen sizes, the main activity and
 * preferences, handles into the com.gl library, the currently chosen host, room, scene and
 * security device, data holders, and the int codes used to tag requests, results and remote keys.
 * Fields are read and written directly, with no locking or accessors, so a value is only as
 * current as the last assignment made elsewhere. Reference fields without an initializer start
 * null and numbers start at 0 until other code sets them. The only behavior is a back-key listener
 * that steps the remote view pager back.
 */
package com.sylarex.thinkernewview.data;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.sylarex.thinkernewview.Activity.DownLoadFailedDialogAty;
import com.sylarex.thinkernewview.Activity.DownLoadOkDialogAty;
import com.sylarex.thinkernewview.Activity.MakeSuerFlagDialogAty;
import com.sylarex.thinkernewview.Activity.NotOkDialogAty;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomViewPager;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.socket.SmartService;
import com.sylarex.thinkernewview.util.LruCacheUtils;
import com.sylarex.thinkernewview.util.RCTemplate;
import com.gl.CompanyType;
import com.gl.DebugDevInfo;
import com.gl.DevInfo;
import com.gl.GlDebugHandle;
import com.gl.GlDeviceHandle;
import com.gl.GlLinkageSimpleInfo;
import com.gl.GlLocationHandle;
import com.gl.GlMacroAckState;
import com.gl.GlMacroHandle;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageInfo;
import com.gl.GlPlugHandle;
import com.gl.GlRoomsHandle;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSecurityHandle;
import com.gl.GlSingleHandle;
import com.gl.GlSlaveHandle;
import com.gl.GlThinkerHandle;
import com.gl.GlUserHandle;
import com.gl.LocalLinkAlarmDevInfo;
import com.gl.OpenDevInfo;
import com.gl.RcKeyInfo;
import com.gl.RoomInfo;
import com.gl.SwitchDoubleCtrlInfo;
import com.gl.ThinkerAirCodeInfo;
import com.lechange.business.entity.ChannelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于获取全局变量
 */
public class GlobalVariable {

	/**
	 * Null until assigned elsewhere, so anything that reads it, or the screen sizes below, must
	 * run after that assignment.
	 */
	public static DisplayMetrics METRICS;
	public static MainActivity context;

	public static String[] mRemoteNameArray;
	public static ViewCommonViewPager mRemoteViewPager, guideViewPager;
	public static CustomViewPager mRoomCustomViewPager;
	public static SharedPreferences settings;
	public static Map<String, Long> timeMap;

	/**
	 * All four sizes start at 0, so any size computed from them before they are filled in also
	 * comes out as 0.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static int REALSCREEN_WIDTH;
	public static int REALSCREEN_HEIGHT;

	public static boolean isNormalStart;// 用于判断程序启动的状态，true为正常启动，false事从后台切换到前台，均为点击桌面图标启动

	public static int sceneRefreshType;//用于标致场景以什么格式进页面

	/**
	 * Request codes in this block take values from 84 to 96; other request codes are spread
	 * through the rest of the class.
	 */
	public static final int HOSTTIME = 84;
	public static final int DEFAULT_PHOTO_REQ = 85;
	public static final int BIND_USER_REQ = 90;//绑定用户
	public static final int RCTYPE_TYPE_CHOOSE_REQ = 96;//红外类型选择
	public static final int ROOM_MANAGER_REQ = 95;//房间管理
	public static final int SOUND_ALARM_FRG_REQ = 94;//声光报警
	public static final int GAIN_ENV_DEVICE_CHOOSE_REQ = 93;//增益环境感应器
	public static final int CONTROL_DEVICE_CHOOSE_REQ = 92;//控制子设备
	public static final int MORE_FRAGMENT_REQ = 91;//更多
	/**
	 * Digit keys are shifted down by one: STB_1 to STB_9 are 0 to 8 and STB_0 is 9, so digit d
	 * from 1 to 9 maps to d - 1. The other keys leave gaps, for example 10 and 11 are unused.
	 */
	public static final int STB_WAIT = 12, STB_1 = 0, STB_2 = 1, STB_3 = 2, STB_4 = 3, STB_5 = 4, STB_6 = 5,
			STB_7 = 6, STB_8 = 7, STB_9 = 8, STB_0 = 9, STB_CHPLUS = 13, STB_CHMINUS = 14, STB_SOUNDPLUS = 15,
			STB_SOUNDMINUS = 16, STB_UP = 17, STB_DOWN = 18, STB_LEFT = 19, STB_RIGHT = 20, STB_OK = 21, STB_EXIT = 22,
			STB_MENU = 23, STB_LOVE = 34, STB_MUTE = 33, STB_SET = 45, STB_RETURN = 28;
	
	/**
	 * Here digits sit four above their value: TV_1 is 5 and TV_9 is 13, so digit d from 1 to 9
	 * maps to d + 4, while TV_0 is 15 and 14 is skipped. The two tables give the same key
	 * different numbers, for example STB_1 is 0 but TV_1 is 5.
	 */
	public static final int TV_POWER = 0, TV_ZHISHI = 3, TV_SLEEP = 4, TV_1 = 5, TV_2 = 6, TV_3 = 7, TV_4 = 8,
			TV_5 = 9, TV_6 = 10, TV_7 = 11, TV_8 = 12, TV_9 = 13, TV_0 = 15, TV_UP = 25, TV_MUTE = 37, TV_DOWN = 26,
			TV_LEFT = 27, TV_RIGHT = 28, TV_PINGXIAN = 30, TV_AVTV = 31, TV_DONE = 32, TV_SOUNDPLUS = 33,
			TV_SOUNDMINES = 34, TV_CHPLUS = 35, TV_CHMINUS = 36, TV_MENU = 29;

	public static final int STUDY_FRAGMENT_RCFRAGMENT = 1;
	public static final int STUDY_FRAGMENT_REMOTECONTROL = 2;

	/**
	 * Starts at 0, which equals REMOTE_TYPE_ARICONTIONING, so before any assignment the current
	 * remote reads as that type.
	 */
	public static int remoteType = 0;

	/**
	 * The remote types run from 0 to 14 with no gaps.
	 */
	public static final int REMOTE_TYPE_ARICONTIONING = 0;
	public static final int REMOTE_TYPE_TV = 1;
	public static final int REMOTE_TYPE_STB = 2;
	public static final int REMOTE_TYPE_IPTV = 3;
	public static final int REMOTE_TYPE_WINDOWS = 4;
	public static final int REMOTE_TYPE_FAN = 5;
	public static final int REMOTE_TYPE_LOUDSPEAKER = 6;
	public static final int REMOTE_TYPE_SELFDEFIN = 7;
	public static final int REMOTE_TYPE_AIR_CLEANER = 8;
	public static final int REMOTE_TYPE_BINTENG_CURTAIN = 9;
	public static final int REMOTE_TYPE_BINTENG_SOCKET=10;
	public static final int REMOTE_TYPE_BINTENG_CURTIAN_MOTOR=11;
	public static final int REMOTE_TYPE_BINTENG_AUTO_DOOR=12;
	public static final int REMOTE_TYPE_BINTENG_SMART_LOCK=13;
	public static final int REMOTE_TYPE_BINTENG_LIGHT=14;


	public static final int ACTION_CHOOSE_KEY = 1;
	public static final int CHOOSE_SONG_REQ = 77;
	public static final int CHOOSE_HOST_REQ = 66;
	
	public static final int ACTION_FILE_PICKER = 100;

	/** 情景联动修改动作跳转码 */
	public static final int SCENE_EDIT_ACTION_REQ = 75;
	public static final int CLICK_OR_GLOBAL_SCENE_REQ = 74;
	public static final int LINK_CONDDITION_CHOOSE_MORE_REQ = 73;
	public static final int LINK_SCENE_FRG_REQ = 72;
	public static final int THIR_DEV_CHOOSE_REQ = 71;//第三方设备选择
	public static final int LINK_CONDITION_DEV_REQ = 70;//联动设备选择
	public static final int COMMON_CHOOSE_SIGNAL_ACTION_REQ = 68;//通用,下一级单个页面选择
	public static final int LINK_CHOOSE_ROOM_REQ = 69;//联动房间设备选择
	public static final int GEEK_LINK_DEV_FRG = 76;
	public static final int CLICK_SCENE_FRG_REQ = 50;
	public static final int ADD_OTHER_DEV_REQ = 48;
	public static final int COMMON_SCENE_CHOOSE_ROOM_REQ = 51;
	public static final int COMMON_ADD_EXECUTE_REQ = 59;
	/** 智能情景选择设备 **/
	public static final int SMART_SCENE_FRG_REQ = 53;
	/** 绑定门铃行为选择 **/
	public static final int CHOOSE_DOOR_BELL_REQ = 101;
	/** 设置定时项目（开始关闭） **/
	public static final int TIMING_SETTING_ITEM_REQ = 8;
	/** 设置定时项目（日期时间） **/
	public static final int TIMING_SETTING_REQ = 52;
	public static final int COAGS_DEVICE_CHOOSE_REQ = 104;
	public static final int PM25_DEVICE_CHOOSE_REQ = 103;
	public static final int SEARCH_HOST = 103;
	/**记录计时情景**/
	public static final int TIMINGSCENE_REQ = 97;
	public static final int FB1_LIST_ATY_REQ = 102;
	public static final int CHOOSE_SLAVE_REQ = 81;//从机按键
	public static final int SYLAREX_ITEM_REQ = 82;
	public static final int CHOOSE_FB1_EXECUTE_REQ = 87;
	//对一些限制功能进行标志
	public static boolean isZhiHuiLimit=false;
	public static boolean istest = false;
	/**窗帘区域**/
	public static final int CURTAIN_CHOOSE_REQ = 105;//支持翻页的区域
	public static final int LINK_CONDDITION_CHOOSE_MORE_PART= 106;//发送给界面渲染的
	public static final int CURTAIN_CHOOSE_AC_PANNEL=107;

	/**
	 * Scene kinds are ClickSceneFlag 0, TimingSceneFlag 1 and SmartSceneFlag 2. SceneFlg further
	 * down starts at 0, so it reads as a click scene until it is set.
	 */
	public static final int TimingSceneFlag = 1;

	public static final int SmartSceneFlag = 2;

	public static final int ClickSceneFlag = 0;

	public static final int SCENE_ADD_EXECUTE_RESULT = 3;

	public static final int REMOTE_CONTROL_CHOOSE_REQ = 88;

	public static final int SCENE_CHOOSE_ROOM_RESULT = 4;

	public static final int TIMING_SETTING_RESULT = 5;

	public static final int PUSH_HISTORY = 1;
	public static final int SYSTEM_HISTORY = 2;

	public static final int GLOBAL_SCENE_REQ = 89;

	/**
	 * These codes do not line up with the REMOTE_TYPE values. IRLIB_TV is 2 while REMOTE_TYPE_TV
	 * is 1, and IRLIB_IPTV is 7 while REMOTE_TYPE_IPTV is 3, so a value from one set cannot stand
	 * in for the other without mapping.
	 */
	public static final int IRLIB_AIR_CONDITION = 1;
	public static final int IRLIB_TV = 2;
	public static final int IRLIB_STB = 3;
	public static final int IRLIB_IPTV = 7;

	public static final int CHOOSE_LIB_RESULT = 16;
	public static final int CHOOSE_LIB_AIR_RESULT = 17;

	public static final byte AIR_SWITCH = 0;
	public static final byte AIR_MODE = 1;
	public static final byte AIR_WIN_DIR = 2;
	public static final byte AIR_WIN_SPEED = 3;
	public static final byte AIR_TEMP_PLUS = 4;
	public static final byte AIR_TEMP_MINUS = 5;
	
	/**
	 * IPTV keys span 0 to 11 with no gaps, and IPTV_STEEING takes the top value.
	 */
	public static final int IPTV_STEEING = 11;
	public static final int IPTV_UP = 1;
	public static final int IPTV_DOWN = 2;
	public static final int IPTV_LEFT = 3;
	public static final int IPTV_RIGHT = 4;
	public static final int IPTV_OK = 5;
	public static final int IPTV_POWER = 0;
	public static final int IPTV_BACK = 8;
	public static final int IPTV_HOME = 7;
	public static final int IPTV_MUNE = 6;
	public static final int IPTV_VOLPLUSE = 9;
	public static final int IPTV_VOLMINUS = 10;
	
	public static final byte CARRIER_38 = 7;

	/**
	 * Starts at 0. When it is used as an index, it is valid only if the list it indexes is
	 * non-empty.
	 */
	public static int selectedDevIndex = 0;

	/**
	 * Guide page codes run from 0 to 8 in order; FRG_EQUIPMENT_ADD_RUQ, at 20, stands outside that
	 * run.
	 */
	public static final int FRG_SEARCH_CONFIGNEW = 0;
	public static final int FRG_POWER_GUIDE = 1;
	public static final int FRG_EQUIPMENT_ADD_RUQ = 20;
	public static final int FRG_WIRED_WIRELESS = 2;
	public static final int FRG_WIRED_GUIDE = 3;
	public static final int FRG_WIRED_VIEW = 4;
	public static final int FRG_WIRELESS = 5;
	public static final int FRG_WIRELESS_AIRKISS = 6;
	public static final int FRG_CONFIGURE_AGAIN = 7;
	public static final int FRG_CONFIGURE_BOXANDSOCKET = 8;

	public static final int PTZ_SPEED = 8;

	// MainActivity申请返回的回调码
	public static final int NO_ACTION = 100;
	public static final int ACTION_EDIT_REQ = 102;

	public static final byte SET_TIMER = 2;

	public static final int STATE_NOTHING = 1;
	public static final int UNBING_OK = 30;

	public static final int ADD_CUSTOME_REMOTE_RESULTCODE = 1;
	public static final int COPY_CUSTOME_REMOTE_RESULTCODE = 10;

	public static final int ROOM_DEVICE_CHOOSE_FRG = 0;

	public static final int ROOM_REMOTE_CHOOSE_FRG = 1;

	public static final int SCENE_CONDITION_DEV_REQ = 54;

	public static final int LINK_SCENE_CONDITION_REQ = 55;

	public static final int ROOM_ADD_FB1_FRG = 2;

	public static final int ROOM_ADD_WIFISCOKET_FRG = 3;

	public static final int ADD_SECURITY_REQ = 57;

	public static final int SYLAREX_DEV_FRG_REQ = 56;

	public static final int DEVICE_SYLAREX_FRG_REQ = 49;

	/** 增加选择音乐FB1列表请求码 */
	public static final int CHOOSE_SETMACROKEY_REQ = 78;
	/** 增加选择FB1逆向选择遥控器按键的请求码 */
	public static final int CHOOSE_SETMACROKEY_CHOOSE_FB1 = 79;
	/** 增加从机配置的请求码 */
	public static final int SETFB1_REQ = 80;

	public static final int ROOM_ADD_REQ = 86;

	public static final int ROOM_ADD_LOCK_FRG = 6;

	public static final int ADD_FB1_SCANF_REQ = 61;
	public static final int ADD_WIFISOCKET_REQ = 64;

	public static final int SCENE_LINK_REQ = 65;

	public static final int ROOM_TESTCODE_FRG = 5;
	public static final int ROOM_SORTLISTVIEW_FRG = 4;
	public static final int ROOM_INTELLIGENT_MATCH = 8;
	public static final int ROOM_INTELLIGENT_MATCH_RESULT = 9;

	public static final int ROOM_MANAGER_RESULT = 9;

	/** 声光报警请求码 **/
	public static final int SYLAREX_SOUND_ALARM_REQ = 98;//用户注册的
	/**注册第三方声光报警器**/
	public static final int Third_SOUND_ALARM_REQ = 99;//第三方网关注册

	public static final int HUMITURE_CALIBRATION_REQ = 83;
	public static final int ROOM_SCENE_RMOTE_BTN = 10;//房间场景遥控按键
	public static final int ROOM_COPY_RMOTE_BTN = 7;//房间复制按键
	public static final int ROOM_AC_PANNEL_BTN = 12;//空调面板按键
	public static final int ROOM_CURTAIN_RMOTE_BTN = 11;//窗帘遥控按键

	/**获取所在的界面**/
	public static int PAGER = 0;

	/**
	 * Handles only the key-down half of a back press, so the matching key-up returns false and is
	 * not consumed here. mRemoteViewPager must be assigned before a back press reaches this
	 * listener, or the call on it throws.
	 */
	public static View.OnKeyListener backlistener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The pager moves to the stored page first and only then is PAGER stepped
					// down, so each press lands on the page saved by the previous one.
					mRemoteViewPager.setCurrentItem(PAGER);
					// Trace: with PAGER at 4, a press shows page 4 and sets PAGER to 1; the next
					// press shows page 1 and sets 0; later presses stay on page 0. Any other value
					// is shown and kept. The check for 1 runs first, so a 4 becomes 1 in one
					// press, never 0.
					if (PAGER == 1) {
						PAGER = 0;
					}
					if (PAGER == 4) {
						PAGER = 1;
					}
					// Returning true consumes the press, so it is not passed on to other key
					// handling.
					return true;
				}
			}
			return false;
		}
	};

	//这个标示ZhihuiFragment点击的区域
	public static int mCurrentPosition = 0;
	public static boolean MAKE_SURE_FLAG = true;
	public static boolean NET_NOT_OK = true;
	public static boolean DOWNLOAD_OK = true;
	public static boolean DOWNLOAD_FAILED = true;

	/**
	 * This field is a boxed Boolean. Testing it in a condition unboxes it, so assigning null here
	 * would make that test throw. The same holds for the other Boolean fields in this class.
	 */
	public static Boolean mDialogActivity = false;
	public static DownLoadOkDialogAty mDownLoadOkDialogAty;
	public static NotOkDialogAty mNotOkDialogAty;
	public static MakeSuerFlagDialogAty mMakeSuerFlagDialogAty;
	public static DownLoadFailedDialogAty mDownLoadFailedDialogAty;
	public static Boolean devErrorDialogShow = false;

	public static String socketConfigIp;

	public static long startTime;
	public static long onPauseTime;


	public static String IP;

	/**
	 * Java shorts are signed, so a port above 32767 is stored as a negative number and needs
	 * masking with 0xFFFF to read back. For example, 50000 is held as -15536.
	 */
	public static short localPort;
	public static short serverPort;

	/**
	 * Signed byte, so an id above 127 is stored as a negative value.
	 */
	public static byte matchHostId;

	/** 状态栏高度 **/
	public static int STATUS_HEIGTH;

	public static int studyActivity;

	public static boolean isOpenLoginAty = false;

	/**
	 * Fetched during class initialization, so the first read of any non-constant field of this
	 * class also calls LruCacheUtils.getInstance().
	 */
	public static LruCacheUtils lruCacheUtils = LruCacheUtils.getInstance();

	public static final int ON_ACTIVITY_FINISH = 0xC9;

	/******************************************************************************************************************/

	public static boolean isMainActivityShow = false;

	public static boolean needTimeZoneSet = false;

	public static boolean isFromAddPage = false;

	public static final int OPEN_MORE_LOGIN = 0x14;

	/** 判断是否接收到HostInfo **/
	public static Boolean logInFlag = false;

	public static Boolean isLogin = false;

	public static Boolean isFirstLogin = false;

	/**
	 * Null until assigned, unlike the lists further down that are created here.
	 */
	public static ArrayList<String> phoneList;
	/****************************** Security ***************************************************/
	public static List<SecurityAlarmInfo> alarmInfos;

	public static Map<String, String> authFuns;
	
	/**
	 * Each handle stays null until other code assigns it, so any call through one must come after
	 * that setup.
	 */
	public static GlDeviceHandle mDeviceHandle;
	public static GlUserHandle mUserHandle;
	public static GlLocationHandle mLocationHandle;
	public static GlRoomsHandle mRoomsHandle;
	public static GlPlugHandle mPlugHandle;
	public static GlThinkerHandle mThinkerHandle;
	public static GlDebugHandle mDebugHandle;
	public static GlMacroHandle mMacroHandle;
	public static GlMacroInfo glmacroInfo;
	public static GlSingleHandle mSingleHandle;
	public static GlSlaveHandle mSlaveHandle;
	public static GlSecurityHandle mSecurityHandle;
	public static SmartService mSmartService;

	/**
	 * These holders are created when the class loads, so none of them is null at start. Assigning
	 * a new object affects later readers only; code that kept the old reference keeps using the
	 * old object.
	 */
	public static GLRoomInfo mCurrentRoomInfo = new GLRoomInfo();

	public static GlSecurityDevInfo glSecurityDevInfo;//当前选择的安防设备

	public static SecurityData mSecurityData = new SecurityData();

	public static GLDeviceData mDeviceData = new GLDeviceData();

	public static GLUserData mUserData = new GLUserData();

	public static com.gl.LanguageType languageType = com.gl.LanguageType.ENGLISH;

	public static MacroCallBack mMacroCallBack = new MacroCallBack();

	public static SceneData mCurrentExecuteData = new SceneData();

	public static SceneData ItemExecuteData = new SceneData();

	public static LinkSceneData mLinkSceneData = new LinkSceneData();

	public static PlugCtrResponseData mPlugCtrResponsedata = new PlugCtrResponseData();

	public static DeviceData deviceData = new DeviceData();

	/**
	 * ArrayList does no locking of its own, so these shared lists need outside coordination if
	 * they are filled and read from different threads.
	 */
	public static ArrayList<DebugDevInfo> remoteConnectDevs = new ArrayList<DebugDevInfo>();

	public static ArrayList<DebugDevInfo> keepAliveDevs = new ArrayList<DebugDevInfo>();

	/**
	 * Unlike the lists around it, this one and the next start null.
	 */
	public static ArrayList<DevInfo> debugHostLists;
	// 联动情景选择
	public static ArrayList<DevInfo> deviceSylarexFragmentDevInfos;

	public static ArrayList<OpenDevInfo> glOpenDevList = new ArrayList<OpenDevInfo>();

	public static ArrayList<ThinkerAirCodeInfo> airCodeInfos = new ArrayList<ThinkerAirCodeInfo>();

	public static int deleteId;

	public static LocalLinkAlarmDevInfo localLinkAlarmDevInfo;

	public static ArrayList<LocalLinkAlarmDevInfo> localLinkAlarmDevInfos = new ArrayList<LocalLinkAlarmDevInfo>();

	public static ArrayList<LocalLinkAlarmDevInfo> baseList = new ArrayList<LocalLinkAlarmDevInfo>();

	public static GlLinkageSimpleInfo glLinkageSimpleInfo;

	public static GlNewLinkageInfo glNewLinkageInfo;

	public static ArrayList<SwitchDoubleCtrlInfo> doubleCtrlInfos = new ArrayList<SwitchDoubleCtrlInfo>();
	public static SwitchDoubleCtrlInfo editCtrlInfo;

	public static List<ChannelInfo> lcShareDevs = new ArrayList<ChannelInfo>();

	public static Boolean CLICK_SCENE_BOOL_Flag = false;// 标示选择的触发情景是不是一键情景

	public static Boolean TIMING_SCENE_FLAG = false;// 标示选择编辑的是不是时间触发情景

	public static Boolean LINK_SCENE_FLAG = false;// 标示选择编辑的是不是联动情景

	/**
	 * These fields are not final, so both type values can be reassigned at run time.
	 */
	public static int SECURITY_TYPE_3THPARTY = 1; // 第三方安防

	public static int SECURITY_TYPE_SYLAREX = 2;// 集客安防

	public static int SceneFlg;

	/** 当前的动作 **/
	public static ExecuteItem actionInfo;

	public static GlMacroAckState ackState;

	public static CompanyType companyType;
	/**default log in HostId**/
	public static DevInfo mCurrentHost;

	public static DevInfo currentSceneHost;//用在非房间编辑情景,智能情景,联动情景跳转到选择执行动作页面选择设备使用,用来判断是选择遥控器获取电器的编辑

	/**
	 * Final, so this holder cannot be replaced the way the other data holders can; only its
	 * contents change.
	 */
	public static final DeviceCameraData mDeviceCameraData = new DeviceCameraData();

	public static List<RoomInfo> mRoomInfoList;

	public static int currenCameraPostion = 0;

	public static boolean isAddOne;

	public static long accreditTime;

	public static boolean sceneFlagChoose = false;

	public static boolean securityFlagChoose = false;

	public static boolean deviceFlagChoose = false;

	public static boolean roomFlagChoose = false;

	public static DevInfo mSceneHost;
	public static DevInfo timeZoneSetHost;//创建情景时用于识别时区的主机

	public static OpenDevInfo mOpenDevInfo;

	public static boolean isShowingCamera = false;

	public static boolean isStopShowingCamera = false;

	public static long accreditDoorLockTime;

	public static boolean IS_RELEASE_DOOR_LOCK=true;

	public static DevInfo mDeviceHost;

	public static RCTemplate template;//作用用在智能匹配出来结果展示那里

	public static ChannelInfo glChannelInfo;

	public static DevInfo TemAndHumJudgeHost;//判断温湿度对应主机是否在线

	public static int SceneAddRoomSelectIndex=0;//标志记录从选择房间界面返回的位置

	public static ArrayList<IntelligentMatchBeen> resultList = new ArrayList<IntelligentMatchBeen>();

	public static ArrayList<RcKeyInfo> rckeyList = new ArrayList<RcKeyInfo>();

	/**
	 * Holds 27 icons, at indexes 0 to 26. The first 20 are the one-key scene icons, followed by
	 * role_icon_h_20 to role_icon_h_26, so from index 20 on the drawable suffix equals the index
	 * (index 23 is role_icon_h_23). An index of 27 or more throws. The array is not final, and its
	 * entries can be changed.
	 */
	public static int[] clickIcons={
			R.drawable.yijianchangjing_sleep_icon,
			R.drawable.yijianchangjing_game_icon,
			R.drawable.yijianchangjing_movies_icon,
			R.drawable.yijianchangjing_dinner_icon,
			R.drawable.yijianchangjing_reader_icon,
			R.drawable.yijianchangjing_worker_icon,
			R.drawable.yijianchangjing_meetting_icon,
			R.drawable.yijianchangjing_sport_icon,
			R.drawable.yijianchangjing_leavinghome_icon,
			R.drawable.yijianchangjing_backhome_icon,
			R.drawable.yijianchangjing_freshair_icon,
			R.drawable.yijianchangjing_curtain_icon,
			R.drawable.yijianchangjing_clean_icon,
			R.drawable.yijianchangjing_night_icon,
			R.drawable.yijianchangjing_warm_icon,
			R.drawable.yijianchangjing_daytime_icon,
			R.drawable.yijianchangjing_dry_icon,
			R.drawable.yijianchangjing_cold_icon,
			R.drawable.yijianchangjing_moisten_icon,
			R.drawable.yijianchangjing_besom_icon,

			R.drawable.role_icon_h_20,
			R.drawable.role_icon_h_21,
			R.drawable.role_icon_h_22,
			R.drawable.role_icon_h_23,
			R.drawable.role_icon_h_24,
			R.drawable.role_icon_h_25,
			R.drawable.role_icon_h_26,
	};

	public static int CURRENT_REMOTE_TYPE;//用于识别按键的编辑或者复制遥控器列表
}
