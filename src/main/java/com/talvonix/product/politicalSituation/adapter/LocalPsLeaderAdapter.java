/*
 * Binds a list of string maps to rows that show a name from "title", an image from "url" and a
 * line of text from "duty". Tapping a row opens PoliticalSituationArticleActivity. getView reuses
 * rows through a holder kept in the view tag and rebinds the text, image and click listener on
 * every call, so a recycled row shows this position's values. The image choice depends on two
 * static flags shared by all instances. The tap forwards the row's map together with the column
 * last passed to setCurrentColumn.
 */
package com.talvonix.product.politicalSituation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.politicalSituation.ui.PoliticalSituationArticleActivity;
import com.talvonix.product.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalPsLeaderAdapter extends BaseAdapter {

	/**
	 * Static, so one assignment affects every instance; while false, any non-blank url is loaded
	 * with Glide whatever is2Gor3G holds.
	 */
	public static boolean isChecked = false;
	/**
	 * Read only when isChecked is true; then true shows the placeholder drawable instead of
	 * loading the url.
	 */
	public static boolean is2Gor3G = false;
	private String TAG = "PoliticalSituationAdapter";
	private Context mContext;
	public static final String SMALL_TYPE_IMAGE = "";// 小图
	public static final String BIG_TYPE_IMAGE = "";// 大图
	public static final String Middle_TYPE_IMAGE = "";// 中图
	
	
	private ReaderApplication readApp = null;
	private ArrayList<HashMap<String, String>> articles;

	private String psImageUrl;

    
	private Activity activity;
	private Column column;
	
	

	/**
	 * context is cast to Activity, so it must be an Activity or construction throws
	 * ClassCastException; the same object inflates rows, drives Glide and starts the detail
	 * screen.
	 */
	public LocalPsLeaderAdapter(Context context, ReaderApplication readApp, ArrayList<HashMap<String, String>> articles) {
		super();
		mContext = context;
		this.activity = (Activity) context;
		this.readApp = readApp;
		this.articles = articles;
	}

	/**
	 * The column stored here goes into every tap's extras and stays null until this is called.
	 */
	public void setCurrentColumn(Column c) {
		column = c;
	}

	/**
	 * Only swaps the list reference; the ListView shows the new rows once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<HashMap<String, String>> lists) {
		this.articles = lists;
	}

	@Override
	public int getCount() {
		// articles must be non-null here; an empty list yields no rows.
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a row's id changes when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalPsLeaderViewHolder holder;
		// A null convertView means a fresh row: inflate it once and cache its child views in a
		// holder stored as the tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new LocalPsLeaderViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.politicalsituation_list, parent, false);
			holder.pslist_userphoto = (ImageView) convertView.findViewById(R.id.pslist_photo);
			holder.pslist_username = (TextView) convertView.findViewById(R.id.pslist_username);
			holder.pslit_userinfo = (TextView) convertView.findViewById(R.id.pslist_info);
			holder.pslist_group_divider = (ImageView) convertView.findViewById(R.id.pslist_group_divider);
			convertView.setTag(holder);
		} else {
			holder = (LocalPsLeaderViewHolder) convertView.getTag();
		}
		// The shared row layout includes a group divider, which this list always hides.
		holder.pslist_group_divider.setVisibility(View.GONE);
		
		// Final so that the click listener created below captures this position's map.
		final HashMap<String, String> thisMap = articles.get(position);


		String title = MapUtils.getString(thisMap, "title");
		holder.pslist_username.setText(title);

		String imageUrl = MapUtils.getString(thisMap, "url");
		String checkFlagUrl = "";
			// Blank url shows the placeholder. Otherwise, isChecked false loads the url, isChecked
			// with is2Gor3G shows the placeholder, and isChecked without is2Gor3G loads the url.
			// Setting the drawable in the placeholder cases replaces whatever a recycled row
			// showed.
			if (!StringUtils.isBlank(imageUrl)) {
				imageUrl = checkFlagUrl + imageUrl;
				holder.pslist_userphoto.setVisibility(View.VISIBLE);
				if (!isChecked) {
					if (!StringUtils.isBlank(imageUrl)) {
						psImageUrl = imageUrl;
						Log.i(TAG,"TYPE_12===imageUrl==="+imageUrl);
						//如果图片地址不为空，请求新图片
						Glide.with(activity).
								load(imageUrl).
								centerCrop().
								crossFade().
								placeholder(R.drawable.images_album_default_ps_leader1).
								crossFade().
								into(holder.pslist_userphoto);
						
					}
				} else if (is2Gor3G) {
					holder.pslist_userphoto.setImageResource(R.drawable.images_album_default_ps_leader1);
				} else {
					if (!StringUtils.isBlank(imageUrl)) {
						psImageUrl = imageUrl;
						Glide.with(activity).
								load(imageUrl).
								centerCrop().
								placeholder(R.drawable.images_album_default_ps_leader1).
								crossFade().
								into(holder.pslist_userphoto);
					}
				}
			} else {
				holder.pslist_userphoto.setImageResource(R.drawable.images_album_default_ps_leader1);
			}

		// A blank duty clears the text, so a recycled row does not keep the previous row's line.
		String introtitle = MapUtils.getString(thisMap, "duty");
		if (!StringUtils.isBlank(introtitle)) {
			holder.pslit_userinfo.setText(introtitle);
		} else {
			holder.pslit_userinfo.setText("");
		}

		// Replaced on each bind because the view may have been recycled from another position.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				dealPoliticalSituation(thisMap, MapUtils.getString(thisMap, "url"));
			}
		});

		return convertView;
	}

	/**
	 * Puts the row's "columnID", the whole map, the url and the current column into the extras;
	 * putSerializable accepts them because HashMap and Column are Serializable.
	 */
	protected void dealPoliticalSituation(HashMap<String, String> thisMap, String imageUrl) {
		Intent intent = new Intent(activity, PoliticalSituationArticleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("politicalsituationId", MapUtils.getString(thisMap, "columnID"));
		bundle.putSerializable("thisMap", thisMap);
		bundle.putString("imageUrl", imageUrl);
		bundle.putSerializable("column", column);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Caches the four child views of one inflated row.
	 */
	private class LocalPsLeaderViewHolder {
		ImageView pslist_userphoto;
		TextView pslist_username;
		TextView pslit_userinfo;
		ImageView pslist_group_divider;
	}
}
