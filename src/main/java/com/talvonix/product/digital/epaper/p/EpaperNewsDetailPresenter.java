/*
 * Loads one e-paper article for a detail screen, first making sure a content template has been
 * downloaded. start checks a cached per-site flag and fetches the article if it is set. Otherwise
 * it reads the cached app config, downloads that config's template, records the flag and then
 * fetches the article. A fetched article is written as a .js file under a per-column folder, then
 * parsed and passed to the view. View updates run only while a view is attached, and detachView
 * both drops the view and cancels running calls.
 */
package com.talvonix.product.digital.epaper.p;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.p.INewsDetailPresenter;
import com.talvonix.product.newsdetail.v.INewsDetailView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.model.WelcomeService;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

/**
 * 功能说明：电子报栏目新闻详情页
 */
public class EpaperNewsDetailPresenter implements INewsDetailPresenter {

    private int columnID;
    private int newsID;
    private INewsDetailView newsDetailView;
    /**
     * String copy of the cached template flag; only a case-insensitive "true" counts as
     * downloaded.
     */
    private String isTemplateDown;
    private Call detailCall;

    private EpaperNewsDetailPresenter() {
    }

    public EpaperNewsDetailPresenter(int columnID, int newsID) {
        this.columnID = columnID;
        this.newsID = newsID;
    }

    @Override
    public void start() {
        isTemplateDown = WelcomeService.getInstance().mCache.getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteid);

        if ("true".equalsIgnoreCase(isTemplateDown)) {
            loadNewsDetail();
        } else {
            // With no template yet, the template URL comes from the config JSON cached per app ID.
            // Without that config the view shows an error, since there is nothing to download.
            String result = WelcomeService.getInstance().mCache.getAsString("cache_config_appID_" + ReaderApplication.appID);
            ConfigResponse configResponse = null;
            if(result != null) {
                configResponse = GsonUtils.string2Object(result, ConfigResponse.class);
            }
            if (configResponse != null) {
                loadContentTemplate(configResponse.getTemplate());
            } else if (newsDetailView != null) {
                newsDetailView.setLoading(false);
                newsDetailView.showError(true, null);
                newsDetailView.showContentLayout(false);
            }
        }
    }

    public void loadNewsDetail() {
        // The reply is handled as a raw String so that it can be both saved as a file and parsed
        // into the response object.
        detailCall = EpaperService.getInstance().getEpaperNewsDetail(ReaderApplication.getInstace().columnServer, columnID, newsID, new CallBackListener<String>() {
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

                    // An empty body counts as no data. That covers null, "", "null" in any case,
                    // and any two-character reply such as "{}" or "[]", all of which go to onFail.
                    if (result != null && !"".equals(result) && !"null".equalsIgnoreCase(result) && result.length() != 2) {
                        try {
                            String articleJson = new String(result.getBytes(), "UTF-8").trim();
                            String fileName = getNewsFileName(columnID, newsID);
                            String siteCode = "TALVONIXReader" + File.separator + columnID;
                            // For columnID 12 and newsID 345 this writes
                            // attId_12_newsId_345_articleJson.js under TALVONIXReader/12, so loading
                            // the same article again reuses the same file name.
                            String articleFileName = fileName + "_articleJson.js";
                            NewsDetailService.getInstance().createArticleJs(articleJson, ReaderApplication.getInstace(), articleFileName, siteCode);
                            // 视图相关的操作
                            newsDetailView.refreshView(EpaperNewsDetailResponse.objectFromData(result));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reuses the failure path, so an empty reply turns off loading and shows
                        // the error state just as a network failure does.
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

    @Override
    public void setView(INewsDetailView newsDetailView) {
        this.newsDetailView = newsDetailView;
    }

    /**
     * After this, pending callbacks find a null view and skip UI work. A call is cancelled only
     * once it has been executed.
     */
    @Override
    public void detachView() {
        if (newsDetailView != null) {
            newsDetailView = null;
        }
        if (detailCall != null && detailCall.isExecuted()) {
            detailCall.cancel();
        }
        if (templateCall != null && templateCall.isExecuted()) {
            templateCall.cancel();
        }
    }


    /**
     * Returns attId_<columnID>_newsId_<newsID>, the base of the article's .js file name; the
     * parameters shadow the fields, so any pair of IDs can be named.
     */
    public String getNewsFileName(int columnID, int newsID) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("attId").append("_");
        buffer.append(columnID).append("_");
        buffer.append("newsId").append("_");
        buffer.append(newsID);
        return buffer.toString();
    }
    //**************************模板********************************************//

    private Call templateCall;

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
                // The flag is stored before the article request, so even if that request fails
                // later, the template is not fetched again for this site ID.
                WelcomeService.getInstance().mCache.put("newsTemplateDown_siteID_" + ReaderApplication.siteid, "true");
                // Chains straight into the article fetch, whose own callbacks handle a detached
                // view.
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
}
