package com.rendatia.pathfinder.utilities;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin spelling (lower case, no tones, no spaces), as the
 * lists use it to sort names and to file them under a letter. Other characters stay as they are.
 */
public class CharacterParser {

	private static CharacterParser instance;

	private Transliterator transliterator;

	public static synchronized CharacterParser getInstance() {
		if (instance == null)
			instance = new CharacterParser();
		return instance;
	}

	private CharacterParser() {
		try {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		} catch (RuntimeException e) {
			transliterator = null;
		}
	}

	public String getSelling(String chs) {
		if (chs == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (c >= 0x4E00 && c <= 0x9FA5 && transliterator != null)
				sb.append(transliterator.transliterate(String.valueOf(c)).trim().toLowerCase());
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
