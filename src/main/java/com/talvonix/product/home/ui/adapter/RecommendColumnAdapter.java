/*
 * Binds a list of Column items into RecyclerView cards showing name, subscriber count, image and a
 * follow toggle, and sends add or delete subscription requests when the toggle is tapped. Whether
 * a column counts as followed is read from the application-wide subscribeColumn list, which the
 * success callbacks also update, so a later rebind shows the same state. A tap while not logged in
 * opens the login screen instead of sending a request. A subscribe event triggers a full rebind.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.home.bean.EventMessage;
import com.talvonix.product.home.model.ApiSubscribeNewsList;
import com.talvonix.product.home.model.SubscribeNewsListService;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.ResultUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RecommendColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context mContext;
	private LayoutInflater mLayoutInflater;
	List<Column> mColumns;

	/**
	 * When false, onBindViewHolder hides the follow toggle on every row. Only the three-argument
	 * constructor can change it from true.
	 */
	private boolean	isShowGuanzhu = true;
	/**
	 * Only the first constructor sets this. With the other two it stays null and is passed as null
	 * to ColumnUtils.startColumnActiity.
	 */
	private Fragment sourceFrament;
	public RecommendColumnAdapter(Context context,Fragment fragment, List<Column> columns){
		mContext = context;
		mColumns = columns;
		mLayoutInflater = LayoutInflater.from(context);
		sourceFrament = fragment;
	}
	public RecommendColumnAdapter(Context context, List<Column> columns) {
		mContext = context;
		mColumns = columns;
		mLayoutInflater = LayoutInflater.from(context);
	}
	public RecommendColumnAdapter(Context context, List<Column> columns, boolean isShowGuanzhu) {
		mContext = context;
		mColumns = columns;
		mLayoutInflater = LayoutInflater.from(context);
		this.isShowGuanzhu = isShowGuanzhu;
	}


	@Override
	public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row view itself.
		return new ColumnViewHolder(mLayoutInflater.inflate(R.layout.recommend_column_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		// The cast holds because onCreateViewHolder returns only ColumnViewHolder instances.
		final ColumnViewHolder holder= (ColumnViewHolder) viewHolder;
		final Column column = mColumns.get(position);
		holder.columnName.setText(column.getColumnName());
		// The followed state picks both the icon and the click action. The listener is replaced on
		// every bind because holders are recycled across columns.
		boolean isSub = isSub(column);
		if (isSub) {
			holder.img_state.setImageResource(R.drawable.yiguanzhu);
			holder.img_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ReaderApplication.getInstace().isLogins) {
						Intent intent = new Intent();
						intent.setClass(mContext, NewLoginActivity.class);
						mContext.startActivity(intent);
					} else {
						// The spinner shown here is hidden again by whichever callback of the
						// request runs.
						holder.progressBar.setVisibility(View.VISIBLE);
						cancelSubcribeColumn(column,holder);
					}
				}
			});
		} else {
			holder.img_state.setImageResource(R.drawable.guanzhu);
			holder.img_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!ReaderApplication.getInstace().isLogins){
						Intent intent = new Intent();
						intent.setClass(mContext, NewLoginActivity.class);
						mContext.startActivity(intent);
					}else {
						holder.progressBar.setVisibility(View.VISIBLE);
						subcribeColumn(column, holder);
					}
				}
			});
		}
		holder.rssCount.setText(column.getRssCount() + "人订阅");

		// Looks up the column by the bound position at click time rather than using the captured
		// column.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Column c = mColumns.get(position);
				ColumnUtils.startColumnActiity(mContext, c, ReaderApplication.getInstace(),sourceFrament);
			}
		});
		holder.columnImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the detail screen with the column id as a string, the serialized column,
				// parent id 0 and isFromSubscribe set to true.
				Intent it = new Intent();
				Bundle bdl = new Bundle();
				bdl.putString("thisAttID", column.getColumnId() + "");
				bdl.putSerializable("column", column);
				bdl.putInt("theParentColumnID", 0);
				bdl.putString("columnName", column.getColumnName());
				bdl.putBoolean("isFromSubscribe", true);
				it.putExtras(bdl);
				it.setClass(mContext, NewsDiscoveryDetailActivity.class);
				mContext.startActivity(it);
			}
		});

		// With a blank image URL the placeholder is shown.
		if (!StringUtils.isBlank(column.getColumnImage())) {
			// With isSetOpen on, the image is fetched only on Wi-Fi and the placeholder is shown
			// otherwise. With it off, the image is always fetched.
			if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
				if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
					Glide.with(mContext).load(column.getColumnImage()).asBitmap()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo).into(holder.columnImage);
				}else{
					holder.columnImage.setImageResource(R.drawable.nflogo);
				}
			}else{
				Glide.with(mContext).load(column.getColumnImage()).asBitmap()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.nflogo).into(holder.columnImage);
			}

		} else {
			// Clearing cancels any pending Glide load on this recycled view, so a late result
			// cannot replace the placeholder.
			Glide.clear(holder.columnImage);
			holder.columnImage.setImageResource(R.drawable.nflogo);
		}
		if (!isShowGuanzhu) {
			holder.img_state.setVisibility(View.GONE);
		}
	}
	/**
	 * Builds the add-subscription request and updates the holder from the reply. With no account
	 * or member, the user id defaults to "0" and the name to "". Site id, column id, longitude,
	 * latitude, location text and device id go into the same map.
	 */
	private void subcribeColumn(final Column column, final ColumnViewHolder holder) {
		final ReaderApplication readApp = ReaderApplication.getInstace();
		Account account = readApp.getAccountInfo();
		String userId = "0";
		String userName = "";

		if (null != account) {
			Account.MemberEntity user = account.getMember();

			if (null != user) {
				userId = user.getUid();
				userName = user.getNickname();

			}
		}

		Map<String, String> result = new HashMap<>();
		final HashMap<String, String> strResult = new HashMap<>();

		// The endpoint is columnServer followed by the context path and the API path.
		String submitServer = readApp.columnServer+readApp.PLATFORM_CONTEXT_PATH+"/api/subscribe/addSubscribe";
		String deviceId = readApp.deviceId;

		HashMap<String, String> subscribeInfo = null;
		subscribeInfo = ApiSubscribeNewsList.getAddSubscribeMap(ReaderApplication.siteid + "", column.getColumnId(), String.valueOf(readApp.locationUtil.getLongitude()),
				String.valueOf(readApp.locationUtil.getLatitude()), readApp.locationUtil.getLocationStr(), userId, userName, deviceId);

		SubscribeNewsListService newsService = SubscribeNewsListService.getInstance();
		newsService.submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
			@Override
			public void onSuccess(String result) {
				try{
					// A result code of "0" means success. The icon then shows followed and the
					// next tap cancels. The column is added to the shared list so isSub returns
					// true on later binds.
					if(ResultUtil.getCode(result).equals("0")){
						holder.progressBar.setVisibility(View.GONE);
						holder.img_state.setVisibility(View.VISIBLE);
						holder.img_state.setImageResource(R.drawable.yiguanzhu);
						holder.img_state.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								holder.progressBar.setVisibility(View.VISIBLE);
								cancelSubcribeColumn(column,holder);
							}
						});
						ReaderApplication.getInstace().subscribeColumn.add(column);
						strResult.put("success", "true");
					}else if(!ResultUtil.getCode(result).equals("0")){
						strResult.put("success", "false");
						Toast.makeText(mContext,"订阅失败，稍后再试",Toast.LENGTH_SHORT).show();
						holder.img_state.setVisibility(View.VISIBLE);
						holder.img_state.setImageResource(R.drawable.guanzhu);
						holder.progressBar.setVisibility(View.GONE);
					}else {
						JSONObject jsonResult = new JSONObject(result);
						Iterator keyIterator = jsonResult.keys();
						while (keyIterator.hasNext()) {
							String key = keyIterator.next().toString();
							strResult.put(key, jsonResult.get(key).toString());
						}
					}


				}catch (Exception ex)
				{ex.printStackTrace();}
			}

			@Override
			public void onStart() {

			}

			// A transport failure gets the same toast and restores the unfollowed icon, the same
			// as a failure code.
			@Override
			public void onFail(String result) {
				Toast.makeText(mContext,"订阅失败，稍后再试",Toast.LENGTH_SHORT).show();
				holder.img_state.setVisibility(View.VISIBLE);
				holder.img_state.setImageResource(R.drawable.guanzhu);
				holder.progressBar.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Mirror of subcribeColumn, posting to the delete endpoint and swapping the icon the other
	 * way.
	 */
	public void cancelSubcribeColumn(final Column column,final ColumnViewHolder holder) {
		final ReaderApplication readApp = ReaderApplication.getInstace();
		Map<String, String> result = new HashMap<>();
		final HashMap<String, String> strResult = new HashMap<>();
		Account account = readApp.getAccountInfo();
		String userId = "0";
		String userName = "";
		if (null != account) {
			Account.MemberEntity user = account.getMember();

			if (null != user) {
				userId = user.getUid();
				userName = user.getNickname();

			}
		}

		String submitServer = readApp.columnServer+readApp.PLATFORM_CONTEXT_PATH+"/api/subscribe/deleteSubscribe";

		HashMap<String, String> subscribeInfo = null;
		// The cancel map carries only site id, column id, user id and device id. It has no
		// location or nickname.
		subscribeInfo = ApiSubscribeNewsList.getCancelSubscribeMap(ReaderApplication.siteid + "",column.getColumnId(),userId,readApp.deviceId);


		SubscribeNewsListService newsService = SubscribeNewsListService.getInstance();
		newsService.submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					if(ResultUtil.getCode(result).equals("0")){
						holder.progressBar.setVisibility(View.GONE);
						holder.img_state.setImageResource(R.drawable.guanzhu);
						holder.img_state.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								holder.progressBar.setVisibility(View.VISIBLE);
								subcribeColumn(column,holder);
							}
						});
						// Removes every entry with a matching id, so duplicates go too. It uses
						// iterator.remove because removing through the list inside the loop would
						// throw ConcurrentModificationException.
						Iterator<Column> it = ReaderApplication.getInstace().subscribeColumn.iterator();
						while (it.hasNext()){
							Column c = it.next();
							if (c.getColumnId() == column.getColumnId() ) {
								it.remove();
							}
						}
						strResult.put("success", "true");
					}else if(!ResultUtil.getCode(result).equals("0")){

						strResult.put("success", "false");
						Toast.makeText(mContext,"取消订阅失败，稍后再试",Toast.LENGTH_SHORT).show();
						holder.img_state.setVisibility(View.VISIBLE);
						// On failure the followed icon is put back, since the column is still
						// subscribed.
						holder.img_state.setImageResource(R.drawable.yiguanzhu);
						holder.progressBar.setVisibility(View.GONE);
					}else {
						JSONObject jsonResult = new JSONObject(result);
						Iterator keyIterator = jsonResult.keys();
						while (keyIterator.hasNext()) {
							String key = keyIterator.next().toString();
							strResult.put(key, jsonResult.get(key).toString());
						}
					}
				}catch (Exception ex)
				{ex.printStackTrace();}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFail(String result) {
				Toast.makeText(mContext,"取消订阅失败，稍后再试",Toast.LENGTH_SHORT).show();
				holder.img_state.setVisibility(View.VISIBLE);
				holder.img_state.setImageResource(R.drawable.yiguanzhu);
				holder.progressBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Scans the shared subscription list and returns true at the first entry with the same column
	 * id. An empty list gives false.
	 */
	private boolean isSub(Column column) {

		for (Column col : ReaderApplication.getInstace().subscribeColumn) {
			if (col.getColumnId() == column.getColumnId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as zero rows.
		return mColumns == null ? 0 : mColumns.size();
	}

	/**
	 * Runs when EventBus delivers SubcibeDataRefreash to this adapter. The full rebind makes every
	 * row recheck isSub against the shared list.
	 */
	@Subscribe
	public void onSubcribe(EventMessage.SubcibeDataRefreash event) {
		notifyDataSetChanged();
	}

	/**
	 * Gives outer edges a full space and inner edges half, so two neighbours together add up to
	 * one full space. With space 20: the first item gets left 20 and right 10, middle items get 10
	 * and 10, and the last gets 10 and 20. A single item gets 20 on both sides. The bottom is
	 * always space and the top always 0.
	 */
	public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpaceItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

			// RecyclerView returns NO_POSITION (-1) for a view being removed. That matches neither
			// 0 nor the last index, so both sides get half.
			int childPosition = parent.getChildAdapterPosition(view);

			int itemCount = parent.getAdapter().getItemCount();

			if (childPosition == 0) {
				outRect.left = space;
			} else {
				// Integer division rounds down. An odd space of 15 gives 7 per side, so the inner
				// gap is 14.
				outRect.left = space / 2;
			}

			outRect.bottom = space;
			outRect.top = 0;

			if (itemCount - 1 == childPosition) {
				outRect.right = space;
			} else {
				outRect.right = space / 2;
			}


		}
	}

	/**
	 * The generated ViewBinder fills these fields by direct assignment, so they must not be
	 * private.
	 */
	static class ColumnViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.recommend_button_layout)
		View recommend_button_layout;
		@Bind(R.id.progress_bar)
		View progressBar;
		@Bind(R.id.img_state)
		ImageView img_state;
		@Bind(R.id.column_title)
		TextView columnName;
		@Bind(R.id.rssCount)
		TextView rssCount;
		@Bind(R.id.column_layout)
		View layout;
		@Bind(R.id.column_iamge)
		ImageView columnImage;
		ColumnViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

}
