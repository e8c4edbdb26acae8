/*
 * Callbacks delivering subscribed columns' articles keyed by an integer, and the user's subscribed
 * column info.
 */
package com.talvonix.product.discovery.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface NewsDiscoveryListView extends BaseView {
    void getSubscribeColumnArticalsList(HashMap<Integer, ArrayList<HashMap<String, String>>> articalsMap);
    void getUserSubscribeColumnInfo(ArrayList<Column> columns);
}
