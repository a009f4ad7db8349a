/*
 * Fixed set of movement, zoom and stop commands for directional control.
 */
package com.sylarex.thinkernewview.data;

public enum Cloud {
	up, down, left, right, leftUp, rightUp, leftDown, RightDown, zoomin, zoomout, stop;

}
