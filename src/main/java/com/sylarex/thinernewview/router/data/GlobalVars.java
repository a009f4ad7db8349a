/*
 * Central table of numeric codes shared across screens, together with process-wide mutable
 * settings. Key codes are grouped by prefix (IPTV, TV, STB, GL), and the same number can mean
 * different keys in different groups. STATE, SETTING, ACTION and VIEW constants are the other
 * tags. The non-final statics are read and written directly by any caller, with no
 * synchronization, so every reader sees whatever value was assigned last.
 */
package com.sylarex.thinernewview.router.data;

public class GlobalVars {
	/**
	 * Not final, so this shared name can be reassigned at runtime.
	 */
	public static String BROADCAST_NAME = "sylarex_heart";
	/**
	 * IPTV key codes run contiguously from 1 to 0x0C.
	 */
	public static final int IPTV_POWER = 1;
	public static final int IPTV_UP = 2;
	public static final int IPTV_DOWN = 3;
	public static final int IPTV_LEFT = 4;
	public static final int IPTV_RIGHT = 5;
	public static final int IPTV_OK = 6;
	public static final int IPTV_MENU = 7;
	public static final int IPTV_HOME = 8;
	public static final int IPTV_BACK = 9;
	public static final int IPTV_VOLPLUSE = 0x0A;
	public static final int IPTV_VOLMINUS = 0x0B;
	public static final int IPTV_STEEING = 0x0C;

	/**
	 * TV key codes are not contiguous: 0x02, 0x03, 0x0F, 0x11 to 0x16, 0x19, 0x24 and 0x25 are
	 * unused. Some values also match IPTV codes; for example 0x0A is TV_5 here but IPTV_VOLPLUSE
	 * above.
	 */
	public static final int TV_POWER = 0x01;
	public static final int TV_1 = 0x06;
	public static final int TV_2 = 0x07;
	public static final int TV_3 = 0x08;
	public static final int TV_4 = 0x09;
	public static final int TV_5 = 0x0A;
	public static final int TV_6 = 0x0B;
	public static final int TV_7 = 0x0C;
	public static final int TV_8 = 0x0D;
	public static final int TV_9 = 0x0E;
	public static final int TV_0 = 0x10;
	public static final int TV_CHPLUS1 = 0x18;
	public static final int TV_CHMINUS1 = 0x17;
	public static final int TV_UP = 0x1A;
	public static final int TV_DOWN = 0x1B;
	public static final int TV_LEFT = 0x1C;
	public static final int TV_RIGHT = 0x1D;
	public static final int TV_DONE = 0x21;
	public static final int TV_MENU = 0x1E;
	public static final int TV_AVTV = 0x20;
	public static final int TV_PINGXIAN = 0x1F;
	public static final int TV_ZHISHI = 0x04;
	public static final int TV_SLEEP = 0x05;
	public static final int TV_MUTE = 0x26;
	public static final int TV_SOUNDPLUS  = 0x22;
	public static final int TV_SOUNDMINES = 0x23;

	/**
	 * STB codes 1 to 9 map to their digits, while digit 0 is 0x0A.
	 */
	public static final int STB_1 = 0x01;
	public static final int STB_2 = 0x02;
	public static final int STB_3 = 0x03;
	public static final int STB_4 = 0x04;
	public static final int STB_5 = 0x05;
	public static final int STB_6 = 0x06;
	public static final int STB_7 = 0x07;
	public static final int STB_8 = 0x08;
	public static final int STB_9 = 0x09;
	public static final int STB_0 = 0x0A;
	public static final int STB_WAIT = 0x0D;
	public static final int STB_MUTE = 0x22;
	public static final int STB_OK = 0x16;
	public static final int STB_LEFT = 0x14;
	public static final int STB_RIGHT = 0x15;
	public static final int STB_UP = 0x12;
	public static final int STB_DOWN = 0x13;
	public static final int STB_EXIT = 0x17;
	public static final int STB_RETURN = 0x1D;
	public static final int STB_CHPLUS = 0x0E;
	public static final int STB_CHMINUS = 0x0F;
	public static final int STB_SOUNDPLUS = 0x10;
	public static final int STB_SOUNDMINUS = 0x11;
	public static final int STB_MENU = 0x18;
	public static final int STB_LOVE = 0x23;
	public static final int STB_SET = 0x2E;

	/**
	 * The base constants split one numbering: the GLTV group starts at 0x01, GLAIR at 0x18 and
	 * GLOTHERS at 0x25. GLTV_SWITCH shares the GLTV base value, and GLPNG_VIEW shares the GLOTHERS
	 * base value.
	 */
	public static final int GLTV_COMPONENT_BASE = 0x01;
	public static final int GLTV_SWITCH = 0x01;
	public static final int GLTV_NO_SOUND = 0x09;
	public static final int GLTV_DIR = 0x0A;
	public static final int GLTV_FORWARD = 0x0B;
	public static final int GLTV_ROUND_SHAPE = 0x17;

	public static final int GL_A = 0x30;
	public static final int GL_B = 0x31;
	public static final int GL_C = 0x32;

	public static final int GLAIR_COMPONENT_BASE = 0x18;

	/**
	 * At 0x24 this is the last value below the GLOTHERS base of 0x25.
	 */
	public static final int GLAIR_SLEEP = 0x24;

	public static final int GLOTHERS_COMPONENT_BASE = 0x25;

	public static final int GLPNG_VIEW = 0x25;
	public static final int GLOUTLET = 0x26;

	public static final int GLCURTAIN_STOP = 0x2B;

	/**
	 * State codes skip 0x04, 0x0A and 0x0B; the ABC on/off pairs below continue from 0x0C to 0x11.
	 */
	public static final int STATE_NOTHING = 0x01;
	public static final int STATE_ON = 0x02;
	public static final int STATE_OFF = 0x03;
	public static final int STATE_UP = 0x05;
	public static final int STATE_RIGHT = 0x06;
	public static final int STATE_DOWN = 0x07;
	public static final int STATE_LEFT = 0x08;
	public static final int STATE_CENTER = 0x09;

	public static final int STATE_ABC_A_ON = 0x0C;
	public static final int STATE_ABC_A_OFF = 0x0D;
	public static final int STATE_ABC_B_ON = 0x0E;
	public static final int STATE_ABC_B_OFF = 0x0F;
	public static final int STATE_ABC_C_ON = 0x10;
	public static final int STATE_ABC_C_OFF = 0x11;

	public static final int SETTING_WIFI = 0x01;

	public static final int CARRIER_38 = 0x07;

	/**
	 * Screen metrics stay 0 until some caller assigns them, so reading them earlier yields zero
	 * sizes.
	 */
	public static int REALSCREEN_WIDTH;
	public static int REALSCREEN_HEIGHT;
	public static int COMPONET_FONT_SIZE;
	public static int STATUS_HEIGTH;
	public static boolean isMacroMatch = false;

	public static final int TOUCH_SLOP_V = 40;
	public static final int TOUCH_SLOP = 40;

	/**
	 * Declared as a byte, unlike the int codes around it, so it can be stored into a byte buffer
	 * without a cast.
	 */
	public static final byte BC_CHANGE_RC_ICON = 0x17;

	public final static int ACTION_INPUT_TEXT = 1;
	public final static int ACTION_FILE_PICKER = 6;
	public final static int ACTION_CHANGE_RC_PROPERTY = 8;

	/**
	 * VIEW_TYPE_NONE and ACTIVITY_NONE both use -1 to mean no value.
	 */
	public static final int MAX_PAGES = 3;

	public static final int VIEW_TYPE_NONE = -1;

	public static final int megneticColumnDP = 12;
	public static final int megneticRowDP = 12;

	public static int HEAD_HEIGHT_DP = 50;

	/**
	 * Starts as an empty host whose extension list already exists, so it is non-null until some
	 * caller reassigns it.
	 */
	public static RouterHostData currentHost = new RouterHostData();

	public static boolean vibrate = true;
	public static boolean ding = true;

	public static final int ACTIVITY_REMOTE = 0;
	public static final int ACTIVITY_NONE = -1;
	/**
	 * Starts at ACTIVITY_REMOTE (0); callers change it to record the current screen or set
	 * ACTIVITY_NONE.
	 */
	public static int ACTIVITY = ACTIVITY_REMOTE;
}
