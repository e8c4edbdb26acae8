/*
 * Shows a column's ActivityBean items in a ListViewOfNews and loads them through
 * NewsActivityListPresenterImpl, which answers through the NewsActivitiyListView callbacks. The
 * column comes from the bundle extras, and the presenter is created the first time the fragment
 * becomes visible. Pull-down refresh and bottom loading call back into the presenter with a page
 * counter. Data is held in dataLists and shown by one ActivityAdapter that is either built or
 * refreshed. A scroll listener estimates the scroll offset from recorded row sizes and hides the
 * add button, which opens CustomizedActivity, once the offset passes the height field.
 */
package com.talvonix.product.campaign.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;

import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.campaign.adapter.ActivityAdapter;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.presenter.NewsActivityListPresenterImpl;
import com.talvonix.product.campaign.view.NewsActivitiyListView;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.memberCenter.ui.CustomizedActivity;
import com.talvonix.product.util.Loger;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专题活动列表界面
 *
 */
public class SideNewsActivityFragment extends NewsListBaseFragment implements NewsListBaseFragment.ListViewOperationInterface, NewsActivitiyListView {
    /**
     * Backs the adapter: loadLocalData swaps in the caller's list, while getNewData and
     * getNextData change its contents in place.
     */
    private List<ActivityBean> dataLists = new ArrayList<ActivityBean>();
    private SharedPreferences readerMsg;
    private Column currentColumn;
    private BaseAdapter adapter = null;

    /**
     * Only initAdapter calls this, and each call makes a fresh ActivityAdapter over the current
     * dataLists and currentColumn.
     */
    private BaseAdapter getColumnAdapter() {
        return new ActivityAdapter(mContext, dataLists, currentColumn);
    }

    @Bind(R.id.activitylist_fragment)
    ListViewOfNews dataView;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressView;

    @Override
    protected void onFirstUserVisible() {
        // The presenter is made here rather than at creation, so onMyRefresh and onMyGetBootom,
        // which call it, assume the fragment has already been visible once.
        mNewsActivityListPresenterIml = new NewsActivityListPresenterImpl(this, readApp);
        mNewsActivityListPresenterIml.initialized();
    }

    @Override
    protected void onUserVisible() {
        Loger.i(TAG_LOG, TAG_LOG + "-onUserVisible-");
    }

    @Override
    protected void onUserInvisible() {
        Loger.i(TAG_LOG, TAG_LOG + "-onUserInvisible-");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_silde_news_acitivity;
    }

    @Override
    protected void initViewsAndEvents() {
        // Passes this fragment as the ListViewOperationInterface, so refreshing and reaching the
        // bottom land in onMyRefresh and onMyGetBootom.
        setListView(dataView, this);
        dataView.setHeaderDividersEnabled(false);
        news_home_add_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 起一个activity
                intent = new Intent(getActivity(), CustomizedActivity.class);
                startActivity(intent);
            }
        });

        // The listener toggles news_home_add_im, so it has to be attached after that field is
        // bound.
        myOnScrollListene = new MyOnScrollListene();
        dataView.setOnScrollListener(myOnScrollListene);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // initAdapter later calls currentColumn.getColumnId(), so the "column" extra has to hold a
        // Column.
        currentColumn = (Column) extras.getSerializable("column");
        Loger.i(TAG_LOG, TAG_LOG + "--columnStyle:" + currentColumn);
    }

    @Override
    protected boolean isRefreshData() {
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    // 下面是接口重载
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // The binder's unbind sets this field to null, so a late presenter callback only hides the
        // bar while the view still exists.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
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
    public void loadLocalData(List<ActivityBean> dataLists) {
        // Stores the given list itself rather than a copy, then builds a new adapter over it.
        this.dataLists = dataLists;
        initAdapter();
    }

    private void initAdapter() {
        adapter = getColumnAdapter();
        if (adapter != null) {
            dataView.setAdapter(adapter);
        }
        // Runs each time an adapter is built; a null currentColumn fails here.
        dataView.setDateByColumnId(currentColumn.getColumnId());
    }

    // 只是更新视图
    private void updateAdapterView() {
        // Reuses the adapter when there is one; if network data arrives before any local data,
        // there is none yet, so initAdapter builds it.
        if (adapter != null) {
            ((ActivityAdapter) adapter).setDataList(dataLists);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    @Override
    public void startLoadNetData(boolean isRefresh, boolean loadMore) {
        // Only a refresh puts the list into its refreshing state; loadMore goes into isHashMore,
        // which onMyGetBootom checks before paging.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            dataView.onRefreshing();
        }
        isHashMore = loadMore;
    }

    @Override
    public void getNewData(List<ActivityBean> dataLists) {
        Loger.i(TAG_LOG, TAG_LOG + "-getNewData-" + dataLists.size());
        // Replaces the contents rather than the reference, then hands the same list to the
        // adapter.
        this.dataLists.clear();
        this.dataLists.addAll(dataLists);
        updateAdapterView();
        isRefresh = false;
        dataView.onRefreshComplete();
    }

    @Override
    public void getNextData(List<ActivityBean> dataLists) {
        // An empty page is ignored, so the rows already shown stay as they are.
        if (dataLists.size() > 0) {
            Loger.i(TAG_LOG, TAG_LOG + "-getNextData-" + dataLists.size());
            // isFirst is inherited; when it is set, this page replaces the list instead of
            // extending it.
            if (isFirst) {
                this.dataLists.clear();
            }
            this.dataLists.addAll(dataLists);
            updateAdapterView();
        }
    }

    @Override
    public void setHasMoreData(boolean hasMore) {
        // Stores the flag that onMyGetBootom checks and passes it to the footer setup.
        isHashMore = hasMore;
        addFootViewForListView(hasMore);
    }

    // 下拉刷新
    @Override
    public void onMyRefresh() {
        isOnRefresh = true;
        // 初始化页面
        page = 0;
        // After a refresh, page is 0, so the next bottom load asks for page 1.
        mNewsActivityListPresenterIml.getNetData();
    }

    // 底部获取更多
    @Override
    public void onMyGetBootom() {
        // With no network, or after the last load reported no more data, page stays unchanged and
        // only the refreshing state is ended.
        if (InfoHelper.checkNetWork(mContext) && isHashMore) {
            page++;
            mNewsActivityListPresenterIml.getNextDataFromNet(page);
        } else {
            dataView.onRefreshComplete();
        }
    }


    /**
     * EventBus delivers this on the main thread, which makes it possible to notify the adapter
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(TypeMessageEvent event) {
        // Only FONT_TYPE is handled; it redraws the rows without changing the data.
        if (event.type == TypeMessageEvent.FONT_TYPE) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // ====================================================================================================
    @Bind(R.id.news_home_add_im)
    ImageView news_home_add_im;

    /**
     * Page index: onMyRefresh resets it to 0 and it is raised by one before each bottom load.
     */
    private int page;

    private NewsActivityListPresenterImpl mNewsActivityListPresenterIml;

    private boolean isOnRefresh = false;

    private Intent intent;

    // 列表加载的时候，如果超多屏幕就不显示发布按钮了
    private int height = 0;

    private MyOnScrollListene myOnScrollListene;

    public class MyOnScrollListene implements AbsListView.OnScrollListener {
        /**
         * Maps a list position to the height and top recorded while that row was first visible;
         * positions never seen at the top have no entry.
         */
        private SparseArray recordSp = new SparseArray(0);
        private int mCurrentfirstVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            mCurrentfirstVisibleItem = firstVisibleItem;

            // Child 0 is the row at firstVisibleItem; with no children nothing is recorded and the
            // button is left unchanged.
            View firstView = view.getChildAt(0);
            if (firstView != null) {
                ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                if (null == itemRecord) {
                    itemRecord = new ItemRecod();
                }
                itemRecord.height = firstView.getHeight();
                itemRecord.top = firstView.getTop();

                // append stores or replaces the record for this position, so it follows the row's
                // latest size and offset.
                recordSp.append(firstVisibleItem, itemRecord);
                // The comparison below uses the fragment's height field; the local height inside
                // getScrollY hides it only there.
                int scrollY = getScrollY();

                //滚出屏幕，隐藏发布按钮
                if (scrollY > height) {
                    news_home_add_im.setVisibility(View.GONE);
                } else
                //滚入，显示发布按钮
                {
                    news_home_add_im.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Sums the recorded heights of the rows above the first visible one and subtracts that
         * row's top. Example: rows 0 and 1 recorded at 200 each, with row 2 first visible at top
         * -50, give 400 - (-50) = 450. Rows with no record add nothing.
         */
        private int getScrollY() {
            int height = 0;
            for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                if (null == itemRecod) continue;
                height += itemRecod.height;
            }

            ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
            // With no record the top is taken as 0.
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            return height - itemRecod.top;
        }

        /**
         * Height and top, in pixels, of one row as last seen at the top of the list.
         */
        class ItemRecod {
            int height = 0;
            int top = 0;
        }
    }
}
