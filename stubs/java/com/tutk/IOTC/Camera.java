// Stand-in for the TUTK P2P SDK's Camera (native IOTC/AV libraries, not served). No P2P service
// or camera answers here: connecting never finds the device, so the session stays closed, no
// AV channel starts and IO controls have nowhere to go.
package com.tutk.IOTC;

public class Camera {

    private String mDevUID;

    public Camera() {
    }

    /** Looks the device up by UID; it is never found, so the session stays closed. */
    public void connect(String uid) {
        mDevUID = uid;
    }

    /** Opens an AV channel on the session; with the session closed there is none to open. */
    public void start(int channel, String viewAccount, String viewPassword) {
    }

    /** Sends an IO control on a started channel; with none started, the request is dropped. */
    public void sendIOCtrl(int channel, int type, byte[] data) {
    }

    /** Starts the video of a channel; with the session closed no frame comes. */
    public void startShow(int channel, boolean noClearBuffer) {
    }

    public void stopShow(int channel) {
    }

    /** The last frame of a channel; none has come. */
    public android.graphics.Bitmap Snapshot(int channel) {
        return null;
    }

    public boolean isSessionConnected() {
        return false;
    }

    /** Closes the session and its channels; none is open. */
    public void disconnect() {
    }

    /** The UID last given to connect. */
    public String getUID() {
        return mDevUID;
    }
}
