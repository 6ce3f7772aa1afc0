/*
 * Checks account names, passwords and email addresses against fixed regular expressions, each of
 * which must match the whole text.
 */
package com.solmerel.tyjxc.util;

import java.util.regex.Pattern;

/**
 * Each check returns true when the text does NOT fit its rule, since every caller shows an
 * error on true.
 */
public class PatternUtil {
	/* 帐号: 3 to 20 letters, digits or underscores */
	private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_]{3,20}");
	/* 密码: 6 to 20 visible ASCII characters */
	private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]{6,20}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	public static boolean isName(String name) {
		// matches() needs the whole text to fit, so "ab" or a 21-character name returns true. A
		// null argument throws.
		return !NAME.matcher(name).matches();
	}

	public static boolean isPassword(String password) {
		// For example, "secret1" is seven characters, all in range, so this returns false.
		return !PASSWORD.matcher(password).matches();
	}

	public static boolean isEmail(String email) {
		return !EMAIL.matcher(email).matches();
	}
}
