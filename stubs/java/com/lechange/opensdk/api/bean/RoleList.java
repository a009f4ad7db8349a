// Stand-in for the LeChange open SDK's RoleList bean: the account's share roles.
package com.lechange.opensdk.api.bean;

import java.util.List;

public class RoleList {

    public static class ResponseData {
        public List<RolesElement> roles;

        public static class RolesElement {
            public long roleId;
            public String roleName;
            /** The granted function codes, joined with commas. */
            public String authFunctions;
        }
    }
}
