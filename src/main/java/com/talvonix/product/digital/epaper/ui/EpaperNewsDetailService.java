/*
 * Shows a single e-paper article in a WebView, inside a nested activity, and lets the reader like,
 * collect, comment on and share it. The outer Service does no work; the activity starts it when it
 * builds its views and stops it when it is destroyed. getBundleExtras reads the column and news
 * ids first, then initView builds the WebView, and initData restores the like and collect state
 * and asks the presenter to load. refreshView stores the response and loads a local HTML template,
 * and the template's progress and link callbacks apply the saved font size and route taps to
 * image, video, related-article or comment screens. onDestroy releases everything that initView
 * acquired.
 */
package com.talvonix.product.digital.epaper.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.VideoViewActivity;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.common.SharedPreferencesUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.talvonix.product.digital.epaper.p.EpaperNewsDetailPresenter;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.utils.ViewUtil;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.model.CollectProviderManager;
import com.talvonix.product.newsdetail.model.DetailMessageEvent;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.model.PriseProviderManager;
import com.talvonix.product.newsdetail.v.INewsDetailView;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：电子报新闻详情service
 */

public class EpaperNewsDetailService extends Service {
    public EpaperNewsDetailService() {
    }

    /**
     * START_NOT_STICKY tells the system not to recreate the service if its process is killed, so
     * the service only lives while the activity that started it keeps it running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Returning null means clients cannot bind; the activity only uses startService and
     * stopService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each instance shows one article, identified by the column_id and news_id extras. The
     * presenter pushes results back through the INewsDetailView callbacks setLoading, showError,
     * showContentLayout and refreshView.
     */
    public static class EpapaerNewsDetailActivity extends BaseActivity implements INewsDetailView {

        /**
         * Type codes compared against articleType in refreshView to pick a template;
         * CommonArticleType is also the type stored with every collected item.
         */
        public static final String CommonArticleType = "63";
        public static final String ActivityArticleType = "64";
        public static final String FoodArticleType = "65";
        public static final String VoteArticleType = "69";
        public static final String ScoreArticleType = "70";
        public String articleType;

        @Bind(R.id.lldetail_back)
        public LinearLayout backBtn;
        @Bind(R.id.img_btn_detail_share)
        public ImageButton shareBtn;
        @Bind(R.id.img_btn_detail_collect)
        public ImageButton collectBtn;
        @Bind(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;
        @Bind(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;
        @Bind(R.id.img_detail_praise)
        public ImageButton praiseBtn;
        @Bind(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;
        @Bind(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;
        @Bind(R.id.content_init_progressbar)
        public MaterialProgressBar nfProgressBar;
        @Bind(R.id.layout_error)
        public LinearLayout layoutError;
        @Bind(R.id.tv_detail_praise_num)
        public TextView praiseNumTV;
        @Bind(R.id.img_btn_commont_viewer)
        ImageButton imgBtnCommontViewer;
        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;
        /**
         * SharedPreferences file "readerMsg", opened in initView; saveContentFontSize writes the
         * chosen font size into it.
         */
        private SharedPreferences readerMsg;
        private final static int M_ZOOM_RANGE = 5;
        public static int fontSizeZoomRange = M_ZOOM_RANGE;
        EpaperNewsDetailPresenter presenter;
        private WebView mWebView;

        /**
         * Static, so the template URL chosen by the last refreshView is shared by every instance
         * of this activity.
         */
        private static String TEMPLATE_URL = "";
        // 文章和相关新闻列表数据
        private ArrayList<HashMap<String, String>> relatedArticles = new ArrayList<>();
        private String leftImageUrl;
        // 文章对应的栏目ID
        private int columnID;
        private int newsID;
        private boolean isPrise = false;
        private int countPraise = 0;

        private EpaperNewsDetailResponse newsDetailResponse;
        private int contentSize;


        private boolean isRelatedArticle;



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
            // Paired with stopService in onDestroy, so the service runs only while a detail screen
            // exists.
            startService(new Intent(this, EpaperNewsDetailService.class));
            readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
            // Must match the unregister in onDestroy; a second register of the same instance
            // without unregistering makes EventBus throw.
            EventBus.getDefault().register(this);//订阅事件监听
            layoutBottom.setVisibility(View.GONE);
            mWebView = new WebView(EpapaerNewsDetailActivity.this);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int mDensity = metrics.densityDpi;
            // Only low, medium and high densities are mapped; any other densityDpi, such as xhdpi,
            // keeps the MEDIUM default.
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            switch (mDensity) {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }
            WebSettings s = mWebView.getSettings();
            // JavaScript is required because the template exposes changeFontSize and funFromjs,
            // which are called through javascript: URLs.
            s.setJavaScriptEnabled(true);
            s.setTextSize(WebSettings.TextSize.NORMAL);

            //设置缓存模式
            s.setCacheMode(WebSettings.LOAD_NO_CACHE);
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setDomStorageEnabled(true);
            s.setDefaultZoom(zoomDensity);
            s.setAllowFileAccess(true);
            s.setAllowContentAccess(true);
            // These two setters exist only from API 16, hence the version guard; they stop pages
            // loaded from file URLs from reading other file or cross-origin content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                s.setAllowFileAccessFromFileURLs(false);
                s.setAllowUniversalAccessFromFileURLs(false);
            }
            mWebView.setScrollbarFadingEnabled(false);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The font size can only be applied once the template's script has loaded, so
                    // it waits for progress to reach 100.
                    if (newProgress == 100) {
                        Log.i(TAG_LOG, TAG_LOG + "-onProgressChanged-");
                        setDefaultContentSize();
                    }
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.i(TAG_LOG, TAG_LOG + "-onReceivedError-");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The bottom bar, hidden in initView, and the content layout, hidden in
                    // initData, only appear once the template has finished loading.
                    layoutBottom.setVisibility(View.VISIBLE);
                    setLoading(false);
                    showContentLayout(true);
                    Log.i(TAG_LOG, TAG_LOG + "-onPageFinished-");
                }



                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {


                    // Returning true consumes the URL, so a blank URL is ignored instead of
                    // navigating.
                    if (StringUtils.isBlank(url)) {
                        return true;
                    }

                    // Web links are loaded in this same WebView, replacing the template page
                    // rather than opening another screen.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        mWebView.loadUrl(url);
                        return true;
                    }

                    // Related-article links are checked before the image and video tests, so a URL
                    // containing "relatedarticle" never reaches them.
                    if(relativeNewsOperator(url)){
                        return true;
                    }

                    // Any URL that is not web, not related-article, not image and not video falls
                    // through to the final return true and is ignored.
                    if (url.contains("image")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        int httpIndex = Math.max(url.lastIndexOf("http:"), url.lastIndexOf("https:"));
                        String httpURL = null;
                        if (httpIndex >= 0) {
                            httpURL = url.substring(httpIndex);
                        } else {
                            httpURL = "http:" + url;
                        }
                        Log.i(TAG_LOG, TAG_LOG + "image--httpURL:" + httpURL);
                        // Requires a loaded response whose images list has at least one entry,
                        // since get(0) throws on an empty list. The event is posted sticky so
                        // ImageViewActivity can read it after it starts, because the intent itself
                        // carries no extras.
                        DetailMessageEvent detailMessageEvent =new DetailMessageEvent(newsID,true,newsDetailResponse.title,getDetailImagesPosition(httpURL),newsDetailResponse.images.get(0).imagearray,3,newsDetailResponse);
                        EventBus.getDefault().postSticky(detailMessageEvent);


                        intent.setClass(mContext, ImageViewActivity.class);

                        mContext.startActivity(intent);
                    } else if (url.contains("video")) {

                        // Everything from the first "http" onward is passed as the video URL; a
                        // video URL without "http" makes indexOf return -1 and substring throw.
                        Uri videoURI = Uri.parse(url.substring(url.indexOf("http")));
                        Intent intent = new Intent();
                        intent.setClass(EpapaerNewsDetailActivity.this, VideoViewActivity.class);
                        intent.putExtra("url", url.substring(url.indexOf("http")));
                        startActivity(intent);
                    }
                    return true;
                }

            });
            // This runs right after the clients are set, before any page has been loaded into the
            // WebView.
            if (mWebView != null)
                mWebView.loadUrl("javascript:funFromjs()");
            // The WebView is created in code and added to the layout container rather than
            // inflated, so onDestroy must remove and destroy it itself.
            mLayoutNewDetal.addView(mWebView);
        }

        /**
         * Returns a 1-based position of the tapped image in the first image group, or 0 when no
         * URL matches; for example, a match at index 2 returns 3. Entries with a null imageUrl are
         * skipped.
         */
        private int getDetailImagesPosition(String currentImgUrl){
            int current_position = 0;
            ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imgList = newsDetailResponse.images.get(0).imagearray;
            for(int i =0;i<imgList.size();i++){
                String url = imgList.get(i).imageUrl;
                if(url != null&&url.equals(currentImgUrl)){
                    Log.i(TAG_LOG, TAG_LOG + "-getDetailImagesPosition-current_position:"+(i+1));
                    current_position = i+1;
                    break;
                }
            }
            return current_position;
        }


        @Override
        protected void initData() {
            setLoading(true);
            showContentLayout(false);
            // Collect and like state come from local stores keyed by the news id as a string, so
            // they show correctly before the network load finishes.
            boolean isCollect = CollectProviderManager.getInstance().selectOneNews(newsID + "");
            showCollectBtn(isCollect);
            isPrise = PriseProviderManager.getInstance().selectOneNews(newsID + "");
            showPriseBtn(isPrise);
            // countPraise is the count passed in by the caller, which does not include this
            // device's like; for example, a count of 10 with a local like shows "11".
            praiseNumTV.setText(isPrise ? "" + (countPraise + 1) : "" + countPraise);

            // Reading status is only recorded when the helper reports that marking is turned on.
            markReadStatus();
            loadData();
        }


        @Override
        protected void initListener() {

        }

        @Override
        protected int getContentViewLayoutID() {
            return R.layout.activity_newdetail;
        }

        /**
         * Missing keys fall back to Bundle defaults, so columnID, newsID and countPraise become 0
         * and leftImageUrl becomes null.
         */
        @Override
        protected void getBundleExtras(Bundle extras) {
            if (extras != null) {
                columnID = extras.getInt("column_id");
                newsID = extras.getInt("news_id");
                leftImageUrl = extras.getString("leftImageUrl");
                countPraise = extras.getInt("countPraise");
            }
        }


        @Override
        protected boolean isHideNavigation() {
            return false;
        }

        /**
         * 加载webview时，设置默认的文章内容字体大小
         */
        private void setDefaultContentSize() {

            // Reads the same per-site cache key that saveContentFontSize writes, so each site
            // keeps its own font size.
            String contentSizeStr = ACache.get(EpapaerNewsDetailActivity.this).getAsString("detailFontSize" + "_siteID_"
                    + ReaderApplication.siteid);

            // A missing, empty or literal "null" value falls back to size 0; any other non-numeric
            // value makes parseInt throw NumberFormatException.
            if (null != contentSizeStr && !"".equalsIgnoreCase(contentSizeStr) && !"null".equalsIgnoreCase(contentSizeStr)) {
                contentSize = Integer.parseInt(contentSizeStr);

            } else {
                contentSize = 0;
            }
            changeDefaultFontSize(contentSize);

        }


        @Override
        protected void changeDefaultFontSize(int newsFontSizeNumber) {
            // Calls the template's changeFontSize with the number quoted as a string, for example
            // javascript:changeFontSize('2').
            String baseJS = "javascript:changeFontSize('" + newsFontSizeNumber + "')";
            if (null != mWebView)
                mWebView.loadUrl(baseJS);
        }

        @Override
        protected void saveContentFontSize(int newsFontSizeNumber) {

            //创建Map对象，封装数据
            HashMap<String, Object> mapFontSize = new HashMap<String, Object>();
            mapFontSize.put("contentViewFontSize", newsFontSizeNumber);
            SharedPreferencesUtils.sharedPreferencesSave(readerMsg, mapFontSize);
            ACache.get(EpapaerNewsDetailActivity.this).put("detailFontSize" + "_siteID_"
                    + ReaderApplication.siteid, newsFontSizeNumber + "");

        }

        /**
         * 控件点击事件
         */
        @OnClick({R.id.lldetail_back, R.id.img_btn_detail_share, R.id.img_btn_comment_publish,
                R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle,
                R.id.img_btn_commont_viewer, R.id.img_detail_praise, R.id.img_detail_praise_cancle,
                R.id.layout_error})
        public void onClick(View view) {
            // Every branch returns early when ViewUtil reports a fast double click, so a repeated
            // tap does not start an action twice.
            switch (view.getId()) {
                case R.id.lldetail_back:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    this.finish();
                    break;
                case R.id.img_btn_comment_publish:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    gotoCommentActivity(true);
                    break;
                case R.id.img_btn_commont_viewer:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    gotoCommentActivity(false);
                    break;
                case R.id.img_detail_praise:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    // The like request is only sent when this device has not liked yet; the cancel
                    // button below only shows a message.
                    if (!isPrise)
                        priseOperator(true);
                    break;
                case R.id.img_detail_praise_cancle:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    priseOperator(false);
                    break;
                case R.id.img_btn_detail_collect:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    collectOperator(true);
                    break;
                case R.id.img_btn_detail_collect_cancle:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    collectOperator(false);
                    break;
                case R.id.img_btn_detail_share:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    shareShow();
                    break;
                case R.id.layout_error:
                    if (ViewUtil.isFastDoubleClick())
                        return;
                    // Tapping the error layout retries with the same presenter that loadData
                    // already created.
                    loadData();
                    break;
            }
        }

        /**
         * The presenter is created once, with the ids read in getBundleExtras, and start is called
         * again on every retry.
         */
        public void loadData() {
            if (presenter == null) {
                presenter = new EpaperNewsDetailPresenter(columnID, newsID);
                presenter.setView(this);
            }
            presenter.start();
        }

        @Override
        public void setLoading(boolean isLoading) {
            nfProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showError(boolean isShow, Throwable t) {
            layoutError.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showContentLayout(boolean isShow) {
            mLayoutNewDetal.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        /**
         * Only stores the response and loads the template; the template's page then shows the
         * article, and onPageFinished reveals the content.
         */
        @Override
        public void refreshView(Object object) {
            newsDetailResponse = (EpaperNewsDetailResponse) object;
            String tmplate = "file://" + getApplicationContext().getFilesDir() + "/TALVONIXReader/localClientTemplate/";
            // A food type ("65") uses food_template.html, a score type ("70") uses
            // content_template_gift.html, and every other value, including null, uses
            // content_template.html.
            if (articleType!=null&&articleType.equals(FoodArticleType)) {
                TEMPLATE_URL = tmplate + "food_template.html";
            }else if(articleType!=null&&articleType.equals(ScoreArticleType)){
                TEMPLATE_URL = tmplate + "content_template_gift.html";
            }else {

                TEMPLATE_URL = tmplate + "content_template.html";
            }
            if (mWebView != null && TEMPLATE_URL != null && !TEMPLATE_URL.trim().equals(""))
                mWebView.loadUrl(TEMPLATE_URL);
        }

        @Override
        public void onItemClick(View view) {

        }

        @Override
        public void showToast(String msg) {
            ToastUtils.showShort(this, msg);
        }

        //查看或发布评论
        public void gotoCommentActivity(boolean isInput) {
            Intent commentIntentViewer = new Intent(mContext, CommentActivity.class);
            Bundle bundleVier = new Bundle();
            bundleVier.putBoolean("isInput", isInput);
            bundleVier.putInt("newsid", newsID);
            bundleVier.putInt("source", 0);
            bundleVier.putInt("type", 0);
            bundleVier.putString("imageUrl", leftImageUrl);
            bundleVier.putString("title", newsDetailResponse.title);
            commentIntentViewer.putExtras(bundleVier);
            startActivity(commentIntentViewer);
        }

        //收藏操作方法
        public void collectOperator(boolean isCollect) {
            // Collecting saves the title, image, fileId and column under CommonArticleType, and
            // the button only switches to its cancel state when the save succeeds.
            if (isCollect) {
                boolean isSuccess = CollectProviderManager.getInstance().saveNews(newsDetailResponse.title,
                        leftImageUrl, newsDetailResponse.fileId, columnID + "", CommonArticleType);
                showCollectBtn(isSuccess);
                ToastUtils.showShort(mContext, isSuccess ? "收藏成功" : "收藏失败");
            } else {
                // When removal fails the cancel button stays visible, but the same cancel message
                // is still shown.
                boolean isSuccess = CollectProviderManager.getInstance().deleteNews(newsID + "");
                showCollectBtn(!isSuccess);
                ToastUtils.showShort(mContext, "取消收藏");
            }
        }

        /**
         * isShow means the article is collected: the collect button is hidden and the
         * cancel-collect button is shown.
         */
        public void showCollectBtn(boolean isShow) {
            collectBtn.setVisibility(isShow ? View.GONE : View.VISIBLE);
            collectCancleBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        //点赞操作方法
        public void priseOperator(boolean isPrises) {
            // Passing false only shows the "already liked" message; no request is sent.
            if (isPrises) {
                Account account = getAccountInfo();
                Log.i(TAG_LOG, TAG_LOG + "-account-" + new Gson().toJson(account));
                // Sends uid "0" when there is no account or member, so guests can still send a
                // like request.
                NewsDetailService.getInstance().updataPrise(account != null && account.getMember() != null ? account.getMember().getUid() : "0", newsID + "", new CallBackListener<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG_LOG, TAG_LOG + "-dealPrise-onSuccess:" + result);
                        // Only the exact string "true" counts as success. The local like is then
                        // saved, the button state comes from that save result, and the count shown
                        // is countPraise plus one.
                        if (result != null && result.equals("true")) {
                            isPrise = PriseProviderManager.getInstance().saveNews(newsID + "");
                            showPriseBtn(isPrise);
                            ToastUtils.showShort(mContext, getResources().getString(R.string.prise_sucess));
                            praiseNumTV.setText("" + (countPraise + 1));
                        } else {
                            ToastUtils.showShort(mContext, getResources().getString(R.string.prise_failed));
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        Log.i(TAG_LOG, TAG_LOG + "-dealPrise-onFail:" + result);
                        ToastUtils.showShort(mContext, getResources().getString(R.string.prise_failed));
                    }
                });
            } else {
                ToastUtils.showShort(mContext, "您已经点过赞了");
            }
        }

        /**
         * isShow means liked: the like button is hidden and the liked-state button is shown.
         */
        public void showPriseBtn(boolean isShow) {
            praiseBtn.setVisibility(isShow ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        //分享操作方法
        public void shareShow() {
            // Sharing is skipped until the presenter has delivered a response.
            if (newsDetailResponse != null)
                ShareSDKUtils.getInstance(this).showShare(newsDetailResponse.title, newsDetailResponse.subtitle.toString(), "", leftImageUrl, newsDetailResponse.shareUrl);
        }


        private void markReadStatus() {
            if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                ReadStatusHelper.newsRead(this, mContext, newsID);
            }
        }

        /**
         * Returns true whenever the URL contains "relatedarticle", even if no screen opens, so the
         * WebView link is always consumed.
         */
        public boolean relativeNewsOperator(String url){
            if (url.contains("relatedarticle")) {

                String relatedarticleID = url.substring("relatedarticle:///".length(), url.length() - 3);
                Log.i(TAG_LOG, TAG_LOG + "-relatedarticleID:" + relatedarticleID);

                if (null == relatedarticleID || relatedarticleID.equals("")) {
                    return true;
                }

                int articleID = Integer.valueOf(relatedarticleID);

                // Ids below -1 are ignored, while -1 itself still goes on to the lookup.
                if (articleID < -1) {
                    return true;
                }

                EpaperNewsDetailResponse.RelatedEntity relatedEntity=null;
                // Linear search of the response's related list for the first entry whose relId
                // matches; with no match, nothing opens.
                for (int index = 0; index < newsDetailResponse.getRelated().size(); index++) {
                    int relId = newsDetailResponse.getRelated().get(index).getRelId();
                    if (relId == articleID) {
                        relatedEntity = newsDetailResponse.getRelated().get(index);
                        break;
                    }
                }

                if(relatedEntity!=null) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // Type 4 opens the related item's URL in LinkWebViewActivity, type 1 opens
                    // ImageViewActivity with the related id, and every other type opens a new
                    // instance of this activity with column 0 and a praise count of 0.
                    if (relatedEntity.getArticleType() == 4) {// 外链新闻---访问网页
                        bundle.putString("URL", relatedEntity.getRelUrl());
                        bundle.putString("title", relatedEntity.getTitle());
                        bundle.putInt("theNewsID", relatedEntity.getRelId());
                        bundle.putBoolean("isHasShare", true);
                        intent.setClass(mContext, LinkWebViewActivity.class);
                    } else if (relatedEntity.getArticleType() == 1) {//图集文章
                        bundle.putInt("column_id", 0);
                        bundle.putInt("news_id", relatedEntity.getRelId());
                        bundle.putInt("countPraise", 0);
                        intent.setClass(mContext, ImageViewActivity.class);
                    } else {
                        bundle.putInt("column_id", 0);
                        bundle.putInt("news_id", relatedEntity.getRelId());
                        bundle.putInt("countPraise", 0);
                        intent.setClass(mContext, EpapaerNewsDetailActivity.class);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return  true;
            }
            return false;
        }


        @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
        public void getData(DetailMessageEvent downLoadFileEvent) {
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            //防止presenter对象泄漏
            if (presenter != null) {
                presenter.detachView();
            }
            // The WebView was added by hand in initView, so it is destroyed here and the field is
            // cleared so later null checks skip it.
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
            EventBus.getDefault().unregister(this);//取消订阅事件监听
            //销毁分享实例
            ShareSDKUtils.getInstance(this).destoryShare();
            // Stops the service that initView started.
            stopService(new Intent(this, EpaperNewsDetailService.class));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            EpapaerNewsDetailActivity.this.finish();
        }
    }

}
