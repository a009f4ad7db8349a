/*
 * Translates a pressed remote-control key into the numeric command code for a TV, a set-top box or
 * an IPTV box. Each method switches on the key type, reads the view's direction state for the
 * direction pad, and picks the matching GlobalVariable constant. The three tables cover different
 * keys, and a key type or state a table does not list leaves the result at 0.
 */
package com.sylarex.thinkernewview.util;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;

public class TVSTBUtil {

	public static int getTVquickctrlstates(KeyCtlType ctlType,BaseView baseview) {
		int ctlState = 0;
		switch (ctlType) {
		case CTL_DIR:
			// The one direction-pad key type covers five buttons, so the view's state chooses up,
			// down, left, right or centre. Any other state leaves 0.
			if(baseview.viewRealState == KeyCtlState.CTL_STATE_UP){
				ctlState = GlobalVariable.TV_UP;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_DOWN){
				ctlState = GlobalVariable.TV_DOWN;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_LEFT){
				ctlState = GlobalVariable.TV_LEFT;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_RIGHT){
				ctlState = GlobalVariable.TV_RIGHT;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_CENTER){
				ctlState = GlobalVariable.TV_DONE;
			}
			break;
		case CTL_CH_UP:
			ctlState = GlobalVariable.TV_CHPLUS;
			break;
		case CTL_AVTV:
			ctlState = GlobalVariable.TV_AVTV;
			break;
		case CTL_CH_DOWN:
			ctlState = GlobalVariable.TV_CHMINUS;
			break;
		case CTL_VOL_UP:
			ctlState = GlobalVariable.TV_SOUNDPLUS;
			break;
		case CTL_VOL_DOWN:
			ctlState = GlobalVariable.TV_SOUNDMINES;
			break;
		case CTL_MODE:
			ctlState = GlobalVariable.TV_PINGXIAN;
			break;
		case CTL_SLEEP:
			ctlState = GlobalVariable.TV_SLEEP;
			break;
		case CTL_MENU:
			ctlState = GlobalVariable.TV_MENU;
			break;
		case CTL_MUTE:
			ctlState = GlobalVariable.TV_MUTE;
			break;
		case CTL_SET:
			ctlState = GlobalVariable.TV_ZHISHI;
			break;
		// Number buttons use the view name as their digit. The name must hold an integer,
		// surrounding spaces allowed, or Integer.valueOf throws NumberFormatException; a name of 3
		// gives 15 + 3 = 18.
		case CTL_ROUND_BTN:
			int index = Integer.valueOf(baseview.viewName.trim());
			ctlState = 15 + index;
			break;
		}
		return ctlState;
	}
	
	/**
	 * Unlike the TV table, this one handles the switch, collect, exit and return keys but has no
	 * AV/TV, mode or sleep key.
	 */
	public static int getSTBquickctrlstates(KeyCtlType ctlType,BaseView baseview) {
		int ctlState = 0;
		switch (ctlType) {
		case CTL_DIR:
			if(baseview.viewRealState == KeyCtlState.CTL_STATE_UP){
				ctlState = GlobalVariable.STB_UP;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_DOWN){
				ctlState = GlobalVariable.STB_DOWN;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_LEFT){
				ctlState = GlobalVariable.STB_LEFT;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_RIGHT){
				ctlState = GlobalVariable.STB_RIGHT;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_CENTER){
				ctlState = GlobalVariable.STB_OK;
			}
			break;
		case CTL_CH_UP:
			ctlState = GlobalVariable.STB_CHPLUS;
			break;
		case CTL_CH_DOWN:
			ctlState = GlobalVariable.STB_CHMINUS;
			break;
		case CTL_VOL_UP:
			ctlState = GlobalVariable.STB_SOUNDPLUS;
			break;
		case CTL_VOL_DOWN:
			ctlState = GlobalVariable.STB_SOUNDMINUS;
			break;
		case CTL_SWITCH:
			ctlState = GlobalVariable.STB_WAIT;
			break;
		case CTL_MENU:
			ctlState = GlobalVariable.STB_MENU;
			break;
		case CTL_MUTE:
			ctlState = GlobalVariable.STB_MUTE;
			break;
		case CTL_SET:
			ctlState = GlobalVariable.STB_SET;
			break;
		case CTL_ROUND_BTN:
			int index = Integer.valueOf(baseview.viewName.trim());
			// Number buttons here start after 9, so a view named 3 maps to 12.
			ctlState = 9 + index;
			break;
		case CTL_COLLECT:
			ctlState = GlobalVariable.STB_LOVE;
			break;
		case CTL_EXIT:
			ctlState = GlobalVariable.STB_EXIT;
			break;
		case CTL_RETURN:
			ctlState = GlobalVariable.STB_RETURN;
			break;
		}
		return ctlState;
	}
	
	/**
	 * Only the direction pad, volume, menu, set, exit and return keys map to codes here. Channel,
	 * mute and number buttons return 0.
	 */
	public static int getIPTVquickctrlstates(KeyCtlType ctlType,BaseView baseview) {
		int ctlState = 0;
		switch (ctlType) {
		case CTL_DIR:
			if(baseview.viewRealState == KeyCtlState.CTL_STATE_UP){
				ctlState = GlobalVariable.IPTV_UP;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_DOWN){
				ctlState = GlobalVariable.IPTV_DOWN;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_LEFT){
				ctlState = GlobalVariable.IPTV_LEFT;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_RIGHT){
				ctlState = GlobalVariable.IPTV_RIGHT;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_CENTER){
				ctlState = GlobalVariable.IPTV_OK;
			}
			break;
		case CTL_VOL_UP:
			ctlState = GlobalVariable.IPTV_VOLPLUSE;
			break;
		case CTL_VOL_DOWN:
			ctlState = GlobalVariable.IPTV_VOLMINUS;
			break;
		case CTL_MENU:
			ctlState = GlobalVariable.IPTV_MUNE;
			break;
		case CTL_SET:
			ctlState = GlobalVariable.IPTV_STEEING;
			break;
		case CTL_EXIT:
			ctlState = GlobalVariable.IPTV_HOME;
			break;
		case CTL_RETURN:
			ctlState = GlobalVariable.IPTV_BACK;
			break;
		}
		return ctlState;
	}
	
	
}
