/*
 * Supplies the cells of an image grid, one per list entry. Entries of type
 * LivingResponse.MainEntity.AttachmentsEntity are drawn by their type: type 2 shows a placeholder
 * with a video icon, and type 1 loads the entry's URL with Glide. Any other entry is handed to
 * Glide as the load source itself, such as a URL string. Each newly inflated cell takes the
 * adapter's current ratio, which the constructors and setImageRatioType set.
 */
package com.talvonix.product.comment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvonix.product.R;
import com.talvonix.product.newsdetail.bean.LivingResponse;
import com.talvonix.product.view.SelfadaptionImageView;

import java.util.List;

/**
 * 评论GridView网格 Adapter
 */
public class CommentGridImageAdapter extends BaseAdapter {

    private static final String TAG = "LiveGridImageAdapter";
    /**
     * Kept untyped so it can hold either URL strings or attachment entities; getView checks the
     * type of each entry.
     */
    private List dataList;
    private Context mContext;
    private float mRatio;

    public static final int TYPE_ONE_PIC = 1;
    public static final int TYPE_TWO_PIC = 2;
    public static final int TYPE_THREE_PIC = 3;

    public CommentGridImageAdapter(Context c, List dataList) {
        Log.i(TAG, "GridImageAdapter(Context c, ArrayList<String> dataList)");
        mContext = c;
        this.dataList = dataList;
        mRatio = 1.0f;
    }

    public CommentGridImageAdapter(Context c, List<String> dataList, float ratio) {
        Log.i(TAG, "GridImageAdapter(Context c, ArrayList<String> dataList)");
        mContext = c;
        this.dataList = dataList;
        mRatio = ratio;
    }

    @Override
    public int getCount() {
        Log.i(TAG, "getCount:" + dataList.size());
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        Log.i(TAG, "getItem:position" + position);
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.i(TAG, "getItemId:position" + position);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView" + position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_grid_img, null);
            holder = new ViewHolder();
            holder.imageview = (SelfadaptionImageView) convertView.findViewById(R.id.row_gridview_imageview);
            // The ratio is applied only to freshly inflated cells; recycled cells keep the ratio
            // they were created with. setImageRatioType therefore affects only cells inflated
            // after the call.
            holder.imageview.setRatio(mRatio);
            holder.icon_video = (ImageView) convertView.findViewById(R.id.row_video);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a position past the list end, the cell is returned without being redrawn.
        if (position < dataList.size()) {
            // Reset on each bind because a recycled cell may still show the video icon.
            holder.icon_video.setVisibility(View.GONE);
            if (dataList.get(position) instanceof LivingResponse.MainEntity.AttachmentsEntity) {
                LivingResponse.MainEntity.AttachmentsEntity attachmentsEntity =
                        (LivingResponse.MainEntity.AttachmentsEntity) dataList.get(position);
                int type = attachmentsEntity.getType();
                final String url = attachmentsEntity.getUrl();
                if (type == 2) {
                    holder.icon_video.setVisibility(View.VISIBLE);
                    holder.imageview.setImageResource(R.drawable.default_grid);
                } else if (type == 1) {
                    Glide.with(mContext).load(url)
                            .dontAnimate()
                            .placeholder(R.drawable.default_grid)
                            .into(holder.imageview);
                }
            } else {
                Glide.with(mContext).load(dataList.get(position))
                        .fitCenter()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_grid)
                        .into(holder.imageview);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        SelfadaptionImageView imageview;
        ImageView icon_video;
    }

    /**
     * Maps the picture-count constants to ratios: TYPE_ONE_PIC gives 1.72, TYPE_TWO_PIC gives
     * 1.78, and TYPE_THREE_PIC or any other value gives 1.0.
     */
    public void setImageRatioType(int type) {
        switch (type) {
            case TYPE_ONE_PIC:
                mRatio = 1.72f;
                break;
            case TYPE_TWO_PIC:
                mRatio = 1.78f;
                break;
            default:
                mRatio = 1.0f;
                break;
        }
    }
}
