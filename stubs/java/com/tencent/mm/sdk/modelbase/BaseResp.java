// Stand-in for the old WeChat SDK's BaseResp (package com.tencent.mm.sdk; no registry serves it):
// WeChat's answer to a request, errCode 0 when it was done.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
