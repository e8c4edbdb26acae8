/*
 * Shows a grid of related picture-set items passed in the fragment's arguments and opens a
 * matching screen when a cell is tapped. getBundleExtras keeps the arguments Bundle, and
 * initViewsAndEvents later reads the "related" list from it and attaches the inner adapter to the
 * grid. The adapter reads the fragment's relatedList directly, builds each cell through a
 * ViewHolder cached in the view's tag, and picks one of three target activities by the item's
 * article type.
 */
package com.talvonix.product.newsdetail.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.DetailResponse;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.util.ArrayList;

public class ImageRecommendViewerFragment extends BaseFragment {
	// 图集推扫
	private ArrayList<DetailResponse.Related> relatedList = new ArrayList<>();
	/**
	 * Set by getBundleExtras and read in initViewsAndEvents, so the extras must arrive before
	 * views are initialised.
	 */
	private Bundle bundle;

	@Bind(R.id.imagerecomend_gridview)
	GridView recommendGridView;

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected void initViewsAndEvents() {
		// Replaces the empty initial list; if the key is absent the list becomes null, which
		// getCount reports as zero cells.
		relatedList = (ArrayList<DetailResponse.Related>)bundle.getSerializable("related");
		ReCommendAtlasAdapter reCommendAtlasAdapter = new ReCommendAtlasAdapter();
		recommendGridView.setAdapter(reCommendAtlasAdapter);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.imagerecommendfragment;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		bundle = extras;
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void showException(String msg) {

	}

	@Override
	public void showNetError() {

	}

	// 图集推扫
	class ReCommendAtlasAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return relatedList == null ? 0 : relatedList.size();
		}

		@Override
		public Object getItem(int position) {
			return relatedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled view is reused only if it carries a holder tag; otherwise a fresh cell is
			// inflated and its holder stored in the tag, so later calls skip the view lookups.
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(mContext, R.layout.recommendatlas_grid_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			if (position < relatedList.size()) {
				final DetailResponse.Related related = relatedList.get(position);
				if (related != null) {
					String imageUrl = related.getPicM();
					if (!StringUtils.isBlank(imageUrl)) {
						// With isSetOpen true the picture loads only while isConnWIFI is true;
						// with isSetOpen false it loads whenever the URL is not blank.
						if (readApp.appConfigBean.isSetOpen) {
							if (readApp.appConfigBean.isConnWIFI) {
								Glide.with(mContext).load(imageUrl).crossFade().centerCrop().into(viewHolder.imageView);
							}
						} else {
							Glide.with(mContext).load(imageUrl).crossFade().centerCrop().into(viewHolder.imageView);
						}
					} else {
						// Cancels any pending load on this recycled ImageView and removes its
						// drawable, so a blank URL does not show a previous item's picture.
						Glide.clear(viewHolder.imageView);
						viewHolder.imageView.setImageDrawable(null);
					}

					String title = related.getTitle();
					if (!StringUtils.isBlank(title)) {
						viewHolder.titleView.setText(title);
					} else {
						viewHolder.titleView.setText("");
					}

					// A new listener is set on every bind, so a recycled cell opens the item now
					// at this position, captured in the final related.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Bundle bundle = new Bundle();
							Intent intent = new Intent();
							// Type 4 opens LinkWebViewActivity with the item URL and sharing on,
							// type 1 submits click and browse-task events and then opens
							// ImageViewActivity, and any other type opens NewsDetailActivity with
							// zero column id and praise count.
							if (related.getArticleType() == 4) {
								bundle.putString("URL", related.getRelUrl());
								bundle.putString("title", related.getTitle());
								bundle.putInt("theNewsID", related.getRelId());
								bundle.putBoolean("isHasShare", true);
								intent.setClass(mContext, LinkWebViewActivity.class);
							} else if (related.getArticleType() == 1) {
								EventSubmitUtil.getInstance(readApp).submitArticleClickEvent("" + related.getRelId(), "", true);
								XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent("" + related.getRelId(), "");
								readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

								bundle.putString("theContentUrl", related.getContentUrl());
								bundle.putString("fileId", "" + related.getRelId());
								bundle.putString("fullNodeName", "");
								bundle.putInt("news_id", (related.getRelId()));
								bundle.putInt("column_id", 0);
								intent.setClass(mContext, ImageViewActivity.class);
							} else {
								bundle.putInt("column_id", 0);
								bundle.putInt("news_id", related.getRelId());
								bundle.putInt("countPraise", 0);
								intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
							}
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					});
				}
			}
			return convertView;
		}


		// 图集推扫
		class ViewHolder {
			@Bind(R.id.recommendatlas_grid_item_title)
			TextView titleView;
			@Bind(R.id.recommendatlas_grid_item_image)
			ImageView imageView;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
