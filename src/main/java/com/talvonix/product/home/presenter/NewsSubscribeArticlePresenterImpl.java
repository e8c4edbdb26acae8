/*
 * Loads article pages for one subscribed column and hands them to a NewsSubscribeArticleView.
 * getNetData starts again at page 0, and getNextDataFromNet asks for the page after a given
 * article id. Both go through loadNewsListData, whose callback parses the response, records the
 * last article id, sends a probe for the following page through getHasMore and passes the list to
 * the view. The page counter, the load-more flag and thisLastdocID are shared fields that
 * callbacks read when they run, not when the request was made. setNewsSubscribeArticleView and
 * setCurrentColumn must be called before any load, because building the URL and every callback
 * dereference them.
 */
package com.talvonix.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.ApiNewsList;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.view.NewsSubscribeArticleView;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSubscribeArticlePresenterImpl implements Presenter {
    private String TAG = "NewsSubscribeArticlePresenterImpl";
    private NewsSubscribeArticleView newsSubscribeArticleView;
    private Context mContext;
    private int theParentColumnId;
    private ReaderApplication readApp;
    private Column currentColumn;
    private boolean isRefresh;
    /**
     * Set by whichever load was started last. Callbacks use it to decide whether a load-more
     * answer is still current, and whether the result goes to getNextData or loadData.
     */
    private boolean isLoadMore;
    /**
     * True when the request being built is for page 0; it is passed to NewsListService along with
     * the request.
     */
    private boolean isFirstPage;
    /**
     * Cursor for the current request. Each successful response overwrites it with the fileId of
     * its last article, and both getHasMore and the view receive it.
     */
    public int thisLastdocID;
    /**
     * Zero-based page index: reset by getNetData, raised by getNextDataFromNet, and lowered again
     * when a load-more fails.
     */
    int page = 0;

    public NewsSubscribeArticlePresenterImpl(Context context, int theParentColumnId, ReaderApplication readApp) {
        this.mContext = context;
        this.theParentColumnId = theParentColumnId;
        this.readApp = readApp;
    }

    @Override
    public void initialized() {

    }

    public void setNewsSubscribeArticleView(NewsSubscribeArticleView newsSubscribeArticleView) {
        this.newsSubscribeArticleView = newsSubscribeArticleView;
    }

    public void setCurrentColumn(Column currentColumn) {
        this.currentColumn = currentColumn;
    }

    /**
     * Clears the load-more flag first, so that a load-more still in flight is discarded when it
     * answers, then requests page 0 with no cursor.
     */
    public void getNetData() {
        isRefresh = true;
        isLoadMore = false;
        page = 0;
        loadNewsListData(0, 0, false);
    }

    /**
     * Raises page before the request so the URL carries the new index, and onFail undoes the
     * increment. Example: after a refresh page is 0, so this call asks for page 1 after
     * lastarticleID.
     */
    public void getNextDataFromNet(int lastarticleID) {
        page++;
        isRefresh = false;
        isLoadMore = true;
        loadNewsListData(0, lastarticleID, true);
    }

    private void loadNewsListData(final int columnVersion, int lastdocID, final boolean isLoadNextData) {
        Log.i(TAG, TAG + "loadNewsListData--time");

        // Stored in the field because the URL below and the callbacks read thisLastdocID, not the
        // parameter.
        this.thisLastdocID = lastdocID;
        isFirstPage = page == 0;

        CallBackListener<String> callBackListener = new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // isLoadNextData is fixed when the request was made, while isLoadMore reflects the
                // latest call, so a load-more answer that arrives after getNetData has run is
                // ignored.
                if (isLoadNextData && !isLoadMore) {
                    return;
                }
                String responseString = StringUtils.delHTMLTag(result);
                HashMap<String, Object> rsMaps = new HashMap<>();

                try {
                    // Only a response that contains "list" is parsed. Otherwise rsMaps stays empty
                    // and the view gets whatever ReaderHelper builds from an empty map.
                    if (!StringUtils.isBlank(responseString) && responseString.contains("list")) {
                        JSONObject jsonObj = new JSONObject(responseString);
                        String articlesRS = jsonObj.getString("list");
                        if (!StringUtils.isBlank(articlesRS)) {
                            rsMaps.put("version", "0");//返回字符串中没有栏目的版本号
                            rsMaps.put("hasMore", true);
                            rsMaps.put("articles", articlesRS);
                        }

                        // num arrives as a string and is converted; a positive count reports a
                        // recommendation-shown event under the current column's name.
                        if (jsonObj.has("num")) {
                            int recommendCount = Integer.valueOf(jsonObj.getString("num"));
                            if (recommendCount > 0) {
                                EventSubmitUtil.getInstance(readApp).submitRecShowEvent(currentColumn.getColumnName(), recommendCount);
                            }
                        } else {
                            rsMaps.put("recommendCount", "0");
                        }

                        // Ids from docList are merged into the application-wide fupinPriseList, so
                        // they build up across pages and refreshes.
                        HashSet<Integer> fpPriseList = new HashSet<Integer>();
                        if (jsonObj.has("docList")) {
                            JSONArray paiseList = jsonObj.getJSONArray("docList");
                            for (int i = 0; i < paiseList.length(); i++) {
                                fpPriseList.add(paiseList.getInt(i));
                            }
                        }
                        ((ReaderApplication) mContext.getApplicationContext()).fupinPriseList.addAll(fpPriseList);

                        // getString throws when "adv" is absent. The catch below swallows that,
                        // and whatever was already put in rsMaps is still used.
                        String adRS = jsonObj.getString("adv");
                        if (!StringUtils.isBlank(adRS)) {
                            ArrayList advList = new Gson().fromJson(adRS, new TypeToken<ArrayList<HashMap<String, String>>>() {
                            }.getType());
                        }
                    }
                } catch (Exception e) {
                }

                ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticalsList(rsMaps);

                //更新最后一篇文章的记录位置
                int dataSize = dataLists.size();
                // The last parsed article carries the next cursor. An empty page keeps the
                // previous id, and the view receives the id either way.
                if (dataSize > 0) {
                    HashMap<String, String> lastArticle = dataLists.get(dataSize - 1);
                    if (lastArticle != null) {
                        if (lastArticle.containsKey("fileId")) {
                            thisLastdocID = Integer.parseInt(lastArticle.get("fileId").toString());
                        }
                    }
                    newsSubscribeArticleView.setLastArticleId(thisLastdocID);
                } else {
                    newsSubscribeArticleView.setLastArticleId(thisLastdocID);
                }
                // Probes page + 1 with the new cursor so the view learns whether more data exists;
                // the probe leaves page unchanged.
                getHasMore(thisLastdocID);
                // A load-more response that a refresh overtook was dropped above.
                if (isLoadMore) {
                    newsSubscribeArticleView.getNextData(dataLists);
                } else {
                    newsSubscribeArticleView.loadData(dataLists);
                }
            }

            @Override
            public void onFail(String result) {
                if (isLoadNextData && !isLoadMore) {
                    return;
                }
                // A failed load-more rolls page back, so the next getNextDataFromNet asks for the
                // same page again. A refresh answer that lands while a load-more is current goes
                // to getNextData without touching page.
                if (isLoadMore) {
                    if (isLoadNextData) {
                        page--;
                    }
                    newsSubscribeArticleView.getNextData(null);
                } else {
                    newsSubscribeArticleView.loadData(null);
                }

            }
        };
        String AllColumnUrl = ApiNewsList.getNewsListUrl(
                readApp.columnServer,
                currentColumn.getColumnId(),
                0,
                thisLastdocID,
                page,
                readApp.getAccountInfo(),
                currentColumn);
        Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + AllColumnUrl);
        NewsListService.getInstance().loadNewsList(isFirstPage, AllColumnUrl, callBackListener, isLoadNextData);
    }

    /**
     * Builds the request the next load-more would send, using page + 1 and the given cursor.
     * Example: page 0 returns articles ending at fileId 500, so this asks for page 1 after 500.
     */
    private void getHasMore(int thisLastdocID) {
        int testPage = page + 1;
        String nextDataUrl = ApiNewsList.getNewsListUrl(
                this.readApp.columnServer,
                currentColumn.getColumnId(),
                0,
                thisLastdocID,
                testPage,
                this.readApp.getAccountInfo(),
                currentColumn);
        Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + nextDataUrl);

        NewsListService.getInstance().loadMoreNewsList(nextDataUrl, new CallBackListener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String responseData) {
                ArrayList<HashMap<String, String>> dataLists;

                String responseString = StringUtils.delHTMLTag(responseData);

                HashMap<String, Object> rsDatas = new HashMap<String, Object>();

                String articlesRS = null;
                try {
                    // Parsed the same way as in loadNewsListData, but num, docList and adv are not
                    // read.
                    if (!StringUtils.isBlank(responseString) && responseString.contains("list")) {
                        JSONObject jsonObj = new JSONObject(responseString);
                        articlesRS = jsonObj.getString("list");
                        if (!StringUtils.isBlank(articlesRS)) {
                            rsDatas.put("version", "0");//返回字符串中没有栏目的版本号
                            rsDatas.put("hasMore", true);
                            rsDatas.put("articles", articlesRS);
                        }
                    }
                } catch (Exception e) {

                }
                dataLists = ReaderHelper.getColumnArticalsList(rsDatas);
                int dataSize = dataLists.size();
                // hasMore is true only when the probe page yields at least one article; a failed
                // probe also counts as no more data.
                if (dataSize > 0) {
                    newsSubscribeArticleView.setHasMore(true);
                } else {
                    newsSubscribeArticleView.setHasMore(false);
                }
            }

            @Override
            public void onFail(String message) {

                newsSubscribeArticleView.setHasMore(false);
            }
        });
    }
}
