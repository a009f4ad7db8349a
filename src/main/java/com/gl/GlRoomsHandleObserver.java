/*
 * Abstract set of callbacks that an application subclasses and passes to GlRoomsHandle.init, which
 * hands it to the native side. Each method takes one kind of result, such as a send
 * acknowledgement, learned-key data, a smart-match brand list or a plug state.
 */
package com.gl;

import java.util.ArrayList;

// 回调用模块
public abstract class GlRoomsHandleObserver {

    //发送按键码返回的数据</p>
    public abstract void onSendKeyResponse(KeySendStateAck keyState);

    //获取按键码回调</p>
    public abstract void onKeyStudyBackResponse(int roomId,
                                                int widgetId,
                                                int codeId,
                                                KeyStudyStateAck studyStateAck,
                                                KeySubtype keyType);

    //按键自动匹配的结果</p>
    public abstract void onSmartMatchResponse(byte stateCode, ArrayList<String> newBrandList);

    public abstract void onControlFb1Response(byte roomId,
                                              byte buttonId,
                                              Fb1StateInfo fb1State);
}
