/*
 * Binds a list of AskGovBean items to ListView rows that reuse the news-list layouts, and opens
 * the news detail screen for a row when it is tapped. getView inflates the image-left or
 * image-right layout according to appConfigBean.imageIsLeft and caches the row's child views in a
 * ViewHolder stored as the view tag. Each bind sets title, image, relative time and an answered
 * tag from the bean. The click handler looks the bean up again by position and passes it with the
 * current column.
 */
package com.talvonix.product.askgov.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.bean.Column;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.view.SelfadaptionImageView;
import com.talvonix.product.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

public class AskGovListAdapter extends BaseAdapter {
	
	private List<AskGovBean> dataList;//数据源
    private ReaderApplication readApp;
    private Activity mActivity;
    private Column currentColumn;
    
    /**
     * The list is kept by reference, so later changes to it show up in getCount and getView.
     * currentColumn is only used to build the click intent.
     */
    public AskGovListAdapter(Activity activity,List<AskGovBean> dataList,Column currentColumn) {
    	this.mActivity = activity;
    	this.dataList = dataList;
    	this.currentColumn = currentColumn;
    	
        readApp = (ReaderApplication) mActivity.getApplication();
    }
    
    /**
     * Only swaps the reference and does not call notifyDataSetChanged.
     */
    public void setData(ArrayList<AskGovBean> _data) {
    	dataList = _data;
    }
    
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Requires position to be below the list size; a list changed without notifying the
		// ListView can break this.
		AskGovBean bean= dataList.get(position);

		ViewHolder viewHolder = null;
		// A view without a ViewHolder tag is not reused. The layout is chosen only at inflation,
		// so a recycled row keeps the layout it was created with even if imageIsLeft later
		// changes.
		if (convertView != null && convertView.getTag() != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			if (readApp.appConfigBean.imageIsLeft) {
				convertView = View.inflate(mActivity,
						R.layout.newslistview_item, null);
			} else {
				convertView = View
						.inflate(mActivity,
								R.layout.newslistview_image_right_item, null);
			}

			viewHolder = new ViewHolder();
			// The null checks on imageTitleSpace below let a layout without that view still bind.
			viewHolder.imageTitleSpace = convertView
					.findViewById(R.id.news_item_image_title_space);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.news_item_title);
			viewHolder.imageView = (SelfadaptionImageView) convertView
					.findViewById(R.id.news_item_image);
			viewHolder.imageView.setRatio(1.5333f);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.detail0);

			viewHolder.isAnsweredView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
			convertView.setTag(viewHolder);
		}

		// Fonts are applied on every bind, recycled rows included.
		FontChangeUtil.applyFonts(mActivity, convertView, ReaderApplication.getInstace().getTypeface());


		viewHolder.titleView.setText(bean.getTitle());
		// Both branches set visibility explicitly because a recycled row may still carry the state
		// of the item it showed before.
		if (StringUtils.isBlank(bean.getImageUrl())) {
			viewHolder.imageView.setVisibility(View.GONE);
			if (viewHolder.imageTitleSpace != null) {
				viewHolder.imageTitleSpace.setVisibility(View.GONE);
			}
		} else {
			if (viewHolder.imageTitleSpace != null) {
				viewHolder.imageTitleSpace.setVisibility(View.VISIBLE);
			}
			viewHolder.imageView.setVisibility(View.VISIBLE);
			// With isSetOpen true, the image is fetched only when isConnWIFI is true, and
			// otherwise the nflogo drawable is shown. With isSetOpen false, the image is always
			// fetched.
			if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
				if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
					Glide.with(mActivity).load(bean.getImageUrl())
							.centerCrop().crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(viewHolder.imageView);
				} else {
					viewHolder.imageView.setImageResource(R.drawable.nflogo);
				}
			} else {
				Glide.with(mActivity).load(bean.getImageUrl())
						.centerCrop()
						.crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.nflogo).into(viewHolder.imageView);
			}
		}
		String time = DateUtils.transRelativeTime(bean.getPublishtime());
		viewHolder.timeView.setText(time);
		// Comparing from the literal means a null isAnswered value takes the else branch. The tag
		// type 101 is the same value itemClick sends as articleType.
		if ("已回答".equals(bean.getIsAnswered())) {
			viewHolder.isAnsweredView.setVisibility(View.VISIBLE);
			viewHolder.isAnsweredView.setText("已回答");
			viewHolder.isAnsweredView.setType(101);
		} else {
			// INVISIBLE rather than GONE keeps the tag's space, so the row layout stays the same.
			viewHolder.isAnsweredView.setVisibility(View.INVISIBLE);
		}
		//条目点击
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClick(position);
			}
		});
		return convertView;
	}

	/**
	 * 条目点击
	 */
	private void itemClick(int position) {
		// The bean is read at click time, so after setData this uses the entry from the new list.
		AskGovBean bean = dataList.get(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The bean and the column travel as Serializable extras, which requires both classes to
		// implement Serializable.
		bundle.putSerializable("askGovBean", bean);
		bundle.putSerializable("column", currentColumn);
		bundle.putString("articleType", "101");
		intent.putExtras(bundle);
		intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
		mActivity.startActivity(intent);
	}

	private class ViewHolder {

		public TextView titleView;
		public SelfadaptionImageView imageView;
		public TextView timeView;
		public View imageTitleSpace;
		public TagTextView isAnsweredView;
	}
}
