package com.talvonix.product.newsdetail.p;

import com.talvonix.product.newsdetail.view.DetailVideoView;

/**
 * 描述: 点播 直播视频播放 presenter
 */

public interface IVideoPresenter {
    /**
     * Implementations report results to the DetailVideoView passed to setView.
     */
    void start();

    void setView(DetailVideoView videoView);

    /**
     * Activity 销毁时候执行 ，断开View和Presenter的链接 防止内存泄漏
     */
    void detachView();

}
