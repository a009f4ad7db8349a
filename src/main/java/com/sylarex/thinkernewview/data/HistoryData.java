package com.sylarex.thinkernewview.data;

/**
 * One pushed message of the message history, as the server lists it. time is
 * "yyyy-MM-dd HH:mm:ss" and url is "" when the message has no picture.
 */
public class HistoryData {
	private String id;
	private String isread;
	private String mag;
	private String prioroty;
	private String time;
	private String type;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getMag() {
		return mag;
	}

	public void setMag(String mag) {
		this.mag = mag;
	}

	public void setPrioroty(String prioroty) {
		this.prioroty = prioroty;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
