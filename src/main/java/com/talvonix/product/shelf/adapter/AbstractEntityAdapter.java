/*
 * Base list adapter that keeps its rows in an in-memory list and redraws the view after every
 * change. Each method that changes the list calls notifyDataSetChanged afterwards, and getView
 * hands each row to the subclass's makeView. Item ids are simply the row positions.
 */
package com.talvonix.product.shelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现 makeView 生成每一行
 */
public abstract class AbstractEntityAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data = new ArrayList<T>();

    public AbstractEntityAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public AbstractEntityAdapter(Context context, List<T> data) {
        this(context);
        setData(data);
    }

    /**
     * 替换全部数据
     */
    public void setData(List<T> data) {
        // A null list becomes an empty one, so getCount and add never see null. A non-null list is
        // kept by reference, so later adds and clears through this adapter also change the
        // caller's list.
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据
     */
    public void add(List<T> items) {
        addAll(items);
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        // Notifies even when items is null, so a null page still triggers a redraw.
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent);
    }

    protected abstract View makeView(int position, View convertView, ViewGroup parent);
}
