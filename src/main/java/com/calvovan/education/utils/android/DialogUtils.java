/*
 * Creates an unshown spinner dialog with a message, where one cancelable flag covers both the back
 * key and touches outside the dialog.
 */
package com.calvovan.education.utils.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * A spinner dialog showing msg; the caller shows and dismisses it.
     */
    @SuppressWarnings("deprecation")
    public static Dialog createProgressDiaolg(Context context, String msg, boolean cancelable) {
        // ProgressDialog is deprecated on the platform, which the annotation above silences.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
