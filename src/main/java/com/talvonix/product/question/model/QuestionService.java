/*
 * Builds GET URLs for the question-and-answer lists and question categories, and POST URLs for
 * following or unfollowing a question, then sends them with Retrofit through ApiQuestion or
 * ApiMemberCenter. Most loaders share a cache-then-network flow: the full request URL is the key
 * into one shared ACache, a cached body is passed to the listener at once, and the network body
 * then replaces it in the cache and is passed on too. The two loaders for a user's followed and
 * posted questions skip the cache and the onStart calls, and parse the JSON into bean lists before
 * calling back. All callers share one instance from getInstance, so they share the cache.
 */
package com.talvonix.product.question.model;

import android.util.Log;

import com.google.gson.Gson;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.model.ApiMemberCenter;
import com.talvonix.product.question.bean.QuestionAnwserBean;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.bean.QuestionTypeBean;
import com.talvonix.product.util.GsonUtils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请您教我网络请求
 */

public class QuestionService {
    /**
     * Marked volatile so that a thread reading a non-null instance in the unlocked check also sees
     * a fully built object, as double-checked locking requires.
     */
    private volatile static QuestionService instance;
    /**
     * Created when the singleton is first built, so ReaderApplication.applicationContext must
     * already be set when getInstance is first called. Every loader uses it, keyed by the exact
     * request URL, so each page, site, user or category gets its own entry.
     */
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);

    private QuestionService() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static QuestionService getInstance() {
        if (instance == null) {
            synchronized (QuestionService.class) {
                if (instance == null) {
                    instance = new QuestionService();
                }
            }
        }
        return instance;
    }

    /**
     * 加载最新的请您教我问答
     *
     * @param baseUrl
     * @param siteID
     * @param id
     * @param lastdocID
     * @param thisRowNumber
     * @param callBackListener
     */
    public void loadNewQuestionAnwser(String baseUrl, int siteID, int id, int lastdocID, int thisRowNumber, final CallBackListener callBackListener) {
        // This string is both the address requested and the cache key, so any change to the
        // parameters gives a separate cache entry.
        final String requestUrl = getNewQAUrl(baseUrl, siteID, id, lastdocID, thisRowNumber);
        // The listener sees onStart here, then maybe onSuccess with cached text, then onStart
        // again, then the network result, so it must handle repeated onStart and onSuccess calls.
        if (callBackListener != null) callBackListener.onStart();
        //先从缓存中读
        String result = mCache.getAsString(requestUrl);
        // An empty string or the literal text "null" in any case counts as a miss; for example a
        // cached "NULL" is skipped and only the network result is delivered.
        if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
            // Cached text is delivered synchronously before the request is even queued, so the UI
            // can show older data first and the network onSuccess then replaces it.
            if (callBackListener != null) callBackListener.onSuccess(result);
        }
        if (callBackListener != null) callBackListener.onStart();
        Call<String> call = ApiQuestion.getInstance().getQuestion(requestUrl);
        // enqueue returns at once; the callbacks below run later, after this method has returned.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isSuccess is true only for an HTTP status in the 2xx range; other statuses go to
                // the else branch.
                if (response != null && response.isSuccess()) {
                    // A null body ends the call with neither onSuccess nor onFail, so the listener
                    // may get no final callback at all.
                    if (response.body() == null || response.body().toString() == null) return;
                    // The cache is written before the listener is told, so the next call with the
                    // same URL replays this body even if the listener throws.
                    mCache.put(requestUrl, response.body().toString());
                    if (callBackListener != null) callBackListener.onSuccess(response.body().toString());
                } else {
                    // Non-2xx responses and transport failures both end in onFail(null); the
                    // listener gets no status or error detail.
                    if (callBackListener != null) callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) callBackListener.onFail(null);
            }
        });
    }

    /**
     * 加载最热的请您教我问答
     *
     * @param baseUrl
     * @param siteID
     * @param id
     * @param lastdocID
     * @param thisRowNumber
     * @param callBackListener
     */
    public void loadHotQuestionAnwser(String baseUrl, int siteID, int id, int lastdocID, int thisRowNumber, final CallBackListener callBackListener) {
        // Same flow as the newest list, but the URL comes from the hot-list builder, so the two
        // lists never share cache entries.
        final String requestUrl = getHotQAUrl(baseUrl, siteID, id, lastdocID, thisRowNumber);
        if (callBackListener != null) callBackListener.onStart();
        //先从缓存中读
        String result = mCache.getAsString(requestUrl);
        if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
            if (callBackListener != null) callBackListener.onSuccess(result);
        }
        if (callBackListener != null) callBackListener.onStart();
        Call<String> call = ApiQuestion.getInstance().getQuestion(requestUrl);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() == null || response.body().toString() == null) return;
                    mCache.put(requestUrl, response.body().toString());
                    if (callBackListener != null) callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null) callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) callBackListener.onFail(null);
            }
        });
    }

    /**
     * 加载问题列表
     *
     * @param baseUrl
     * @param siteID
     * @param pageIndex
     * @param pageSize
     * @param callBackListener
     */
    public void loadQuestionList(String baseUrl, int siteID, int pageIndex, int pageSize, final CallBackListener callBackListener, QuestionTypeBean questionTypeBean, String userID) {
        String url;
        // A null type selects the all-questions URL; otherwise the category URL uses the type's
        // catID.
        if (questionTypeBean == null) {
            url = getQuestionListUrl(baseUrl, siteID, pageIndex, pageSize, userID);
        } else {
            url = getQuestionListUrlByType(baseUrl, siteID, pageIndex, pageSize, questionTypeBean, userID);
        }
        final String requestUrl = url;
        if (callBackListener != null) callBackListener.onStart();
        //先从缓存中读
        String result = mCache.getAsString(requestUrl);
        // Cached category or all-question pages are delivered first, then refreshed from the
        // network as in the other loaders.
        if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
            if (callBackListener != null) callBackListener.onSuccess(result);
        }
        if (callBackListener != null) callBackListener.onStart();
        Call<String> call = ApiQuestion.getInstance().getQuestion(requestUrl);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() == null || response.body().toString() == null) return;
                    mCache.put(requestUrl, response.body().toString());
                    if (callBackListener != null) callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null) callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) callBackListener.onFail(null);
            }
        });
    }

    /**
     * 加载问题类型列表
     *
     * @param baseUrl
     * @param siteID
     * @param callBackListener
     */
    public void loadQuestionTypeList(String baseUrl, int siteID, final CallBackListener callBackListener) {
        final String requestUrl = getQuestionTypeUrl(baseUrl, siteID);
        if (callBackListener != null) callBackListener.onStart();
        //先从缓存中读
        String result = mCache.getAsString(requestUrl);
        if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
            if (callBackListener != null) callBackListener.onSuccess(result);
        }
        if (callBackListener != null) callBackListener.onStart();
        Call<String> call = ApiQuestion.getInstance().getQuestion(requestUrl);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() == null || response.body().toString() == null) return;
                    mCache.put(requestUrl, response.body().toString());
                    if (callBackListener != null) callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null) callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) callBackListener.onFail(null);
            }
        });
    }

    /**
     * 请您教我问题关注
     *
     * @param baseUrl
     * @param para
     * @param callBackListener
     */
    public void followQuestion(String baseUrl, final HashMap<String, String> para, final CallBackListener callBackListener) {
        // The endpoint name is appended straight to baseUrl, so baseUrl must already end with the
        // path separator.
        String url = baseUrl + "topicSub";
        final String requestUrl = url;
        // This write action reads and writes no cache; onStart is still called twice, matching the
        // listener sequence of the cached loaders.
        if (callBackListener != null) callBackListener.onStart();
        if (callBackListener != null) callBackListener.onStart();
        // The para map is handed to ApiQuestion.post unchanged; its keys decide what the server
        // follows.
        Call<String> call = ApiQuestion.getInstance().post(requestUrl, para);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() == null || response.body().toString() == null) return;
                    // The raw response text is passed on without parsing; callers must read the
                    // server's result from it.
                    if (callBackListener != null) callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null) callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) callBackListener.onFail(null);
            }
        });
    }

    /**
     * 请您教我问题取消关注
     *
     * @param baseUrl
     * @param para
     * @param callBackListener
     */
    public void cancleFollowQuestion(String baseUrl, HashMap<String, String> para, final CallBackListener callBackListener) {
        // Same as followQuestion apart from the endpoint name; the result is not cached either.
        String url = baseUrl + "topicSubCancel";
        final String requestUrl = url;
        if (callBackListener != null) callBackListener.onStart();
        if (callBackListener != null) callBackListener.onStart();
        Call<String> call = ApiQuestion.getInstance().post(requestUrl, para);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() == null || response.body().toString() == null) return;
                    if (callBackListener != null) callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null) callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) callBackListener.onFail(null);
            }
        });
    }

    //问题类型
    private String getQuestionTypeUrl(String sevageIp, int siteID) {
        // Values are appended without URL encoding. Example: base "B/" and siteID 1 give
        // "B/getCats?siteID=1&code=DISCUSSTYPE".
        StringBuffer sb = new StringBuffer();
        sb.append(sevageIp);
        sb.append("getCats");
        sb.append("?siteID=");
        sb.append(siteID);
        sb.append("&code=DISCUSSTYPE");
        sb.append("");
        return sb.toString();
    }

    //最新zd问题列表
    public String getNewQAUrl(String sevageIp, int siteID, int id, int start, int count) {
        // With siteID 1, id 5, start 0 and count 20 this gives
        // "B/questionList?siteID=1&subjectID=5&start=0&count=20"; the loaders pass lastdocID as
        // start and thisRowNumber as count.
        StringBuffer sb = new StringBuffer();
        sb.append(sevageIp);
        sb.append("questionList");
        sb.append("?siteID=");
        sb.append(siteID);
        sb.append("&subjectID=");
        sb.append(id);
        sb.append("&start=");
        sb.append(start);
        sb.append("&count=");
        sb.append(count);
        return sb.toString();
    }

    //最热zd问题列表
    public String getHotQAUrl(String sevageIp, int siteID, int id, int start, int count) {
        StringBuffer sb = new StringBuffer();
        sb.append(sevageIp);
        // Only the path differs from the newest list, which keeps the two cache keys apart.
        sb.append("questionListHot");
        sb.append("?siteID=");
        sb.append(siteID);
        sb.append("&subjectID=");
        sb.append(id);
        sb.append("&start=");
        sb.append(start);
        sb.append("&count=");
        sb.append(count);
        return sb.toString();
    }

    //所有问题列表
    public String getQuestionListUrl(String sevageIp, int siteID, int pageIndex, int pageSize, String uniKey) {
        // A null uniKey is appended as the text "null" by StringBuffer; because userID is in the
        // URL, cached pages are kept per user.
        StringBuffer sb = new StringBuffer();
        sb.append(sevageIp);
        sb.append("subjectList");
        sb.append("?siteID=");
        sb.append(siteID);
        sb.append("&start=");
        sb.append(pageIndex);
        sb.append("&count=");
        sb.append(pageSize);
        sb.append("&userID=");
        sb.append(uniKey);
        return sb.toString();
    }
    //我关注的问题列表
    @Deprecated
    public String getMyFollowQuestionListUrl(String sevageIp, int siteID, int pageIndex, int pageSize, String uniKey, String deviceID) {
        // This deprecated form adds a device parameter and builds on the passed base URL.
        StringBuffer sb = new StringBuffer();
        sb.append(sevageIp);
        sb.append("mySubject");
        sb.append("?siteID=");
        sb.append(siteID);
        sb.append("&userID=");
        sb.append(uniKey);
        sb.append("&device=");
        sb.append(deviceID);
        return sb.toString();
    }
    //获取关注的问题
    public String getMyFollowQuestionListUrl(int pageIndex, String uniKey) {
        StringBuffer sb = new StringBuffer();
        // Uses the application's pubServer instead of a passed base, and a page number instead of
        // start and count. Example: pageIndex 2 and uniKey "u1" give pubServer +
        // "mySubjectSubscribe?userID=u1&page=2".
        sb.append(ReaderApplication.getInstace().pubServer);
        sb.append("mySubjectSubscribe");
        sb.append("?userID=");
        sb.append(uniKey);
        sb.append("&page=");
        sb.append(pageIndex);
        return sb.toString();
    }

    //根据类型获取问题列表
    public String getQuestionListUrlByType(String sevageIp, int siteID, int pageIndex, int pageSize, QuestionTypeBean questionTypeBean, String uniKey) {
        StringBuffer sb = new StringBuffer();
        sb.append(sevageIp);
        sb.append("subjectListWithCat");
        sb.append("?siteID=");
        sb.append(siteID);
        sb.append("&catID=");
        // questionTypeBean must be non-null here; loadQuestionList only calls this after checking
        // that.
        sb.append(questionTypeBean.getCatID());
        sb.append("&start=");
        sb.append(pageIndex);
        sb.append("&count=");
        sb.append(pageSize);
        sb.append("&userID=");
        sb.append(uniKey);
        return sb.toString();
    }

    /**
     * 加载我关注的问题列表
     *
     * @param baseUrl
     * @param siteID
     * @param pageIndex
     * @param pageSize
     * @param callBackListener
     */
    @Deprecated
    public void loadMyFollowQuestionList(String baseUrl, int siteID, int pageIndex, int pageSize, final CallBackListener callBackListener, QuestionTypeBean questionTypeBean, String uniKey, String deviceID) {
        String url;
        // Deprecated loader that keeps the same cache-then-network flow as the loaders above,
        // using the device-aware URL.
        url = getMyFollowQuestionListUrl(baseUrl, siteID, pageIndex, pageSize, uniKey, deviceID);
        final String requestUrl = url;
        if (callBackListener != null) callBackListener.onStart();
        //先从缓存中读
        String result = mCache.getAsString(requestUrl);
        if (result != null && !"null".equalsIgnoreCase(result) && result.length() > 0) {
            if (callBackListener != null) callBackListener.onSuccess(result);
        }
        if (callBackListener != null) callBackListener.onStart();
        Call<String> call = ApiQuestion.getInstance().getQuestion(requestUrl);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() == null || response.body().toString() == null) return;
                    mCache.put(requestUrl, response.body().toString());
                    if (callBackListener != null) callBackListener.onSuccess(response.body().toString());
                } else {
                    if (callBackListener != null) callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null) callBackListener.onFail(null);
            }
        });
    }
    public void loadMyFollowQuestionList(int pageIndex, String userId, final CallBackListener callBackListener) {
        // Sent through ApiMemberCenter instead of ApiQuestion, with no cache and no onStart call;
        // the listener is used without a null check, so it must be non-null.
        String url = getMyFollowQuestionListUrl(pageIndex, userId);
        Call<String> call = ApiMemberCenter.getInstance().getRequest(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    try {
                        // The whole response body is written to the log at error level on each
                        // success.
                        Log.e("===", "return:" + response.body().toString());
                        String json = response.body().toString();
                        // Parsing happens inside the try block. A malformed or null body ends up
                        // in the catch, and the listener then gets onFail(null).
                        QuestionListBean.QuestionResponse re = new Gson().fromJson(json, QuestionListBean.QuestionResponse.class);
                        // Gson returns null for empty JSON text, and in that case neither
                        // onSuccess nor onFail is called.
                        if(re !=null){
                            List<QuestionListBean> resData = re.list;
                            // Unlike the cached loaders, this passes a List of QuestionListBean
                            // rather than a String, so the listener must expect that type.
                            callBackListener.onSuccess(resData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackListener.onFail(null);
                    }
                } else {
                    //失败处理
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Transport failures reach the listener as onFail(null), like non-2xx responses.
                callBackListener.onFail(null);
            }
        });
    }

    //获取我的发布
    public String getMyAskQuestionListUrl(int pageIndex, String uniKey) {
        StringBuffer sb = new StringBuffer();
        // Same URL shape as the followed-questions URL with the myQuestion endpoint, for example
        // pubServer + "myQuestion?userID=u1&page=2".
        sb.append(ReaderApplication.getInstace().pubServer);
        sb.append("myQuestion");
        sb.append("?userID=");
        sb.append(uniKey);
        sb.append("&page=");
        sb.append(pageIndex);
        return sb.toString();
    }
    /**
     * 加载我发布的问题列表
     *
     * @param pageIndex
     * @param userId
     * @param callBackListener
     */
    public void loadMyAskQuestionList(int pageIndex, String userId, final CallBackListener callBackListener) {
        // Like the followed-questions loader, this needs a non-null listener and uses no cache and
        // no onStart.
        String url = getMyAskQuestionListUrl(pageIndex, userId);
        Call<String> call = ApiMemberCenter.getInstance().getRequest(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                        // There is no try block here, so parsing is left wholly to
                        // GsonUtils.string2Object.
                        String json = response.body();
                        QuestionAnwserBean.QuestionAnwserResponse resBean = GsonUtils.string2Object(json,QuestionAnwserBean.QuestionAnwserResponse.class);
                        // A null parse result gives onFail(null), while the followed-questions
                        // loader gives no callback in that case.
                        if(resBean !=null){
                            List<QuestionAnwserBean> resData = resBean.list;
                            // The listener gets a List of QuestionAnwserBean, not the raw JSON
                            // string.
                            callBackListener.onSuccess(resData);
                        }else{
                            callBackListener.onFail(null);
                        }
                } else {
                    //失败处理
                    callBackListener.onFail(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callBackListener.onFail(null);
            }
        });
    }
}
