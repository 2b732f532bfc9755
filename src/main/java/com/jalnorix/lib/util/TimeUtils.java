/*
 * Converts between epoch milliseconds, Date objects and text in two shared patterns, date-time and
 * date-only, and does whole-hour and whole-day arithmetic. toDate and toDateTime return null for
 * empty or unparsable text, and isToday builds on toDate. Every caller shares the two static
 * formatters.
 */
package com.jalnorix.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	
	
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
			"yyyy-MM-dd");
	
    	
	public static final long HOUR = 3600 * 1000;

	public static final long DAY = 86400 * 1000;
	
	public static long absDifHours(long time1 , long time2){
		// Truncates each time to whole epoch hours before subtracting, so 3,599,999 ms and
		// 3,600,001 ms give 1 although only two milliseconds apart.
		long hours = time1/HOUR-time2/HOUR;
		return Math.abs(hours);
	}
	
	//时间间隔 以天为单位
	public static long compareTime(long time1, long time2) {
		// Signed and in whole days: positive when time1 falls on a later epoch day, with days
		// counted from UTC midnight.
		long days = time1 / DAY - time2 / DAY;
		return days;
	}

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}
	
	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}
	
	public static String getCurrentTimeInString(SimpleDateFormat dataformat) {
		return getTime(getCurrentTimeInLong(), dataformat);
	}
	
	public static String getTime(long currentTime) {
		return getTime(currentTime, DEFAULT_DATE_FORMAT);
		
	}
	public static String getDate(){
		return DATE_FORMAT_DATE.format(new Date());
	}
	public static String getDateTime(){
		return DEFAULT_DATE_FORMAT.format(new Date());
	}
	public static String getTime(long currentTime,SimpleDateFormat dataformat) {
		return dataformat.format(new Date(currentTime));
	}
	
	
	public static Date toDate(String datetime) {

		Date result = null;

		if (datetime == null || datetime.length() == 0)
			return null;

		try {

			// Only the date-only pattern is tried; a ParseException is swallowed and null is
			// returned.
			result = DATE_FORMAT_DATE.parse(datetime);

		} catch (ParseException ex) {
		}

		return result;

	}
	
	
	public static Date toDateTime(String datetime) {

		Date result = null;

		if (datetime == null || datetime.length() == 0)
			return null;

		try {

			result = DEFAULT_DATE_FORMAT.parse(datetime);

		} catch (ParseException ex) {
		}

		return result;

	}
	

	public static boolean isToday(String datetime) {

		boolean result = false;

		Date param = toDate(datetime);

		Date today = new Date();

		if (param != null) {

			String today_str = DATE_FORMAT_DATE.format(today);

			String param_str = DATE_FORMAT_DATE.format(param);

			result = today_str.equals(param_str);

		}

		return result;

	}
}
