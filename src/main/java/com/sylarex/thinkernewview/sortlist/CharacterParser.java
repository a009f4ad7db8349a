package com.sylarex.thinkernewview.sortlist;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into lower-case pinyin without tones or spaces ("中文" gives "zhongwen").
 * ASCII characters are kept as they are, and a character without a reading stays unchanged.
 */
public class CharacterParser {

	private static CharacterParser characterParser;

	private final Transliterator transliterator;

	private CharacterParser() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * Pinyin spelling of the text, one syllable per Chinese character.
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (c < 128) {
				buffer.append(c);
			} else {
				String spelling = transliterator.transliterate(String.valueOf(c)).trim();
				buffer.append(spelling.length() > 0 ? spelling : String.valueOf(c));
			}
		}
		return buffer.toString();
	}
}
