/*
 * Converts dates to and from the yyyy-MM-dd HH:mm:ss text BaseDao stores; seconds are the finest
 * unit kept, so milliseconds are lost on the way through.
 */
package com.daldato.zebra.sqlite.util;

import com.daldato.zebra.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the database stores them; formatting goes through utils.DateUtil.
 */
public class DateFormatter {

	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(Date date) {
		return DateUtil.formatDate(date, PATTERN);
	}

	public static Date parse(String text) throws ParseException {
		// A new SimpleDateFormat per call, since one instance is not thread-safe; it parses in the
		// default time zone.
		return new SimpleDateFormat(PATTERN).parse(text);
	}
}
