/*
 * Header for a column list. It inflates a layout into itself and shows a top image that Glide
 * loads from the column image URL. Tapping its list row opens LocalPoliticalSituationActivity with
 * the parent column name and id and the current column id. The context must be an Activity,
 * because it is cast and used to start that activity. The one-argument constructor leaves the
 * column fields null, so the default image stays and taps do nothing.
 */
package com.talvonix.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.politicalSituation.ui.LocalPoliticalSituationActivity;
import com.talvonix.product.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PoliticalSituationHeaderView extends LinearLayout {
	private static final String TAG = "PoliticalSituationHeaderView";
	private PoliticalSituationHeaderView instance = null;
	private Context mContext = null;
	private ReaderApplication readApp = null;
	public Activity mActivity = null;
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private RelativeLayout goList;
	LayoutInflater inflater;
	private View singlePage;
	private ImageView topImageView;
	private String columnImageUrl; // 头图地址
	private String theParentColumnName;
	private int theParentColumnId;
	private Column currentColumn;

	public PoliticalSituationHeaderView(Context context) {
		super(context);
		initHeaderInfo(context);
	}

	/**
	 * @param context
	 * @param columnImageUrl
	 *            栏目图片链接地址
	 * @param readApp
	 *            readApp对象
	 * @param theParentColumnName
	 * @param theParentColumnId
	 * @param currentC
	 */
	public PoliticalSituationHeaderView(Context context, String columnImageUrl,
			ReaderApplication readApp, String theParentColumnName,
			int theParentColumnId, Column currentC) {
		super(context);
		// The fields are set before initHeaderInfo, which reads columnImageUrl and whose click
		// handler reads the column fields.
		this.readApp = readApp;
		this.columnImageUrl = columnImageUrl;
		this.theParentColumnName = theParentColumnName;
		this.theParentColumnId = theParentColumnId;
		this.currentColumn = currentC;

		initHeaderInfo(context);
	}

	/** getLayoutId: 获得当前页面自定义详情布局id */
	public int getLayoutId() {
		// inflate with a root attaches the layout and returns that root, so singlePage is this
		// view and this returns its own id.
		return this.singlePage.getId();
	}

	/**
	 * 初始化头图方法
	 */
	private void initHeaderInfo(Context context) {
		instance = this;
		mContext = context;
		mActivity = (Activity) mContext;
		inflater = LayoutInflater.from(mContext);
		singlePage = inflater.inflate(R.layout.ps_headerview, instance); // 自定义布局
		topImageView = (ImageView) singlePage
				.findViewById(R.id.polits_image);
		goList = (RelativeLayout) singlePage.findViewById(R.id.polits_golist);
		goList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Covers the one-argument constructor, where no column is given.
				if (currentColumn == null) {
					return;
				}
				Intent intent = new Intent(mActivity,
						LocalPoliticalSituationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("theParentColumnName", theParentColumnName);
				bundle.putInt("theParentColumnId", theParentColumnId);
				bundle.putInt("currentColumnId", currentColumn.getColumnId());
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
			}
		});
		String aspectRatio = getResources().getString(
				R.string.headrviewAspectRatio);
		// The default image goes in first, so a blank URL leaves it in place; Glide also shows it
		// as the placeholder while loading.
		topImageView.setImageResource(R.drawable.list_image_default);
		if (!StringUtils.isBlank(columnImageUrl)) {
			// 加载图片
			Glide.with(mActivity)
					.load(columnImageUrl)
					.placeholder(R.drawable.list_image_default).centerCrop()
					.crossFade(500).into(topImageView);
		}

	}
}
