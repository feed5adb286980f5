package com.calvovan.education.utils;

import java.util.Locale;

/**
 * Play times for the players.
 */
public class TimeFormater {

    /**
     * ms as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatMs(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * ms in whole seconds.
     */
    public static int getSeconds(long ms) {
        return (int) (ms / 1000);
    }
}
