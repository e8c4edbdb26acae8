/*
 * Renders each searched Column as a list row with its name, description, image and a subscribe or
 * unsubscribe button, and opens the column's detail screen when the row is tapped. Each button tap
 * sets the application's isSubscribe flag and passes the column and user data to one of two
 * presenters; the isNewsSubscribe flag chooses which. The matching presenter and setUserData
 * should be set before the user taps. Whether a row counts as subscribed is read from the
 * application's subscribeColumn list on each getView call.
 */
package com.talvonix.product.discovery.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.talvonix.product.discovery.presenter.NewsDiscoveryPresenterIml;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.home.presenter.NewsSubScribePresenterIml;

import java.util.ArrayList;
import java.util.List;

/**
 *@description
 *adapter适配器
 */
public class SearchDiscoveryColumnAdapter extends BaseAdapter {
	private String TAG = "SearchDiscoveryColumnAdapter";
	private Activity mActivity;
	private Context mContext;
	private ReaderApplication readApp=null;
	private List<String> mKeyWords = null;

	/**
	 * userId stays "-1" and the other two stay empty until setUserData is called; these values go
	 * unchanged into every add or cancel request.
	 */
	private String userId = "-1" ,userName = "",phoneIMEI = "";

	private NewsDiscoveryPresenterIml newsDiscoveryPresenterIml;
	private NewsSubScribePresenterIml newsSubScribePresenterIml;
	/**
	 * When true, button taps go to newsSubScribePresenterIml; when false, to
	 * newsDiscoveryPresenterIml, so only the matching setter needs to have been called.
	 */
	private boolean isNewsSubscribe;

	// 搜索到的栏目
	private ArrayList<Column> columns;

	/**
	 * The Context must be an Activity, because it is cast to one here and a ClassCastException
	 * would follow otherwise.
	 */
	public SearchDiscoveryColumnAdapter(ReaderApplication readApp, Context mContext, ArrayList<Column> columns) {
		this.readApp=readApp;
		this.mActivity=(Activity)mContext;
		this.mContext = mContext;
		this.columns = columns;
	}

	public void IsNewsSubscribe(boolean bool){
		this.isNewsSubscribe = bool;
	}

	public void setNewsDiscoveryPresenterIml(NewsDiscoveryPresenterIml newsDiscoveryPresenterIml) {
		this.newsDiscoveryPresenterIml=newsDiscoveryPresenterIml;
	}

	public void setNewsSubscribePresenterIml(NewsSubScribePresenterIml newsSubscribePresenterIml) {
		this.newsSubScribePresenterIml=newsSubscribePresenterIml;
	}

	public void setUserData(String userId, String userName, String phoneIMEI) {
		this.userId = userId;
		this.userName = userName;
		this.phoneIMEI = phoneIMEI;
	}

	public void setSearchKeyWords(List<String> keyWords) {
		this.mKeyWords = keyWords;
	}

	/**
	 * Only swaps the reference; the list updates once the caller calls notifyDataSetChanged, as
	 * with any BaseAdapter.
	 */
	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are not called for it.
		return columns == null ? 0 : columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each row's listeners capture this call's column
		// and position.
		final View view = View.inflate(mContext, R.layout.searchcolumn_listitem, null);
		final TextView tvColumnName = (TextView) view.findViewById(R.id.searchcolumn_item_columnname);
		final ImageView ivImage = (ImageView) view.findViewById(R.id.searchcolumn_item_image);

		// 栏目简介
		final TextView tvInfo = (TextView) view.findViewById(R.id.searchcolumn_item_info);

		final ImageView ivRightAdd = (ImageView) view.findViewById(R.id.searchcolumn_right_add);
		final ImageView ivRightRemove = (ImageView) view.findViewById(R.id.searchcolumn_right_cancel);
		
		final Column column = columns.get(position);
		if(column != null){
			String subscribeName=column.getColumnName();
			String subscribeInfo=column.getDescription();
			String imageUrl="";
			// Blank name or description leaves the layout's default text in place.
			if(!StringUtils.isBlank(subscribeName)) {

				tvColumnName.setText(subscribeName);
			}
			if(!StringUtils.isBlank(subscribeInfo)){
				tvInfo.setText(subscribeInfo);
			}

			imageUrl=column.getColumnImage();
			// If isSetOpen is set, the image is fetched only when isConnWIFI is true, and the
			// placeholder logo is shown otherwise. If isSetOpen is clear, the image is always
			// fetched.
			if(readApp.appConfigBean.isSetOpen) {
				if (readApp.appConfigBean.isConnWIFI) {
					Glide.with(mContext)
							.load(imageUrl)
							.centerCrop()
							.crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(ivImage);
				} else {
					ivImage.setImageResource(R.drawable.nflogo);
				}
			}else {
				Glide.with(mContext)
						.load(imageUrl)
						.centerCrop()
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.nflogo)
						.into(ivImage);
			}

			// The match relies on Column.equals. A matching column shows only the cancel icon and
			// any other column shows only the add icon, so exactly one icon is visible.
			if(readApp.subscribeColumn != null && readApp.subscribeColumn.size() > 0 && readApp.subscribeColumn.contains(column)){// 包含此栏目数据
				ivRightAdd.setVisibility(View.GONE);
				ivRightRemove.setVisibility(View.VISIBLE);
			}else{
				ivRightAdd.setVisibility(View.VISIBLE);
				ivRightRemove.setVisibility(View.GONE);
			}

			ivRightAdd.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					// The flag is set before the request, so it is already true when the presenter
					// runs.
					readApp.isSubscribe=true;

					int columnId = column.getColumnId();
					String columnName = column.getColumnName();
					Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);

					if(isNewsSubscribe){
						newsSubScribePresenterIml.submitAddColumn(column, userId, userName, phoneIMEI);
					}else{
						newsDiscoveryPresenterIml.submitAddColumn(column, userId, userName, phoneIMEI);
					}

				}
			});

			ivRightRemove.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					readApp.isSubscribe=true;

					int columnId = column.getColumnId();
					String columnName = column.getColumnName();
					Log.i(TAG, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);

					if(isNewsSubscribe){
						// The cancel request takes no userName, unlike the add request.
						newsSubScribePresenterIml.submitCancelColumn(column, userId, phoneIMEI);
					}else{
						newsDiscoveryPresenterIml.submitCancelColumn(column, userId, phoneIMEI);
					}
				}
			});
		}

		// Passes the column id as a string under "thisAttID", along with the serialized column and
		// its name. isFromSubscribe is always true here.
		view.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
	
						Intent it = new Intent();
						Bundle bdl=new Bundle();
						bdl.putString("thisAttID", column.getColumnId()+"");
						bdl.putSerializable("column", column);
						bdl.putString("columnName",column.getColumnName());
						bdl.putBoolean("isFromSubscribe", true);
						it.putExtras(bdl);
						it.setClass(mContext, NewsDiscoveryDetailActivity.class);
						mContext.startActivity(it);
					}
				});

		return view;
	}

}
