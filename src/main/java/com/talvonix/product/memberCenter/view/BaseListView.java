/*
 * Contract for a list screen: show an empty state, replace data on refresh, or add more data.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.welcome.view.base.BaseView;

import java.util.List;

public interface BaseListView extends BaseView {

    void showEmpty();

    void showRefreashData(List t);

    void showMoreData(List t);
}
