/*
 * Callbacks a view implements to show e-paper data, errors and loading state.
 */
package com.talvonix.product.digital.epaper.v;

public interface IEpaperView<T> {

    void refreshView(String time);

    void setView(T responses, int files);

    void showError(Throwable e);

    void setLoading(boolean loading);
    void swichView(boolean loading);

}
