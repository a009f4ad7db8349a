// Stand-in for the old WeChat SDK's PayReq (package com.tencent.mm.sdk; no registry serves it):
// the payment request the app fills from its server's answer.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
