/*
 * Maps the fields of an ACIRCodePointData to a position from 0 to 13 and returns the character at
 * that position of a code table.
 */
package com.sylarex.thinkernewview.util;

public class TeleControlUtils {

	/**
	 * cKey picks the group. 0 gives 0; 1 gives 1 plus cMode (0 to 4); 2 gives 6 when cancelChannel
	 * is positive and 7 otherwise; 3 gives 8 plus cWind (0 to 3); 4 gives 12 when cWinddir is 0
	 * and 13 otherwise. Any other value leaves index at -1.
	 */
	public static int getP14RealIndex(ACIRCodePointData pointData, int cancelChannel){
		int index = -1;
		char[] codes = {};
		switch (pointData.cKey) {
		case 0:
			index = 0;
			break;
		case 1:
			switch (pointData.cMode) {
			case 0:
				index = 1;
				break;
			case 1:
				index = 2;
				break;
			case 2:
				index = 3;
				break;
			case 3:
				index = 4;
				break;
			case 4:
				index = 5;
				break;
			}
			break;
		case 2:
			if(cancelChannel > 0){
				index = 6;
			}else{
				index = 7;
			}
			break;
		case 3:
			switch (pointData.cWind) {
			case 0:
				index = 8;
				break;
			case 1:
				index = 9;
				break;
			case 2:
				index = 10;
				break;
			case 3:
				index = 11;
				break;
			}
			break;
		case 4:
			if(pointData.cWinddir == 0){
				index = 12;
			}else{
				index = 13;
			}
			break;
		}
		return codes[index];
	}

}
