/*
 * Base fragment that wraps a subclass's content view in a FrameLayout, together with a centered
 * grey empty-tip TextView, and switches between the two. onCreateView calls inflateView, then
 * setEmptyTip, then myOnCreateView. load asks getData, then either shows the empty tip or shows
 * the content and passes the data to setContent. load and showEmptyView use both views, so they
 * work only after onCreateView has run.
 */
package com.talvonix.product.book.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 内容可能为空的碎片：子类的布局外包一层，没有数据时隐藏内容，显示子类给出的空提示。
 */
public abstract class MayBeEmptyFragment extends Fragment {

    protected Activity mActivity;
    protected View view;
    private TextView emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        view = inflateView(inflater, root);
        root.addView(view);
        emptyView = new TextView(inflater.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setVisibility(View.GONE);
        // The tip is set before myOnCreateView, so the subclass's setup already finds a
        // configured, hidden empty view.
        setEmptyTip(emptyView);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        myOnCreateView(savedInstanceState);
        return root;
    }

    /**
     * 加载数据：有数据时显示内容，否则显示空提示
     */
    public void load(String bookID, String shelvesID) {
        // getData must answer synchronously; a null result counts as no data.
        Object data = getData(bookID, shelvesID);
        if (data == null) {
            showEmptyView();
        } else {
            emptyView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            setContent(view, data);
        }
    }

    public void showEmptyView() {
        view.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    protected abstract void setEmptyTip(TextView emptyView);

    abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    abstract void myOnCreateView(Bundle savedInstanceState);

    abstract Object getData(String bookID, String shelvesID);

    abstract void setContent(View view, Object data);
}
