/*
 * Decides whether the article template must be downloaded before an article is fetched, then
 * fetches the article, saves it as a JS file and hands the parsed response to the detail view; it
 * also relays collect and check-collection requests to an ICollectView. start reads the cached
 * config and compares its template URL with the last one recorded. It either downloads the
 * template, whose success records the URL and then calls loadNewsDetail, or calls loadNewsDetail
 * directly. Pending Calls are kept in fields so detachView can cancel them, and every detail
 * callback checks the view for null because detachView clears it.
 */
package com.talvonix.product.newsdetail.p;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.v.ICollectView;
import com.talvonix.product.newsdetail.v.INewsDetailView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.model.WelcomeService;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

public class NewsDetailPresenter implements INewsDetailPresenter {



    /**
     * isPdf and isOffline are only passed through unchanged to the service's getNewsDetail call.
     */
    protected boolean isPdf =false;
    /**
     * Both Calls are kept so that detachView can cancel whichever request is still running.
     */
    protected Call templateCall;
    protected Call detailCall;
    protected INewsDetailView newsDetailView;
    protected int columnID;
    protected int newsID;
    protected String localTempUrl;
    protected ICollectView collectView;

    /**
     * Leaves columnID and newsID at 0 and both flags false; subclasses are expected to fill what
     * they need.
     */
    protected NewsDetailPresenter() {

    }

    public NewsDetailPresenter(int columnID, int newsID, boolean isPdf) {
        this.columnID = columnID;
        this.newsID = newsID;
        this.isPdf = isPdf;

    }

    /**
     * Only this constructor sets isOffline; the other constructors leave it false.
     */
    public NewsDetailPresenter(int columnID, int newsID, boolean isPdf,boolean isOffline) {
        this.columnID = columnID;
        this.newsID = newsID;
        this.isPdf = isPdf;
        this.isOffline = isOffline;
    }

    public void setCollectView(ICollectView collectView) {
        this.collectView = collectView;
    }

    @Override
    public void start() {
        // The config is looked up under a key built from the app id; if nothing is cached or
        // parsing yields null, start does nothing at all, so no request is made and the view is
        // never told.
        String result = WelcomeService.getInstance().mCache
                .getAsString("cache_config_appID_" + ReaderApplication.appID);
        ConfigResponse configResponse = null;
        if (result != null) {
            configResponse = GsonUtils.string2Object(result, ConfigResponse.class);
        }

        if (configResponse != null) {
            String serverTempUrl = configResponse.getTemplate();
            localTempUrl = WelcomeService.getInstance().mCache
                    .getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteid);
            // The template is downloaded when no URL has been recorded yet or when the server URL
            // differs ignoring case; for example "a/t.zip" and "A/T.ZIP" count as the same and
            // skip the download.
            if (localTempUrl == null ||
                    !serverTempUrl.equalsIgnoreCase(localTempUrl)) {
                loadContentTemplate(serverTempUrl);
            } else {
                loadNewsDetail();
            }
        }
    }

    @Override
    public void setView(INewsDetailView view) {
        this.newsDetailView = view;
    }

    @Override
    public void detachView() {
        // Clearing the view first makes callbacks of requests that still complete skip every view
        // update.
        if (newsDetailView != null) {
            newsDetailView = null;
        }
        // Only a Call that has already been executed is cancelled.
        if (detailCall != null && detailCall.isExecuted()) {
            detailCall.cancel();
        }
        if (templateCall != null && templateCall.isExecuted()) {
            templateCall.cancel();
        }

    }

    /**
     * Example: attId 7 and newsId 88 give "attId_7_newsId_88"; callers in this code pass columnID
     * as attId.
     */
    public String getNewsFileName(int attId, int newsId) {
        StringBuffer nameBuffer = new StringBuffer();
        nameBuffer.append("attId_");
        nameBuffer.append(attId);
        nameBuffer.append("_newsId_");
        nameBuffer.append(newsId);
        return nameBuffer.toString();
    }

    public void loadNewsDetail() {
        // The returned Call is stored so detachView can cancel it; isPdf and isOffline go to the
        // service unchanged.
        detailCall = NewsDetailService.getInstance().getNewsDetail(ReaderApplication.getInstace().columnServer,columnID, newsID, new CallBackListener<String>() {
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
                    String string = null;
                    // A null, empty or "null" (any case) body is handled as a failure, so the
                    // error layout is shown.
                    if (result != null && !"".equals(result) && !"null".equalsIgnoreCase(result)) {
                        try {
                            string = new String(result.getBytes(), "UTF-8").trim();
                            String fileName = getNewsFileName(columnID, newsID);
                            // Example: columnID 7 and newsID 88 give
                            // TALVONIXReader/7/attId_7_newsId_88_articleJson.js.
                            String folderName = "TALVONIXReader" + File.separator + columnID;
                            String jsonName = fileName + "_articleJson.js";
                            // The data part of the response is written as a JS file under the
                            // column folder and then parsed again for refreshView.
                            NewsDetailService.getInstance().createArticleJs(ResultUtil.getData(result),
                                    ReaderApplication.getInstace(), jsonName, folderName);
                            newsDetailView.refreshView(NewsDetailResponse.objectFromData(ResultUtil.getData(result)));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Here this is the anonymous listener, so the same view reset as a network
                        // failure runs.
                        this.onFail("no value return ");
                    }
                }
            }

            @Override
            public void onFail(String result) {
                // On failure loading stops, the error is shown and the content layout is hidden.
                if (newsDetailView != null) {
                    newsDetailView.setLoading(false);
                    newsDetailView.showError(true, null);
                    newsDetailView.showContentLayout(false);
                }
            }
        },isPdf,isOffline);
    }

    /**
     * The download Call is stored in templateCall so detachView can cancel it.
     */
    public void loadContentTemplate(final String templateUrl) {
        templateCall = WelcomeService.getInstance().
                downloadTemplateFile(templateUrl, new CallBackListener() {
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
                        // The URL is recorded only after a successful download, so a failed
                        // download is tried again on the next start; the record is written even if
                        // the view was already detached.
                        WelcomeService.getInstance().
                                mCache.put("newsTemplateDown_siteID_" + ReaderApplication.siteid
                                , templateUrl);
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
    private boolean isOffline;



    /**
     * articleID is sent as a string; a blank or failed result reaches handleCollectResult as null,
     * otherwise the raw result is passed on.
     */
    public void handleCollect(String serUrl, String userID, int siteID,
                              String type, int articleID, int opType, String pic) {
        NewsDetailService.getInstance().getcollect(serUrl, userID, siteID, type, String.valueOf(articleID), opType, pic, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isBlank(result)) {
                    if (collectView != null) {
                        collectView.handleCollectResult(result);
                    }
                } else {
                    if (collectView != null) {
                        collectView.handleCollectResult(null);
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
     * setCollectView must have been called first, since the success and failure callbacks use
     * collectView directly; a response code of "0" means collected and any other code or a failure
     * means not collected.
     */
    public void checkCollection(String serUrl, String userID, int articleID, int siteID,
                                String type) {
        NewsDetailService.getInstance().checkcollection(serUrl, userID, articleID, siteID,

                type, new CallBackListener<String>() {
            @Override
            public void onStart() {
                if(collectView!=null) {
                    collectView.prepareToCollect();
                }
            }

            @Override
            public void onSuccess(String result) {
                if(ResultUtil.getCode(result).equals("0")) {
                    collectView.checkArticleIsCollected(true);
                } else {
                    collectView.checkArticleIsCollected(false);
                }
            }

            @Override
            public void onFail(String result) {
                collectView.checkArticleIsCollected(false);
            }
        });
    }
}
