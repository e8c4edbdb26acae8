/*
 * Personal info callbacks: the reload, modify, bind-update and image-upload results arrive as raw
 * Strings, and there is a cleanAccount hook.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.welcome.view.base.BaseView;

public interface PersonalInfoView extends BaseView {

    void reloadAccountInfo(String result);

    void modifyInfo(String result);

    void updateBindInfo(String result);

    void uploadImage(String data);

    void cleanAccount();
}
