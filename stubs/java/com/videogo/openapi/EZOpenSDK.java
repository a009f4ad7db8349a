// Stand-in for the Ezviz open SDK's EZOpenSDK (native SDK, not served). No Ezviz account is
// signed in and no Ezviz cloud is reachable, so no camera is ever found.
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {

    public EZOpenSDK() {
    }

    /** One page of the account's devices: always empty, as no device is found. */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        return new ArrayList<EZDeviceInfo>();
    }
}
