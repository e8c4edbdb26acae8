/*
 * Callbacks that deliver left and right lists of Column objects and switch a loading state for the
 * right side only.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

@SuppressWarnings("all")
public interface AddSubscribeView extends BaseView {
    void getRightSubscribeColumn(ArrayList<Column> columns);
    void getLeftSubscribeColumn(ArrayList<Column> columns);

    void showRightLoading();

    void hideRightLoading();
}
