/*
 * Base activity that links a ListViewOfNews to a callback for pull-down refresh and reach-bottom
 * loading. setListView registers this activity for each event only when the subclass flag for it
 * returns true, and it builds the footer. onRefresh and onGetBottom set isRefresh or isGetBootom
 * to mark which load is running, clear isFirst, and then forward to the callback. The loading
 * footer is added or removed according to whether more data exists.
 */
package com.talvonix.product.base;

import android.view.Gravity;

import com.talvonix.product.R;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;

public abstract class NewsListBaseActivity extends BaseActivity implements ListViewOfNews.OnListViewRefreshListener, ListViewOfNews.OnListViewGetBottomListener {
    public FooterView footerView = null;
    public ListViewOfNews listViewOfNews;

    public boolean isRefresh = false;
    public boolean isFirst = false;
    public boolean isGetBootom = false;
    public boolean isHashMore = false;

    //判断是否对下拉有需求
    protected abstract boolean isRefreshData();

    //判断是否对上拉有需求
    protected abstract boolean isGetBootomData();

    private ListViewOperationInterface listViewOperationInterface;

    /**
     * 监听ListListView的刷新操作
     */
    public interface ListViewOperationInterface {
        //下拉刷新
        void onMyRefresh();

        //拉近底部刷新
        void onMyGetBootom();
    }

    @Override
    protected void initData() {
        isFirst = true;
    }

    /**
     * Must run before addFootViewForListView, which uses both the list and the footer set up here.
     * It also makes the cache color hint transparent and removes the fading edge.
     */
    public void setListView(ListViewOfNews listViewOfNews, ListViewOperationInterface listViewOperationInterface) {
        this.listViewOfNews = listViewOfNews;
        this.listViewOfNews.setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
        this.listViewOfNews.setFadingEdgeLength(0);
        this.listViewOperationInterface = listViewOperationInterface;
        initFooterView();
        if (isRefreshData()) {
            this.listViewOfNews.setonRefreshListener(this);
        }
        if (isGetBootomData()) {
            this.listViewOfNews.setOnGetBottomListener(this);
        }
    }

    public void initFooterView() {
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public void addFootViewForListView(boolean isHashMore) {
        if (isHashMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            // The footer is added only when the list's footer count is not one. A second call with
            // true therefore does not add it twice, as long as it is the only footer.
            if (listViewOfNews.getFooterViewsCount() != 1) {
                listViewOfNews.addFooterView(footerView);
            }
        } else {
            listViewOfNews.removeFooterView(footerView);
        }
    }

    @Override
    public void onRefresh() {
        if (isFirst) {
            isFirst = false;
        }
        isRefresh = true;
        isGetBootom = false;
        // The callback is the one given to setListView. The flags are set before the call so the
        // callback can read which event fired.
        listViewOperationInterface.onMyRefresh();
    }

    @Override
    public void onGetBottom() {
        if (isFirst) {
            isFirst = false;
        }
        isRefresh = false;
        isGetBootom = true;
        listViewOperationInterface.onMyGetBootom();
    }

}
