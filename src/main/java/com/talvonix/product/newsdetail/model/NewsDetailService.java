/*
 * Fetches article and interaction details, praise, comment and read counts, favourites and
 * author-follow state from the server through ApiNewsDetail, and passes each response body's
 * string form to a CallBackListener. One lazily created instance holds an ACache. The two detail
 * methods fill it after each successful fetch and read it back when the request fails, or, for
 * articles in offline mode, before any request is made. Every detail overload ends in the
 * six-argument getNewsDetail, which chooses between the paper and article URL builders, while
 * createArticleJs turns a fetched JSON string into script files for local templates. Network
 * methods enqueue their request and return its Call, except for an offline cache hit, which
 * returns null.
 */
package com.talvonix.product.newsdetail.model;

import android.content.Context;
import android.util.Log;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailService {
    /**
     * Declared volatile so that a thread reading it without the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile NewsDetailService instance = null;
    /**
     * Shared by all detail callbacks: successful responses are written here and failed requests
     * read it back under the same key.
     */
    public ACache mCache;

    private NewsDetailService() {
        // Built from the application context, so the long-lived singleton holds no reference to
        // any Activity.
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    /**
     * Uses double-checked locking. After creation, the first check returns without locking. The
     * second check, inside the lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static NewsDetailService getInstance() {
        if (instance == null) {
            synchronized (NewsDetailService.class) {
                if (instance == null) {
                    instance = new NewsDetailService();
                }
            }
        }
        return instance;
    }

    public Call getNewsDetail(String pkgServer, int nweColumnID,
                                    int newsId, CallBackListener callBackListener) {
        // Plain online article fetch: isPdf and isOffline are both false, so the URL comes from
        // getNewsDetailUrl and the cache is used only when the request fails.
        return getNewsDetail(pkgServer, nweColumnID, newsId, callBackListener, false,false);
    }

    /**
     * @param pkgServer        -----平台服务器地址------
     * @param nweColumnID      ------注意：报纸传0即可
     * @param newsId
     * @param callBackListener
     * @param isPdf
     */
    public Call getNewsDetail(String pkgServer, int nweColumnID,
                                    int newsId, CallBackListener callBackListener, boolean isPdf) {
        // Same as the six-argument form with isOffline false; passing isPdf true selects
        // getNewsPaperDetailUrl instead.
        return getNewsDetail(pkgServer, nweColumnID, newsId, callBackListener, isPdf,false);
    }
    public Call getInteractionDetail(String requestUrl,int nweColumnID,int newsId,
                                  final CallBackListener callBackListener) {
        // onStart is called before any URL or cache work, so the listener sees it even when the
        // request later fails.
        if (callBackListener != null) {
            callBackListener.onStart();
        }
        // siteID is fixed at 1 in this query, and the ID goes out as fileId; for example, newsId 7
        // gives requestUrl + "qaDetail?siteID=1&fileId=7".
        String url = requestUrl+"qaDetail?siteID=1&fileId="+newsId;
        // The key has the same shape as the one in getNewsDetail. An interaction detail and an
        // article with the same column and news IDs therefore read and write the same cache entry.
        final String cacheKey = "news_detail_" + nweColumnID + "_" + newsId + "_siteID_"
                + ReaderApplication.siteid;
        String cacheData = mCache.getAsString(cacheKey);
        if (cacheData != null && !"".equals(cacheData)
                && !"null".equalsIgnoreCase(cacheData)) {
        }
        // Reuses the article-detail request method of ApiNewsDetail with a full URL.
        final Call call = ApiNewsDetail.getInstance().getNewsDetail(url);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    // The body is stored as text before the listener is notified, so a later
                    // failed request for this key can fall back to it.
                    if (data != null && data.toString() != null) {
                        //对应缓存，保存7天
                        mCache.put(cacheKey, data.toString(), 604800);
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            // Detail fetches pass null to onFail. The count, praise and favourite
                            // methods pass "" or the throwable's text instead.
                            callBackListener.onFail(null);
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // The cache is read again at failure time, so data stored by any earlier success
                // for this key is delivered through onSuccess. Any non-empty string is accepted
                // here, including the text "null".
                String cacheData = mCache.getAsString(cacheKey);
                if (callBackListener != null && cacheData != null && cacheData.length() > 0) {
                    callBackListener.onSuccess(cacheData);
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }
        });
        return call;
    }
    /**
     * Resolves an article or paper detail in this order: an offline cache hit, then the network,
     * then the cache again if the request fails. Successful responses refresh the cache entry, and
     * onStart is always called first.
     */
    public Call getNewsDetail(String pkgServer, int nweColumnID,
                                    int newsId, CallBackListener callBackListener, boolean isPdf,boolean isOffline) {

        if (callBackListener != null) {
            callBackListener.onStart();
        }
        // Example: column 3, news 42 and siteid 1 give "news_detail_3_42_siteID_1". Paper callers
        // pass column 0, so all their entries share the "news_detail_0_" prefix.
        final String cacheKey = "news_detail_" + nweColumnID + "_" + newsId + "_siteID_"
                + ReaderApplication.siteid;
        String cacheData = mCache.getAsString(cacheKey);
        // A cached value counts only if it is non-null, non-empty and not the text "null" in any
        // letter case.
        if (cacheData != null && !"".equals(cacheData)
                && !"null".equalsIgnoreCase(cacheData)) {
            //离线模式下直接使用本地缓存
            if (callBackListener != null && isOffline) {
                callBackListener.onSuccess(cacheData);
                // Returns null instead of a Call, so offline callers must check for null before
                // cancelling. If the cache is unusable, or the listener is null, offline mode
                // falls through to a network request just like online mode.
                return null;
            }
        }
        String url;
        // isPdf selects the paper endpoint, which ignores the column ID; otherwise the article
        // endpoint is used.
        if (isPdf) {
            url = getNewsPaperDetailUrl(pkgServer, newsId);
        } else {
            url = getNewsDetailUrl(pkgServer, nweColumnID, newsId);
        }

        final Call call = ApiNewsDetail.getInstance().getNewsDetail(url);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    // Caches the response and then notifies, as in getInteractionDetail, so the
                    // two detail paths keep their cache behaviour the same.
                    if (data != null && data.toString() != null) {
                        //对应缓存，保存7天
                        mCache.put(cacheKey, data.toString(), 604800);
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail(null);
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Falls back to whatever text the cache holds for this key when the request fails.
                // With no cached entry, the listener gets onFail(null).
                String cacheData = mCache.getAsString(cacheKey);
                if (callBackListener != null && cacheData != null && cacheData.length() > 0) {
                    callBackListener.onSuccess(cacheData);
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }
            }
        });

        return call;
    }

    // 获取报纸文章内容
    private String getNewsPaperDetailUrl(String pkgServer, int newsId) {
        // The server prefix is used exactly as given; for example, "srv/" and newsId 42 give
        // "srv/getPaperArticle?id=42".
        String columnFileUrl = pkgServer + "getPaperArticle";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl);
        urlSB.append("?id=");
        urlSB.append(newsId);
        return urlSB.toString();
    }

    // 获取资讯文章内容
    public static String getNewsDetailUrl(String pkgServer, int nweColumnID, int newsId) {
        // Static, so a URL can be built without the singleton. PLATFORM_CONTEXT_PATH sits between
        // the server and "/api/main/getArticleContent", and the ID is sent as resourceId; newsId
        // 42 ends in "getArticleContent?resourceId=42".
        String columnFileUrl = pkgServer + ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH +"/api/main/getArticleContent";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnFileUrl);
        urlSB.append("?resourceId=");
        urlSB.append(newsId);
        return urlSB.toString();
    }

    /**
     * 生成新闻的js文件
     * @param
     * @param context
     * @param jsonName
     */
    public boolean createArticleJs(String sourceStr, Context context,String jsonName,String folderName) {
        // Passing the text through JSONObject re-serialises it in compact form. If sourceStr is
        // not a JSON object, the exception is only printed and newsourceStr stays null, so the
        // script written is "var articleJson =null;".
        String newsourceStr=null;
        try {//先格式化一下json
            JSONObject json=new JSONObject(sourceStr);
            newsourceStr=json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean flag = false;
        // Wrapping the JSON in an assignment lets a page that loads the file as a script read the
        // data from the articleJson variable.
        String articlesJs = "var articleJson =" + newsourceStr + ";";
        //加入缓存
        FileUtils.writeFile(context, folderName, jsonName,
                articlesJs.getBytes(), FileUtils.getStorePlace());
        // The same script is also written as articleJson.js in a fixed template folder, replacing
        // the previous article's copy. The result of the first write is not kept, so the return
        // value reflects only this second write.
        String localClientTemplate = "TALVONIXReader" + File.separator+"localClientTemplate";
        flag = FileUtils.writeFile(context, localClientTemplate, "articleJson.js",
                articlesJs.getBytes(), FileUtils.getStorePlace());
        return flag;
    }

    /**
     * 更新点赞
     *
     * @param userID
     * @param theNewsID
     * @param callBackListener
     * @return
     */
    public Call updataPrise(String userID, String theNewsID, final CallBackListener callBackListener) {
        // Sends the parameters from getPriseHashMap to the address from getPriseUrl, with no
        // caching and no onStart call. Transport errors pass t.toString() to onFail, while
        // unsuccessful or empty responses pass "".
        final Call call = ApiNewsDetail.getInstance().getPriseDetail(getPriseUrl(), getPriseHashMap(userID, theNewsID));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    // onSuccess is reached only for a successful HTTP status with a non-null body.
                    // Every other outcome goes to onFail.
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 获取点赞数量
     *
     * @param serUrl
     * @param theNewsID
     * @param callBackListener
     * @return
     */
    public Call getPraiseNum(String serUrl, String theNewsID, final CallBackListener callBackListener) {
        // Example: theNewsID "42" gives serUrl + "discussCount?id=42&type=2". getNewsCommentCount
        // calls the same endpoint with type=0.
        String url = serUrl + "discussCount?id=" + theNewsID + "&type=2";

        final Call call = ApiNewsDetail.getInstance().getPraiseNum(url);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 获取更新点赞的url
     *
     * @return
     */
    public String getPriseUrl() {
        // The address comes from the app_global_address string resource rather than from a caller,
        // with "event" appended directly to it.
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) +
                "event";
    }

    /**
     * 获取params数据
     *
     * @param userID
     * @param theNewsID
     * @return
     */
    public HashMap getPriseHashMap(String userID, String theNewsID) {
        // The map is raw and untyped. The "" prefix turns a null theNewsID into the text "null",
        // siteID is converted to a string, and userOtherID carries the application's deviceId.
        HashMap hashMap = new HashMap();
        hashMap.put("id", "" + theNewsID);
        hashMap.put("type", "0");
        hashMap.put("eventType", "1");
        hashMap.put("userID", userID);
        hashMap.put("userOtherID", ReaderApplication.getInstace().deviceId);
        hashMap.put("siteID", String.valueOf(ReaderApplication.siteid));
        return hashMap;
    }

    /**
     * 根据ID获取评论数量
     *
     * @param serUrl
     * @param articleId
     * @param callBackListener
     * @return
     */
    public Call getNewsCommentCount(String serUrl, int articleId, int source, final CallBackListener callBackListener) {
        // siteid is read from the application when the call is made, not passed in by the caller.
        int siteid = ReaderApplication.siteid;
        // Example: articleId 42, siteid 1 and source 3 give serUrl +
        // "discussCount?id=42&type=0&siteId=1&source=3".
        Call call = ApiNewsDetail.getInstance().getNewsCommentCountUrl(serUrl
                + "discussCount?id=" + articleId + "&type=0" + "&siteId=" + siteid + "&source=" + source);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 获取收藏夹id
     *
     * @param serUrl
     * @param userID
     * @param callBackListener
     * @return
     */
    public Call getcollectionId(String serUrl, String userID,
                                final CallBackListener callBackListener) {
        // Apart from imgUrl, values are concatenated into URLs in this class without URL encoding.
        // userID and similar arguments must therefore not contain &, ?, # or spaces.
        String url = serUrl + "getcollectionId?userId=" + userID;
        // Sent through getCollectUrl, which every favourite and comment-delete request in this
        // class also uses.
        Call call = ApiNewsDetail.getInstance().getCollectUrl(
                url);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 添加或移除收藏
     *
     * @param serUrl
     * @param userID           用户ＩＤ
     * @param siteID           站点ID
     * @param type             收藏类型
     * @param articleID        收藏的文章ID
     * @param opType           收藏操作（0：添加收藏；其他：取消收藏）
     * @param callBackListener
     * @return
     */
    public Call getcollect(String serUrl, String userID, int siteID,
                           String type, String articleID, int opType,
                           String imgUrl, final CallBackListener callBackListener) {
        StringBuilder serverUrlBuilder = new StringBuilder();
        // The two branches send the same inputs under different names. Adding sends objectType,
        // bookId and an encoded imgUrl, while removing sends type, bookIds and cancle=1 and
        // ignores imgUrl.
        if (opType == 0) {
            // No separator is inserted between PLATFORM_CONTEXT_PATH and "api/userdata/", so the
            // combined prefix must already end with one.
            serverUrlBuilder.append(serUrl+ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH);
            serverUrlBuilder.append("api/userdata/addUserFavorite");
            serverUrlBuilder.append("?");
            serverUrlBuilder.append("userId=");
            serverUrlBuilder.append(userID);
            serverUrlBuilder.append("&");
            serverUrlBuilder.append("siteID=");
            serverUrlBuilder.append(siteID);
            serverUrlBuilder.append("&");
            serverUrlBuilder.append("objectType=");
            serverUrlBuilder.append(type);
            serverUrlBuilder.append("&");
            serverUrlBuilder.append("bookId=");
            serverUrlBuilder.append(articleID);
            serverUrlBuilder.append("&");
            serverUrlBuilder.append("imgUrl=");
            try {
                // String.valueOf turns a null imgUrl into the text "null" before encoding. The
                // Java platform must support UTF-8, so the catch branch, which appends the raw
                // value, is not reached in practice.
                serverUrlBuilder.append(URLEncoder.encode(String.valueOf(imgUrl), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                serverUrlBuilder.append(imgUrl);
            }
        } else {
            serverUrlBuilder.append(serUrl+ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH);
            serverUrlBuilder.append("api/userdata/deletFavorite");
            serverUrlBuilder.append("?");
            serverUrlBuilder.append("userId=");
            serverUrlBuilder.append(userID);
            serverUrlBuilder.append("&");
            serverUrlBuilder.append("siteID=");
            serverUrlBuilder.append(siteID);
            serverUrlBuilder.append("&");
            serverUrlBuilder.append("type=");
            serverUrlBuilder.append(type);
            serverUrlBuilder.append("&");
            serverUrlBuilder.append("bookIds=");
            serverUrlBuilder.append(articleID);
            serverUrlBuilder.append("&");
            serverUrlBuilder.append("cancle=1");
        }
        Log.i("Collect", "url:" + serverUrlBuilder.toString());
        // Whichever branch built the URL, it goes through the same request method and callback
        // handling.
        Call call = ApiNewsDetail.getInstance().getCollectUrl(
                serverUrlBuilder.toString());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 删除评论
     *
     * @param serUrl
     * @param userID
     * @param siteID
     * @param discussId
     * @param callBackListener
     * @return
     */
    public Call deleteDiscuss(String serUrl, String userID, int discussId, int siteID,
                              final CallBackListener callBackListener) {
        // The signature takes discussId before siteID. A call with user u, discuss 9 and site 1
        // builds serUrl + "discussDelete?userID=u&siteID=1&discussID=9&", ending with the trailing
        // separator.
        StringBuilder serverUrlBuilder = new StringBuilder();
        serverUrlBuilder.append(serUrl);
        serverUrlBuilder.append("discussDelete");
        serverUrlBuilder.append("?");
        serverUrlBuilder.append("userID=");
        serverUrlBuilder.append(userID);
        serverUrlBuilder.append("&");
        serverUrlBuilder.append("siteID=");
        serverUrlBuilder.append(siteID);
        serverUrlBuilder.append("&");
        serverUrlBuilder.append("discussID=");
        serverUrlBuilder.append(discussId);
        serverUrlBuilder.append("&");
        Log.i("deleteDiscuss", "url:" + serverUrlBuilder.toString());
        Call call = ApiNewsDetail.getInstance().getCollectUrl(
                serverUrlBuilder.toString());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 校验文章是否收藏
     *
     * @param serUrl
     * @param userID
     * @param articleID
     * @param siteID
     * @param callBackListener
     * @return
     */
    public Call checkcollection(String serUrl, String userID, int articleID, int siteID, String type,
                                final CallBackListener callBackListener) {
        // Here articleID is an int, while getcollect takes it as a String; both are sent as
        // bookId. The caller's type goes out as objectType.
        StringBuilder serverUrlBuilder = new StringBuilder();
        serverUrlBuilder.append(serUrl);
        serverUrlBuilder.append(ReaderApplication.getInstace().PLATFORM_CONTEXT_PATH);
        serverUrlBuilder.append("api/userdata/");
        serverUrlBuilder.append("hasFav");
        serverUrlBuilder.append("?");
        serverUrlBuilder.append("userId=");
        serverUrlBuilder.append(userID);
        serverUrlBuilder.append("&");
        serverUrlBuilder.append("bookId=");
        serverUrlBuilder.append(articleID);
        serverUrlBuilder.append("&");
        serverUrlBuilder.append("siteID=");
        serverUrlBuilder.append(siteID);
        serverUrlBuilder.append("&");
        serverUrlBuilder.append("objectType=");
        serverUrlBuilder.append(type);
        Log.i("checkcollection", "url:" + serverUrlBuilder.toString());
        Call call = ApiNewsDetail.getInstance().getCollectUrl(
                serverUrlBuilder.toString());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        // The raw result is logged before it is passed on, so the favourite state
                        // can be traced in the log.
                        Log.i("checkcollection", "result:" + response.body().toString());
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 验证是否订阅该自媒体
     *
     * @param serUrl
     * @param params
     * @param callBackListener
     * @return
     */
    public Call getIsSubAuthor(String serUrl, HashMap<String, String> params, final CallBackListener callBackListener) {
        // The caller's params reach ApiNewsDetail unchanged; this method only appends the
        // "isAttention" path.
        String url = serUrl + "isAttention";
        Call call = ApiNewsDetail.getInstance().getIsSubAuthor(url, params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 关注自媒体
     *
     * @param serUrl
     * @param params
     * @param callBackListener
     * @return
     */
    public Call addFocusAuthor(String serUrl, HashMap<String, String> params, final CallBackListener callBackListener) {
        // Same pattern as getIsSubAuthor, using the "myAuthor" path and the addFocusAuthor request
        // method.
        String url = serUrl + "myAuthor";
        Call call = ApiNewsDetail.getInstance().addFocusAuthor(url, params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    /**
     * 取消关注自媒体
     *
     * @param serUrl
     * @param params
     * @param callBackListener
     * @return
     */
    public Call cancelFocusAuthor(String serUrl, HashMap<String, String> params, final CallBackListener callBackListener) {
        // Same pattern again, using "myAuthorCancel"; the caller supplies every identifying
        // parameter through params.
        String url = serUrl + "myAuthorCancel";
        Call call = ApiNewsDetail.getInstance().cancelFocusAuthor(url, params);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

    //获取文章的阅读数量
    public Call getArticleCount(int articleId, int source, final CallBackListener callBackListener) {
        // The server comes from the application's pubServer rather than from a caller argument.
        // Example: articleId 42, source 3 and siteid 1 give pubServer +
        // "counts?id=42&source=3&siteID=1".
        StringBuffer sb = new StringBuffer();
        sb.append(ReaderApplication.getInstace().pubServer);
        sb.append("counts");
        sb.append("?id=");
        sb.append(articleId);
        sb.append("&source=");
        sb.append(source);
        sb.append("&siteID=");
        sb.append(ReaderApplication.getInstace().siteid);
        // Uses the detail request method, but the result is not cached, so a failed request has no
        // fallback.
        Call call = ApiNewsDetail.getInstance().getNewsDetail(sb.toString());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.isSuccess()) {
                    Object data = response.body();
                    if (data != null && data.toString() != null) {
                        if (callBackListener != null) {
                            callBackListener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (callBackListener != null) {
                            callBackListener.onFail("");
                        }
                    }
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (callBackListener != null) {
                    callBackListener.onFail(t.toString());
                }
            }
        });
        return call;
    }

}
