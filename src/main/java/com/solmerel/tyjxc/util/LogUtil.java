/*
 * Writes debug-only log lines that name the class and method that called the logger.
 */
package com.solmerel.tyjxc.util;

import android.util.Log;

import com.solmerel.tyjxc.BuildConfig;

/**
 * Debug log lines tagged with the calling class and method.
 */
public class LogUtil {
	private static final String TAG = "tyjxc";

	public static void l() {
		l("");
	}

	public static void l(int i) {
		l(String.valueOf(i));
	}

	public static void l(String msg) {
		// Release builds skip the stack walk entirely and log nothing.
		if (BuildConfig.DEBUG) {
			// Frames are walked from the innermost outward, and every LogUtil frame is skipped,
			// including l() and l(int) passing through. A call l(5) from method bar of class
			// com.x.Foo therefore logs "com.x.Foo.bar 5" under the tag tyjxc.
			for (StackTraceElement caller : new Throwable().getStackTrace()) {
				if (!caller.getClassName().equals(LogUtil.class.getName())) {
					Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + " " + msg);
					return;
				}
			}
		}
	}
}
