package com.talvonix.product.newsdetail.presenter;

import com.talvonix.product.newsdetail.p.NewsDetailPresenter;

public class AskGovDetailPresenter extends NewsDetailPresenter {

    public AskGovDetailPresenter(int groupId, int newsID) {
        // groupId is used as the columnID. isPdf is false.
        super(groupId, newsID, false);
    }

    /**
     * Empty, so start() may download the template but never requests an article.
     */
    @Override
    public void loadNewsDetail() {
    }

}
