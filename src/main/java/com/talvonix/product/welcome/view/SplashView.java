/*
 * Extends the shared BaseView callbacks with one method that hands the implementing view a
 * ConfigResponse.
 */
package com.talvonix.product.welcome.view;

import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.welcome.view.base.BaseView;

public interface SplashView extends BaseView {

    void loadSplashData(ConfigResponse mConfigResponse);

}
