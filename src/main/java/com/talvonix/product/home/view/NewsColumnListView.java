/*
 * Callbacks for a column's article list, where each item is a string map: locally loaded data,
 * refreshed and next-page results, paging state through the last article id and more-data flags,
 * and the start of a network load.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public interface NewsColumnListView extends BaseView {
    /**
     * 加载数据
     */
    void loadLocalData(ArrayList<HashMap<String, String>> list);
    void setLastArticleId(int articleId);
    void setHasMore(boolean hasMore);
    void getNextData(ArrayList<HashMap<String, String>> list);
    void getNewData(ArrayList<HashMap<String, String>> list);
    /**
     * These overloads also pass a separate top list and, in the three-argument form, a list of
     * InsertModuleBean entries.
     */
    void getNewData(ArrayList<HashMap<String, String>> top, ArrayList<HashMap<String, String>> list);
    void getNewData(ArrayList<HashMap<String, String>> top, ArrayList<HashMap<String, String>> list, List<InsertModuleBean> list1);
    void startLoadNetData(boolean refresh, boolean autoStart);
    void setHasMoretData(boolean hasMore,int type);
}
