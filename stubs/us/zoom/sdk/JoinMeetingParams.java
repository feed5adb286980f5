// Stand-in for the Zoom SDK join parameters (used by the ZHUMU meeting SDK), written from the app's calls; not the library's code.
package us.zoom.sdk;

/**
 * Who joins which meeting.
 */
public class JoinMeetingParams {
    /** Name the other participants see. */
    public String displayName;
    public String meetingNo;
}
