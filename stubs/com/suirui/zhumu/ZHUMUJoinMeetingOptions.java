// Stand-in for the ZHUMU meeting SDK join options, written from the app's calls; not the library's code.
package com.suirui.zhumu;

/**
 * How the meeting screen is shown to the joining user.
 */
public class ZHUMUJoinMeetingOptions {
    public boolean no_driving_mode;
    public boolean no_invite;
    public boolean no_disconnect_audio;
    public boolean no_audio;
    public boolean no_video;
    /** Meeting id shown in the meeting screen in place of the real one. */
    public String custom_meeting_id;
    /** Bit mask of the invite ways offered. */
    public int invite_options;
}
