/*
 * Callbacks a presenter uses to drive the activity list: local data, the start of a network load,
 * a fresh first page, further pages, and whether more remain.
 */
package com.talvonix.product.campaign.view;

import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.List;

/**
 * 专题列表
 */
public interface NewsActivitiyListView extends BaseView {
    void loadLocalData(List<ActivityBean> dataLists);

    void startLoadNetData(boolean isRefresh, boolean loadMore);

    void getNewData(List<ActivityBean> dataLists);

    void getNextData(List<ActivityBean> dataLists);

    void setHasMoreData(boolean hasMore);
}
