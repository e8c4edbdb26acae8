/*
 * Callback that receives the columns found by a subscription search.
 */
package com.talvonix.product.discovery.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface SearchDiscoveryView extends BaseView {

    void getSearchSubscribeColumns(ArrayList<Column> columns);
}
