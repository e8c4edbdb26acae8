/*
 * Callback for password editing, receiving an Account and a success flag.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.welcome.view.base.BaseView;

public interface EditPasswordView extends BaseView {
    void editComplete(Account account, boolean isOk);
}
