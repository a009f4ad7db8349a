/*
 * Holds room buttons, a map from integer key to a checked flag, remote key infos, a scene name,
 * and a room id and name. The lists and map start empty, so callers can add to them without null
 * checks, while the strings start null.
 */
package com.sylarex.thinkernewview.data;

import com.gl.RcKeyInfo;
import com.gl.RoomButtonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneAddData {
    public List<RoomButtonInfo> roomButtonInfoList = new ArrayList<RoomButtonInfo>();
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    public List<RcKeyInfo> keyInfoList = new ArrayList<RcKeyInfo>();
    public String sceneName;
    public int roomId;
    public String roomName;
}
