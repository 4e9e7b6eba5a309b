/*
 * Reads the stored user and pwd entries from the private preferences file named pwd; a missing
 * entry comes back as an empty string.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class LoginPreference {

	public static HashMap<String, String> get(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreferences preferences = mContext.getSharedPreferences("pwd",
				Context.MODE_PRIVATE);
		map.put("user", preferences.getString("user", ""));
		map.put("pwd", preferences.getString("pwd", ""));

		return map;
	}

}
