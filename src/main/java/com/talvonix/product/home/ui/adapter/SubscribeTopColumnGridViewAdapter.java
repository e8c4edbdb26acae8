/*
 * Backs a grid of columns in which each cell shows a column image and name and opens
 * AddRightSubscribeColumnActivity when tapped. Cells are recycled through a ViewHolder that is
 * stored as the view tag and filled by ButterKnife. The constructor that takes a fragment makes
 * taps start the activity for a result, which is delivered to that fragment. The other constructor
 * starts the activity plainly from the context. theParentColumnId is fixed for each adapter and
 * sent with every tap.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.AddRightSubscribeColumnActivity;

import java.util.ArrayList;

/**
 * GridView适配器
 *
 */
public class SubscribeTopColumnGridViewAdapter extends BaseAdapter {
    private ArrayList<Column> columns;
    private Context mContext;
    private int theParentColumnId;

    // when set, AddRightSubscribeColumnActivity is started for result from this fragment
    private Fragment sourceFragment;

    /**
     * Leaves sourceFragment null, so taps fall back to mContext.startActivity.
     */
    public SubscribeTopColumnGridViewAdapter(Context context, ArrayList<Column> columns, int theParentColumnId) {
        this.mContext = context;
        this.columns = columns;
        this.theParentColumnId =  theParentColumnId;
    }

    public SubscribeTopColumnGridViewAdapter(Context context, Fragment froFragment, ArrayList<Column> columns, int theParentColumnId) {
        this.mContext = context;
        this.columns = columns;
        this.theParentColumnId =  theParentColumnId;
        this.sourceFragment = froFragment;
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions at or past the list end instead of throwing.
        if (position < columns.size())
            return columns.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means a new cell. It is inflated against the parent without being
        // attached, and its holder is built and kept in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.topcolumn_grid_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position < columns.size()) {
            final Column column = columns.get(position);

            if (column != null) {
                String imageString = column.getColumnImage();
                if (!StringUtils.isBlank(imageString)) {
                    // When there is a URL and the isSetOpen flag is on, the image loads only when
                    // isConnWIFI is true, and otherwise the default_image drawable is shown. With
                    // the flag off the image always loads, using server_bg as the placeholder
                    // instead.
                    if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                        if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                            Glide.with(mContext).load(imageString).crossFade().centerCrop().placeholder(R.drawable.default_image).into(viewHolder.topColumnGriditemImage);
                        } else {
                            // Clearing first stops an earlier request for a recycled cell from
                            // finishing later and replacing the default image.
                            Glide.clear(viewHolder.topColumnGriditemImage);
                            viewHolder.topColumnGriditemImage.setImageResource(R.drawable.default_image);
                        }
                    } else {
                        Glide.with(mContext).load(imageString).crossFade().centerCrop().placeholder(R.drawable.server_bg).into(viewHolder.topColumnGriditemImage);
                    }
                } else {
                    // With no image URL, any pending load is cleared and no image is loaded.
                    Glide.clear(viewHolder.topColumnGriditemImage);
                    viewHolder.topColumnGriditemImage.setImageDrawable(null);
                    viewHolder.topColumnGriditemImage.setVisibility(View.VISIBLE);
                }

                viewHolder.topColumnGriditemTitle.setText(column.getColumnName());
            }

            // The listener is rebound on every call, so a recycled cell opens the column at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (column == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, AddRightSubscribeColumnActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putInt("theParentColumnId", theParentColumnId);
                    bundle.putString("columnName", column.getColumnName());
                    bundle.putSerializable("column", column);

                    intent.putExtras(bundle);
                    if (sourceFragment != null) {
                        // Request code 2800 is the value the fragment's onActivityResult receives
                        // when the activity returns a result.
                        sourceFragment.startActivityForResult(intent, 2800);
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the cell's image and title views so that recycled cells skip findViewById. The fields
     * are package-visible so the generated binder can assign them.
     */
    class ViewHolder {

        @Bind(R.id.topcolumn_griditem_image)
        ImageView topColumnGriditemImage;

        @Bind(R.id.topcolumn_griditem_title)
        TextView topColumnGriditemTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
