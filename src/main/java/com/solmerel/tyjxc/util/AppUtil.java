/*
 * Reads the app's version name from the package manager and fills resource strings with one value.
 */
package com.solmerel.tyjxc.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

	public static String getVersion(Context context) {
		try {
			// Looks up this app's own package. If the package manager cannot find it, the method
			// returns "" instead of throwing.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The resource string takes one %s, filled with s. */
	public static String getString(Context context, int rid, String s) {
		// A resource string with a second %s makes String.format throw
		// MissingFormatArgumentException, since only s is passed.
		return String.format(context.getString(rid), s);
	}
}
