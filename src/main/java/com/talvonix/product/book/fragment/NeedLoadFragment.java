/*
 * Base fragment whose subclass builds the view, fetches a book's data and fills the view.
 * onCreateView inflates through inflateView and then runs myOnCreateView. load calls getData and,
 * for a non-null result, keeps it in data and calls setContent, so load needs the view created
 * first.
 */
package com.talvonix.product.book.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 需要按书籍Id加载数据的碎片：子类提供布局、取数据和显示数据的方法。
 * getData 能直接返回数据时由 load 显示，返回 null 时由子类在数据到达后自行调用 setContent。
 */
public abstract class NeedLoadFragment extends Fragment {

    protected Activity mActivity;
    protected View view;
    /**
     * 最近一次加载到的数据
     */
    protected Object data;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass's view is returned as is, with no wrapper and no empty tip.
        view = inflateView(inflater, container);
        myOnCreateView(savedInstanceState);
        return view;
    }

    /**
     * 加载一本书的数据并显示
     */
    public void load(String bookID, String shelvesID) {
        Object result = getData(bookID, shelvesID);
        // A null result leaves both data and the view unchanged, so the subclass fills the view
        // itself later.
        if (result != null) {
            data = result;
            setContent(view, data);
        }
    }

    abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    abstract void myOnCreateView(Bundle savedInstanceState);

    abstract Object getData(String bookID, String shelvesID);

    abstract void setContent(View view, Object data);
}
