package com.sylarex.thinkernewview.util;

import com.sylarex.thinkernewview.views.BaseView;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;

public class TVSTBUtil {

	public static int getTVquickctrlstates(KeyCtlType ctlType,BaseView baseview) {
		int ctlState = 0;
		switch (ctlType) {
		case CTL_DIR:
			if(baseview.viewRealState == KeyCtlState.CTL_STATE_UP){
				ctlState = 25;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_DOWN){
				ctlState = 26;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_LEFT){
				ctlState = 27;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_RIGHT){
				ctlState = 28;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_CENTER){
				ctlState = 32;
			}
			break;
		case CTL_CH_UP:
			ctlState = 35;
			break;
		case CTL_AVTV:
			ctlState = 31;
			break;
		case CTL_CH_DOWN:
			ctlState = 36;
			break;
		case CTL_VOL_UP:
			ctlState = 33;
			break;
		case CTL_VOL_DOWN:
			ctlState = 34;
			break;
		case CTL_MODE:
			ctlState = 30;
			break;
		case CTL_SLEEP:
			ctlState = 4;
			break;
		case CTL_MENU:
			ctlState = 29;
			break;
		case CTL_MUTE:
			ctlState = 37;
			break;
		case CTL_SET:
			ctlState = 3;
			break;
		case CTL_ROUND_BTN:
			int index = Integer.valueOf(baseview.viewName.trim());
			ctlState = 15 + index;
			break;
		}
		return ctlState;
	}
	
	public static int getSTBquickctrlstates(KeyCtlType ctlType,BaseView baseview) {
		int ctlState = 0;
		switch (ctlType) {
		case CTL_DIR:
			if(baseview.viewRealState == KeyCtlState.CTL_STATE_UP){
				ctlState = 17;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_DOWN){
				ctlState = 18;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_LEFT){
				ctlState = 19;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_RIGHT){
				ctlState = 20;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_CENTER){
				ctlState = 21;
			}
			break;
		case CTL_CH_UP:
			ctlState = 13;
			break;
		case CTL_CH_DOWN:
			ctlState = 14;
			break;
		case CTL_VOL_UP:
			ctlState = 15;
			break;
		case CTL_VOL_DOWN:
			ctlState = 16;
			break;
		case CTL_SWITCH:
			ctlState = 12;
			break;
		case CTL_MENU:
			ctlState = 23;
			break;
		case CTL_MUTE:
			ctlState = 33;
			break;
		case CTL_SET:
			ctlState = 45;
			break;
		case CTL_ROUND_BTN:
			int index = Integer.valueOf(baseview.viewName.trim());
			ctlState = 9 + index;
			break;
		case CTL_COLLECT:
			ctlState = 34;
			break;
		case CTL_EXIT:
			ctlState = 22;
			break;
		case CTL_RETURN:
			ctlState = 28;
			break;
		}
		return ctlState;
	}
	
	public static int getIPTVquickctrlstates(KeyCtlType ctlType,BaseView baseview) {
		int ctlState = 0;
		switch (ctlType) {
		case CTL_DIR:
			if(baseview.viewRealState == KeyCtlState.CTL_STATE_UP){
				ctlState = 1;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_DOWN){
				ctlState = 2;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_LEFT){
				ctlState = 3;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_RIGHT){
				ctlState = 4;
			}else if(baseview.viewRealState == KeyCtlState.CTL_STATE_CENTER){
				ctlState = 5;
			}
			break;
		case CTL_VOL_UP:
			ctlState = 9;
			break;
		case CTL_VOL_DOWN:
			ctlState = 10;
			break;
		case CTL_MENU:
			ctlState = 6;
			break;
		case CTL_SET:
			ctlState = 11;
			break;
		case CTL_EXIT:
			ctlState = 7;
			break;
		case CTL_RETURN:
			ctlState = 8;
			break;
		}
		return ctlState;
	}
	
	
}
