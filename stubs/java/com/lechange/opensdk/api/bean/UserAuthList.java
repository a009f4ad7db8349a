// Stand-in for the LeChange open SDK's UserAuthList bean: the account's share authorizations.
package com.lechange.opensdk.api.bean;

import java.util.List;

public class UserAuthList {

    public static class ResponseData {
        public List<AuthorizationsElement> authorizations;

        public static class AuthorizationsElement {
            public long authId;
            public String phoneNumber;
            /** The role granted, or null when the share has none. */
            public RoleElement role;
            public List<AuthDevicesElement> authDevices;

            public static class RoleElement {
                public long roleId;
                /** The granted function codes, joined with commas. */
                public String authFunctions;
            }

            public static class AuthDevicesElement {
                public String channelName;
            }
        }
    }
}
