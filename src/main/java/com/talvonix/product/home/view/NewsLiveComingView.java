/*
 * A single callback that delivers a list of LiveNotivceModel items to the implementing view.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.home.bean.LiveNotivceModel;

import java.util.ArrayList;

@SuppressWarnings("all")
public interface NewsLiveComingView {
    /**
     * 加载数据
     */
    void loadLiveComingData(ArrayList<LiveNotivceModel> list);
}
