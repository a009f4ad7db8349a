/*
 * Callback set that a caller subclasses and hands to GlMacroHandle.macroInit; the handle's native
 * side receives it there. Each method's parameters mirror a request on GlMacroHandle: room, macro,
 * linkage, trigger and action ids, success flags, and the list types the requests read. Every
 * method is abstract, so a subclass must implement all of them, even for replies it does not use.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 宏操作回调观察者
 */
public abstract class GlMacroHandleObserver {

    public abstract void onMacroListGetResponse(int roomId, ArrayList<GlMacroInfo> macroList);

    /**
     * The first argument is named sender rather than roomId, so unlike the list replies it does
     * not identify the room directly.
     */
    public abstract void onMacroActResponse(int sender, GlMacroActAckInfo macroActAckInfo);

    public abstract void onMacroMoveResponse(int roomId, byte state, boolean success);

    public abstract void onMacroActionListGetResponse(int roomId, byte macroId, ArrayList<GlMacroActionInfo> actionInfos);

    public abstract void onMacroActionActResponse(int sender, byte macroId, GlMacroActionActAckInfo actAckInfo);

    public abstract void onMacroActionMoveResponse(int roomId, byte state, byte macroId, boolean success);

    public abstract void onMacroGetLinkageListResponse(int roomId, ArrayList<GlLinkageSimpleInfo> linkageList);

    public abstract void onMacroLinkageActResponse(int sender, GlLinkageActAckInfo linkageActAckInfo);

    public abstract void onMacroLinkageMoveResponse(int roomId, byte state, boolean success);

    /**
     * Go by the types: the third argument is a GlMacroAckState and the fourth a GlNormalAction,
     * whatever their names suggest.
     */
    public abstract void onMacroNewLinkageSetResponse(int roomId, byte state, GlMacroAckState lastMacroId, GlNormalAction action);

    public abstract void onMacroNewLinkageGetResponse(int roomId, ArrayList<GlNewLinkageInfo> linkageList);

    public abstract void onMacroNewLinkageTriggerSetResponse(int roomId, byte state, byte lastLinkageId, boolean success, GlNormalAction action);

    public abstract void onMacroNewLinkageTriggerGetResponse(int roomId, byte lastId, ArrayList<GlNewLinkageTriggerInfo> triggerList);

    /**
     * Here too the types decide: action carries a GlMacroAckState and lastTriggerId a
     * GlNormalAction.
     */
    public abstract void onMacroNewLinkageActionSetResponse(int roomId, byte state, byte linkageId, GlMacroAckState action, GlNormalAction lastTriggerId);

    public abstract void onMacroNewLinkageActionGetResponse(int roomId, byte linkageId, byte triggerId, ArrayList<GlMacroActionInfo> actionInfos);

    public abstract void onMacroNewLinkageMoveResponse(int roomId, byte linkageId, boolean success);

    public abstract void onMacroNewLinkageActionMoveResponse(int roomId, byte linkageId, byte triggerId, byte moveActionId, boolean success);

    public abstract void onGlobalMacroActResponse(GlGlobalMacroActAckInfo globalMacroActAckInfo);

    public abstract void onGlobalMacroActionActResponse(GlGlobalMacroActionAckInfo macroActionAckInfo);

    /**
     * Carries only a byte, not the list; the list itself is available through
     * GlMacroHandle.globalMacroActionListGet.
     */
    public abstract void onGlobalMacroActionListUpdate(byte sender);

    /**
     * state is an int here, where the other move replies use a byte, and the global macro id comes
     * with a separate ret byte and a success flag.
     */
    public abstract void onGlobalMacroActionMoveResponse(int state, byte ret, byte globalMacroId, boolean success);

}
