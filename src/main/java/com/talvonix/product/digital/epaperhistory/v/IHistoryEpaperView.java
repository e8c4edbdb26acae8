/*
 * Contract for a screen showing loading state, data of type T, errors, item clicks and refreshes.
 */
package com.talvonix.product.digital.epaperhistory.v;

import android.view.View;

public interface IHistoryEpaperView<T> {
    void setLoading(boolean pullToRefesh);
    void setView(T t);
    void showError(Throwable e);
    void onItemClick(View view, int position);
    void refreshView();

}
