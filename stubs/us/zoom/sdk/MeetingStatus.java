// Stand-in for the Zoom SDK meeting status (used by the ZHUMU meeting SDK), written from the app's calls; not the library's code.
package us.zoom.sdk;

/**
 * Where the user is in joining a meeting.
 */
public enum MeetingStatus {
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_INMEETING
}
