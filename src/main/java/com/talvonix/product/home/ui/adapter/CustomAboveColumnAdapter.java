/*
 * Renders the upper grid of chosen columns and, in long-press mode, moves a tapped column into the
 * lower grid. Before a delete can run, the host must call setAdboveAdapterData, setUnderAdapter
 * and setUnderGridView, because the click handler uses everything they set. A delete appends the
 * column to the shared lower list and refreshes both adapters. It then caches both lists under
 * keys built from the parent column id and site id, and calls OnColumnsDeleteChangeListener.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.view.DragGridView;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.model.WelcomeService;

import java.util.ArrayList;

/**
 * 上方栏目GridView
 */
public class CustomAboveColumnAdapter extends BaseAdapter {

    private ArrayList<Column> columns = new ArrayList<>(); // 上方列表数据源
    private int theParentColumnId ;

    private GridView underGridView;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Static, so every instance shares one selection index. getView clamps it to 0 when it falls
     * outside 0..getCount()-1, and a delete shifts it so it keeps pointing at the same column or
     * the one before.
     */
    public static int currentIndex = 0;  // 当前选中的角标
    /**
     * While true, each non-fixed column shows its delete icon. Nothing in this class changes it.
     */
    public static boolean isLong = false; // 是否是长按状态

    private OnColumnsDeleteChangeListener onColumnsDeleteChangeListener;

    /**
     * Both lists are kept by reference. underColumns is the same list later handed to the lower
     * adapter, so columns added on delete show up there.
     */
    public void setAdboveAdapterData(ArrayList<Column> abovecolumns, ArrayList<Column> underColumns) {
        this.columns = abovecolumns;
        this.underColumns = underColumns;
    }

    private int mHidePosition = -1;
    protected String TAG = "CustomAboveColumnAdapter";

    public void setUnderAdapter(CustomUnderColumnAdapter underAdatper) {
        this.underAdatper = underAdatper;
    }

    public void setUnderGridView(GridView underGridView) {
        this.underGridView = underGridView;
    }

    public CustomUnderColumnAdapter underAdatper; // 下方列表的Adapter
    public ArrayList<Column> underColumns; // 下方栏目的数据源
    ReaderApplication readApp;
    private String selectorColumnName;// 用于记录当前选中位置的栏目文字

    /**
     * Columns at positions below this count are fixed: they get muted styling and never show the
     * delete icon.
     */
    private int fixedCount;//不能动的个数

    public CustomAboveColumnAdapter() {
    }

    /**
     * The listener is called after every delete, so it must be non-null once deletes are possible.
     */
    public CustomAboveColumnAdapter(Context theContext, int parentColumnId, OnColumnsDeleteChangeListener onColumnsChangeListener, int fixcount) {
        this.mContext = theContext;
        this.theParentColumnId = parentColumnId;
        this.mInflater = LayoutInflater.from(theContext);
        this.onColumnsDeleteChangeListener = onColumnsChangeListener;
        readApp = (ReaderApplication) mContext.getApplicationContext();
        fixedCount = fixcount;
    }

    public interface OnColumnsDeleteChangeListener {
        void chosenColumnsDeleteChange(boolean isChange);
    }

    @Override
    public int getCount() {
        return (columns == null) ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored, so no click listener or
        // visibility from another position carries over.
        View view = mInflater.inflate(R.layout.custom_gridview_item, parent, false);
        TextView mTextView = (TextView) view.findViewById(R.id.custom_item_text);
        ImageView image = (ImageView) view.findViewById(R.id.custom_item_image);

        // The fixed-column styling further down runs after this and overrides the color, so a
        // selected fixed column never shows the theme color.
        if (currentIndex == position) {
            selectorColumnName = mTextView.getText().toString();
            mTextView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            if (readApp.isNight) {//夜间模式
              mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                mTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_333));
            }
        }

        // Clamps a stale index, e.g. currentIndex 5 after the list shrank to 4 items. This call
        // has already compared against it, so the clamp affects later getView calls.
        if (currentIndex > (getCount() - 1) || currentIndex < 0) {
            currentIndex = 0;
        }

        // Fixed columns with a non-empty name then get white (night) or light-gray text on the
        // card background.
        mTextView.setText(columns.get(position).getColumnName());
        //固定栏目不能拖动
        if (position < fixedCount && !TextUtils.isEmpty(columns.get(position).getColumnName())) {
            if (readApp.isNight) {//夜间模式
                mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                mTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_999));
            }
            mTextView.setBackgroundResource(R.color.cardBgColor);
        }
        // DragGridView.status is rewritten for each rendered item, so it ends up matching
        // whichever item was drawn last.
        if (isLong && (position >= fixedCount)) {
            image.setVisibility(View.VISIBLE);
            DragGridView.status = true;//控制点击事件

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flag = false;

                    // The column is added below only if no lower column has the same name, so
                    // names are not duplicated there.
                    Column tempColumn = columns.get(position);
                    for (Column underColumn : underColumns) {
                        if (underColumn.getColumnName().equals(tempColumn.getColumnName())) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        underColumns.add(tempColumn);
                    }

                    Log.i(TAG, "underColumns.size()===" + underColumns.size());
                    for (int groupItemIndex = 0; groupItemIndex < underColumns.size(); groupItemIndex++) {
                        Log.i(TAG, "i==" + groupItemIndex + ",==" + underColumns.get(groupItemIndex).toString());
                    }

                    // Deleting position 2 with currentIndex 3 gives 2. Deleting the selected
                    // column itself (currentIndex 2) moves the selection to 1. A result of -1 is
                    // clamped to 0 by the next getView.
                    if (currentIndex > -1) {
                        if (currentIndex >= position) {
                            currentIndex--;
                        }
                    }

                    // The lower adapter refreshes before the removal here, and the lower grid then
                    // scrolls to its last item, where a newly appended column sits.
                    underAdatper.setUnderAdapterData(underColumns);
                    underAdatper.notifyDataSetChanged();
                    columns.remove(position);
                    underGridView.setSelection(underAdatper.getCount() - 1);

                    notifyDataSetChanged();

                    ColumnsResponse selectedColumns = new ColumnsResponse();
                    selectedColumns.columns = new ArrayList<>();
                    selectedColumns.columns.addAll(columns);

                    ColumnsResponse unselectedColumns = new ColumnsResponse();
                    unselectedColumns.columns = new ArrayList<>();
                    unselectedColumns.columns.addAll(underColumns);

                    //有多少个栏目，
                    for (Column column : columns) {
                        Log.i(TAG, TAG + "AAAA-0:" + column.getColumnName());
                    }
                    for (Column column : underColumns) {
                        Log.i(TAG, TAG + "AAAA-1:" + column.getColumnName());
                    }

                    // E.g. parent 12 and site 3 give cache_selected_columns_12_siteID_3 and
                    // cache_unselected_columns_12_siteID_3, so each parent column and site keeps
                    // its own pair. The cached lists are new list objects, separate from the live
                    // ones.
                    WelcomeService.getInstance().mCache.put("cache_selected_columns_" + String.valueOf(theParentColumnId) + "_siteID_" + ReaderApplication.siteid, selectedColumns);
                    WelcomeService.getInstance().mCache.put("cache_unselected_columns_" + String.valueOf(theParentColumnId) + "_siteID_" + ReaderApplication.siteid, unselectedColumns);

                    onColumnsDeleteChangeListener.chosenColumnsDeleteChange(true);
                }
            });
        } else {
            image.setVisibility(View.GONE);
            DragGridView.status = false;
        }

        return view;
    }

    /**
     * 记录隐藏的ITEM位置并刷新
     */
    public void setItemHide(int position) {
        mHidePosition = position;
        notifyDataSetChanged();
    }

    private void againCreateColumns() {
    }
}
