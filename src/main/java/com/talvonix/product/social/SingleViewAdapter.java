/*
 * Adapter that shows one fixed view, such as an empty-state view, as its only row: the View
 * constructor installs a one-element data list holding an empty map, and makeView returns that
 * same view for it.
 */
package com.talvonix.product.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvonix.product.shelf.adapter.AbstractEntityAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个view，例如emptyview
 *
 */
public class SingleViewAdapter extends AbstractEntityAdapter<Map<String, Object>> {

	private View mainView;

	public SingleViewAdapter(View mainview) {
		this(mainview.getContext());
		this.mainView = mainview;
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		data.add(new HashMap<String, Object>());
		setData(data);
	}

	public SingleViewAdapter(Context context) {
		super(context);
	}

	@Override
	protected View makeView(int pos, View convertView, ViewGroup pt) {
		return mainView;
	}

}
