// Stand-in for the LeChange demo app's Business (the front of the LeChange open SDK; not served).
// No LeChange account is signed in and no LeChange cloud is reachable, so every request fails:
// each handler gets, asynchronously as from the network, a non-zero what and a RetObject whose
// mMsg says why.
package com.lechange.business;

import android.os.Handler;

public class Business {

    /** Any what other than 0 is a failure to callers; this one means no account is signed in. */
    private static final int RESULT_NOT_SIGNED_IN = -1;

    private static Business instance;

    /** The reply a failed request carries in msg.obj. */
    public static class RetObject {
        public String mMsg;
    }

    public static synchronized Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    public void deviceAuthInfo(String deviceCode, int channelIndex, Handler handler) {
        replyNotSignedIn(handler);
    }

    public void userAuthList(long nextAuthId, Handler handler) {
        replyNotSignedIn(handler);
    }

    public void roleList(long nextRoleId, Handler handler) {
        replyNotSignedIn(handler);
    }

    public void getAuthList(Handler handler) {
        replyNotSignedIn(handler);
    }

    public void addRole(String functions, String roleName, Handler handler) {
        replyNotSignedIn(handler);
    }

    public void setUserAuthTager(long roleId, String phoneNumber, String deviceCode, int channelId,
                                 Handler handler) {
        replyNotSignedIn(handler);
    }

    public void deleteRole(long roleId, Handler handler) {
        replyNotSignedIn(handler);
    }

    public void deleteUserAuthTager(long authId, Handler handler) {
        replyNotSignedIn(handler);
    }

    public void unBindDevice(String deviceCode, Handler handler) {
        replyNotSignedIn(handler);
    }

    /** Sign-in service: no LeChange account can sign in here. */
    public void userlogin(String phoneNumber, Handler handler) {
        replyNotSignedIn(handler);
    }

    public void getChannelList(Handler handler) {
        replyNotSignedIn(handler);
    }

    private void replyNotSignedIn(Handler handler) {
        RetObject ret = new RetObject();
        ret.mMsg = "No LeChange account is signed in";
        handler.obtainMessage(RESULT_NOT_SIGNED_IN, ret).sendToTarget();
    }
}
