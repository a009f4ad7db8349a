// Stand-in for the LeChange open SDK's DeviceAuthInfo bean: a device channel's share quota.
package com.lechange.opensdk.api.bean;

public class DeviceAuthInfo {

    public static class ResponseData {
        public int allowShareCount;
        public int leftShareCount;
    }
}
