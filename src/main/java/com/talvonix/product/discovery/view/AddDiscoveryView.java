/*
 * Callbacks for the add-subscription screen: right-side loading state, plus the left and right
 * column lists it receives.
 */
package com.talvonix.product.discovery.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface AddDiscoveryView extends BaseView {
    void showRightLoading();
    void hideRightLoading();
    void getLeftSubscribeColumn(ArrayList<Column> columns);
    void getRightSubscribeColumn(ArrayList<Column> rightItems);
}
