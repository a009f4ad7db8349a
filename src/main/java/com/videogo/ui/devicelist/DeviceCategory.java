/*
 * Lists the top-level device categories, each tied to the string resource used as its label.
 */
package com.videogo.ui.devicelist;

import com.huaqingxin.thksmart.R;

/**
 * 一级分类
 * 
 */
public enum DeviceCategory {
	IP_CAMERA(R.string.add_device);

	private int textResId;

	private DeviceCategory(int textResId) {
		this.textResId = textResId;
	}

	public int getTextResId() {
		return this.textResId;
	}
}
