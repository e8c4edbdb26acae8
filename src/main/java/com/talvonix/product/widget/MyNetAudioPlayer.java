/*
 * Drives one MediaPlayer for MyAudioPlayerView. The player is created in surfaceCreated and
 * released in surfaceDestroyed or stop, so mediaPlayer is null outside that window. playUrl
 * remembers the URL and, when a player exists, resets it and prepares asynchronously; onPrepared
 * starts playback and updates the view. surfaceCreated replays the remembered URL on each new
 * surface. A Timer posts once a second to a Handler that moves the seek bar to the playback
 * position.
 */
package com.talvonix.product.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MyNetAudioPlayer
		implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback{

	private static final String TAG = "NetVideoPlayer";
	private SurfaceHolder surfaceHolder;
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	/**
	 * Cancelled in stop(); a cancelled Timer takes no new tasks, so progress updates end for this
	 * instance.
	 */
	private Timer mTimer = new Timer();

	private String mUrl;

	private MyAudioPlayerView myVideoPlayerView;

	public MyNetAudioPlayer(MyAudioPlayerView view) {
		this.myVideoPlayerView = view;
		this.skbProgress = view.getProgressBar();
		// The view must have found its surface view and seek bar before creating this player.
		surfaceHolder = view.getSurfaceView().getHolder();
		surfaceHolder.addCallback(this);
		// The task runs every second on the Timer thread until stop(). It posts to handleProgress so
		// that the SeekBar is updated on the main thread.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Field initialisers run before the constructor body, so this task exists when the constructor
	 * schedules it.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Copied to a local because the main thread can set the field to null between the
			// check and the calls below.
			MediaPlayer mp = mediaPlayer;
			if (mp == null)
				return;
			try {
				if (mp.isPlaying() && skbProgress.isPressed() == false) {
					handleProgress.sendEmptyMessage(0);
				}
			} catch (IllegalStateException e) {
				// The player was released on the main thread after the null check.
			}
		}
	};

	/**
	 * Bound to the looper of the thread that constructs this player, which is where the view is
	 * built. Example: max 100, position 30000 ms and duration 120000 ms give progress 25.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (mediaPlayer != null) {
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
				}
			}
		};
	};

	public void play() {
		mediaPlayer.start();
	}

	public void playUrl(String videoUrl) {
		try {
			this.mUrl = videoUrl;
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoUrl);
				// Playback starts in onPrepared once preparing ends.
				mediaPlayer.prepareAsync();// 准备异步
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			myVideoPlayerView.hideLoading();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			myVideoPlayerView.hideLoading();
		} catch (IOException e) {
			e.printStackTrace();
			myVideoPlayerView.hideLoading();
		}
	}

	/**
	 * Toggles: a player that is not playing is started.
	 */
	public void pause() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
			else {
				mediaPlayer.start();
			}
		}
		
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mTimer.cancel();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		myVideoPlayerView.updatePausePlay();
		myVideoPlayerView.hideLoading();
		Log.e(TAG, "onPrepared");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			// A new player for each surface, since surfaceDestroyed releases the old one; a
			// remembered URL is prepared again and plays from its start.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			if(mUrl!=null){
				playUrl(mUrl);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "error", e);
		}
		Log.e(TAG, "surface created");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e(TAG, "surface changed");

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e(TAG, "surface destroyed");
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is the buffered share from 0 to 100 and is used directly as the secondary
		// progress.
		skbProgress.setSecondaryProgress(percent);
		if (mediaPlayer.getDuration() > 0) {
			// 当前播放位置
			int currentProgress = skbProgress.getMax()
					* mediaPlayer.getCurrentPosition()
					/ mediaPlayer.getDuration();
			Log.i(currentProgress + "% play", percent + "% buffer");
		} else {
			Log.i("0% play", percent + "% buffer");
		}
	}

}
