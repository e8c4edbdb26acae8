/*
 * Shows the selected item as a bordered box with a down arrow, and a click opens a modal
 * ListPopupWindow anchored below it. items is the single list shared by the ArrayAdapter and the
 * popup's click handler. For that reason attachDataSource refills it in place and notifies the
 * adapter. A pick stores the index in selectedIndex, shows the item's String.valueOf text, closes
 * the popup and then calls the listener.
 */
package com.talvonix.product.view.nicespinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.talvonix.product.util.VertifyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示当前选中项，右侧一个下拉箭头；点击弹出列表，选中后更新文字并通知
 * OnItemSelectedListener（position为数据源中的下标）。attachDataSource后默认选中第一项。
 */
public class NiceSpinner extends TextView {

    /**
     * This list is handed to the ArrayAdapter, so it must only be changed in place for the popup
     * to see new data.
     */
    private final List<Object> items = new ArrayList<Object>();
    private int selectedIndex = 0;
    private ListPopupWindow popupWindow;
    private ArrayAdapter<Object> adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        super(context);
        init(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int pad = VertifyUtils.dip2px(context, 10);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setSingleLine(true);
        setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke(1, Color.parseColor("#DDDDDD"));
        bg.setCornerRadius(VertifyUtils.dip2px(context, 4));
        setBackgroundDrawable(bg);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);

        adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, items);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(this);
        // A modal popup takes all touch and key input while it is shown.
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The adapter shows items one to one, so position indexes items directly.
                setText(String.valueOf(items.get(position)));
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    // By the time the listener runs, the text and selectedIndex already hold the
                    // new choice.
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When there are no items nothing opens, so an empty popup is never shown.
                if (!items.isEmpty()) {
                    popupWindow.show();
                    // This call comes after show because the popup's list exists only once it is
                    // showing; it highlights the current choice.
                    popupWindow.setSelection(selectedIndex);
                }
            }
        });
    }

    /**
     * Shows the items and selects the first one.
     */
    public <T> void attachDataSource(List<T> dataset) {
        items.clear();
        items.addAll(dataset);
        adapter.notifyDataSetChanged();
        // The selection goes back to 0 even for an empty dataset, whose text is then cleared. The
        // selection listener is not called here.
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
