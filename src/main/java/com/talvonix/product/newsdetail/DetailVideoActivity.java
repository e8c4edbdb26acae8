/*
 * Shows one news video with its details, recommendations, comments and a favourites toggle.
 * initView builds the presenters from newsID and columnID, so getBundleExtras must have set them,
 * and initData starts loading. Detail, recommend and comment results arriving through the
 * DetailVideoView callbacks all feed one VideoListAdapter, created by whichever comes first.
 * Collect state is shared by isCollect, opType and isLoadingCollect, which the click handler,
 * checkArticleIsCollected and handleCollectResult update in turn. reloadData clears cached data
 * and reruns both init steps for another article, while onResume and onPause pair a screen wake
 * lock with pausing playback.
 */
package com.talvonix.product.newsdetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.CommentBaseActivity;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.presenter.CommitCommentPresenterIml;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.utils.ViewUtil;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.adapter.VideoListAdapter;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.bean.VideoRecommendBean;
import com.talvonix.product.newsdetail.model.CollectProviderManager;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.p.IVideoPresenter;
import com.talvonix.product.newsdetail.p.NewsDetailPresenter;
import com.talvonix.product.newsdetail.presenter.VideoPresenterImpl;
import com.talvonix.product.newsdetail.v.ICollectView;
import com.talvonix.product.newsdetail.view.DetailVideoView;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.MyVideoPlayerView;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.List;

public class DetailVideoActivity extends CommentBaseActivity implements DetailVideoView,ICollectView{
    /**
     * Used both as the log tag and as the wake lock tag in onResume.
     */
    private static final String TAG = "DetailVideoActivity";
    private IVideoPresenter mPresenter;
    private int newsID;
    private int columnID;
    private String fullNodeName;
    /**
     * Stays "0" when no logged-in member is found, and is sent as the user id in both collect
     * calls.
     */
    private String userId = "0";
    private String userName;
    private VideoListAdapter adapter;
    private int commentNum;
    /**
     * Passed to handleCollect as the operation. checkArticleIsCollected and handleCollectResult
     * keep it at 1 while the article is collected and at 0 while it is not.
     */
    private int opType = 0;
    /**
     * Chooses which toast and which button swap handleCollectResult applies after a successful
     * request.
     */
    private boolean isCollect = false;
    private NewsDetailPresenter presenter;
    /**
     * Sent unchanged as the type argument of both checkCollection and handleCollect.
     */
    private String type = "0";
    /**
     * Set before a collect request is sent and cleared in handleCollectResult, so a tap during a
     * pending request only shows a wait message.
     */
    private boolean isLoadingCollect = false;
    private NewsDetailResponse newsDetailResponse;
    private String leftImageUrl;
    /**
     * Read once by setRecommendListData, which clears it on first use.
     */
    private boolean isFromList = false;
    private PowerManager pManager;//使应用不屏幕关闭
    private PowerManager.WakeLock mWakeLock;
    /**
     * A blank value leaves the comment buttons as the layout defines them, "2" hides them, and any
     * other value shows them.
     */
    private String auditType = "";
    /**
     * When true, the comment sheet opens without a logged-in account.
     */
    private boolean showAnonymous = false;
    @Bind(R.id.video_videoview)
    MyVideoPlayerView vVideoView;
    @Bind(R.id.video_progress)
    View mProgressView;
    @Bind(R.id.video_list)
    ListViewOfNews mListView;
    @Bind(R.id.video_detail_time)
    TextView time;
    @Bind(R.id.video_detail_title)
    TextView title;
    @Bind(R.id.video_detail_read)
    TextView readCount;
    @Bind(R.id.img_btn_detail_share)
    public View shareBtn;
    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;
    @Bind(R.id.img_btn_detail_collect_cancle)
    public View collectCancleBtn;
    @Bind(R.id.img_btn_comment_publish)
    public View commontBtn;
    @Bind(R.id.img_btn_detail_speak)
    public View speakCommontBtn;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;

    @Bind(R.id.img_detail_praise)
    public View praiseBtn;
    @Bind(R.id.img_detail_praise_cancle)
    public View praiseCancleBtn;
    @Bind(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;
    @Bind(R.id.layout_detail_bottom)
    public RelativeLayout layoutBottom;
    @Bind(R.id.content_view_audio)
    FrameLayout frame_audio;
    @Bind(R.id.tv_detailed_comment_num)
    TypefaceTextView commentNumText;
    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;
    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return null;
    }

    @Override
    protected void initView() {
        // The presenters capture newsID and columnID here, so both must already be set. reloadData
        // relies on this call to rebuild the presenters for a new article.
        mPresenter = new VideoPresenterImpl(this,newsID,readApp,columnID);
        presenter = new NewsDetailPresenter(columnID,newsID,false,false);
        commitCommentPresenterIml = new CommitCommentPresenterIml(this,readApp);
        presenter.setCollectView(this);

        mListView.setDivider(null);
        vVideoView.setMode(22);
        vVideoView.setActivity(this);
        // account is kept in the base class field, and userId and userName are taken from it only
        // when a member is present.
        account = getAccountInfo();
        if(account != null){
            if(account.getMember() != null){
                userId = account.getMember().getUid();
                userName = account.getMember().getUsername();
            }
        }

        // auditType and showAnonymous keep their previous values when the site config or its
        // discuss section is missing.
        if(readApp.siteConfig != null) {
            ConfigResponse.Discuss discuss = readApp.siteConfig.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }

        if(!StringUtils.isBlank(auditType)) {
            if (!auditType.equals("2")) {//正常显示
                commontBtn.setVisibility(View.VISIBLE);
                speakCommontBtn.setVisibility(View.VISIBLE);
                imgBtnCommontViewer.setVisibility(View.VISIBLE);
            } else {//隐藏显示
                // INVISIBLE rather than GONE keeps the hidden buttons' space in the layout.
                commontBtn.setVisibility(View.INVISIBLE);
                speakCommontBtn.setVisibility(View.INVISIBLE);
                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        // Starts the video presenter first, then requests the comment count and the collect state.
        // Each result arrives later through its own callback.
        mPresenter.start();
        setNewsCommentNum();
        setCollectButtonBg();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_detailvideo;
    }

    @Override
    protected void getCommentBundleExtras(Bundle extras) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if(extras != null){
            // Bundle.getInt returns 0 for a missing key, so absent ids become 0 instead of
            // failing.
            columnID = extras.getInt("column_id");
            newsID = extras.getInt("news_id");
            fullNodeName = extras.getString("fullNodeName");
            leftImageUrl = extras.getString("leftImageUrl");
            isFromList = extras.getBoolean("isFromList", false);
        }
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }



    @Override
    public void loadVideo(String url) {
        vVideoView.setVideoURI(url);
    }

    @Override
    public void setRecommendListData(List<VideoRecommendBean> recommend) {
        // The first of the three list callbacks to run creates the shared adapter with only its
        // own section filled. Later callbacks replace their section and refresh the list.
        if(adapter == null){
            adapter = new  VideoListAdapter(this, recommend,null,this,"","");
            mListView.setAdapter(adapter);
        }else{
            adapter.setRecommendList(recommend);
            adapter.notifyDataSetChanged();
        }
        // When the screen was opened from a list, the list jumps once past the recommendations;
        // for example, five items select position 7. A null list skips the jump but still clears
        // the flag.
        if(mListView != null && isFromList){
            isFromList = false;
            if(recommend != null) {
                mListView.setSelection(recommend.size() + 2);
            }
        }
    }

    @Override
    public void setCommentListData(List<Comment> comment) {
        if(adapter == null){
            adapter = new  VideoListAdapter(this, null,comment,this,"","");
            mListView.setAdapter(adapter);
        }else{
            adapter.setConnetnList(comment);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDetailData(NewsDetailResponse data) {
        // Kept for sharing, the comment bundles and collectOperator. data must not be null,
        // because its fields are read at once.
        this.newsDetailResponse = data;
        title.setText(data.title);
        String timeText = DateUtils.transRelativeTime(data.publishtime);
        time.setText(timeText);
        // Shows the click count followed by the play-count label, so 120 gives "120次播放".
        readCount.setText(data.countClick + "次播放");
        // The body has its HTML tags removed before it goes to the adapter as plain header text.
        String info = com.talvonix.product.util.StringUtils.delHTMLTag(data.content);
        if(adapter == null){
            adapter = new  VideoListAdapter(this, null,null,this,""+data.attAbstract,info);
            mListView.setAdapter(adapter);
        }else{
            adapter.setHeaderInfo(""+data.attAbstract,info);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadData(int newsID, String leftImageUrl) {
        // Clearing adapter makes the next callback build a fresh one. initView then recreates the
        // presenters with the new newsID, and initData reloads everything.
        this.newsID = newsID;
        this.leftImageUrl = leftImageUrl;
        newsDetailResponse = null;
        adapter = null;
        vVideoView.pause();
        vVideoView.showLoading();
        initView();
        initData();
    }

    /**
     * Reads the current configuration after super rather than newConfig. Orientations other than
     * landscape and portrait change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Log.d(TAG, "切换为横屏");
            vVideoView.toFullScreen();
            //设置视频手机窗口,同时不显示状态栏（全屏效果）
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations, and the
            // portrait branch clears both flags again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "切换为竖屏");
            vVideoView.toDefaultScreen();
            //设置非全屏状态
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Receives taps from the binder's listeners for all seven ids. Comment, comment-list and share
     * taps return early on a fast double click, while collect taps are gated by isLoadingCollect
     * instead.
     */
    @OnClick({R.id.lldetail_back, R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_share, R.id.img_btn_detail_speak})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lldetail_back:
                finish();
                break;
            case R.id.img_btn_comment_publish:
            case R.id.img_btn_detail_speak:
                if (ViewUtil.isFastDoubleClick()) {
                    return;
                }
                // The account is read again here, so a login made after initView is taken into
                // account.
                account = getAccountInfo();
                // Anonymous commenting skips the login check. Otherwise a missing account shows a
                // login prompt and opens the login screen instead of the sheet.
                if (showAnonymous) {
                    initCommentBundle();
                    showCommentComit(false);
                    mMyBottomSheetDialog.show();
                } else if (account != null) {
                    initCommentBundle();
                    showCommentComit(false);
                    mMyBottomSheetDialog.show();
                } else {
                    ToastUtils.showShort(mContext, "请先登录");
                    Intent intent = new Intent(mContext, NewLoginActivity2.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_btn_commont_viewer:
                if (ViewUtil.isFastDoubleClick()) {
                    return;
                }
                this.gotoCommentActivity(false);
                break;
            case R.id.img_btn_detail_collect:
            case R.id.img_btn_detail_collect_cancle:
                // Both buttons send the same request. opType, not which button was tapped, decides
                // whether the request adds or removes the article.
                if (!isLoadingCollect) {
                    isLoadingCollect = true;
                    presenter.handleCollect(readApp.collectServer, userId, ReaderApplication.siteid, type, newsID, opType, "");
                } else {
                    ToastUtils.showShort(mContext, "正在处理请稍后");
                }
                break;
            case R.id.img_btn_detail_share:
                if (ViewUtil.isFastDoubleClick()) {
                    return;
                }
                shareShow();
                break;

        }
    }
    /**
     * 初始化评论页需要的参数
     */
    private void initCommentBundle(){
        // Uses the same keys as gotoCommentActivity with isInput true, but hands the bundle to the
        // base class through setCommitBundle for the bottom sheet. title is included only once
        // detail data has arrived.
        Bundle bundleVier = new Bundle();
        bundleVier.putBoolean("isInput",true);
        bundleVier.putInt("newsid",newsID);
        bundleVier.putInt("source", 0);    //评论类型均为0
        bundleVier.putInt("type", 0);
        bundleVier.putBoolean("isPdf", false);
        bundleVier.putString("imageUrl", leftImageUrl);
        if(newsDetailResponse != null){
            bundleVier.putString("title", newsDetailResponse.title);
        }
        bundleVier.putString("fullNodeName",fullNodeName);
        setCommitBundle(bundleVier);

    }

    public void shareShow() {
        shareShow(null);
    }

    /**
     * plant is passed through to the share dialog; the no-argument form passes null.
     */
    public void shareShow(String plant){
        // Both share events are submitted on every call, even when the dialog is not shown because
        // detail data has not loaded.
        EventSubmitUtil.getInstance(readApp).submitArticleShareEvent(newsID + "", fullNodeName);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleShareEvent(newsID + "", fullNodeName);
        if(newsDetailResponse != null){
            // Link shape, for example with newsID 123 and siteid 1: videoShare + "/123?site=1".
            ShareSDKUtils.getInstance(this).showShare(this.newsDetailResponse.title, this.newsDetailResponse.subtitle.toString(), "", leftImageUrl, readApp.videoShare + "/" + newsID + "?site=" + ReaderApplication.siteid, plant);
        }
    }
    /**
     * Stores or deletes the article through CollectProviderManager rather than the server.
     * newsDetailResponse must be loaded for the save branch.
     */
    public void collectOperator(boolean isCollect) {
        if (isCollect) {
            boolean isSuccess = CollectProviderManager.getInstance().saveNews(newsDetailResponse.title, leftImageUrl, newsDetailResponse.fileId, columnID + "", "63");
            showCollectBtn(isSuccess);
            EventSubmitUtil.getInstance(readApp).submitArticleFavoriteEvent(newsID + "", fullNodeName);
            ToastUtils.showShort(mContext, isSuccess ? "收藏成功" : "收藏失败");
        } else {
            boolean isSuccess = CollectProviderManager.getInstance().deleteNews(newsID + "");
            // showCollectBtn(true) shows the cancel button, so a failed delete keeps the article
            // displayed as collected.
            showCollectBtn(!isSuccess);
            ToastUtils.showShort(mContext, "取消收藏");
        }
    }

    public void showCollectBtn(boolean isShow) {
        // Exactly one of the two buttons is visible: true shows the cancel button, and false shows
        // the collect button.
        collectBtn.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        collectCancleBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void gotoCommentActivity(boolean isInput){
        // Opens the full comment list with the same keys initCommentBundle uses, and lets the
        // caller choose isInput.
        Intent commentIntentViewer = new Intent(mContext, CommentActivity.class);
        Bundle bundleVier = new Bundle();
        bundleVier.putBoolean("isInput",isInput);
        bundleVier.putInt("newsid",newsID);
        bundleVier.putInt("source", 0);    //评论类型均为0
        bundleVier.putInt("type", 0);
        bundleVier.putBoolean("isPdf", false);
        bundleVier.putString("imageUrl", leftImageUrl);
        if(newsDetailResponse != null){
            bundleVier.putString("title", newsDetailResponse.title);
        }
        bundleVier.putString("fullNodeName",fullNodeName);
        commentIntentViewer.putExtras(bundleVier);
        startActivity(commentIntentViewer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped after the base class teardown.
        vVideoView.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isPause = true;
        // continuePlay records that playback was running so that onResume can act on it. The wake
        // lock taken in onResume is released below.
        if(vVideoView.getVideoPlayer().mediaPlayer != null && vVideoView.getVideoPlayer().mediaPlayer.isPlaying()){
            continuePlay = true;
            vVideoView.pause();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * Set only by onPause when the player was playing, and cleared on the next onResume.
     */
    private boolean continuePlay;
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        pManager = ((PowerManager)getSystemService(POWER_SERVICE));
        // A fresh wake lock is taken on every resume and released in onPause.
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
        // keeps it lit a little longer after release.
        mWakeLock = this.pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE,
                TAG);
        mWakeLock.acquire();
        // Acts only after a pause that interrupted playback, then clears the flag so this runs
        // once.
        if(continuePlay){
            continuePlay = false;
            vVideoView.pause();
        }
    }

    private void setCollectButtonBg(){
        // The answer comes back through checkArticleIsCollected, which sets the buttons and
        // opType.
        presenter.checkCollection(readApp.collectServer, userId, newsID, ReaderApplication.siteid, type);
    }

    public void setNewsCommentNum(){
        // Asks the column server for the comment count with source 0. A null or empty success
        // result leaves the current text in place, while a failure shows 0.
        NewsDetailService.getInstance().getNewsCommentCount(readApp.columnServer, newsID, 0, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if(result != null && result.length() > 0){
                    commentNumText.setText(result);
                }
            }

            @Override
            public void onFail(String result) {
                if(commentNumText != null){
                    commentNumText.setText("0");
                }
            }
        });
    }
    /**
     * In portrait, a right fling closes the screen with a slide animation and reports the gesture
     * as handled. In landscape it returns false and playback stays on screen.
     */
    @Override
    public boolean flingToRight(float e1X, float e1Y) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }
    @Override
    public void prepareToCollect() {
        // Both collect buttons ignore taps until checkArticleIsCollected makes them clickable
        // again.
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    @Override
    public void checkArticleIsCollected(boolean isCollected) {
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);
        // A collected article shows the cancel button and sets opType to 1, so the next tap
        // removes it. Otherwise the collect button shows and opType is 0.
        if (isCollected) {
            isCollect = true;
            opType = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
        } else {
            isCollect = false;
            opType = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleCollectResult(String result) {
        // Only the exact text "true" counts as success. Anything else, including blank, shows an
        // error toast and keeps the current state.
        if (!StringUtils.isBlank(result) && "true".equals(result)) {
            EventSubmitUtil.getInstance(readApp).submitArticleFavoriteEvent(newsID + "", fullNodeName);
            // isCollect still holds the state from before the request, so true means the article
            // was just removed. For example, isCollect true ends with the collect button shown,
            // isCollect false and opType 0.
            if (isCollect) {
                ToastUtils.showShort(mContext, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                isCollect = false;
                opType = 0;
            } else {
                ToastUtils.showShort(mContext, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                isCollect = true;
                opType = 1;
            }
        } else {
            ToastUtils.showShort(mContext, "收藏接口异常");
        }
        // Cleared on every outcome, so the next tap can send a new request.
        isLoadingCollect = false;
    }

}
