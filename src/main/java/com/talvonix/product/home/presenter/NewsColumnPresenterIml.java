/*
 * Loads article lists for a news column and hands them to list views, picking the endpoint from
 * the column's style string, style index or id. Entry points set the shared paging state (page,
 * isLoadMore, thisLastdocID) and then call loadNewsListData; the request callback reads that same
 * state, so it must not change while a request is in flight. The callback parses the JSON into
 * article maps through ReaderHelper and moves the cursor to the last article's fileId. It then
 * calls getHasMore to probe the next page, and it either replaces or appends the list. Style "236"
 * columns take a separate home path that reads a cache first and reports to XzNewsHomeView. Other
 * methods fetch child columns for a third-level column view and live notices for a live-coming
 * view.
 */
package com.talvonix.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.bean.LiveNotivceModel;
import com.talvonix.product.home.model.ApiNewsList;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.view.NewsColumnListView;
import com.talvonix.product.home.view.NewsLiveComingView;
import com.talvonix.product.home.view.NewsThirdColumnView;
import com.talvonix.product.home.view.XzNewsHomeView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.welcome.presenter.Presenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章列表功能的类
 */
public class NewsColumnPresenterIml implements Presenter {

    /**
     * Prefix for every Log.i line below; each message also repeats the tag inside its text.
     */
    private static final String TAG = NewsColumnPresenterIml.class.getSimpleName();
    private Context mContext;
    /**
     * Receives loading state, errors, parsed pages, the last article id and the has-more flag.
     * Both constructors set it, and every list path dereferences it.
     */
    private NewsColumnListView mNewsColumnListView;

    /**
     * Recomputed as page == 1 only in the non-236 branch, just before a request; the 236 branch
     * sends whatever value is left from an earlier call (false initially). It also chooses
     * recommendList over historyRecList for style 214.
     */
    private boolean isFirstPage;
    private boolean isRefresh;
    /**
     * True only after getNextDataFromNet and false after a refresh or column switch. It decides
     * the onStart flags, whether "modules" is parsed, and whether a page is appended (getNextData)
     * or replaces the list (getNewData).
     */
    private boolean isLoadMore;
    private Column currentColumn;
    private int theParentColumnId;
    /**
     * Starts at 1. getNetData and selectedColumnGetNetData reset it to 1, and getNextDataFromNet
     * increments it before loading; initialized leaves it untouched. getHasMore probes page + 1.
     */
    int page = 1;//列表第几页
    /**
     * Paging cursor: the fileId of the last article of the most recent page. The non-236 branch
     * overwrites it with the lastdocID argument before the request, and a successful parse moves
     * it forward. URL builders and getHasMore read it.
     */
    public int thisLastdocID;
    private NewsThirdColumnView thirdColumnView;//三级栏目视图
    private ReaderApplication readApp;
    /**
     * Only the second constructor sets this, and the style-236 path calls it unconditionally, so a
     * presenter for such a column needs that constructor.
     */
    private XzNewsHomeView mXzNewsHomeView;
    private NewsLiveComingView liveComingView;
    private int countNewsHome = 0;//栏目下网络请求计数

    /**
     * Leaves mXzNewsHomeView null, so this form fits columns whose style is not "236".
     */
    public NewsColumnPresenterIml(Context mContext, NewsColumnListView newsColumnListView, Column currentColumn, int theParentColumnId, ReaderApplication readApp) {
        super();
        this.mContext = mContext;
        this.mNewsColumnListView = newsColumnListView;
        this.currentColumn = currentColumn;
        this.theParentColumnId = theParentColumnId;
        this.readApp = readApp;
    }

    public NewsColumnPresenterIml(Context mContext, NewsColumnListView newsColumnListView, Column currentColumn, int theParentColumnId, ReaderApplication readApp, XzNewsHomeView mXzNewsHomeView) {
        super();
        this.mContext = mContext;
        this.mNewsColumnListView = newsColumnListView;
        this.currentColumn = currentColumn;
        this.theParentColumnId = theParentColumnId;
        this.readApp = readApp;
        this.mXzNewsHomeView = mXzNewsHomeView;
    }

    /**
     * Must be called before getThirdColumns, because the getColumns callbacks dereference this
     * view.
     */
    public void setThirdColumnView(NewsThirdColumnView mColumnView) {
        this.thirdColumnView = mColumnView;
    }

    /**
     * Must be called before getLiveComingData, getHotArticlesData or getPayData, because their
     * callbacks write to this view.
     */
    public void setLiveComingView(NewsLiveComingView mLiveComingView) {
        this.liveComingView = mLiveComingView;
    }

    @Override
    public void initialized() {
        // The first load passes cursor 0 and allows cached data. page keeps its current value,
        // which is 1 on a fresh presenter.
        mNewsColumnListView.showLoading();
        loadNewsListData(0, 0, true);//第一次加载
    }

    public void loadNewsListData(int startIndex, int lastdocID) {
        // Defaults getCacheData to true; load-more and column switching come through here, while a
        // refresh passes false directly.
        loadNewsListData(startIndex, lastdocID, true);
    }

    /**
     * Inserted modules from the last first-page response. Load-more sets it to null, and
     * ModuleCallBackListener reads it to decide when every module has data. If a first page has no
     * "modules" key, the previous value stays.
     */
    private ArrayList<InsertModuleBean> modules;

    /**
     * 功能描述：加载文章列表数据
     */
    public void loadNewsListData(int startIndex, int lastdocID, boolean getCacheData) {
        // The style is compared as the string "236"; equal means the news-home column, and every
        // other style falls to the generic branch below.
        if (currentColumn.getColumnStyle().equals(String.valueOf(236))) {
            // A non-blank readApp.currentColumnId means that column's article list is loaded;
            // otherwise the child columns of currentColumn are fetched through
            // getNewsHomeColumnsAndNews.
            if (!StringUtils.isBlank(readApp.currentColumnId)) {//新闻阅读栏目
                countNewsHome = 0;//网络请求计数
                // Filled inside the callback as results arrive; adList gets the parsed "adv"
                // entries.
                final ArrayList<ArrayList<HashMap<String, String>>> colDataList = new ArrayList<>();
                final ArrayList<HashMap<String, String>> adList = new ArrayList<>();
                CallBackListener<String> callback = new CallBackListener<String>() {
                    @Override
                    public void onStart() {
                        mNewsColumnListView.startLoadNetData(!isLoadMore, isLoadMore);
                    }

                    @Override
                    public void onSuccess(String result) {

                        // HTML tags are stripped from the raw body before it is parsed as JSON.
                        String s = StringUtils.delHTMLTag(result);

                        HashMap<String, Object> map = new HashMap<>();
                        try {
                            // This is a substring test on the whole body. When "list" does not
                            // appear, map stays empty and is still passed to ReaderHelper and
                            // cached below.
                            if (!StringUtils.isBlank(s) && s.contains("list")) {
                                JSONObject jsonObj = new JSONObject(s);
                                String articles = jsonObj.getString("list");
                                if (!StringUtils.isBlank(articles)) {
                                    map.put("version", "0");//文章接口默认没有 version
                                    map.put("hasMore", true);
                                    map.put("articles", articles);
                                    map.put("recommendCount", "0");
                                }
                                // org.json's getString throws when a key is missing, so a body
                                // with "list" but no "adv" goes to the catch and shows an error
                                // instead of the list.
                                String adStr = jsonObj.getString("adv");//取广告位
                                if (!StringUtils.isBlank(adStr)) {
                                    Gson mGson = new Gson();
                                    ArrayList<HashMap<String, String>> aList = mGson.fromJson(
                                            adStr, new TypeToken<ArrayList<HashMap<String, String>>>() {
                                            }.getType());
                                    adList.addAll(aList);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mNewsColumnListView.hideLoading();
                            mNewsColumnListView.showError("");
                            return;
                        }
                        // The parsed list is cached and then shown. The key joins the site id and
                        // column id with no separator; for example, siteid 1 and column "25" give
                        // "news_list_module_HOME_siteID_125".
                        ArrayList<HashMap<String, String>> dLists = ReaderHelper.getColumnArticalsList(map);
                        colDataList.add(dLists);
                        ACache mCache = ACache.get(ReaderApplication.applicationContext);
                        mCache.put("news_list_module_HOME_siteID_" + ReaderApplication.siteid + readApp.currentColumnId, dLists);

                        mXzNewsHomeView.loadNewsHomeData(null, null, dLists);//新闻首页展示数据列表，初次加载和刷新时执行



                    }

                    @Override
                    public void onFail(String result) {
                        mNewsColumnListView.hideLoading();
                        mNewsColumnListView.showError("");

                    }
                };
                //先取缓存，没有缓存时从接口中取数据
                Column col = new Column();
                // currentColumnId must be numeric. Integer.valueOf runs outside the try below, so
                // a NumberFormatException from here leaves this method. The throwaway Column
                // carries only this id into the URL builder.
                col.setColumnId(Integer.valueOf(readApp.currentColumnId));
                try {
                    ACache mCache = ACache.get(ReaderApplication.applicationContext);
                    // Reads the same key written at 147. A hit is shown directly only when
                    // getCacheData is true; a refresh passes false and always reaches the network
                    // here.
                    Object o = mCache.get("news_list_module_HOME_siteID_" + ReaderApplication.siteid + readApp.currentColumnId);
                    if (getCacheData && o != null) {
                        mXzNewsHomeView.loadNewsHomeData(null, null, (ArrayList<HashMap<String, String>>) o);
                    } else {
                        // The URL uses the page and thisLastdocID fields, not this method's
                        // startIndex or lastdocID arguments, and takes the version from the fresh
                        // Column.
                        String url = ApiNewsList.getNewsListUrl(readApp.columnServer, col.getColumnId(), col.getColumnVersion(), thisLastdocID, page, readApp.getAccountInfo(), col);
                        NewsListService.getInstance().loadNewsList(isFirstPage, url, callback, getCacheData);
                    }
                } catch (Exception e) {
                    // Any exception while reading or casting the cache falls back to the same
                    // network request as the else branch.
                    e.printStackTrace();
                    String url = ApiNewsList.getNewsListUrl(readApp.columnServer, col.getColumnId(), col.getColumnVersion(), thisLastdocID, page, readApp.getAccountInfo(), col);
                    NewsListService.getInstance().loadNewsList(isFirstPage, url, callback, getCacheData);
                }


            } else {
                // With no current column id, only the columns under currentColumn are loaded and
                // passed to the home view.
                getNewsHomeColumnsAndNews(getCacheData);

            }


        } else {
            Log.i(TAG, TAG + "loadNewsListData--time");
            String urlParams = "";

            // The generic list URL at the end of this branch is always built with version 0.
            int localColumnVersion = 0;

            // A refresh or the first load passes 0, and load-more passes the startIndex it was
            // given, so the cursor restarts from the caller's value.
            thisLastdocID = lastdocID;
            isFirstPage = page == 1 ? true : false;
            CallBackListener<String> callback = new CallBackListener<String>() {
                @Override
                public void onStart() {
                    // A refresh passes (true, false) and load-more passes (false, true).
                    mNewsColumnListView.startLoadNetData(!isLoadMore, isLoadMore);
                }

                @Override
                public void onSuccess(String result) {
                    String s = StringUtils.delHTMLTag(result);
                    /** 停止刷新 */
                    mNewsColumnListView.hideLoading();
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Stays null unless an "adv" key with a non-blank value is present; it is
                    // passed to getNewData only.
                    ArrayList<HashMap<String, String>> adList = null;
                    // Never set true here, so handleAD below gets true only when page is 0.
                    boolean adFlag = false;
                    try {
                        if (!StringUtils.isBlank(s) && s.contains("list")) {
                            JSONObject jsonObj = new JSONObject(s);
                            //判断是否是专辑文章列表
                            if (currentColumn.getColumnStyleIndex() == 237 ||
                                    (currentColumn.getColumnId() == 4444 || currentColumn.getColumnStyleIndex() == 238)
                                            && currentColumn.isCollection) {
                                // Because && binds tighter than ||, the album test above means
                                // style index 237 alone, or (id 4444 or index 238) together with
                                // isCollection. The same test picks the URL builder and the branch
                                // taken in getHasMore.
                                ArrayList<HashMap<String, String>> dataLists = new ArrayList<>();
                                // For albums, "list" is an array of groups, each holding its own
                                // "list" string. The shared map's "articles" entry is overwritten
                                // on each pass, and each group's parsed articles are appended in
                                // order.
                                JSONArray colums = jsonObj.getJSONArray("list");
                                for (int i = 0; i < colums.length(); i++) {
                                    String articles = ((JSONObject) colums.get(i)).getString("list");
                                    map.put("articles", articles);
                                    dataLists.addAll(ReaderHelper.getColumnArticalsList(map));
                                }
                                int dataSize = dataLists.size();
                                if (dataSize > 0) {
                                    HashMap<String, String> lastItem = dataLists.get(dataSize - 1);
                                    if (lastItem != null && lastItem.containsKey("fileId")) {
                                        // A non-integer fileId throws NumberFormatException, which
                                        // the outer catch turns into an error display.
                                        thisLastdocID = Integer.parseInt(lastItem.get("fileId").toString());
                                    }
                                    mNewsColumnListView.setLastArticleId(thisLastdocID);
                                } else {
                                    mNewsColumnListView.setLastArticleId(thisLastdocID);
                                }
                                // For album columns getHasMore sends no request and sets has-more
                                // to false.
                                getHasMore(thisLastdocID);
                                /** 调用文章列表，更新第二屏数据 */
                                mNewsColumnListView.getNewData(dataLists, adList);
                                // Returns before ad merging and module handling, and calls
                                // getNewData even on load-more, so an album page replaces the list
                                // rather than being appended.
                                return;
                            } else {
                                // The plain list is kept as a JSON string; ReaderHelper turns it
                                // into maps at 305.
                                String articles = jsonObj.getString("list");
                                if (!StringUtils.isBlank(articles)) {
                                    map.put("version", "0");//文章接口默认没有version
                                    map.put("hasMore", true);
                                    map.put("articles", articles);
                                }

                                if (jsonObj.has("num")) {
                                    // A "num" value that is not an integer throws and takes the
                                    // error path; a positive count is reported as a
                                    // recommendation-show event under the column name.
                                    int count = Integer.valueOf(jsonObj.getString("num"));
                                    if (count > 0) {
                                        EventSubmitUtil.getInstance(readApp).submitRecShowEvent(currentColumn.getColumnName(), count);
                                    }
                                } else {

                                    // recommendCount is set to "0" only when "num" is missing.
                                    map.put("recommendCount", "0");

                                }
                                //获取赞数据
                                HashSet<Integer> hashSet = new HashSet<>();
                                // Ids from "docList" go into a set, so duplicates within one
                                // response collapse before they are added to the application-wide
                                // fupinPriseList.
                                if (jsonObj.has("docList")) {
                                    JSONArray array = jsonObj.getJSONArray("docList");

                                    for (int i = 0; i < array.length(); i++) {
                                        int data = array.getInt(i);
                                        hashSet.add(data);
                                    }

                                }
                                //加载模块开始
                                if (!isLoadMore) {
                                    // Modules are parsed only for refresh or first-load responses;
                                    // the module requests are fired later, just before the list is
                                    // shown.
                                    if (jsonObj.has("modules")) {
                                        Type insertModuleListType = new TypeToken<ArrayList<InsertModuleBean>>() {
                                        }.getType();
                                        String data = jsonObj.optString("modules");
                                        modules = new Gson().fromJson(data, insertModuleListType);

                                    }
                                } else {
                                    // Clearing modules makes any ModuleCallBackListener still
                                    // pending return without showing anything.
                                    modules = null;
                                }
                                //加载模块结束
                                ((ReaderApplication) mContext.getApplicationContext()).fupinPriseList.addAll(hashSet);
                                // Style 214 takes has-more straight from the response; optBoolean
                                // yields false when the key is missing, and getHasMore is skipped
                                // for this style.
                                if (currentColumn.getColumnStyle().equals(String.valueOf(214))) {
                                    //推荐列表

                                    mNewsColumnListView.setHasMore(jsonObj.optBoolean("hasMore"));
                                }
                                if (jsonObj.has("adv")) {
                                    String adStr = jsonObj.getString("adv");//取广告位
                                    if (!StringUtils.isBlank(adStr)) {
                                        Gson mGson = new Gson();
                                        adList = mGson.fromJson(
                                                adStr, new TypeToken<ArrayList<HashMap<String, String>>>() {
                                                }.getType());
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any parse failure shows an error and stops; hideLoading has already run
                        // at the top of onSuccess.
                        e.printStackTrace();
                        mNewsColumnListView.showError("");
                        return;
                    }
                    ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticalsList(map);

                    // With an empty page the cursor keeps the lastdocID this load started with,
                    // and the view is still told that id.
                    int dataSize = dataLists.size();
                    if (dataSize > 0) {
                        HashMap<String, String> lastItem = dataLists.get(dataSize - 1);
                        if (lastItem != null && lastItem.containsKey("fileId")) {
                            thisLastdocID = Integer.parseInt(lastItem.get("fileId").toString());
                        }

                        mNewsColumnListView.setLastArticleId(thisLastdocID);
                    } else {
                        mNewsColumnListView.setLastArticleId(thisLastdocID);
                    }
                    if (!currentColumn.getColumnStyle().equals(String.valueOf(214))
                            && !currentColumn.getColumnStyle().equals(String.valueOf(236))) {
                        // The next page is probed with the new cursor, so has-more for generic
                        // lists costs one extra request per page.
                        getHasMore(thisLastdocID);
                    }


                    Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + thisLastdocID);
                    Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                    // Hot news (10000) and hot video (10001) skip handleAD; every other column
                    // merges ads into its list.
                    if (currentColumn.getColumnId() != 10000 && currentColumn.getColumnId() != 10001) {
                        dataLists = ColumnUtils.handleAD(currentColumn, dataLists, page == 0 ? true : adFlag);
                    }

                    // Load-more appends through getNextData; any other load replaces the list
                    // through getNewData.
                    if (isLoadMore) {

                        /** 调用文章列表，更新第二屏数据 */
                        mNewsColumnListView.getNextData(dataLists);
                    } else {
                        if (modules != null && modules.size() > 0) {
                            // Module requests start before the list is shown.
                            // ModuleCallBackListener later calls the three-argument getNewData
                            // once every module has data.
                            getModulesDate(modules);
                            /** 调用文章列表，更新第二屏数据 */
                            mNewsColumnListView.getNewData(dataLists, adList);
                        } else {
                            /** 调用文章列表，更新第二屏数据 */
                            mNewsColumnListView.getNewData(dataLists, adList);
                        }

                    }
                }

                @Override
                public void onFail(String result) {
                    /** 停止刷新 */
                    mNewsColumnListView.hideLoading();
                    // A network failure clears the loading state and shows an empty-message error.
                    mNewsColumnListView.showError("");
                }
            };


            /************************** 列表接口替换点 *****************************/
            if (currentColumn.getColumnStyle().equals(String.valueOf(214))) {
                //推荐列表
                if (isFirstPage) {
                    // For recommendation lists, the first page uses recommendList and later pages
                    // use historyRecList.
                    urlParams = readApp.columnServer
                            + "recommendList";
                } else {
                    urlParams = readApp.columnServer
                            + "historyRecList";
                }
                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                // Request parameters come from EventSubmitUtil, built from the column's full node
                // name and the current page.
                HashMap<String, String> para = EventSubmitUtil.getInstance(readApp)
                        .getPara(currentColumn.getFullNodeName(), page);
                NewsListService.getInstance().loadRecommendNewsList(isFirstPage, urlParams, para, callback);
            } else if (currentColumn.getColumnId() == 10000) {
                //热点新闻
                urlParams = ApiNewsList.getHotUrl(readApp.columnServer, "1", readApp.timeType, readApp.orderType);
                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                // Hot news and hot video share getHotUrl and differ only in the type argument, "1"
                // here and "2" below.
                NewsListService.getInstance().loadNewsList(isFirstPage, urlParams, callback, getCacheData);
            } else if (currentColumn.getColumnId() == 10001) {
                //热点视频
                urlParams = ApiNewsList.getHotUrl(readApp.columnServer, "2", readApp.timeType, readApp.orderType);
                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                NewsListService.getInstance().loadNewsList(isFirstPage, urlParams, callback, getCacheData);
            } else if (currentColumn.getColumnId() == 10005) {
                //专题推荐
                urlParams = ApiNewsList.getTopicUrl(readApp.columnServer, readApp.topicID, "1", page, thisLastdocID, "0");
                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                // Ids 10005, 10006 and 10007 all call getTopicUrl with readApp.topicID, page and
                // cursor, differing only in the final argument ("0", "2", "1").
                NewsListService.getInstance().loadNewsList(isFirstPage, urlParams, callback, getCacheData);
            } else if (currentColumn.getColumnId() == 10006) {
                //专题视频
                urlParams = ApiNewsList.getTopicUrl(readApp.columnServer, readApp.topicID, "1", page, thisLastdocID, "2");
                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                NewsListService.getInstance().loadNewsList(isFirstPage, urlParams, callback, getCacheData);
            } else if (currentColumn.getColumnId() == 10007) {
                urlParams = ApiNewsList.getTopicUrl(readApp.columnServer, readApp.topicID, "1", page, thisLastdocID, "1");
                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                NewsListService.getInstance().loadNewsList(isFirstPage, urlParams, callback, getCacheData);
            } else if (currentColumn.getColumnStyleIndex() == 237 ||
                    (currentColumn.getColumnId() == 4444 || currentColumn.getColumnStyleIndex() == 238)
                            && currentColumn.isCollection) {
                //专辑列表
                urlParams = ApiNewsList.getSubArticle(readApp.columnServer, String.valueOf(currentColumn.getColumnId()), "1", page, thisLastdocID);
                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                // Album URLs use the column id as a string, plus the page and the cursor.
                NewsListService.getInstance().loadNewsList(isFirstPage, urlParams, callback, getCacheData);
            } else {
                // The fallback for every other column is the generic list URL with version 0 and
                // the account info.
                urlParams = ApiNewsList.getNewsListUrl(readApp.columnServer, currentColumn.getColumnId(),
                        localColumnVersion, thisLastdocID, page, readApp.getAccountInfo(), currentColumn);
                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                NewsListService.getInstance().loadNewsList(isFirstPage, urlParams, callback, getCacheData);
            }
            /************************** 列表接口替换点 *****************************/
        }
    }


    /**
     * 新闻首页获取新闻数据
     */
    public void getNewsHomeColumnsAndNews(boolean getCacheData) {
        // Loads the direct child columns of currentColumn for this site and passes them to the
        // home view, with the other two arguments null. A parse error or a request failure shows
        // nothing to the user.
        WelcomeService.getInstance().loadAllColumns(ReaderApplication.siteid + "", currentColumn.getColumnId() + "", "0", new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                ColumnsResponse newResponse = null;
                try {
                    newResponse = GsonUtils.string2Object(result, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newResponse != null && newResponse.columns != null) {

                    mXzNewsHomeView.loadNewsHomeData(newResponse.columns, null, null);


                }
            }

            @Override
            public void onFail(String result) {
            }
        });


    }

    /**
     * Builds one moduleView URL per module and requests each through NewsListService. userID is
     * appended only for a logged-in member with a non-blank user id; for example, module id 7 and
     * user 42 give columnServer + "moduleView?id=7&userID=42".
     */
    private void getModulesDate(ArrayList<InsertModuleBean> modules) {
        for (final InsertModuleBean m : modules) {
            StringBuffer sb = new StringBuffer();
            sb.append(readApp.columnServer);
            sb.append("moduleView");
            sb.append("?id=");
            sb.append(m.moduleId);
            Account acc = ReaderApplication.getInstace().getAccountInfo();
            if (acc != null && acc.getMember() != null && !StringUtils.isBlank(acc.getMember().getUserid())) {
                sb.append("&userID=");
                sb.append(acc.getMember().getUserid());
            }
            String url = sb.toString();
            CallBackListener callback = new ModuleCallBackListener(m);
            // Each module gets its own listener. Whether the shared modules list is shown depends
            // on every entry's data being non-null when any of these callbacks succeeds.
            NewsListService.getInstance().loadModule(url, m, callback);


        }

    }

    /**
     * An inner class, so it reads the presenter's current modules field, not a copy taken when the
     * request started.
     */
    class ModuleCallBackListener implements CallBackListener<InsertModuleBean> {
        private ArrayList<HashMap<String, String>> dataList;
        private InsertModuleBean module;

        public ModuleCallBackListener(InsertModuleBean m) {
            this.module = m;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(InsertModuleBean module) {
            boolean showData = true;
            // modules is null after a load-more has started, so late module responses are dropped.
            if (modules == null) {
                return;
            }
            // Display waits for every module in the shared list to have data; for example, with
            // three modules where the third's data is still null, this success shows nothing.
            for (InsertModuleBean m : modules) {

                if (m.data == null) {
                    showData = false;
                    break;
                }
            }
            if (showData) {

                // Passes only the modules to the view; the two article-list arguments are null.
                mNewsColumnListView.getNewData(null, null, modules);
            }

        }

        @Override
        public void onFail(InsertModuleBean result) {
        }
    }


    /**
     * 刷新时获取网络数据
     */
    public void getNetData() {
        // A refresh goes back to page 1 with cursor 0. getCacheData false skips the style-236
        // cache read and is passed on to the list service.
        isRefresh = true;
        isLoadMore = false;

        page = 1;
        loadNewsListData(0, 0, false);
    }

    /**
     * 点加载更多时获取更多数据
     * 功能描述： 上滑刷新时获取下一页数据
     */
    public void getNextDataFromNet(int startIndex) {

        // page is advanced before the request, so the URL already asks for the next page;
        // startIndex becomes the cursor in loadNewsListData.
        page = page + 1;
        isRefresh = false;
        isLoadMore = true;
        loadNewsListData(0, startIndex);
    }

    /**
     * 功能描述：选择栏目获取网络数据
     */
    public void selectedColumnGetNetData(final Column column) {
        // Replaces the column that every later request and callback reads, then reloads from page
        // 1 with cached data allowed.
        this.currentColumn = column;
        isRefresh = true;
        isLoadMore = false;
        page = 1;
        loadNewsListData(0, 0);
    }

    /**
     * 功能描述： 检查是否还有下一页数据
     */
    public void getHasMore(int startIndex) {
        // Probes the page after the current one with the given cursor; for example, after page 1
        // ends at fileId 500, page 2 is requested starting from 500.
        int testPage = page + 1;
        // Style 214 does nothing here, because its has-more flag comes from the list response
        // itself.
        if (!currentColumn.getColumnStyle().equals(String.valueOf(214))) {
            //专辑列表
            if (currentColumn.getColumnStyleIndex() == 237 ||
                    (currentColumn.getColumnId() == 4444 || currentColumn.getColumnStyleIndex() == 238)
                            && currentColumn.isCollection) {
                ApiNewsList.getSubArticle(readApp.columnServer, String.valueOf(currentColumn.getColumnId()), "1", testPage, startIndex);
                // Album columns are marked as having no more pages without any request.
                mNewsColumnListView.setHasMore(false);
            } else {
                String urlParams = ApiNewsList.getNewsListUrl(readApp.columnServer, currentColumn.getColumnId(), 0,
                        startIndex, testPage, readApp.getAccountInfo(), currentColumn);


                Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
                // The response is used only to set the has-more flag; its articles are not shown.
                NewsListService.getInstance().loadMoreNewsList(urlParams, new CallBackListener<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        String s = StringUtils.delHTMLTag(result);

                        HashMap<String, Object> map = new HashMap<>();
                        try {
                            if (!StringUtils.isBlank(s) && s.contains("list")) {
                                JSONObject jsonObj = new JSONObject(s);
                                String articles = jsonObj.getString("list");
                                if (!StringUtils.isBlank(articles)) {
                                    map.put("version", "0");//文章接口默认没有 version
                                    map.put("hasMore", true);
                                    map.put("articles", articles);
                                }

                            }
                        } catch (Exception e) {
                        }
                        ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticalsList(map);
                        // Any parsed article on the probed page means more data exists; an empty
                        // result turns load-more off.
                        if (dataLists.size() > 0) {
                            mNewsColumnListView.setHasMore(true);
                        } else {
                            mNewsColumnListView.setHasMore(false);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        // A failed probe turns load-more off and also shows the error view.
                        mNewsColumnListView.setHasMore(false);
                        mNewsColumnListView.showError("");
                    }
                });
            }


        }
    }

    /**
     * 功能描述：获取三级栏目数据
     */
    public void getThirdColumns() {
        // Third-level columns are the children of currentColumn, loaded by getColumns.
        getColumns();
    }

    //请求栏目
    private void getColumns() {
        // Uses the same column request as getNewsHomeColumnsAndNews but reports to the
        // third-column view. An unparsable body, a null column list or a request failure all show
        // the same error text.
        WelcomeService.getInstance().loadAllColumns(ReaderApplication.siteid + "", currentColumn.getColumnId() + "", "0", new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                ColumnsResponse newResponse = null;
                try {
                    newResponse = GsonUtils.string2Object(result, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newResponse != null && newResponse.columns != null) {

                    thirdColumnView.getThirdColumn(newResponse.columns);
                } else {
                    thirdColumnView.showGetThirdColumnError("三级栏目获取失败");
                }
            }

            @Override
            public void onFail(String result) {
                thirdColumnView.showGetThirdColumnError("三级栏目获取失败");
            }
        });
    }


    /**
     * 方法说明：获取当前栏目最新有没有更新
     */
    public int getLastPosition() {
        // Rebuilds the URL for page 0 with cursor 0 and looks up a cached body under "news_list_"
        // + url + "_siteID_" + siteid. It returns the first cached article's fileId, or 0 when
        // there is no cache, no "list" array, or any parse error.
        int result = 0;
        String urlParams = ApiNewsList.getNewsListUrl(readApp.columnServer, currentColumn.getColumnId(), 0,
                0, 0, readApp.getAccountInfo(), currentColumn);
        ACache mCache = ACache.get(ReaderApplication.applicationContext);
        String json = mCache.getAsString("news_list_" + urlParams + "_siteID_" + ReaderApplication.siteid);//获取新闻列表缓存数据
        try {
            if (!StringUtils.isBlank(json) && json.contains("list")) {
                JSONObject jsonObj = new JSONObject(json);

                JSONArray dataLists = jsonObj.getJSONArray("list");
                if (dataLists != null && dataLists.length() > 0) {
                    JSONObject jo = dataLists.getJSONObject(0);
                    result = jo.getInt("fileId");
                }

            }


        } catch (Exception e) {
        }

        return result;
    }

    public void initNewsHomeDatas(ArrayList<HashMap<String, String>> newhomedataLists) {


    }

    /**
     * Requests url + "liveComing?siteID=" + siteId and passes the parsed list to the live-coming
     * view. A blank body or a null parse result leaves the view unchanged, while a failure passes
     * null.
     */
    public void getLiveComingData(String url, String siteId) {
        String serverUrl = url + "liveComing?siteID=" + siteId;
        NewsListService.getInstance().loadLiveComing(serverUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isBlank(result)) {
                    LiveNotivceModel.LiveNotivceResponse resData = GsonUtils.string2Object(result, LiveNotivceModel.LiveNotivceResponse.class);
                    if (resData != null) {
                        liveComingView.loadLiveComingData((ArrayList) resData.list);
                    }
                }
            }

            @Override
            public void onFail(String result) {
                liveComingView.loadLiveComingData(null);
            }
        });
    }

    /**
     * Uses the same liveComing endpoint and the same handling as getLiveComingData, and delivers
     * to the same view.
     */
    public void getHotArticlesData(String url, String siteId) {
        String serverUrl = url + "liveComing?siteID=" + siteId;
        NewsListService.getInstance().loadLiveComing(serverUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isBlank(result)) {
                    LiveNotivceModel.LiveNotivceResponse resData = GsonUtils.string2Object(result, LiveNotivceModel.LiveNotivceResponse.class);
                    if (resData != null) {
                        liveComingView.loadLiveComingData((ArrayList) resData.list);
                    }
                }
            }

            @Override
            public void onFail(String result) {
                liveComingView.loadLiveComingData(null);
            }
        });
    }

    public void getPayData() {
        // Needs a logged-in account with a member record, because the token is read without null
        // checks while the URL is built.
        String serverUrl = "http://pay-server.example:8001/api/payNew/direct?flag=1&payMethodCode=alipay&productIds=27&aliPayFlag=app&token="+ReaderApplication.getInstace().getAccountInfo().getMember().getToken();
        // The response goes through the same live-notice parsing and view delivery as
        // getLiveComingData.
        NewsListService.getInstance().loadLiveComing(serverUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isBlank(result)) {
                    LiveNotivceModel.LiveNotivceResponse resData = GsonUtils.string2Object(result, LiveNotivceModel.LiveNotivceResponse.class);
                    if (resData != null) {
                        liveComingView.loadLiveComingData((ArrayList) resData.list);
                    }
                }
            }

            @Override
            public void onFail(String result) {
                liveComingView.loadLiveComingData(null);
            }
        });
    }
}
