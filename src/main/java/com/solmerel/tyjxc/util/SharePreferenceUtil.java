/*
 * Reads and writes booleans and strings in one private SharedPreferences file that every caller
 * shares.
 */
package com.solmerel.tyjxc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
	private static final String NAME = "tyjxc";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		// Missing keys read as false or "", so a stored false or "" cannot be told apart from no
		// entry.
		return get(context).getBoolean(key, false);
	}

	public static String getString(Context context, String key) {
		return get(context).getString(key, "");
	}

	/**
	 * commit() writes to storage before returning; its success flag is not passed back to the
	 * caller.
	 */
	public static void put(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void put(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}
}
