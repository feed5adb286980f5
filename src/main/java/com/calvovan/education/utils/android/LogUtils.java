package com.calvovan.education.utils.android;

import android.util.Log;

public class LogUtils {

    /**
     * Logs contents, separated by spaces, as an error under tag.
     */
    public static void eTag(String tag, Object... contents) {
        StringBuilder message = new StringBuilder();
        for (Object content : contents) {
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(content);
        }
        Log.e(tag, message.toString());
    }
}
