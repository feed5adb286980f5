/*
 * Reads the screen height from the application object's resources, so callers pass no Context.
 */
package com.calvovan.education.utils.android;

import com.calvovan.education.base.BaseApplication;

public class ScreenUtils {

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
