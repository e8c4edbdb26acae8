/*
 * Callback for the forget flow that reports only whether it succeeded.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.welcome.view.base.BaseView;

public interface ForgetView extends BaseView{
    void forgetComplete(boolean isOk);
}
