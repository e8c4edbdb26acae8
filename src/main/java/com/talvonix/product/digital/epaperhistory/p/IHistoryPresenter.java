/*
 * Contract for a history presenter: attach a view, start loading, detach the view.
 */
package com.talvonix.product.digital.epaperhistory.p;

import com.talvonix.product.digital.epaperhistory.v.IHistoryEpaperView;

public interface IHistoryPresenter<T> {
    void start();
    void setView(IHistoryEpaperView<T> view);
    void detachView();
}
