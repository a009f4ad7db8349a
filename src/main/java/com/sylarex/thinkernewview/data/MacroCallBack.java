/*
 * Carries the results of macro and linkage callbacks as public fields: ids, lists of macros,
 * linkages and actions, and several acknowledgement objects. Only newLinkActionInfos is created up
 * front. Every other reference stays null until a caller fills it, so readers must check before
 * use.
 */
package com.sylarex.thinkernewview.data;

import com.gl.GlGlobalMacroActAckInfo;
import com.gl.GlGlobalMacroActionAckInfo;
import com.gl.GlLinkageActAckInfo;
import com.gl.GlLinkageSimpleInfo;
import com.gl.GlMacroActAckInfo;
import com.gl.GlMacroActionActAckInfo;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageInfo;

import java.util.ArrayList;

public class MacroCallBack {
    public byte macroId;

    public int devId;

    public GlGlobalMacroActionAckInfo glGlobalMacroActionAckInfo;

    public ArrayList<ArrayList<GlMacroActionInfo>> newLinkActionInfos;

    public ArrayList<GlMacroInfo> glMacroInfoList;

    public ArrayList<GlLinkageSimpleInfo> glLinkageSimpleInfoList;

    public ArrayList<GlMacroActionInfo> glMacroActionInfoList;

    public ArrayList<GlNewLinkageInfo> newlinageList;

    public GlGlobalMacroActAckInfo glGlobalMacroActAckInfo;

    public GlLinkageActAckInfo glLinkageActAckInfo;

    public GlMacroActAckInfo glMacroActAckInfo;

    public GlMacroActionActAckInfo glMacroActionActAckInfo;

    public MacroCallBack() {
        // Creates only the empty outer list; no inner lists exist yet, so callers add each inner
        // list themselves before appending actions to it.
        newLinkActionInfos = new ArrayList<ArrayList<GlMacroActionInfo>>();
    }
}
