/*
 * Presenter for the paged activity list: initialized and getNetData load page 0, and
 * getNextDataFromNet loads a later page after setting isLoadMore. The service may answer twice,
 * from cache and then from the network, and each answer is parsed from the JSON "list" array into
 * ActivityBean objects. Each parsed answer replaces the list, or is appended to it when a next
 * page was requested, and sets the has-more flag.
 */
package com.talvonix.product.campaign.presenter;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.model.NewsActivityService;
import com.talvonix.product.campaign.view.NewsActivitiyListView;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NewsActivityListPresenterImpl implements Presenter{

    private String TAG = "NewsActivityListPresenterImpl";
    private NewsActivitiyListView view ;
    private ReaderApplication readApp ;
    /**
     * Set by getNetData and getNextDataFromNet before each load to pick between replacing and
     * appending the results.
     */
    private boolean isLoadMore;
    /**
     * Not set by any method shown; the page number is passed straight to loadNewsActivityListData
     * instead.
     */
    private int page;

    public NewsActivityListPresenterImpl(NewsActivitiyListView mView, ReaderApplication readApp) {
        this.view = mView;
        this.readApp = readApp ;
    }

    @Override
    public void initialized() {
        // Loading is shown before the first-page request; later loads rely on startLoadNetData
        // instead.
        view.showLoading();
        loadNewsActivityListData(0);
    }

    /**********************获取活动数据****************************/
    public void loadNewsActivityListData(int page){
        // Captured when the request is made, so a later change of mode cannot redirect results
        // that come back for this request.
        final boolean loadMore = isLoadMore;
        CallBackListener<String> callBackListener = new CallBackListener<String>() {
            @Override
            public void onStart() {
                view.startLoadNetData(!isLoadMore,isLoadMore);
            }

            @Override
            public void onSuccess(String result) {
                List <ActivityBean> list = new ArrayList<>();
                try{
                    // A blank result skips parsing, and an empty list then reaches the view
                    // without changing the has-more flag.
                    if (!StringUtils.isBlank(result)) {
                        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                        // A missing "list" key gives null here, and iterating it throws, which the
                        // catch turns into an error display.
                        JsonArray jsonArray = jsonObject.getAsJsonArray("list");
                        for (JsonElement user : jsonArray) {
                            ActivityBean userBean = new Gson().fromJson(user, ActivityBean.class);
                            list.add(userBean);
                        }
                        // Exactly 20 items means a full page, so more may follow; 19 or fewer
                        // marks the end of the list.
                        if (list.size() == 20) {
                            view.setHasMoreData(true);
                        } else {
                            view.setHasMoreData(false);
                        }
                        HashSet<Integer> hashSet = new HashSet<>();
                        if(jsonObject.has("docList")) {
                            JsonArray array = jsonObject.getAsJsonArray("docList");
                            for(int i =0 ;i<array.size();i++){
                                hashSet.add(array.get(i).getAsInt());
                            }
                        }
                    }
                }catch (Exception e){
                    // Any parse failure shows the error and returns before the view gets any list,
                    // so partial results are dropped.
                    view.hideLoading();
                    view.showError("");
                    return;
                }
                Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                // A next page is appended and keeps its own loading state, while a refresh
                // replaces the list and hides the loading view.
                if (loadMore) {
                    view.getNextData(list);
                } else {
                    view.getNewData(list);
                    view.hideLoading();
                }


            }

            @Override
            public void onFail(String result) {
                view.hideLoading();
              view.showError("");
            }
        };
        // Always passes 0 as lastfileId and an empty user ID, so the request and its cache entry
        // differ only by site and page.
        NewsActivityService.getInstance().loadActivityList(ReaderApplication.siteid,page,0,callBackListener,"");
    }

    /**
     * 刷新数据（获取第一页）
     */
    public void getNetData() {
        // Reset to false so the response replaces the list rather than appending to it.
        isLoadMore = false;
        loadNewsActivityListData(0);
    }

    /**
     * 从网络获取下一页的数据
     *
     * @param page
     */
    public void getNextDataFromNet(int page) {
        // Must be set before the load so the callback appends this page instead of replacing the
        // list.
        isLoadMore = true;
        loadNewsActivityListData(page);

    }

}
