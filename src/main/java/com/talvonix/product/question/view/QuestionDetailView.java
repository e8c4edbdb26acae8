package com.talvonix.product.question.view;

import com.talvonix.product.welcome.view.base.BaseView;

/**
 * MVP 问政详情接口方法
 * <p>
 *
 */

public interface QuestionDetailView extends BaseView {


}
