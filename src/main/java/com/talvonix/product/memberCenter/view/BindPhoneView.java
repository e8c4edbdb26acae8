/*
 * Callback for phone binding that reports only whether it succeeded.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.welcome.view.base.BaseView;

public interface BindPhoneView extends BaseView {
    void BindComplete(boolean isOk);
}
