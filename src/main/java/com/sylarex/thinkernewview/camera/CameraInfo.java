/*
 * Plain mutable record of three int fields plus uid and name strings, with no behaviour.
 */
package com.sylarex.thinkernewview.camera;

public class CameraInfo {
	public int id;
	public int rcId;
	public int extra;
	public String uid;
	public String name;
}
