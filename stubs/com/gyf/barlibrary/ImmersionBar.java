// Stand-in for the ImmersionBar 2.x builder, written from the app's calls; not the library's code.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Describes an activity's system bars and applies them with init(). Each with() starts from the
 * defaults: bars shown, content not fitted to the bars, bar colour unchanged.
 */
public class ImmersionBar {
    private final Activity mActivity;
    private boolean mFitsSystemWindows;
    private boolean mFullScreen;
    private int mBarColorRes;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** With true, the layout is padded so that it starts below the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        mFitsSystemWindows = fitsSystemWindows;
        return this;
    }

    /** Colour of the status and navigation bars. */
    public ImmersionBar barColor(@ColorRes int barColor) {
        mBarColorRes = barColor;
        return this;
    }

    /** With true, the status and navigation bars are hidden and the content fills the screen. */
    public ImmersionBar fullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        Window window = mActivity.getWindow();
        View decorView = window.getDecorView();
        if (mFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        if (mBarColorRes != 0) {
            int color = ContextCompat.getColor(mActivity, mBarColorRes);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        View contentChild = content == null ? null : content.getChildAt(0);
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(mFitsSystemWindows);
            contentChild.requestApplyInsets();
        }
    }
}
