/*
 * Stores the latest user-account replies, covering verification code, login, registration,
 * password check, user level and authority status, along with an order type and a device count.
 * All references start null.
 */
package com.sylarex.thinkernewview.data;

import com.gl.GetVerifycodeState;
import com.gl.OperationAuthorityStatus;
import com.gl.RegisterState;
import com.gl.UserLevelInfo;
import com.gl.UserLoginAckInfo;
import com.gl.UserOperateCommonState;
import com.gl.UserVerifyPasswdvcAckInfo;

public class GLUserData {
	public byte orderType;
	public int devNums;
	public GetVerifycodeState getVerifycodeState;
	public UserLoginAckInfo userLoginAckInfo;
	public UserOperateCommonState userOperateCommonState;
	public UserLevelInfo userLevelInfo;
	public OperationAuthorityStatus mOperationAuthorityStatus;
	public RegisterState registerState;
	public UserVerifyPasswdvcAckInfo userVerifyPasswdvcAckInfo;
}
