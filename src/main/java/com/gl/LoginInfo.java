/*
 * Bundles everything a login request carries: username, password and image code, two push tokens,
 * phone system and company enums, a launch flag, and app and device details such as version,
 * brand, model, system version and area. An instance is passed to GlUserHandle.userLogin, whose
 * CppProxy hands it straight to the native login call.
 */
package com.gl;

public final class LoginInfo {
    public String mUsername;  //Username(phone number or email address)
    
    /**
     * Password
     */
    public String mPassword;
    
    /**
     * Imgcode
     */
    public String mImgcode;
    
    /**
     * Device token
     */
    public String mDeviceToken;
    
    /**
     * Phone system type
     */
    public PhoneSystemType mSystemType;
    
    /**
     * Company type
     */
    public CompanyType mCompany;
    
    /**
     * Is launch
     */
    public boolean mIsLaunch;
    
    /**
     * App version
     */
    public String mAppVersion;
    
    /**
     * Brand
     */
    public String mBrand;
    
    /**
     * Model
     */
    public String mModel;
    
    /**
     * System version
     */
    public String mSysVer;
    
    /**
     * Area
     */
    public String mArea;
    
    /**
     * FCM token
     */
    public String mFCMToken;
    
    /**
     * Thirteen arguments, ten of them Strings, bind by position only, so swapping two String
     * arguments still compiles and puts values in the wrong fields; no argument is checked for
     * null.
     */
    public LoginInfo(
            String username,
            String password,
            String imgcode,
            String deviceToken,
            PhoneSystemType systemType,
            CompanyType company,
            boolean isLaunch,
            String appVersion,
            String brand,
            String model,
            String sysVer,
            String area,
            String FCMToken) {
        this.mUsername = username;
        this.mPassword = password;
        this.mImgcode = imgcode;
        this.mDeviceToken = deviceToken;
        this.mSystemType = systemType;
        this.mCompany = company;
        this.mIsLaunch = isLaunch;
        this.mAppVersion = appVersion;
        this.mBrand = brand;
        this.mModel = model;
        this.mSysVer = sysVer;
        this.mArea = area;
        // The parameter is spelled FCMToken while its field is mFCMToken, so the two names differ
        // only by the m prefix.
        this.mFCMToken = FCMToken;
    }
    
    public String getUsername() {
        return mUsername;
    }
    
    public String getPassword() {
        return mPassword;
    }
    
    public String getImgcode() {
        return mImgcode;
    }
    
    public String getDeviceToken() {
        return mDeviceToken;
    }
    
    public PhoneSystemType getSystemType() {
        return mSystemType;
    }
    
    public CompanyType getCompany() {
        return mCompany;
    }
    
    /**
     * getIsLaunch keeps the field's Is prefix instead of the usual isLaunch() form for a boolean
     * getter.
     */
    public boolean getIsLaunch() {
        return mIsLaunch;
    }
    
    public String getAppVersion() {
        return mAppVersion;
    }
    
    public String getBrand() {
        return mBrand;
    }
    
    public String getModel() {
        return mModel;
    }
    
    public String getSysVer() {
        return mSysVer;
    }
    
    public String getArea() {
        return mArea;
    }
    
    public String getFCMToken() {
        return mFCMToken;
    }
}
