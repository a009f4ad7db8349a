/*
 * Hands out increasing int ids, 1, 2, 3 and onward, synchronized on the class.
 */
package com.sylarex.thinkernewview.util;

public class IDGenerator {

	private static int increment_id = 0;

	public static synchronized int generateId() {
		return ++increment_id;
	}
}
