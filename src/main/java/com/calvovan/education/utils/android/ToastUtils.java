package com.calvovan.education.utils.android;

import android.widget.Toast;

import com.calvovan.education.base.BaseApplication;

/**
 * Toasts shown with the application context, so callers need no Context.
 */
public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
