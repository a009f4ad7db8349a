/*
 * Receives the outcome of security requests as callbacks; an instance is handed to
 * GlSecurityHandle.securityInit, and a subclass must implement every method. Each callback carries
 * an int result together with a payload, which is a list, an acknowledgement object or an info
 * object.
 */
package com.gl;

import java.util.ArrayList;

public abstract class GlSecurityHandleObserver
{
    public abstract void onSecurityGetThirdDevListResponse(int result, ArrayList<SecurityThirdDevInfo> dev_info_list);

    public abstract void onSecurityThirdDevActResponse(int result, SecurityThirdDevActionAck ack);

    public abstract void onSecurityGetGlDevListResponse(int result, ArrayList<GlSecurityDevInfo> gl_dev_list);

    public abstract void onGlSecurityDevChangeResponse(int result, SecurityGlDevActionAck ack);

    /**
     * The one-key alarm set and get callbacks share the PhysicsOnekeyAlarmAck payload type, so an
     * implementation can tell them apart only by which method was called.
     */
    public abstract void onOneKeyAlarmSetResponse(int result, PhysicsOnekeyAlarmAck ack);

    public abstract void onOneKeyAlarmGetResponse(int result, PhysicsOnekeyAlarmAck ack);

    public abstract void onPhysicsOnekeyAlarmListGetResponse(int result, ArrayList<PhysicsOnekeyAlarmInfo> physics_onekey_alarm_list);

    public abstract void onPhysicsOnekeyAlarmKeyActResponse(int result, PhysicsOnekeyAlarmActionAck ack);

    public abstract void onAlarmInfoGetResponse(int result, GlAlarmInfo alarm_info);

    public abstract void onSoundAlarmSignalActionResponse(int result, SoundAlarmActionAck ack);

    public abstract void onSoundAlarmSignalCloseResponse(int result, SoundAlarmCloseAck ack);

    public abstract void onGetSecurityTrigRecordResponse(int result, ArrayList<GlSecurityTrigInfo> trig_info_list);

    public abstract void onGlTempDisarmResponse(int result, GlSecurityAck ack);

    public abstract void onGlTimingArmActResponse(int result, GlSecurityAck ack, GlTimingArmInfo timing_arm_info);
}
