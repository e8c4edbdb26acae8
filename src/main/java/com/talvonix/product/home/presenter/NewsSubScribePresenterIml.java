/*
 * Loads and submits news-column subscriptions for several subscription screens, parses the
 * server's JSON and hands the results to those screens. One chain handles the main list:
 * loadNewsListData fetches the user's subscribed columns, may then fetch a header article list for
 * the parent column, and may fetch each insert module. Those module requests finish through
 * ModuleCallBackListener. Other methods submit add or cancel requests, fill the left and right
 * panes of the add-subscription screen, and run column searches. Each screen is held in its own
 * field, and the method that reports to it needs that field set first. The callbacks share
 * isRefresh, isLeft, modules and listViewOfNews, and read them when they run, not when the request
 * was sent.
 */
package com.talvonix.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.model.ApiNewsList;
import com.talvonix.product.home.model.ApiSubscribeNewsList;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.model.SubscribeNewsListService;
import com.talvonix.product.home.view.AddSubscribeView;
import com.talvonix.product.home.view.NewsSubscribeListView;
import com.talvonix.product.home.view.SearchSubscribeView;
import com.talvonix.product.home.view.ShowSubscribeView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.presenter.Presenter;
import com.talvonix.product.widget.ListViewOfNews;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Presenter. The list screen comes from the full constructor, and the other three
 * screens come from setters, so a caller sets whichever screens it will drive before calling into
 * the presenter.
 */
public class NewsSubScribePresenterIml implements Presenter {

    private String TAG = "NewsSubScribePresenterIml";
    private NewsSubscribeListView mSubscribeColumnListView;
    private AddSubscribeView mAddSubscribeView;
    private SearchSubscribeView mSearchSubscribeView;
    private ShowSubscribeView mShowSubscribeView;
    private Context mContext;
    private ListViewOfNews listViewOfNews;
    /**
     * Set by initialized and passed unchanged to both list-service loads; it stays false if
     * initialized never runs.
     */
    private boolean isFirstPage;
    private ReaderApplication readApp;
    /**
     * The "-1" default is non-blank and not "0", so loadNewsListData sends an empty device id even
     * before setUserData supplies a real user.
     */
    private String userId = "-1";
    private String phoneIMEI;
    /**
     * Parent column used in both the subscribe-list URL and the header-article URL; only the full
     * constructor sets it.
     */
    private int theParentColumnId;
    /**
     * Starts true so the first load also fetches header articles. It is cleared once that request
     * is sent and set again only by onMyRefresh.
     */
    private boolean isRefresh = true;
    /**
     * Routes add-screen results to the left or right pane. It is read inside the callbacks, so it
     * holds whatever value was set last when a response arrives.
     */
    private boolean isLeft = false;
    /**
     * Replaced on every successful subscribe-list response; ModuleCallBackListener checks this
     * field, not its own module, to decide when all modules are ready.
     */
    private ArrayList<InsertModuleBean> modules = null;

    /**
     * Leaves the list screen, parent column and phone id unset, so methods that report to
     * mSubscribeColumnListView need the other constructor.
     */
    public NewsSubScribePresenterIml(Context mContext, ReaderApplication readApp) {
        this.mContext = mContext;
        this.readApp = readApp;
    }

    public NewsSubScribePresenterIml(Context mContext, NewsSubscribeListView mColumnListView, int theParentColumnId, String phoneIMEI, String userId, ReaderApplication readApp) {
        this.mContext = mContext;
        mSubscribeColumnListView = mColumnListView;
        this.theParentColumnId = theParentColumnId;
        this.phoneIMEI = phoneIMEI;
        this.userId = userId;
        this.readApp = readApp;
    }

    /**
     * Must be called before submitAddColumn or submitCancelColumn, because both report their
     * outcome to this screen.
     */
    public void setShowSubscribeViewView(ShowSubscribeView showSubscribeView) {
        this.mShowSubscribeView = showSubscribeView;
    }

    public void setAddSubscribeView(AddSubscribeView addSubscribeView) {
        this.mAddSubscribeView = addSubscribeView;
    }

    public void setSearchSubscribeView(SearchSubscribeView searchSubscribeView) {
        this.mSearchSubscribeView = searchSubscribeView;
    }

    @Override
    public void initialized() {
        // Loading is shown before the network check, so it appears even when offline.
        mSubscribeColumnListView.showLoading();
        if (InfoHelper.checkNetWork(mContext)) {
            // With a network connection the flag becomes false, and without one it becomes true;
            // the value is passed to the service as is.
            isFirstPage = false;
        } else {
            isFirstPage = true;
        }

        loadNewsListData();
    }

    /**
     * Fetches subscribed columns and their article lists, builds Column objects and hands them to
     * the list screen. On a first load or refresh it then requests header articles. It finishes by
     * loading insert modules or by reporting that there are none.
     */
    private void loadNewsListData() {

        // Built fresh for each call. The list screen receives it on success and on failure, and on
        // failure it is empty.
        final ArrayList<Column> userSubscribeColumn = new ArrayList<Column>();
        // Maps each column id to the raw JSON text of that column's article list, as filled in the
        // parse loop.
        final HashMap<Integer, Object> map = new HashMap<Integer, Object>();
        final HashMap<Integer, Object> channelMap = new HashMap<Integer, Object>();
        String deviceId = phoneIMEI;

        String url;
        // A user id that is non-blank and not "0" is sent with an empty device id. A blank id or
        // "0" sends phoneIMEI instead. For example, the default "-1" takes the first branch.
        if (!StringUtils.isBlank(userId) && !userId.equals("0")) {
            url = ApiSubscribeNewsList.getNewsListUrl(readApp.columnServer, readApp.siteid, userId, "", theParentColumnId);
        } else {
            url = ApiSubscribeNewsList.getNewsListUrl(readApp.columnServer, readApp.siteid, userId, phoneIMEI, theParentColumnId);
        }
        final String paramUrl = url;
        SubscribeNewsListService.getInstance().loadSubscribeNewsList(isFirstPage, paramUrl,
                new CallBackListener<String>() {
                    @Override
                    public void onStart() {
                        mSubscribeColumnListView.showLoading();
                    }

                    @Override
                    public void onSuccess(String mresults) {
                        // HTML tags are stripped from the whole response before any JSON parsing.
                        String strColumnArticals = com.talvonix.product.util.StringUtils.delHTMLTag(mresults);
                        try {
                            if (!StringUtils.isBlank(strColumnArticals)) {
                                // The payload comes from ResultUtil.getData and must contain
                                // "list"; otherwise getString throws, the catch below runs and no
                                // columns are added.
                                JSONObject jsonObj = new JSONObject(ResultUtil.getData(strColumnArticals));
                                String lists = jsonObj.getString("list");

                                JSONArray columnArray = new JSONArray(lists);
                                // The anonymous TypeToken subclass keeps the generic type, so Gson
                                // builds an ArrayList of InsertModuleBean rather than raw maps.
                                Type listType = new TypeToken<ArrayList<InsertModuleBean>>() {
                                }.getType();
                                // optString returns "" when "modules" is absent, and Gson returns
                                // null for empty input, so modules becomes null and the no-modules
                                // branch runs.
                                String modulesJson = jsonObj.optString("modules");
                                modules = new Gson().fromJson(modulesJson, listType);
                                int columnArrayCount = columnArray.length();
                                if (columnArrayCount != 0) {
                                    for (int i = 0; i < columnArrayCount; i++) {
                                        JSONObject columnJson = (JSONObject) columnArray.get(i);
                                        // Json对象转成JavaBean对象
                                        JSONObject columnObject = (JSONObject) columnJson.get("column");
                                        Column column = new Column();
                                        // columnId, columnName and topCount are read with the
                                        // throwing getters. If one is missing, the loop stops:
                                        // columns already added are kept and the rest are dropped.
                                        column.setColumnId(columnObject.getInt("columnId"));

                                        column.setColumnName(columnObject.getString("columnName"));
                                        column.setColumnImgUrl(columnObject.optString("phoneIcon", ""));

                                        column.setPadIcon(columnObject.optString("padIcon", ""));
                                        column.setLinkUrl(columnObject.optString("linkUrl", ""));

                                        column.setColumnTopNum(columnObject.getInt("topCount"));
                                        // Type and style are read as ints and stored as text, so a
                                        // missing field becomes "0".
                                        column.setColumnType(String.valueOf(columnObject.optInt("columnType", 0)));
                                        column.setColumnStyle(String.valueOf(columnObject.optInt("columnStyle", 0)));
                                        column.setColumnValue(columnObject.optString("columnvalue", ""));
                                        //noShowcolumn该值为true,那么这个频道不在二级目录里面显示
                                        column.setShowcolumn(columnObject.optBoolean("noShowcolumn", false));
                                        column.setForbidden(columnObject.optBoolean("isForbidden", false));
                                        column.setDescription(columnObject.optString("description", ""));
                                        column.setFullNodeName(columnObject.optString("casNames", ""));
                                        column.setRssCount(columnObject.optInt("rssCount", 0));
                                        userSubscribeColumn.add(column);

                                        int columnId = columnObject.getInt("columnId");
                                        // Each column entry's own "list" is kept as raw text and
                                        // parsed later only on request.
                                        String articles = columnJson.getString("list");
                                        map.put(columnId, articles);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Parse errors are only printed; the screen still gets whatever
                            // columns were built before the failure.
                            ex.printStackTrace();
                        }
                        mSubscribeColumnListView.getUserSubscribeColumnInfo(userSubscribeColumn);
                        // Header articles are requested only on the first load and after
                        // onMyRefresh. A second initialized call without a refresh skips them.
                        if (isRefresh) {
                            isRefresh = false;
                            String urlParams = ApiNewsList.getNewsListUrl(readApp.columnServer, theParentColumnId, 0L, 0, 0,
                                    readApp.getAccountInfo(), null);
                            NewsListService.getInstance().loadNewsList(isFirstPage, urlParams, new CallBackListener<String>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String result) {
                                    String s = com.talvonix.product.util.StringUtils.delHTMLTag(result);
                                    // Shadows the outer map. It stays empty when the response
                                    // lacks "list" or fails to parse, and otherwise holds version
                                    // "0", hasMore true and the articles text for ReaderHelper.
                                    HashMap<String, Object> map = new HashMap<>();
                                    try {
                                        // The contains check is a cheap text test that skips
                                        // parsing when "list" cannot be present.
                                        if (!com.talvonix.product.util.StringUtils.isBlank(s) && s.contains("list")) {
                                            // Unlike the subscribe response, this one is parsed
                                            // directly, without ResultUtil.getData.
                                            JSONObject jsonObj = new JSONObject(s);
                                            String articles = jsonObj.getString("list");
                                            if (!com.talvonix.product.util.StringUtils.isBlank(articles)) {
                                                map.put("version", "0");
                                                map.put("hasMore", true);
                                                map.put("articles", articles);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }

                                    ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticalsList(map);
                                    mSubscribeColumnListView.getHeaderArticles(dataLists);
                                }

                                @Override
                                public void onFail(String result) {
                                    // On failure the screen gets null rather than an empty list.
                                    mSubscribeColumnListView.getHeaderArticles(null);
                                }
                            }, true);
                        }
                        // When modules exist, refresh completion is left to ModuleCallBackListener
                        // once every module has data. Otherwise the screen gets null modules and
                        // the refresh widget is completed here.
                        if (modules != null && modules.size() > 0) {
                            getModulesDate(modules);
                        } else {
                            mSubscribeColumnListView.getModules(null);
                            if (listViewOfNews != null) {
                                listViewOfNews.onRefreshComplete();
                            }
                        }
                        // Runs right after the module requests are dispatched;
                        // ModuleCallBackListener calls hideLoading again when the modules arrive.
                        mSubscribeColumnListView.hideLoading();
                    }

                    @Override
                    public void onFail(String result) {

                        // The failure path reports an error and still delivers the empty column
                        // list and a null header, so the screen gets both callbacks either way.
                        mSubscribeColumnListView.hideLoading();
                        mSubscribeColumnListView.showError("");
                        mSubscribeColumnListView.getUserSubscribeColumnInfo(userSubscribeColumn);
                        mSubscribeColumnListView.getHeaderArticles(null);
                    }
                }
        );
    }

    /**
     * Turns the article JSON stored under columnId into one string map per article. Every
     * top-level value is stored via toString, so nested objects become JSON text, and objects with
     * no keys are skipped. A null map gives an empty list. A missing id or bad JSON ends in the
     * catch, returning the articles built so far.
     */
    private ArrayList<HashMap<String, String>> getSubscribeColumnArticalsList(HashMap<Integer, Object> map, int columnId) {

        ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
        if (map != null) {
            try {
                JSONArray ja = new JSONArray((String) map.get(columnId));
                if (ja.length() > 0) {
                    int listSize = ja.length();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject jsonObj = new JSONObject(ja.get(i).toString());
                        HashMap<String, String> columnsMap = new HashMap<String, String>();

                        for (Iterator iter = jsonObj.keys(); iter.hasNext(); ) {
                            String key = iter.next().toString();
                            String value = jsonObj.get(key).toString();
                            columnsMap.put(key, value);
                        }
                        if (columnsMap.size() > 0) {
                            columnList.add(columnsMap);
                        }
                    }
                }
            } catch (Exception exception) {
                exception.getStackTrace();
                exception.getMessage();
            }
        }
        return columnList;
    }

    /**
     * Keeps the refresh widget so the chain can complete it later, and sets isRefresh so the
     * header articles reload too. It reuses the isFirstPage value from the last initialized call.
     */
    public void onMyRefresh(ListViewOfNews subscribeListFragment) {
        listViewOfNews = subscribeListFragment;
        isRefresh = true;
        loadNewsListData();
    }

    /**
     * Posts an add-subscription request with site id, column, current location and user. The
     * result is reported to the show-subscription screen under the action "Add".
     */
    public void submitAddColumn(final Column column, String userId, String userName, String phoneIMEI) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        final HashMap<String, String> strResult = new HashMap<String, String>();
        // The endpoint is built from the column server and the platform context path, followed by
        // "/api/subscribe/addSubscribe".
        String submitServer = readApp.columnServer + readApp.PLATFORM_CONTEXT_PATH + "/api/subscribe/addSubscribe";

        HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getAddSubscribeMap(readApp.siteid + "", column.getColumnId(), "" + readApp.locationUtil.getLongitude(),
                "" + readApp.locationUtil.getLatitude(),
                readApp.locationUtil.getLocationStr(), userId, userName, phoneIMEI);

        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo,
                new CallBackListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {

                        Log.i(TAG, "Add==onSuccess: result" + result);
                        try {

                            // Result code "0" records success "true". A literal body "false"
                            // records "false". Any other body is parsed as JSON, and each
                            // top-level key is copied as a string.
                            if (ResultUtil.getCode(result).equals("0")) {
                                strResult.put("success", "true");
                            } else {
                                if (result.equals("false")) {
                                    strResult.put("success", "false");
                                } else {
                                    JSONObject jsonResult = new JSONObject(result);
                                    Iterator<?> iter2 = jsonResult.keys();
                                    while (iter2.hasNext()) {
                                        String key = iter2.next().toString();
                                        String value = jsonResult.get(key).toString();
                                        strResult.put(key, value);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // A body that is not JSON lands here, leaving strResult empty or
                            // partly filled; it is still reported below.
                            ex.printStackTrace();
                        }
                        mShowSubscribeView.showSubmitSubscribeResult("Add", column, strResult);
                    }

                    @Override
                    public void onFail(String result) {
                        // The error goes to the list screen, so this path also needs the full
                        // constructor; the outcome map passed on is empty.
                        mSubscribeColumnListView.showError("");
                        mShowSubscribeView.showSubmitSubscribeResult("Add", column, strResult);
                    }
                });

    }

    /**
     * Posts a delete-subscription request. The uid is taken from the stored account, falling back
     * to "0" with an empty name. The device id is taken from readApp.deviceId, not from the
     * parameters.
     */
    public void submitCancelColumn(final Column column, String userId, String phoneIMEI) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        final HashMap<String, String> strResult = new HashMap<String, String>();

        Account account = readApp.getAccountInfo();
        String uid = "0", userName = "";
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                uid = user.getUid();
                userName = user.getNickname();
            }
        }
        String submitServer = readApp.columnServer + readApp.PLATFORM_CONTEXT_PATH + "/api/subscribe/deleteSubscribe";
        HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getCancelSubscribeMap("" + readApp.siteid, column.getColumnId(), uid, readApp.deviceId);
        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo,
                new CallBackListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, "Cancel==onSuccess: result:" + result);
                        try {
                            // Same outcome decoding as the add request: code "0", a literal
                            // "false", or the JSON keys copied as strings.
                            if (ResultUtil.getCode(result).equals("0")) {
                                strResult.put("success", "true");
                            } else {
                                if (result.equals("false")) {
                                    strResult.put("success", "false");
                                } else {
                                    JSONObject jsonResult = new JSONObject(result);
                                    Iterator<?> iter2 = jsonResult.keys();
                                    while (iter2.hasNext()) {
                                        String key = iter2.next().toString();
                                        String value = jsonResult.get(key).toString();
                                        strResult.put(key, value);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The action label is passed exactly as spelled, so a screen matching on
                        // it must use "Cancle".
                        mShowSubscribeView.showSubmitSubscribeResult("Cancle", column, strResult);
                    }

                    @Override
                    public void onFail(String result) {
                        mSubscribeColumnListView.showError("");
                        mShowSubscribeView.showSubmitSubscribeResult("Cancle", column, strResult);
                    }
                });
    }

    /**
     * Loads child columns of the given parent for one pane of the add screen, and which pane is
     * chosen by isLeft when each callback runs. Only one pane request should be pending at a time:
     * a later call changes isLeft before an earlier response is routed.
     */
    private void getSubscribeColumn(int theParentColumnId) {
        final ArrayList<Column> subscribeColumn = new ArrayList<Column>();

        String serverUrl = ApiSubscribeNewsList.getSubscribeColumnsUrl(theParentColumnId);
        SubscribeNewsListService.getInstance().getSubscribeColumns(serverUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {
                if (isLeft) {
                    mAddSubscribeView.showLoading();
                } else {
                    mAddSubscribeView.showRightLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse subColumnsResponse = GsonUtils.string2Object(ResultUtil.getData(result), ColumnsResponse.class);
                // Empty, unparsable or column-less responses leave subscribeColumn empty, and the
                // pane still receives it.
                if (subColumnsResponse != null && subColumnsResponse.columns != null && subColumnsResponse.columns.size() > 0) {
                    subscribeColumn.addAll(subColumnsResponse.columns);
                }
                if (isLeft) {
                    mAddSubscribeView.getLeftSubscribeColumn(subscribeColumn);
                    // A non-empty left pane immediately loads the right pane for its first column.
                    // For example, left columns 12 and 15 lead to getRightSubscribeColumn(12),
                    // which sets isLeft to false.
                    if (subscribeColumn != null && subscribeColumn.size() > 0) {
                        Column column = subscribeColumn.get(0);
                        int leftFirstItemColumnId = column.getColumnId();
                        getRightSubscribeColumn(leftFirstItemColumnId);
                    }
                } else {
                    mAddSubscribeView.getRightSubscribeColumn(subscribeColumn);
                }
            }

            @Override
            public void onFail(String result) {
                // On failure, the pane for the current flag still gets its empty list after the
                // error, so it can clear old content.
                mAddSubscribeView.showError("");
                if (isLeft) {
                    mAddSubscribeView.getLeftSubscribeColumn(subscribeColumn);
                } else {
                    mAddSubscribeView.getRightSubscribeColumn(subscribeColumn);
                }
            }
        });
    }

    public void getLeftSubscribeColumn(int theParentColumnId) {
        // The flag must be set before the request, because onStart already reads it to pick the
        // loading indicator.
        isLeft = true;
        getSubscribeColumn(theParentColumnId);
    }

    public void getRightSubscribeColumn(int theParentColumnId) {
        isLeft = false;
        getSubscribeColumn(theParentColumnId);
    }

    /**
     * Searches columns under the parent by keyword. An empty or unparsable result shows a message
     * and passes null, so the search screen gets null rather than an empty list.
     */
    private void getSearchColum(String keyWords, int parentColumnId) {
        String serverUrl = ApiSubscribeNewsList.getSearchColumnUrl(keyWords, parentColumnId);
        SubscribeNewsListService.getInstance().getSearchSubscribeColumns(serverUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse subColumnsResponse = GsonUtils.string2Object(ResultUtil.getData(result), ColumnsResponse.class);
                if (subColumnsResponse != null && subColumnsResponse.columns != null && subColumnsResponse.columns.size() > 0) {
                    mSearchSubscribeView.getSearchSubscribeColumns(subColumnsResponse.columns);
                } else {
                    mSearchSubscribeView.showError("没有数据");
                    mSearchSubscribeView.getSearchSubscribeColumns(null);
                }
            }

            @Override
            public void onFail(String result) {
                mSearchSubscribeView.showError("");
                mSearchSubscribeView.getSearchSubscribeColumns(null);
            }
        });
    }

    /**
     * Builds Columns from string maps and skips null maps. columnId and topCount must be numeric
     * text, or Integer.parseInt throws and nothing catches it. A blank type or style leaves the
     * Column default, and isForbidden is true only for the text "true", ignoring case.
     */
    private ArrayList<Column> convertReslut(ArrayList<HashMap<String, String>> result) {
        ArrayList<Column> datas = new ArrayList<>();
        if (result != null && result.size() > 0) {
            int size = result.size();
            for (int i = 0; i < size; i++) {
                Column column = new Column();
                HashMap<String, String> map = result.get(i);

                if (map != null) {
                    column.setColumnId(Integer.parseInt(map.get("columnId")));
                    column.setColumnName(map.get("columnName"));

                    column.setColumnImgUrl(map.get("phoneIcon"));

                    column.setPadIcon(map.get("padIcon"));

                    column.setLinkUrl(map.get("linkUrl"));
                    column.setColumnTopNum(Integer.parseInt(map.get("topCount")));
                    if (!StringUtils.isBlank(map.get("columnType"))) {
                        column.setColumnType(map.get("columnType"));
                    }
                    if (!StringUtils.isBlank(map.get("columnStyle"))) {
                        column.setColumnStyle(map.get("columnStyle"));
                    }
                    column.setColumnValue(map.get("columnvalue"));
                    column.setForbidden(Boolean.parseBoolean(map.get("isForbidden")));
                    column.setDescription(map.get("description"));
                    column.setFullNodeName(map.get("columnName"));
                    datas.add(column);
                }
            }
        }
        return datas;
    }

    /**
     * Public entry point for search; results go to the search screen set through
     * setSearchSubscribeView.
     */
    public void getSearchSubcribeColumns(String keyWords, int parentColumnId) {
        getSearchColum(keyWords, parentColumnId);
    }

    /**
     * Sends one module request per entry, each with its own callback. For example, module id 7
     * with a logged-in member gives the context path plus "/api/subscribe/moduleView?id=7&userID="
     * and the member's uid; a guest gets no userID parameter.
     */
    private void getModulesDate(ArrayList<InsertModuleBean> modules) {
        for (InsertModuleBean m : modules) {
            StringBuffer sb = new StringBuffer();
            sb.append(readApp.columnServer);
            sb.append(readApp.PLATFORM_CONTEXT_PATH);
            sb.append("/api/subscribe/");
            sb.append("moduleView");
            sb.append("?id=");
            sb.append(m.moduleId);
            Account acc = ReaderApplication.getInstace().getAccountInfo();
            if (acc != null && acc.getMember() != null) {
                sb.append("&userID=");
                sb.append(acc.getMember().getUid());
            }
            String url = sb.toString();
            CallBackListener callback = new ModuleCallBackListener(m);
            NewsListService.getInstance().loadModule(url, m, callback);
        }
    }

    /**
     * Completes the module stage. Every module's callback re-checks the whole modules field, so
     * the screen is updated only when data is non-null for all entries. With three modules, only
     * the response that finds the last data filled shows them.
     */
    class ModuleCallBackListener implements CallBackListener<InsertModuleBean> {
        private ArrayList<HashMap<String, String>> dataList;
        private InsertModuleBean module;

        public ModuleCallBackListener(InsertModuleBean m) {
            module = m;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(InsertModuleBean result) {
            boolean showData = true;
            // Iterates the field, not a copy; if a refresh has replaced modules in the meantime,
            // the newer list is the one checked.
            for (InsertModuleBean m : modules) {
                if (m.data == null) {
                    showData = false;
                    break;
                }
            }
            if (showData) {
                mSubscribeColumnListView.getModules(modules);
                mSubscribeColumnListView.hideLoading();
                if (listViewOfNews != null) {
                    listViewOfNews.onRefreshComplete();
                }

            }
        }

        @Override
        public void onFail(InsertModuleBean result) {

        }
    }

    /**
     * Changes the identity used by the next loadNewsListData URL; the submit methods take their
     * ids as arguments instead.
     */
    public void setUserData(String phoneIMEI, String userId) {
        this.phoneIMEI = phoneIMEI;
        this.userId = userId;
    }
}
