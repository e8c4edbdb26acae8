/*
 * Backs an image grid with one cell per item, accepting either plain URL strings or LivingResponse
 * attachment entities. Each cell's SelfadaptionImageView gets the adapter's ratio only when the
 * cell is inflated, so setImageRatioType has to be called before the grid creates cells. Entities
 * of type 2 show a video badge over the default picture and type 1 load their URL. Any other item
 * is handed to Glide as it is, with center crop and disk caching of all data.
 */
package com.talvonix.product.newsdetail.adapter;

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

public class LiveGridImageAdapter extends BaseAdapter {

    private static final String TAG = "LiveGridImageAdapter";
	private Context mContext;
	/**
	 * Holds strings or attachment entities and must not be null, since getCount reads its size.
	 */
	private List dataList;
	/**
	 * Copied into a cell only at inflation, so recycled cells keep the ratio they were built with.
	 */
	private float mRatio;

    /**
     * Type values understood by setImageRatioType.
     */
    public static final int TYPE_ONE_PIC = 1;
    public static final int TYPE_TWO_PIC = 2;
    public static final int TYPE_THREE_PIC = 3;

	public LiveGridImageAdapter(Context c, List dataList) {
        Log.i(TAG, "GridImageAdapter(Context c, ArrayList<String> dataList)");
		mContext = c;
		this.dataList = dataList;
		mRatio = 1;
	}

	public LiveGridImageAdapter(Context c, List<String> dataList, float ratio) {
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

	static class ViewHolder {
        SelfadaptionImageView imageview;
        ImageView icon_video;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView" + position);
		ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_grid_img, null);
            holder = new ViewHolder();
            holder.imageview = (SelfadaptionImageView) convertView.findViewById(R.id.row_gridview_imageview);
            holder.imageview.setRatio(mRatio);
            holder.icon_video = (ImageView) convertView.findViewById(R.id.row_video);
			convertView.setTag(holder);
		}else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < dataList.size()) {
            // Reset on each bind because a recycled cell may still show the badge from a video
            // item.
            holder.icon_video.setVisibility(View.GONE);
            if (dataList.get(position) instanceof LivingResponse.MainEntity.AttachmentsEntity){
                LivingResponse.MainEntity.AttachmentsEntity attachmentsEntity = (LivingResponse.MainEntity.AttachmentsEntity) dataList.get(position);
                int type = attachmentsEntity.getType();
                String url = attachmentsEntity.getUrl();
                if (type == 2) {
                    holder.icon_video.setVisibility(View.VISIBLE);
                    // Cancels any pending load into the recycled view so it cannot replace the
                    // default picture later.
                    Glide.clear(holder.imageview);
                    holder.imageview.setImageResource(R.drawable.default_grid);
                } else if (type == 1) {
                    Glide.with(mContext).load(url).dontAnimate().placeholder(R.drawable.default_grid).into(holder.imageview);
                }
            } else {
                // The data item itself is Glide's model here, typically a URL string from
                // LiveCommentAdapter.
                Glide.with(mContext).load(dataList.get(position))
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_grid)
                        .into(holder.imageview);
            }

        }
        return convertView;
	}

    /**
     * Type 1 gives 1.72, type 2 gives 1.78, and 3 or any other value gives 1.
     */
    public void setImageRatioType(int type) {
        switch (type) {
            case TYPE_ONE_PIC:
                mRatio = 1.72F;
                break;
            case TYPE_TWO_PIC:
                mRatio = 1.78F;
                break;
            default:
                mRatio = 1;
                break;
        }
    }
}
