/*
 * Wraps a video surface, a title bar, a play/pause and seek controller, a loading mask and close
 * buttons into one player widget, and passes the actual playback to a MyNetVideoPlayer. The
 * constructor inflates the layout, wires the buttons and the surface to onClick, and registers the
 * player as the surface holder callback. The host then calls setActivity, setMode and setVideoURI,
 * with setMode before setVideoURI when the mode must adapt to an .mp3 address. setMode decides
 * which parts show for news or media, video or audio content, and in news-audio mode the measure
 * and layout overrides size the view from its bottom bar. updatePausePlay mirrors the play state
 * in the play button icon, and the seek bar turns its position into a time target that is applied
 * when the finger lifts.
 */
package com.talvonix.product.view;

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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.VertifyUtils;

/**
 * 视频播放组件，该到需要使用视频播放器的地方引入这个控件，并设置Activity
 */
public class MyVideoPlayerView extends FrameLayout implements View.OnClickListener {
    int position;
    private Context mContext;
    private final View titleBatView;
    private View playerControllerView;
    private ImageView playButton;
    private ImageView fullScreenButton;
    private View backButton;
    /**
     * Default width in pixels, fixed in the constructor from the screen width; the default height
     * below is derived from it.
     */
    private int mViewWidth;
    private int mViewHeight;
    private boolean isTitleBarVisible;
    /**
     * Set only by toFullScreen and toDefaultScreen; the back and full-screen buttons read it to
     * choose which orientation to request.
     */
    private boolean isFullScreen;
    private SeekBar skbProgress;
    private MyNetVideoPlayer mPlayer;
    private SurfaceView surfaceView;
    /**
     * While true, a tap on the idle play button starts playback with play(); the play button and
     * updatePausePlay clear it.
     */
    private boolean isFirstPlay = true;
    private BaseActivity activity;
    private TextView titleText;
    private View mLoadingView;
    private final TextView durationText;
    private final View closeBtn;
    private final View closeBottonBtn;
    /**
     * Set by showImageMode and cleared by showVideoMode; switchDisplayMode picks the other mode
     * from it.
     */
    private boolean isImageMode = false;
    private String mUriStr;
    private boolean isWifi = true;
    private final View switchButton;
    private ImageView bgImage;
    private float mHeightRatio = 1.78F;
    /**
     * 0 makes the back button finish the hosting activity; any other value makes it pause and hide
     * this view instead.
     */
    private int closeType = CLOSE_BTN_TYPE_COLSE_ACTIVITY;   //关闭按钮的类型
    /**
     * Holds one of the MODE_ constants after setMode; before that it is 0, which matches no mode,
     * so the news-audio measuring does not apply.
     */
    private int mMode;

    private static final String TAG = "MyVideoPlayerView";
    public static final int CLOSE_BTN_TYPE_COLSE_ACTIVITY = 0;

    /*根据要显示的视频类型，选择不同的显示样式*/
    public static final int MODE_NEWS_VIDEO = 10;
    public static final int MODE_NEWS_AUDIO = 11;
    public static final int MODE_MEDIA_AUDIO = 21;
    public static final int MODE_MEDIA_VIDEO = 22;
    public static final int CLOSE_BTN_TYPE_COLSE_SELF = 1;



    public MyVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Resources resources = getResources();
        //根据屏幕宽度确定高度，宽高比16:9
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels;
        mViewWidth = width;
        // Integer division truncates before scaling: a 1080px-wide screen gives 1080 / 16 = 67,
        // times 9 = 603, slightly under an exact 16:9 height.
        mViewHeight = mViewWidth / 16 * 9;

        LayoutInflater.from(context).inflate(R.layout.player_view, this);

        titleBatView = findViewById(R.id.player_titlebar);
        titleText = (TextView) findViewById(R.id.player_text_title);
        playerControllerView = findViewById(R.id.player_controller);

        playButton = (ImageView) findViewById(R.id.player_button_play);
        playButton.setOnClickListener(this);

        fullScreenButton = (ImageView) findViewById(R.id.player_button_fullScreen);
        fullScreenButton.setOnClickListener(this);

        backButton = findViewById(R.id.player_button_back);
        backButton.setOnClickListener(this);

        skbProgress = (SeekBar) findViewById(R.id.player_seekbar_process);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        surfaceView = (SurfaceView) findViewById(R.id.palyer_surfaceView_video);
        surfaceView.getHolder().setKeepScreenOn(true);
        mPlayer = new MyNetVideoPlayer(this, mContext);
        // The player object is the SurfaceHolder callback, so the surface's lifecycle events go to
        // it.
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
        durationText = (TextView) findViewById(R.id.player_duration);

        // Starts at the 16:9 size computed above; toFullScreen and the display mode methods
        // replace these params later.
        setLayoutParams(new LinearLayout.LayoutParams(mViewWidth, mViewHeight));

        // The controller stays hidden behind the loading mask until hideLoading is called.
        showLoading();
    }

    @Override
    public void onClick(View v) {
        // Taps on the surface view, or on any id not listed, fall to the default branch, which
        // toggles the controller between visible and invisible.
        switch (v.getId()) {
            case R.id.player_button_back: // 顶部返回按钮
                if (isFullScreen) { //全屏——>竖屏
                    toShuPing();
                } else {
                    // mContext must be an Activity here, or the cast throws.
                    if (closeType == CLOSE_BTN_TYPE_COLSE_ACTIVITY) {
                        Activity mplayerActivity = (Activity) mContext;
                        mplayerActivity.finish();
                    } else {
                        pause();
                        setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.player_icon_close:
            case R.id.player_icon_close_bottom:
                pause();
                setVisibility(View.GONE);
                break;
            case R.id.palyer_switchmode_button:
                switchDisplayMode();
                break;
            case R.id.player_button_play:
                Log.d(TAG, "Play!");
                // Nothing happens until the player has created its media player. While it is idle,
                // the first tap calls play() and later taps call pause(); while it is playing, a
                // tap pauses.
                if (mPlayer.mediaPlayer != null) {
                    if (!mPlayer.mediaPlayer.isPlaying()) {
                        if (isFirstPlay) {
                            play();
                        } else {
                            pause();
                        }
                        isFirstPlay = false;
                    } else {
                        pause();
                    }
                }
                break;
            case R.id.player_button_fullScreen:
                Log.d(TAG, "fullsceen!");
                if (isFullScreen) { //全屏——>竖屏
                    toShuPing();
                } else { //竖屏——>全屏
                    toHengPing();
                }
                break;
            default:
                if (playerControllerView.isShown()) {
                    playerControllerView.setVisibility(View.INVISIBLE);
                } else {
                    playerControllerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * 获取播放对象
     */
    public MyNetVideoPlayer getVideoPlayer() {
        return mPlayer;
    }

    /**
     * Only requests portrait orientation; the layout and isFullScreen change when toDefaultScreen
     * is called.
     */
    public void toShuPing() {
        Activity mplayerActivity = (Activity) mContext;
        mplayerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only requests landscape orientation; toFullScreen is what changes the layout and the flag.
     */
    public void toHengPing() {
        Activity mplayerActivity = (Activity) mContext;
        mplayerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置播放视频的标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Fills the parent and marks full screen; toDefaultScreen restores the size computed in the
     * constructor.
     */
    public void toFullScreen() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isFullScreen = true;
    }

    public void toDefaultScreen() {
        setLayoutParams(new LinearLayout.LayoutParams(mViewWidth, mViewHeight));
        isFullScreen = false;
    }

    /**
     * Does nothing until an address has been set through setVideoURI.
     */
    public void play() {
        if (mUriStr != null) {
            mPlayer.playUrl(mUriStr);
            updatePausePlay();
        }
    }

    /**
     * updatePausePlay then sets the button icon from the player's actual state.
     */
    public void pause() {
        mPlayer.pause();
        updatePausePlay();
    }

    /**
     * The address must not be null. One ending in .mp3 moves MODE_MEDIA_VIDEO to MODE_MEDIA_AUDIO
     * and MODE_NEWS_VIDEO to MODE_NEWS_AUDIO, so setMode has to come first. Playback starts at
     * once when isWifi is set; otherwise only the loading mask is hidden.
     */
    public void setVideoURI(String uri) {
        
        mUriStr = uri;
        if (uri.endsWith(".mp3")) {
            if (mMode == MODE_MEDIA_VIDEO) {
                setMode(MODE_MEDIA_AUDIO);
            } else if (mMode == MODE_NEWS_VIDEO) {
                setMode(MODE_NEWS_AUDIO);
            }
        }
        if (isWifi) {
            mPlayer.playUrl(mUriStr);
        } else {
            show4GNotice();
        }
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public SeekBar getProgressBar() {
        return skbProgress;
    }

    /**
     * Expects milliseconds: 125000 becomes 125 seconds before formatting.
     */
    public void updateDuration(int duration) {
        String durStr = DateUtils.getVideoDisplayDuration(duration / 1000);
        durationText.setText(durStr);
    }

    /**
     * Must be set before hideLoading runs, because hideLoading reads isPause from it; setMode with
     * MODE_NEWS_AUDIO also calls hideLoading.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The icon is left untouched while no media player exists. A running player also clears
     * isFirstPlay, so later taps on the idle play button call pause() rather than play().
     */
    public void updatePausePlay() {
        if (mPlayer.mediaPlayer != null) {
            if (mPlayer.mediaPlayer.isPlaying()) {
                isFirstPlay = false;
                playButton.setImageResource(R.drawable.ic_media_pause);
            } else {
                playButton.setImageResource(R.drawable.ic_media_play);
            }
        }
    }

    public void showLoading() {
        playerControllerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * If the hosting activity reports that it is paused, playback is paused before the controller
     * shows.
     */
    public void hideLoading() {
        if (activity.isPause) {
            pause();
        }
        playerControllerView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
    }

    /**
     * Only hides the loading mask.
     */
    private void show4GNotice() {
        mLoadingView.setVisibility(GONE);
    }

    /**
     * Restores the full-width surface at the default height, shows the loading mask, and starts
     * the current address again when isWifi is set.
     */
    private void showVideoMode() {
        switchButton.setVisibility(GONE);
        surfaceView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewHeight);
        setLayoutParams(params);
        if (isWifi) {
            mPlayer.playUrl(mUriStr);
        } else {
            show4GNotice();
        }
        isImageMode = false;
    }

    /**
     * Pauses, hides the controller and loading mask, shrinks the view to 100dp, and shows the
     * switch button for going back; it then calls playUrl with the current address.
     */
    private void showImageMode() {
        mPlayer.pause();
        switchButton.setVisibility(VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        playerControllerView.setVisibility(View.GONE);
        int hei = VertifyUtils.dip2px(mContext, 100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hei);
        
        setLayoutParams(params);
        
        mPlayer.playUrl(mUriStr);
        
        isImageMode = true;
    }

    public void switchDisplayMode() {
        if (isImageMode) {
            showVideoMode();
        } else {
            showImageMode();
        }
    }

    /**
     * 带参数是类型，如果不是0，表示点击后关闭自己，0表示退出当前页面
     *
     * @param i
     */
    public void colseButtonType(int i) {
        closeType = i;
    }

    /**
     * Any value other than the four MODE_ constants is only stored. The audio modes hide the
     * video: MODE_MEDIA_AUDIO hides the surface and shows the background image, while
     * MODE_NEWS_AUDIO shrinks the surface to 1px and tints the bottom bar with the theme color.
     */
    public void setMode(int mode) {
        mMode = mode;
        switch (mMode) {
            case MODE_MEDIA_AUDIO:
                fullScreenButton.setVisibility(GONE);
                titleBatView.setVisibility(VISIBLE);
                closeBtn.setVisibility(GONE);
                closeBottonBtn.setVisibility(GONE);
                bgImage.setVisibility(VISIBLE);
                surfaceView.setVisibility(GONE);
                break;
            case MODE_MEDIA_VIDEO:
                titleBatView.setVisibility(VISIBLE);
                closeBtn.setVisibility(GONE);
                closeBottonBtn.setVisibility(GONE);
                bgImage.setVisibility(GONE);
                surfaceView.setVisibility(VISIBLE);
                fullScreenButton.setVisibility(VISIBLE);
                break;
            case MODE_NEWS_VIDEO:
                titleBatView.setVisibility(GONE);
                closeBtn.setVisibility(VISIBLE);
                closeBottonBtn.setVisibility(GONE);
                bgImage.setVisibility(GONE);
                surfaceView.setVisibility(VISIBLE);
                fullScreenButton.setVisibility(VISIBLE);
                break;
            case MODE_NEWS_AUDIO:
                hideLoading();
                closeBtn.setVisibility(GONE);
                closeBottonBtn.setVisibility(VISIBLE);
                titleBatView.setVisibility(GONE);
                bgImage.setVisibility(GONE);
                fullScreenButton.setVisibility(GONE);
                LayoutParams sparams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                surfaceView.setLayoutParams(sparams);
                View player_bottombar = findViewById(R.id.player_bottombar);
                player_bottombar.setBackgroundColor(getResources().getColor(R.color.theme_color));
                break;
        }

    }

    public void stop() {
        mPlayer.stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In news-audio mode, the height passed on is the bottom bar's current pixel height, which
        // is 0 until the bar has been laid out.
        if (mMode == MODE_NEWS_AUDIO) {
            View player_bottombar = findViewById(R.id.player_bottombar);
            int hei = player_bottombar.getHeight();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, hei);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bar's height is known only after a layout pass, so once it is non-zero another
        // layout is requested, which lets onMeasure use it.
        if (mMode == MODE_NEWS_AUDIO) {
            View player_bottombar = findViewById(R.id.player_bottombar);
            int hei = player_bottombar.getHeight();
            if (hei > 0) {
                requestLayout();
            }
        }
    }

    public boolean isImageMode() {
        return isImageMode;
    }


    /**
     * Keeps the target computed from the last progress change; the seek is applied only when the
     * finger lifts.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            try {
                // Scales the bar position to the player's duration: progress 50 of max 100 with a
                // duration of 200000 gives 100000. Any exception is logged and the previous target
                // is kept.
                this.progress = progress * mPlayer.duration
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
            // Seeks to the last computed target, which is 0 or an earlier value if no progress
            // change came during the drag.
            try {
                mPlayer.mediaPlayer.seekTo(progress);
                updatePausePlay();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
