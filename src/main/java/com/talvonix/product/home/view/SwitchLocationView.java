/*
 * Callbacks for a two-pane location chooser: column lists for the left and right items, plus show
 * and hide for the right pane's loading state.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface SwitchLocationView extends BaseView {
	public void getLeftItemColumns(ArrayList<Column> columns);
	public void getRightItemColumns(ArrayList<Column> columns);
	public void showRightLoading();
	public void hideRightLoading();
}
