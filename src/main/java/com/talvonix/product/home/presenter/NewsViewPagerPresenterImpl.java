/*
 * Builds the column tabs for one parent column. It fetches the server's column list, merges it
 * with the selected and unselected choices cached from earlier runs, saves the merged result back
 * and hands both lists to a NewsViewPageView. initialized shows loading and starts getColumn, and
 * both the success and failure paths of that request end with hideLoading. When a selected column
 * has style 205, getLocalColumns then fetches that column's children, falling back to a cached
 * copy of the last response when the request fails.
 */
package com.talvonix.product.home.presenter;

import android.content.Context;
import android.util.Log;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.bean.EventMessage;
import com.talvonix.product.home.model.SwitchLocationService;
import com.talvonix.product.home.view.NewsViewPageView;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.model.ApiWelcome;
import com.talvonix.product.welcome.model.WelcomeService;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class NewsViewPagerPresenterImpl implements Presenter {

    private ReaderApplication readApp = null;
    private Context mContext;
    private NewsViewPageView mNewsViewPageView;
    private int theParentColumnId;
    /**
     * Owned by this presenter and used only for raw local-column responses; column selections are
     * kept in WelcomeService's cache instead.
     */
    private ACache mCache;

    public NewsViewPagerPresenterImpl(Context context, NewsViewPageView newsViewPageView, int theParentColumnId, ReaderApplication readApp) {
        this.mContext = context;
        this.mNewsViewPageView = newsViewPageView;
        this.theParentColumnId = theParentColumnId;
        this.readApp = readApp;
        mCache = ACache.get(mContext);
    }

    @Override
    public void initialized() {
        // A failed request or parse hides the loading and shows an error.
        mNewsViewPageView.showLoading();
        getColumn();
    }

    private void getColumn() {
        WelcomeService.getInstance().loadAllColumns("" + ReaderApplication.siteid, "" + theParentColumnId, "0", new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String responseData) {
                ColumnsResponse newResponse = null;
                try {
                    // A failure while unwrapping or parsing is only printed. newResponse then
                    // stays null and the error branch below runs.
                    String jsonStr = ResultUtil.getData(responseData);
                    newResponse = GsonUtils.string2Object(jsonStr, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (newResponse != null) {
                    // Counted on the server's list before any filtering, and passed to the view as
                    // the number of top columns.
                    int topNumber = newResponse.topColumns.size();
                    //获取之前保存的栏目
                    ColumnsResponse localSelectedColumn = (ColumnsResponse) WelcomeService.getInstance().mCache.getAsObject("cache_selected_columns_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid);
                    ColumnsResponse localUnSelectedColumn = (ColumnsResponse) WelcomeService.getInstance().mCache.getAsObject("cache_unselected_columns_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid);
                    // Its columns start as every server column that is not a top column. They are
                    // whittled down until only columns that neither cache knows about are left.
                    ColumnsResponse newResponseTemp = new ColumnsResponse();//新的所有栏目
                    newResponseTemp.columns = new ArrayList<Column>();
                    newResponseTemp.topColumns = new ArrayList<Column>();
                    newResponseTemp.topColumns.addAll(newResponse.topColumns);
                    //在Columns中移除头条栏目
                    newResponse.columns.removeAll(newResponse.topColumns);
                    newResponseTemp.columns.addAll(newResponse.columns);//该列表去除头条之后添加到新的所有栏目列表
                    ColumnsResponse selectedColumns = new ColumnsResponse();//选择的栏目
                    selectedColumns.columns = new ArrayList<Column>();
                    ColumnsResponse unSelectedColumns = new ColumnsResponse();//未被选择的栏目
                    unSelectedColumns.columns = new ArrayList<Column>();

                    Column leftColumn = null, rightColumn = null;
                    Iterator<Column> it = newResponseTemp.columns.iterator();//新的所有栏目中，删除特殊的栏目（头条左侧栏目和头条右侧栏目）
                    while (it.hasNext()) {
                        Column c = it.next();
                        // Columns with type index 4004 or 4005 are kept out of every list and
                        // handed to the view separately, and if several match, the last one wins.
                        // newResponse.columns still holds them, so the cache loops below can still
                        // match them by id.
                        if (c.getColumnTypeIndex() == 4004){
                            leftColumn = c;
                            it.remove();
                        }else if (c.getColumnTypeIndex() == 4005) {
                            rightColumn = c;
                            it.remove();
                        }
                    }

                    newResponseTemp.columns.removeAll(newResponseTemp.topColumns);//再将头条数据移除
                    newResponse.columns.removeAll(newResponse.topColumns);
                    if (localSelectedColumn != null && localSelectedColumn.columns != null && localSelectedColumn.columns.size() > 0) {
                        // Walks the cache in its own order, so the saved tab order is kept. Cached
                        // ids the server no longer returns drop out, and the server's Column
                        // objects take the place of the cached ones.
                        for (int i = 0; i < localSelectedColumn.columns.size(); i++) {
                            for (int j = 0; j < newResponse.columns.size(); j++) {
                                if (newResponse.columns.get(j).columnId == localSelectedColumn.columns.get(i).columnId) {
                                    Column selectedColumn = newResponse.columns.get(j);
                                    newResponseTemp.columns.remove(selectedColumn);
                                    selectedColumns.columns.add(selectedColumn);//已经被选择的栏目集合
                                }
                            }
                        }
                        // Top columns therefore always lead the tab list, ahead of the cached
                        // order.
                        selectedColumns.columns.addAll(0, newResponseTemp.topColumns);//将头条数据添加到选择的数据
                    } else {
                        // On a first run the top columns go to the front of the new-column list,
                        // where the rule below keeps them selected.
                        newResponseTemp.columns.addAll(0, newResponseTemp.topColumns);
                    }
                    if (localUnSelectedColumn != null && localUnSelectedColumn.columns != null && localUnSelectedColumn.columns.size() > 0) {
                        // Unlike the selected loop, this follows the server's order. Example:
                        // server [T, A, B, C] with top [T], cached selected [B] and cached
                        // unselected [A] gives selected [T, B] and unselected [A], and leaves [C]
                        // as new.
                        for (int i = 0; i < newResponse.columns.size(); i++) {
                            for (int j = 0; j < localUnSelectedColumn.columns.size(); j++) {
                                if (newResponse.columns.get(i).columnId == localUnSelectedColumn.columns.get(j).columnId) {
                                    Column unSelectedColumn = newResponse.columns.get(i);
                                    newResponseTemp.columns.remove(unSelectedColumn);
                                    unSelectedColumns.columns.add(unSelectedColumn);
                                }
                            }
                        }
                        unSelectedColumns.columns.removeAll(newResponseTemp.topColumns);
                    }
                    //执行至此处，selectedColumns为选择的栏目，unSelectedColumns为未被选择的栏目
                    if (newResponseTemp.columns.size() > 0) {
                        Log.i("AAA", "AAA-columnsResponse-0：" + selectedColumns.columns.size());
                        //有新添加的栏目时，发送红点提示事件
                        for (int i = 0; i < newResponseTemp.columns.size(); i++) {

                            Column newColumn = newResponseTemp.columns.get(i);
                            // appShow 1 means selected. Otherwise the top columns are still
                            // selected. Example: two top columns and no cache
                            // give [T1, T2, A]. T1 and T2 are selected whatever their appShow, and
                            // A with appShow 0 goes to unselected. With a cache the top columns
                            // are not in this list, so new ordinary columns follow appShow
                            // alone.
                            if (newColumn.getAppShow() == 1) {
                                selectedColumns.columns.add(newColumn);
                            } else {
                                if (newResponseTemp.topColumns.contains(newColumn)) {
                                    selectedColumns.columns.add(newColumn);
                                } else {
                                    unSelectedColumns.columns.add(newColumn);
                                }
                            }
                        }

                        // Posted sticky so that a subscriber registered later still receives it.
                        // Continuing the example, C is appended to selected if its appShow is 1
                        // and to unselected otherwise, and the red dot is posted. On a first run
                        // with any top column the event is posted too, since those columns sit in
                        // this list.
                        EventBus.getDefault().postSticky(new EventMessage.RedDot(theParentColumnId));
                    }
                    // The merged result is written back at once, so the next run treats every
                    // column seen now as known and raises no red dot for it.
                    WelcomeService.getInstance().mCache.put("cache_selected_columns_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid, selectedColumns);
                    WelcomeService.getInstance().mCache.put("cache_unselected_columns_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid, unSelectedColumns);
                    Log.i("AAA", "AAA-columnsResponse-1：" + selectedColumns.columns.size());
                    Log.i("AAA", "AAA-columnsResponse-2：" + unSelectedColumns.columns.size());
                    if (selectedColumns.columns != null) {
                        //执行创建页面栏目方法，同时判断是否显示头条等栏目
                        mNewsViewPageView.initializePageColumns(selectedColumns.columns, topNumber, leftColumn, rightColumn);
                        if (unSelectedColumns.columns != null) {
                            //执行创建未选择的栏目集合
                            mNewsViewPageView.initializeUnChosenColumns(unSelectedColumns.columns);
                        }
                    } else {
                        mNewsViewPageView.showError(mContext.getResources().getString(R.string.data_error));
                    }
                    mNewsViewPageView.hideLoading();

                    //获取当地栏目（样式205）
                    for (Column column : selectedColumns.columns) {
                        if (column != null && column.getColumnStyle().equalsIgnoreCase("205")) {
                            readApp.locParentColumn = column;
                            getLocalColumns(column.getColumnId());
                            break;
                        }
                    }
                } else {
                    // A response that could not be parsed is reported in the same way as a failed
                    // request.
                    mNewsViewPageView.hideLoading();
                    mNewsViewPageView.showError(mContext.getResources().getString(R.string.data_error));
                }
            }

            @Override
            public void onFail(String message) {
                Log.e("onFail", "onfail");
                mNewsViewPageView.hideLoading();
                mNewsViewPageView.showError(mContext.getResources().getString(R.string.data_error));
            }
        });
    }

    /**
     * The parameter hides the field of the same name, so the URL and the cache key use the local
     * parent column's id, not the pager's. Every branch calls the view's getLocalColumns once,
     * with an empty list when nothing usable came back.
     */
    public void getLocalColumns(final int theParentColumnId) {
        final ArrayList<Column> itemColumns = new ArrayList<Column>();
        String AllColumnUrl = ApiWelcome.getInstance().getAllColumnUrl(ReaderApplication.siteid + "", theParentColumnId + "", "0");
        SwitchLocationService.getInstance().loadItemColumns(AllColumnUrl, new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String responseData) {
                if (responseData != null && responseData.length() > 0) {
                    // The raw response is cached before it is parsed, so the fallback in onFail
                    // replays the last non-empty response exactly as it was received.
                    mCache.put("cache_Local_Column_Id_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid, responseData);
                    ColumnsResponse newResponse = GsonUtils.string2Object(responseData, ColumnsResponse.class);
                    if (newResponse != null && newResponse.columns != null && newResponse.columns.size() > 0) {
                        itemColumns.addAll(newResponse.columns);
                        mNewsViewPageView.getLocalColumns(itemColumns);
                    } else {
                        mNewsViewPageView.getLocalColumns(itemColumns);
                    }
                } else {
                    mNewsViewPageView.getLocalColumns(itemColumns);
                }
            }

            @Override
            public void onFail(String message) {
                // On failure the last cached response is parsed the same way; with no cache the
                // view gets an empty list.
                String responseData = mCache.getAsString("cache_Local_Column_Id_" + theParentColumnId + "_siteID_" + ReaderApplication.siteid);
                if (responseData != null && responseData.length() > 0) {
                    ColumnsResponse newResponse = GsonUtils.string2Object(responseData, ColumnsResponse.class);
                    if (newResponse != null && newResponse.columns != null && newResponse.columns.size() > 0) {
                        itemColumns.addAll(newResponse.columns);
                        mNewsViewPageView.getLocalColumns(itemColumns);
                    } else {
                        mNewsViewPageView.getLocalColumns(itemColumns);
                    }
                } else {
                    mNewsViewPageView.getLocalColumns(itemColumns);
                }
            }

        });
    }
}
