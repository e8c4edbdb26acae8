/*
 * Login callback that receives the Account and whether login succeeded.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.welcome.view.base.BaseView;

public interface LoginView extends BaseView{
    void loginComplete(Account account, boolean isOk);
}
