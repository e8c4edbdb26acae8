/*
 * Shows a pull-to-refresh grid of book, periodical, audio and video cells, each built from a
 * HashMap of string fields. setData wraps the given list in a new GridBookAdapter, and appendData
 * adds to that same list and asks the grid to redraw, so setData must run first. The adapter keeps
 * each cell's views and source map in an H holder set as the view's tag. The item-click listener
 * reads that tag back and hands the map to ColumnUtils.dealItemBookClick.
 */
package com.talvonix.product.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.talvonix.product.R;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.ScreenAdapter;
import com.talvonix.product.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GridBookPullToRefreshGridView extends PullToRefreshGridView {
	GridBookAdapter adapter;
	private Activity _activity;

	public GridBookPullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires an Activity context; any other Context makes the constructor throw
		// ClassCastException.
		_activity = (Activity) context;
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridBookAdapter.H h = (GridBookAdapter.H) view.getTag();
				HashMap<String, String> item = h.book;
				// Clicks that ColumnUtils.isFastClick flags are dropped; the rest open the item
				// through dealItemBookClick with the cell's own map.
				if (ColumnUtils.isFastClick()) {
					return;
				}
				ColumnUtils.dealItemBookClick(_activity, null, null, item, "", null);
			}
		});
	}

	public void setData(ArrayList<HashMap<String, String>> list, String type) {
		// A new adapter replaces any earlier one and keeps a reference to the caller's list rather
		// than a copy.
		adapter = new GridBookAdapter(_activity, list, type);
		this.setAdapter(adapter);
	}

	public void appendData(ArrayList<HashMap<String, String>> _list) {
		// Throws NullPointerException if setData has not run yet; the items are added to the list
		// given to setData, so the caller's list grows too.
		adapter.list.addAll(_list);
		adapter.notifyDataSetChanged();
	}

	class GridBookAdapter extends BaseAdapter {
		private Activity _activity;
		public ArrayList<HashMap<String, String>> list;
		ScreenAdapter screenAdapter;
		private String type = "0";

		GridBookAdapter(Activity activity, ArrayList<HashMap<String, String>> list, String type) {
			_activity = activity;
			this.list = list;
			this.type = type;
			screenAdapter = ScreenAdapter.getInstance(_activity);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the map; the data itself is reached through list or the
			// view's H tag.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Three layouts: audio or video, periodical, and everything else.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// This must agree with the branching in getView, because covers are sized only when a
			// view is inflated, and a recycled view of another type would keep the wrong cover
			// size. Example: a null or empty bookType gives 2, the same branch getView takes for
			// BOOK.
			String s = list.get(position).get("bookType");
			if (Constants.Resource.BOOKTYPE.VIDEO.equals(s) || Constants.Resource.BOOKTYPE.AUDIO.equals(s)) {
				return 0;
			}
			if (!StringUtils.isEmpty(s) && Constants.Resource.BOOKTYPE.QIKAN.equals(s)) {
				return 1;
			}
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final Map<String, String> map = list.get(position);
			final String bookType;
			String s = map.get("bookType");
			// A missing or empty bookType is treated as a book.
			if (StringUtils.isEmpty(s)) {
				bookType = Constants.Resource.BOOKTYPE.BOOK;
			} else {
				bookType = s;
			}
			H h;
			// Sizing and the view lookups happen only for new views; a recycled convertView reuses
			// the holder stored in its tag.
			if (v == null) {
				h = new H();
				h.type = type;
				if (Constants.Resource.BOOKTYPE.VIDEO.equals(bookType) || Constants.Resource.BOOKTYPE.AUDIO.equals(bookType)) {
					// 音视频: the same cell, its cover at the layout's own size.
					v = LayoutInflater.from(_activity).inflate(R.layout.gridviewitem, parent, false);
					h.type = bookType;
				} else {
					if (Constants.Resource.BOOKTYPE.QIKAN.equals(bookType)) {
						v = LayoutInflater.from(_activity).inflate(R.layout.gridviewitem, parent, false);
						// Both width and height go through screenAdapter.ComputeWidth: 140 by 200
						// for the cover and its left strip, and 145 by 210 for the background
						// behind them.
						v.findViewById(R.id.imgbook).getLayoutParams().width = screenAdapter.ComputeWidth(140);
						v.findViewById(R.id.imgbook).getLayoutParams().height = screenAdapter.ComputeWidth(200);
						v.findViewById(R.id.imgCoverBg).getLayoutParams().width = screenAdapter.ComputeWidth(145);
						v.findViewById(R.id.imgCoverBg).getLayoutParams().height = screenAdapter.ComputeWidth(210);
						v.findViewById(R.id.coverleftbg).getLayoutParams().width = screenAdapter.ComputeWidth(140);
						v.findViewById(R.id.coverleftbg).getLayoutParams().height = screenAdapter.ComputeWidth(200);
						h.type = Constants.Resource.TYPE.QIKAN;
					} else {
						// 图书
						v = LayoutInflater.from(_activity).inflate(R.layout.gridviewitem, parent, false);
						v.findViewById(R.id.imgbook).getLayoutParams().width = screenAdapter.ComputeWidth(140);
						v.findViewById(R.id.imgbook).getLayoutParams().height = screenAdapter.ComputeWidth(200);
						v.findViewById(R.id.imgCoverBg).getLayoutParams().width = screenAdapter.ComputeWidth(145);
						v.findViewById(R.id.imgCoverBg).getLayoutParams().height = screenAdapter.ComputeWidth(210);
						v.findViewById(R.id.coverleftbg).getLayoutParams().width = screenAdapter.ComputeWidth(140);
						v.findViewById(R.id.coverleftbg).getLayoutParams().height = screenAdapter.ComputeWidth(200);
						h.type = bookType;
					}
				}
				h.imgbook = (ImageView) v.findViewById(R.id.imgbook);
				h.txtauthor = (TextView) v.findViewById(R.id.txtauthor);
				h.txtbookname = (TextView) v.findViewById(R.id.txtbookname);
				h.bookID = map.get("resourceId");
				v.setTag(h);
			} else {
				h = (H) v.getTag();
			}

			// Without picSmall no load starts, and the cell shows the default cover.
			if (map.get("picSmall") != null) {
				Glide.with(_activity)
						.load(map.get("picSmall")).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.cover).into(h.imgbook);
			} else {
				// Clearing first cancels any load still pending on a recycled view, which could
				// otherwise replace the default cover with another item's image.
				Glide.clear(h.imgbook);
				h.imgbook.setImageResource(R.drawable.cover);
			}

			h.txtauthor.setText(map.get("authors"));
			h.txtbookname.setText(map.get("title"));
			h.bookCode = map.get("bookCode");
			h.year = map.get("title");
			h.issue = map.get("title");
			// The cast holds because list contains HashMaps; the click listener reads this field
			// to find the cell's data.
			h.book = (HashMap<String, String>) map;
			return v;
		}

		/**
		 * View holder stored as each cell's tag, so views are looked up once per inflation instead
		 * of on every bind.
		 */
		public class H {
			String type;
			ImageView imgbook;
			TextView txtauthor;
			TextView txtbookname;
			String bookID;
			String bookCode;
			String issue;
			String year;
			HashMap<String, String> book;

		}
	}
}
