/*
 * Loads article lists for the home service news screen and pushes them, with paging state, to a
 * HomeServiceNewListView. getHomeServiceParentColumns fetches a parent's child columns and
 * requests the first page of each child. getHomeServiceColumnData and getHomeSingleColumnData each
 * fetch one page of one column, paged by the last file id. From each page response the "list"
 * field is extracted, ReaderHelper turns it into rows, and the rows are reported together with
 * whether a further page exists. detachView drops the view and cancels the held calls.
 */
package com.talvonix.product.home.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.view.HomeServiceNewListView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public class ServiceNewListPresenterIml implements Presenter {
    private HomeServiceNewListView homeServiceNewListView;
    private Call callColumns;
    private Call callColumnData;

    public ServiceNewListPresenterIml(HomeServiceNewListView homeServiceNewListView) {
        this.homeServiceNewListView = homeServiceNewListView;
    }

    @Override
    public void initialized() {

    }

    /**
     * For each child column this requests its first page, with lastFileId 0 and rowNumber 0, and
     * each child's page is delivered to the view separately.
     */
    public void getHomeServiceParentColumns(final int parentColumnId) {
        callColumns = BaseService.getInstance().simpleGetRequest(getHomeServiceColumnsUrl(parentColumnId), new CallBackListener<String>() {
            @Override
            public void onStart() {
                homeServiceNewListView.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                ColumnsResponse columnsResponse = GsonUtils.string2Object(result, ColumnsResponse.class);
                if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                    for (int i = 0; i < columnsResponse.columns.size(); i++) {
                        getHomeServiceColumnData(columnsResponse.columns.get(i).getColumnId(), 0, 0);
                    }
                } else if (homeServiceNewListView != null) {
                    homeServiceNewListView.hideLoading();
                }
            }

            @Override
            public void onFail(String result) {
                if (homeServiceNewListView != null) {
                    homeServiceNewListView.showError(result);
                }
            }
        });
    }

    /**
     * Fetches one page of up to 20 articles for columnId, putting lastFileId and rowNumber into
     * the query unchanged.
     */
    public void getHomeServiceColumnData(int columnId, int lastFileId, final int rowNumber) {
        // callColumnData is shared with getHomeSingleColumnData and with every fan-out request, so
        // only the latest call is held for cancellation.
        callColumnData = BaseService.getInstance().simpleGetRequest(getHomeServiceSubColumnsUrl(columnId, lastFileId, rowNumber), new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                int thisLastdocID;
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Only the "list" field is kept. A body that cannot be parsed, or has no "list"
                // field, is reported through showError.
                if (!StringUtils.isBlank(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String articles = jsonObject.getString("list");
                        if (!StringUtils.isBlank(articles)) {
                            map.put("articles", articles);
                        }
                    } catch (Exception e) {
                        if (homeServiceNewListView != null) {
                            homeServiceNewListView.showError(e.getMessage());
                            homeServiceNewListView.hideLoading();
                        }
                        return;
                    }
                }
                // A blank body skips parsing and leaves the map empty, so it reaches ReaderHelper
                // with no articles entry.
                ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticalsList(map);
                int dataSize = dataLists.size();
                if (homeServiceNewListView != null) {
                    // A page of exactly 20 rows, the requested count, reports a next page, and the
                    // last row's fileId becomes the next lastFileId. For example, 20 rows ending
                    // in fileId "5031" give isHashNextPager(true, 5031), while 12 rows give
                    // (false, 0).
                    if (dataSize > 0 && dataSize == 20) {
                        HashMap<String, String> lastItem = dataLists.get(dataSize - 1);
                        if (lastItem != null && lastItem.containsKey("fileId")) {
                            thisLastdocID = Integer.parseInt(lastItem.get("fileId").toString());
                        } else {
                            // A last row without a fileId still reports a next page, but with
                            // lastFileId 0.
                            thisLastdocID = 0;
                        }
                        homeServiceNewListView.isHashNextPager(true, thisLastdocID);
                    } else {
                        homeServiceNewListView.isHashNextPager(false, 0);
                    }
                    homeServiceNewListView.getServiceNewListData(dataLists);
                    homeServiceNewListView.hideLoading();
                }
            }

            @Override
            public void onFail(String result) {
                if (homeServiceNewListView != null) {
                    homeServiceNewListView.showError(result);
                    homeServiceNewListView.hideLoading();
                }
            }
        });
    }

    /**
     * Handles a page the same way as getHomeServiceColumnData, except that a body not containing
     * the text list anywhere skips JSON parsing and is shown as an empty page rather than an
     * error.
     */
    public void getHomeSingleColumnData(int columnId, int lastFileId, final int rowNumber) {
        callColumnData = BaseService.getInstance().simpleGetRequest(getHomeServiceSubColumnsUrl(columnId, lastFileId, rowNumber), new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                int thisLastdocID;
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The contains check is a plain substring test, so the word list appearing
                // anywhere in the body lets parsing go ahead, and a missing list field then still
                // ends in showError.
                if (!StringUtils.isBlank(result) && result.contains("list")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String articles = jsonObject.getString("list");
                        if (!StringUtils.isBlank(articles)) {
                            map.put("articles", articles);
                        }
                    } catch (Exception e) {
                        if (homeServiceNewListView != null) {
                            homeServiceNewListView.showError(e.getMessage());
                            homeServiceNewListView.hideLoading();
                        }
                        return;
                    }
                }
                ArrayList<HashMap<String, String>> dataLists = ReaderHelper.getColumnArticalsList(map);
                int dataSize = dataLists.size();
                if (homeServiceNewListView != null) {
                    if (dataSize > 0 && dataSize == 20) {
                        HashMap<String, String> lastItem = dataLists.get(dataSize - 1);
                        if (lastItem != null && lastItem.containsKey("fileId")) {
                            thisLastdocID = Integer.parseInt(lastItem.get("fileId").toString());
                        } else {
                            thisLastdocID = 0;
                        }
                        homeServiceNewListView.isHashNextPager(true, thisLastdocID);
                    } else {
                        homeServiceNewListView.isHashNextPager(false, 0);
                    }
                    homeServiceNewListView.getServiceNewListData(dataLists);
                    homeServiceNewListView.hideLoading();
                }
            }

            @Override
            public void onFail(String result) {
                if (homeServiceNewListView != null) {
                    homeServiceNewListView.showError(result);
                    homeServiceNewListView.hideLoading();
                }
            }
        });
    }


    /**
     * Builds the same getSubColumns URL as ServiceColumnPresenterIml: siteId, parentColumnId,
     * version=0 and columnType=-1.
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
     * For column 8, lastFileId 0 and rowNumber 0 this gives columnServer + URL_GET_COLUMN_ARTICLES
     * + ?columnId=8&version=0&lastFileId=0&count=20&rowNumber=0&adv=1.
     */
    private String getHomeServiceSubColumnsUrl(int columnId, int lastFileId, int rowNumber) {
        String columnsUrl = ReaderApplication.getInstace().columnServer + UrlConstants.URL_GET_COLUMN_ARTICLES;
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl);
        // 栏目id
        urlSB.append("?columnId=");
        urlSB.append(columnId);
        // 版本
        urlSB.append("&version=0");
        // 开始lastDocID
        urlSB.append("&lastFileId=");
        urlSB.append(lastFileId);
        // 每页条数
        urlSB.append("&count=");
        // This page size must match the dataSize == 20 checks in both page callbacks, which decide
        // whether another page exists.
        urlSB.append(20);
        urlSB.append("&rowNumber=");
        urlSB.append(rowNumber);
        urlSB.append("&adv=1");
        return urlSB.toString();
    }

    /**
     * Nulls the view before cancelling, so that late callbacks which check for null skip their
     * view updates.
     */
    public void detachView() {
        if (homeServiceNewListView != null) {
            homeServiceNewListView = null;
        }
        if (callColumns != null) {
            callColumns.cancel();
        }
        if (callColumnData != null) {
            callColumnData.cancel();
        }
    }
}
