/*
 * Drives the e-paper main screen in two steps. start fetches the list of issues and keeps it, then
 * loadPerEpaperLayout fetches the page layouts of one issue. The issue is picked from a
 * "layoutId:date" string given to start, or else from the first cached paper, so that second call
 * should follow a successful start.
 */
package com.talvonix.product.digital.epaper.p;

import android.text.TextUtils;

import com.talvonix.product.digital.epaper.bean.EPaperLayoutResponse;
import com.talvonix.product.digital.epaper.v.IEpaperView;
import com.talvonix.product.digital.epaperhistory.bean.EPaperResponse;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;

public class EpaperPresenter implements IEpaperPresenter {

    /**
     * Echoed back to the view with each result so that it knows which control to fill.
     */
    private int curView;
    EPaperResponse ePaperResponse;

    private IEpaperView view;
    private String curLayoutIdAndDate;
    private int siteID;
    private int id;
    private int date;

    @Override
    public void start(int curView, String curLayoutIdAndDate) {
        this.curView = curView;
        this.curLayoutIdAndDate = curLayoutIdAndDate;
        EpaperService.getInstance().getEpaperList(new CallBackListener<EPaperResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperResponse result) {
                ePaperResponse = result;
                if (view != null) {
                    view.setLoading(false);
                    // Reads the field at callback time, so a later start call changes which view
                    // value a pending reply uses.
                    view.setView(result, EpaperPresenter.this.curView);
                }
            }

            @Override
            public void onFail(EPaperResponse result) {
                if (view != null) {
                    view.setLoading(false);
                    view.setView(null, EpaperPresenter.this.curView);
                }
            }
        });
    }

    @Override
    public void setView(IEpaperView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadPerEpaperLayout() {
        // Defaults used when nothing better is known: layout "0" and an empty date.
        String layoutId = "0";
        String date = "";
        if (!TextUtils.isEmpty(curLayoutIdAndDate)) {
            // For "56118:20200306" this gives layoutId "56118" and date "20200306". Text without a
            // colon keeps the defaults, and parts past the second are ignored.
            String[] strs = curLayoutIdAndDate.split(":");
            if (strs != null && strs.length >= 2) {
                layoutId = strs[0];
                date = strs[1];
            }
        } else {
            // With no layout string, falls back to the first cached paper's id with an empty date;
            // if start has not succeeded, the id stays "0".
            if (ePaperResponse != null) {
                if (ePaperResponse.papers != null && ePaperResponse.papers.size() > 0) {
                    layoutId = ePaperResponse.papers.get(0).id + "";
                }
            }
        }
        EpaperService.getInstance().getPerPaperLayout(layoutId, date, new CallBackListener<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperLayoutResponse result) {
                if (view != null) {
                    view.setLoading(false);
                    view.setView(result, curView);
                }
            }

            @Override
            public void onFail(EPaperLayoutResponse result) {
                if (view != null) {
                    view.setLoading(false);
                    // Unlike start, a failure here shows an error instead of passing null to
                    // setView.
                    view.showError(null);
                }
            }
        });

    }
}
