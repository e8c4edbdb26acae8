/*
 * Callback that receives the column list found by a subscription search.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface SearchSubscribeView extends BaseView {

	public void getSearchSubscribeColumns(ArrayList<Column> columns);

}
