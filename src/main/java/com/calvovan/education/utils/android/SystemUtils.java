package com.calvovan.education.utils.android;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts.
 */
public class SystemUtils {

    /**
     * The device id sent to the server as "clientid" (Settings.Secure.ANDROID_ID).
     */
    public static String getSysTelephoneSerialNum(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Screen width in pixels.
     */
    public static Integer getSysScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static Integer getSysScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
