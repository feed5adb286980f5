// Stand-in for the ZHUMU meeting SDK meeting listener, written from the app's calls; not the library's code.
package com.suirui.zhumu;

import us.zoom.sdk.MeetingStatus;

/**
 * Hears the steps of joining a meeting.
 */
public interface ZHUMUMeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
