package com.talvonix.product.widget.listvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * 列表里的内嵌视频播放器：画面、加载圈和控制条。播放用MediaHelp的共用播放器，
 * 播完、出错或切全屏时通过VideoPlayCallbackImpl通知列表。
 */
public class VideoSuperPlayer extends RelativeLayout {
    private static final String TAG = "VideoSuperPlayer";

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    /** The surface of the picture; the owner hands it to the player again on resume. */
    public Surface mSurface;
    public VideoMediaController mMediaController;

    private TextureView mTextureView;
    private ProgressBar mLoading;
    private MediaPlayer mPlayer;
    /** Set once the player is prepared; position and duration are read only then. */
    private boolean mPrepared = false;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    private final Handler mHandler = new Handler();

    /** Refreshes the control bar twice a second while this view owns the shared player. */
    private final Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || mPlayer != MediaHelp.getmPlayer() || !mPrepared) {
                return;
            }
            try {
                mMediaController.setProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            } catch (IllegalStateException e) {
                Log.i(TAG, "player not ready: " + e.getMessage());
            }
            mHandler.postDelayed(this, 500);
        }
    };

    public VideoSuperPlayer(Context context) {
        super(context);
        initView(context);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                if (mPlayer != null && mPlayer == MediaHelp.getmPlayer()) {
                    mPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        mLoading = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mLoading, lp);
        mLoading.setVisibility(GONE);

        mMediaController = new VideoMediaController(context);
        addView(mMediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMediaController.setMediaControl(new VideoMediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                if (mPlayer == null || mPlayer != MediaHelp.getmPlayer() || !mPrepared) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
                } else {
                    mPlayer.start();
                    mMediaController.setPlayState(VideoMediaController.PlayState.PLAY);
                }
            }

            @Override
            public void onProgressTurn(int progress) {
                if (mPlayer != null && mPlayer == MediaHelp.getmPlayer() && mPrepared) {
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / 1000));
                }
            }

            @Override
            public void onPageTurn() {
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onSwitchPageType();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * Plays url on the given player from seekTime (ms). isFullScreen tells that the player is
     * shown full screen already, so it offers no switch to full screen.
     */
    public void loadAndPlay(MediaPlayer player, String url, final int seekTime, boolean isFullScreen) {
        mPlayer = player;
        mPrepared = false;
        mMediaController.setPageSwitchVisible(!isFullScreen);
        mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
        mMediaController.setProgress(0, 0);
        mLoading.setVisibility(VISIBLE);
        try {
            player.reset();
            player.setDataSource(url);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mLoading.setVisibility(GONE);
                    mPrepared = true;
                    mp.start();
                    if (seekTime > 0) {
                        mp.seekTo(seekTime);
                    }
                    mMediaController.setPlayState(VideoMediaController.PlayState.PLAY);
                    mHandler.removeCallbacks(mUpdateTask);
                    mHandler.post(mUpdateTask);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mHandler.removeCallbacks(mUpdateTask);
                    if (mVideoPlayCallback != null) {
                        mVideoPlayCallback.onPlayFinish();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.i(TAG, "play error: " + what + "," + extra);
                    Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                    if (mVideoPlayCallback != null) {
                        mVideoPlayCallback.onCloseVideo();
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.i(TAG, "cannot play " + url + ": " + e.getMessage());
            mLoading.setVisibility(GONE);
            Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
            // The list sets its callback after this call returns, so it hears of the failure next.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoPlayCallback != null) {
                        mVideoPlayCallback.onCloseVideo();
                    }
                }
            });
        }
    }

    /**
     * Position in ms of this view's video, 0 when it has none.
     */
    public int getCurrentPosition() {
        if (mPlayer != null && mPlayer == MediaHelp.getmPlayer() && mPrepared) {
            try {
                return mPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Stops showing this view's video; the shared player itself is released by the owner
     * (MediaHelp.release).
     */
    public void close() {
        mHandler.removeCallbacks(mUpdateTask);
        mPlayer = null;
        mPrepared = false;
        mLoading.setVisibility(GONE);
        mMediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
        mMediaController.setProgress(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlayer != null && mPrepared) {
            mHandler.post(mUpdateTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mUpdateTask);
        super.onDetachedFromWindow();
    }
}
