// Stand-in for the Aliyun player interface (state values and listeners), written from the app's calls; not the library's code.
package com.aliyun.player;

import com.aliyun.player.bean.InfoBean;

/**
 * The player's state values, reported through OnStateChangedListener, and its listeners.
 */
public interface IPlayer {
    int idle = 0;
    int initialized = 1;
    int prepared = 2;
    int started = 3;
    int paused = 4;
    int stopped = 5;
    int completion = 6;
    int error = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    /** Playback has begun for the current source. */
    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }
}
