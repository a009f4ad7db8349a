package com.sylarex.mythinker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 helpers: device and session MD5s are 16 raw bytes, shown and compared as 32 lower-case hex
 * digits.
 */
public class MD5Generator {

	private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
			'c', 'd', 'e', 'f'};

	/**
	 * Two hex digits per byte, e.g. {0x0a, (byte) 0xff} gives "0aff".
	 */
	public static String bytes2String(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			sb.append(HEX[(bytes[i] >> 4) & 0x0f]);
			sb.append(HEX[bytes[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * MD5 digest of the data, as hex.
	 */
	public static String getBytesMD5(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return bytes2String(digest.digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
