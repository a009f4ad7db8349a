/*
 * Phone operating-system kinds, with a reserve constant at ordinal zero ahead of iOS.
 */
package com.gl;

public enum PhoneSystemType {
	PHONE_SYSTEM_TYPE_RESERVE,
	PHONE_SYSTEM_TYPE_IOS,
	PHONE_SYSTEM_TYPE_ANDROID,
	PHONE_SYSTEM_TYPE_OTHERS,
}
