/*
 * Shows AskGovBean items in rows of the interaction_paike_item layout, with a grid of image
 * thumbnails in place of the parent's single image. It keeps the parent's data list, context,
 * column and itemClick navigation. getView reuses tagged rows and fills in the title and relative
 * time. Taps on the row or on any grid cell go to itemClick for the same position.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.newsdetail.adapter.LiveGridImageAdapter;
import com.talvonix.product.util.DateUtils;

import java.util.List;

public class InteractionPaikeListAdapter extends InteractionListAdapter {

	public InteractionPaikeListAdapter(Context activity,
			List<AskGovBean> dataList, Column c) {
		super(activity, dataList, c);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final AskGovBean item = dataList.get(position);
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mActivity,
					R.layout.interaction_paike_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.paike_title);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.paike_grid);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.paike_time);
			convertView.setTag(holder);
		}
		holder.titleView.setText(item.getTitle());

		// 加载Logo图
		if (!StringUtils.isBlank(item.getImageUrl())) {
			List<String> imageUrlList = item.getImageList();
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new LiveGridImageAdapter(mActivity,
					imageUrlList, 1.25f));
			// A tap on a thumbnail opens the same detail screen as a tap on the row, because the
			// cell index i is ignored and the row position is used.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int i, long id) {
					itemClick(position);
				}
			});
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		String relativeTime = DateUtils.transRelativeTime(item
				.getPublishtime());
		holder.timeView.setText(relativeTime);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClick(position);
			}
		});

		return convertView;
	}

	/**
	 * Kept separate from the parent's private holder, it caches the title, time and grid views of
	 * the paike layout.
	 */
	private class ViewHolder {
		TextView titleView;
		TextView timeView;
		GridView gridView;
	}
}
