package com.calvovan.education.view.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between timestamps (milliseconds) and the date strings the date picker works with:
 * "yyyy-MM-dd" without time, "yyyy-MM-dd HH:mm" with time.
 */
public class DateFormatUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Parses a date string in the local time zone. Text after the pattern is ignored, so
     * "2000-01-02 03:04:05" parses with time as 03:04 and without time as the day's start.
     *
     * @return the timestamp in milliseconds, or -1 when the string does not match the pattern
     */
    public static long str2Long(String date, boolean withTime) {
        if (date == null) {
            return -1;
        }
        try {
            return getFormat(withTime).parse(date).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static String long2Str(long ts, boolean withTime) {
        return getFormat(withTime).format(new Date(ts));
    }

    private static SimpleDateFormat getFormat(boolean withTime) {
        return new SimpleDateFormat(withTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA);
    }
}
