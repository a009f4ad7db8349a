/*
 * Pairs a one-byte id with a boolean isDisted flag; no behavior.
 */
package com.sylarex.thinernewview.router.data;

public class DistID {
	public byte id;
	public boolean isDisted;
}
