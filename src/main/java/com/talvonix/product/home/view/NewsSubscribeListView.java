/*
 * Callbacks for a subscription screen: the user's subscribed columns, articles grouped under
 * Integer keys in a map, InsertModuleBean modules and a separate list of header articles.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("all")
public interface NewsSubscribeListView extends BaseView {
    void getUserSubscribeColumnInfo(ArrayList<Column> list);
    void getSubscribeColumnArticalsList(HashMap<Integer, ArrayList<HashMap<String, String>>> articles);

    void getModules(ArrayList<InsertModuleBean> list);

    void getHeaderArticles(ArrayList<HashMap<String, String>> resultList);
}
