/*
 * Plain holder pairing a brand name with its list of mode names.
 */
package com.sylarex.thinkernewview.util;

public class IRLibBrandData {
	public String brandName; // 品牌名称
	public String modeList; // 模式名称列表
}
