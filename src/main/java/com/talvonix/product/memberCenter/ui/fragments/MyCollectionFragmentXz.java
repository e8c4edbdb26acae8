/*
 * Shows the member's saved items as a list, and each row can open its detail screen or remove the
 * item from the collection. The base list fragment receives a MyCollectionPresenter, this layout,
 * the empty message and icon, and an adapter built over mDataList, so the fragment and the adapter
 * share one list. Tapping a row picks a destination activity from the item's type and article
 * type. A row's delete button sends a cancel request, and a non-blank reply removes the matching
 * item from that shared list. The ID of the article waiting for its reply is kept in the
 * currentAticle field between the request and the reply.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.bean.Column;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.ui.NewsActivityDetailActivity;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.MyCollection;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.MyCollectionPresenter;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.newsdetail.p.NewsDetailPresenter;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.SelfadaptionImageView;

import java.util.List;

public class MyCollectionFragmentXz extends BaseListFragment {

	/**
	 * ID of the article whose removal is awaiting a reply; 0 means none is pending, and
	 * handleCollectResult removes a row only when this is above 0.
	 */
	private int currentAticle;
	NewsDetailPresenter presenter;

	/**
	 * 获取请求对象
	 * 
	 */
	protected BaseListPresenter getPresenter() {
		return new MyCollectionPresenter(mContext, this,readApp);
	}

	/**
	 * 获取适配器
	 * 
	 */

	protected BaseAdapter getAdapter() {
		// The adapter holds a reference to mDataList itself, so rows removed in the adapter and
		// the clearing done in showEmpty act on the same list.
		return new MyCollectionAdapter(mContext, mDataList);
	}

	/**
	 * 获取资源ID
	 */
	protected int getContentViewLayoutID() {
		return R.layout.news_column_list_fragment2_xz;
	}

	public String getEmptText() {
		return "暂时无收藏内容";
	}

	@Override
	public void showEmpty() {
		addFootViewForListView(false);
		text.setVisibility(View.VISIBLE);
		text.setText(getEmptText());


		Drawable drawable = getResources().getDrawable(
				getEmptDrawable());
		// The bounds are set by hand because setCompoundDrawables uses them exactly as given; the
		// icon is 60 by 48 dp, converted to pixels for the current screen.
		drawable.setBounds(0, 0, dp2px(mContext, 60),
				dp2px(mContext, 48));
		text.setCompoundDrawables(null,
				drawable, null, null);

		mDataList.clear();
		adapter.notifyDataSetChanged();

	}

	/**
	 * dp转px
	 *
	 * @param context
	 *            上下文
	 * @param dpValue
	 *            需要转换的dp值
	 * @return 转换后的px值
	 */
	private int dp2px(Context context, float dpValue) {
		// Multiplies by the display density and adds 0.5 before truncating, which rounds to the
		// nearest pixel: at density 1.5, 48 dp gives 72.5 and becomes 72; at density 2.0, 60 dp
		// gives 120.5 and becomes 120.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected int getEmptDrawable() {
		return R.drawable.empty_collect;
	}

	public class MyCollectionAdapter extends BaseAdapter {

		protected Context mActivity;
		protected List<MyCollection> dataList;
		protected int   position;



		public MyCollectionAdapter(final Context activity,
				List<MyCollection> dataList) {
			this.mActivity = activity;
			this.dataList = dataList;
		}

		public void setData(List<MyCollection> data) {
			dataList = data;
		}

		public int getCount() {
			// A null list reports zero rows instead of throwing.
			return dataList != null ? dataList.size() : 0;
		}

		public Object getItem(int position) {
			// Returns null for every position, so getItem never yields a bean; rows read dataList
			// directly by position.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused, so each row's
			// click listeners capture only their own bean.
			ViewHolder viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_collection_item_xz, parent, false);
			viewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.my_collect_item_title);
			viewHolder.mTime = (TextView)convertView
					.findViewById(R.id.my_collect_item_time);
			viewHolder.mFrom = (TextView)convertView
					.findViewById(R.id.my_collect_item_from);
			viewHolder.rightImage = (SelfadaptionImageView)convertView
					.findViewById(R.id.my_collect_item_icon);
			viewHolder.collectionTag = (LinearLayout)convertView
					.findViewById(R.id.collectionTag);

			convertView.setTag(viewHolder);

			final MyCollection bean = dataList.get(position);

                viewHolder.mTitle.setText(bean.getTitle());

			// 时间

                if (!StringUtils.isBlank(bean.getTime())) {
                    viewHolder.mTime.setText(DateUtils
                            .transRelativeTime(bean.getTime()));
                }


                String imageName = bean.getImgUrl();
				String imageUrl = imageName;
				Log.i("ActivityAdapter", "imageUrl2===="+imageUrl);
                // An image with a URL loads when the image setting is off, or when it is on and
                // the device is on Wi-Fi; with the setting on and no Wi-Fi only the default
                // picture shows. A blank URL hides the image view.
                if (!StringUtils.isBlank(imageName)) {
                    if (readApp.appConfigBean.isSetOpen) {
                        if (readApp.appConfigBean.isConnWIFI) {
                            Glide.with(mContext).load(imageName)
                                    .centerCrop().crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.list_image_default_big) // 缩略图加载
                                    .into(viewHolder.rightImage);
                        } else {
                            viewHolder.rightImage
                                    .setImageResource(R.drawable.list_image_default_big);
                        }
                    } else {
                        Glide
                                .with(mContext)
                                .load(imageName)
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.list_image_default_big) // 缩略图加载
                                .into(viewHolder.rightImage);
                    }
                } else {
                    viewHolder.rightImage.setVisibility(View.GONE);
                }

			int type = bean.getType();
			// Only type 1 gets the visible tag and the label; rows of any other type keep the
			// layout's defaults.
			switch (type){

				// 直播
				case 1:
					viewHolder.collectionTag.setVisibility(View.VISIBLE);
					viewHolder.mFrom.setText("直播");
					break;
			}
			LinearLayout lcontext = (LinearLayout)convertView.findViewById(R.id.context_view);
			lcontext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = bean.getType();

					Intent intent = new Intent();
					Bundle bundle = new Bundle();

						// currentColumn goes into the bundle for types 1, 3 and 0, so an empty
						// Column is created when none is set.
						if (currentColumn==null){
							currentColumn = new Column();
						}
					// The type picks the screen: 1 opens a live item, 3 a news detail flagged as
					// PDF, 0 depends on the article type, 6 an event detail, and 5 a news detail
					// built from an AskGovBean. Any other type does nothing.
					switch (type){

						case 1:
							bundle.putString("fullNodeName",bean.getColumn());
							bundle.putInt("column_id", -1);
							bundle.putInt("news_id", bean.getArticleID());
							bundle.putString("leftImageUrl", bean.getUrl());
							bundle.putString("theTitle",bean.getTitle());
							bundle.putBoolean("isPdf", true);
							bundle.putSerializable("column", currentColumn);


							// The live detail screen receives a SeeLiving built from the bean,
							// with the title also used as the content.
							SeeLiving sl = new SeeLiving();
							sl.fileId = String.valueOf(bean.getArticleID());
							sl.title = bean.getTitle();
							sl.publishtime = bean.getTime();
							sl.content = bean.getTitle();
							sl.url = bean.getUrl();

							bundle.putSerializable("seeLiving", sl);
							intent.putExtras(bundle);
							intent.setClass(mActivity,LivingListItemDetailActivity.class );
							mActivity.startActivity(intent);

							break;


						case 3:
							bundle.putString("fullNodeName",bean.getColumn());
							bundle.putInt("column_id", -1);
							bundle.putInt("news_id", bean.getArticleID());
							bundle.putString("leftImageUrl", bean.getUrl());
							bundle.putString("theTitle",bean.getTitle());
							bundle.putBoolean("isPdf", true);
							bundle.putSerializable("column", currentColumn);

							intent.putExtras(bundle);
							intent.setClass(mActivity,NewsDetailService.NewsDetailActivity.class );
							mActivity.startActivity(intent);

							break;

						case 0:

							// These are separate ifs, but a given article type matches at most one
							// of them; article types other than 0, 1 and 6 open nothing.
							if (bean.getArticleType() == 0) {
								bundle.putString("fullNodeName",bean.getColumn());
								bundle.putInt("column_id", -1);
								bundle.putInt("news_id", bean.getArticleID());
								bundle.putString("leftImageUrl", bean.getUrl());
								bundle.putString("theTitle",bean.getTitle());

								bundle.putBoolean("isPdf", false);
								bundle.putSerializable("column", currentColumn);

								intent.putExtras(bundle);
								intent.setClass(mActivity,NewsDetailService.NewsDetailActivity.class );
								mActivity.startActivity(intent);
							}

							if (bean.getArticleType() == 1) {

								bundle.putInt("column_id",-1);
								bundle.putInt("theParentColumnId", -1);
								bundle.putInt("news_id",bean.getArticleID());
								bundle.putString("fullNodeName",bean.getColumn());

								intent.putExtras(bundle);
								intent.setClass(mActivity,ImageViewActivity.class );
								mActivity.startActivity(intent);


							}

							if (bean.getArticleType() == 6) {
								bundle.putString("fullNodeName",bean.getColumn());
								bundle.putInt("column_id", -1);
								bundle.putInt("news_id", bean.getArticleID());
								bundle.putString("leftImageUrl", bean.getUrl());
								bundle.putString("theTitle",bean.getTitle());
								bundle.putBoolean("isPdf", true);
								bundle.putSerializable("column", currentColumn);


								SeeLiving s = new SeeLiving();
								s.fileId = String.valueOf(bean.getArticleID());
								s.title = bean.getTitle();
								s.publishtime = bean.getTime();
								s.content = bean.getTitle();
								s.url = bean.getUrl();

								bundle.putSerializable("seeLiving", s);
								intent.putExtras(bundle);
								intent.setClass(mActivity,LivingListItemDetailActivity.class );
								mActivity.startActivity(intent);
							}

							break;

						case 6:
							ActivityBean activityBean = new ActivityBean();
							activityBean.setTitle(bean.getTitle());
							activityBean.setFileId(bean.getArticleID());
							bundle.putSerializable("data", activityBean);
							bundle.putInt("theNewsID", bean.getArticleID());
							bundle.putSerializable("fullNodeName", bean.getColumn());
							intent.putExtras(bundle);
							intent.setClass(mActivity,NewsActivityDetailActivity.class);
							mActivity.startActivity(intent);

							break;

						case 5:
							Column askColumn = new Column();
							// This case builds its own Column with style 222 instead of using
							// currentColumn.
							askColumn.setColumnStyle(222);
							AskGovBean askGovBean =new AskGovBean();
							askGovBean.setFileId(bean.getArticleID());
							askGovBean.setGroupId(-1);
							askGovBean.setTitle(bean.getTitle());
							askGovBean.setImageUrl(bean.getUrl());
							bundle.putSerializable("askGovBean", askGovBean);
							bundle.putSerializable("column",askColumn);
							bundle.putString("articleType","101");
							intent.putExtras(bundle);
							intent.setClass(mActivity,NewsDetailService.NewsDetailActivity.class);
							mActivity.startActivity(intent);

							break;
					}


				}
			});


			Button btnDelete = (Button) convertView.findViewById(R.id.btnDelete);

			btnDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					// The article type is sent as its decimal string, so article type 6 becomes
					// "6". The swipe menu is then closed at once, and the cast requires the
					// button's direct parent to be a SwipeMenuLayout.
					cancleCollection(bean.getArticleID(),String.valueOf(bean.getArticleType()));

					((SwipeMenuLayout) v.getParent()).quickClose();

				}
			});
			return convertView;
		}

		private void cancleCollection(final int articleID,String articleType) {

			// Recorded before the request so that the reply handler knows which row to remove.
			currentAticle = articleID;

			// Falls back to "0" if reading the account's uid throws for any reason, such as no
			// member being signed in; the request is still sent.
			String userID = "0";

			try {
				userID = ReaderApplication.getInstace().getAccountInfo()
						.getMember().getUid();
			} catch(Exception e) {

			}


			// Sends the collect server, user, site, article type and article ID to the collect
			// service; the reply comes back through the callback below.
			com.talvonix.product.newsdetail.model.NewsDetailService.getInstance().getcollect(readApp.collectServer, userID, ReaderApplication.siteid, articleType,
					String.valueOf(articleID),1,"",
					new CallBackListener<String>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(String result) {
							Log.i("Collect", "result:"+result);
							if (!StringUtils.isBlank(result)) {
								// Set again from the captured articleID because a later delete may
								// have overwritten the shared field while this request was in
								// flight.
								currentAticle = articleID;
								handleCollectResult(result);
							}
						}

						@Override
						public void onFail(String result) {

							// A failure passes null, which handleCollectResult ignores, so no
							// message appears and the row stays.
							handleCollectResult(null);
						}
					});
		}

		private void handleCollectResult(String result) {

			// Any non-null result counts as success and shows the toast, even when no row matches
			// the ID.
			if(result != null) {
				ToastUtils.showShort(mContext, "取消收藏成功！");
				if(currentAticle > 0) {
					// Only the first item with the matching ID is removed. Breaking right after
					// the remove keeps the for-each loop from iterating over the changed list,
					// which would throw ConcurrentModificationException.
					for(MyCollection f:dataList) {
						if(f.getArticleID() == currentAticle) {
							dataList.remove(f);
							// Cleared so that a later reply without a new ID removes nothing.
							currentAticle = 0;
							notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}

		private class ViewHolder {
			TextView mTitle;
			TextView mTime;
			TextView mFrom;
			SelfadaptionImageView rightImage;
			LinearLayout collectionTag;
		}
	}


}
