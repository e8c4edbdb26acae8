/*
 * Runs in one of two modes fixed at construction. With a thumbnail list it is the video grid and
 * reports taps through OnItemClickListener2 with the thumbnail path; otherwise it reports through
 * OnItemClickListener. The adapter never edits the selected list itself: each bind sets the box
 * from selectedDataList.contains(path), so if a listener does not add or remove the path, the box
 * resets once the cell is recycled or the grid is redrawn. Cells are built in code and reused
 * through a ViewHolder.
 */
package com.talvonix.product.util.multiplechoicealbun.adpter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.util.VertifyUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册网格: every picture (or video, shown by its thumbnail) with a check box. Tapping a cell
 * toggles its box and reports the cell to the listener; the box starts checked for paths in the
 * selected list.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    /**
     * Cell height in dp, passed through VertifyUtils.dip2px; the grid's columns decide the width.
     */
    private static final int CELL_DP = 90;

    private final Context mContext;
    private final ArrayList<String> dataList;
    private final ArrayList<String> thumbnailList;
    /**
     * Kept by reference, so changes the caller makes to it show at the next bind.
     */
    private final ArrayList<String> selectedDataList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener2 mOnItemClickListener2;

    /**
     * Pictures.
     */
    public AlbumGridViewAdapter(Context context, ArrayList<String> dataList, ArrayList<String> selectedDataList) {
        this(context, dataList, null, selectedDataList);
    }

    /**
     * Videos: thumbnailList runs parallel to dataList. A null selected list means none selected.
     */
    public AlbumGridViewAdapter(Context context, ArrayList<String> dataList, ArrayList<String> thumbnailList,
                                ArrayList<String> selectedDataList) {
        this.mContext = context;
        // A null list gives an empty grid rather than a failure in getCount.
        this.dataList = dataList == null ? new ArrayList<String>() : dataList;
        this.thumbnailList = thumbnailList;
        this.selectedDataList = selectedDataList == null ? new ArrayList<String>() : selectedDataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemClickListener2(OnItemClickListener2 listener) {
        mOnItemClickListener2 = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.create(mContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String path = dataList.get(position);
        // The thumbnail is used only if the list exists and reaches this position; with three
        // thumbnails, position 5 gets null and loads the file at path itself.
        final String thumbnailPath = thumbnailList != null && position < thumbnailList.size() ? thumbnailList.get(position) : null;
        Glide.with(mContext).load(new File(thumbnailPath != null ? thumbnailPath : path)).centerCrop()
                .placeholder(R.drawable.default_grid).into(holder.imageView);
        holder.checkBox.setChecked(selectedDataList.contains(path));
        // Set again at each bind, because a recycled cell must report its new position and path,
        // not the ones it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is flipped before the call, so isChecked is the state after the tap.
                boolean isChecked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(isChecked);
                // The mode picks the call, not which listener was set: in video mode, a listener
                // set only through setOnItemClickListener never hears a tap.
                if (thumbnailList != null) {
                    if (mOnItemClickListener2 != null) {
                        mOnItemClickListener2.onItemClick(holder.checkBox, position, path, isChecked, thumbnailPath);
                    }
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.checkBox, position, path, isChecked);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;

        View create(Context context) {
            FrameLayout cell = new FrameLayout(context);
            // Uses the grid's own AbsListView params type with a fixed height; the column decides
            // the width.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    VertifyUtils.dip2px(context, CELL_DP)));
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            checkBox = new CheckBox(context);
            // A StateListDrawable uses the first state that matches, so the checked entry goes
            // first and the empty state set goes last as the fallback.
            StateListDrawable box = new StateListDrawable();
            box.addState(new int[]{android.R.attr.state_checked}, context.getResources().getDrawable(R.drawable.checkbox_press));
            box.addState(new int[]{}, context.getResources().getDrawable(R.drawable.checkbox_normal));
            checkBox.setButtonDrawable(box);
            // The cell handles the taps, so the box only shows the state.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            // Pinned to the top-right corner, over the picture.
            cell.addView(checkBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            return cell;
        }
    }

    public interface OnItemClickListener {
        /**
         * path is the dataList entry, and isChecked is the box state after the tap.
         */
        void onItemClick(CheckBox toggleButton, int position, String path, boolean isChecked);
    }

    public interface OnItemClickListener2 {
        void onItemClick(CheckBox toggleButton, int position, String path, boolean isChecked, String thumbnailPath);
    }
}
