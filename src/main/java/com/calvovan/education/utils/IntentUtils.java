package com.calvovan.education.utils;

import android.content.Context;
import android.content.Intent;

import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.home.HomeActivity;
import com.calvovan.education.home.JoinClassActivity;
import com.calvovan.education.home.SchoolListActivity;
import com.calvovan.education.home.SchoolModel;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.webview.WebViewActivity;

/**
 * Starts the screens that several places open.
 */
public class IntentUtils {

    /**
     * Opens the home screen of the school saved as "SchoolInfo", which HomeActivity needs; without
     * a saved school the school list opens so one can be chosen.
     */
    public static void startHomeActivity(Context context) {
        SchoolModel school = PreferceManager.getInsance().getObjectByKey("SchoolInfo", SchoolModel.class);
        Intent intent;
        if (school != null) {
            intent = new Intent(context, HomeActivity.class);
            intent.putExtra("SchoolInfo", school);
        } else {
            intent = new Intent(context, SchoolListActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the join-class screen (invite code or QR scan).
     */
    public static void startErCodeActivity(Context context) {
        context.startActivity(new Intent(context, JoinClassActivity.class));
    }

    /**
     * Opens the technical support page.
     */
    public static void startTechnologySupptortActivity(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extral_title_webview_normal", "技术支持");
        intent.putExtra("extral_url_webview_normal", GlobalMethord.jishu_zhichi);
        context.startActivity(intent);
    }
}
