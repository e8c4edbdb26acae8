/*
 * Wraps the ApiEpaper requests with an ACache disk cache and reports results to a
 * CallBackListener. Every fetch calls onStart on the caller's thread, enqueues the Retrofit call,
 * and maps the reply to onSuccess or onFail, always passing null to onFail. The paper list and
 * page layouts are cache-first: a non-empty cached copy is handed over at once, and the network
 * reply then only refreshes the cache for the next call. Article detail caches the raw body and
 * falls back to it on transport failure, while the remaining requests are not cached. Card
 * activation state is kept under its own per-user keys.
 */
package com.talvonix.product.digital.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.epaper.bean.EPaperLayoutResponse;
import com.talvonix.product.digital.epaper.bean.EPaperPerResponse;
import com.talvonix.product.digital.epaperhistory.bean.ActivateEcardResponse;
import com.talvonix.product.digital.epaperhistory.bean.EPaperResponse;
import com.talvonix.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.talvonix.product.digital.epaperhistory.bean.UserPaperPermission;
import com.talvonix.product.util.GsonUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpaperService {
    /**
     * Volatile for the double-checked locking in getInstance, so other threads never see a
     * half-built service.
     */
    private static volatile EpaperService instance;
    /**
     * One disk cache on the application context, shared by every method; entries written here are
     * read back later through the same key strings.
     */
    public ACache mCache;

    private EpaperService() {
        mCache = ACache.get(ReaderApplication.applicationContext);
    }
    public static EpaperService getInstance() {
        if (instance == null) {
            synchronized (EpaperService.class) {
                if (instance == null) {
                    instance = new EpaperService();
                }
            }
        }
        return instance;
    }



    /**
     * Returns the list last stored by getEpaperList, or nothing before any successful fetch;
     * getEpaperList writes only replies that contain papers.
     */
    public  EPaperResponse getLoaclEpaperList(){
        EPaperResponse ePaperResponse = (EPaperResponse) mCache.getAsObject("getEpaperList_response");
        return  ePaperResponse;
    }


    /**
     * 已激活用户电子报
     */

    public  void saveActivedCardInfoToLocal(String userId, String epaperCode,String epaperDate ){

        // The key joins prefix, user, paper code and date with underscores and is stored as its
        // own value, so callers only test whether a value exists. For example, user 42, code A and
        // date d1 give hasactivecardlist_42_A_d1.
        StringBuffer sbKey=new StringBuffer();
        sbKey.append("hasactivecardlist");
        sbKey.append("_");
        sbKey.append(userId);
        sbKey.append("_");
        sbKey.append(epaperCode);
        sbKey.append("_");
        sbKey.append(epaperDate);
        mCache.put(sbKey.toString(),sbKey.toString());
    }
    public  String getActivedCardInfoFromLocal(String userId,String epaperCode,String epaperDate){

        // Rebuilds the same key as saveActivedCardInfoToLocal, so all three arguments must match
        // the saved ones exactly for a hit.
        StringBuffer sbKey=new StringBuffer();
        sbKey.append("hasactivecardlist");
        sbKey.append("_");
        sbKey.append(userId);
        sbKey.append("_");
        sbKey.append(epaperCode);
        sbKey.append("_");
        sbKey.append(epaperDate);
        return mCache.getAsString(sbKey.toString());
    }

    /**
     * 获取电子报列表
     */
    public void getEpaperList(CallBackListener<EPaperResponse> callback) {
        // The callback must be non-null, since onStart is invoked on it directly before any cache
        // or network work.
        callback.onStart();




        boolean isLoadLocal=false;
        EPaperResponse ePaperResponse = (EPaperResponse) mCache.getAsObject("getEpaperList_response");
        // A cached list counts only if it holds at least one paper; it is then delivered at once,
        // and the network reply will not call back again.
        if (ePaperResponse != null && ePaperResponse.papers != null && ePaperResponse.papers.size() > 0) {
            if (callback != null) {
                isLoadLocal=true;
                callback.onSuccess(ePaperResponse);
            }
        }
        // A final copy is needed because the anonymous Callback can capture only effectively final
        // locals, and isLoadLocal was reassigned.
        final boolean  finalIsLoadLocal=isLoadLocal;
        Call call = ApiEpaper.getInstance().getEpaperList();
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response != null && response.isSuccess()) {
                    Log.e("onResponse ", response.toString() + " : " + response.body().toString());
                    EPaperResponse epaperListResponse = GsonUtils.string2Object(response.body().toString(), EPaperResponse.class);
                    // An empty or unparsable reply is never cached, so a good earlier copy is not
                    // overwritten with nothing. When no cache was delivered up front, the caller
                    // gets the cached copy or onFail.
                    if (epaperListResponse == null || epaperListResponse.papers == null
                            || epaperListResponse.papers.size() <= 0) {
                        if (callback != null && !finalIsLoadLocal) {
                            EPaperResponse epaperListResponse_cache = (EPaperResponse) mCache.getAsObject(
                                    "getEpaperList_response");
                            if (epaperListResponse_cache != null && epaperListResponse_cache.papers != null
                                    && epaperListResponse_cache.papers.size() > 0) {
                                callback.onSuccess(epaperListResponse_cache);
                            } else {
                                callback.onFail(null);
                            }
                        }
                    } else {
                        // Stored even when the cache was already delivered, so the next
                        // getEpaperList or getLoaclEpaperList call sees the fresh list.
                        mCache.put("getEpaperList_response", epaperListResponse);
                        if (callback != null && !finalIsLoadLocal) {
                            callback.onSuccess(epaperListResponse);
                        }
                    }
                } else {
                    // Non-success replies reuse onFailure so the cache fallback lives in one
                    // place; String.valueOf keeps the message non-null when response is null.
                    onFailure(call, new Throwable(String.valueOf(response)));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("onFailure ", t.toString() + " onFailure");
                // Skipped when the cache was already delivered, so the caller never gets both a
                // success and a failure.
                if (callback != null&& !finalIsLoadLocal) {
                    EPaperResponse epaperListResponse_cache = (EPaperResponse) mCache.getAsObject("getEpaperList_response");
                    if (epaperListResponse_cache != null && epaperListResponse_cache.papers != null
                            && epaperListResponse_cache.papers.size() > 0) {
                        callback.onSuccess(epaperListResponse_cache);
                    } else {
                        callback.onFail(null);
                    }
                }
            }
        });
    }

    /**
     * 获取某一期电子报
     */
    public void getPerEpaperList(String id, final CallBackListener<PerEpaperResponse> callback) {
        // Not cached, so every call goes to the network, and a null parse result and an HTTP error
        // both end in onFail(null).
        callback.onStart();
        Call call = ApiEpaper.getInstance().getPerEpaperList(id);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    PerEpaperResponse epaperListResponse = GsonUtils.string2Object(response.body().toString(), PerEpaperResponse.class);
                    if (epaperListResponse != null && callback != null) {
                        callback.onSuccess(epaperListResponse);
                    } else {
                        // Passing null as the Throwable is harmless because this onFailure never
                        // reads it.
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }


    /**
     * 获取某一期电子报版面
     */
    public void getPerPaperLayout(String id, String date, CallBackListener<EPaperLayoutResponse> callBackListener) {
        callBackListener.onStart();

        boolean isLoadLocal = false;
       // Layouts are cached per paper and date under the list prefix plus id and date. For
       // example, id 7 and date d1 use getEpaperList_response7_d1, so this never collides with the
       // bare list key.
       EPaperLayoutResponse ep = (EPaperLayoutResponse) mCache.getAsObject("getEpaperList_response" + id + "_" + date);

        if (ep != null && ep.layouts != null && ep.layouts.size() > 0) {
            if (callBackListener != null) {
                isLoadLocal = true;
                callBackListener.onSuccess(ep);
            }
        }
        // Same cache-first pattern as getEpaperList: after a cached delivery, the reply only
        // refreshes this key.
        final boolean finalIsLoadLocal = isLoadLocal;
        Call call = ApiEpaper.getInstance().getPerEpaperLayout(id, date);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    EPaperLayoutResponse epaperListResponse = GsonUtils.string2Object(response.body().toString(), EPaperLayoutResponse.class);
                    if (epaperListResponse == null || epaperListResponse.layouts == null || epaperListResponse.layouts.size() <= 0) {
                        if (callBackListener != null && !finalIsLoadLocal) {
                            EPaperLayoutResponse epaperListResponse_cache = (EPaperLayoutResponse) mCache.getAsObject("getEpaperList_response" + id + "_" + date);
                            if (epaperListResponse_cache != null && epaperListResponse_cache.layouts != null && epaperListResponse_cache.layouts.size() > 0) {
                                callBackListener.onSuccess(epaperListResponse_cache);
                            } else {
                                callBackListener.onFail(null);
                            }
                        }
                    } else {
                        // Written only for a non-empty layout list, so a cached entry read back
                        // above always has layouts.
                        mCache.put("getEpaperList_response" + id + "_" + date, epaperListResponse);
                        if (callBackListener != null && !finalIsLoadLocal) {
                            callBackListener.onSuccess(epaperListResponse);
                        }
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBackListener != null && !finalIsLoadLocal) {
                    EPaperLayoutResponse epaperListResponse_cache = (EPaperLayoutResponse) mCache.getAsObject("getEpaperList_response" + id + "_" + date);
                    if (epaperListResponse_cache != null && epaperListResponse_cache.layouts != null && epaperListResponse_cache.layouts.size() > 0) {
                        callBackListener.onSuccess(epaperListResponse_cache);
                    } else {
                        callBackListener.onFail(null);
                    }
                }
            }
        });
    }


    /**
     * 获取某一版面的新闻列表
     */
    public void getPerPaperList(String siteID,String id, CallBackListener callBackListener) {
        callBackListener.onStart();
        Call call = ApiEpaper.getInstance().getPerList(siteID,id);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    // The TypeToken carries the full List<EPaperPerResponse> type past erasure so
                    // the JSON array is parsed into that element type; the raw listener receives
                    // the list as is.
                    List<EPaperPerResponse> epaperListResponse = (List<EPaperPerResponse>) GsonUtils.string2List(response.body().toString(),
                            new TypeToken<List<EPaperPerResponse>>(){}.getType());

                    if (epaperListResponse != null && callBackListener!=null) {
                        callBackListener.onSuccess(epaperListResponse);
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if(callBackListener!=null){
                    callBackListener.onFail(null);
                }

            }
        });
    }


    /**
     * 获取详情
     */
    public Call getEpaperNewsDetail(String pubServer, int attId,int newsId, CallBackListener callBackListener) {
        if (callBackListener != null) {
            callBackListener.onStart();
        }


        String localDetail = mCache.getAsString("news_detail_" + attId + "_" + newsId+"_siteID_"+ReaderApplication.siteid );
        if (localDetail != null && !"".equals(localDetail) && !"null".equalsIgnoreCase(localDetail)) {
        }



        // The article endpoint takes only newsId as text, while attId and the site ID serve only
        // to build the cache key.
        Call call = ApiEpaper.getInstance().getPaperArticle(""+newsId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The raw body string is cached and delivered unparsed, so listeners of
                        // this method receive a String rather than a bean.
                        mCache.put("news_detail_" + attId + "_" + newsId+"_siteID_"+ReaderApplication.siteid, response.body().toString());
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
            public void onFailure(Call call, Throwable t) {
                // On a transport failure, a non-empty cached body for the same attId, newsId and
                // site is delivered as success. HTTP errors handled in onResponse never reach this
                // fallback and go straight to onFail.
                String local = mCache.getAsString("news_detail_" + attId + "_" + newsId+"_siteID_"+ReaderApplication.siteid);
                if (callBackListener != null && local != null && local.length() > 0) {
                    callBackListener.onSuccess(local);
                } else {
                    if (callBackListener != null) {
                        callBackListener.onFail(null);
                    }
                }

            }
        });

        // Returned so the caller holds the already enqueued Call, for example to cancel it.
        return call;
    }


    /**
     * 激活电子报卡号
     */
    public void activateEpaperCardNum(String uid, String pcno,String password, final CallBackListener<ActivateEcardResponse> callback) {
        // No cache is used, and any non-null parse result is reported as success whatever its
        // fields say.
        callback.onStart();
        Call call = ApiEpaper.getInstance().activateEpaperCardNum(uid,pcno,password);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response != null && response.isSuccess()) {
                    ActivateEcardResponse activateEcardResponse = GsonUtils.string2Object(response.body().toString(), ActivateEcardResponse.class);
                    if (activateEcardResponse != null && callback!= null) {
                            callback.onSuccess(activateEcardResponse);
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }


    /**
     * 获取用户电子报权限
     */
    public void getUserCurPCardList(String uid, final CallBackListener<UserPaperPermission> callback) {
        callback.onStart();

        Call call = ApiEpaper.getInstance().getCurPCard(uid);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    // The try also covers callback.onSuccess, so malformed JSON or an exception
                    // thrown by the listener itself turns into onFail(null).
                    try {
                        UserPaperPermission activateEcardResponse = GsonUtils.string2Object(response.body().toString(), UserPaperPermission.class);
                        if (activateEcardResponse != null && callback!= null) {
                            callback.onSuccess(activateEcardResponse);
                        } else {
                            onFailure(call, null);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(null);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }
}
