/*
 * Delivers home screen data to a view: columns, top image rows and top news rows.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

public interface XzNewsHomeView {
	void loadNewsHomeData(ArrayList<Column> m_columns, ArrayList<HashMap<String, String>> topImageArray, ArrayList<HashMap<String, String>> topNewsArray);
}
