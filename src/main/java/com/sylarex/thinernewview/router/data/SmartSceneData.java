/*
 * Serializable holder of a name string and an isChoose flag; no behavior.
 */
package com.sylarex.thinernewview.router.data;

import java.io.Serializable;

public class SmartSceneData implements Serializable {
	public String name;
	public boolean isChoose;
}
