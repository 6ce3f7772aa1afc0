/*
 * Null-or-empty string check shared by the Pomelo client and the app.
 */
package com.melderex.pomelo.utils;

/**
 * Small string helpers used by the Pomelo client.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Returns true when {@code s} is null or has length 0. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
