package com.talvonix.product.question.view;

import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.bean.QuestionTypeBean;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.List;

/**
 * 分页加载回调
 *
 */

public interface QuestionColumnListView extends BaseView {

    /**
     * ui中调用 开始加载 net数据
     *
     * @param isRefresh
     * @param isLoadMore
     */
    void startLoadNetData(final boolean isRefresh, final boolean isLoadMore);

    /**
     * 获取标签列表
     *
     * @param mLabeList
     */
    void updateTagList(List<QuestionTypeBean> mLabeList);

    /**
     * 本地加载数据
     *
     * @param mColumnList
     */
    void loadLocalData(List<QuestionListBean> mColumnList);

    /**
     * 获取下一页列表数据
     *
     * @param mColumnList
     */
    void getNextData(List<QuestionListBean> mColumnList);


    /**
     * 显示网络请求回来的列表数据
     *
     * @param mColumnList
     */
    void getNewData(List<QuestionListBean> mColumnList);

    /**
     * 更新是否有更多数据
     *
     * @param hasMoretData
     * @param pageStart
     */
    void setHasMoretData(boolean hasMoretData, int pageStart);


}
