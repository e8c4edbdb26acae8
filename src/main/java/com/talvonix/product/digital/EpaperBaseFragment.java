/*
 * Fragment base for e-paper screens that switches an error layout on and off. showError looks up
 * layout_error inside mainView and shows it if it is present, and showContent hides it. mainView
 * must be set before showError, and showContent does nothing until showError has found the view.
 */
package com.talvonix.product.digital;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvonix.product.R;

public class EpaperBaseFragment extends BaseFragment {
    public Button mBtnRefresh;
    /**
     * 页面加载错误时显示的view
     */
    public LinearLayout errorView;

    public View mainView;

    public void showError() {
        errorView = (LinearLayout) mainView.findViewById(R.id.layout_error);
        if (null != errorView) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showContent() {
        if (null != errorView) {
            errorView.setVisibility(View.GONE);
        }
    }

}
