package com.talvonix.product.search.view;

import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search screen view; each result row arrives as a map of string fields, with hasMore passed
 * through.
 */
public interface SearchView extends BaseView {
	/**
	 * 加载数据
	 */
	public void loadSearchData(ArrayList<HashMap<String, String>> datas, boolean hasMore);
}
