/*
 * Hosts an audio/video player. The constructor inflates the layout, wires each control to onClick,
 * and creates a MyNetAudioPlayer that owns the MediaPlayer and the SurfaceView callbacks. Callers
 * pick a layout with setMode and hand over a URL with setVideoURI. Playback begins when the play
 * button calls play(), which makes the player prepare asynchronously; the player then calls back
 * into updatePausePlay and hideLoading. The shared state is mUriStr, isFirstPlay and
 * mPlayer.mediaPlayer, which is null until the surface exists and again after it is destroyed. In
 * MODE_NEWS_AUDIO, onMeasure and onLayout size the whole view to its bottom bar.
 */
package com.talvonix.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvonix.product.R;

/**
 * app内部播放音频、视频的View
 * 带有进度条控制和暂停功能
 */


public class MyAudioPlayerView extends FrameLayout implements
        View.OnClickListener {
	public static final int MODE_NEWS_VIDEO=10;//视频类型 新闻栏目内的
	public static final int MODE_NEWS_AUDIO=11;//音频类型 新闻栏目内的
	public static final int MODE_MEDIA_AUDIO=21;//音频类型 音视频栏目内的
	public static final int MODE_MEDIA_VIDEO=22;//视频类型 音视频栏目内的


	/**
	 * Values for closeType, set through colseButtonType; they decide what the back button does
	 * when the view is not in full screen.
	 */
	public static final int CLOSE_BTN_TYPE_COLSE_ACTIVITY = 0;
	

	public static final int CLOSE_BTN_TYPE_COLSE_SELF = 1;

	private static final String TAG = "MyAudioPlayerView";

	private ImageView nextBotton;
	private ImageView previousBotton;
	private View switchButton;// 音频和视频切换按钮
	private View closeBtn;// 关闭按钮
	private View closeBottonBtn;// 关闭按钮 灰色 底部
	private ImageView bgImage;// 视频背景图片

	/**
	 * Toggled by switchDisplayMode: it becomes true after showImageMode and false after
	 * showVideoMode; it starts false, so the first switch goes to the 100 dp image mode.
	 */
	private boolean isImageMode = false;// 标志，是否是音频模式 当前默认是音频模式，背景图片

	private Context mContext;
	private View playerControllerView;
	private ImageView playButton;
	private ImageView fullScreenButton;
	private View backButton;
	private SeekBar skbProgress;
	private boolean isTitleBarVisible;
	private boolean isFullScreen;
	/**
	 * While true, the play button loads mUriStr from scratch instead of toggling; stop() and the
	 * next button set it back to true.
	 */
	private boolean isFirstPlay = true;
	private String mUriStr;
	private SurfaceView surfaceView;
	public MyNetAudioPlayer mPlayer;
	private View mLoadingView;

	private boolean isWifi = true;

	private float mHeightRatio = 1.78f;// 默认约 16/9 宽高比

	/**
	 * Set only by setMode and read by onMeasure and onLayout on every pass.
	 */
	private int mMode ;

	private int closeType = CLOSE_BTN_TYPE_COLSE_ACTIVITY;// 关闭按钮的类型 默认是关闭掉Acitivity
															// 如果定义为CLOSE_BTN_TYPE_COLSE_SELF
															// 就是隐藏View

	private View titleBatView;

	private TextView titleText;

	int position;

	/**
	 * Default size, restored by toDefaultScreen: the full screen width and a 16:9 height.
	 */
	private int mViewWidth;

	private int mViewHeight;

	public MyAudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		/* 获取宽度和高度 */
		Resources res = this.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		float density = dm.density;

		mViewWidth = dm.widthPixels;
		// Divides before multiplying, so the height is rounded down: a 1080 px wide screen gives
		// 1080/16 = 67, then 67*9 = 603.
		mViewHeight = mViewWidth / 16 * 9;

		LayoutInflater.from(context).inflate(R.layout.audio_player_view, this);
		titleBatView = findViewById(R.id.player_titlebar);
		titleText = (TextView) findViewById(R.id.player_text_title);
		playerControllerView = findViewById(R.id.player_controller);
		playButton = (ImageView) findViewById(R.id.player_button_play);
		playButton.setOnClickListener(this);
		fullScreenButton = (ImageView) findViewById(R.id.player_button_fullScreen);
		fullScreenButton.setOnClickListener(this);
		backButton = findViewById(R.id.player_button_back);
		backButton.setOnClickListener(this);
		nextBotton = (ImageView) findViewById(R.id.player_button_next);
		nextBotton.setOnClickListener(this);

		previousBotton = (ImageView) findViewById(R.id.player_button_previous);
		previousBotton.setOnClickListener(this);

		skbProgress = (SeekBar) findViewById(R.id.player_seekbar_process);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		surfaceView = (SurfaceView) findViewById(R.id.palyer_surfaceView_video);
		surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮

		// Must come after the surface view and seek bar are looked up, because the
		// MyNetAudioPlayer constructor reads both through getSurfaceView and getProgressBar.
		mPlayer = new MyNetAudioPlayer(this);
		surfaceView.getHolder().addCallback(mPlayer);

		surfaceView.setOnClickListener(this);

		mLoadingView = findViewById(R.id.loading_mask);

		switchButton = findViewById(R.id.palyer_switchmode_button);
		switchButton.setOnClickListener(this);

		bgImage = (ImageView) findViewById(R.id.palyer_image_bg);

		closeBtn = findViewById(R.id.player_icon_close);
		closeBtn.setOnClickListener(this);

		closeBottonBtn = findViewById(R.id.player_icon_close_bottom);
		closeBottonBtn.setOnClickListener(this);

		// Starts at the 16:9 default size, with the loading mask up and the controller hidden
		// until setVideoURI, setMode(MODE_NEWS_AUDIO) or the player's onPrepared calls
		// hideLoading.
		setLayoutParams(new LinearLayout.LayoutParams(mViewWidth,mViewHeight));
		showLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_button_back:
			// isFullScreen changes only in toFullScreen and toDefaultScreen, so in full screen the
			// back button only requests portrait orientation.
			if (isFullScreen) {
				toShuPing();
			} else {// 竖屏
				// mContext must be an Activity here; otherwise the cast throws.
				if (closeType == CLOSE_BTN_TYPE_COLSE_ACTIVITY) {
					Activity mplayerActivity = (Activity) mContext;
					mplayerActivity.finish();
					break;
				} else {
					// With CLOSE_BTN_TYPE_COLSE_SELF the view is hidden instead; pause() toggles,
					// so it pauses only a player that is playing.
					pause();
					setVisibility(View.GONE);
				}

			}
			break;
		case R.id.player_icon_close:
		case R.id.player_icon_close_bottom:// 关闭按钮
			// stop() resets the MediaPlayer but keeps it, unlike destory(), which releases it.
			stop();
			setVisibility(View.GONE);
			break;
		case R.id.palyer_switchmode_button:// 切换音频和视频
			switchDisplayMode();
			break;
		case R.id.player_button_previous:
			// play() reloads the source through playUrl, so this restarts the current URL from its
			// beginning.
			play();

			break;
		case R.id.player_button_play:
			Log.d(TAG, "Play!");

			// The first tap loads the source and shows the pause icon at once, although playback
			// only starts in onPrepared; later taps toggle through pause().
			if (isFirstPlay) {
				play();//
				playButton.setImageResource(R.drawable.ic_media_pause_audio);
				isFirstPlay = false;

			} else {
				pause();// 切换暂停/播放

			}
			break;
		case R.id.player_button_next:
			// 暂停
			// 进度条移到末尾
			// 把play变成播放状态
			try {
				// Marking first play again makes the next play tap reload the source.
				isFirstPlay = true;
				pause();
				// If the surface does not exist yet, mediaPlayer is null and this throws; the
				// catch absorbs it.
				skbProgress.setProgress(mPlayer.mediaPlayer.getDuration());
				playButton.setImageResource(R.drawable.ic_media_play_audio);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.player_button_fullScreen:
			Log.d(TAG, "fullsceen!");
			Toast.makeText(mContext, "fullsceen!", Toast.LENGTH_LONG).show();
			// Only requests an orientation; the view's size and isFullScreen change when
			// toFullScreen or toDefaultScreen is called.
			if (isFullScreen) {
				toShuPing();
			} else {
				toHengPing();
			}
			break;
		default:
			break;
		}

	}

	private void toShuPing() {
		Activity mplayerActivity = (Activity) mContext;
		mplayerActivity
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void toHengPing() {
		Activity mplayerActivity = (Activity) mContext;
		mplayerActivity
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Fills the parent in both directions and leaves the mode and playback untouched.
	 */
	public void toFullScreen() {
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		isFullScreen = true;
	}

	public void toDefaultScreen() {
		setLayoutParams(new LinearLayout.LayoutParams(
				mViewWidth, mViewHeight));
		isFullScreen = false;

	}

	public void play() {
		// Does nothing until setVideoURI has given a URL. updatePausePlay runs before the
		// asynchronous prepare finishes; onPrepared calls it again once playback starts.
		if(mUriStr!=null){
			mPlayer.playUrl(mUriStr);
			
			updatePausePlay();
		}
	}

	/**
	 * Toggles rather than only pausing: MyNetAudioPlayer.pause starts the player when it is not
	 * playing.
	 */
	public void pause() {
		mPlayer.pause();
		updatePausePlay();
	}

	/**
	 * Only stores the URL and shows the controls; nothing is loaded until play() or
	 * switchDisplayMode runs.
	 */
	public void setVideoURI(String uri) {
		Log.i("audio", "setVideoURI:"+uri);
		hideLoading();
		this.mUriStr = uri;
		
		fullScreenButton.setVisibility(GONE);
		titleBatView.setVisibility(VISIBLE);
		
		closeBtn.setVisibility(GONE);
		closeBottonBtn.setVisibility(GONE);

		bgImage.setVisibility(VISIBLE);
		

	}

	public void setTitleText(String title) {
		titleText.setText(title);
		
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public SeekBar getProgressBar() {
		return skbProgress;
	}

	public void updatePausePlay() {
		// mediaPlayer is null before surfaceCreated and after surfaceDestroyed or destory(); the
		// icon is then left as it is.
		if (mPlayer.mediaPlayer != null) {
			if (mPlayer.mediaPlayer.isPlaying()) {
				Log.i("audio", "updatePausePlay=isPlaying");
				playButton.setImageResource(R.drawable.ic_media_pause_audio);
			} else {
				Log.i("audio", "updatePausePlay=is Not Playing");
				playButton.setImageResource(R.drawable.ic_media_play_audio);
			}
		}
		
	}

	public void showLoading() {
		Log.i("audio", "showLoading()");
		
		playerControllerView.setVisibility(View.GONE);// 隐藏播放栏
		mLoadingView.setVisibility(View.VISIBLE);

	}

	public void hideLoading() {
		Log.i("audio", "hideLoading()");
		playerControllerView.setVisibility(View.VISIBLE);
		mLoadingView.setVisibility(View.GONE);

	}

	/**
	 * 非WiFi网络时不自动播放，隐藏加载提示
	 */
	private void show4GNotice() {
		mLoadingView.setVisibility(View.GONE);
	}

	/**
	 * 视频模式
	 */
	private void showVideoMode() {
		switchButton.setVisibility(View.GONE);

		surfaceView.setVisibility(View.VISIBLE);

		// The mask stays up until onPrepared hides it.
		mLoadingView.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mViewHeight);
		setLayoutParams(params);// 播放视频的时候 宽度等于父元素的宽度，高度按16/9计算

		// Off WiFi the source is not loaded; only the mask is removed.
		if (isWifi) {// 是WIfi网络
			mPlayer.playUrl(mUriStr);
		} else {

			show4GNotice();
		}
		isImageMode = false;
	}

	/**
	 * 音频模式
	 */
	private void showImageMode() {
		// Pauses only a player that is playing; playUrl below resets the player anyway and
		// prepares the source again, and onPrepared then starts it and shows the controller.
		mPlayer.pause();
		switchButton.setVisibility(View.VISIBLE);

		mLoadingView.setVisibility(View.GONE);

		playerControllerView.setVisibility(View.GONE);

		// 100 dp at density 3 gives 300 px.
		int hei = dip2px(mContext, 100);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, hei);// 100固定
		setLayoutParams(params);
		
		mPlayer.playUrl(mUriStr);
		isImageMode = true;

	}

	/**
	 * 设置背景图片
	 * 
	 * @param url
	 */
	public void setBgImageUrl(String url) {
		Glide.with(mContext)
		.load(url)
					.placeholder(R.drawable.audio_player_bg)
					.crossFade()
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(bgImage);

	}

	/**
	 * 切换显示模式
	 */
	public void switchDisplayMode() {
		// Alternates between the two modes.
		if (isImageMode) {

			showVideoMode();
		} else {
			
			showImageMode();
		}

	}

	/**
	 * 修改关闭按钮的类型 如果定义为CLOSE_BTN_TYPE_COLSE_SELF (点击关闭按钮后 隐藏掉播放器自己 不关闭外部的
	 * Activtiy) CLOSE_BTN_TYPE_COLSE_ACTIVITY 默认 直接关闭外层的Acitivty
	 * 
	 * @param type
	 */
	public void colseButtonType(int type) {
		// Takes effect on the next back tap; the close icons stop the player and hide the view
		// whatever this type is.
		closeType = type;
	}

	/**
	 * 设置播放器模式
	 */
	public void setMode(int mode) {
		// Only changes visibility and sizes, and does not touch playback; an unknown value is
		// still stored in mMode but changes no view.
		this.mMode = mode;
		switch (mMode) {
		case MODE_NEWS_VIDEO:
			Log.i("audio", "setMode MODE_NEWS_VIDEO");// 新闻栏目 视频 隐藏顶部栏
			titleBatView.setVisibility(GONE);
			
			closeBtn.setVisibility(View.VISIBLE);//关闭按钮				
			closeBottonBtn.setVisibility(View.GONE);//底部关闭按钮 隐藏
			bgImage.setVisibility(GONE);
			surfaceView.setVisibility(View.VISIBLE);
			
			fullScreenButton.setVisibility(View.VISIBLE);//显示全屏按钮
			break;
		case MODE_NEWS_AUDIO:
			Log.i("audio", "setMode MODE_NEWS_AUDIO");// 新闻栏目 音频
			hideLoading();
			
			closeBtn.setVisibility(GONE);
			
			closeBottonBtn.setVisibility(VISIBLE);
			
			titleBatView.setVisibility(GONE);//隐藏顶部栏
			
			bgImage.setVisibility(View.GONE);
			
			//隐藏底部 全屏按钮
			fullScreenButton.setVisibility(GONE);
			//重设定高度
			LayoutParams sparams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			// The surface is shrunk to 1 px rather than hidden. The MediaPlayer is created only in
			// surfaceCreated, so the SurfaceView has to stay in the layout.
			surfaceView.setLayoutParams(sparams);
			
			View player_bottombar =  findViewById(R.id.player_bottombar);
			// onMeasure takes this view's height from this same bar in this mode.
			player_bottombar.setBackgroundColor(getResources().getColor(R.color.theme_color));
			
			
			
			break;
		case MODE_MEDIA_AUDIO:
			Log.i("audio", "setMode MODE_MEDIA_AUDIO");// 音视频栏目 音频 隐藏全屏按钮，显示背景图片，显示顶部栏
			fullScreenButton.setVisibility(GONE);
			titleBatView.setVisibility(View.VISIBLE);
			
			closeBtn.setVisibility(GONE);
			closeBottonBtn.setVisibility(GONE);
			
			bgImage.setVisibility(View.VISIBLE);//显示背景图片
			surfaceView.setVisibility(GONE);
			break;
		case MODE_MEDIA_VIDEO:
			Log.i("audio", "setMode MODE_MEDIA_VIDEO");// 音视频栏目 视频 ,底部含有全屏按钮，不显示背景图片，显示顶部栏
			titleBatView.setVisibility(View.VISIBLE);
			
			closeBtn.setVisibility(GONE);
			closeBottonBtn.setVisibility(GONE);
			
			bgImage.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
			fullScreenButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
	}

	
	public void destory(){
		// Releases the MediaPlayer and permanently cancels the progress timer for this player.
		mPlayer.stop();
	}

	public void stop() {
		isFirstPlay=true;
		// Resets the player and gives it an empty source; any exception this raises is caught
		// inside playUrl.
		mPlayer.playUrl("");
		skbProgress.setProgress(0);
		playButton.setImageResource(R.drawable.ic_media_play_audio);
		
	}

	/**
	 * Turns seek bar moves into a media position, which is stored on each change and applied with
	 * seekTo when the touch ends.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			try {
				// 拖动条进度按比例换算为媒体播放位置
				this.progress = progress
						* mPlayer.mediaPlayer.getDuration()
						/ seekBar.getMax();
				updatePausePlay();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			try {
				// Seeks to the last position stored by onProgressChanged; the timer does not move
				// the bar while it is pressed.
				mPlayer.mediaPlayer.seekTo(progress);

				updatePausePlay();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(mMode == MODE_NEWS_AUDIO){
			View player_bottombar =  findViewById(R.id.player_bottombar);
			int hei=player_bottombar.getHeight();
			int width = MeasureSpec.getSize(widthMeasureSpec);
			 // Before the bottom bar is laid out, its height is 0, and the height is then measured
			 // as unspecified instead of exact.
			 int height = MeasureSpec.makeMeasureSpec(hei, hei > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);//高度取底部播放栏的高度
			 super.onMeasure(widthMeasureSpec,height);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Once the bottom bar has a height that this view does not yet match, another layout is
		// requested so that onMeasure can use that height.
		if(mMode == MODE_NEWS_AUDIO){
			View player_bottombar =  findViewById(R.id.player_bottombar);
			int hei=player_bottombar.getHeight();
			
			if(hei>0 && hei != getHeight()){
				requestLayout();
			}
		}
	}
	
	/**
	 * dip 转成 px
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {  
	    // Rounds to the nearest pixel: 100 dp at density 2.75 gives 275 + 0.5 = 275.5, truncated
	    // to 275.
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	} 
}
