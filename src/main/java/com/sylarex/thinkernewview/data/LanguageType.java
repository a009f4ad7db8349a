/*
 * Holds one language entry: a display name, a language value, a selected flag and a short. Each is
 * read and written through plain accessors with no checks, and the flag starts false and the short
 * starts 0.
 */
package com.sylarex.thinkernewview.data;

public class LanguageType {

	private String languageName;

    private String language;

	private boolean isChoose;
	
	private short crop;

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public boolean isChoose() {
		return isChoose;
	}

	/**
	 * The setter is named setIsChoose while the getter is isChoose, so callers must use these
	 * exact names.
	 */
	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

	public short getCrop() {
		return crop;
	}

	public void setCrop(short crop) {
		this.crop = crop;
	}

}
