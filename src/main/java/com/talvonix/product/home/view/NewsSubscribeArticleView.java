/*
 * Callbacks that deliver article string maps for the first and next pages, with the last article
 * id and whether more remain.
 */
package com.talvonix.product.home.view;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("all")
public interface NewsSubscribeArticleView {
    /**
     * 加载数据
     */
    void loadData(ArrayList<HashMap<String, String>> list);
    void setLastArticleId(int articleId);
    void setHasMore(boolean hasMore);
    void getNextData(ArrayList<HashMap<String, String>> list);
}
