/*
 * Three choices with ordinals 0 to 2 in declared order.
 */
package com.gl;

public enum UpdateActionType {
	UPDATE_ACTION_DONOT_UPDATE,	/* 用户选择不升级 */
	UPDATE_ACTION_GO_UPDATE,	/* 用户选择立刻去升级 */
	UPDATE_ACTION_CHECK_UPDATE,	/* 请求检查升级 */
}
