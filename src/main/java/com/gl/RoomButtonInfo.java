/*
 * Holds one room button as public fields that the constructor fills and the getters read back.
 * Nothing is validated, converted or copied on the way in or out, and any caller can overwrite a
 * field after construction. The type field decides how the single subtype byte is read. The MD5
 * array and the code info object are held by reference, so this object shares them with whoever
 * passed them in.
 */
package com.gl;

public final class RoomButtonInfo {
    public int mRoomButtonId;
    public int mRoomButtonOrder;
    /**
     * Selects which of the readings described on the subtype getter applies, so subtype must
     * always be read together with this value.
     */
    public RoomButtonTypeDefine mRoomButtonType;
    /**
     * Java bytes are signed, so a subtype above 127 reads back negative here. Mask with 0xFF to
     * get the unsigned value, for example a stored -1 gives 255.
     */
    public byte mRoomButtonSubtype;
    public String mRoomButtonName;
    public boolean mRoomButtonHasCustomPicture;
    /**
     * The constructor stores the path whatever the custom-picture flag says, so nothing here keeps
     * the two consistent.
     */
    public String mRoomButtonPicturePath;
    public boolean mRoomButtonHasQuickKey;
    public byte mRoomButtonHasStudy;
    public byte mRoomButtonSlaveId;
    /**
     * The array reference passed in is stored as is. Later writes to that array by the caller show
     * up through the getter.
     */
    public byte[] mRoomButtonDevMd5;
    public byte mRoomButtonRcPages;
    public RcIrCarrier mRoomButtonRcCarrier;
    /**
     * Kept as a separate flag next to the code info it describes. The constructor does not tie the
     * two together.
     */
    public boolean mRoomButtonRcCodeInfoNeedSave;
    public RcCodeInfo mRoomButtonRcCodeInfo;

    /**
     * Parameters map one to one onto the fields, in declaration order. Subtype, hasStudy, slaveId
     * and rcPages are all bytes, so swapping any two of them still compiles and silently stores
     * the wrong values.
     */
    public RoomButtonInfo (int roomButtonId, int roomButtonOrder, RoomButtonTypeDefine roomButtonType, byte roomButtonSubtype, String roomButtonName, boolean roomButtonHasCustomPicture, String roomButtonPicturePath, boolean roomButtonHasQuickKey, byte roomButtonHasStudy, byte roomButtonSlaveId, byte[] roomButtonDevMd5, byte roomButtonRcPages, RcIrCarrier roomButtonRcCarrier, boolean roomButtonRcCodeInfoNeedSave, RcCodeInfo roomButtonRcCodeInfo) {
        mRoomButtonId = roomButtonId;
        mRoomButtonOrder = roomButtonOrder;
        mRoomButtonType = roomButtonType;
        mRoomButtonSubtype = roomButtonSubtype;
        mRoomButtonName = roomButtonName;
        mRoomButtonHasCustomPicture = roomButtonHasCustomPicture;
        mRoomButtonPicturePath = roomButtonPicturePath;
        mRoomButtonHasQuickKey = roomButtonHasQuickKey;
        mRoomButtonHasStudy = roomButtonHasStudy;
        mRoomButtonSlaveId = roomButtonSlaveId;
        mRoomButtonDevMd5 = roomButtonDevMd5;
        mRoomButtonRcPages = roomButtonRcPages;
        mRoomButtonRcCarrier = roomButtonRcCarrier;
        mRoomButtonRcCodeInfoNeedSave = roomButtonRcCodeInfoNeedSave;
        mRoomButtonRcCodeInfo = roomButtonRcCodeInfo;
    }

    /**
     * 获取按键id.
     * @return 按键id
     */
    public int getRoomButtonId () {
        return mRoomButtonId;
    }

    /**
     * 获取按键在列表中的排序.
     * @return 按键在列表中的排序
     */
    public int getRoomButtonOrder () {
        return mRoomButtonOrder;
    }

    /**
     * 获取按键类型.
     * @return 按键类型
     */
    public RoomButtonTypeDefine getRoomButtonType () {
        return mRoomButtonType;
    }

    /**
     * 获取按键子类型.
     *
     * 当为设备按键时, 属性值代表的是一键遥控页数或开关按键的路数;
     * 当为红外码按键时, 属性值代表的是该红外码的按键值;
     * 当为强制码按键时, 属性值代表的是该强制码按键的控制类型(如开、关、停等);
     * 其他情况下该属性值无任何实际意义.
     * @return 按键子类型
     */
    public byte getRoomButtonSubtype () {
        return mRoomButtonSubtype;
    }

    /**
     * 获取按键名称.
     * @return 按键名称
     */
    public String getRoomButtonName () {
        return mRoomButtonName;
    }

    /**
     * 判断该按键是否拥有其自定义的按键图片.
     * @return 按键是否拥有自定义图片
     */
    public boolean getRoomButtonHasCustomPicture () {
        return mRoomButtonHasCustomPicture;
    }

    /**
     * 获取按键自定义图片的路径.
     * @return 按键自定义图片的路径
     */
    public String getRoomButtonPicturePath () {
        return mRoomButtonPicturePath;
    }

    /**
     * 判断该按键是否是快捷按键.
     * @return 按键是否是快捷按键
     */
    public boolean getRoomButtonHasQuickKey () {
        return mRoomButtonHasQuickKey;
    }

    /**
     * 获取按键带动的动作是否需要学习红外码或强制码.
     * @return 按键带动的动作是否需要学习红外码或强制码
     */
    public byte getRoomButtonHasStudy () {
        return mRoomButtonHasStudy;
    }

    /**
     * 获取按键关联的设备id.
     * @return 按键关联的设备id
     */
    public byte getRoomButtonSlaveId () {
        return mRoomButtonSlaveId;
    }

    /**
     * 获取按键关联设备的MD5.
     * @return 按键关联设备的MD5
     */
    public byte[] getRoomButtonDevMd5 () {
        // Returns the stored array itself, so writing into the result changes this button's data.
        return mRoomButtonDevMd5;
    }

    /**
     * 获取一键遥控按键的页数.
     * @return 一键遥控按键的页数
     */
    public byte getRoomButtonRcPages () {
        return mRoomButtonRcPages;
    }

    /**
     * 获取红外码按键的载波.
     * @return 红外码按键的载波
     */
    public RcIrCarrier getRoomButtonRcCarrier () {
        return mRoomButtonRcCarrier;
    }

    /**
     * 获取按键是否需要调用者存储.
     * @return 按键数据是否需要调用者存储
     */
    public boolean getRoomButtonRcCodeInfoNeedSave () {
        return mRoomButtonRcCodeInfoNeedSave;
    }

    /**
     * 获取红外码按键数据.
     * @return 红外码按键数据
     */
    public RcCodeInfo getRoomButtonRcCodeInfo () {
        return mRoomButtonRcCodeInfo;
    }

}
