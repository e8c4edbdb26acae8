/*
 * Declares a single callback, JoinSucess, that hands the view a result string.
 */
package com.talvonix.product.campaign.view;

import com.talvonix.product.welcome.view.base.BaseView;

public interface JoinView extends BaseView {
    void JoinSucess(String result);
}
