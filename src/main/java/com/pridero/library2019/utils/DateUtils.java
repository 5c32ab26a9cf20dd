package com.pridero.library2019.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times.
 */
public class DateUtils {

    /** The week of the year now (weekly caches compare it). */
    public static int changeweek() {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    /** Parses text with the pattern; 0 when it does not match. */
    public static long getStringToDate(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /** Formats a time given in milliseconds as text. */
    public static String getDateTimeByMillisecond(String millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
    }

    /** Today as "M月d日", e.g. "3月8日". */
    public static String getTodayDateTimes() {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date());
    }
}
