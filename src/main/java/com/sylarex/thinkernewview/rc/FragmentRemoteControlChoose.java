/*
 * Shows the keys of the current room's remote control and lets the user pick one, handing the
 * choice back to the host activity through result codes and the static
 * GlobalVariable.ItemExecuteData and mCurrentExecuteData holders. onCreateView calls showButtons,
 * which starts LoadResourceRunnable on a worker thread. That runnable builds key views in
 * addAllview and posts one MESSAGE_UPDATE_COMPONENT per list index to mHandler, which sizes, wires
 * and attaches each view on the main thread. An air-conditioner library remote first goes through
 * downloadIRLib, which downloads the library when needed and then builds the panel in
 * setLibViewsLayout. That panel keeps its state in pointer and turns it into IR bytes through
 * getIRLibRealCode. setTitleView must be called before that panel is built, because
 * setLibViewsLayout attaches its done handler to mViewBar.
 */
package com.sylarex.thinkernewview.rc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.GlobalVars;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IRLibRCDBManager;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.ACIRCodePointData;
import com.sylarex.thinkernewview.util.DensityUtil;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.RcCreateUtils;
import com.sylarex.thinkernewview.util.TVSTBUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.views.BaseView;
import com.sylarex.thinkernewview.views.GYDirController;
import com.sylarex.thinkernewview.views.GYRoundShapeButton;
import com.sylarex.thinkernewview.views.PNGView;
import com.gl.AcStateInfo;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeInfo;
import com.gl.RcKeyInfo;
import com.gl.RcKeyStateInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint warning is silenced because the only constructor takes the launching Intent instead of
 * having no arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentRemoteControlChoose extends Fragment{

	/**
	 * Set to the hosting activity in onCreateView and used afterwards to build key views and
	 * default layouts.
	 */
	private Context mContext;
	private View mSearchView;
	/**
	 * Label array loaded in onCreateView; performTVSTBIRLib reads fixed positions from it, so it
	 * must hold at least 33 entries.
	 */
	private String[] stbName;
	public LayoutInflater inflaterx = null;
	/**
	 * Scroll container found in showButtons; onCreateView attaches its touch listener only after
	 * showButtons has assigned it.
	 */
	private MyScrollView sv;
	private RelativeLayout svChild;
	/**
	 * Key views in the same order as the key list from getAllRcKeys, so msg.arg1 in
	 * MESSAGE_UPDATE_COMPONENT indexes both; setLibViewsLayout clears it when the air panel
	 * replaces the keys.
	 */
	private List<BaseView> allBaseViews = new ArrayList<BaseView>();
	/**
	 * Attached to every key view as rcInfo, and overwritten with name, carrier, icon and address
	 * when onActivityResult receives resultCode 8.
	 */
	private RCInfo chooseInfo;
	public int pos;
	/**
	 * The three what values handled by mHandler: one key view ready at msg.arg1, library download
	 * finished, library download failed.
	 */
	private final int MESSAGE_UPDATE_COMPONENT = 1;
	private final int MESSAGE_DOWNIRLIB_SUCCESS = 2;
	private final int MESSAGE_DOWNIRLIB_FAIL = 3;
	private ProgressTool progressTool;
	/**
	 * Which half of the temperature control was last pressed: 1 for the upper (raise) half, 2 for
	 * the lower (lower) half; written on ACTION_DOWN, read by the click that follows.
	 */
	private int clickStatus;
	/**
	 * Air-conditioner state (on/off, mode, temperature, wind, wind direction and last key) that
	 * every IR code for the panel is computed from; created in setLibViewsLayout.
	 */
	private ACIRCodePointData pointer;
	private String[] tvName;
	private ViewBar mViewBar;
	private Intent intent;
	/**
	 * Taken from the "ispm25" extra; when true, a learned key must also pass roomCheckKeyCodeType
	 * before it can be chosen.
	 */
	private boolean isPm25;
	
	private boolean onlyLoadOnceAir = false;
	
	/**
	 * Keeps the launching intent because later clicks check its "changeRCroperties" extra; isPm25
	 * defaults to false when the extra is missing.
	 */
	public FragmentRemoteControlChoose(Intent intent) {
		this.intent=intent;
		isPm25=this.intent.getBooleanExtra("ispm25", false);
	}
	
	/**
	 * Turns the pressed AC key in pointer14.cKey, plus the state it changes, into a slot from 0 to
	 * 13 that then indexes p14. Key 0 gives 0; key 1 gives mode+1 for modes 0..4; key 2 gives 6
	 * when up > 0 and 7 otherwise; key 3 gives wind+8 for wind 0..3; key 4 gives 12 for direction
	 * 0 and 13 for any other direction. For example cKey 3 with cWind 2 gives 10. Every shown
	 * caller passes up as 0, so a temperature key lands on slot 7.
	 */
	public int getP14RealIndex(ACIRCodePointData pointer14,int up)
	{
		// Stays -1 when cKey or the nested mode or wind value is outside the listed cases.
		int result = -1;
		char[] p14 = {  };
		switch (pointer14.cKey) {
		case 0:
			result=0;
			break;
		case 1:
			switch (pointer14.cMode) {
			case 0:
				result=1;
				break;
			case 1:
				result=2;
				break;
			case 2:
				result=3;
				break;
			case 3:
				result=4;
				break;
			case 4:
				result=5;
				break;
			default:
				break;
			}
			break;
		case 2:
			if (up > 0) {	
				result=6;
			}
			else
			{
				result=7;
			}
			break;
		case 3:
			switch (pointer14.cWind) {
			case 0:
				result=8;
				break;
			case 1:
				result= 9;
				break;
			case 2:
				result=10;
				break;
			case 3:
				result=11;
				break;
			default:
				break;
			}
			
			break;
		case 4:
			if (pointer14.cWinddir == 0) {
				result=12;
			} else {
				result=13;
			}
			break;
		default:
			break;
		}
		return p14[result];
	}
	/**
	 * Maps a zero-based TV key number to the library row index through the index database; a new
	 * IRLibDBManager is opened on each call.
	 */
	public int getP38RealIndex(int index)
	{
		IRLibDBManager libDBManager = new IRLibDBManager(getActivity());
		 index = libDBManager.getP38Index(index);
		return index;
		
	}
	/**
	 * The set-top-box counterpart of getP38RealIndex, using the P64 index table.
	 */
	public int getP64RealIndex(int index)
	{
		IRLibDBManager libDBManager = new IRLibDBManager(getActivity());
		index = libDBManager.getP64Index(index);
		return index;
		
	}
	/**
	 * Handles a key click for TV, set-top-box and IPTV library remotes. It picks a one-based
	 * library key number from the key type, the subtype and, for direction keys, the pressed area
	 * or, for round keys, the label digit, and may relabel the view from tvName or stbName. When
	 * getTVSTBLibRealCode yields bytes, the view and the code are stored and the activity finishes
	 * with result 16. When no branch matches, or the library file is missing, the code stays null
	 * and the click does nothing. For example, volume up on a set-top box asks for key 16.
	 */
	public void performTVSTBIRLib(RcSubtype rcSubtype, BaseView b) {
		RoomButtonInfo roomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
		KeyCtlType keyCtlType = b.rcKeyInfo.getKeyType();
		byte[] stbrealCode = null;
		if (keyCtlType == KeyCtlType.CTL_MUTE) {
			if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 38, rcSubtype);
			} else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 34, rcSubtype);
			}
			// The label is set for every subtype, even ones that get no code, such as IPTV mute.
			b.viewName = stbName[32];
		} else if (keyCtlType == KeyCtlType.CTL_AVTV) {
			if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
				// Only TV remotes have an AV/TV code; the label is cleared so the key shows no
				// text.
				b.viewName = "";
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 32, rcSubtype);
			}
		} else if (keyCtlType == KeyCtlType.CTL_SWITCH) {// Switch
			switch (rcSubtype) {
			case RC_SUBTYPE_TV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 1, rcSubtype);
				b.viewName = tvName[0];
				break;
			case RC_SUBTYPE_STB_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 13, rcSubtype);
				b.viewName = stbName[12];
				break;
			case RC_SUBTYPE_IPTV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 1, rcSubtype);
				break;
			default:
				break;
			}
		} else if (keyCtlType == KeyCtlType.CTL_VOL_UP) { // vol+
			switch (rcSubtype) {
			case RC_SUBTYPE_TV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 34, rcSubtype);
				break;
			case RC_SUBTYPE_STB_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 16, rcSubtype);
				break;
			case RC_SUBTYPE_IPTV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 10, rcSubtype);
				break;
			default:
				break;
			}
			b.viewName = stbName[15];
		} else if (keyCtlType == KeyCtlType.CTL_VOL_DOWN) { // vol-
			switch (rcSubtype) {
			case RC_SUBTYPE_TV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 35, rcSubtype);
				break;
			case RC_SUBTYPE_STB_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 17, rcSubtype);
				break;
			case RC_SUBTYPE_IPTV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 11, rcSubtype);
				break;
			default:
				break;
			}
			b.viewName = stbName[16];
		} else if (keyCtlType == KeyCtlType.CTL_DIR) { // dir
			// A direction controller is one key, so viewRealState, the area that was pressed,
			// selects which of the five codes is sent.
			if (b.viewRealState == KeyCtlState.CTL_STATE_UP) { // Up
				switch (rcSubtype) {
				case RC_SUBTYPE_TV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 26, rcSubtype);
					b.viewName = tvName[25];
					break;
				case RC_SUBTYPE_STB_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 18, rcSubtype);
					b.viewName = stbName[17];
					break;
				case RC_SUBTYPE_IPTV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 2, rcSubtype);
					break;
				default:
					break;
				}
			} else if (b.viewRealState == KeyCtlState.CTL_STATE_DOWN) {// Down
				switch (rcSubtype) {
				case RC_SUBTYPE_TV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 27, rcSubtype);
					b.viewName = tvName[26];
					break;
				case RC_SUBTYPE_STB_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 19, rcSubtype);
					b.viewName = stbName[18];
					break;
				case RC_SUBTYPE_IPTV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 3, rcSubtype);
					break;
				default:
					break;
				}
			} else if (b.viewRealState == KeyCtlState.CTL_STATE_LEFT) {// Left
				switch (rcSubtype) {
				case RC_SUBTYPE_TV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 28, rcSubtype);
					b.viewName = tvName[27];
					break;
				case RC_SUBTYPE_STB_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 20, rcSubtype);
					b.viewName = stbName[19];
					break;
				case RC_SUBTYPE_IPTV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 4, rcSubtype);
					break;
				default:
					break;
				}
			} else if (b.viewRealState == KeyCtlState.CTL_STATE_RIGHT) {// Right
				switch (rcSubtype) {
				case RC_SUBTYPE_TV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 29, rcSubtype);
					b.viewName = tvName[28];
					break;
				case RC_SUBTYPE_STB_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 21, rcSubtype);
					b.viewName = stbName[20];
					break;
				case RC_SUBTYPE_IPTV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 5, rcSubtype);
					break;
				default:
					break;
				}
			} else if (b.viewRealState == KeyCtlState.CTL_STATE_CENTER) {// OK

				switch (rcSubtype) {
				case RC_SUBTYPE_TV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 33, rcSubtype);
					break;
				case RC_SUBTYPE_STB_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 22, rcSubtype);
					break;
				case RC_SUBTYPE_IPTV_CODE:
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 6, rcSubtype);
					break;
				default:
					break;
				}
				// The OK label is applied after the subtype switch, so it is set even when no code
				// was found.
				b.viewName = stbName[21];
			}
		} else if (keyCtlType == KeyCtlType.CTL_CH_UP) {// CH+
			if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 24, rcSubtype);
			} else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 14, rcSubtype);
			}
			b.viewName = stbName[13];
		} else if (keyCtlType == KeyCtlType.CTL_CH_DOWN) { // CH-
			if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 23, rcSubtype);
			} else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 15, rcSubtype);
			}
			b.viewName = stbName[14];
		} else if (keyCtlType == KeyCtlType.CTL_MENU) { // menu
			switch (rcSubtype) {
			case RC_SUBTYPE_TV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 30, rcSubtype);
				break;
			case RC_SUBTYPE_STB_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 24, rcSubtype);
				// IPTV menu reuses the set-top-box menu label in the next branch.
				b.viewName = stbName[23];
				break;
			case RC_SUBTYPE_IPTV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 7, rcSubtype);
				b.viewName = stbName[23];
				break;
			default:
				break;
			}
		} 
		 else if (keyCtlType == KeyCtlType.CTL_SLEEP) {// sleep
			
			   // Only TV remotes get a sleep code; other subtypes leave the code null and the view
			   // unchanged.
			   if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 5, rcSubtype);
				b.viewName = tvName[4];
			}
		}
		 else if (keyCtlType == KeyCtlType.CTL_MODE) { // mode
			if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 31, rcSubtype);
			}
		} 
		else if (keyCtlType == KeyCtlType.CTL_COLLECT) { // collect
			if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 35, rcSubtype);

			}
		} 
		else if (keyCtlType == KeyCtlType.CTL_SET) { // SET
			switch (rcSubtype) {
			case RC_SUBTYPE_TV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 4, rcSubtype);
				break;
			case RC_SUBTYPE_STB_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 46, rcSubtype);
				break;
			case RC_SUBTYPE_IPTV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 12, rcSubtype);
				break;
			default:
				break;
			}
		} else if (keyCtlType == KeyCtlType.CTL_EXIT) {
			switch (rcSubtype) {
			case RC_SUBTYPE_STB_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 23, rcSubtype);
				break;
			case RC_SUBTYPE_IPTV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 8, rcSubtype);
				break;
		
			default:
				break;
			}
		} else if (keyCtlType == KeyCtlType.CTL_RETURN) {
			switch (rcSubtype) {
			
			case RC_SUBTYPE_STB_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 29, rcSubtype);
				break;
			case RC_SUBTYPE_IPTV_CODE:
				stbrealCode = getTVSTBLibRealCode(
						roomButtonInfo.mRoomButtonRcCodeInfo, 9, rcSubtype);
				break;
		
			default:
				break;
			}
		}
		// TVKeypad
		else if (keyCtlType == KeyCtlType.CTL_ROUND_BTN) {
			if (rcSubtype == RcSubtype.RC_SUBTYPE_TV_CODE) {
				if (b.viewName.equals("0")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 16, rcSubtype);
				} else if (b.viewName.equals("1")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 6, rcSubtype);
				} else if (b.viewName.equals("2")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 7, rcSubtype);
				} else if (b.viewName.equals("3")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 8, rcSubtype);
				} else if (b.viewName.equals("4")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 9, rcSubtype);
				} else if (b.viewName.equals("5")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 10, rcSubtype);
				} else if (b.viewName.equals("6")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 11, rcSubtype);
				} else if (b.viewName.equals("7")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 12, rcSubtype);
				} else if (b.viewName.equals("8")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 13, rcSubtype);
				} else if (b.viewName.equals("9")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 14, rcSubtype);
				}
			} else if (rcSubtype == RcSubtype.RC_SUBTYPE_STB_CODE) {
				if (b.viewName.equals("0")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 10, rcSubtype);
				} else if (b.viewName.equals("1")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 1, rcSubtype);
				} else if (b.viewName.equals("2")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 2, rcSubtype);
				} else if (b.viewName.equals("3")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 3, rcSubtype);
				} else if (b.viewName.equals("4")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 4, rcSubtype);
				} else if (b.viewName.equals("5")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 5, rcSubtype);
				} else if (b.viewName.equals("6")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 6, rcSubtype);
				} else if (b.viewName.equals("7")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 7, rcSubtype);
				} else if (b.viewName.equals("8")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 8, rcSubtype);
				} else if (b.viewName.equals("9")) {
					stbrealCode = getTVSTBLibRealCode(
							roomButtonInfo.mRoomButtonRcCodeInfo, 9, rcSubtype);
				}
			}

		}

		// Returning to the caller happens only when a code was produced;
		// GlobalVariable.ItemExecuteData is how the bytes reach the host.
		if (stbrealCode != null) {
			GlobalVariable.ItemExecuteData.base = b;
			GlobalVariable.ItemExecuteData.data = stbrealCode;
			getActivity().setResult(16);
			getActivity().finish();
		}
	}

	/**
	 * Turns a one-based library key number into IR bytes. It looks for the library database file
	 * through getDatabasePath and returns null when the file does not exist. Otherwise it maps the
	 * key through the subtype's index table (P38 for TV, P64 for set-top box, P12 for IPTV) and
	 * reads the stored key code. For example, TV volume up passes 34, becomes 33, and
	 * getP38RealIndex(33) - 1 is the row read.
	 */
	public byte[] getTVSTBLibRealCode(
			RcCodeInfo rc,int key, RcSubtype type) {
	
		// The index tables take zero-based key numbers, while the callers pass one-based ones.
		key=key-1;

		String fileName = "";
		switch (type) {
		case RC_SUBTYPE_TV_CODE:
			fileName =""+
					String.format("",rc.mRcCodeKeyFile)+"";
			break;
		case RC_SUBTYPE_STB_CODE:
			fileName =""+
					String.format("",rc.mRcCodeKeyFile)+"";
			
			break;
		case RC_SUBTYPE_IPTV_CODE:
			fileName=""
					+String.format("",rc.mRcCodeKeyFile)+"";
			break;
		default:
			break;
		}
		File irFile = getActivity().getDatabasePath(fileName);
		if (irFile.exists()) {
			IRLibRCDBManager libDBManager = new IRLibRCDBManager(getActivity(),
					fileName);
			int index = 0;
			
			switch (type) {
			case RC_SUBTYPE_TV_CODE:

				// The mapped value is lowered by one before it is handed to getIRLibKeyCode;
				// unknown subtypes keep index 0.
				index = getP38RealIndex(key) - 1;
				break;
			case RC_SUBTYPE_STB_CODE:
				index =getP64RealIndex(key)-1;
				break;

			case RC_SUBTYPE_IPTV_CODE:
				index =getP12RealIndex(key)-1;
				break;
			default:
				break;
			}

			String libKeyCode = libDBManager.getIRLibKeyCode(index);
			// codeTranslate combines the remote's model, the stored key code string and the
			// remote's rules into the byte sequence that is sent.
			byte[] realCode = LibRcCodeUtil.codeTranslate(rc.mRcCodeModel,
					libKeyCode, rc.mRcCodeRules);
			return realCode;
		}
		return null;
	}
	/**
	 * The IPTV counterpart of getP38RealIndex, using the P12 index table.
	 */
	public int getP12RealIndex(int index)
	{
		IRLibDBManager libDBManager = new IRLibDBManager(getActivity());
		 index = libDBManager.getP12Index(index);
		return index;
		
	}

	/**
	 * Loads the label arrays before any key can be clicked, marks the remote screen as active in
	 * GlobalVars.ACTIVITY (onDestroy resets it), sets up the progress dialog, and scales the
	 * component font to the screen. The views are built by showButtons.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mSearchView = inflater.inflate(R.layout.rc_viewpager_layout, null);
		stbName = getResources().getStringArray(R.array.stb_scene_name);
		tvName = getResources().getStringArray(R.array.tv_scene_name);
		GlobalVariable.template = null;
		GlobalVars.ACTIVITY = GlobalVars.ACTIVITY_REMOTE;
		inflaterx = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		progressTool = new ProgressTool(getActivity());
		ProgressToolOption option = new ProgressToolOption();
		option.longTimeout = 1600;
		option.shortTimeout = 1000;
		option.waittingTimeout = 0;
		option.showImage = true;
		progressTool.setOption(option);
		// The font scale is the smaller of width/480 and height/800, so a 1080x1920 screen gives
		// min(2.25, 2.4) = 2.25 and a font size of (int)(12 * 2.25) = 27.
		float ratio =1;

		float ratioW = ((float) GlobalVars.REALSCREEN_WIDTH)
				/ 480.0f;
		float ratioH = ((float) GlobalVars.REALSCREEN_HEIGHT)
				/ 800.0f;
		 ratio = Math.min(ratioW, ratioH);
		GlobalVars.COMPONET_FONT_SIZE = (int) (12.0f * ratio);
		
		// showButtons assigns sv, so it has to run before the touch listener is attached below.
		showButtons();
		// On finger release anywhere over the scroll view, every key view redraws its background,
		// which clears pressed looks left by a drag; returning false lets the scroll view still
		// handle the touch.
		sv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						for (int i = 0; i < allBaseViews.size(); i++) {
							BaseView b = allBaseViews.get(i);
							b.refreshBackground();
						}
					}
				}
				return false;
			}

		});
		return mSearchView;
	}
	
	/**
	 * Clears all three status icons, then sets each from pointer: mode 0 to 4, wind direction 0 to
	 * 4, wind speed 0 to 3. A value outside those ranges leaves that icon blank.
	 */
	public void changeStatusLogo(ACIRCodePointData pointer, 
			ImageView ivModel, ImageView ivDir, ImageView ivSpeed) {

		ivDir.setBackgroundDrawable(null);
		ivSpeed.setBackgroundDrawable(null);
		ivModel.setBackgroundDrawable(null);
		switch (pointer.cMode) {
		case 0:
			ivModel.setBackgroundResource(R.drawable.irlib_ac_model_auto);
			break;
		case 1:
			ivModel.setBackgroundResource(R.drawable.irlib_ac_model_cold);
			break;
		case 2:
			ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wet);
			break;
		case 3:
			ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wind);
			break;
		case 4:
			ivModel.setBackgroundResource(R.drawable.irlib_ac_model_heat);
			break;
		default:
			break;
		}
		switch (pointer.cWinddir) {
		case 0:
			ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
			break;
		case 1:
			ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_1);
			break;
		case 2:
			ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_2);
			break;
		case 3:
			ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_3);
			break;
		case 4:
			ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_4);
			break;
		default:
			break;
		}
		switch (pointer.cWind) {
		case 0:
			ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
			break;
		case 1:
			ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
			break;
		case 2:
			ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
			break;
		case 3:
			ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
			break;
		default:
			break;
		}
	}


	/**
	 * Resets the key list and the container, then, for a library-coded air-conditioner, checks or
	 * downloads the IR library first. Key loading always starts on a new thread after that. When
	 * the library is already present, the panel is built synchronously here before the thread
	 * starts. When it has to be downloaded, setLibViewsLayout runs later from the handler, and its
	 * clearing of svChild and allBaseViews removes any key views added in the meantime.
	 */
	private void showButtons() {
		allBaseViews.clear();
		sv = (MyScrollView) mSearchView.findViewById(R.id.sv_views);
		svChild = (RelativeLayout) mSearchView.findViewById(R.id.sv_child);
		sv.setVisibility(View.VISIBLE);
		svChild.setVisibility(View.VISIBLE);
		svChild.removeAllViews();

		RoomButtonInfo roomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
		int rcSub = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
		// The stored subtype is used as an enum ordinal, so it must lie within RcSubtype.values()
		// or this throws ArrayIndexOutOfBoundsException.
		RcSubtype rcSubType = RcSubtype.values()[rcSub];
		if (roomButtonInfo.getRoomButtonType() == RoomButtonTypeDefine.DB_CODE_RC && rcSubType == RcSubtype.RC_SUBTYPE_AIR_CODE) {

			downloadIRLib(roomButtonInfo);

		}
		LoadResourceRunnable load = new LoadResourceRunnable();
		new Thread(load).start();
	}

	/**
	 * Three cases: the library file exists and has a "code" table, so the panel is built now; the
	 * file exists without that table; or the file is missing. The last two start a download thread
	 * and show a modal progress dialog. On success, mHandler calls this method again, so the table
	 * check runs once more against the new file.
	 */
	private void downloadIRLib(RoomButtonInfo roomButtonInfo) {
		RcCodeInfo rcLibInfo = roomButtonInfo.mRoomButtonRcCodeInfo;
		String fileName = String.format("", rcLibInfo.mRcCodeKeyFile);
		File irlibDB = getActivity().getDatabasePath(fileName);
		// 遥控库存在
		if (irlibDB.exists()) {

			// 判断遥控库中是否含有数据
			IRLibRCDBManager irManager = new IRLibRCDBManager(getActivity(),
					fileName);
			// A file that exists but lacks the "code" table counts as not downloaded.
			boolean hasdata = irManager.isTableExist("code");
			if (hasdata == false) {

				DownloadFileRunnable downloadRunnable = new DownloadFileRunnable(
						rcLibInfo.mRcCodeKeyFile, "https://aclib.example/smart/down_new_aclib.php");
				Thread downloadThread = new Thread(downloadRunnable);
				downloadThread.start();
				progressTool
						.showDialog(
								getResources().getString(
										R.string.text_irlib_download_tip),
								false, false, null, null, true);
			} else {
				// 加载view
				Log.i("test", "");
				setLibViewsLayout(roomButtonInfo);

			}
		}
		// 遥控库不存在
		else {
			DownloadFileRunnable downloadRunnable = new DownloadFileRunnable(
					rcLibInfo.mRcCodeKeyFile, "https://aclib.example/smart/down_new_aclib.php");
			Thread downloadThread = new Thread(downloadRunnable);
			downloadThread.start();
			progressTool.showDialog(
					getResources().getString(R.string.text_irlib_download_tip),
					false, false, null, null, true);
		}
	}
	/**
	 * Applies only when the screen was opened with the "changeRCroperties" extra. It returns the
	 * chosen panel action as "Type" with result 17 and finishes: 0 switch, 1 mode, 2 wind
	 * direction, 3 wind speed, 4 temperature up, 5 temperature down. For 4 and 5 the current cTemp
	 * is added. Because the touch listener calls this on ACTION_DOWN, before the click changes the
	 * temperature, the value sent is the one from before the press.
	 */
	private void setAirQuickBtn(int type){
		if (intent.getStringExtra("changeRCroperties")!=null&&intent.getStringExtra("changeRCroperties").equals("changeRCroperties")) {
			Bundle bundle=new Bundle();
			bundle.putInt("Type", type);
			if (type==4||type==5) {
				bundle.putInt("temp", pointer.cTemp);
			}
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			getActivity().setResult(17,mIntent);
			getActivity().finish();
		}
	}
	/**
	 * Builds the air-conditioner panel. It seeds pointer from the stored AC state for this room
	 * button, lays out the panel, four round buttons and the temperature control from fixed
	 * screen-size ratios, sends an initial switch code, and wires each control to update pointer,
	 * resend its code and refresh the display.
	 */
	public void setLibViewsLayout(RoomButtonInfo roomButtonInfo) {
		pointer = new ACIRCodePointData();
		AcStateInfo acState = GlobalVariable.mRoomsHandle.getAcState(
				GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
				roomButtonInfo.getRoomButtonId());
		pointer.cOnoff = acState.mAcStateSwitch;
		pointer.cMode = acState.mAcStateMode;
		pointer.cTemp = acState.mAcStateTemp;
		pointer.cWind = acState.mAcStateWind;
		pointer.cWinddir = acState.mAcStateWindDir;

		// 按钮布局控件比例
		float acRLW_Screen = 0.94722223f; // 具体空调面板面积（宽）即radialLayoutPanel宽占整个屏幕宽的比例（虚拟控制器）
		float acRLH_Screen = 0.38333333f; // 具体空调面板面积（高）即radialLayoutPanel高占整个屏幕高的比例（虚拟控制器）
		float acIVPanelW = 0.22006641f; // 温度按钮宽占整个屏幕宽的比例
		float acIVPanelH = 0.46313727f; // 温度按钮高占整个屏幕高的比例
		float acRoundBtn = 0.19722222f; // 圆形按钮直径占比

		// 按钮区域布局模板
		// 屏幕空调面板
		int radialLayoutPanelMarginW = (int) ((GlobalVariable.REALSCREEN_WIDTH - GlobalVariable.REALSCREEN_WIDTH
				* acRLW_Screen) / 2.0f);
		int radialLayoutPanelH = (int) (GlobalVariable.REALSCREEN_HEIGHT * acRLH_Screen);
		// 中间温度按钮
		int panelImageViewH = (int) (GlobalVariable.REALSCREEN_HEIGHT * acIVPanelH);
		int panelImageViewMarginH = (int) ((GlobalVariable.REALSCREEN_HEIGHT - panelImageViewH
				- radialLayoutPanelMarginW - radialLayoutPanelH) / 2.0f);
		int panelImageViewW = (int) (GlobalVariable.REALSCREEN_WIDTH * acIVPanelW);
		// 四个圆形btn，按钮id从上到下从左到右编号
		int radBtnDimension = (int) (GlobalVariable.REALSCREEN_WIDTH * acRoundBtn);
		int radBtn_offsetSideW = (int) ((GlobalVariable.REALSCREEN_HEIGHT - radBtnDimension
				* 2 - radialLayoutPanelH - radialLayoutPanelMarginW) / 3.0f);
		int radBtn_offsetMiddleW = (int) ((GlobalVariable.REALSCREEN_WIDTH
				- radBtnDimension * 2 - panelImageViewW) / 4.0f);
		// 温度按钮坐标
		int panelImageViewX = (int) ((GlobalVariable.REALSCREEN_WIDTH - panelImageViewW) / 2.0f);
		int panelImageViewY = GlobalVariable.REALSCREEN_HEIGHT - panelImageViewH - panelImageViewMarginH;
		// 1横坐标
		int btnCoor_1_x = radBtn_offsetMiddleW;
		// 1纵坐标
		int btnCoor_1_y = GlobalVariable.REALSCREEN_HEIGHT - radBtnDimension * 2
				- radBtn_offsetSideW * 2;
		// 2坐标
		int btnCoor_2_x = radBtn_offsetMiddleW;
		int btnCoor_2_y = btnCoor_1_y + radBtnDimension + radBtn_offsetSideW;
		// 3坐标
		int btnCoor_3_x = GlobalVariable.REALSCREEN_WIDTH - radBtnDimension
				- radBtn_offsetMiddleW;
		int btnCoor_3_y = GlobalVariable.REALSCREEN_HEIGHT - radBtnDimension * 2
				- radBtn_offsetSideW * 2;
		// 4坐标
		int btnCoor_4_x = GlobalVariable.REALSCREEN_WIDTH - radBtnDimension
				- radBtn_offsetMiddleW;
		int btnCoor_4_y = btnCoor_3_y + radBtnDimension + radBtn_offsetSideW;

		LayoutInflater mInflater = getActivity().getLayoutInflater();
		final View acPanel = mInflater.inflate(R.layout.irlib_ac_panel_view,
				null);
		View acSW = mInflater.inflate(R.layout.irlib_ac_switch_btn, null);
		View acModel = mInflater.inflate(R.layout.irlib_ac_model_btn, null);
		View acWindDir = mInflater.inflate(R.layout.irlib_ac_winddir_btn, null);
		View acWindSpeed = mInflater.inflate(R.layout.irlib_ac_windspeed_btn,
				null);
		mInflater.inflate(R.layout.irlib_ac_tem_add_btn, null);
		mInflater.inflate(R.layout.irlib_ac_tem_reduce_btn,
				null);
		final View acTemperature = mInflater.inflate(
				R.layout.irlib_ac_temperature_btn, null);
		final TextView temperatureTV = (TextView) acPanel
				.findViewById(R.id.irlib_tv_temperature);
		final ImageView ivDir = (ImageView) acPanel
				.findViewById(R.id.irlib_iv_winddir);
		final ImageView ivSpeed = (ImageView) acPanel
				.findViewById(R.id.irlib_iv_windspeed);
		final ImageView ivModel = (ImageView) acPanel
				.findViewById(R.id.irlib_iv_model);

		// Opening the panel sends a switch code at once, so ItemExecuteData.data already holds
		// bytes (with keyType 56) before the user touches anything.
		pointer.cOnoff = 1;
		GlobalVariable.ItemExecuteData.keyType=56;
		pointer.cKey = LibRcCodeUtil.AC_KVALUE_SW;
		sendIRLibCode(0, roomButtonInfo);
		// Because cOnoff was just set to 1, the panel opens showing "--" and no status icons.
		if (pointer.cOnoff == 1) {
			temperatureTV.setText("--"
					+ getString(R.string.text_irlib_temperature_letter));
			ivDir.setBackgroundDrawable(null);
			ivSpeed.setBackgroundDrawable(null);
			ivModel.setBackgroundDrawable(null);
		} else {
			temperatureTV.setText(pointer.cTemp
					+ getString(R.string.text_irlib_temperature_letter));// 16~30℃
			changeStatusLogo(pointer, ivModel,
					ivDir, ivSpeed);

		}
		// Toggles cOnoff. Going to 0 shows the temperature and status icons and records keyType
		// 55; going back to 1 shows "--", clears the icons and records keyType 56. The switch code
		// is then recomputed from the new state.
		acSW.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pointer.cOnoff == 1) {
					pointer.cOnoff = 0;
					temperatureTV.setText(pointer.cTemp
							+ getString(R.string.text_irlib_temperature_letter));
					changeStatusLogo(pointer, ivModel,
							ivDir, ivSpeed);
					GlobalVariable.ItemExecuteData.keyType=55;

				} else {
					pointer.cOnoff = 1;
					temperatureTV.setText("--"
							+ getString(R.string.text_irlib_temperature_letter));

					ivDir.setBackgroundDrawable(null);
					ivSpeed.setBackgroundDrawable(null);
					ivModel.setBackgroundDrawable(null);
					GlobalVariable.ItemExecuteData.keyType=56;
				}
				pointer.cKey = LibRcCodeUtil.AC_KVALUE_SW;
				sendIRLibCode(0, roomButtonInfo);
				setAirQuickBtn(0);
			}
		});
		// Mode cycles 0, 1, 2, 3, 4 and wraps back to 0; the code is recomputed before the icons
		// are refreshed.
		acModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pointer.cMode == 4)
					pointer.cMode = 0;
				else
					pointer.cMode++;
				pointer.cKey = LibRcCodeUtil.AC_KVALUE_MODE;
				sendIRLibCode(0, roomButtonInfo);
				changeStatusLogo(pointer, ivModel,
						ivDir, ivSpeed);
				setAirQuickBtn(1);
				GlobalVariable.ItemExecuteData.keyType=1;
			}
		});
		// Wind direction cycles 0 to 4 and then wraps to 0.
		acWindDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pointer.cWinddir == 4)
					pointer.cWinddir = 0;
				else
					pointer.cWinddir++;
				pointer.cKey = LibRcCodeUtil.AC_KVALUE_WIND_DIR;
				sendIRLibCode(0, roomButtonInfo);
				changeStatusLogo(pointer,
						ivModel, ivDir, ivSpeed);
				setAirQuickBtn(2);
				GlobalVariable.ItemExecuteData.keyType=2;
			}
		});

		// Wind speed has only four steps, 0 to 3, before wrapping to 0.
		acWindSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pointer.cWind == 3)
					pointer.cWind = 0;
				else
					pointer.cWind++;
				pointer.cKey = LibRcCodeUtil.AC_KVALUE_WIND;
				sendIRLibCode(0, roomButtonInfo);
				changeStatusLogo(pointer,
						ivModel, ivDir, ivSpeed);
				setAirQuickBtn(3);
				GlobalVariable.ItemExecuteData.keyType=3;
			}
		});
		//完成按钮
		mViewBar.setRightClick(new ViewBar.RightListener() {
			
			@Override
			public void rightClick() {
				Log.e("remotechoose_air", "pointer.cTemp:"+pointer.cTemp);
				
				GlobalVariable.ItemExecuteData.tempValue = pointer.cTemp;
				getActivity().setResult(16);
				getActivity().finish();
			}
		});
        // Each label is measured with a Paint set to the label's own text size, then centred under
        // its button. For example, a 100 px wide label under a 212 px button is offset by 56 px
        // and placed half a line below the button's bottom edge.
        Paint paint=new Paint();
	    TextView switchLabel = new TextView(getActivity());
	    switchLabel.setText(getActivity().getString(R.string.text_irlib_label_switch));
	    switchLabel.setTextColor(Color.BLACK);
	    switchLabel.setSingleLine(true);
		paint.setTextSize(switchLabel.getTextSize());
		int switchLabelTextH = switchLabel.getLineHeight();
		int switchLabelTextW = (int) paint.measureText(switchLabel.getText().toString());
		int switchLableOffset = (int)((radBtnDimension-switchLabelTextW)/2f);
		int switchLableMarginLeft = btnCoor_1_x+switchLableOffset;
		int switchLableMarginTop = (int)(btnCoor_1_y+radBtnDimension+switchLabelTextH/2f);
	    TextView modelLabel = new TextView(getActivity());
	    modelLabel.setText(getActivity().getString(R.string.text_irlib_label_model));
	    modelLabel.setTextColor(Color.BLACK);
	    modelLabel.setSingleLine(true);
		paint.setTextSize(modelLabel.getTextSize());
		int modelLabelTextH = modelLabel.getLineHeight();
		int modelLabelTextW = (int) paint.measureText(modelLabel.getText().toString());
		int modelLableOffset = (int)((radBtnDimension-modelLabelTextW)/2f);
		int modelLableMarginLeft = btnCoor_2_x+modelLableOffset;
		int modelLableMarginTop = (int)(btnCoor_2_y+radBtnDimension+modelLabelTextH/2f);
		
	    TextView dirLabel = new TextView(getActivity());
	    dirLabel.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_dir));
	    dirLabel.setTextColor(Color.BLACK);
	    dirLabel.setSingleLine(true);
		paint.setTextSize(dirLabel.getTextSize());
		int dirLabelTextH = dirLabel.getLineHeight();
		int dirLabelTextW = (int) paint.measureText(dirLabel.getText().toString());
		int dirLableOffset = (int)((radBtnDimension-dirLabelTextW)/2f);
		int dirLableMarginLeft = btnCoor_3_x+dirLableOffset;
		int dirLableMarginTop = (int)(btnCoor_3_y+radBtnDimension+dirLabelTextH/2f);
		
	    TextView speedLabel = new TextView(getActivity());
	    speedLabel.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
	    speedLabel.setTextColor(Color.BLACK);
	    speedLabel.setSingleLine(true);
		paint.setTextSize(speedLabel.getTextSize());
		int speedLabelTextH = speedLabel.getLineHeight();
		int speedLabelTextW = (int) paint.measureText(speedLabel.getText().toString());
		int speedLableOffset = (int)((radBtnDimension-speedLabelTextW)/2f);
		int speedLableMarginLeft = btnCoor_4_x+speedLableOffset;
		int speedLableMarginTop = (int)(btnCoor_4_y+radBtnDimension+speedLabelTextH/2f);
		
		
		RelativeLayout.LayoutParams paramPanel = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, radialLayoutPanelH);
		paramPanel.setMargins(radialLayoutPanelMarginW, radialLayoutPanelMarginW, radialLayoutPanelMarginW, 0);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				radBtnDimension, radBtnDimension);
		param1.setMargins(btnCoor_1_x, btnCoor_1_y, 0, 0);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				radBtnDimension, radBtnDimension);
		param2.setMargins(btnCoor_2_x, btnCoor_2_y, 0, 0);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				radBtnDimension, radBtnDimension);
		param3.setMargins(btnCoor_3_x, btnCoor_3_y, 0, 0);
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(
				radBtnDimension, radBtnDimension);
		param4.setMargins(btnCoor_4_x, btnCoor_4_y, 0, 0);
		RelativeLayout.LayoutParams acTemperatureParam = new RelativeLayout.LayoutParams(
				panelImageViewW, panelImageViewH);
		acTemperatureParam.setMargins(panelImageViewX, panelImageViewY, 0, 0);
		// A size of -2 is WRAP_CONTENT, so each label keeps its measured size.
		RelativeLayout.LayoutParams paramSW = new RelativeLayout.LayoutParams(
				-2, -2);
		paramSW.setMargins(switchLableMarginLeft, switchLableMarginTop, 0, 0);
		RelativeLayout.LayoutParams paramModel = new RelativeLayout.LayoutParams(
				-2, -2);
		paramModel.setMargins(modelLableMarginLeft, modelLableMarginTop, 0, 0);
		RelativeLayout.LayoutParams paramWindDir = new RelativeLayout.LayoutParams(
				-2, -2);
		paramWindDir.setMargins(dirLableMarginLeft, dirLableMarginTop, 0, 0);
		RelativeLayout.LayoutParams paramWindSpeed = new RelativeLayout.LayoutParams(
				-2, -2);
		paramWindSpeed.setMargins(speedLableMarginLeft, speedLableMarginTop, 0, 0);
		
		RelativeLayout.LayoutParams temperatureTVParam = new RelativeLayout.LayoutParams(
				-2, -2);
		// Clearing here removes key views attached earlier, so the air panel replaces, and does
		// not overlay, the normal key layout.
		allBaseViews.clear();
		sv.setVisibility(View.VISIBLE);
		svChild.setVisibility(View.VISIBLE);
		svChild.removeAllViews();
		svChild.addView(acPanel, paramPanel);
		svChild.addView(acSW, param1);

		svChild.addView(acModel, param2);
		svChild.addView(acWindDir, param3);
		svChild.addView(acWindSpeed, param4);
		svChild.addView(switchLabel, paramSW);
		svChild.addView(modelLabel, paramModel);
		svChild.addView(dirLabel, paramWindDir);
		svChild.addView(speedLabel, paramWindSpeed);
		TextView acTemPerature = new TextView(getActivity());
		acTemPerature.setText(getActivity().getString(R.string.text_temperature));
		acTemPerature.setTextColor(Color.BLACK);
		acTemPerature.setSingleLine(true);
		paint.setTextSize(acTemPerature.getTextSize());
		int acTemPertextH = acTemPerature.getLineHeight();
		int acTemPertextW = (int) paint.measureText(acTemPerature.getText().toString());
		int acTemPerOffset = (int)((panelImageViewW-acTemPertextW)/2f);
		int acTemPerMarginLeft = panelImageViewX+acTemPerOffset;
		
		// The temperature text is centred vertically on the control: top of the control plus half
		// its height minus half a line.
		int acTemPerMarginTop =(int)(panelImageViewY+panelImageViewH/2f-acTemPertextH/2f);
		temperatureTVParam.setMargins(acTemPerMarginLeft, acTemPerMarginTop, 0, 0);
		
		svChild.addView(acTemperature, acTemperatureParam);
		svChild.addView(acTemPerature, temperatureTVParam);

		// Splits the temperature control at half its height: a press in the upper half selects
		// raise and a press in the lower half selects lower, with matching highlight art. Any
		// other action restores the normal art. Returning false lets the click listener run
		// afterwards with the clickStatus chosen here.
		acTemperature.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int btnH = acTemperature.getHeight();
				int btnW = acTemperature.getWidth();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					int touchX = (int) event.getX();
					int touchY = (int) event.getY();
					if (touchX >= 0 && touchX <= btnW && touchY >= 0
							&& touchY <= btnH) {

						if (touchY <= btnH / 2) {
							// + btn
							clickStatus = 1;
							acTemperature
									.setBackgroundResource(R.drawable.irlib_ac_temperature_up_select);
							GlobalVariable.ItemExecuteData.keyType=4;
							setAirQuickBtn(4);
							
						} else {
							// - btn
							clickStatus = 2;
							acTemperature
									.setBackgroundResource(R.drawable.irlib_ac_temperature_down_select);
							GlobalVariable.ItemExecuteData.keyType=5;
							setAirQuickBtn(5);
						}
					}
				} else {
					acTemperature
							.setBackgroundResource(R.drawable.irlib_ac_temperature_normal);
				}
				return false;
			}
		});
		// Keeps the temperature within 16 to 30: at 30 a raise press does nothing, and at 16 a
		// lower press does nothing.
		acTemperature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickStatus == 1) {
					if (pointer.cTemp < 30) {
						changeTem(1, roomButtonInfo, temperatureTV);
					}
				} else if (clickStatus == 2) {
					if (pointer.cTemp > 16) {
						changeTem(2, roomButtonInfo, temperatureTV);
					}
				}
			}
		});
	}
	/**
	 * opt 1 raises and opt 2 lowers the temperature by one degree; any other opt leaves it as it
	 * is but still sends the temperature code and refreshes the text.
	 */
	private void changeTem(int opt, RoomButtonInfo roomButtonInfo,TextView temperatureTV) {
		switch (opt) {
		case 1:
			pointer.cTemp = pointer.cTemp + 1;
			break;
		case 2:
			pointer.cTemp--;
			break;
		default:
			break;
		}
		pointer.cKey = LibRcCodeUtil.AC_KVALUE_TEMP;
		sendIRLibCode(0, roomButtonInfo);
		temperatureTV.setText(pointer.cTemp
				+ getString(R.string.text_irlib_temperature_letter));
	}
	/**
	 * Recomputes the IR code for the current pointer state and stores it as the pending data,
	 * replacing whatever an earlier press left there. A missing library file leaves the previous
	 * data unchanged.
	 */
	public void sendIRLibCode(int up, RoomButtonInfo roomButtonInfo) {
		RcCodeInfo rc = roomButtonInfo.getRoomButtonRcCodeInfo();
		String irFileName =String.format("",rc.mRcCodeKeyFile);
		File irFile = getActivity().getDatabasePath(irFileName);
		if (!irFile.exists()) {
			return;
		}
		IRLibRCDBManager libDBManager = new IRLibRCDBManager(getActivity(), irFileName);
		byte code[] = null;
		code = getIRLibRealCode(roomButtonInfo, libDBManager, pointer, up);
		GlobalVariable.ItemExecuteData.data = code;

	}
	/**
	 * Two-step lookup selected by the remote's mRcCodeSquency. For 15000 and 3000, LibRcCodeUtil
	 * first turns the whole AC state into a state index, and the index database maps that to a
	 * library row. For 14, getP14RealIndex maps the pressed key directly. Any other sequence value
	 * leaves the row at -1, which is passed to getIRLibKeyCode as it is.
	 */
	public byte[] getIRLibRealCode(RoomButtonInfo roomButtonInfo,
			IRLibRCDBManager libDBManager,ACIRCodePointData pointer,int up) {
		RcCodeInfo rcInfo = roomButtonInfo.getRoomButtonRcCodeInfo();
		int index = -1;
		if (rcInfo.mRcCodeSquency == 15000) {

			index = LibRcCodeUtil.getP15000ACIndex(pointer);
		} else if (rcInfo.mRcCodeSquency == 3000) {
			index = LibRcCodeUtil.getP3000ACIndex(pointer);
		}

		IRLibDBManager indexDbManager = new IRLibDBManager(getActivity());
		int realIndex = -1;
		if (rcInfo.mRcCodeSquency == 15000)
			realIndex = indexDbManager.getP15000Index(index);
		else if (rcInfo.mRcCodeSquency == 3000)
			realIndex = indexDbManager.getP3000Index(index);
		else if (rcInfo.mRcCodeSquency ==14)
			realIndex =getP14RealIndex(pointer, up);
		String ruleData = libDBManager.getIRLibKeyCode(realIndex);

		byte[] code = LibRcCodeUtil.codeTranslate(rcInfo.mRcCodeModel,
				ruleData, rcInfo.getRcCodeRules());
		return code;
	}
	/**
	 * Installs the click behaviour for one key view; the click settles the choice and finishes the
	 * activity in all paths except a refused key.
	 */
	public void setButtonListener(final BaseView b, int i) {
		b.setOnClickListener(new View.OnClickListener() {

			private int id;// 导航id
			@Override
			public void onClick(View arg0) {
				int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo
						.getRoomId();
				int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
						.getRoomButtonId();
				// Fetched up front with the view's current area, since the learned-state checks
				// further down depend on it.
				RcKeyStateInfo keyStateInfo = GlobalVariable.mRoomsHandle
						.getKeyStateInfo(roomId, buttonId,
								(byte) b.rcKeyInfo.getKeyId(), b.viewRealState);
				int rcSub = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();

				RcSubtype rcSubType = RcSubtype.values()[rcSub];
				// The boolean extra checked first routes TV, set-top-box and IPTV library remotes
				// straight to performTVSTBIRLib; other subtypes fall through to the normal
				// handling.
				if (intent.getExtras() != null ) {
					if (intent.getExtras().getBoolean("")) {
						switch (rcSubType) {
						case RC_SUBTYPE_TV_CODE:
						case RC_SUBTYPE_STB_CODE:
						case RC_SUBTYPE_IPTV_CODE:
							performTVSTBIRLib(rcSubType, b);
							return;
						default:
							break;
						}
					}
				}

				// Quick-key mode: instead of sending anything, the key is saved as a quick key of
				// this room button under its own name, or the default link label when the name is
				// empty. The click then still falls through to result 6 below.
				if (intent.getStringExtra("changeRCroperties") != null
						&& intent.getStringExtra("changeRCroperties").equals(
								"changeRCroperties")) {// 更改设置状态获得的intent
					id = b.rcKeyInfo.getKeyId();
					String name="";
					if(TextUtils.isEmpty(b.rcKeyInfo.getKeyName())){
						name=FragmentRemoteControlChoose.this.getResources().getString(R.string.text_link_button);
					}else{
						name=b.rcKeyInfo.getKeyName();
					}
					int ctrlstate = 0;
					switch (rcSubType) {
					case RC_SUBTYPE_TV_CODE:
						ctrlstate = TVSTBUtil.getTVquickctrlstates(
								b.rcKeyInfo.getKeyType(), b);
						id = ctrlstate;
						break;
					case RC_SUBTYPE_STB_CODE:
						ctrlstate = TVSTBUtil.getSTBquickctrlstates(
								b.rcKeyInfo.getKeyType(), b);
						id = ctrlstate;
						break;
					case RC_SUBTYPE_IPTV_CODE:
						ctrlstate = TVSTBUtil.getIPTVquickctrlstates(
								b.rcKeyInfo.getKeyType(), b);
						id = ctrlstate;
						break;
					// For built-in remotes the id becomes the key type's ordinal; for direction
					// keys ctrlstate records the pressed area while id stays the key id; all
					// others use ctrlstate 0.
					default:
						if (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonType==RoomButtonTypeDefine.STATIC_RC) {
							id=b.rcKeyInfo.mKeyType.ordinal();
							break;
						}
						if (b.viewType== KeyCtlType.CTL_DIR.ordinal()) {
							ctrlstate=b.viewRealState.ordinal();
							break;
						}
						ctrlstate=0;
						break;
					}
					Log.e("FragmentRemoteControl", id+"");
					// id and ctrlstate are narrowed to byte, so values above 127 wrap, for example
					// 200 becomes -56.
					QuickKeyInfo quickKeyInfo = new QuickKeyInfo(0, (byte) 0,
							name, (byte) id,(byte)ctrlstate);
					GlobalVariable.mRoomsHandle.addQuickKeyToRoomButton(roomId,
							buttonId, quickKeyInfo);

				} else {// 非设置快捷导航状态下获得的intent
					// Built-in remotes need no learned code: the bytes come from GLUtilsFunc for
					// the key type and the activity returns 16 at once.
					if (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonType==RoomButtonTypeDefine.STATIC_RC) {
						GlobalVariable.ItemExecuteData.base=b;
						GlobalVariable.ItemExecuteData.data=GLUtilsFunc.getsendData(b.rcKeyInfo.mKeyType);
						getActivity().setResult(16);
						getActivity().finish();
						return;
					}
					

					// A learned state of 0 means nothing was learned and 2 means the code type is
					// not supported; both show a message and leave the screen open.
					if (keyStateInfo.getKeyStateHasStudy() == 0) {
						ToastUtils.show(getActivity(),
								R.string.text_not_study
								);
						return;
					} else if (keyStateInfo.getKeyStateHasStudy() == 2) {
						ToastUtils.show(
								getActivity(),
								R.string.text_unsport_unite
								);
						return;
					}else {
						// With the PM2.5 flag, the learned code must also pass
						// roomCheckKeyCodeType with a result of exactly 1.
						if (isPm25) {
							int result=GlobalVariable.mRoomsHandle.roomCheckKeyCodeType(
									roomId,
									GlobalVariable.mCurrentRoomInfo.roomButtonInfo,
									(byte) b.rcKeyInfo.getKeyId(),
									keyStateInfo.getKeyState(), (byte) 0,
									(byte) 1);
							if (result!=1) {
								ToastUtils.show(getActivity(), R.string.text_not_support);
								return;
							}
						}
					}

				}

				// Result 6 passes only the chosen view; the host reads the key and state from it.
				GlobalVariable.mCurrentExecuteData.base = b;
				getActivity().setResult(6);
				getActivity().finish();
			}
		});

		// Returning false leaves the long press unconsumed, so releasing the finger still delivers
		// the normal click.
		b.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				
				return false;
			}
		});
	}

	/**
	 * Downloads one IR library database on a worker thread and reports the outcome only through
	 * mHandler, so all UI work stays on the main thread.
	 */
	public class DownloadFileRunnable implements Runnable {
		public String downURL;
		public boolean interceptFlag = false;
		String filename = null;
		int fileNum;

		public DownloadFileRunnable(int _num, String _url) {
			super();
			// The same file name is later used with getDatabasePath, which is where both
			// downloadIRLib and sendIRLibCode look for the library.
			filename = String.format("", _num);
			downURL = _url;
			fileNum = _num;
		}

		@Override
		public void run() {
			try {
				// The response body is written straight to the app's database path, replacing any
				// file already there.
				File irlibDB = getActivity().getDatabasePath(filename);
				URL url = new URL(downURL);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Connecting may take up to 10 seconds, but each read fails after 3 seconds
				// without data, which ends in MESSAGE_DOWNIRLIB_FAIL.
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(3 * 1000);
				// 设置可以像服务器提交数据
				conn.setRequestMethod("POST");
				// setDoOutput must be enabled before getOutputStream, because the form parameters
				// travel in the POST body.
				conn.setDoOutput(true);
				StringBuffer params = new StringBuffer();
				// 设置参数所携带的数据
				params.append("num")
						.append("=")
						.append(String.format(
								"",
								fileNum)).append("&").append("")
						.append("=").append("YOUR_DOWNLOAD_KEY");

				// 得到提交参数的字节数组
				byte[] bypes = params.toString().getBytes();
				conn.getOutputStream().write(bypes);
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				String dbPath = irlibDB.getAbsolutePath();
				File dbFile = new File(dbPath);
				FileOutputStream fos = new FileOutputStream(dbFile);

				int count = 0;
				byte buf[] = new byte[1024];
				// Copies the body in 1 KB chunks until read returns zero or less, or until
				// interceptFlag is set.
				do {
					int numread = is.read(buf);
					count += numread;
					int progress = (int) (((float) count / length) * 100);

					if (numread <= 0) {
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);

				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
				mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_SUCCESS);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
			}

		}
	}

	/**
	 * Loads the room button's keys off the main thread. When none exist yet, it first creates a
	 * default layout for TV or set-top-box library remotes and for built-in remotes, then builds
	 * the views. Other remote types with no keys show nothing.
	 */
	public class LoadResourceRunnable implements Runnable {
		@Override
		public void run() {
			int buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
					.getRoomButtonId();
			int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
			List<RcKeyInfo> coms = GlobalVariable.mRoomsHandle.getAllRcKeys(
					roomId, buttonId);
			if (coms == null || coms.size() == 0) {
				
				switch (GlobalVariable.mCurrentRoomInfo.roomButtonInfo.mRoomButtonType) {
				case DB_CODE_RC:
					int rcSub = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
							.getRoomButtonSubtype();
					RcSubtype rcSubType = RcSubtype.values()[rcSub];
					
					switch (rcSubType) {
					case RC_SUBTYPE_TV_CODE:
						RcCreateUtils.createRCTVLibDefault(mContext, roomId, buttonId, false);
						addAllview(roomId, buttonId);
						break;
					case RC_SUBTYPE_STB_CODE:
						RcCreateUtils.createRCSTBLibDefault(mContext, roomId, buttonId, false,RcSubtype.RC_SUBTYPE_STB_CODE);
						addAllview(roomId, buttonId);
						break;

					default:
						break;
					}
					break;
					//自带遥控器调用此方法
				case STATIC_RC:
				RcCreateUtils.createRCAirClearDefault(mContext, roomId, buttonId, true);
				addAllview(roomId, buttonId);
					break;

				default:
					break;
				}

			} else {
				addAllview(roomId, buttonId);
			}
		}
	}

	/**
	 * Created when the fragment is constructed, so it handles messages on that thread's looper,
	 * which lets worker threads hand results back for view changes.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Finishes key view msg.arg1: its bounds come from the stored key rectangle, then its
			// learned flags, listeners and layout are set. An index beyond the list, for example
			// after the air panel cleared it, is ignored.
			case MESSAGE_UPDATE_COMPONENT: {
				int i = msg.arg1;
				if (i < allBaseViews.size()) {
					BaseView b = allBaseViews.get(i);

					RcKeyInfo rcKeyInfo = b.rcKeyInfo;
					// A key at X 40, Y 100 with size 120x80 gets Rect(40, 100, 160, 180).
					android.graphics.Rect r = new android.graphics.Rect(
							rcKeyInfo.getKeyX(), rcKeyInfo.getKeyY(),
							rcKeyInfo.getKeyX() + rcKeyInfo.getKeyWidth(),
							rcKeyInfo.getKeyY() + rcKeyInfo.getKeyHeight());
					b.viewRect = r;
					b.viewRealId = rcKeyInfo.getKeyId();
					b.rcKeyInfo = rcKeyInfo;
					b.rcInfo = chooseInfo;
					b.setOnTouchListener(null);

					b.setLongClickable(true);
					int myroomId = GlobalVariable.mCurrentRoomInfo.roomInfo
							.getRoomId();
					int myroomButtonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
							.getRoomButtonId();
					int mykeyId = rcKeyInfo.getKeyId();
					KeyCtlState state = KeyCtlState.CTL_STATE_NOTHING;
					KeyCtlType type = rcKeyInfo.getKeyType();
					// A direction controller has five learnable areas, each flag checked
					// separately; any nonzero learned state, including 2, counts as learned.
					if (type == KeyCtlType.CTL_DIR) {
						state = KeyCtlState.CTL_STATE_LEFT;
						RcKeyStateInfo myinfo = GlobalVariable.mRoomsHandle
								.getKeyStateInfo(myroomId, myroomButtonId,
										mykeyId, state);
						if (myinfo.getKeyStateHasStudy() != 0) {
							b.isDirLeftStudy = true;
						} else
							b.isDirLeftStudy = false;

						state = KeyCtlState.CTL_STATE_RIGHT;
						myinfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
								myroomId, myroomButtonId, mykeyId, state);
						if (myinfo.getKeyStateHasStudy() != 0) {
							b.isDirRightStudy = true;
						} else
							b.isDirRightStudy = false;

						state = KeyCtlState.CTL_STATE_UP;
						myinfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
								myroomId, myroomButtonId, mykeyId, state);
						if (myinfo.getKeyStateHasStudy() != 0) {
							b.isDirUpStudy = true;

						} else
							b.isDirUpStudy = false;
						state = KeyCtlState.CTL_STATE_DOWN;
						myinfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
								myroomId, myroomButtonId, mykeyId, state);
						if (myinfo.getKeyStateHasStudy() != 0) {
							b.isDirDownStudy = true;
						} else
							b.isDirDownStudy = false;
						state = KeyCtlState.CTL_STATE_CENTER;
						myinfo = GlobalVariable.mRoomsHandle.getKeyStateInfo(
								myroomId, myroomButtonId, mykeyId, state);
						if (myinfo.getKeyStateHasStudy() != 0) {
							b.isDirCenterStudy = true;
						} else
							b.isDirCenterStudy = false;

					} else if (type == KeyCtlType.CTL_CHANGE_BG) {

						state = KeyCtlState.CTL_STATE_NOTHING;
						RcKeyStateInfo keyStateInfo = GlobalVariable.mRoomsHandle
								.getKeyStateInfo(myroomId, myroomButtonId,
										mykeyId, state);
						if (keyStateInfo.getKeyStateHasStudy() != 0) {
							b.isStudy = true;

						} else
							b.isStudy = false;
					} else {
						state = KeyCtlState.CTL_STATE_NOTHING;
						RcKeyStateInfo keyStateInfo = GlobalVariable.mRoomsHandle
								.getKeyStateInfo(myroomId, myroomButtonId,
										mykeyId, state);
						if (keyStateInfo.getKeyStateHasStudy() != 0) {
							b.isStudy = true;

						} else
							b.isStudy = false;
					}

					setButtonListener(b, i);
					showAllBaseViews(i);
				} else
					return;
				break;
			}
			// The library is now on disk, so downloadIRLib is run again to check it and build the
			// air panel.
			case MESSAGE_DOWNIRLIB_SUCCESS:
				progressTool.showSuccess(getText(
						R.string.text_down_irlib_success).toString(), false);
				
				if (!onlyLoadOnceAir) {
					onlyLoadOnceAir=true;
				}
				RoomButtonInfo roomButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
				downloadIRLib(roomButtonInfo);
				
				break;
			case MESSAGE_DOWNIRLIB_FAIL:
				// The failure text is shown through the same showSuccess call as the success text.
				progressTool.showSuccess(getText(R.string.text_down_irlib_fail)
						.toString(), false);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the loader thread: it creates one view per stored key, chosen by key type, appends
	 * it to allBaseViews and posts its index. Messages are queued in list order, so the handler
	 * finishes views in the same order.
	 */
	private void addAllview(int roomId, int buttonId) {
		List<RcKeyInfo> coms = GlobalVariable.mRoomsHandle.getAllRcKeys(roomId,
				buttonId);
		for (int i = 0; i < coms.size(); i++) {
			RcKeyInfo kInfo = coms.get(i);
			BaseView b;
			KeyCtlType type = kInfo.getKeyType();
			byte typeNum = (byte) type.ordinal();

			if (type == KeyCtlType.CTL_DIR) {
				b = new GYDirController(mContext, true, getProperBarSize());
				b.viewType = typeNum;
			} else if (type == KeyCtlType.CTL_CHANGE_BG) {
				int keyId = kInfo.getKeyId();
				// Background-image keys load a JPEG named after room, button and key, for example
				// component_3_7_12.jpg for room 3, button 7, key 12.
				String filename = getActivity().getFilesDir().getAbsolutePath()
						+ "/component_" + roomId + "_" + buttonId + "_"
						+ keyId + ".jpg";

				b = new PNGView(mContext,true,getProperBarSize(),filename,"");
				b.viewType = typeNum;
			}

			else {
				b = new GYRoundShapeButton(mContext, true, getProperBarSize(),
						type);
				// viewType keeps the key type's ordinal, which showAllBaseViews compares against
				// CTL_ROUND_BTN.
				b.viewType = typeNum;
			}
			b.rcKeyInfo = kInfo;
			b.viewName = kInfo.getKeyName();
			allBaseViews.add(b);

			Message msg = mHandler.obtainMessage();
			msg.arg1 = i;
			msg.what = MESSAGE_UPDATE_COMPONENT;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 18 dp converted to pixels, passed to every key view constructor.
	 */
	private int getProperBarSize() {
		return DensityUtil.dip2px(mContext, 18);
	}

	/**
	 * Places view i at its stored rectangle, then adds its name label. The label is centred
	 * horizontally over the key; on round buttons it is also centred vertically, while on other
	 * keys it starts at the key's bottom edge. For example, a key from x 40 to 160 with 60 px of
	 * text puts the label at x 70.
	 */
	private void showAllBaseViews(int i) {
		BaseView b = allBaseViews.get(i);

		RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(
				-1, -1);
		param0.leftMargin = b.viewRect.left;
		param0.topMargin = b.viewRect.top;
		param0.width = b.viewRect.right - b.viewRect.left;
		param0.height = b.viewRect.bottom - b.viewRect.top;
		svChild.addView(b, param0);

		Paint paint=new Paint();
		b.nameTextView.setTextColor(getResources().getColor(R.color.black));
		b.nameTextView.setText(b.viewName);
		b.nameTextView.setSingleLine(true);
		paint.setTextSize(b.nameTextView.getTextSize());

		if (b.viewName != null) {
			int textH = b.nameTextView.getLineHeight();
			int textW = (int) paint.measureText(b.nameTextView.getText()
					.toString());

			int realButtonW = b.viewRect.right - b.viewRect.left;
			int textOffsetW = (int) (b.viewRect.left + (realButtonW - textW) / 2f);
			int realButtonH = b.viewRect.bottom - b.viewRect.top;
			int textOffsetH;
			if (b.viewType == KeyCtlType.CTL_ROUND_BTN.ordinal())
				textOffsetH = (int) ((realButtonH - textH) / 2f + b.viewRect.top);
			else
				textOffsetH = b.viewRect.bottom;
			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
					-1, -1);
			param1.leftMargin = textOffsetW;
			param1.topMargin = textOffsetH;
			svChild.addView(b.nameTextView, param1);

			// The container's minimum height is the page count times the screen height, for
			// example 2 pages on a 1920 px screen gives 3840, so the scroll view can reach every
			// page.
			int maxH = GlobalVariable.mCurrentRoomInfo.roomButtonInfo
					.getRoomButtonRcPages()
					* GlobalVariable.REALSCREEN_HEIGHT;
			svChild.setMinimumHeight(maxH);
		}
	}

	/**
	 * All four edges are inclusive, so a point on the right or bottom edge, such as (160, 180) for
	 * Rect(40, 100, 160, 180), counts as inside.
	 */
	public boolean isInRect(int x, int y, android.graphics.Rect r) {
		if (x >= r.left && y >= r.top && x <= r.right && y <= r.bottom)
			return true;
		else
			return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;
		String name;

		byte addr;
		int carry;
		int logo;

		// Results for request codes 1 and 6 are ignored; any other request code that comes back
		// with resultCode 8 updates chooseInfo and broadcasts the change.
		if (requestCode != 1 && requestCode != 6) {
			if (resultCode == 8) {// 更换遥控器
				Bundle bundle = data.getExtras();
				logo = bundle.getInt("LOGO");
				carry = bundle.getInt("CARRY");
				name = bundle.getString("NAME");
				addr = bundle.getByte("ADDR");

				chooseInfo.name = name;
				chooseInfo.carrier = (byte) carry;
				chooseInfo.icon = logo;
				chooseInfo.addr = addr;

				// 发送广播，给设备状态主界面端 改变
				Intent mIntent = new Intent(GlobalVars.BROADCAST_NAME);
				Bundle b = new Bundle();
				b.putByte("BROADCAST_ACK", GlobalVars.BC_CHANGE_RC_ICON);
				b.putInt("RCID", chooseInfo.id);
				b.putInt("CARRY", carry);
				b.putString("NAME", name);
				b.putInt("LOGO", logo);
				// ADDR was read as a byte and is broadcast as an int, so it is sign-extended; a
				// byte of -1 is sent as -1.
				b.putInt("ADDR", addr);

				mIntent.putExtras(b);
				getActivity().sendBroadcast(mIntent);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with onCreateView, which marked the remote screen as active in
		// GlobalVars.ACTIVITY.
		GlobalVars.ACTIVITY = GlobalVars.ACTIVITY_NONE;
		super.onDestroy();
	}

	/**
	 * Must be called before the air panel is built, since setLibViewsLayout attaches its done
	 * handler to this bar. In quick-key mode the bar's right text is hidden, because choices there
	 * finish the screen directly.
	 */
	public void setTitleView(ViewBar viewbar) {
		mViewBar = viewbar;
		if (intent.getStringExtra("changeRCroperties") != null
				&& intent.getStringExtra("changeRCroperties").equals(
						"changeRCroperties")) {
			mViewBar.setrightTextIsvisible(false);
		}else{
			mViewBar.setrightTextIsvisible(true);
		}

	}

}
