/*
 * Shows the ask-government question list for one group, with pull-to-refresh, paging at the bottom
 * and a button for asking a question. The arguments supply groupId, the column, and whether to
 * show a category tab bar. When the fragment first becomes visible it creates an
 * AskGovPresenterIml, which calls back into the AskGovListView methods here. getNewData replaces
 * dataList, getNextData appends to it, setLastArticleId records the id for the next page, and
 * setHasMore sets the list footer. With the tab bar enabled, a background task fetches the
 * categories, caches the raw JSON and builds tabs that each open AskGovActivity for that group.
 */
package com.talvonix.product.askgov.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.askgov.adapter.AskGovListAdapter;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.askgov.presenter.AskGovPresenterIml;
import com.talvonix.product.askgov.view.AskGovListView;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.view.ThirdTabBarView;
import com.talvonix.product.welcome.presenter.Presenter;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskGovListFragment extends NewsListBaseFragment implements AskGovListView, NewsListBaseFragment.ListViewOperationInterface {


    @Bind(R.id.third_column_bg)
    View thirdColumnLayout;

    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnBar;


    @Bind(R.id.newslist_fragment)
    ListViewOfNews listView;

    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressinner;

    @Bind(R.id.add_btn)
    TextView askBtn;

    private Activity mActivity;
    private boolean firstLoading = true;

    private ArrayList<AskGovBean> dataList = new ArrayList<>();
    private AskGovListAdapter adapter;

    private Presenter mAskGovPresenterIml;

    private ACache mCache;

    private ArrayList<Column> groupColumnList;

    private boolean isOnRefresh = false;

    private boolean isShowTitleBar;

    /**
     * groupId comes from the arguments and stays fixed for the fragment's life. lastFileId holds
     * the last item's file id from the most recent page.
     */
    private int groupId, start, lastFileId;

    private Column currentColumn;

    FooterView footerView;


    @Override
    protected void onFirstUserVisible() {
        mActivity = getActivity();
        mCache = ACache.get(mContext);
        // The presenter is created only on first visibility. onMyRefresh and onMyGetBootom cast
        // and call it, so they rely on this having run.
        mAskGovPresenterIml = new AskGovPresenterIml(mContext, this, readApp, groupId);
        mAskGovPresenterIml.initialized();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ask_gov_list_fragment;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle returns 0 and false for absent keys, so a missing groupId requests group 0 and a
        // missing flag keeps the tab bar hidden.
        groupId = extras.getInt("groupId");
        isShowTitleBar = extras.getBoolean("isShowTitleBar");
        currentColumn = (Column) extras.getSerializable("column");
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        // Passes this fragment as the ListViewOperationInterface whose onMyRefresh and
        // onMyGetBootom are implemented below.
        setListView(listView,this);

        if (!isShowTitleBar) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, VertifyUtils.dip2px(mContext, 108));
        }

        askBtn.setVisibility(View.VISIBLE);
        askBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the submit screen with the current column; everyone else
                // is sent to the login screen.
                if (ReaderApplication.isLogins) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, AskGovSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("column", currentColumn);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewLoginActivity2.class);
                    startActivity(intent);
                }
            }
        });

        if (isShowTitleBar) {
            // On newer versions execute() runs AsyncTasks one at a time, so the thread-pool
            // executor lets the category request run alongside other tasks.
            if (Build.VERSION.SDK_INT <= 12) {
                new MyAsyncTask().execute();
            } else {
                new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private void initAdapter() {
        adapter = new AskGovListAdapter(getActivity(), dataList, currentColumn);
        listView.setAdapter(adapter);

    }

    /**
     * The adapter is created when the first page arrives; later pages reuse it and only swap its
     * data.
     */
    private void updateAdapter() {

        if (adapter != null) {
            adapter.setData(dataList);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    @Override
    protected boolean isRefreshData() {
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    @Override
    public void showLoading() {
        if (null != progressinner) {
            progressinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (null != progressinner) {
            progressinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onMyRefresh() {
        isOnRefresh = true;
        ((AskGovPresenterIml) mAskGovPresenterIml).getNetData(groupId);

    }

    @Override
    public void onMyGetBootom() {
        // Without a network, no request is made and only the bottom-loading indicator is closed.
        // With a network, the lastFileId recorded from the previous page goes with the request.
        if (InfoHelper.checkNetWork(mContext)) {
            ((AskGovPresenterIml) mAskGovPresenterIml).getNextDataFromNet(dataList.size(), groupId, lastFileId);
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void loadLocalData(ArrayList<HashMap<String, String>> dataList) {
    }

    @Override
    public void startLoadNetData(boolean isFirst, boolean loadMore) {
    }

    @Override
    public void getNewData(ArrayList<AskGovBean> data) {

        // A refresh replaces everything, so items from earlier pages are dropped before the new
        // first page is added.
        dataList.clear();
        dataList.addAll(data);
        updateAdapter();
        isRefresh = false;

        progressinner.setVisibility(View.GONE);
        listView.onRefreshComplete();
    }

    @Override
    public void getNextData(ArrayList<AskGovBean> data) {

        // A null or empty page leaves the list unchanged, but the refresh indicator is still
        // closed below.
        if (null != data && data.size() > 0) {
            dataList.addAll(data);
            updateAdapter();
        }
        listView.onRefreshComplete();
    }

    /**
     * @param hasData       是否有下一页
     * @param thisLastdocID 当前列表数据的最后一条articleId
     */
    @Override
    public void setHasMoretData(boolean hasData, int thisLastdocID) {

    }

    @Override
    public void setLastArticleId(int thisLastdocID) {
        this.lastFileId = thisLastdocID;
    }

    @Override
    public void setHasMore(boolean hasData) {
        // Receives the presenter's verdict: true only when the last page held a nonzero multiple
        // of 20 items.
        addFootViewForListView(hasData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the site's question categories off the main thread. onPostExecute then runs on the
     * main thread and turns them into tab columns.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String url = ReaderHelper.getAskGovCatsUrl(readApp.pubServer, ReaderApplication.siteid, "QA");
            return ReaderHelper.getAskGovCats(url);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // The cache key includes the site id, so each site keeps its own category JSON.
                mCache.put("getCats_QA_siteID_" + ReaderApplication.siteid, result);

                ArrayList<Map<String, String>> groupList = (ArrayList<Map<String, String>>) GsonUtils.string2List(result, new TypeToken<ArrayList<Map<String, String>>>() {
                }.getType());
                groupColumnList = new ArrayList<>();
                groupColumnList.clear();
                if (groupList != null) {
                    for (Map<String, String> map : groupList) {
                        Column column = new Column();
                        // Each entry needs a numeric catID; Integer.parseInt throws
                        // NumberFormatException on a missing or non-numeric value.
                        column.setColumnId(Integer.parseInt(map.get("catID")));
                        column.setColumnName(map.get("catName"));
                        groupColumnList.add(column);
                    }
                }

                if (isShowTitleBar)
                    initThirdcolumnBar();
            }
        }
    }

    private void initThirdcolumnBar() {
        // The tab bar stays hidden when no categories were parsed.
        if (groupColumnList != null && groupColumnList.size() > 0) {
            thirdColumnLayout.setVisibility(View.VISIBLE);
            thirdColumnBar.setTabBar(mContext, groupColumnList, 0, new BaseActivity.ColumnCallBack() {
                @Override
                public void callBack(int index) {
                    // Tapping a tab opens a new AskGovActivity for that category instead of
                    // reloading this list. The category id travels as groupId, and its name
                    // becomes the title.
                    int groupId = groupColumnList.get(index).getColumnId();
                    String groupName = groupColumnList.get(index).getColumnName();
                    if (groupName != null) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AskGovActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupId", groupId);
                        bundle.putString("groupName", groupName);
                        bundle.putSerializable("column", currentColumn);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        }

    }

    /**
     * Runs on the main thread when a TypeMessageEvent arrives. It redraws the rows only for
     * font-type events, and only once the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(TypeMessageEvent event) {
        //根据类型判断那种情况刷新
        if (event.type == TypeMessageEvent.FONT_TYPE && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
