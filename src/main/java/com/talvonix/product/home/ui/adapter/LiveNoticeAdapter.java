/*
 * Lists live-broadcast notices in rows of adapter_live_notice_item, showing each notice's title,
 * formatted start time and a type label. getView inflates a row only when no tagged row is
 * recycled. The ViewHolder constructor binds its three text views through ButterKnife before the
 * holder is stored as the row's tag.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.home.bean.LiveNotivceModel;
import com.talvonix.product.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<LiveNotivceModel> list = new ArrayList<>();

	public LiveNoticeAdapter(Context context, List<LiveNotivceModel> list) {
		mContext = context;
		// This replaces the empty default list, so passing a null list makes getCount and getView
		// throw.
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_live_notice_item, parent, false);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final LiveNotivceModel model = list.get(position);
		mViewHolder.mTitle.setText(model.getTitle());
		mViewHolder.mTime.setText(DateUtils.getFormatTime2(model.getStartTime()));
		// Type 1 gives the video label. Type 0 and any other value, such as 2, keep the
		// picture-and-text label set here.
		String txt = "图文直播";
		switch (model.getType()) {
			case 0:
				txt = "图文直播";
				break;
			case 1:
				txt = "视频直播";
				break;
		}
		mViewHolder.mStatus.setText(txt);
		return convertView;
	}

	public class ViewHolder {
		@Bind(R.id.status)
		TextView mStatus;
		@Bind(R.id.time)
		TextView mTime;
		@Bind(R.id.title)
		TextView mTitle;

		ViewHolder(View itemView) {
			// Relies on the ViewBinder for this holder to fill the three fields, so the row must
			// include the status, time and title ids.
			ButterKnife.bind(this, itemView);
		}
	}


}
