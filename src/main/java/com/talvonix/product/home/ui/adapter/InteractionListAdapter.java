/*
 * Binds a list of AskGovBean question items into rows of the askgov_item layout and opens a
 * news-detail screen when a row is tapped. getView reuses tagged rows and fills each with its
 * title, an optional image, the relative publish time and an answered badge. It then routes the
 * row's click to itemClick, which packs the tapped item and the current column into a Bundle for
 * NewsDetailActivity. Subclasses reuse the shared fields and itemClick with their own row layouts.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.DateUtils;

import java.util.List;

public class InteractionListAdapter extends BaseAdapter {

	protected List<AskGovBean> dataList;
	protected Context mActivity;
	protected Column currentColumn;

	public InteractionListAdapter(Context activity,
			List<AskGovBean> dataList, Column column) {
		super();
		this.mActivity = activity;
		this.dataList = dataList;
		this.currentColumn = column;
	}

	/**
	 * Only swaps the reference, so callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<AskGovBean> list) {
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
		ViewHolder holder = null;
		final AskGovBean item = dataList.get(position);
		// A recycled row is reused only if it carries a holder tag; otherwise a fresh row is
		// inflated and its four child views are looked up once and cached in the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mActivity, R.layout.askgov_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.isAnsweredView = (TextView) convertView
					.findViewById(R.id.is_answered_tag);
			convertView.setTag(holder);
		}
		holder.titleView.setText(item.getTitle());

		// 加载Logo图
		if (StringUtils.isBlank(item.getImageUrl())) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			// With isSetOpen true, the image is fetched only on Wi-Fi, and off Wi-Fi the row shows
			// the nflogo drawable; with isSetOpen false, the image is always fetched.
			if (ReaderApplication.getInstace().appConfigBean.isSetOpen) // 启用无图模式
			{
				if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {// wifi状态，显示图片
					// 图片存在本地缓存
					Glide.with(mActivity)
							.load(item.getImageUrl())
							.centerCrop()
							.crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
							.into(holder.imageView);
				} else { // 手机流量状态，不显示图片
					holder.imageView.setImageResource(R.drawable.nflogo);
				}
			} else { // 无图模式没有启用
				// 图片存在本地缓存
				Glide.with(mActivity).load(item.getImageUrl())
						.centerCrop()
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
						.into(holder.imageView);
			}
		}
		String relativeTime = DateUtils.transRelativeTime(item.getPublishtime());
		holder.timeView.setText(relativeTime);
		// Only the exact string "已回答" shows the badge. INVISIBLE rather than GONE keeps the row's
		// layout the same either way.
		if ("已回答".equals(item.getIsAnswered())) {
			holder.isAnsweredView.setVisibility(View.VISIBLE);
		} else {
			holder.isAnsweredView.setVisibility(View.INVISIBLE);
		}
		// The listener is set again on every bind so that a recycled row opens the item now at
		// this position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClick(position);
			}
		});

		return convertView;
	}

	/**
	 * Reads from the current dataList and needs currentColumn to be non-null for its column id.
	 * The file id goes under both theNewsID and news_id, and totalCounter holds the list size.
	 */
	protected void itemClick(int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("column", currentColumn);
		bundle.putInt("totalCounter", dataList.size());
		bundle.putInt("theNewsID", dataList.get(position).getFileId());
		bundle.putInt("countPraise", 0);
		bundle.putString("thisParentColumnName", "");
		bundle.putString("fullNodeName", "");
		bundle.putInt("news_id", dataList.get(position).getFileId());
		bundle.putInt("column_id", currentColumn.getColumnId());
		bundle.putString("leftImageUrl", dataList.get(position).getImageUrl());
		bundle.putString("theTitle", dataList.get(position).getTitle());
		intent.putExtras(bundle);
		intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
		mActivity.startActivity(intent);
	}

	private class ViewHolder {
		TextView titleView;
		ImageView imageView;
		TextView isAnsweredView;
		TextView timeView;
	}
}
