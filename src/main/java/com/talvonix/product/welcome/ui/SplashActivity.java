/*
 * Runs the launch screen. Once the window is laid out, it asks a SplashPresenter for
 * configuration, and loadSplashData picks an image, GIF or web page ad, or goes straight to
 * closing. UI steps go through SplashHandler messages: EVENT_SPLASH_SHOW_AD drives displayAd,
 * while timers and the countdown thread post EVENT_TIME_CHANGE and EVENT_SPLASH_AD_CLOSE. The
 * close message calls intoAPP, which opens HelpActivity or HomeActivity with the incoming extras.
 * The static flags isADOver and isbackPress are shared between threads and across activity
 * instances.
 */
package com.talvonix.product.welcome.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.activity.HelpActivity;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.view.VideoView;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.presenter.SplashPresenter;
import com.talvonix.product.welcome.presenter.SplashPresenterImpl;
import com.talvonix.product.welcome.view.SplashView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity implements SplashView{
    private static boolean isbackPress = false;//是否按下了返回键
    /**
     * These are arg2 codes carried by an EVENT_SPLASH_SHOW_AD message; they tell displayAd which
     * media branch to take.
     */
    private final int BACK_JPG_PNG = 5; // 图片
    private final int BACK_GIF = 6; // GIF
    private final int BACK_VIDEO = 7; // 视频
    private final int BACK_HTML = 8; // 网页
    /**
     * These are the msg.what codes that SplashHandler switches on; unknown codes fall to its
     * default case and are ignored.
     */
    private static final int EVENT_SPLASH_SHOW_AD = 206;// 显示启动广告页
    private static final int EVENT_SPLASH_AD_CLOSE = 207;// 关闭启动广告页
    private static final int EVENT_TIME_CHANGE = 208;// 倒计时发生改变
    private static final int EVENT_TIME_CHANGE_1 = 209;// 倒计时发生改变
    /**
     * Static, so it keeps its value across activity instances. Every path that ends the ad sets it
     * true just before sending EVENT_SPLASH_AD_CLOSE, and the handler resets it to false when it
     * enters the app.
     */
    private static boolean isADOver = false;// 是否完成标记(广告显示完成或者配置文件读取失败)
    /* 页面类型 */
    public static final int PAGE_TYPE_PIC = 0; // 页面类型为单张图片
    public static final int PAGE_TYPE_WEB = 1; // 页面类型为网页

    @Bind(R.id.ivSpash)
    ImageView ivSpash;
    @Bind(R.id.vdoViSpash)
    VideoView vdoViSpash;
    @Bind(R.id.flSplashWebview)
    FrameLayout flSplashWebview;
    @Bind(R.id.btnSplashSkip)
    Button btnSplashSkip;
    @Bind(R.id.img_single)
    RelativeLayout imgSingle;//单张图片容器

    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    @Bind(R.id.layout_content)
    FrameLayout layoutContent;

    @Bind(R.id.layout_splash)
    FrameLayout layout;
    private WebView webView;

    /**
     * This is the video playback position saved in onPause. onResume only seeks when it is above
     * 0, so both -1 and 0 mean there is nothing to resume.
     */
    private int position = -1;

    private SharedPreferences checkStateMsg;
    protected SharedPreferences readerMsg;
    private Bundle bundle;
    private boolean isHasAdArticalContent = false;// 是否包含广告扩展数据
    private boolean isShowHelp = false;// 是否显示帮助页面
    private boolean isIntoAPP = false;// 是否进入APP

    private ConfigResponse configResponse;// 配置文件
    private String imageURL = null;//启动页图片地址

    private SharedPreferences helpMsg = null;
    private SplashPresenter mSplashPresenter = null;

    /**
     * Created with the activity on the main thread, so its messages are handled on the main
     * looper. Timers and TimeThread post through it to hand work back to the UI.
     */
    private SplashHandler mHandler = new SplashHandler(this);
    private String TAG = SplashActivity.class.getSimpleName();
    /**
     * Seconds left in the countdown. It starts at the config page time, is shown on the skip
     * button and is decremented by each EVENT_TIME_CHANGE.
     */
    private int displayTime = 0;
    /**
     * Set once the web ad's timer has started, so a later page-finished or error callback does not
     * start a second timer.
     */
    private boolean webFinish;
    /**
     * Set by the skip button; TimeThread's loop checks it and stops posting countdown ticks.
     */
    private boolean skip;

    /**
     * Holds the activity only weakly, so queued or delayed messages do not keep it reachable. A
     * message that arrives after the activity is collected is dropped.
     */
    private static class SplashHandler extends Handler {
        WeakReference<Activity> mActivityReference = null;

        SplashHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {

                    case EVENT_SPLASH_SHOW_AD: {
                        ((SplashActivity) activity).displayAd(msg);
                        break;
                    }
                    case EVENT_SPLASH_AD_CLOSE: {
                        // Enters the app at most once. Example: after skip, isIntoAPP is true, so
                        // when the image timer later sets isADOver and posts close again, nothing
                        // happens. A back press also blocks entry.
                        if (isADOver && !SplashActivity.isbackPress
                                && !((SplashActivity) activity).isIntoAPP) {
                            isADOver = false;
                            ((SplashActivity) activity).intoAPP();
                        }

                        break;
                    }
                    case EVENT_TIME_CHANGE: {
                        ((SplashActivity) activity).btnSplashSkip.setText(activity.getResources().getText
                                (R.string.splashSkipButtonText).toString() + (((SplashActivity) activity).displayTime--));
                        break;
                    }
                    case EVENT_TIME_CHANGE_1: {//隐藏启动图
                        ((SplashActivity) activity).ivSpash.setVisibility(View.INVISIBLE);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected boolean ActivityIsBackUp() {

        return false;
    }

    @Override
    protected String ActivityTitle() {
        return "Splash";
    }

    @Override
    protected boolean isHideNavigation() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        Log.i(TAG_LOG, TAG_LOG + "SplashActivity getBundleExtras-extras " + extras);
        bundle = extras;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void initView() {
        // The WebView is built in code and placed in the flSplashWebview container. It is set up
        // for scripts, DOM storage and wide viewport so HTML ads render as pages.
        webView = new WebView(SplashActivity.this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture only exists from API 17, hence the guard. It lets ad
        // media play without a tap.
        if (VertifyUtils.isAPI17()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        flSplashWebview.addView(webView);
    }

    @Override
    protected void initData() {
        readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        helpMsg = getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
        checkStateMsg = getSharedPreferences("checkStateMsg",
                Context.MODE_PRIVATE);
        boolean pushState = checkStateMsg.getBoolean("pushState", true);
        Log.i(TAG_LOG, TAG_LOG + "-initData-pushState-" + pushState);
        //等Decorview初始化完毕再执行
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //应用逻辑
                mHandler.post(mLoadingRunnable);
            }
        });
        // Runs synchronously, before the deferred config load starts.
        getNightMode();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 载入配置文件并显示启动画面
     */
    private Runnable mLoadingRunnable = new Runnable() {
        public void run() {
            // Visibility is reset first, so the same runnable serves the first load and a retry
            // from the error layout.
            layoutContent.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);
            // The presenter is created once and reused by later retries.
            if (mSplashPresenter == null) {
                mSplashPresenter = new SplashPresenterImpl(mContext, SplashActivity.this);
            }
            mSplashPresenter.loadConfigData();
        }
    };

    /**
     * 获取自动夜间模式设置
     */
    public void getNightMode() {
        SharedPreferences nightModeMsg = getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
        boolean isNight = nightModeMsg.getBoolean("nightState", false);
        // An unset nightState counts as day. The chosen card color is stored on
        // readApp.appConfigBean rather than applied to a view here.
        if (isNight) {
            readApp.appConfigBean.setCardBgColor(getResources().getColor(R.color.card_bg_night));
        } else {
            readApp.appConfigBean.setCardBgColor(getResources().getColor(R.color.card_bg_day));
        }
    }

    @OnClick({R.id.ivSpash, R.id.btnSplashSkip,R.id.layout_error})
    public void onClick(View view) {
        Message msgSkip;
        // Skip ends the ad at once. Tapping the image ends it only when the config carries an
        // article, and marks that article to be passed on. Tapping the error layout retries the
        // load the same way initData does.
        switch (view.getId()) {
            case R.id.btnSplashSkip:
                btnSplashSkip.setVisibility(View.GONE);
                isADOver = true;
                // This also stops TimeThread from posting further countdown ticks.
                skip =true;
                msgSkip = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                msgSkip.sendToTarget();
                break;
            case R.id.ivSpash:
                if (configResponse != null && configResponse.getArticle() != null) {
                    btnSplashSkip.setVisibility(View.GONE);
                    isADOver = true;
                    isHasAdArticalContent = true;
                    Message msgSplash = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                    msgSplash.sendToTarget();
                }
                break;
            case  R.id.layout_error:
                //等Decorview初始化完毕再执行
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        //应用逻辑
                        mHandler.post(mLoadingRunnable);
                    }
                });
                break;
        }


    }

    @Override
    public void onBackPressed() {
        // Setting the static isbackPress makes the close handler refuse to enter the app later.
        // The activity then finishes and the process exits, so no pending timer can open the next
        // screen.
        super.onBackPressed();
        isbackPress = true;
        finish();
        System.exit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A position above 0 means a video was playing when the activity paused; playback resumes
        // from there.
        if (position > 0) {
            vdoViSpash.seekTo(position);
            vdoViSpash.start();
        }
        if (layout != null) {
            FontChangeUtil.applyFonts(this, layout, readApp.getTypeface());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vdoViSpash.pause();
        // The position is read after pausing, so onResume can seek back to it.
        position = vdoViSpash.getCurrentPosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vdoViSpash.destroyDrawingCache();
        if (flSplashWebview != null) {
            flSplashWebview.removeAllViews();
        }
        // Removes the WebView's children and destroys it, after it has been detached from its
        // container.
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }

    @Override
    public void showLoading() {
        Log.i(TAG_LOG, TAG_LOG + "开始加载配置文件");
    }

    @Override
    public void showError(String msg) {
        Log.i(TAG_LOG, TAG_LOG + "-showError-" + msg);
        // Swaps the content for the error layout, whose click handler retries the load.
        // showNetError routes here with an empty message.
        layoutContent.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {
        Log.i(TAG_LOG, TAG_LOG + "-showNetError-");
        showError("");
    }

    @Override
    public void hideLoading() {
        Log.i(TAG_LOG, TAG_LOG + "配置文件加载完成");
    }

    @Override
    public void loadSplashData(ConfigResponse configResponse) {
        if (configResponse != null) {
            this.configResponse = configResponse;
            int type;
            Message msg = mHandler.obtainMessage(EVENT_SPLASH_SHOW_AD);
            Log.i(TAG_LOG, TAG_LOG + "-splashPage-time-" + configResponse.toString());
            // The page time in seconds is both the countdown start and, for images, the delay
            // before closing.
            int time = configResponse.getPageTime();
            displayTime = time;
            type = configResponse.getPageType();
            switch (type) {
                case PAGE_TYPE_PIC:
                    // The URL falls back from big to middle to small, taking the first non-empty
                    // one.
                    imageURL = configResponse.getPicUrlBig();//优先显示大图
                    if (StringUtils.isEmpty(imageURL)) {
                        imageURL = configResponse.getPicUrlMiddle();
                    }
                    if (StringUtils.isEmpty(imageURL)) {
                        imageURL = configResponse.getPicSmall();
                    }
                    Log.i(TAG_LOG, TAG_LOG + "-loadSplashData-time-" + time);
                    Log.i(TAG_LOG, TAG_LOG + "-loadSplashData-imageURL-" + imageURL);
                    // Only a time of at least 2 seconds with a URL shows the image. For example, a
                    // time of 1, or no URL at all, closes straight away.
                    if (time > 1 && !StringUtils.isEmpty(imageURL)) {
                        msg.arg1 = time;
                        // The media type comes from the URL. An exact, case-sensitive ".gif"
                        // ending means GIF. Otherwise ".png" or ".jpg" anywhere in the lowercased
                        // URL means a still image, so "a.JPG?x=1" matches. Any other URL closes.
                        if (imageURL.endsWith(".gif")) {
                            msg.arg2 = BACK_GIF;
                        } else if (imageURL.toLowerCase().contains(".png") || imageURL.toLowerCase().contains(".jpg")) {
                            msg.arg2 = BACK_JPG_PNG;
                        } else {// 接口返回的文件，不包含后缀则不显示
                            isADOver = true;
                            // msg is replaced by a close message, so the single sendToTarget below
                            // sends whichever message was chosen.
                            msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                        }
                        msg.sendToTarget();
                    } else {//停留时间不足或没有图片地址，直接进入APP
                        isADOver = true;
                        Message endMsg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                        endMsg.sendToTarget();
                    }
                    break;
                case PAGE_TYPE_WEB:
                    String url = configResponse.getPageUrl();
                    // Needs a non-blank URL beginning with "http", a check that https URLs also
                    // pass. Otherwise the ad closes and the method returns early.
                    if (StringUtils.isBlank(url) || !url.startsWith("http")) {
                        isADOver = true;
                        Message endMsg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                        endMsg.sendToTarget();
                        return;
                    }
                    // The URL travels in msg.obj and the time in arg1. Unlike the image branch, no
                    // minimum time is checked here.
                    msg.arg2 = BACK_HTML;
                    msg.obj = url;
                    msg.arg1 = time;
                    msg.sendToTarget();
                    break;
                // Any other page type closes straight away.
                default:
                    isADOver = true;
                    Message endMsg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                    endMsg.sendToTarget();
                    break;
            }
        } else {// 获取配置文件失败
            isADOver = true;
            Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
            msg.sendToTarget();
        }
    }

    /**
     * 进入APP
     */
    private void intoAPP() {
        // Set first, so any later close message finds the app already entered.
        isIntoAPP = true;
        isShowHelp = VertifyUtils.isShowHelp(mContext, true);
        Log.i(TAG_LOG, TAG_LOG + "-isShowHelp-:" + isShowHelp);

        // Article data only goes along when the ad image was tapped. A new bundle is created if
        // the activity received no extras.
        if (isHasAdArticalContent) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("isHasAdArticalContent", isHasAdArticalContent);
            bundle.putSerializable("AdArticalContent", configResponse.getArticle());
        }
        // Help opens only if both the stored check and the app config's showHelper flag allow it.
        // Either way, this splash finishes after starting the next screen.
        if (isShowHelp && readApp.appConfigBean.showHelper) {
            Intent intent = new Intent();
            intent.setClass(getApplication().getApplicationContext(), HelpActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(getApplication().getApplicationContext(), HomeActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * 显示广告
     */
    private void displayAd(Message msg) {
        // Without a network connection, the ad is not shown and the app closes straight to the
        // next screen.
        if (InfoHelper.checkNetWork(mContext)) {//判断是否有网络链接，如果有则显示，没有直接关闭
            // The skip button starts with the full displayTime; later ticks lower it.
            if (btnSplashSkip.getVisibility() != View.VISIBLE) {
                btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() + displayTime);
                btnSplashSkip.setVisibility(View.VISIBLE);
            }
            long pageDelay = 0;
            // For image and GIF ads, the close timer and countdown start right away. For HTML they
            // wait until the page finishes or reports an error.
            if (msg.arg2 == BACK_JPG_PNG || msg.arg2 == BACK_GIF ) {
                // For example, arg1 of 5 gives a 5000 ms timer, and the same value sets the zoom
                // animation's duration.
                pageDelay = (msg.arg1 * 1000L);
                // The Timer runs on its own thread, so the close is posted through mHandler back
                // to the main thread.
                Timer pageTimer = new Timer();
                pageTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isADOver = true;
                        Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                        msg.sendToTarget();
                    }
                }, pageDelay);
                //倒计时
                new Thread(new TimeThread()).start();
            }
            switch (msg.arg2) {
                case BACK_GIF:// GIF广告动画
                    vdoViSpash.setVisibility(View.GONE);
                    ivSpash.setVisibility(View.VISIBLE);
                    imgSingle.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imageURL).into(ivSpash);
                    break;
                case BACK_JPG_PNG:// 图片广告
                    // 不显示视频播放
                    vdoViSpash.setVisibility(View.GONE);
                    ivSpash.setVisibility(View.VISIBLE);
                    imgSingle.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imageURL).into(ivSpash);
                    // A startAnimation value of 0 turns the zoom on.
                    if (readApp.appConfigBean.startAnimation == 0) {//开启动画
                        startAnimSet(pageDelay);
                    }
                    break;
                case BACK_VIDEO:// 视频广告
                    // 不显示启动图片
                    ivSpash.setVisibility(View.GONE);
                    vdoViSpash.setVisibility(View.VISIBLE);
                    vdoViSpash.setLayoutParams(new FrameLayout.LayoutParams(readApp.screenWidth, readApp.screenHeight));
                    vdoViSpash.destroyDrawingCache();
                    // This branch reads a local file path from msg.obj. On completion it only sets
                    // isADOver and posts no close message.
                    File video = new File(msg.obj.toString());
                    vdoViSpash.setVideoPath(video.getAbsolutePath());
                    Log.i(TAG_LOG, "videoView.setVideoPath(filePath):--->");
                    vdoViSpash.start();
                    Log.i(TAG_LOG, "videoView.start():--->");
                    vdoViSpash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isADOver = true;
                        }
                    });
                    break;
                case BACK_HTML:// 网页广告
                    // 不显示启动图片
                    ivSpash.setVisibility(View.GONE);
                    flSplashWebview.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    String url = (String) msg.obj;
                    setWebView(webView);
                    webView.loadUrl(url);
                    // This client replaces any earlier one set on this WebView. It starts the
                    // close timer after the first finished page or the first reported error.
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            if (!webFinish) {
                                // Uses the current displayTime in seconds; for example, 4 gives a
                                // 4000 ms delay before closing.
                                long pageDelay = (displayTime * 1000);
                                Timer pageTimer = new Timer();
                                pageTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        isADOver = true;
                                        Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                                        msg.sendToTarget();
                                    }
                                }, pageDelay);
                                //倒计时
                                new Thread(new TimeThread()).start();
                                webFinish = true;
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            // Only the first of onPageFinished or a reported resource error starts
                            // the timer and countdown thread. This override exists on API 23 and
                            // later.
                            if (!webFinish) {
                                long pageDelay = (displayTime * 1000);
                                Timer pageTimer = new Timer();
                                pageTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        isADOver = true;
                                        Message msg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
                                        msg.sendToTarget();
                                    }
                                }, pageDelay);
                                //倒计时
                                new Thread(new TimeThread()).start();
                                webFinish = true;
                            }
                        }
                    });
                    break;
            }
        } else {//如果没有网络链接直接进入APP
            isADOver = true;
            Message endMsg = mHandler.obtainMessage(EVENT_SPLASH_AD_CLOSE);
            endMsg.sendToTarget();
        }
    }

    /**
     * 为WebView控件设置WebViewClient，链接在当前WebView中打开
     */
    protected void setWebView(final WebView webView) {
        // Returning true after loading the URL itself keeps link navigation inside the given
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }

    /*******************************************************************************************************
     ************************************** 关于动画和线程的处理代码 *********************************************
     ******************************************************************************************************/

    /**
     * 缩放动画
     */
    private void startAnimSet(long pageDelay) {
        // Runs only while the image is visible. It scales from 100% to 120% around the view's
        // centre over the whole display time and keeps the final scale. For example, a 200x400
        // view pivots at (100, 200).
        if (ivSpash != null) {
            if (ivSpash.getVisibility() == View.VISIBLE) {
                int pivotX = ivSpash.getWidth() / 2;
                int pivotY = ivSpash.getHeight() / 2;
                ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, pivotX, pivotY);
                scaleAnim.setDuration(pageDelay);
                scaleAnim.setFillAfter(true);
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                ivSpash.startAnimation(scaleAnim);
            }
        }
    }

    /**
     * 播放时间 消息
     */
    public class TimeThread implements Runnable {
        @Override
        public void run() {
            // Posts one EVENT_TIME_CHANGE per second until displayTime reaches 0 or skip is set.
            // The decrement happens in the handler on the main thread, so the loop ends once
            // posted ticks have counted down. For example, a start of 3 ends after about three
            // ticks. Exceptions, including interrupts, are swallowed and the loop continues.
            while (displayTime > 0 && !skip) {
                try {
                    Log.i(TAG, "run: displayTime:"+displayTime);
                    Thread.sleep(1000); // ms
                    Message message = mHandler.obtainMessage(EVENT_TIME_CHANGE);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }

    }
}
