/*
 * Describes one room: its place in the room list, its icon or custom picture path, the MD5 of the
 * host it belongs to, the ids of its IR, 433 and temperature-humidity controls, and optional
 * camera details. Every value is a public field set once by the constructor and returned unchanged
 * by its getter.
 */
package com.gl;

public final class RoomInfo {
    public int mRoomId;
    public int mRoomOrder;
    public byte mRoomPictureId;
    /**
     * Stored by reference. The array is shared with the caller and is not copied.
     */
    public byte[] mHostDevMd5;
    public byte mIrDevId;
    public byte mRfDevId;
    public byte mTempHumDevId;
    /**
     * Nothing here clears or checks camera id, type or UID when this flag is false. Those fields
     * hold whatever the constructor was given.
     */
    public boolean mHasCamera;
    public int mCameraId;
    public String mRoomName;
    public String mPicturePath;
    public byte mCameraType;
    public String mCameraUID;

    /**
     * Five of the parameters are bytes and two are strings set close together. Passing them in the
     * wrong order compiles without error, so the argument order must follow the declaration
     * exactly.
     */
    public RoomInfo (int roomId, int roomOrder, byte roomPictureId, byte[] hostDevMd5, byte irDevId, byte rfDevId, byte tempHumDevId, boolean hasCamera, int cameraId, String roomName, String picturePath, byte cameraType, String cameraUID) {
        mRoomId = roomId;
        mRoomOrder = roomOrder;
        mRoomPictureId = roomPictureId;
        mHostDevMd5 = hostDevMd5;
        mIrDevId = irDevId;
        mRfDevId = rfDevId;
        mTempHumDevId = tempHumDevId;
        mHasCamera = hasCamera;
        mCameraId = cameraId;
        mRoomName = roomName;
        mPicturePath = picturePath;
        mCameraType = cameraType;
        mCameraUID = cameraUID;
    }

    /**
     * 获取房间id.
     * @return 房间id
     */
    public int getRoomId () {
        return mRoomId;
    }

    /**
     * 获取房间在列表中的排序值.
     * @return 房间排序值
     */
    public int getRoomOrder () {
        return mRoomOrder;
    }

    /**
     * 获取房间默认图标.
     * @return 房间默认图标
     */
    public byte getRoomPictureId () {
        return mRoomPictureId;
    }

    /**
     * 获取房间所属主机的MD5.
     * @return 主机MD5
     */
    public byte[] getHostDevMd5 () {
        // Hands out the same array held in the field, not a copy.
        return mHostDevMd5;
    }

    /**
     * 获取红外控制ID.
     * @return 红外控制ID
     */
    public byte getIrDevId () {
        return mIrDevId;
    }

    /**
     * 获取433控制ID.
     * @return 433控制ID
     */
    public byte getRfDevId () {
        return mRfDevId;
    }

    /**
     * 获取温湿度控制ID.
     * @return 温湿度控制ID
     */
    public byte getTempHumDevId () {
        return mTempHumDevId;
    }

    /**
     * 获取该房间是否包含摄像头设备.
     * @return 返回true表示该房间存在摄像头,否则该房间不存在摄像头设备
     */
    public boolean getHasCamera () {
        return mHasCamera;
    }

    /**
     * 获取该房间存在的摄像头的ID.
     * @return 摄像头的ID
     */
    public int getCameraId () {
        return mCameraId;
    }

    /**
     * 获取房间名称.
     * @return 房间名称
     */
    public String getRoomName () {
        return mRoomName;
    }

    /**
     * 获取房间自定义图标路径.
     * @return 房间自定义图标路径
     */
    public String getPicturePath () {
        return mPicturePath;
    }

    /**
     * 获取摄像头类型.
     * @return 摄像头类型
     */
    public byte getCameraType () {
        return mCameraType;
    }

    /**
     * 获取摄像头UID.
     * @return 摄像头UID
     */
    public String getCameraUID () {
        return mCameraUID;
    }

}
