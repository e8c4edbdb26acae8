/*
 * Loads activity lists and activity details over Retrofit and keeps each response in an ACache
 * store shared through one lazily built singleton. Each load calls onStart, hands any cached copy
 * straight to the listener, then sends the network request and caches the fresh body. So a
 * listener may get onSuccess twice for one load, first from cache and then from the network, and
 * must handle repeated results.
 */
package com.talvonix.product.campaign.model;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.model.ApiNewsDetail;
import com.talvonix.product.question.model.ApiQuestion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivityService {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile NewsActivityService instance;

    /**
     * One cache for both list and detail responses; the list is keyed by its full request URL and
     * details by a news_detail key.
     */
    public ACache mCache ;

    private NewsActivityService() {
        mCache = ACache.get(ReaderApplication.applicationContext);
    }


    public static NewsActivityService getInstance() {
        if (instance == null) {
            synchronized (NewsActivityService.class) {
                if (instance == null) {
                    instance = new NewsActivityService();
                }
            }
        }
        return instance;
    }
    /**
     * 加载获取活动列表
     * @param siteId
     * @param start
     * @param callBackListener
     */
    public void loadActivityList(int siteId, int start, final int lastfileId,final CallBackListener callBackListener , String userid){
        final String requestUrl = getActivityListUrl(siteId, start,lastfileId);

        if (callBackListener != null) callBackListener.onStart();

        // The request URL itself is the cache key, so each page and site pair gets its own entry.
        final String result = mCache.getAsString(requestUrl);
        // Text equal to "null" in any case counts as no cache, as does an empty string.
        if (result != null && !"null".equalsIgnoreCase(result)
                && result.length() > 0) {
            if (callBackListener != null)  callBackListener.onSuccess(result);
        }

        // onStart fires here a second time even when the cached copy was already delivered, so
        // listeners see start, success, start.
        if (callBackListener != null)  callBackListener.onStart();
        Call call = ApiQuestion.getInstance().getQuestion(requestUrl);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A failed HTTP status reports onFail even if cached data was delivered earlier; a
                // null body does neither and leaves the listener waiting.
                if (response != null&&response.isSuccess()) {
                    if(response.body()!=null&&response.body().toString()!=null) {
                        // Stored without an expiry time, so the cached page stays until it is
                        // replaced by a later successful load.
                        mCache.put(requestUrl, response.body().toString());
                        if (callBackListener != null)  callBackListener.onSuccess(response.body().toString());
                    }
                } else{
                    if (callBackListener != null)  callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null)  callBackListener.onFail(null);
            }
        });
    }

    public String getBaseUrl(){
        String appBaseUrl = "";
        appBaseUrl = ReaderApplication.getInstace().getResources()
                .getString(R.string.app_global_address);
        return appBaseUrl;

    }

    /**
     * Only page and siteId enter the URL, e.g. page 2 and site 7 give the base address plus
     * "activityList?page=2&siteID=7".
     */
    public String getActivityListUrl(int siteId, int start, int lastfileId) {
        String columnFileUrl = getBaseUrl()+ "activityList";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl);
        urlSB.append("?page=");
        urlSB.append(start);
        urlSB.append("&siteID=");
        urlSB.append(siteId);
        return	urlSB.toString();
    }

    /**
     * 加载活动详情页面
     * @param url
     * @param callBackListener
     */
    public Call loadActivityDetail(String url , final int attId, final int newsId , final CallBackListener callBackListener) {
        if(callBackListener != null) callBackListener.onStart();
        // Key example: attId 5, newsId 12, site 3 gives "news_detail_5_12_siteID_3"; the same
        // pattern is rebuilt in the callbacks and must stay identical.
        String detailCacheKey = "news_detail_"+attId+"_"+newsId+"_siteID_"+ReaderApplication.siteid;
        String localDetail = mCache.getAsString(detailCacheKey);
        if (localDetail != null && !"".equals(localDetail) && !"null".equalsIgnoreCase(localDetail)){
            if (callBackListener != null)  callBackListener.onSuccess(localDetail);
        }

        // The URL is requested as given; attId and newsId only shape the cache key, not the
        // request.
        Call call =  ApiNewsDetail.getInstance().getNewsActivityDetail(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // ACache counts this time in seconds, so 60*60*24*7 = 604800 keeps the
                        // detail for seven days.
                        mCache.put("news_detail_"+attId+"_"+newsId+"_siteID_"+ReaderApplication.siteid,
                                response.body().toString(), 60 * 60 * 24 * 7);
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        // A successful status with a null body is treated as a failure.
                        if (callBackListener != null)
                            callBackListener.onFail(null);
                    }
                } else {
                    if (callBackListener != null)
                        callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network error the cache is read again, so a cached detail already delivered
                // at the start is delivered a second time instead of onFail.
                String detailCacheKey = "news_detail_"+attId+"_"+newsId+"_siteID_"+ReaderApplication.siteid;
                String localDetail = mCache.getAsString(detailCacheKey);

                if (callBackListener != null && localDetail != null && localDetail.length() > 0)
                    callBackListener.onSuccess(localDetail);
                else if (callBackListener != null)
                    callBackListener.onFail(null);
            }
        });
        // Returned so the caller can cancel the request when its view goes away.
        return  call;
    }


}
