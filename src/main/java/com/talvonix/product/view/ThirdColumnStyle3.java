/*
 * Builds a horizontal strip of column entries, each a small icon followed by the column name, with
 * thin dividers between them. The list constructor stores the context and the list, inflates the
 * layout into this view and calls update, which fills the container. Tapping an entry reports a
 * click event for that column and opens the column screen for it.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.ArrayList;

public class ThirdColumnStyle3 extends LinearLayout {

    private View headerView;
    /**
     * Replaced by the constructor's list, which may be null; update guards against null and empty
     * lists.
     */
    private ArrayList<Column> columns = new ArrayList<>();
    private Context mContext;
    private LinearLayout container;
    private LayoutInflater inflater;
    /**
     * Holds this view for use as the inflate root, so the layout's children attach here.
     */
    private ThirdColumnStyle3 instance = null;

    /**
     * The attribute constructors set none of the fields that the content relies on; only the list
     * constructor builds the cells.
     */
    public ThirdColumnStyle3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdColumnStyle3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Context and inflater are assigned first because initHeaderInfo inflates with them and then
     * calls update.
     */
    public ThirdColumnStyle3(Context context, ArrayList<Column> columns) {
        super(context);
        this.mContext = context;
        this.columns = columns;
        instance = this;
        inflater = LayoutInflater.from(mContext);
        initHeaderInfo(context);
    }

    private void initHeaderInfo(Context mContext) {
        // With this view as root, inflate returns this view, so the container is found among its
        // new children.
        headerView = inflater.inflate(R.layout.column_third_style_3, instance);
        container = (LinearLayout) headerView.findViewById(R.id.third_column_3_container);
        update();
    }

    /**
     * Clears and rebuilds the strip only when the list has entries. A null or empty list leaves
     * the current children untouched, and null columns add no cell.
     */
    public void update() {
        if (columns != null && columns.size() > 0) {
            container.removeAllViews();
            int size = columns.size();
            for (int i = 0; i < size; i ++) {
                final Column column = columns.get(i);
                if (column != null) {
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    // Weight 1 on every cell splits the container evenly between the cells; the
                    // dividers carry no weight.
                    LinearLayout.LayoutParams parentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
                    parentParams.setMargins(VertifyUtils.dip2px(mContext, 15), VertifyUtils.dip2px(mContext, 20), VertifyUtils.dip2px(mContext, 15), VertifyUtils.dip2px(mContext, 20));
                    linearLayout.setLayoutParams(parentParams);
                    // A horizontal cell places the icon to the left of the name, both centered.
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER);

                    ImageView imageView = new ImageView(mContext);
                    // The icon is a plain 35dp square ImageView, filled by Glide with a centre
                    // crop and a placeholder logo.
                    ViewGroup.LayoutParams imageViewParams = new ViewGroup.LayoutParams(VertifyUtils.dip2px(mContext, 35), VertifyUtils.dip2px(mContext, 35));
                    imageView.setLayoutParams(imageViewParams);
                    Glide.with(mContext)
                            .load(column.getPhoneIcon())
                            .asBitmap().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_logo)
                            .into(imageView);

                    TypefaceTextView textView = new TypefaceTextView(mContext);
                    LinearLayout.LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // A 5dp left margin separates the name from the icon.
                    childParams.setMargins(VertifyUtils.dip2px(mContext, 5), 0, 0, 0);
                    textView.setLayoutParams(childParams);
                    textView.setTextSize(VertifyUtils.dip2px(mContext, 5));
                    textView.setTextColor(getResources().getColor(R.color.text_color_333));
                    textView.setText(column.getColumnName());
                    // Names longer than 80dp end in an ellipsis.
                    textView.setMaxWidth(VertifyUtils.dip2px(mContext, 80));
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                    linearLayout.addView(imageView);
                    linearLayout.addView(textView);
                    container.addView(linearLayout);

                    // vertical divider between items, not after the last one
                    if (i != size - 1) {
                        View view = new View(mContext);
                        // Each divider is 0.5dp wide and fills the cell's height. For three
                        // columns the container gets five children: cell, divider, cell, divider,
                        // cell.
                        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(VertifyUtils.dip2px(mContext, 0.5f), LayoutParams.MATCH_PARENT);
                        view.setBackgroundColor(getResources().getColor(R.color.background));
                        view.setLayoutParams(viewParams);
                        container.addView(view);
                    }

                    // The listener is attached to the cell only, so a tap on a divider does
                    // nothing.
                    linearLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("","callBack: 点击了栏目：" + column.getColumnName() + "," + "栏目id：" + column.getColumnId());
                            // The click is reported before navigation, using the column id.
                            XY5EventSubmitUtil.getInstance(ReaderApplication
                                    .getInstace()).submitColumnClickEvent(column
                                    .getColumnId());
                            Intent it = new Intent();
                            Bundle bdl = new Bundle();
                            // The extras carry the id under thisAttID, the name, and the
                            // serializable Column; a null name arrives as the text null.
                            bdl.putInt("thisAttID", column.getColumnId());
                            bdl.putString("columnName", column.getColumnName() + "");
                            bdl.putSerializable("column", column);
                            it.putExtras(bdl);
                            it.setClass(mContext, ColumnFragmentActivity.class);
                            mContext.startActivity(it);
                        }
                    });
                }
            }
        }
    }
}
