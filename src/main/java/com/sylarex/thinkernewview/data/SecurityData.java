/*
 * Groups, as public fields with no methods, the security state that one flow passes around: two
 * device-info lists, an int id, timing-arm info, several kinds of acknowledgement object, an
 * alarm, trigger records, a boolean flag and a calling device id. Nothing here initializes any
 * field, so every list and object reference starts null and every number starts at 0. Readers must
 * therefore check for null before use, and which fields are filled depends wholly on the code that
 * writes them.
 */
package com.sylarex.thinkernewview.data;

import com.gl.DevInfo;
import com.gl.GlAlarmInfo;
import com.gl.GlSecurityAck;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSecurityTrigInfo;
import com.gl.GlTimingArmInfo;
import com.gl.PhysicsOnekeyAlarmAck;
import com.gl.PhysicsOnekeyAlarmActionAck;
import com.gl.PhysicsOnekeyAlarmInfo;
import com.gl.SecurityGlDevActionAck;
import com.gl.SecurityThirdDevActionAck;
import com.gl.SecurityThirdDevInfo;
import com.gl.SoundAlarmActionAck;

import java.util.ArrayList;
import java.util.List;

public class SecurityData {

    public List<GlSecurityDevInfo> mGLPartyDevInfoList;
    public List<SecurityThirdDevInfo> m3thPartyDevInfoList;
    public int mThirdId;
    public GlTimingArmInfo mGlTimingArmInfo;

    public GlSecurityAck mGlSecurityAck;

    public DevInfo mDevInfo;

    public GlSecurityDevInfo glSecurityDevInfoEle;
    public SecurityThirdDevInfo securityThirdDevInfoEle;

    public SecurityThirdDevActionAck securityThirdDevActionAck;
    public SecurityGlDevActionAck securityGlDevActionAck;
    public SoundAlarmActionAck soundAlarmActionAck;
    public GlAlarmInfo alarmInfo;

    public ArrayList<GlSecurityTrigInfo> recordInfo;
    public boolean thinkerType;
    public int callDevId;
    public ArrayList<PhysicsOnekeyAlarmInfo> physicsKeyList;
    public PhysicsOnekeyAlarmAck physicsOnekeyAlarmAck;
    public PhysicsOnekeyAlarmActionAck physicsOnekeyAlarmActionAck;
}
