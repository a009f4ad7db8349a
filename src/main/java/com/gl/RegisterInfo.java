package com.gl;

/**
 * 该类用于封装服务器注册账号时的必要信息.
 * 在注册账号时需要该信息, 由该类携带.
 */
public final class RegisterInfo {
    /**
     * All fields are public and non-final, so the getters are not the only way in and any holder
     * can change a value after construction.
     */
    public RegisterType mRgType;
    public String mRgPhoneEmail;
    public String mRgPasswd;
    /**
     * Held as an int, so leading zeros of a typed code are lost: a code entered as 0123 is stored
     * as 123.
     */
    public int mRgVerifyCode;
    public LanguageType mRgLanguage;
    public CompanyType mCompany;

    /**
     * 构造函数.
     * @param type 注册方式
     * @param phoneEmail 手机号码或者邮箱地址
     * @param passwd 登录密码
     * @param verifyCode 验证码
     * @param language 语言
     * @param company 公司类型
     */
    public RegisterInfo (RegisterType type, String phoneEmail, String passwd, int verifyCode, LanguageType language, CompanyType company) {
        mRgType = type;
        mRgPhoneEmail = phoneEmail;
        mRgPasswd = passwd;
        mRgVerifyCode = verifyCode;
        mRgLanguage = language;
        mCompany = company;
    }

    /**
     * 获取注册方式.
     * @return 注册方式
     */
    public RegisterType getRgType () {
        return mRgType;
    }

    /**
     * 获取手机号码或者邮箱地址.
     * @return 手机号码或者邮箱地址
     */
    public String getRgPhoneEmail () {
        return mRgPhoneEmail;
    }

    /**
     * 获取登录密码.
     * @return 登录密码
     */
    public String getRgPasswd () {
        return mRgPasswd;
    }

    /**
     * 获取验证码.
     * @return 验证码
     */
    public int getRgVerifyCode () {
        return mRgVerifyCode;
    }

    /**
     * 获取语言.
     * @return 语言
     */
    public LanguageType getRgLanguage () {
        return mRgLanguage;
    }

    /**
     * 获取公司类型.
     * @return 公司类型
     */
    public CompanyType getCompany () {
        return mCompany;
    }

}
