/*
 * Callbacks for a paged service list: one delivers articles as string maps, and the other reports
 * whether a next page exists, along with the last file id.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("all")
public interface HomeServiceNewListView extends BaseView {
    /**
     * 获取服务列表
     *
     * @param articles 文章
     */
    void getServiceNewListData(ArrayList<HashMap<String, String>> articles);

    /**
     * 返回是否有下一页数据
     */
    void isHashNextPager(boolean hashnext, int lastFileId);

}
