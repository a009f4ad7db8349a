package com.sylarex.thinkernewview.sortlist;

/**
 * One brand row of the A-Z list: the shown name, its index letter ("A".."Z" or "#") and the
 * brand's comma-separated model list.
 */
public class SortModel {

	private String name;
	private String sortLetters;
	private String modeList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getModeList() {
		return modeList;
	}

	public void setModeList(String modeList) {
		this.modeList = modeList;
	}
}
