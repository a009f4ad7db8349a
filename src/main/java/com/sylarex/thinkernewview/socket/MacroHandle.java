/*
 * Receives the device's replies about macros (scenes), linkages and new-style linkages, and passes
 * each one on to the rest of the app as a broadcast. Each callback stores its payload in a shared
 * GlobalVariable holder: mMacroCallBack, mLinkSceneData or ackState. It then sends an Intent whose
 * action names the event. Some intents carry ids or a success flag as extras. Others carry
 * nothing, so their receivers must read the holder. Every callback here calls
 * GlobalVariable.context.sendBroadcast without a null check, so the context must be set before any
 * reply arrives.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlGlobalMacroActAckInfo;
import com.gl.GlGlobalMacroActionAckInfo;
import com.gl.GlLinkageActAckInfo;
import com.gl.GlLinkageSimpleInfo;
import com.gl.GlMacroAckState;
import com.gl.GlMacroActAckInfo;
import com.gl.GlMacroActionActAckInfo;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroHandleObserver;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNewLinkageTriggerInfo;
import com.gl.GlNormalAction;

import java.util.ArrayList;

public class MacroHandle {
    /**
     * One observer instance per MacroHandle. Its callbacks write into shared static holders, so a
     * later reply of the same kind overwrites what an earlier one stored, and a receiver sees only
     * the latest value.
     */
    public GlMacroHandleObserver glMacroHandleObserver = new GlMacroHandleObserver() {

        // Stores the macro list and device id, then picks the action from
        // GlobalVariable.sceneRefreshType. A value of 1 gives the click-scene refresh action, 2
        // gives the timed-scene refresh action, and any other value, such as 0, falls back to
        // "onMacroListGetResponse". The intent has no extras, so receivers read the list from
        // mMacroCallBack.
        @Override
        public void onMacroListGetResponse(int devId,
                                           ArrayList<GlMacroInfo> glMacroInfoList) {
            Log.i("test", "情景 -------------->>>onMacroListGetResponse");
            GlobalVariable.mMacroCallBack.glMacroInfoList = glMacroInfoList;
            GlobalVariable.mMacroCallBack.devId = devId;
            Intent intent = new Intent();
            switch (GlobalVariable.sceneRefreshType) {
                case 1:
                    intent.setAction("onMacroClickSecneRefreshResponse");
                    break;
                case 2:
                    intent.setAction("onMacroTimeSecneRefreshResponse");
                    break;
                default:
                    intent.setAction("onMacroListGetResponse");
                    break;

            }
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Stores the linkage ack and device id first, then maps the ack's GlNormalAction to a
        // GL_NORMAL_ACTION_* name. For example, CHANGE makes receivers get
        // "GL_NORMAL_ACTION_CHANGE", and they read mMacroCallBack.glLinkageActAckInfo for the
        // details.
        @Override
        public void onMacroLinkageActResponse(int devId,
                                              GlLinkageActAckInfo glLinkageActAckInfo) {

            GlobalVariable.mMacroCallBack.glLinkageActAckInfo = glLinkageActAckInfo;
            GlobalVariable.mMacroCallBack.devId = devId;
            Intent intent = new Intent();
            String action = null;
            // The switch reads the ack back from the holder it was just written to, so it sees the
            // same object as the argument.
            switch (GlobalVariable.mMacroCallBack.glLinkageActAckInfo.getAction()) {
                case ADD:
                    action = "GL_NORMAL_ACTION_ADD";
                    break;
                case CHANGE:
                    action = "GL_NORMAL_ACTION_CHANGE";
                    break;
                case DELETE:
                    action = "GL_NORMAL_ACTION_DELETE";
                    break;
                case RESERVE:
                    action = "GL_NORMAL_ACTION_RESERVE";
                    break;
                case START:
                    action = "GL_NORMAL_ACTION_START";
                    break;
                // Any action value outside the five listed leaves action null, so the intent goes
                // out with no action set.
                default:
                    break;
            }
            intent.setAction(action);
            GlobalVariable.context.sendBroadcast(intent);
            Log.i("test", action);
        }

        // Stores the short linkage list with its device id, and broadcasts a fixed action with no
        // extras.
        @Override
        public void onMacroGetLinkageListResponse(int devId,
                                                  ArrayList<GlLinkageSimpleInfo> glLinkageSimpleInfoList) {
            Log.i("test", "情景 -------------->>>onMacroGetLinkageListResponse");
            GlobalVariable.mMacroCallBack.glLinkageSimpleInfoList = glLinkageSimpleInfoList;
            GlobalVariable.mMacroCallBack.devId = devId;
            Intent intent = new Intent();
            intent.setAction("onMacroGetLinkageListResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Keeps the macro id next to the action list, so receivers can match the list in
        // mMacroCallBack to the macro it belongs to.
        @Override
        public void onMacroActionListGetResponse(int devId, byte macroId,
                                                 ArrayList<GlMacroActionInfo> glMacroActionInfoList) {
            Log.i("test", "情景 -------------->>>onMacroActionListGetResponse");
            GlobalVariable.mMacroCallBack.glMacroActionInfoList = glMacroActionInfoList;
            GlobalVariable.mMacroCallBack.devId = devId;
            GlobalVariable.mMacroCallBack.macroId = macroId;
            Intent intent = new Intent();
            intent.setAction("onMacroActionListGetResponse");
            GlobalVariable.context.sendBroadcast(intent);

        }


        // Scene-step acks map to SCENE_ACTION_* names. These differ from the GL_NORMAL_ACTION_*
        // names that the macro, linkage and global-macro acks use. The ack, device id and macro id
        // are stored before the broadcast.
        @Override
        public void onMacroActionActResponse(int devId, byte macroId,
                                             GlMacroActionActAckInfo glMacroActionActAckInfo) {
            Log.e("onMacroActResponse", " status:"
                    + glMacroActionActAckInfo.getStateAck() + " action:"
                    + glMacroActionActAckInfo.getAction());
            GlobalVariable.mMacroCallBack.glMacroActionActAckInfo = glMacroActionActAckInfo;
            GlobalVariable.mMacroCallBack.devId = devId;
            GlobalVariable.mMacroCallBack.macroId = macroId;
            Intent intent = new Intent();
            String action = null;
            switch (glMacroActionActAckInfo.getAction()) {
                case ADD:
                    action = "SCENE_ACTION_ADD";
                    break;
                case CHANGE:
                    action = "SCENE_ACTION_CHANGE";
                    break;
                case DELETE:
                    action = "SCENE_ACTION_DELETE";
                    break;
                case RESERVE:
                    action = "SCENE_ACTION_RESERVE";
                    break;
                case START:
                    action = "SCENE_ACTION_START";
                    break;
                default:
                    break;
            }
            intent.setAction(action);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Unlike the linkage and scene-step handlers, this one sends the broadcast first. It
        // stores the ack and device id in mMacroCallBack only after sendBroadcast returns.
        @Override
        public void onMacroActResponse(int devId,
                                       GlMacroActAckInfo glMacroActAckInfo) {
            Log.e("onMacroActResponse", " status:"
                    + glMacroActAckInfo.getAckState());
            String action = null;
            Intent intent = new Intent();
            switch (glMacroActAckInfo.getAction()) {
                case ADD:
                    action = "GL_NORMAL_ACTION_ADD";
                    break;
                case CHANGE:
                    action = "GL_NORMAL_ACTION_CHANGE";
                    break;
                case DELETE:
                    action = "GL_NORMAL_ACTION_DELETE";
                    break;
                case RESERVE:
                    action = "GL_NORMAL_ACTION_RESERVE";
                    break;
                case START:
                    action = "GL_NORMAL_ACTION_START";
                    break;
                default:
                    break;
            }
            intent.setAction(action);
            GlobalVariable.context.sendBroadcast(intent);
            GlobalVariable.mMacroCallBack.glMacroActAckInfo = glMacroActAckInfo;
            GlobalVariable.mMacroCallBack.devId = devId;

        }


        // Global-macro acks carry no device id, so only the ack object is stored, and only after
        // the broadcast. The names match the macro and linkage acks, and the intent has no extras,
        // so the action string alone does not show which kind of ack arrived.
        @Override
        public void onGlobalMacroActResponse(
                GlGlobalMacroActAckInfo glGlobalMacroActAckInfo) {
            Intent intent = new Intent();
            String action = null;
            switch (glGlobalMacroActAckInfo.getGlobalMacroAction()) {
                case ADD:
                    action = "GL_NORMAL_ACTION_ADD";
                    break;
                case CHANGE:
                    action = "GL_NORMAL_ACTION_CHANGE";
                    break;
                case DELETE:
                    action = "GL_NORMAL_ACTION_DELETE";
                    break;
                case RESERVE:
                    action = "GL_NORMAL_ACTION_RESERVE";
                    break;
                case START:
                    action = "GL_NORMAL_ACTION_START";
                    break;
                default:
                    break;

            }

            intent.setAction(action);
            GlobalVariable.context.sendBroadcast(intent);
            GlobalVariable.mMacroCallBack.glGlobalMacroActAckInfo = glGlobalMacroActAckInfo;

        }

        // Stores the ack before the switch. Each case logs the name it picks, and the intent is
        // built only after the switch, with the chosen action.
        @Override
        public void onGlobalMacroActionActResponse(
                GlGlobalMacroActionAckInfo glGlobalMacroActionAckInfo) {
            Log.i("test", "情景 -------------->>>onGlobalMacroActionActResponse");
            String action = null;
            GlobalVariable.mMacroCallBack.glGlobalMacroActionAckInfo = glGlobalMacroActionAckInfo;
            switch (glGlobalMacroActionAckInfo.getGlobalMacroActionAct()) {
                case ADD:
                    Log.i("test", "情景 -------------->>>GL_NORMAL_ACTION_ADD");
                    action = "GL_NORMAL_ACTION_ADD";
                    break;
                case CHANGE:
                    Log.i("test", "情景 -------------->>>GL_NORMAL_ACTION_CHANGE");
                    action = "GL_NORMAL_ACTION_CHANGE";
                    break;
                case DELETE:
                    Log.i("test", "情景 -------------->>>GL_NORMAL_ACTION_DELETE");
                    action = "GL_NORMAL_ACTION_DELETE";
                    break;
                case RESERVE:
                    Log.i("test", "情景 -------------->>>GL_NORMAL_ACTION_RESERVE");
                    action = "GL_NORMAL_ACTION_RESERVE";
                    break;
                case START:
                    Log.i("test", "情景 -------------->>>GL_NORMAL_ACTION_START");
                    action = "GL_NORMAL_ACTION_START";
                    break;
                default:
                    break;
            }
            Intent intent = new Intent();
            intent.setAction(action);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Passes the macro id on as the byte extra "macroId". Nothing is written to the shared
        // holders.
        @Override
        public void onGlobalMacroActionListUpdate(byte macroId) {
            String action = "onGlobalMacroActionListUpdate";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("macroId", macroId);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Stores nothing. It forwards only the success flag, under "isMoveSuccess", and the
        // device, macro and action ids are not put in the intent.
        @Override
        public void onMacroActionMoveResponse(int devId, byte macroId,
                                              byte actId, boolean isSuccess) {
            String action = "onMacroActionMoveResponse";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("isMoveSuccess", isSuccess);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // The action string is all upper case, and receivers must register for it exactly as
        // written. Only "isMoveSuccess" is passed on.
        @Override
        public void onMacroMoveResponse(int devId, byte moveMacroId,
                                        boolean isSuccess) {
            String action = "ONMACROMOVERESPONSE";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("isMoveSuccess", isSuccess);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Same shape as the macro move handler, with its own upper-case action string that
        // receivers must match exactly.
        @Override
        public void onMacroLinkageMoveResponse(int devId, byte moveMacroId,
                                               boolean isSuccess) {
            String action = "ONMACROLINKAGEMOVERESPONSE";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("isMoveSuccess", isSuccess);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Stores the new-linkage list in mMacroCallBack.newlinageList and passes the device id as
        // the int extra "sceneHostId".
        @Override
        public void onMacroNewLinkageGetResponse(
                int devId,ArrayList<GlNewLinkageInfo> glNewLinkageInfoList) {
            GlobalVariable.mMacroCallBack.newlinageList = glNewLinkageInfoList;
            String action = "onMacroNewLinkageGetResponse";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("sceneHostId",devId);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Picks the action from the operation. ADD keeps the default set-response name, CHANGE and
        // DELETE each get their own name, and any other value, such as START, also keeps the
        // default.
        @Override
        public void onMacroNewLinkageSetResponse(int devId, byte linkageId,
                                                 GlMacroAckState state, GlNormalAction action2) {
            String action = "onMacroNewLinkageSetResponse";
            switch (action2){
                case ADD:
                    action = "onMacroNewLinkageSetResponse";
                    break;
                case CHANGE:
                    action = "onMacroNewLinkageChangeSetResponse";
                    break;
                case DELETE:
                    action = "onMacroNewLinkageDelSetResponse";
                    break;
                default:
                    break;
            }
            Intent intent = new Intent();
            intent.setAction(action);
            // GlobalVariable.ackState is one shared field, also written by the new-linkage action
            // handler, so it holds the state of whichever of the two replies arrived last.
            GlobalVariable.ackState = state;
            intent.putExtra("sceneHostId",devId);
            intent.putExtra("linkId",linkageId);
            // Writes the linkage id from this reply into the linkage held in mLinkSceneData, so
            // that object carries the id the device returned. This happens before the broadcast.
            GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId = linkageId;
            GlobalVariable.context.sendBroadcast(intent);
        }

        // The trigger list goes to mLinkSceneData, not mMacroCallBack. The ids travel in a Bundle,
        // as int "sceneHostId" and byte "linkId".
        @Override
        public void onMacroNewLinkageTriggerGetResponse(int devId,
                                                        byte linkageId,
                                                        ArrayList<GlNewLinkageTriggerInfo> glNewLinkageTriggerList) {
            String action = "onMacroNewLinkageTriggerGetResponse";
            Intent intent = new Intent();
            intent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putInt("sceneHostId",devId);
            bundle.putByte("linkId",linkageId);
            intent.putExtras(bundle);
            GlobalVariable.mLinkSceneData.glNewLinkageTriggerList = glNewLinkageTriggerList;
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Nothing is stored. The result travels only in the Bundle: device, linkage and trigger
        // ids, plus the success flag under "settriggerSuccess".
        @Override
        public void onMacroNewLinkageTriggerSetResponse(int devId,
                                                        byte linkageId, byte triggerId, boolean success,
                                                        GlNormalAction actionType) {
            String action ="onMacroNewLinkageTriggerSetResponse";
            Intent intent = new Intent();
            intent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putInt("sceneHostId",devId);
            bundle.putByte("linkId",linkageId);
            bundle.putByte("triggerId",triggerId);
            bundle.putBoolean("settriggerSuccess",success);
            intent.putExtras(bundle);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Broadcasts first, then stores the action list in mMacroCallBack.newLinkActionInfos at
        // the slot for this trigger.
        @Override
        public void onMacroNewLinkageActionGetResponse(int devId,
                                                       byte linkageId, byte triggerId,
                                                       ArrayList<GlMacroActionInfo> glNewLinkageActList) {
            Log.e("MacroHandle","onMacroNewLinkageActionGetResponse");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("sceneHostId",devId);
            bundle.putByte("linkId",linkageId);
            bundle.putByte("triggerId",triggerId);
            intent.putExtras(bundle);
            intent.setAction("onMacroNewLinkageActionGetResponse");
            GlobalVariable.context.sendBroadcast(intent);
            // Trigger ids count from 1, so triggerId 1 maps to index 0 and triggerId 2 maps to
            // index 1.
            int i = triggerId -1;
            // When the outer list is empty, it is seeded with two empty inner lists so that the
            // set call has a slot to replace. set never grows the list, so the index must stay
            // below its size, which is 2 right after seeding.
            if(GlobalVariable.mMacroCallBack.newLinkActionInfos.size() == 0 ){
                GlobalVariable.mMacroCallBack.newLinkActionInfos.add(new ArrayList<GlMacroActionInfo>());
                GlobalVariable.mMacroCallBack.newLinkActionInfos.add(new ArrayList<GlMacroActionInfo>());
            }
            GlobalVariable.mMacroCallBack.newLinkActionInfos.set(i,glNewLinkageActList);
        }

        // Only CHANGE and DELETE get their own action names. ADD and any other value keep the
        // default. The cmdIndex argument travels under the key "triggerId".
        @Override
        public void onMacroNewLinkageActionSetResponse(int devId,
                                                       byte linkageId, byte cmdIndex, GlMacroAckState mystate,
                                                       GlNormalAction mysetType) {
            String action = "onMacroNewLinkageActionSetResponse";
            switch (mysetType)
            {
                case CHANGE:
                    action = "onMacroNewLinkageActionChangeResponse";
                    break;
                case DELETE:
                    action = "onMacroNewLinkageActionDelResponse";
                    break;
                default:
                    break;
            }
            Intent intent = new Intent();
            intent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putInt("sceneHostId",devId);
            bundle.putByte("linkId",linkageId);
            bundle.putByte("triggerId",cmdIndex);
            // Shares GlobalVariable.ackState with the new-linkage set handler, so the last of the
            // two replies wins.
            GlobalVariable.ackState = mystate;
            intent.putExtras(bundle);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Receivers must register for this exact action string. Only the success flag is passed
        // on, as "isMoveSuccess".
        @Override
        public void onMacroNewLinkageMoveResponse(int devId,
                                                  byte moveLinkageId, boolean isSuccess) {
            String action = "onMacroNewLinkageMoveRespons";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("isMoveSuccess", isSuccess);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Uses the same Bundle keys as the trigger-set reply, including "settriggerSuccess" for
        // the move result. moveActionId is not put in the intent.
        @Override
        public void onMacroNewLinkageActionMoveResponse(int devId,
                                                        byte linkageId, byte triggerId, byte moveActionId,
                                                        boolean isSuccess) {
            String action = "onMacroNewLinkageActionMoveResponse";
            Intent intent = new Intent();
            intent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putInt("sceneHostId",devId);
            bundle.putByte("linkId",linkageId);
            bundle.putByte("triggerId",triggerId);
            bundle.putBoolean("settriggerSuccess",isSuccess);
            intent.putExtras(bundle);
            GlobalVariable.context.sendBroadcast(intent);
        }

        // Forwards only the success flag, under "isMoveSuccess", the same key the other move
        // handlers use. The device, macro and action ids stay out of the intent.
        @Override
        public void onGlobalMacroActionMoveResponse(int devId,
                                                    byte globalMacroId, byte moveActionId, boolean isSuccess) {
            String action = "onGlobalMacroActionMoveResponse";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("isMoveSuccess", isSuccess);
            GlobalVariable.context.sendBroadcast(intent);

        }

    };
}
