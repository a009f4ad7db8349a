/*
 * Serializable record of one action: ids, a short delay, type, name and raw bytes, plus a View
 * reference and isNew/isDelete flags.
 */
package com.sylarex.thinernewview.router.data;

import android.view.View;

import java.io.Serializable;

public class ActionData implements Serializable {
	private static final long serialVersionUID = 2888307209947246151L;
	public int id;
	public int extra;
	public int slaveId;
	public short delay;
	public int type;
	public String name;
	public int studyType;
	public View view;
	public boolean isNew;
	public boolean isDelete;
	public byte[] data;
}
