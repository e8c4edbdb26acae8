/*
 * Runs a keyword news search within one column and turns the reply into rows for the view.
 * searchNews passes the keywords, start offset and stored column id to SearchService, with this
 * presenter as the listener. The service's onStart, onSuccess and onFail callbacks then drive the
 * view's loading indicator, result list and error message. On success the reply has HTML tags
 * stripped and its data JSON extracted, and each object in that array is flattened into a string
 * map.
 */
package com.talvonix.product.search.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.search.model.SearchService;
import com.talvonix.product.search.view.SearchView;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchPresenterIml implements Presenter, CallBackListener<String> {
    private static final String TAG = SearchPresenterIml.class.getSimpleName();
    private ReaderApplication readApp;
    private Context context;
    private SearchView searchView;
    private String columnId;
    /**
     * Holds the Call returned by the latest search; each non-empty search replaces it.
     */
    private Call callSearch = null;

    public SearchPresenterIml(Context context, ReaderApplication readerApplication, SearchView searchView, String columnId) {

        this.context = context;
        this.searchView = searchView;
        this.columnId = columnId;
        this.readApp = readerApplication;
    }

    @Override
    public void initialized() {

    }

    public void searchNews(String keyWords, int start) {

        Bundle bundle = new Bundle();
        // Empty or null keywords never reach the service; the view gets an error message instead.
        if (!TextUtils.isEmpty(keyWords)) {
            //搜索
            callSearch = SearchService.getInstance().searchNews(keyWords, start, columnId, this);
        } else {
            searchView.showError("请输入关键字");
        }
    }

    @Override
    public void onStart() {
        searchView.showLoading();
    }

    @Override
    public void onSuccess(String result) {
        ArrayList<HashMap<String, String>> resList = getSearchResult(ResultUtil.getDataJson(StringUtils.delHTMLTag(result)));
        boolean mHasMore;
        // True for any non-empty page and false only for an empty one, since getSearchResult never
        // returns null.
        mHasMore = ((resList != null) && (resList.size() > 0));

        searchView.hideLoading();
        searchView.loadSearchData(resList, mHasMore);

    }

    /**
     * Each value is stored via toString, so nested objects or arrays keep their JSON text; for
     * example [{"id":5,"title":"a"}] yields one map {id="5", title="a"}.
     */
    private ArrayList<HashMap<String, String>> getSearchResult(String strMsg) {
        ArrayList<HashMap<String, String>> resList = new ArrayList<>();
        // A parse error is swallowed, and rows added before it are still returned.
        try {
            if (strMsg == "" && strMsg == null) {
                resList.clear();
            } else {

                Log.i("AAA", "AAA--strMsg-searchicon:" + strMsg);
                JSONArray jsonArray = new JSONArray(strMsg);
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    Iterator iter = object.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        String value = object.get(key).toString();
                        map.put(key, value);
                    }
                    resList.add(map);
                }
            }
        } catch (Exception ex) {

        }
        return resList;
    }

    @Override
    public void onFail(String result) {

        // Hides the loading indicator before reporting the error, matching the success path.
        searchView.hideLoading();
        searchView.showError("搜索错误");
    }
}
