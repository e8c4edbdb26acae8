/*
 * Font download callbacks for its start, progress percentage, and completion with a success flag.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.welcome.view.base.BaseView;

public interface FontTypeView extends BaseView {
    void StartDownLoad();

    void FontDownLoadProgress(int precent);

    void FontDownLoadComplete(boolean isOk);
}
