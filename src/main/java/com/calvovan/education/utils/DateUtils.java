package com.calvovan.education.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date-time strings of the server and the app, compared as timestamps in milliseconds.
 */
public class DateUtils {

    /**
     * The formats dates come in, longest first; text after a match (e.g. fractions of a second)
     * is ignored.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd",
    };

    /**
     * The time of dateTime ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", or a
     * bare date) in milliseconds since 1970, local time; 0 when it cannot be read.
     */
    public static long dateToUnixTimestamp(String dateTime) {
        Date date = parse(dateTime);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Compares a timestamp (milliseconds) with the date-time string now: 1 when timestamp is after
     * now, -1 when it is before, 0 when they are the same moment.
     */
    public static int compareDateWithNow(long timestamp, String now) {
        long nowTimestamp = dateToUnixTimestamp(now);
        if (timestamp > nowTimestamp) {
            return 1;
        } else if (timestamp < nowTimestamp) {
            return -1;
        }
        return 0;
    }

    /**
     * Reads dateTime in the first of PATTERNS that fits, or null.
     */
    static Date parse(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String value = dateTime.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
