/*
 * Fetches the e-paper list through the EpaperService singleton and passes each callback to the
 * attached view: loading on at start, then loading off with either the response or an error.
 * setView fills the single view field and detachView clears it. Each callback checks that field
 * when it fires, so a result arriving after detach is dropped.
 */
package com.talvonix.product.digital.epaperhistory.p;

import com.talvonix.product.digital.epaperhistory.bean.EPaperResponse;
import com.talvonix.product.digital.epaperhistory.v.IHistoryEpaperView;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;

public class HistoryPresenter implements IHistoryPresenter<EPaperResponse> {
    private IHistoryEpaperView<EPaperResponse> view;

    private EPaperResponse ePaperResponseResult;

    /**
     * setView has to come first, or the view misses the onStart loading signal.
     */
    @Override
    public void start() {
        EpaperService.getInstance().getEpaperList(new CallBackListener<EPaperResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }

            }

            @Override
            public void onSuccess(EPaperResponse response) {
                if (view != null) {
                    view.setLoading(false);
                    view.setView(response);
                }
            }

            @Override
            public void onFail(EPaperResponse response) {
                if (view != null) {
                    view.setLoading(false);
                    // The failure response is not forwarded; the view only gets a fresh Throwable.
                    view.showError(new Throwable());
                }
            }
        });
    }

    @Override
    public void setView(IHistoryEpaperView<EPaperResponse> view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void setePaperResponseResult(EPaperResponse response) {
        this.ePaperResponseResult = response;
    }

    public EPaperResponse getEPaperResponseResult() {
        return ePaperResponseResult;
    }

}
