/*
 * Registration callback: success delivers the new Account, and failure calls registFail with no
 * details.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.welcome.view.base.BaseView;

public interface RegistView extends BaseView {
    void registComplete(Account account);

    void registFail();
}
