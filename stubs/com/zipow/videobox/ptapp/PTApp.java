// Stand-in for the meeting core of the ZHUMU meeting SDK, written from the app's calls; not the library's code.
package com.zipow.videobox.ptapp;

/**
 * Holds the meeting web domain set through ZHUMUSdk.
 */
public class PTApp {
    private static final PTApp INSTANCE = new PTApp();

    private String mZoomDomain;

    public static PTApp getInstance() {
        return INSTANCE;
    }

    public String getZoomDomain() {
        return mZoomDomain;
    }

    /** Called by ZHUMUSdk.initSDK and ZHUMUSdk.setDomain. */
    public void setZoomDomain(String domain) {
        mZoomDomain = domain;
    }
}
