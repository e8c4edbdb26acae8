/*
 * Feeds a ListView whose position 0 is a header built from a separate map and whose later
 * positions each show one article map. getCount, getItem and getView shift by one, so position p
 * reads articles[p - 1]. Data rows bind a title, an optional photo, a duty line and a group
 * divider, and a tap reports a click event and opens PoliticalSituationArticleActivity with the
 * parent column from the constructor. Tapping the header opens either a special or a news detail,
 * and both read the column from setCurrentColumn, so that setter must run before the header is
 * tapped.
 */
package com.talvonix.product.politicalSituation.adapter;

import android.annotation.SuppressLint;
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
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.politicalSituation.ui.PoliticalSituationArticleActivity;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.widget.PoliticalSituationHeaderView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 政情列表显示的Adapter，第一项为头部视图
 */
public class PoliticalSituationAdapter extends BaseAdapter {
	


	/**
	 * Position reserved for the header; data rows start at 1.
	 */
	private final static int TYPE_HEADER=0;
	private Column column;
	/**
	 * Handed to each newly built header view; a change through setPSListColumn shows on the
	 * header's next bind.
	 */
	private Column goPSListColumn;

	
	/**
	 * These come from the constructor and feed the header view, the click event and the row tap's
	 * extras.
	 */
	private String theParentColumnName;
	private int theParentColumnId;

	/**
	 * When true, data rows hide the photo and skip every image rule.
	 */
	private boolean isFromSearch = false; //搜索页面，不显示头像图片
	/**
	 * Static and shared by all instances, and separate from the flags of the same name in
	 * LocalPsLeaderAdapter; see the image rules in getView.
	 */
	public static boolean isChecked = false;
	public static boolean is2Gor3G = false;
	private String TAG = "PoliticalSituationAdapter";
	private Context mContext;
	private LayoutInflater inflater = null;
	public static final String SMALL_TYPE_IMAGE = "";// 小图
	public static final String BIG_TYPE_IMAGE = "";// 大图
	public static final String Middle_TYPE_IMAGE = "";// 中图

	private ReaderApplication readApp = null;
	private ArrayList<HashMap<String, String>> articles;

	private String psImageUrl;

	private int groupIdTemp = -1;
	/**
	 * Starts empty so the header can be built before setHeaderData; until then picBig and
	 * articleType read as null.
	 */
	private HashMap<String, String> headerMap = new HashMap<String,String>();

	private Activity activity;
	/**
	 * Stored under a tag keyed by the row layout id rather than the plain tag.
	 */
	public class PSViewHolder{
		public ImageView pslist_group_divider;
		public ImageView pslist_userphoto;
		public TextView pslist_username;
		public TextView pslit_userinfo;
		public TextView pslist_text;
	}
	public PoliticalSituationAdapter(Context context, ReaderApplication readApp,
			ArrayList<HashMap<String, String>> articles,String columnName,int columnId) {
		super();
		mContext = context;
		this.activity = (Activity) context;
		this.readApp = readApp;
		this.articles = articles;
		this.theParentColumnName=columnName;
		this.theParentColumnId=columnId;
		inflater = LayoutInflater.from(mContext);
	}

	public void setCurrentColumn(Column c) {
		column = c;
	}

	/**
	 * Replaces the header map and notifies, so the header is rebuilt with the new picture and
	 * click target.
	 */
	public void setHeaderData(HashMap<String, String> map){
		this.headerMap = map;
		this.notifyDataSetChanged();
	}

	public void setPSListColumn(Column psColumn){
		this.goPSListColumn = psColumn;
	}

	public void setFromSearch(boolean isfromSearch){
		isFromSearch = isfromSearch;
	}

	/**
	 * Swaps the reference only; the caller must call notifyDataSetChanged for the list to show it.
	 */
	public void setData(ArrayList<HashMap<String, String>> lists) {
		this.articles = lists;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so even the header is hidden. Otherwise the header adds
		// one: 3 articles give 4 rows, and an empty list shows only the header.
		return articles == null ? 0 : articles.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The header has no item, so position 0 returns null; position 2 returns articles.get(1).
		return position==0 ? null : articles.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	@SuppressLint("ViewTag")
	public View getView(int position, View convertView, ViewGroup parent) {

		/**
		 * 列表头部视图
		 */
		if(position == TYPE_HEADER){
			// Built anew on every call, ignoring convertView, so the header always reflects the
			// current headerMap, goPSListColumn and parent column.
			convertView = new PoliticalSituationHeaderView(mContext, headerMap.get("picBig")
					,readApp,theParentColumnName,theParentColumnId,goPSListColumn);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A missing articleType matches no case. "3" opens a special, "0" an article;
					// any other value does nothing.
					switch (String.valueOf(headerMap.get("articleType"))){
						case "3":
							dealSpecial(headerMap);
							break;
						case "0":
							dealItemClick(headerMap);
							break;

					}

				}
			});
			return convertView;
		}else {
			PSViewHolder holder;
			// With no view types declared, the ListView can pass the header back as convertView.
			// The header has no holder under this key, so the instanceof check makes a fresh row
			// get inflated in its place.
			if (convertView == null || !(convertView.getTag(R.layout.politicalsituation_list) instanceof PSViewHolder)) {
				convertView = inflater.inflate(R.layout.politicalsituation_list, parent,false);
				holder = new PSViewHolder();
				holder.pslist_group_divider = (ImageView) convertView.findViewById(R.id.pslist_group_divider);
				holder.pslist_userphoto = (ImageView) convertView.findViewById(R.id.pslist_photo);
				holder.pslist_username = (TextView) convertView.findViewById(R.id.pslist_username);
				holder.pslit_userinfo = (TextView) convertView.findViewById(R.id.pslist_info);
				holder.pslist_text = (TextView)convertView.findViewById(R.id.pslist_text);
				convertView.setTag(R.layout.politicalsituation_list,holder);
			}else{

				 Log.i("AAA","AAA-mytopic-getView-2:");
				holder = (PSViewHolder) convertView.getTag(R.layout.politicalsituation_list);
			}

			// One is subtracted for the header, so position 1 binds the first article.
			final HashMap<String, String> thisMap = articles.get(position-1);
			Log.i(TAG,"PoliticalSituationAdapter===thisMap==="+thisMap.toString());
			String title = MapUtils.getString(thisMap, "title");
			holder.pslist_username.setText(title);

			String imageUrl = MapUtils.getString(thisMap, "url");

			int groupIdInt = MapUtils.getInteger(thisMap,"groupID");
			Log.i(TAG,TAG+"getView===groupIdInt==0=="+groupIdInt);
			// The divider shows for a groupID of 1000 or more, except on the last row. With 3
			// articles getCount is 4, so position 3 hides it, while position 2 with groupID 1000
			// shows it.
			if(groupIdInt >=1000 && position<getCount()-1 ){
				holder.pslist_group_divider.setVisibility(View.VISIBLE);
			}else{
				holder.pslist_group_divider.setVisibility(View.GONE);
			}

			String checkFlagUrl = "";
			// Search rows hide the photo and leave its image untouched.
			if(isFromSearch){
				holder.pslist_userphoto.setVisibility(View.GONE);
			}
			else {
				// Blank url shows the placeholder. Otherwise, isChecked false loads via Glide,
				// isChecked with is2Gor3G shows the placeholder, and isChecked without is2Gor3G
				// loads via Glide.
				if (!StringUtils.isBlank(imageUrl)) {
					imageUrl = checkFlagUrl + imageUrl;
					holder.pslist_userphoto.setVisibility(View.VISIBLE);
					if (!isChecked) {
						if (!StringUtils.isBlank(imageUrl)) {
							psImageUrl = imageUrl;
							Log.i(TAG, "TYPE_12===imageUrl===" + imageUrl);
							//如果图片地址不为空，请求新图片
							Glide.with(activity).
									load(imageUrl).
									centerCrop().
									crossFade().
									placeholder(R.drawable.images_album_default_ps_leader1).
									into(holder.pslist_userphoto);

						}
					} else if (is2Gor3G) {
						holder.pslist_userphoto.setImageResource(R.drawable.images_album_default_ps_leader1);
					} else {
						if (!StringUtils.isBlank(imageUrl)) {
							psImageUrl = imageUrl;
							//如果图片地址不为空，请求新图片
							Glide.with(activity).
									load(imageUrl).
									centerCrop().
									crossFade().
									placeholder(R.drawable.images_album_default_ps_leader1).
									into(holder.pslist_userphoto);

						}
					}
				} else {
					holder.pslist_userphoto.setImageResource(R.drawable.images_album_default_ps_leader1);
				}
			}

			String introtitle = MapUtils.getString(thisMap, "duty");
			// Cleared when blank so a recycled row does not keep the old text.
			if (!StringUtils.isBlank(introtitle)) {
				holder.pslit_userinfo.setText(introtitle);
			} else {
				holder.pslit_userinfo.setText("");
			}

			// Rebound on each call because the row may now stand for another position.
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

	}


	/**
	 * Reports a click with the row's "id" and the parent column name before navigating. The extras
	 * add the parent column id and name to the row's "columnID", map, url and current column.
	 */
	protected void dealPoliticalSituation(HashMap<String, String> thisMap, String imageUrl) {
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "id"),theParentColumnName);
		Intent intent = new Intent(activity, PoliticalSituationArticleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("politicalsituationId", MapUtils.getString(thisMap, "columnID"));
		bundle.putInt("parentColumnId",theParentColumnId);
		bundle.putString("parentColumnName",theParentColumnName);
		bundle.putSerializable("thisMap", thisMap);
		bundle.putString("imageUrl", imageUrl);
		bundle.putSerializable("column", column);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 头部普通文章点击事件
     */
	protected void dealItemClick(HashMap<String, String> thisMap) {
		// Reports the header click to both event utilities and submits a browse-news task before
		// building the Intent.
		EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), MapUtils.getString(thisMap, "colName"),false);
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),MapUtils.getString(thisMap,"colName"));
		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// column must already be set through setCurrentColumn, because every column value in this
		// bundle is read from it.
		bundle.putString("columnId", column.getColumnId()+ "");
		MapUtils.getString(thisMap, "extproperty");
		//文稿id
		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
		//栏目ID
		bundle.putInt("thisParentColumnId", column.getColumnId());
		//赞
		bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
		//栏目名称
		bundle.putString("thisParentColumnName", column.getColumnName());
		//栏目查询链接
		bundle.putString("fullNodeName", column.getFullNodeName());
		//文稿id
		bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
		//栏目id
		bundle.putInt("column_id", column.getColumnId());
		//阅读图片
		bundle.putString("leftImageUrl", NewsAdapter.getImageResizeSmall(thisMap));
		//阅读标题
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));

		intent.putExtras(bundle);
		// The header's "fileId" goes under both theNewsID and news_id, and the column id under
		// both thisParentColumnId and column_id.
		intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
		mContext.startActivity(intent);
	}


    /**
     * Opens XHSpecialActivity for the header's "linkID". Unlike dealItemClick it reports only to
     * XY5EventSubmitUtil, and it also needs column to be set, for fullNodeName.
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),MapUtils.getString(thisMap,"colName"));
		readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		Intent intent = new Intent(mContext, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", MapUtils.getString(thisMap, "linkID"));
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putString("imageUrl", NewsAdapter.getImageResizeSmall(thisMap));
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

}
