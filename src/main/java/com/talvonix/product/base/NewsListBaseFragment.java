/*
 * Fragment counterpart of the list base activity. initViewsAndEvents sets isFirst and builds the
 * footer, and setListView registers this fragment for refresh and reach-bottom events according to
 * the subclass flags. onRefresh and onGetBottom set isRefresh or isGetBootom before forwarding to
 * the callback. The two addFootViewForListView overloads differ in which list they use and which
 * footer label they show.
 */
package com.talvonix.product.base;

import android.view.Gravity;

import com.talvonix.product.R;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;

public abstract class NewsListBaseFragment extends BaseFragment implements ListViewOfNews.OnListViewRefreshListener, ListViewOfNews.OnListViewGetBottomListener {
    public FooterView footerView = null;
    public com.talvonix.product.widget.ListViewOfNews listViewOfNews;

    public boolean isRefresh = false;
    public boolean isFirst = false;
    public boolean isGetBootom = false;
    public boolean isHashMore = false;

    //判断是否有一条快报显示
    public boolean isShowKuaiBao = false;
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

    /**
     * The footer is created here, not in setListView, so both footer methods work only after this
     * has run.
     */
    @Override
    protected void initViewsAndEvents() {
        isFirst = true;
        initFooterView();
    }

    /**
     * Works on the list passed in rather than the stored one, so it can be used before
     * setListView. It sets the newslist_more_text label, where the other overload sets the loading
     * label.
     */
    public void addFootViewForListView(ListViewOfNews listViewOfNews, boolean isHashMore) {
        if (isHashMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_text));
            // The footer is added only when the list's footer count is not one, so repeated calls
            // with true do not stack it.
            if (listViewOfNews.getFooterViewsCount() != 1) {
                listViewOfNews.addFooterView(footerView);
            }
        } else {
            listViewOfNews.removeFooterView(footerView);
        }
    }

    /**
     * Unlike the activity version, this leaves the list's cache color hint and fading edge
     * unchanged.
     */
    public void setListView(ListViewOfNews listViewOfNews, ListViewOperationInterface listViewOperationInterface) {
        this.listViewOfNews = listViewOfNews;
        this.listViewOperationInterface = listViewOperationInterface;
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

    /**
     * Uses the stored listViewOfNews, so setListView must be called first or this call hits null.
     */
    public void addFootViewForListView(boolean isHashMore) {
        if (isHashMore) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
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
        listViewOperationInterface.onMyRefresh();
    }

    /**
     * Sets isGetBootom and clears isRefresh before forwarding, so the callback can tell a
     * reach-bottom load from a refresh.
     */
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
