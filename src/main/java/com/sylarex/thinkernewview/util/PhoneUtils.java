/*
 * Empty utility class with no members and no behaviour at all.
 */
package com.sylarex.thinkernewview.util;

public class PhoneUtils {
}
