/*
 * Callbacks for a column's article list: refresh or load-more start, first and next pages, paging
 * markers (last id, more-data flag), column fetch result with article count, and locally stored
 * data.
 */
package com.talvonix.product.discovery.view;

import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface DiscoveryDetailView extends BaseView {

    void startLoadNetData(boolean isRefresh, boolean isLoadMore);
    void getNewData(ArrayList<HashMap<String, String>> newList);
    void getNextData(ArrayList<HashMap<String, String>> nextList);
    void setHasMoretData(boolean hasMoreData,int lastDocId);
    void setLastArticleId(int lastId);
    void setHasMore(boolean hasMore);
    void getColumnData(boolean success,int artCount);
    void loadLocalData( ArrayList<HashMap<String, String>> DataList);
}
