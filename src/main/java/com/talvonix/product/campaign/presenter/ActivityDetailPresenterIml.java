/*
 * Presenter for the activity detail screen: start() first checks whether the content template
 * named in the cached app config differs from the one last downloaded, downloads it if so, and
 * only then loads the detail. Each detail result is written to a per-article JS file next to the
 * template and also parsed into an ActivityDetailResponse for the view. Callbacks may arrive after
 * the screen closes, so every view call checks newsDetailView, which detachView clears while
 * cancelling both calls. Separate methods query and toggle the collected (bookmark) state through
 * collectView.
 */
package com.talvonix.product.campaign.presenter;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.campaign.bean.ActivityDetailResponse;
import com.talvonix.product.campaign.model.NewsActivityService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.p.INewsDetailPresenter;
import com.talvonix.product.newsdetail.v.ICollectView;
import com.talvonix.product.newsdetail.v.INewsDetailView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.model.WelcomeService;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

public class ActivityDetailPresenterIml implements INewsDetailPresenter {
    protected ICollectView collectView;
    protected INewsDetailView newsDetailView;
    /**
     * Held so detachView can cancel requests still in flight.
     */
    protected Call templateCall, activitydetailCall;
    /**
     * URL of the template last downloaded successfully, read from cache in start().
     */
    protected String localTempUrl;
    private int attId, newsId;
    private String strUrl;

    public ActivityDetailPresenterIml() {
    }

    public ActivityDetailPresenterIml(int attId, int newsId, String strUrl) {
        this.attId = attId;
        this.newsId = newsId;
        this.strUrl = strUrl;
    }

    @Override
    public void setView(INewsDetailView view) {
        this.newsDetailView = view;
    }

    public void setCollectView(ICollectView iCollectView) {
        this.collectView = iCollectView;
    }

    /**
     * Uses attId, newsId and strUrl from the three-argument constructor; with the empty
     * constructor they stay 0 and null.
     */
    public void loadNewsDetail() {
        activitydetailCall = NewsActivityService.getInstance().loadActivityDetail(strUrl, attId, newsId, new CallBackListener<String>() {
            @Override
            public void onStart() {
                if (newsDetailView != null) {
                    newsDetailView.setLoading(true);
                    newsDetailView.showError(false, null);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (newsDetailView != null) {
                    newsDetailView.showError(false, null);
                    // Empty text and the literal "null" are routed to onFail just like a network
                    // failure.
                    if (result != null && !"".equals(result) && !"null".equalsIgnoreCase(result)) {
                        try {
                            // The trimmed JSON is written as the article script, while the
                            // untrimmed result is what gets parsed for the view.
                            String strValue = new String(result.getBytes(), "UTF-8").trim();
                            String cacheFileName = getNewsFileName(attId, newsId);

                            // Files land under TALVONIXReader/<attId>, e.g.
                            // TALVONIXReader/5/attId_5_newsId_12_articleJson.js.
                            String mCacheDir = "TALVONIXReader" + File.separator + attId;

                            String filePath = cacheFileName + "_articleJson.js";

                            NewsDetailService.getInstance().createArticleJs(strValue, ReaderApplication.getInstace(),
                                    filePath, mCacheDir);

                            // Runs on every delivery, so with a cached copy the view is refreshed
                            // twice, first with cached and then with network data.
                            newsDetailView.refreshView(ActivityDetailResponse.objectFromData(result));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Passing a message here has no effect, because onFail ignores its
                        // argument and always shows the generic error.
                        onFail("no value return ");
                    }

                }
            }

            @Override
            public void onFail(String result) {
                if (newsDetailView != null) {
                    newsDetailView.setLoading(false);
                    newsDetailView.showError(true, null);
                    newsDetailView.showContentLayout(false);
                }
            }
        });

    }

    public void loadContentTemplate(String url) {
        templateCall = WelcomeService.getInstance().downloadTemplateFile(url, new CallBackListener() {
            @Override
            public void onStart() {
                if (newsDetailView != null) {
                    newsDetailView.showToast("正在下载模板，请稍后");
                    newsDetailView.setLoading(true);
                    newsDetailView.showError(false, null);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The downloaded URL is recorded only after success, so a failed download is
                // retried on the next start().
                WelcomeService.getInstance().mCache.put("newsTemplateDown_siteID_" + ReaderApplication.siteid, url);
                // Chained so the detail renders only once the template it depends on is in place.
                loadNewsDetail();
            }

            @Override
            public void onFail(Object result) {
                if (newsDetailView != null) {
                    newsDetailView.showToast("模板下载失败");
                    newsDetailView.setLoading(false);
                    newsDetailView.showError(true, null);
                    newsDetailView.showContentLayout(false);
                }
            }
        });


    }

    /**
     * Example: fileId 5 and newsId 12 give "attId_5_newsId_12", the prefix for the article JS file
     * name.
     */
    public String getNewsFileName(int fileId, int newsId) {
        StringBuffer nameBuffer = new StringBuffer();
        nameBuffer.append("attId_");
        nameBuffer.append(fileId);
        nameBuffer.append("_newsId_");
        nameBuffer.append(newsId);
        return nameBuffer.toString();
    }


    @Override
    public void start() {
        String serverTempUrl;
        // The app config is cached by app ID, while the downloaded template is recorded per site
        // ID.
        String mCacheKey = "cache_config_appID_" + ReaderApplication.appID;
        String cacheResult = WelcomeService.getInstance().mCache.getAsString(mCacheKey);
        ConfigResponse config = null;
        if (cacheResult != null) {
            config = GsonUtils.string2Object(cacheResult, ConfigResponse.class);
        }
        // With no cached config, or a config that names no template, no download is attempted and
        // the detail loads directly.
        serverTempUrl = config != null ? config.getTemplate() : null;

        localTempUrl = WelcomeService.getInstance().mCache.getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteid);
        // A download happens only when the server names a template and it differs, ignoring case,
        // from the one recorded locally or nothing is recorded yet.
        if (serverTempUrl != null && (localTempUrl == null || !serverTempUrl.equalsIgnoreCase(localTempUrl))) {
            loadContentTemplate(serverTempUrl);
        } else {
            loadNewsDetail();
        }
    }

    /**
     * Clearing the view first makes any callback that still arrives skip its UI work.
     */
    @Override
    public void detachView() {
        newsDetailView = null;
        if (activitydetailCall != null && activitydetailCall.isExecuted())
            activitydetailCall.cancel();

        if (templateCall != null && templateCall.isExecuted())
            templateCall.cancel();
    }


    /**
     * The result goes to collectView as the raw response text, or null when it is blank or the
     * request fails.
     */
    public void handleCollect(String serUrl, int siteID, String type, int articleID, int opType, String imgUrl) {
        String userID = "0";
        try {
            // Falls back to user ID "0" when any step of the account chain throws, for example on
            // a null member.
            userID = ReaderApplication.getInstace().getAccountInfo().getMember().getUid();
        } catch (Exception e) {
        }
        NewsDetailService.getInstance().getcollect(serUrl, userID, siteID, type, String.valueOf(articleID), opType, imgUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("Collect", "result:" + result);
                if (StringUtils.isBlank(result)) {
                    if (collectView != null) {
                        collectView.handleCollectResult(null);
                    }
                } else {
                    if (collectView != null) {
                        collectView.handleCollectResult(result);
                    }
                }

            }

            @Override
            public void onFail(String result) {
                if (collectView != null) {
                    collectView.handleCollectResult(null);
                }
            }
        });
    }

    /**
     * The answer reaches collectView as a boolean; a failed request counts as not collected.
     */
    public void checkCollection(String serUrl, int articleID, int siteID, String type) {

        String userID = "0";
        try {
            userID = ReaderApplication.getInstace().getAccountInfo().getMember().getUid();
        } catch (Exception e) {
        }
        NewsDetailService.getInstance().checkcollection(serUrl, userID, articleID, siteID, type, new CallBackListener<String>() {
            @Override
            public void onStart() {
                if (collectView != null) {
                    collectView.prepareToCollect();
                }
            }

            @Override
            public void onSuccess(String result) {
                // parseBoolean is true only for "true" in any case, so any other reply counts as
                // not collected.
                collectView.checkArticleIsCollected(Boolean.parseBoolean(result));
            }

            @Override
            public void onFail(String result) {

                collectView.checkArticleIsCollected(false);
            }
        });

    }
}
