/*
 * Callbacks an implementing view provides so its caller can show or hide loading and report
 * network errors, exceptions and other errors.
 */
package com.talvonix.product.welcome.view.base;

public interface BaseView {
    void showNetError();

    void showException(String errorMsg);

    void showLoading();

    void hideLoading();

    void showError(String errorMsg);
}
