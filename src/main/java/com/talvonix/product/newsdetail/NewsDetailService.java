/*
 * Hosts a started service that only logs, and nests the article detail screen, which starts that
 * service in initView and stops it in onDestroy. The activity reads the article id from its extras
 * and asks a NewsDetailPresenter, or an AskGovDetailPresenter for ask-gov items, for the article.
 * On refreshView it loads a local HTML template into a WebView, and links from the page come back
 * through shouldOverrideUrlLoading to urlOperator. The bottom bar drives praise, collect, share
 * and comments, each with its own flags in the activity. A NewsReporterPresenterIml handles
 * following the author, and that state is pushed back into the page by JavaScript.
 */
package com.talvonix.product.newsdetail;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.common.SharedPreferencesUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.utils.ViewUtil;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.bean.FocusData;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.model.DetailMessageEvent;
import com.talvonix.product.newsdetail.model.PriseProviderManager;
import com.talvonix.product.newsdetail.p.NewsDetailPresenter;
import com.talvonix.product.newsdetail.presenter.AskGovDetailPresenter;
import com.talvonix.product.newsdetail.presenter.NewsReporterPresenterIml;
import com.talvonix.product.newsdetail.v.ICollectView;
import com.talvonix.product.newsdetail.v.IFocusAuthorView;
import com.talvonix.product.newsdetail.v.INewsDetailView;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：新闻详情service，文章详情页 NewsDetailActivity 打开期间保持运行
 */
public class NewsDetailService extends Service {
    public NewsDetailService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        // With START_NOT_STICKY the service is not recreated after its process is killed until
        // someone starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so clients can only start and stop the service.
        return null;
    }

    /**
     * 文章详情页：下载模板和文章 json 后由本地模板在 WebView 中显示文章，底栏负责评论、收藏、点赞和分享。
     * The template reaches back through links: relatedarticle:///id..., image (opens the album),
     * video (plays it), focusauthor (follows or unfollows the article's author). The follow state
     * goes to the page through its changeFocusState(bool) function.
     */
    public static class NewsDetailActivity extends BaseActivity implements INewsDetailView, ICollectView, IFocusAuthorView {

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
        @Bind(R.id.tv_detailed_comment_num)
        TextView commentNumTV;
        @Bind(R.id.img_btn_commont_viewer)
        ImageButton imgBtnCommontViewer;
        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;

        private final static int M_ZOOM_RANGE = 5;
        /**
         * This is a mutable copy of M_ZOOM_RANGE that is static, so one value is shared by every
         * instance.
         */
        public static int fontSizeZoomRange = M_ZOOM_RANGE;

        private SharedPreferences readerMsg;
        private NewsDetailPresenter presenter;
        private NewsReporterPresenterIml reporterPresenter;
        private WebView mWebView;
        private View maskView;

        private NewsDetailResponse newsDetailResponse;
        private AskGovBean askGovBean;
        private int columnID;
        private int newsID;
        private int countPraise;
        private String leftImageUrl;
        private String fullNodeName;
        private boolean isScore;
        private boolean isOffline;
        private boolean isPrise = false;
        private boolean isCollect = false;
        /**
         * This flag is set while a collect request is in flight. collectOperator refuses a second
         * request until handleCollectResult clears it.
         */
        private boolean isLoadingCollect = false;
        /**
         * opType mirrors isCollect as 1 or 0. Only showCollectBtn sets it, and it is sent with
         * handleCollect.
         */
        private int opType = 0;//收藏接口所需参数
        private String type = "0";//收藏接口所需参数
        /**
         * "0" and "" stay in place when no member is logged in.
         */
        private String userId = "0";
        private String userName = "";
        /**
         * authorData is set only when the response's author is a Map. Without it, focus taps and
         * state pushes are skipped.
         */
        private FocusData authorData;
        private boolean isSubAuthor = false;

        @Override
        protected boolean ActivityIsBackUp() {
            return false;
        }

        @Override
        protected String ActivityTitle() {
            return null;
        }

        @Override
        protected boolean isHideNavigation() {
            return false;
        }

        @Override
        protected int getContentViewLayoutID() {
            return R.layout.activity_newdetail;
        }

        /**
         * Callers name the article "news_id"; some only send "theNewsID". An ask-gov question
         * (articleType "101") comes as its AskGovBean.
         */
        @Override
        protected void getBundleExtras(Bundle extras) {
            columnID = extras.getInt("column_id");
            newsID = extras.getInt("news_id");
            // getInt gives 0 for a missing key, so 0 here means news_id was absent.
            if (newsID == 0) {
                newsID = extras.getInt("theNewsID");
            }
            // For articleType "101" the bean's fileId replaces whatever id came before; the bean
            // must be present.
            if ("101".equals(extras.getString("articleType"))) {
                askGovBean = (AskGovBean) extras.getSerializable("askGovBean");
                newsID = askGovBean.getFileId();
            }
            // countPraise is the count the caller already knows; the screen adds one to it locally
            // for a praised article.
            countPraise = extras.getInt("countPraise");
            leftImageUrl = extras.getString("leftImageUrl");
            fullNodeName = extras.getString("fullNodeName");
            isScore = extras.getBoolean("isScore");
            isOffline = extras.getBoolean("isOffline");
        }

        @Override
        protected void initView() {
            // This start is paired with the stopService call in onDestroy.
            startService(new Intent(this, NewsDetailService.class));
            readerMsg = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
            maskView = new View(this);
            maskView.setId(R.id.view_nightmode_mask);
            // Integer.MIN_VALUE is 0x80000000 read as ARGB: alpha 0x80 over black, a
            // half-transparent dark layer.
            maskView.setBackgroundColor(Integer.MIN_VALUE);
            if (readApp.isNight) {
                readApp.nightModeOn(this, maskView);
            }
            // The bottom bar stays hidden until onPageFinished shows it.
            layoutBottom.setVisibility(View.GONE);
            mWebView = new WebView(this);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Only an exact match counts: DENSITY_LOW gives CLOSE, DENSITY_HIGH gives FAR, and
            // every other density keeps MEDIUM.
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                zoomDensity = WebSettings.ZoomDensity.FAR;
            }
            WebSettings s = mWebView.getSettings();
            s.setJavaScriptEnabled(true);
            s.setTextSize(WebSettings.TextSize.NORMAL);
            // LOAD_NO_CACHE makes every load skip the WebView cache.
            s.setCacheMode(WebSettings.LOAD_NO_CACHE);
            s.setJavaScriptCanOpenWindowsAutomatically(true);
            s.setDomStorageEnabled(true);
            s.setDefaultZoom(zoomDensity);
            s.setAllowFileAccess(true);
            s.setAllowContentAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                s.setAllowFileAccessFromFileURLs(false);
                s.setAllowUniversalAccessFromFileURLs(false);
            }
            mWebView.setScrollbarFadingEnabled(false);
            //双指缩放调整字号
            mWebView.setOnTouchListener(new ZoomTypeListener());
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // At 100 percent the stored font size is pushed into the page through
                    // setDefaultContentSize.
                    if (newProgress == 100) {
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
                    // Every finished page reveals the bottom bar and the content, hides the
                    // spinner, and then sends the follow state.
                    layoutBottom.setVisibility(View.VISIBLE);
                    setLoading(false);
                    showContentLayout(true);
                    showFocusState();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // urlOperator returns true on every path, so the WebView never follows a link
                    // by itself.
                    return urlOperator(url);
                }
            });
            mLayoutNewDetal.addView(mWebView);

            // The presenter type is fixed here by whether askGovBean is set. Both views are
            // attached before any presenter call below.
            presenter = askGovBean != null ? new AskGovDetailPresenter(askGovBean.getGroupId(), newsID)
                    : new NewsDetailPresenter(columnID, newsID, false, isOffline);
            presenter.setView(this);
            presenter.setCollectView(this);
            reporterPresenter = new NewsReporterPresenterIml();
            reporterPresenter.setFocusAuthorView(this);
            // uid and username replace the defaults only when a member is present.
            account = getAccountInfo();
            if (account != null && account.getMember() != null) {
                userId = account.getMember().getUid();
                userName = account.getMember().getUsername();
            }
        }

        @Override
        protected void initData() {
            setLoading(true);
            showContentLayout(false);
            // The praise state comes from local storage, keyed by the article id as text, and not
            // from the server.
            isPrise = PriseProviderManager.getInstance().selectOneNews(newsID + "");
            showPriseBtn(isPrise);
            // Example: countPraise 12 shows "13" when this device has praised the article and "12"
            // otherwise.
            praiseNumTV.setText(isPrise ? "" + (countPraise + 1) : "" + countPraise);
            // Without a login the collect button shows the not-collected state and no check is
            // sent.
            if (ReaderApplication.isLogins) {
                presenter.checkCollection(readApp.collectServer, userId, newsID, ReaderApplication.siteid, type);
            } else {
                showCollectBtn(false);
            }
            // The article is marked as read only when the read-status feature is on.
            if (ReadStatusHelper.isReadStatusMarked(mContext)) {
                ReadStatusHelper.newsRead(this, mContext, newsID);
            }
            setNewsCommentNum();
            // Loading begins here; the spinner shown above stays until onPageFinished hides it.
            presenter.start();
        }

        @Override
        protected void initListener() {

        }

        /**
         * 模板中的链接：相关新闻、图片、视频、关注作者，其余网页用 LinkWebViewActivity 打开
         */
        private boolean urlOperator(String url) {
            // Blank links, and any link tapped before the article has arrived, are consumed with
            // no action.
            if (StringUtils.isBlank(url) || newsDetailResponse == null) {
                return true;
            }
            // The branch order matters: a link containing "relatedarticle" anywhere is taken
            // before the image and video tests.
            if (url.contains("relatedarticle")) {
                openRelated(url.substring("relatedarticle:///".length(), url.length() - 3));
            } else if (url.startsWith("focusauthor")) {
                focusAuthor();
            } else if (url.contains("image") && newsDetailResponse.images != null && !newsDetailResponse.images.isEmpty()) {
                int httpIndex = Math.max(url.lastIndexOf("http:"), url.lastIndexOf("https:"));
                String httpURL = httpIndex >= 0 ? url.substring(httpIndex) : "http:" + url;
                // Only the first images group is searched. An address that is not found opens the
                // album at position 0.
                ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imgList = newsDetailResponse.images.get(0).imagearray;
                int position = 0;
                for (int i = 0; i < imgList.size(); i++) {
                    if (httpURL.equals(imgList.get(i).imageUrl)) {
                        position = i;
                        break;
                    }
                }
                // The event is posted sticky so ImageViewActivity can read it after it starts.
                EventBus.getDefault().postSticky(new DetailMessageEvent(newsID, true, newsDetailResponse.title,
                        position, imgList, 0, newsDetailResponse, type));
                startActivity(new Intent(mContext, ImageViewActivity.class));
            } else if (url.contains("video")) {
                Intent intent = new Intent(mContext, VideoViewActivity.class);
                // Everything from the first "http" on is passed as the video address.
                intent.putExtra("url", url.substring(url.indexOf("http")));
                startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                Intent intent = new Intent(mContext, LinkWebViewActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
            return true;
        }

        /**
         * 打开相关新闻：外链、图集或普通文章
         */
        private void openRelated(String relatedarticleID) {
            if (StringUtils.isBlank(relatedarticleID) || newsDetailResponse.getRelated() == null) {
                return;
            }
            // The id has to be numeric text, because Integer.valueOf throws NumberFormatException
            // otherwise.
            int articleID = Integer.valueOf(relatedarticleID);
            for (NewsDetailResponse.RelatedEntity related : newsDetailResponse.getRelated()) {
                // The first related entry with a matching id wins, and the method returns right
                // after starting it.
                if (related.getRelId() == articleID) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // Type 4 goes to LinkWebViewActivity with sharing on. Type 1 opens
                    // ImageViewActivity, and any other type opens a new NewsDetailActivity; both
                    // get column 0 and praise count 0.
                    if (related.getArticleType() == 4) {// 外链新闻---访问网页
                        bundle.putString("URL", related.getRelUrl());
                        bundle.putString("title", related.getTitle());
                        bundle.putInt("theNewsID", related.getRelId());
                        bundle.putBoolean("isHasShare", true);
                        intent.setClass(mContext, LinkWebViewActivity.class);
                    } else {
                        bundle.putInt("column_id", 0);
                        bundle.putInt("news_id", related.getRelId());
                        bundle.putInt("countPraise", 0);
                        intent.setClass(mContext, related.getArticleType() == 1 ? ImageViewActivity.class : NewsDetailActivity.class);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }
            }
        }

        /**
         * 加载webview时，设置默认的文章内容字体大小
         */
        private void setDefaultContentSize() {
            // The key includes the site id, so each site keeps its own size; saveContentFontSize
            // writes the same key.
            String contentSizeStr = ACache.get(this).getAsString("detailFontSize" + "_siteID_"
                    + ReaderApplication.siteid);
            // A blank value or the stored text "null" falls back to size 0.
            if (!StringUtils.isBlank(contentSizeStr) && !"null".equalsIgnoreCase(contentSizeStr)) {
                contentSize = Integer.parseInt(contentSizeStr);
            } else {
                contentSize = 0;
            }
            changeDefaultFontSize(contentSize);
        }

        @Override
        protected void changeDefaultFontSize(int newsFontSizeNumber) {
            // Calls the template's changeFontSize with the number as a quoted string, for example
            // changeFontSize('2').
            if (null != mWebView)
                mWebView.loadUrl("javascript:changeFontSize('" + newsFontSizeNumber + "')");
        }

        @Override
        protected void saveContentFontSize(int newsFontSizeNumber) {
            HashMap<String, Object> mapFontSize = new HashMap<String, Object>();
            mapFontSize.put("contentViewFontSize", newsFontSizeNumber);
            SharedPreferencesUtils.sharedPreferencesSave(readerMsg, mapFontSize);
            ACache.get(this).put("detailFontSize" + "_siteID_" + ReaderApplication.siteid, newsFontSizeNumber + "");
        }

        /**
         * 控件点击事件
         */
        @OnClick({R.id.lldetail_back, R.id.img_btn_detail_share, R.id.img_btn_comment_publish,
                R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle,
                R.id.img_btn_commont_viewer, R.id.img_detail_praise, R.id.img_detail_praise_cancle,
                R.id.layout_error})
        public void onClick(View view) {
            // This is a second double-click guard, on top of the binder's debouncing listener.
            if (ViewUtil.isFastDoubleClick())
                return;
            switch (view.getId()) {
                case R.id.lldetail_back:
                    finish();
                    break;
                case R.id.img_btn_comment_publish:
                    gotoCommentActivity(true);
                    break;
                case R.id.img_btn_commont_viewer:
                    gotoCommentActivity(false);
                    break;
                case R.id.img_detail_praise:
                    priseOperator();
                    break;
                // The praised-state button only shows a notice; a praise cannot be withdrawn here.
                case R.id.img_detail_praise_cancle:
                    ToastUtils.showShort(mContext, "您已经点过赞了");
                    break;
                case R.id.img_btn_detail_collect:
                // Both collect buttons go to collectOperator, and opType already tells adding from
                // removing.
                case R.id.img_btn_detail_collect_cancle:
                    collectOperator();
                    break;
                case R.id.img_btn_detail_share:
                    shareShow();
                    break;
                case R.id.layout_error:
                    // Tapping the error layout reruns the article load.
                    presenter.start();
                    break;
            }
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
         * 文章 json 已写入 articleJson.js，加载本地模板显示；积分文章用礼品模板
         */
        @Override
        public void refreshView(Object object) {
            newsDetailResponse = (NewsDetailResponse) object;
            // A null result is treated as a failed load.
            if (newsDetailResponse == null) {
                showError(true, null);
                return;
            }
            if (newsDetailResponse.author instanceof Map) {
                // The Map is turned back into JSON and then parsed as FocusData. Any other author
                // type leaves authorData unchanged.
                authorData = new Gson().fromJson(new Gson().toJson(newsDetailResponse.author), FocusData.class);
                checkFocusAuthor();
            }
            String template = "file://" + getApplicationContext().getFilesDir() + "/TALVONIXReader/localClientTemplate/";
            mWebView.loadUrl(template + (isScore ? "content_template_gift.html" : "content_template.html"));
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
            // Article comments use source 0, where the live page uses 1. The title is null until
            // the article has loaded.
            Intent commentIntentViewer = new Intent(mContext, CommentActivity.class);
            Bundle bundleVier = new Bundle();
            bundleVier.putBoolean("isInput", isInput);
            bundleVier.putInt("newsid", newsID);
            bundleVier.putInt("source", 0);
            bundleVier.putInt("type", 0);
            bundleVier.putString("imageUrl", leftImageUrl);
            bundleVier.putString("title", newsDetailResponse != null ? newsDetailResponse.title : null);
            bundleVier.putString("fullNodeName", fullNodeName);
            commentIntentViewer.putExtras(bundleVier);
            startActivity(commentIntentViewer);
        }

        //   获取文章评论数
        public void setNewsCommentNum() {
            // The name is fully qualified because the model class shares the name
            // NewsDetailService with this outer class.
            com.talvonix.product.newsdetail.model.NewsDetailService.getInstance().getNewsCommentCount(readApp.columnServer, newsID, 0, new CallBackListener<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String result) {
                    // A null or empty result leaves the count as it was, while a failure shows 0.
                    if (commentNumTV != null && result != null && result.length() > 0) {
                        commentNumTV.setText(result);
                    }
                }

                @Override
                public void onFail(String result) {
                    if (commentNumTV != null) {
                        commentNumTV.setText("0");
                    }
                }
            });
        }

        //收藏操作方法：登录后由收藏接口切换收藏状态
        public void collectOperator() {
            // Without a login this opens the login screen and sends nothing.
            if (!ReaderApplication.isLogins) {
                startActivity(new Intent(mContext, NewLoginActivity2.class));
            } else if (isLoadingCollect) {
                ToastUtils.showShort(mContext, "正在处理请稍后");
            } else {
                isLoadingCollect = true;
                // opType is 1 when the article currently shows as collected and 0 otherwise.
                presenter.handleCollect(readApp.collectServer, userId, ReaderApplication.siteid, type, newsID, opType, leftImageUrl);
            }
        }

        public void showCollectBtn(boolean isShow) {
            // isShow means collected: the cancel button shows, the collect button hides, and
            // opType follows.
            isCollect = isShow;
            opType = isShow ? 1 : 0;
            collectBtn.setVisibility(isShow ? View.GONE : View.VISIBLE);
            collectCancleBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        @Override
        public void prepareToCollect() {
            // Both buttons stop taking clicks until checkArticleIsCollected turns them back on.
            collectBtn.setClickable(false);
            collectCancleBtn.setClickable(false);
        }

        @Override
        public void checkArticleIsCollected(boolean isCollected) {
            collectBtn.setClickable(true);
            collectCancleBtn.setClickable(true);
            showCollectBtn(isCollected);
        }

        @Override
        public void handleCollectResult(String result) {
            if ("true".equals(result)) {
                // isCollect still holds the state from before the request, so true here means the
                // article was just removed.
                if (isCollect) {
                    ToastUtils.showShort(mContext, "已从我的收藏中移除");
                } else {
                    EventSubmitUtil.getInstance(readApp).submitArticleFavoriteEvent("" + newsID, fullNodeName);
                    ToastUtils.showShort(mContext, "收藏成功");
                }
                // The state flips only on a "true" result.
                showCollectBtn(!isCollect);
            } else {
                ToastUtils.showShort(mContext, "收藏接口异常");
            }
            // The flag is cleared after success and failure alike, so the next tap is accepted.
            isLoadingCollect = false;
        }

        //点赞操作方法
        public void priseOperator() {
            Account account = getAccountInfo();
            // Uid "0" is sent when nobody is logged in.
            com.talvonix.product.newsdetail.model.NewsDetailService.getInstance().updataPrise(account != null && account.getMember() != null ? account.getMember().getUid() : "0", newsID + "", new CallBackListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    if ("true".equals(result)) {
                        // The button switches only if the local save reports true.
                        isPrise = PriseProviderManager.getInstance().saveNews(newsID + "");
                        showPriseBtn(isPrise);
                        ToastUtils.showShort(mContext, getResources().getString(R.string.prise_sucess));
                        // This shows countPraise plus one, the same figure initData shows for a
                        // praised article.
                        praiseNumTV.setText("" + (countPraise + 1));
                    } else {
                        ToastUtils.showShort(mContext, getResources().getString(R.string.prise_failed));
                    }
                }

                @Override
                public void onFail(String result) {
                    ToastUtils.showShort(mContext, getResources().getString(R.string.prise_failed));
                }
            });
        }

        public void showPriseBtn(boolean isShow) {
            praiseBtn.setVisibility(isShow ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        //分享操作方法
        public void shareShow() {
            if (newsDetailResponse != null) {
                EventSubmitUtil.getInstance(readApp).submitArticleShareEvent("" + newsID, fullNodeName);
                // The subtitle, through toString, is the share text when present; otherwise the
                // title is used.
                String text = newsDetailResponse.subtitle != null ? newsDetailResponse.subtitle.toString() : newsDetailResponse.title;
                ShareSDKUtils.getInstance(this).showShare(newsDetailResponse.title, text, "", leftImageUrl, newsDetailResponse.shareUrl);
            }
        }

        /**
         * 查询是否已关注文章作者（需登录）
         */
        private void checkFocusAuthor() {
            if (ReaderApplication.isLogins && authorData != null) {
                reporterPresenter.getIsSubAuthor(readApp.columnServer, getFocusParams());
            }
        }

        private HashMap<String, String> getFocusParams() {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("siteID", ReaderApplication.siteid + "");
            data.put("userID", userId);
            // authorData must be set here; both callers check it first.
            data.put("authorID", authorData.getId() + "");
            return data;
        }

        //关注或取消关注文章作者
        private void focusAuthor() {
            if (authorData == null) {
                return;
            }
            if (!ReaderApplication.isLogins) {
                ToastUtils.showShort(mContext, "请先登录");
                startActivity(new Intent(mContext, NewLoginActivity2.class));
            } else if (isSubAuthor) {
                reporterPresenter.cancelFocusAuthor(readApp.columnServer, getFocusParams());
            } else {
                HashMap<String, String> data = getFocusParams();
                data.put("userName", userName);
                data.put("authorName", authorData.getName());
                reporterPresenter.addFocusAuthor(readApp.columnServer, data);
            }
        }

        private void showFocusState() {
            if (mWebView != null && authorData != null) {
                // Example: with isSubAuthor true this runs javascript:changeFocusState(true).
                mWebView.loadUrl("javascript:changeFocusState(" + isSubAuthor + ")");
            }
        }

        @Override
        public void getIsSubAuthorPre() {

        }

        @Override
        public void getIsSubAuthorResult(Boolean result) {
            // result must not be null, because unboxing it into isSubAuthor would throw;
            // authorData must also be set.
            isSubAuthor = result;
            authorData.setIsSubAuthor(isSubAuthor);
            showFocusState();
        }

        @Override
        public void startAddFocusAuthor() {

        }

        @Override
        public void endAddFocusAuthor(HashMap<String, String> result) {
            // Only a success value of exactly "true" counts, and the follow state is then set
            // locally without asking the server again.
            boolean success = "true".equals(result.get("success"));
            ToastUtils.showShort(mContext, success ? "添加关注成功" : "添加关注失败,请稍后再试");
            if (success) {
                getIsSubAuthorResult(true);
            }
        }

        @Override
        public void startCancelFocusAuthor() {

        }

        @Override
        public void endCancelFocusAuthor(HashMap<String, String> result) {
            // On success the state goes to false locally, and the page is updated through
            // getIsSubAuthorResult.
            boolean success = "true".equals(result.get("success"));
            ToastUtils.showShort(mContext, success ? "取消成功" : "取消失败,请稍后再试");
            if (success) {
                getIsSubAuthorResult(false);
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            //防止presenter对象泄漏
            if (presenter != null) {
                presenter.detachView();
            }
            if (mWebView != null) {
                // Nulling the field makes changeDefaultFontSize and showFocusState skip if they
                // run later.
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
            //销毁分享实例
            ShareSDKUtils.getInstance(this).destoryShare();
            // This stops the service started in initView.
            stopService(new Intent(this, NewsDetailService.class));
        }
    }
}
