// Stand-in for the ZHUMU meeting SDK meeting service, written from the app's calls; not the library's code.
package com.suirui.zhumu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingStatus;

/**
 * Joins meetings. The meeting itself is not rebuilt: a join reports connecting, then in-meeting, to
 * the added listeners on the main thread.
 */
public class ZHUMUMeetingService {
    private final List<ZHUMUMeetingServiceListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void addListener(ZHUMUMeetingServiceListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ZHUMUMeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    /** Starts joining the meeting; returns 0 when the join has started. */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, ZHUMUJoinMeetingOptions options) {
        postStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        postStatus(MeetingStatus.MEETING_STATUS_INMEETING);
        return 0;
    }

    private void postStatus(final MeetingStatus status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZHUMUMeetingServiceListener listener : new ArrayList<>(mListeners)) {
                    listener.onMeetingStatusChanged(status, 0, 0);
                }
            }
        });
    }
}
