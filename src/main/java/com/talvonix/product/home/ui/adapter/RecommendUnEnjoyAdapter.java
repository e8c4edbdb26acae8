/*
 * Shows a grid of reason strings and highlights those whose positions are in a caller-supplied
 * list. Highlighted cells are white text on the alternate background; the rest are dark grey on
 * the normal one. setPositions and setCurrentIndex trigger a redraw, but setUnEnjoyData does not.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonix.product.R;

import java.util.ArrayList;

public class RecommendUnEnjoyAdapter extends BaseAdapter {
	private ArrayList<String> reasons = new ArrayList<>();
	protected String           TAG  = "RecommendUnEnjoyAdapter";

	private LayoutInflater mInflater;

	// 记录当前点击的位置
	private int currentIndex;
	private ArrayList<Integer> positions = new ArrayList<>();

	private Context mContext;

	/**
	 * getView needs the inflater and context, which only the two-argument constructor sets.
	 */
	public RecommendUnEnjoyAdapter() {
	}

	public RecommendUnEnjoyAdapter(Context context, ArrayList<String> reasons) {
		this.mContext = context;
		this.reasons = reasons;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Does not notify the view. The new reasons appear on the next redraw.
	 */
	public void setUnEnjoyData(ArrayList<String> reasons) {
		this.reasons = reasons;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		notifyDataSetChanged();
	}

	public void setPositions(ArrayList<Integer> positions) {
		this.positions = positions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is treated as zero cells.
		return reasons == null ? 0 : reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call; convertView is not reused.
		convertView = mInflater.inflate(R.layout.unenjoy_gridview_item,parent,false);

		TextView mTextView = (TextView) convertView.findViewById(R.id.unenjoy_item_text);
		mTextView.setText(reasons.get(position));

		// index ends equal to position if position is in the list, and -1 otherwise. Example: with
		// positions [2, 5] and position 5, the first pass sets index 2 and resets it to -1, then
		// the second pass sets 5 and breaks, so the cell is highlighted. Position 3 ends at -1 and
		// gets the normal style.
		int index = -1;
		if (positions != null && positions.size() > 0) {
			for (int i = 0, size = positions.size(); i < size; i++) {
				index = positions.get(i);
				if (index == position) {
					break;
				} else {
					index = -1;
				}
			}
		}
		if (position == index) {
			mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
			mTextView.setBackgroundResource(R.drawable.border_bg_textview_cornner2);
		} else {
			mTextView.setTextColor(Color.parseColor("#333333"));
			mTextView.setBackgroundResource(R.drawable.border_bg_textview_cornner);
		}

		return convertView;
	}
}
