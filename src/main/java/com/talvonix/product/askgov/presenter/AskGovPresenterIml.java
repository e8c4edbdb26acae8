/*
 * Loads the ask-government list for one group page by page and pushes each result into an
 * AskGovListView. Every load builds a request URL from the app's publishing server, the site id, a
 * size of 20, the last seen file id, a start value and the group id, and passes it to
 * AskGovService together with a callback. getNetData or getNextDataFromNet sets the isLoadMore
 * flag before the request. The callback reads that flag when it fires and either replaces or
 * appends the list. page counts the load-more requests made since the last refresh.
 */
package com.talvonix.product.askgov.presenter;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.askgov.model.ApiAskGov;
import com.talvonix.product.askgov.model.AskGovService;
import com.talvonix.product.askgov.view.AskGovListView;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.presenter.Presenter;

import java.util.ArrayList;

public class AskGovPresenterIml implements Presenter {

    private Context mContext;

    private AskGovListView mAskGovListView;

    private ReaderApplication readApp;

    private int groupId;

    /**
     * Incremented before each load-more and reset to 0 on refresh; its value is sent as the start
     * argument of the next page request.
     */
    private int page = 0;

    /**
     * Stays false for initialized(), so the first page is delivered through getNewData rather than
     * getNextData.
     */
    private boolean isLoadMore;

    public AskGovPresenterIml(Context c, AskGovListView askGovListView, ReaderApplication readApp, int groupId) {
        this.mContext = c;
        this.mAskGovListView = askGovListView;
        this.readApp = readApp;
        this.groupId = groupId;
    }

    @Override
    public void initialized() {

        mAskGovListView.showLoading();

        loadNewsListData(0, groupId, 0);
    }

    public void loadNewsListData(int start, int groupId, int lastFileId) {
        CallBackListener callBackListener = new CallBackListener() {
            @Override
            public void onStart() {
                mAskGovListView.startLoadNetData(!isLoadMore, isLoadMore);
            }

            @Override
            public void onSuccess(Object result) {
                ArrayList<AskGovBean> nDataList = null;
                if (result != null) {
                    // The result must be a JSON string. A page that parses to nothing leaves the
                    // view's list as it is but still reaches getHasMore, which then reports no
                    // further pages.
                    nDataList = GsonUtils.string2AskGovList((String) result);
                    if (nDataList != null && nDataList.size() > 0) {
                        // The view stores the last item's fileId and sends it back as lastFileId
                        // on the next load-more.
                        int lastId = nDataList.get(nDataList.size() - 1).getFileId();
                        mAskGovListView.setLastArticleId(lastId);
                        if (!isLoadMore) {
                            mAskGovListView.getNewData(nDataList);
                        } else {
                            mAskGovListView.getNextData(nDataList);
                        }
                    }
                }
                getHasMore(nDataList);
                mAskGovListView.hideLoading();
            }

            @Override
            public void onFail(Object result) {
                mAskGovListView.hideLoading();
                mAskGovListView.showError("");
            }
        };
        String pubServer = readApp.pubServer;
        String urlParams = ApiAskGov.getAskGovListUrl(pubServer, ReaderApplication.siteid, 20, lastFileId, start, groupId);
        AskGovService askGovService = AskGovService.getInstance();
        askGovService.loadAskGovList(start, urlParams, callBackListener);

    }

    public void getNetData(int groupId) {
        isLoadMore = false;
        page = 0;
        loadNewsListData(0, groupId, 0);

    }


    public void getNextDataFromNet(int start, int groupId, int lastFileId) {
        page = page + 1;
        isLoadMore = true;
        // The page counter is sent as start, so after a refresh the first load-more sends 1 and
        // the next sends 2.
        loadNewsListData(page, groupId, lastFileId);

    }

    /**
     * 判断是否有下一页
     *
     * @param nDataList 文章列表数据
     */
    public void getHasMore(ArrayList<AskGovBean> nDataList) {
        // More pages are assumed only when a page comes back with a nonzero multiple of 20 items.
        // For example, 20 items gives true, 13 gives false, and null or empty gives false.
        if (nDataList != null && nDataList.size() != 0 && nDataList.size() % 20 == 0) {
            mAskGovListView.setHasMore(true);
        } else {
            mAskGovListView.setHasMore(false);
        }
    }
}
