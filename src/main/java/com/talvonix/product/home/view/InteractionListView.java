/*
 * Callbacks that bring list data to a screen: locally stored items, fresh and next-page results,
 * the last article id, more-data flags and the start of network loads.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.welcome.view.base.BaseView;

import java.util.List;

@SuppressWarnings("all")
public interface InteractionListView extends BaseView {
    /**
     * 加载数据
     */
    void loadLocalData(List list);
    void setLastArticleId(int articleId);
    void setHasMore(boolean hasMore);
    void getNextData(List list);
    void getNewData(List list);
    void startLoadNetData(boolean refresh, boolean autoStart);
    void setHasMoretData(boolean hasMore, int type);
}
