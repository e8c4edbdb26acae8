/*
 * Generic view contract covering toasts, loading and error states, content visibility, a refresh
 * with data of type T, and item clicks.
 */
package com.talvonix.product.newsdetail.v;

import android.view.View;

public interface INewsDetailView<T> {
	void showToast(String msg);
	void setLoading(boolean pullToRefresh);
	void showError(boolean reload, Throwable error);
	void showContentLayout(boolean b);
	void refreshView(T data);
	void onItemClick(View view);
}
