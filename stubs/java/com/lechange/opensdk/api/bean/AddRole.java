// Stand-in for the LeChange open SDK's AddRole bean: the answer to adding a share role.
package com.lechange.opensdk.api.bean;

public class AddRole {

    public static class Response {
        public ResponseData data;
    }

    public static class ResponseData {
        public long roleId;
    }
}
