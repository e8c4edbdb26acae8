/*
 * Lays out every item of a BaseAdapter as a child of a vertical LinearLayout and recycles no
 * views. An observer registered on the current adapter rebuilds all rows on each change or
 * invalidation. setAdapter and setOnItemClickListener rebuild the rows as well.
 */
package com.talvonix.product.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout代替ListView显示adapter的全部条目，可放在ListView/ScrollView中。
 * Every item of the adapter becomes a child; the rows are rebuilt when the adapter reports a
 * change.
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;

    /**
     * A single instance, so the same observer can be unregistered from the adapter it was
     * registered on.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindLinearLayout();
        }

        @Override
        public void onInvalidated() {
            bindLinearLayout();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public interface OnItemClickListener {
        void onItemClicked(View v, Object obj, int position);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering keeps a replaced adapter's later changes from rebuilding this layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindLinearLayout();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Rebuilding is what gives existing rows the new click handler.
        bindLinearLayout();
    }

    /**
     * Adds one child per adapter item. A row is clickable only while a listener is set, and it
     * reports the adapter's item for its position.
     */
    private void bindLinearLayout() {
        // Every child is dropped and recreated, so the cost of a rebuild grows with the item
        // count.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is null, so the adapter must create a fresh view for each row.
            View v = adapter.getView(i, null, this);
            final int position = i;
            // The item is captured when the row is built; a click reports that object until the
            // next rebuild.
            final Object obj = adapter.getItem(i);
            if (onItemClickListener != null) {
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClicked(view, obj, position);
                    }
                });
            }
            addView(v);
        }
    }
}
