/*
 * A LinearLayout header that inflates a fixed layout holding a time label and four rows, each made
 * of a title, a price, a change text and a change arrow image. Construction inflates the layout,
 * looks up the views and registers them in static lists. The static setters therefore update
 * whichever instance was constructed most recently. Callers pass a list of maps in which entry i
 * fills row i.
 */
package com.talvonix.product.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DataColumnHeaderView extends LinearLayout {
	private static final String TAG = "DataColumnHeaderView";

	LayoutInflater inflater;
	private View singlePage;

	/**
	 * Refers to this view, which serves as the parent the layout is inflated into.
	 */
	private DataColumnHeaderView instance = null;
	private Context mContext = null;
	public Activity mActivity = null;

	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private int thisParentColumnId = 0;// 父栏目的id
	private String thisParentColumnName = "";// 父栏目名称
	private String columnId = "";// 本栏目的id

	private String dataStr = "";
	private ArrayList<HashMap<String, Object>> resList = new ArrayList<HashMap<String, Object>>();

	// UI控件
	private static TextView timeText;
	private  TextView title1;
	private  ImageView changeimage1;
	private  TextView price1;
	private  TextView change1;

	private TextView title2;
	private ImageView changeimage2;
	private TextView price2;
	private TextView change2;

	private TextView title3;
	private ImageView changeimage3;
	private TextView price3;
	private TextView change3;

	private TextView title4;
	private ImageView changeimage4;
	private TextView price4;
	private TextView change4;

	/**
	 * These lists are shared by all instances. initView clears and refills them, so only the most
	 * recently constructed header receives updates through the static methods.
	 */
	private static ArrayList<TextView> titles = new ArrayList<TextView>();
	private static ArrayList<TextView> prices = new ArrayList<TextView>();
	private static ArrayList<TextView> changes = new ArrayList<TextView>();
	private static ArrayList<ImageView> changeImages = new ArrayList<ImageView>();


	public DataColumnHeaderView(Context context) {
		super(context);
		initHeaderInfo(context);
	}

	public DataColumnHeaderView(Context context,
			ArrayList<HashMap<String, String>> dataList, int iParentId,
			String iParentName, String columnId) {
		super(context);
		initHeaderInfo(context);
		// initHeaderInfo runs first, so the child views already exist before these fields are
		// stored.
		this.dataList = dataList;
		this.thisParentColumnId = iParentId;
		this.thisParentColumnName = iParentName;
		this.columnId = columnId;
	}

	private void initHeaderInfo(Context context) {
		this.instance = this;
		this.mContext = context;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		mActivity = (Activity) context;
		inflater = LayoutInflater.from(mContext);
		// Because this view is the root, inflate attaches the layout's contents as children of
		// this LinearLayout and returns the root. singlePage is therefore the header itself.
		singlePage = inflater.inflate(R.layout.datacolumn_headerview, instance);
		initView(singlePage);
	}

	private void initView(View singlePage2) {
		
		timeText=(TextView)singlePage2.findViewById(R.id.datacolumn_header_time);
		
		title1=(TextView)singlePage2.findViewById(R.id.datacolumn_header_title1);
		title2=(TextView)singlePage2.findViewById(R.id.datacolumn_header_title2);
		title3=(TextView)singlePage2.findViewById(R.id.datacolumn_header_title3);
		title4=(TextView)singlePage2.findViewById(R.id.datacolumn_header_title4);
		
		price1 = (TextView)singlePage2.findViewById(R.id.datacolumn_header_price1);
		price2 = (TextView)singlePage2.findViewById(R.id.datacolumn_header_price2);
		price3 = (TextView)singlePage2.findViewById(R.id.datacolumn_header_price3);
		price4 = (TextView)singlePage2.findViewById(R.id.datacolumn_header_price4);
		
		change1 = (TextView)singlePage2.findViewById(R.id.datacolumn_header_changetext1);
		change2 = (TextView)singlePage2.findViewById(R.id.datacolumn_header_changetext2);
		change3 = (TextView)singlePage2.findViewById(R.id.datacolumn_header_changetext3);
		change4 =(TextView)singlePage2.findViewById(R.id.datacolumn_header_changetext4);
		
		changeimage1 = (ImageView)singlePage2.findViewById(R.id.datacolumn_header_changeimage1);
		changeimage2 = (ImageView)singlePage2.findViewById(R.id.datacolumn_header_changeimage2);
		changeimage3 = (ImageView)singlePage2.findViewById(R.id.datacolumn_header_changeimage3);
		changeimage4 = (ImageView)singlePage2.findViewById(R.id.datacolumn_header_changeimage4);
		
		// Clearing first keeps each list at exactly four entries, in row order 1 to 4. That order
		// matches the index updateShareData uses.
		titles.clear();
		titles.add(title1);
		titles.add(title2);
		titles.add(title3);
		titles.add(title4);
		
		prices.clear();
		prices.add(price1);
		prices.add(price2);
		prices.add(price3);
		prices.add(price4);
		
		changes.clear();
		changes.add(change1);
		changes.add(change2);
		changes.add(change3);
		changes.add(change4);
		
		changeImages.clear();
		changeImages.add(changeimage1);
		changeImages.add(changeimage2);
		changeImages.add(changeimage3);
		changeImages.add(changeimage4);

	}

	/**
	 * Nothing happens before any header has been built, or when StringUtils.isBlank reports the
	 * time as blank. In that case the previous label stays.
	 */
	public static void setDataTimeText(String time) {
		if (timeText != null) {
			if(!StringUtils.isBlank(time)){
				timeText.setText(time);
			}
		}
	}
	/**
	 * Forwards to updateShareData, which writes into the rows of the most recently built header.
	 */
	public static void setShareData(
			ArrayList<HashMap<String, Object>> shareDataList) {
		updateShareData(shareDataList);
	}

	private static void updateShareData(
			ArrayList<HashMap<String, Object>> resList) {
		// A null or empty list leaves every row unchanged.
		if (resList != null && resList.size() > 0) {
			int sizeList = resList.size();
			// The list must hold at most four entries, because entry i fills row i and each view
			// list holds four views.
			for (int i = 0; i < sizeList; i++) {
				HashMap<String, Object> thisMap = resList.get(i);
				// A null or empty map skips its row, which keeps that row's earlier contents.
				if (thisMap != null && thisMap.size() > 0) {
					// title, price and change must be Strings or absent. Any other type throws
					// ClassCastException at its cast, while an absent key sets null text.
					String title = (String) thisMap.get("title");
					String price = (String) thisMap.get("price");
					String change = (String) thisMap.get("change");
					// The "chg" key must hold an Integer. A missing value unboxes null and throws
					// NullPointerException.
					int chg = (Integer) thisMap.get("chg");
					// The sign of chg picks the arrow: 0 hides it, 5 shows the rise image, and -3
					// shows the down image.
					if (chg == 0) {
						changeImages.get(i).setVisibility(View.GONE);
					} else {
						changeImages.get(i).setVisibility(View.VISIBLE);
						if (chg > 0) {
							changeImages.get(i).setImageResource(R.drawable.rise);
						} else {
							changeImages.get(i).setImageResource(R.drawable.down);
						}
					}
					titles.get(i).setText(title);
					prices.get(i).setText(price);
					changes.get(i).setText(change);
				}
			}
		}
	}
	

}
