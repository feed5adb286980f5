package com.calvovan.education.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Version, date and size helpers for the screens.
 */
public class ViewHelper {

    private static final String FULL_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Rewrites a server date-time (e.g. "2020-09-01 19:00:00" or "2020/09/01 19:00") in pattern.
     * An empty date gives "", and a date that cannot be read is returned unchanged.
     */
    public static String convertStrToFormatDateStr(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date parsed = DateUtils.parse(date);
        if (parsed == null) {
            return date;
        }
        return format(parsed, pattern);
    }

    /**
     * Same as convertStrToFormatDateStr.
     */
    public static String formatStrToStr(String date, String pattern) {
        return convertStrToFormatDateStr(date, pattern);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the format of the server time, so both can be used as "now".
     */
    public static String getCurrentFullTime() {
        return format(new Date(), FULL_TIME_PATTERN);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getDateToday() {
        return format(new Date(), DATE_PATTERN);
    }

    public static String getDateToday(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * Today's day of the week, e.g. "星期一".
     */
    public static String getDayInWeek() {
        Calendar calendar = Calendar.getInstance();
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    /**
     * dateTime moved minutes earlier, as "yyyy-MM-dd HH:mm:ss"; a dateTime that cannot be read is
     * returned unchanged.
     */
    public static String getBeforeMinutesTime(String dateTime, int minutes) {
        Date parsed = DateUtils.parse(dateTime);
        if (parsed == null) {
            return dateTime;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        calendar.add(Calendar.MINUTE, -minutes);
        return format(calendar.getTime(), FULL_TIME_PATTERN);
    }

    /**
     * The date one year ago, as "yyyy-MM-dd".
     */
    public static String getLastYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        return format(calendar.getTime(), DATE_PATTERN);
    }

    /**
     * Tomorrow's date, as "yyyy-MM-dd".
     */
    public static String getDateTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime(), DATE_PATTERN);
    }

    public static float dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return dpValue * density + 0.5f;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
