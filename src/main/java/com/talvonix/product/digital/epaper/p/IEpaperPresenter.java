package com.talvonix.product.digital.epaper.p;

import com.talvonix.product.digital.epaper.v.IEpaperView;

/**
 * 主要显示电子报的最新期数
 */
public interface IEpaperPresenter<T> {
    /**
     *
     * @param curView 当前显示界面的控件
     * @param curLayoutIdAndDate 当前显示的版面id和日期，格式为 "版面id:日期"
     */
    void start(int curView, String curLayoutIdAndDate);

    /**
     * T links the presenter to the view type it drives.
     */
    void setView(IEpaperView<T> view);

    void detachView();

    /**
     * Uses the "layoutId:date" value passed to start(), so call it after start().
     */
    void loadPerEpaperLayout();
}
