/*
 * Plain holder of five strings, each with a getter and setter. Nothing is checked, derived or
 * defaulted, so every field stays null until its setter runs and any string, including an empty
 * one, is accepted.
 */
package com.sylarex.thinkernewview.data;

public class IntelligentMatchBeen {
	private String  c3rv;

	private String fid;

	private String match;

	private String formatName;

	private String formatString;

	public String getC3rv() {
		return c3rv;
	}

	public void setC3rv(String c3rv) {
		this.c3rv = c3rv;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getFormatName() {
		return formatName;
	}

	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}
}
