// Stand-in for the Aliyun player, handing on to android.media.MediaPlayer; written from the app's calls, not the library's code.
package com.aliyun.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.io.IOException;

/**
 * Plays one URL through a MediaPlayer and reports like the Aliyun player: state values of IPlayer
 * through OnStateChangedListener, onPrepared, onRenderingStart when playback of a prepared source
 * first begins, onCompletion, and the playing position (InfoCode.CurrentPosition, in ms) about every
 * 500 ms while playing. All listeners are called on the main thread.
 *
 * <p>Calls that do not fit the current state are ignored (as the real player does), except start()
 * while preparing, which starts playback once prepared.
 */
public class AliPlayer implements IPlayer {
    private static final String TAG = "AliPlayer";
    private static final long POSITION_INTERVAL_MS = 500;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = idle;
    private boolean mPreparing;
    private boolean mStartWhenPrepared;
    private boolean mRenderingStarted;

    private OnPreparedListener mOnPreparedListener;
    private OnRenderingStartListener mOnRenderingStartListener;
    private OnCompletionListener mOnCompletionListener;
    private OnStateChangedListener mOnStateChangedListener;
    private OnInfoListener mOnInfoListener;

    private final Runnable mReportPosition = new Runnable() {
        @Override
        public void run() {
            if (mState != started) {
                return;
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mPlayer.getCurrentPosition()));
            }
            mHandler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    AliPlayer() {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPreparing = false;
                setState(prepared);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
                if (mStartWhenPrepared) {
                    start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mReportPosition);
                setState(completion);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "playback error " + what + "/" + extra);
                mPreparing = false;
                mStartWhenPrepared = false;
                mHandler.removeCallbacks(mReportPosition);
                setState(error);
                return true;
            }
        });
    }

    /** Surface to draw video on; null detaches it (audio goes on). */
    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    /**
     * Called when the surface changed size. The MediaPlayer scales its video to the surface by
     * itself, so there is nothing to do.
     */
    public void redraw() {
    }

    /** Sets the address to play; a player that had a source is reset first. */
    public void setDataSource(UrlSource source) {
        if (mState != idle) {
            reset();
        }
        try {
            mPlayer.setDataSource(source.getUri());
            setState(initialized);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "cannot open " + source.getUri(), e);
            setState(error);
        }
    }

    /** Loads the source in the background; onPrepared follows. */
    public void prepare() {
        if (mPreparing || (mState != initialized && mState != stopped)) {
            return;
        }
        mPreparing = true;
        mRenderingStarted = false;
        mPlayer.prepareAsync();
    }

    public void start() {
        if (mPreparing) {
            mStartWhenPrepared = true;
            return;
        }
        if (mState != prepared && mState != paused && mState != completion) {
            return;
        }
        mStartWhenPrepared = false;
        mPlayer.start();
        setState(started);
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            if (mOnRenderingStartListener != null) {
                mOnRenderingStartListener.onRenderingStart();
            }
        }
        mHandler.removeCallbacks(mReportPosition);
        mHandler.post(mReportPosition);
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mState != started) {
            return;
        }
        mPlayer.pause();
        mHandler.removeCallbacks(mReportPosition);
        setState(paused);
    }

    public void stop() {
        mStartWhenPrepared = false;
        mHandler.removeCallbacks(mReportPosition);
        if (mPreparing) {
            // A MediaPlayer cannot be stopped while preparing; dropping the source ends it.
            reset();
        } else if (mState == prepared || mState == started || mState == paused || mState == completion) {
            mPlayer.stop();
            setState(stopped);
        }
    }

    /** Drops the source; the player is idle again. */
    public void reset() {
        mPreparing = false;
        mStartWhenPrepared = false;
        mHandler.removeCallbacks(mReportPosition);
        mPlayer.reset();
        setState(idle);
    }

    /** Frees the player; it is not used afterwards. */
    public void release() {
        mHandler.removeCallbacks(mReportPosition);
        mPlayer.release();
    }

    /** Length of the prepared source in ms, 0 when there is none. */
    public long getDuration() {
        if (mState == prepared || mState == started || mState == paused || mState == stopped
                || mState == completion) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    public void seekTo(long position) {
        if (mState == prepared || mState == started || mState == paused || mState == completion) {
            mPlayer.seekTo((int) position);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        mOnRenderingStartListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private void setState(int state) {
        if (state != mState) {
            mState = state;
            if (mOnStateChangedListener != null) {
                mOnStateChangedListener.onStateChanged(state);
            }
        }
    }
}
