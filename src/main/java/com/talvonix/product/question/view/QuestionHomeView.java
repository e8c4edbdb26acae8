/*
 * View contract for the question home screen, adding one updateTypeIcon callback to BaseView.
 */
package com.talvonix.product.question.view;

import com.talvonix.product.welcome.view.base.BaseView;

/**
 * 问政首页
 *
 */

public interface QuestionHomeView extends BaseView {

    void updateTypeIcon();

}
