/*
 * Callbacks for the news pager: one builds the pages from the columns and a fixed count, one
 * passes unchosen columns, one passes local columns.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface NewsViewPageView extends BaseView {
	public void initializePageColumns(ArrayList<Column> columns,int fixedCount,
			Column firstColumn, Column lastColumn);//初始化NewsViewPage所用到的所有页面
	public void initializeUnChosenColumns(ArrayList<Column> columns);
	public void getLocalColumns(ArrayList<Column> columns);
}
