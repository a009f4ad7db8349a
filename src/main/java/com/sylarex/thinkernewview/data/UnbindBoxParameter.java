package com.sylarex.thinkernewview.data;

/**
 * Bind or unbind request for one box (by its SN): commandType names the command and userInfo
 * carries the box and the account. Sent as JSON, so the field names are the keys.
 */
public class UnbindBoxParameter {

    private String commandType;

    private Data userInfo;

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setUserInfo(Data userInfo) {
        this.userInfo = userInfo;
    }

    public static class Data {

        private String deviceSN;

        private String phoneIP;

        private String phoneNumber;

        private String userID;

        private String userName;

        public void setDeviceSN(String deviceSN) {
            this.deviceSN = deviceSN;
        }

        public void setPhoneIP(String phoneIP) {
            this.phoneIP = phoneIP;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
