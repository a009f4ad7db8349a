// Stand-in for the old WeChat SDK's IWXAPIEventHandler (package com.tencent.mm.sdk; no registry
// serves it): where an app takes WeChat's answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
