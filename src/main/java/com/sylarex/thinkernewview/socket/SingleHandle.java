/*
 * Relays single-device (scene host) SDK callbacks for Pm25, Cogas and linkage settings to the UI,
 * as broadcasts named after the callback. Linkage lists are cached in
 * GlobalVariable.mMacroCallBack and GlobalVariable.glNewLinkageInfo. The other handlers pass their
 * values only as Intent extras, mostly bundled. The action set, change, delete and move results
 * share the Bundle keys sceneHostId, linkId, triggerId and settriggerSuccess, so one receiver can
 * parse all of them.
 */
package com.sylarex.thinkernewview.socket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlMacroActionInfo;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;
import com.gl.GlSingleHandleObserver;

import java.util.ArrayList;

public class SingleHandle {

    public GlSingleHandleObserver glSingleHandleObserver = new GlSingleHandleObserver() {

        @Override
        public void onSingleCheckPm25Response(int sceneHostId) {
            Intent intent = new Intent();
            // The scene host id goes under "devId" here, not the "sceneHostId" key the linkage
            // handlers use.
            intent.putExtra("devId", sceneHostId);
            intent.setAction("onSingleCheckPm25Response");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onSingleCheckCogasResponse(int sceneHostId) {
            Intent intent = new Intent();
            intent.putExtra("devId", sceneHostId);
            intent.setAction("onSingleCheckCogasResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onSingleCogasHandStateResponse(int sceneHostId, byte handleValue, byte result, boolean isSuccess) {
        }

        @Override
        public void onSinglePm25ParameterResponse(int sceneHostId, byte displayFlag, boolean isSuccess, byte groupNub, byte mValuePm25) {
            Intent intent = new Intent();
            intent.setAction("onSinglePm25ParameterResponse");
            Bundle bundle = new Bundle();
            bundle.putInt("sceneHostId", sceneHostId);
            bundle.putBoolean("isSuccess", isSuccess);
            // The keys differ from the parameter names: displayFlag is sent as "action", groupNub
            // as "displayTime" and mValuePm25 as "alarmNum", all as bytes, so receivers must read
            // them with getByte.
            bundle.putByte("action", displayFlag);
            bundle.putByte("displayTime", groupNub);
            bundle.putByte("alarmNum", mValuePm25);
            intent.putExtras(bundle);
            GlobalVariable.context.sendBroadcast(intent);
        }

        //获取联动信息
        @Override
        public void onSingleNewLinkageGetResponse(int sceneHostId, ArrayList<GlNewLinkageInfo> macroList) {
            // The list is stored even when null. glNewLinkageInfo then holds the first entry, or
            // null when the list is null or empty.
            GlobalVariable.mMacroCallBack.newlinageList = macroList;
            if (macroList != null && macroList.size() > 0) {
                GlobalVariable.glNewLinkageInfo = macroList.get(0);
            } else {
                GlobalVariable.glNewLinkageInfo = null;
            }
            String action = "onSingleNewLinkageGetResponse";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("sceneHostId", sceneHostId);
            GlobalVariable.context.sendBroadcast(intent);

        }

        //设置联动回调
        @Override
        public void onSingleNewLinkageSetResponse(int sceneHostId, byte deviceId, boolean isSuccess, GlNormalAction normalAction) {
            String action = "onSingleNewLinkageSetResponse";
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("setlinkSuccess", isSuccess);
            intent.putExtra("sceneHostId", sceneHostId);
            // deviceId is a byte, so "linkId" arrives as a byte extra and must be read with
            // getByteExtra.
            intent.putExtra("linkId", deviceId);
            GlobalVariable.context.sendBroadcast(intent);

        }

        @Override
        public void onSingleNewLinkageActionGetResponse(int sceneHostId, byte deviceId, byte moveActionId, ArrayList<GlMacroActionInfo> actionList) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("sceneHostId", sceneHostId);
            bundle.putByte("linkId", deviceId);
            bundle.putByte("triggerId", moveActionId);
            intent.putExtras(bundle);

            // trigger ids start at 1, list slots at 0
            int slotIndex = moveActionId - 1;
            // On first use the list is seeded with two empty slots, so only trigger ids 1 and 2
            // have a slot. For example, moveActionId 2 gives slotIndex 1 and replaces the second
            // slot with actionList by reference.
            if (GlobalVariable.mMacroCallBack.newLinkActionInfos.size() == 0) {
                GlobalVariable.mMacroCallBack.newLinkActionInfos.add(new ArrayList<GlMacroActionInfo>());
                GlobalVariable.mMacroCallBack.newLinkActionInfos.add(new ArrayList<GlMacroActionInfo>());
            }
            GlobalVariable.mMacroCallBack.newLinkActionInfos.set(slotIndex, actionList);
            intent.setAction("onSingleNewLinkageActionGetResponse");
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onSingleNewLinkageActionSetResponse(int sceneHostId, byte deviceId, byte moveActionId, boolean isSuccess, GlNormalAction normalAction) {
            String action = "nSingleNewLinkageActionSetResponse";
            // The action name starts as the add response. CHANGE and DELETE switch to their own
            // names, while ADD and any other value keep the set name, so receivers must register
            // for all three strings.
            switch (normalAction) {
                case ADD:
                    break;
                case CHANGE:
                    action = "nSingleNewLinkageActionChangeResponse";
                    break;
                case DELETE:
                    action = "nSingleNewLinkageActionDelResponse";
                    break;
                default:
                    break;
            }
            Log.e("ActionDelRe", " isSuccess:" + isSuccess);
            Intent intent = new Intent();
            intent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putInt("sceneHostId", sceneHostId);
            bundle.putByte("linkId", deviceId);
            bundle.putByte("triggerId", moveActionId);
            bundle.putBoolean("settriggerSuccess", isSuccess);
            intent.putExtras(bundle);
            GlobalVariable.context.sendBroadcast(intent);
        }

        @Override
        public void onSingleNewLinkageActionMoveResponse(int sceneHostId, byte deviceId, byte triggerId, byte moveActionId, boolean isSuccess) {
            Log.e("LinkActionDetailFrg", " 根");
            String action = "onSingleNewLinkageActionMoveResponse";
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Only triggerId is bundled, and moveActionId is not sent to receivers.
            bundle.putBoolean("settriggerSuccess", isSuccess);
            bundle.putInt("sceneHostId", sceneHostId);
            bundle.putByte("linkId", deviceId);
            bundle.putByte("triggerId", triggerId);
            intent.putExtras(bundle);
            intent.setAction(action);
            GlobalVariable.context.sendBroadcast(intent);
        }


    };

}
