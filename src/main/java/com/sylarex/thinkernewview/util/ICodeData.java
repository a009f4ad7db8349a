/*
 * Exposes code data both as a byte array and as a char array.
 */
package com.sylarex.thinkernewview.util;

public interface ICodeData {
	byte[] getBytes();
	char[] getU8s();
}
