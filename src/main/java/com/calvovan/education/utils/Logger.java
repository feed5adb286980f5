/*
 * Writes error, debug and info messages to Logcat under the tag "education".
 */
package com.calvovan.education.utils;

import android.util.Log;

/**
 * Logcat output under one app tag.
 */
public class Logger {

    private static final String TAG = "education";

    public static void e(String msg) {
        // String.valueOf logs a null msg as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
