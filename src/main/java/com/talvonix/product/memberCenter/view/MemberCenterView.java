/*
 * Member center screen contract: refresh account info, trigger a score fetch, display the score as
 * a String, and show a list of Column entries.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface MemberCenterView extends BaseView {
    void refreashUserInfo(Account account);
    void getScore();
    void refreashScore(String score);
    void showColumns(ArrayList<Column> columnInfo);

}
