/*
 * Adds the request to load splash configuration to the base presenter.
 */
package com.talvonix.product.welcome.presenter;

public interface SplashPresenter extends Presenter {
    void loadConfigData();
}
