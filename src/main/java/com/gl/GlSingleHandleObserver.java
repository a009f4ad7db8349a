/*
 * Callbacks for results of single-device operations, one per kind of response. Each callback
 * receives the device id first, and some also carry a success flag, an action object or a list of
 * linkage records. Implementations override all of them, since every method is abstract.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Subclasses must implement every method. The return-code types differ between callbacks, so check
 * each signature when wiring responses.
 */
public abstract class GlSingleHandleObserver
{ 
    /**
     * 主设备状态---查询主设置状态---Pm2.5查询状态
     * @param devId
     */
    public abstract void onSingleCheckPm25Response(int devId);
     /**
     * 主设备状态---查询主设置状态---可燃气体查询状态
     * @param devId
     */
    public abstract void onSingleCheckCogasResponse(int devId);
     /**
     * 定义响应PM2.5设置命令
     * @param devId
     */
    public abstract void onSinglePm25ParameterResponse(int devId,byte para_id,boolean  retCode,byte value,byte equip_code);
      /**
     * 定义响应可燃气体设置命令
     * @param devId
     */
    public abstract void onSingleCogasHandStateResponse(int devId,byte para_id,byte value,boolean  retCode);
    
    
     /**
      * 联动设置主设置回调
      * @param devId
      */
    public abstract void  onSingleNewLinkageSetResponse(int devId,byte retCode,boolean  equip_code,GlNormalAction linkage_main_action);
    
    /**
     * 联动查询主设置回调
     * @param devId
     */
   public abstract void  onSingleNewLinkageGetResponse(int devId,ArrayList<GlNewLinkageInfo> linkage_main_action);
   
   /**
      * 联动设置项设置回调
      * @param devId
      */
    public abstract void  onSingleNewLinkageActionSetResponse(int devId,byte retCode,byte actionID,
            boolean  equip_code,GlNormalAction linkage_main_action);
    
    /**
     * 联动项查询回调
     * @param devId
     */
   public abstract void  onSingleNewLinkageActionGetResponse(int devId,byte role_id,
                      byte actionNum,ArrayList<GlMacroActionInfo> linkage_main_action);
   /*
    * 进行子设备联动顺序回调
    */
   public abstract void  onSingleNewLinkageActionMoveResponse(int devId,byte role_id,
                    byte actionNum, byte actionmove_id,boolean status);
   
}
