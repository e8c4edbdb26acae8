package com.talvonix.product.widget.listvideo;

import android.media.MediaPlayer;

/**
 * 列表视频共用的唯一MediaPlayer。同一时间只有一行在播放：新行开始前先release旧的播放器，
 * 再用getInstance取一个新的。
 */
public class MediaHelp {

    private static MediaPlayer mPlayer;
    private static boolean isPause = false;

    /**
     * The shared player, created when there is none.
     */
    public static MediaPlayer getInstance() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            isPause = false;
        }
        return mPlayer;
    }

    /**
     * The shared player, or null after release.
     */
    public static MediaPlayer getmPlayer() {
        return mPlayer;
    }

    /**
     * Pauses a playing video; resume continues it.
     */
    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    /**
     * Continues a video stopped by pause. A player that was not paused here is left alone.
     */
    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        isPause = false;
    }
}
