/*
 * Supplies rows for an AdapterView from a list of Column items. Each row shows an icon, a title
 * whose leading name-and-slash part is red, the subscriber count and the top count. Rows are
 * recycled through a holder kept in the view's tag. Every item reports itself disabled, and
 * observer registration does nothing, so the hosting view receives no change notifications from
 * this adapter.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.widget.TypefaceTextView;
import com.talvonix.product.widget.TypefaceTextViewInCircle;

import java.util.List;

public class RecommendColumnXzAdapter implements ListAdapter {
	private LayoutInflater mLayoutInflater;
	Context mContext;
	List<Column> mColumns;
	public RecommendColumnXzAdapter(Context context,List<Column> mColumns){
		mContext = context;
		this.mColumns = mColumns;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false here and in isEnabled makes a ListView treat rows as not clickable or
		// selectable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	/**
	 * Requires a non-null list.
	 */
	@Override
	public int getCount() {
		return mColumns.size();
	}

	@Override
	public Object getItem(int position) {
		return mColumns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, which is why hasStableIds returns false.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no view to recycle. Otherwise the holder saved
		// in the tag is reused.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newslistview_item_recommend_columns_xz_item,
					parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView
					.getTag();
		}

		Column col = mColumns.get(position);
		if(col !=null) {
			String columnName = col.getColumnName();
			String description = col.getDescription();
			// Example: name "Sports" and description "Daily" give titlec "Sports/" (index 7) and
			// fullTitle "Sports/SportsDaily". The red span covers characters 0 to 7, which is
			// "Sports/". EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
			String titlec = columnName+"/";
			String fullTitle = titlec +columnName + description;
			int    index = titlec.length();
			SpannableString spannableString = new SpannableString(fullTitle);
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String countDiscuss = col.getTopCount() + "";
			String countClick = col.getRssCount() + "";
			String phoneIcon = col.getPhoneIcon();
			// When the icon URL is null or blank, the image view shows the default image.
			if (phoneIcon != null && phoneIcon.trim().length() > 0) {
				// With isSetOpen on, the icon is fetched only on Wi-Fi. With it off, it is always
				// fetched.
				if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
					if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
						Glide.with(mContext)
								.load(phoneIcon)
								.centerCrop()
								.placeholder(R.drawable.list_image_default_big)
								.crossFade()
								.into(viewHolder.imgTopNewsImage);
					}else{
						// Clearing first cancels any pending load on the recycled view before the
						// default image is set.
						Glide.clear(viewHolder.imgTopNewsImage);
						viewHolder.imgTopNewsImage.setImageResource(R.drawable.list_image_default_big);
					}
				}else{
					Glide.with(mContext)
							.load(phoneIcon)
							.centerCrop()
							.placeholder(R.drawable.list_image_default_big)
							.crossFade()
							.into(viewHolder.imgTopNewsImage);
				}
			} else {
				Glide.clear(viewHolder.imgTopNewsImage);
				viewHolder.imgTopNewsImage.setImageResource(R.drawable.list_image_default_big);
			}
			viewHolder.title.setText(spannableString);
			viewHolder.readCount.setText(countClick);
			viewHolder.discussCount.setText(countDiscuss);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type means any recycled convertView fits any position.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		// True when there are no columns, so an empty view set on the list can be shown.
		return mColumns.isEmpty();
	}

	/**
	 * The casts require these ids to be TypefaceTextViewInCircle or TypefaceTextView in the row
	 * layout; otherwise construction throws ClassCastException.
	 */
	static class ViewHolder {
		ImageView imgTopNewsImage;
		TextView     title;
		TextView headerTag;
		TextView time;
		TextView readCount;
		TextView discussCount;

		ViewHolder(View view) {
			imgTopNewsImage = (ImageView) view.findViewById(R.id.news_item_image);
			title = (TextView) view.findViewById(R.id.news_item_abstract);
			headerTag = (TypefaceTextViewInCircle) view.findViewById(R.id.news_item_title);
			time = (TypefaceTextView) view.findViewById(R.id.time);
			readCount = (TypefaceTextView) view.findViewById(R.id.read_count);
			discussCount = (TypefaceTextView) view.findViewById(R.id.discuss_count);
		}
	}
}
