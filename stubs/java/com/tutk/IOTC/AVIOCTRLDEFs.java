// Stand-in for the TUTK P2P SDK's AVIOCTRLDEFs: IO control types and request payloads. The
// stand-in Camera sends nothing, so the type numbers here are only distinct labels and the
// payloads are this stand-in's own plain layout (little-endian ints, zeroed reserved bytes).
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ = 1;
    public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 2;
    public static final int IOTYPE_USER_IPCAM_GET_AUDIOOUTFORMAT_REQ = 3;
    public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ = 4;
    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 5;
    public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 6;

    public static final int AVIOCTRL_PTZ_STOP = 0;
    public static final int AVIOCTRL_PTZ_UP = 1;
    public static final int AVIOCTRL_PTZ_DOWN = 2;
    public static final int AVIOCTRL_PTZ_LEFT = 3;
    public static final int AVIOCTRL_PTZ_RIGHT = 4;

    /** Asks which streams the camera offers; no parameters, four reserved bytes. */
    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Asks for the camera's device information; no parameters, four reserved bytes. */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Asks for the camera's audio output format; no parameters, four reserved bytes. */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Asks for the camera's time zone; no parameters, four reserved bytes. */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Sets the video quality of a channel: channel (int), quality (byte), three reserved bytes. */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            byte[] data = new byte[8];
            data[0] = (byte) channel;
            data[1] = (byte) (channel >>> 8);
            data[2] = (byte) (channel >>> 16);
            data[3] = (byte) (channel >>> 24);
            data[4] = quality;
            return data;
        }
    }

    /** Moves the camera: control, speed, point, limit, aux and channel bytes, two reserved bytes. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux,
                byte channel) {
            return new byte[] {control, speed, point, limit, aux, channel, 0, 0};
        }
    }
}
