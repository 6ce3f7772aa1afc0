/*
 * Formats a Date as text with a new SimpleDateFormat on each call, using the default time zone.
 */
package com.solmerel.tyjxc.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** 日期, such as 2026-12-16 */
	public static String getDateString1(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** 单号 made from the time, such as 20261216093005 */
	public static String getDateString2(Date date) {
		// Seconds are the finest unit, so two values made within the same second are equal.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}
}
