/*
 * Loads a two-level column tree for the home service screen from the column server and hands it to
 * a HomeServiceView. getHomeServiceParentColumns fetches the children of one parent and passes
 * them to the view. It then issues one sub-column request per child, and each child's result
 * reaches the view together with that child's id. Raw responses are kept in an ACache so that a
 * failed request can replay the last stored body, and parsed sub-column responses are also saved
 * in BaseService's shared cache. detachView drops the view and cancels the held calls, after which
 * the callbacks skip their view updates because they check the view for null.
 */
package com.talvonix.product.home.presenter;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.view.HomeServiceView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class ServiceColumnPresenterIml implements Presenter {
    private HomeServiceView homeServiceView;
    /**
     * Holds only the parent-list request, so that detachView can cancel it.
     */
    private Call callColumn;
    /**
     * Holds only the most recently started sub-column request, because every call to
     * getHomeServiceSubColumns overwrites it, so detachView can cancel only that one.
     */
    private Call callColumnData;
    /**
     * Application-wide ACache that stores the raw JSON of each parent and sub-column response
     * under keys built from the column id and ReaderApplication.siteid.
     */
    private ACache mCache;

    public ServiceColumnPresenterIml(HomeServiceView homeServiceView) {
        this.homeServiceView = homeServiceView;
        mCache = ACache.get(ReaderApplication.applicationContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * Starts an asynchronous GET for the children of parentColumnId, with results arriving through
     * the listener. A non-empty child list fans out into one sub-column request per child.
     */
    public void getHomeServiceParentColumns(int parentColumnId) {
        callColumn = BaseService.getInstance().simpleGetRequest(getHomeServiceColumnsUrl(parentColumnId), new CallBackListener<String>() {
            @Override
            public void onStart() {
                if (homeServiceView != null)
                    homeServiceView.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                // The raw body is stored before it is parsed, so even a body that fails to parse
                // replaces the copy that onFail would replay. For parent 12 on site 3 the key is
                // cache_Service_Column_Id_12_siteID_3.
                mCache.put("cache_Service_Column_Id_" + parentColumnId + "_siteID_" + ReaderApplication.siteid, result);
                ColumnsResponse parentColumnsResponse = GsonUtils.string2Object(result, ColumnsResponse.class);
                // A null response, a missing list and an empty list are all reported as a
                // structure error. Loading is hidden only on this branch, because on the other
                // branch the sub-column callbacks hide it.
                if (parentColumnsResponse != null && parentColumnsResponse.columns != null && parentColumnsResponse.columns.size() > 0) {
                    if (homeServiceView != null)
                        homeServiceView.getParentColumns(parentColumnsResponse.columns);
                    // The child requests run concurrently, and the view receives each child list
                    // separately through geServieColumns.
                    for (int i = 0; i < parentColumnsResponse.columns.size(); i++) {
                        getHomeServiceSubColumns(parentColumnsResponse.columns.get(i).getColumnId());
                    }
                } else {
                    if (homeServiceView != null) {
                        homeServiceView.hideLoading();
                        homeServiceView.showError("后台栏目结构错误");
                    }
                }
            }

            @Override
            public void onFail(String result) {
                // Falls back to the last cached response for this parent. When nothing is cached,
                // this path hides loading and shows the error.
                String cache = mCache.getAsString("cache_Service_Column_Id_" + parentColumnId + "_siteID_" + ReaderApplication.siteid);
                if (homeServiceView != null && !StringUtils.isBlank(cache)) {
                    ColumnsResponse parentColumnsResponse = GsonUtils.string2Object(cache, ColumnsResponse.class);
                    // A cached body must pass the same non-empty check as a fresh one before it is
                    // replayed.
                    if (parentColumnsResponse != null && parentColumnsResponse.columns != null && parentColumnsResponse.columns.size() > 0) {
                        homeServiceView.getParentColumns(parentColumnsResponse.columns);
                        for (int i = 0; i < parentColumnsResponse.columns.size(); i++) {
                            getHomeServiceSubColumns(parentColumnsResponse.columns.get(i).getColumnId());
                        }
                    } else {
                        if (homeServiceView != null) {
                            homeServiceView.hideLoading();
                            homeServiceView.showError(result);
                        }
                    }
                } else if (homeServiceView != null) {
                    homeServiceView.hideLoading();
                    homeServiceView.showError(result);
                }

            }
        });
    }

    /**
     * Fetches the children of one sub-parent using the same endpoint and query as the parent
     * request.
     */
    private void getHomeServiceSubColumns(final int subParentColumnId) {
        callColumnData = BaseService.getInstance().simpleGetRequest(getHomeServiceSubColumnsUrl(subParentColumnId), new CallBackListener<String>() {
            @Override
            public void onStart() {
                // Reads the parsed response stored earlier in BaseService's cache. The copied list
                // stays local to this callback.
                ColumnsResponse subColumnsResponse = (ColumnsResponse) BaseService.getInstance().mCache.getAsObject("home_service_data" + subParentColumnId + "_siteID_" + ReaderApplication.siteid);
                if (subColumnsResponse != null && subColumnsResponse.columns != null && subColumnsResponse.columns.size() > 0) {
                    ArrayList<Column> serviceColumns = new ArrayList<>();
                    serviceColumns.addAll(subColumnsResponse.columns);
                }
            }

            @Override
            public void onSuccess(String result) {
                // The raw body uses the same cache_Service_Column_Id_ key prefix as parent
                // responses, so a sub-column id equal to a parent id shares the same cache entry.
                mCache.put("cache_Service_Column_Id_" + subParentColumnId + "_siteID_" + ReaderApplication.siteid, result);
                ColumnsResponse subColumnsResponse = GsonUtils.string2Object(result, ColumnsResponse.class);
                // Only a non-empty parsed list is saved to the shared cache, so an empty reply
                // leaves the earlier entry in place.
                if (subColumnsResponse != null && subColumnsResponse.columns != null && subColumnsResponse.columns.size() > 0) {
                    BaseService.getInstance().mCache.put("home_service_data" + subParentColumnId + "_siteID_" + ReaderApplication.siteid, subColumnsResponse);
                }
                if (homeServiceView != null) {
                    // Unlike the parent path, an empty or unparsable reply still reaches the view
                    // here, as a null or empty list, and loading is then hidden.
                    homeServiceView.geServieColumns(subParentColumnId, subColumnsResponse != null ? subColumnsResponse.columns : null);
                    homeServiceView.hideLoading();
                }
            }

            @Override
            public void onFail(String result) {
                String cache = mCache.getAsString("cache_Service_Column_Id_" + subParentColumnId + "_siteID_" + ReaderApplication.siteid);
                // Replays the cached raw body when the request fails. With no cached body, the
                // error is shown, but this path does not call hideLoading.
                if (homeServiceView != null && !StringUtils.isBlank(cache)) {
                    ColumnsResponse subColumnsResponse = GsonUtils.string2Object(cache, ColumnsResponse.class);
                    if (subColumnsResponse != null && subColumnsResponse.columns != null && subColumnsResponse.columns.size() > 0) {
                        BaseService.getInstance().mCache.put("home_service_data" + subParentColumnId + "_siteID_" + ReaderApplication.siteid, subColumnsResponse);
                    }
                    if (homeServiceView != null) {
                        homeServiceView.geServieColumns(subParentColumnId, subColumnsResponse != null ? subColumnsResponse.columns : null);
                        homeServiceView.hideLoading();
                    }

                } else if (homeServiceView != null) {
                    homeServiceView.showError(result);
                }
            }
        });
    }

    /**
     * For site 3 and parent 12 this builds columnServer +
     * getSubColumns?siteId=3&parentColumnId=12&version=0&columnType=-1.
     */
    private String getHomeServiceColumnsUrl(int parentColumnId) {
        String columnsUrl = ReaderApplication.getInstace().columnServer + "getSubColumns";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl);
        urlSB.append("?siteId=");
        urlSB.append(ReaderApplication.siteid);
        urlSB.append("&parentColumnId=");
        urlSB.append(parentColumnId);
        urlSB.append("&version=0");
        urlSB.append("&columnType=-1");
        return urlSB.toString();
    }

    /**
     * Produces the same URL as getHomeServiceColumnsUrl for the given id.
     */
    private String getHomeServiceSubColumnsUrl(int subParentColumnId) {
        String columnsUrl = ReaderApplication.getInstace().columnServer + "getSubColumns";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl);
        urlSB.append("?siteId=");
        urlSB.append(ReaderApplication.siteid);
        urlSB.append("&parentColumnId=");
        urlSB.append(subParentColumnId);
        urlSB.append("&version=0");
        urlSB.append("&columnType=-1");
        return urlSB.toString();
    }

    /**
     * Clears the view before cancelling, so callbacks that still run find it null and skip their
     * view updates.
     */
    public void detachView() {
        if (homeServiceView != null) {
            homeServiceView = null;
        }
        if (callColumn != null) {
            callColumn.cancel();
        }
        if (callColumnData != null) {
            callColumnData.cancel();
        }
    }

    /**
     * Keeps each column whose id matches the "id" entry of a map in the permission list cached by
     * WelcomeService, comparing as strings, so columnId 7 matches "7". A column is added once for
     * every matching map, so duplicate ids give duplicate entries, and a missing or empty list
     * gives an empty result.
     */
    private ArrayList<Column> getShowColumn(ArrayList<Column> columns) {
        ArrayList<Column> rColumns = new ArrayList<>();
        String columnIdStr = WelcomeService.getInstance().mCache.getAsString("cache_Permission_Column_Id__siteID_" + ReaderApplication.siteid);
        ArrayList<Map<String, String>> columnIdList = GsonUtils.string2ArrayListMap(columnIdStr);
        if (columns != null && columns.size() > 0) {
            for (Column column : columns) {
                if (columnIdList != null && columnIdList.size() > 0) {
                    for (Map<String, String> map : columnIdList) {
                        if (map.get("id").equals("" + column.columnId)) {
                            rColumns.add(column);
                        }
                    }
                }
            }
        }
        return rColumns;
    }
}
