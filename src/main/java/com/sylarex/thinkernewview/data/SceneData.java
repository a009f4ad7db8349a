/*
 * Bundles in one mutable object the state that a scene-editing flow shares: the macro and button
 * being edited, device and button lists, action names, edit indices, per-key check flags and
 * views, a fixed byte buffer and a position. Every field except CurrentPosition is public, so the
 * getters and setters are optional routes to the same values. The getters return the live lists
 * and maps rather than copies, so a change made through one reference is seen by every holder of
 * this instance.
 */
package com.sylarex.thinkernewview.data;

import com.sylarex.thinkernewview.views.BaseView;
import com.gl.DevInfo;
import com.gl.GlGlobalMacroInfo;
import com.gl.GlMacroInfo;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneData {

    public GlMacroInfo glMacroInfo;

    public RoomButtonInfo mButtonInfo;

    public ArrayList<DevInfo> mDevInfos = new ArrayList<DevInfo>();

    public List<RoomButtonInfo> mButtonInfos = new ArrayList<RoomButtonInfo>();

    public List<String> mActionNameList = new ArrayList<String>();

    public List<Integer> mEditList = new ArrayList<Integer>();

    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public Map<Integer, BaseView> baseViewMap = new HashMap<Integer, BaseView>();

    public BaseView base;

    /**
     * Allocated once at 256 bytes per instance; nothing here resizes or clears it.
     */
    public byte[] data = new byte[256];


    /**
     * Package-private, so code outside this package reaches it only through getCurrentPosition and
     * setCurrentPosition; it defaults to 0.
     */
    int CurrentPosition;

    public RoomInfo mRoomInfo;

    public GlGlobalMacroInfo glGlobalMacroInfos;

    public int tempValue;

    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int keyType = 1;

    public GlMacroInfo getGlMacroInfo() {
        return glMacroInfo;
    }

    public RoomButtonInfo getmButtonInfo() {
        return mButtonInfo;
    }

    public List<String> getmActionNameList() {
        return mActionNameList;
    }

    public int getCurrentPosition() {
        return CurrentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.CurrentPosition = currentPosition;
    }

    public RoomInfo getmRoomInfo() {
        return mRoomInfo;
    }

    public void setmRoomInfo(RoomInfo mRoomInfo) {
        this.mRoomInfo = mRoomInfo;
    }

    public List<RoomButtonInfo> getmButtonInfos() {
        return mButtonInfos;
    }

    public void setmButtonInfos(List<RoomButtonInfo> mButtonInfos) {
        this.mButtonInfos = mButtonInfos;
    }

    public Map<Integer, Boolean> getIsCheckMap() {
        return isCheckMap;
    }

    /**
     * Stores the argument as given, so passing null replaces the initially empty map and later
     * getIsCheckMap calls return null.
     */
    public void setIsCheckMap(Map<Integer, Boolean> isCheckMap) {
        this.isCheckMap = isCheckMap;
    }

    public BaseView getBase() {
        return base;
    }

    public void setBase(BaseView base) {
        this.base = base;
    }

    public Map<Integer, BaseView> getBaseViewMap() {
        return baseViewMap;
    }

    public void setBaseViewMap(Map<Integer, BaseView> baseViewMap) {
        this.baseViewMap = baseViewMap;
    }




}
