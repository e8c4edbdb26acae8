/*
 * Grid adapter over an album's ImageItems, with each square cell stacking the picture, a
 * transparent full-size ToggleButton that takes taps, and a small red check mark. The check mark
 * shows only for items in selectedDataList. The adapter only reads the selection: a tap is
 * reported through OnItemClickListener with the toggle's new state and the check button, and the
 * listener decides what to change. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package com.talvonix.product.social.album.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.social.album.activity.AlbumActivity;
import com.talvonix.product.social.album.util.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册网格：每格一张图片，点击切换选中，选中的格子右上角显示勾选标记
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private AlbumActivity mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * Shared with the caller and only read here. ImageItem defines no equals, so contains matches
	 * the very same object only.
	 */
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(AlbumActivity context, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		mContext = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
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

	private class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button choosetoggle;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Built only for a new cell; recycled cells are just rebound. Its onMeasure passes the
			// width spec as the height too, so each cell is as tall as it is wide.
			FrameLayout cell = new FrameLayout(mContext) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					//正方形的格子
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			viewHolder.imageView = new ImageView(mContext);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(viewHolder.imageView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Covering the whole cell with no text or background, the toggle makes the entire cell
			// the tap target.
			viewHolder.toggleButton = new ToggleButton(mContext);
			viewHolder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.toggleButton.setText("");
			viewHolder.toggleButton.setTextOn("");
			viewHolder.toggleButton.setTextOff("");
			cell.addView(viewHolder.toggleButton, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			viewHolder.choosetoggle = new Button(mContext);
			viewHolder.choosetoggle.setText("\u2713");
			viewHolder.choosetoggle.setTextColor(Color.WHITE);
			viewHolder.choosetoggle.setBackgroundColor(Color.parseColor("#D32F2F"));
			// Not clickable, so the mark only shows state and taps on it reach the toggle
			// underneath.
			viewHolder.choosetoggle.setClickable(false);
			viewHolder.choosetoggle.setPadding(0, 0, 0, 0);
			// 24dp in pixels, giving a square mark pinned to the top-right corner.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
					mContext.getResources().getDisplayMetrics());
			cell.addView(viewHolder.choosetoggle, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
			convertView = cell;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageItem item = dataList.get(position);
		// Items with no path show AlbumActivity's static bitmap instead.
		if (item.imagePath != null) {
			Glide.with(mContext).load(new File(item.imagePath)).centerCrop()
					.placeholder(R.drawable.plugin_camera_no_pictures).into(viewHolder.imageView);
		} else {
			viewHolder.imageView.setImageBitmap(AlbumActivity.bitmap);
		}
		// Re-applied on every bind, because a recycled cell still carries the previous item's
		// state.
		boolean selected = selectedDataList.contains(item);
		viewHolder.toggleButton.setChecked(selected);
		viewHolder.choosetoggle.setVisibility(selected ? View.VISIBLE : View.GONE);
		// Set again on each bind so the captured position belongs to the current item. isChecked
		// is read after the ToggleButton has already flipped for this click.
		viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(viewHolder.toggleButton, position,
							viewHolder.toggleButton.isChecked(), viewHolder.choosetoggle);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
