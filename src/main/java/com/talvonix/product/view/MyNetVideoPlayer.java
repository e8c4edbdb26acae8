/*
 * Drives a MediaPlayer that streams video into a MyVideoPlayerView surface and mirrors playback on
 * its SeekBar. The player is created lazily in surfaceCreated, which also replays any URL stored
 * before the surface existed. playUrl prepares asynchronously, and onPrepared then starts
 * playback, records the duration and refreshes the view. A Timer tick every second posts to
 * handleProgress, which runs on the thread that built this object and scales the position onto the
 * bar.
 */
package com.talvonix.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MyNetVideoPlayer implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener,SurfaceHolder.Callback{

	private final static String TAG = "NetVideoPlayer";  
	
	/**
	 * Length in milliseconds, set in onPrepared. While it is 0, the progress math is skipped.
	 */
	public int duration;
	
	private SurfaceHolder surfaceHolder;
	private MyVideoPlayerView myVideoPlayerView;
	private SeekBar skbProgress;
	public MediaPlayer mediaPlayer;
	private int mCurrentPosition;
	/**
	 * Remembered even while no player exists, so surfaceCreated can start it later.
	 */
	private String mUrl;
	private Context mContext;
	private boolean autoGone;
	
	private Timer mTimer = new Timer();


	public MyNetVideoPlayer(MyVideoPlayerView myvideoPlayerView,
			Context context) {
		this.myVideoPlayerView = myvideoPlayerView;
		this.mContext = context;
		skbProgress = myvideoPlayerView.getProgressBar();

		surfaceHolder = myvideoPlayerView.getSurfaceView().getHolder();
		surfaceHolder.addCallback(this);
		
		// Ticks every 1000 ms from construction until stop(), on the timer thread; UI work is
		// handed to handleProgress.
		mTimer.schedule(mTimerTask, 0, 1000);
	}
	
	
	  //每一秒到消息队列中增加一条消息  
    TimerTask mTimerTask = new TimerTask() {  
          
        @Override  
        public void run() {  
            // Ticks are skipped while there is no player or while the user is pressing the bar.
            // isPlaying can throw in some player states, hence the catch.
            if(mediaPlayer == null){
                return;  
            }
            try{
                if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) {  
                	handleProgress.sendEmptyMessage(0);
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    };  
  
      
   //更新进度条  
   Handler handleProgress = new Handler() {  
          
        public void handleMessage(Message msg) {  
        	if (mediaPlayer ==null) {
					return;
			}
        	int position = mediaPlayer.getCurrentPosition(); 
            if(duration > 0){  
                // Converts the position into bar units. A max of 1000, a position of 30000 and a
                // duration of 120000 give 250.
                long pos = skbProgress.getMax() * position / (duration);  
                skbProgress.setProgress((int) pos);  
            }          
        };  
    };  
	
	/**
	 * Prepares synchronously, so a data source must already be set. On an IOException it returns
	 * without starting.
	 */
	public void play() {
		try {
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mediaPlayer.start();
	}

	public void playUrl(String videoUrl) {

		try {
			this.mUrl = videoUrl;
			if (mediaPlayer != null) {
				// reset returns a used player to its idle state, which setDataSource requires.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoUrl);
				mediaPlayer.prepareAsync();// 准备好后调用public void onPrepared(MediaPlayer mp)
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			myVideoPlayerView.hideLoading();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			myVideoPlayerView.hideLoading();
		}
	}

	/**
	 * Acts as a toggle. If playing, it pauses and records the position; otherwise it starts.
	 */
	public void pause() {
		if (mediaPlayer !=null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();		
				mCurrentPosition = mediaPlayer.getCurrentPosition();
			} else {
				mediaPlayer.start();
			}
		}
		
	}

	/**
	 * After release the field is null and the progress timer is cancelled for good, so its thread
	 * ends; the screen calls this when it is destroyed. A later surfaceCreated still builds a fresh
	 * player, but its progress is no longer updated.
	 */
	public void stop() {
		if (mediaPlayer !=null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mTimer.cancel();
	}

	public void surfaceCreated(SurfaceHolder holder) {

		try {

			// The player is built only once. setDisplay below runs on every call so that a
			// recreated surface is attached.
			if (mediaPlayer == null) {

				mediaPlayer = new MediaPlayer();
				mediaPlayer.setLooping(false);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);

				if (mUrl != null) {
					playUrl(mUrl);
				}
			}
			mediaPlayer.setDisplay(surfaceHolder);
		} catch (Exception e) {
			Log.e("NetVideoPlayer", "error", e);
		}

		Log.e("NetVideoPlayer", "surface created");
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		Log.e("NetVideoPlayer", "surface changed");

	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		Log.e("NetVideoPlayer", "surface destroyed");

	}

	/**
	 * Resets the bar. With autoGone set, it forces portrait orientation and hides the player view
	 * before refreshing the play/pause control.
	 */
	public void onCompletion(MediaPlayer mp) {
		skbProgress.setProgress(0);
		if (autoGone) {
			((Activity) mContext)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			myVideoPlayerView.setVisibility(View.GONE);
		}
		myVideoPlayerView.updatePausePlay();

	}

	public void setAutoGone(boolean autoGone) {
		this.autoGone = autoGone;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		 try {
			// The buffer percent is applied as-is. The computed play share is only logged.
			skbProgress.setSecondaryProgress(percent);
		    if(duration >0 ){
		      int currentProgress = skbProgress.getMax()* mediaPlayer.getCurrentPosition() / duration;
		      Log.i( currentProgress + "% play" , percent + "% buffer");   
		    }else{
		      Log.i( "0% play" , percent + "% buffer");  
		    }
		 } catch (Exception e) {
		      Log.e( TAG, e.toString());
				}
	}

	public void onPrepared(MediaPlayer mp) {
		mp.start();
		duration = mediaPlayer.getDuration();
		myVideoPlayerView.updateDuration(duration);
		myVideoPlayerView.updatePausePlay();
		myVideoPlayerView.hideLoading();
		Log.e("NetVideoPlayer", "onPrepared");

	}

}
