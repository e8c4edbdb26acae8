package com.talvonix.product.newsdetail.p;

import com.talvonix.product.newsdetail.v.INewsDetailView;

/**
 * T is the data type handed to the INewsDetailView callbacks given to setView.
 */
public interface INewsDetailPresenter<T> {

    /**
     * 开启网络请求，请求文章接口数据
     */
    void start();

    /**
     * 给INewsDetailPresenter传递View回调对象
     *
     * @param newsDetailView
     */
    void setView(INewsDetailView<T> newsDetailView);

    /**
     * Activity 销毁时候执行 ，断开View和Presenter的链接 防止内存泄漏
     */
    void detachView();

}
