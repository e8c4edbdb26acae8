/*
 * Binds each path to an item_grid_img cell, made square by setRatio(1f). The add-cell marker is
 * checked before anything else, so that cell never shows the play mark. A cell counts as a video
 * when a thumbnail exists at the same index: thumbnail i belongs to path i, and the thumbnail list
 * may be shorter than the paths. setData swaps both lists and redraws.
 */
package com.talvonix.product.util.multiplechoicealbun.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.view.SelfadaptionImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 已选图片/视频的网格 of a submit form. Entries are file paths; an entry containing "default"
 * (such as "camera_default") is the add cell. For videos a thumbnail list runs parallel to the
 * paths, and the thumbnails are shown with a play mark. The adapter shows the caller's lists
 * themselves, so notifyDataSetChanged picks up their changes.
 */
public class GridImageAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Not final, because setData replaces it.
     */
    private ArrayList<String> dataList;
    private ArrayList<String> thumbnailList;

    public GridImageAdapter(Context context, ArrayList<String> dataList) {
        this(context, dataList, null);
    }

    public GridImageAdapter(Context context, ArrayList<String> dataList, ArrayList<String> thumbnailList) {
        this.mContext = context;
        this.dataList = dataList;
        this.thumbnailList = thumbnailList;
    }

    public void setData(ArrayList<String> dataList, ArrayList<String> thumbnailList) {
        this.dataList = dataList;
        this.thumbnailList = thumbnailList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, possible through either constructor or through setData, shows an empty
        // grid.
        return dataList == null ? 0 : dataList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The ratio is set once, when the cell is first inflated; recycled cells keep it.
            convertView = View.inflate(mContext, R.layout.item_grid_img, null);
            ((SelfadaptionImageView) convertView.findViewById(R.id.row_gridview_imageview)).setRatio(1f);
        }
        SelfadaptionImageView imageView = (SelfadaptionImageView) convertView.findViewById(R.id.row_gridview_imageview);
        ImageView videoMark = (ImageView) convertView.findViewById(R.id.row_video);
        String path = dataList.get(position);
        // Any path that contains the substring anywhere counts as the add cell.
        if (path.contains("default")) {
            // Cancels a Glide load still pending for a recycled view, so a late picture cannot
            // replace the add icon.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.icon_addpic_unfocused);
            videoMark.setVisibility(View.GONE);
            return convertView;
        }
        // With paths [a, b, camera_default] and thumbnails [ta, tb], positions 0 and 1 show ta and
        // tb with the mark; position 2 was already handled above.
        boolean isVideo = thumbnailList != null && position < thumbnailList.size();
        String shown = isVideo ? thumbnailList.get(position) : path;
        videoMark.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        Glide.with(mContext).load(new File(shown)).centerCrop().placeholder(R.drawable.default_grid).into(imageView);
        return convertView;
    }
}
