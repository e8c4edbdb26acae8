package com.talvonix.product.newsdetail.presenter;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.p.NewsDetailPresenter;

import java.io.File;

public class AskGovDetailPresenter extends NewsDetailPresenter {

    public AskGovDetailPresenter(int groupId, int newsID) {
        // groupId is used as the columnID. isPdf is false.
        super(groupId, newsID, false);
    }

    /**
     * Loads the question and its answer through getInteractionDetail (qaDetail), which answers
     * with the whole body; it is written for the template and parsed as the parent does.
     */
    @Override
    public void loadNewsDetail() {
        detailCall = NewsDetailService.getInstance().getInteractionDetail(ReaderApplication.getInstace().columnServer,
                columnID, newsID, new CallBackListener<String>() {
            @Override
            public void onStart() {
                if (newsDetailView != null) {
                    newsDetailView.setLoading(true);
                    newsDetailView.showError(false, null);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (newsDetailView != null) {
                    NewsDetailService.getInstance().createArticleJs(result, ReaderApplication.getInstace(),
                            getNewsFileName(columnID, newsID) + "_articleJson.js", "TALVONIXReader" + File.separator + columnID);
                    newsDetailView.refreshView(NewsDetailResponse.objectFromData(result));
                }
            }

            @Override
            public void onFail(String result) {
                if (newsDetailView != null) {
                    newsDetailView.setLoading(false);
                    newsDetailView.showError(true, null);
                    newsDetailView.showContentLayout(false);
                }
            }
        });
    }

}
