/*
 * Reuses NewsDetailPresenter's template check and view handling but fetches the detail through
 * getInteractionDetail for a column's id, with isPdf always false. Unlike the parent it saves and
 * parses the whole response instead of its data part.
 */
package com.talvonix.product.newsdetail.presenter;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.bean.NewsDetailResponse;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.newsdetail.p.NewsDetailPresenter;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class InteractionDetailPresenter extends NewsDetailPresenter {

    Column currentColumn;
    /**
     * column must be non-null, since its columnId becomes the inherited columnID used in the
     * request and file paths.
     */
    public InteractionDetailPresenter(Column column, int newsID) {
        super(column.columnId,newsID,false);
        this.currentColumn = column;
    }
    @Override
    public void loadNewsDetail() {
        // The Call is stored in the inherited detailCall, so the parent's detachView cancels it.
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
                    newsDetailView.showError(false, null);
                    String string = null;
                    // A null, empty or "null" (any case) body is handled by this listener's own
                    // onFail, which shows the error layout.
                    if (result != null && !"".equals(result) && !"null".equalsIgnoreCase(result)) {
                        try {
                            string = new String(result.getBytes(), "UTF-8").trim();
                            String fileName = getNewsFileName(columnID, newsID);
                            String folderName = "TALVONIXReader" + File.separator + columnID;
                            String jsonName = fileName + "_articleJson.js";
                            // The trimmed UTF-8 copy of the whole response is written to the JS
                            // file, and the whole untrimmed response is what gets parsed for
                            // refreshView.
                            NewsDetailService.getInstance().createArticleJs(string,
                                    ReaderApplication.getInstace(), jsonName, folderName);
                            newsDetailView.refreshView(NewsDetailResponse.objectFromData(result));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        this.onFail("no value return ");
                    }
                }
            }

            @Override
            public void onFail(String result) {
                // On failure loading stops, the error is shown and the content layout is hidden,
                // as in the parent.
                if (newsDetailView != null) {
                    newsDetailView.setLoading(false);
                    newsDetailView.showError(true, null);
                    newsDetailView.showContentLayout(false);
                }
            }
        });
    }
}
