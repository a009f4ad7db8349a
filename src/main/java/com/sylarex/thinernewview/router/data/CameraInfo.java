/*
 * Plain field holder: uid and name strings plus four integer identifiers.
 */
package com.sylarex.thinernewview.router.data;

public class CameraInfo {
	public String uid;
	public String name;
	public int id;
	public int extra;
	public int devId;
	public int rcId;
}
