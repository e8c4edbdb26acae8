/*
 * Callback for main-account binding, receiving the resulting Account and whether it succeeded.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.welcome.view.base.BaseView;

public interface BindMainAccountView extends BaseView {
    void loginComplete(Account account, boolean isOk);
}
