// Stand-in for the LeChange open SDK's GetAuthFunctions bean: the functions a share can grant.
package com.lechange.opensdk.api.bean;

import java.util.List;

public class GetAuthFunctions {

    public static class ResponseData {
        public List<AuthFunctionsElement> authFunctions;

        public static class AuthFunctionsElement {
            public String function;
            public String remark;
        }
    }
}
