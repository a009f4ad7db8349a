package com.sylarex.thinkernewview.data;

/**
 * Box list request: commandType names the command and userInfo carries the account. Sent as JSON,
 * so the field names are the keys.
 */
public class GetBoxListParameter {

    private String commandType;

    private Data userInfo;

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setUserInfo(Data userInfo) {
        this.userInfo = userInfo;
    }

    public static class Data {

        private String userId;

        private String userName;

        private String phoneIP;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPhoneIP(String phoneIP) {
            this.phoneIP = phoneIP;
        }
    }
}
