/*
 * Bundles up to four device descriptors from the com.gl library as public fields. The getters,
 * with their lower-case "get" prefixes, return the fields directly. The empty constructor sets
 * nothing, so every field is null until a caller assigns it, and any mix of the four may be set at
 * once.
 */
package com.sylarex.thinkernewview.data;

import com.gl.GlSecurityDevInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveMacrokeyDes;
import com.gl.SecurityThirdDevInfo;

public class LinkGLDevChoose {
    public GlSecurityDevInfo glSecurityDevInfo;
    public GlSlaveBaseDes glSlaveBasedev;
    public GlSlaveMacrokeyDes glSlaveMacrokeyDe;
    public SecurityThirdDevInfo securityThirdDevInfo;

    public LinkGLDevChoose() {
    }

    public GlSlaveMacrokeyDes getglSlaveMacrokeyDe() {
        return this.glSlaveMacrokeyDe;
    }

    public GlSecurityDevInfo getglSecurityDevInfo() {
        return this.glSecurityDevInfo;
    }

    public GlSlaveBaseDes getglSlavebaseDev() {
        return this.glSlaveBasedev;
    }

    public SecurityThirdDevInfo getSecurityThirdDevInfo() {
        return this.securityThirdDevInfo;
    }
}
