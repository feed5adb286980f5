// Stand-in for the ZHUMU meeting SDK settings, written from the app's calls; not the library's code.
package com.suirui.zhumu;

/**
 * Meeting settings, from ZHUMUSdk.getMeetingSettingsHelper().
 */
public class ZHUMUMeetingSettingsHelper {
    private boolean mCustomizedMeetingUIEnabled;

    /** With true the app draws the meeting screen itself; with false the SDK's screen is used. */
    public void setCustomizedMeetingUIEnabled(boolean enabled) {
        mCustomizedMeetingUIEnabled = enabled;
    }
}
