package com.rendatia.pathfinder.utilities;

import android.util.Base64;

/**
 * Keeps the stored password from lying in the preferences as plain text: encodePws turns it into
 * Base64 of its UTF-8 bytes, decodePws turns it back.
 */
public class SimpleCrypto {

	public static String encodePws(String pwd) {
		if (pwd == null) {
			return "";
		}
		try {
			return Base64.encodeToString(pwd.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String decodePws(String encoded) {
		if (encoded == null || encoded.length() == 0) {
			return "";
		}
		try {
			return new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
