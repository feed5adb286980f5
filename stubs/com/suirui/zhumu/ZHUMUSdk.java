// Stand-in for the ZHUMU meeting SDK entry point, written from the app's calls; not the library's code.
package com.suirui.zhumu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zipow.videobox.ptapp.PTApp;

/**
 * Entry point of the meeting SDK: initialisation, the web domain, the meeting service and its
 * settings.
 */
public class ZHUMUSdk {
    private static final ZHUMUSdk INSTANCE = new ZHUMUSdk();

    private final ZHUMUMeetingService mMeetingService = new ZHUMUMeetingService();
    private final ZHUMUMeetingSettingsHelper mMeetingSettingsHelper = new ZHUMUMeetingSettingsHelper();
    private boolean mInitialized;

    public static ZHUMUSdk getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Initialises the SDK at once and answers errorCode 0 through the listener, posted on the main
     * thread.
     */
    public void initSDK(Context context, String appKey, String appSecret, String webDomain,
                        final ZHUMUSdkInitializeListener listener) {
        mInitialized = true;
        PTApp.getInstance().setZoomDomain(webDomain);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onZHUMUSdkInitializeResult(0, 0);
            }
        });
    }

    public void setDomain(String domain) {
        PTApp.getInstance().setZoomDomain(domain);
    }

    public ZHUMUMeetingService getMeetingService() {
        return mMeetingService;
    }

    public ZHUMUMeetingSettingsHelper getMeetingSettingsHelper() {
        return mMeetingSettingsHelper;
    }
}
