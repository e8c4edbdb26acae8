/*
 * Lists the items the user follows. BaseListFragment does the loading and paging, and this class
 * supplies only the presenter, the row adapter, the layout and the empty-state text and image. The
 * adapter reads from the fragment's mDataList and fills each row with name, duty, description and
 * avatar. Tapping a row opens a detail screen for that item, and its result comes back under
 * request code 10084.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.MyFocusPresenter;
import com.talvonix.product.newsdetail.MyFocusDetaileActivity;
import com.talvonix.product.newsdetail.bean.FocusData;

import java.util.List;

public class MyFocusFragment extends BaseListFragment {

  @Override
  protected BaseListPresenter getPresenter() {
    // Builds a new MyFocusPresenter on each call, tied to this fragment and the app object.
    return new MyFocusPresenter(mContext, this, readApp);
  }

  @Override
  protected BaseAdapter getAdapter() {
    // The adapter keeps the mDataList reference it is given rather than making its own list.
    return new FocusAdapter(mContext, mDataList);
  }

  @Override
  public String getEmptText() {
    return "暂时无关注内容";
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.news_column_list_fragment7;
  }

  @Override
  protected int getEmptDrawable() {
    return R.drawable.empty_follow;
  }

  public class FocusAdapter extends BaseAdapter {
    protected Context mActivity;
    protected List<FocusData> dataList;

    public FocusAdapter(Context activity, List<FocusData> dataList) {
      mActivity = activity;
      this.dataList = dataList;
    }

    public void setData(List<FocusData> dataList) {
      // Only swaps the list reference; nothing here triggers a redraw.
      this.dataList = dataList;
    }

    @Override
    public int getCount() {
      return dataList != null ? dataList.size() : 0;
    }

    private class ViewHolder {
      TextView text_myfocus_title;
      TextView text_myfocus_duty;
      TextView text_myfocus_info;
      ImageView photo;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        // Inflating against the parent with attachToRoot false keeps the layout params without
        // adding the row to the parent. The holder rides in the tag for reuse.
        convertView = LayoutInflater.from(mContext)
            .inflate(R.layout.my_focus_item, parent, false);
        viewHolder.photo = (ImageView) convertView.findViewById(R.id.img_myfocus_photo);
        viewHolder.text_myfocus_title = (TextView) convertView.findViewById(R.id.text_myfocus_name);
        viewHolder.text_myfocus_duty = (TextView) convertView.findViewById(R.id.text_myfocus_duty);
        viewHolder.text_myfocus_info = (TextView) convertView.findViewById(R.id.text_myfocus_info);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      final FocusData mFocusData = dataList.get(position);
      viewHolder.text_myfocus_title.setText(mFocusData.getName());
      if (mFocusData.getName() != null && !mFocusData.getName().trim().equals("")) {
        viewHolder.text_myfocus_title.setText(mFocusData.getName());
      }

      // Each text branch writes a value, blank ones included, so a recycled row never keeps the
      // previous item's text. Example: duty "Editor" shows as " (Editor)", and a blank duty shows
      // as empty.
      if (mFocusData.getDuty() != null && !mFocusData.getDuty().trim().equals("")) {
        viewHolder.text_myfocus_duty.setText(" (" + mFocusData.getDuty() + ")");
      } else {
        viewHolder.text_myfocus_duty.setText("");
      }

      if (mFocusData.getDescription() != null && !mFocusData.getDescription().trim().equals("")) {
        viewHolder.text_myfocus_info.setText(mFocusData.getDescription());
      } else {
        viewHolder.text_myfocus_info.setText("");
      }

      // A blank URL loads the bundled user drawable instead of a remote image, and the placeholder
      // applies only to remote loads.
      if (mFocusData.getUrl() != null && !mFocusData.getUrl().trim().equals("")) {
        Glide.with(mContext).load(mFocusData.getUrl())
            .asBitmap()
            .centerCrop()
            .placeholder(R.drawable.me_icon_head)
            .into(viewHolder.photo);
      } else {
        Glide.with(mContext).load(R.drawable.user)
            .asBitmap()
            .centerCrop()
            .into(viewHolder.photo);
      }
      // The item is flagged before the listener captures it, so the detail screen receives it
      // already marked through setIsSubAuthor(true).
      mFocusData.setIsSubAuthor(true);
      // A fresh listener on every bind captures this position's item, so a reused convertView
      // opens the item it currently shows.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.setClass(mContext, MyFocusDetaileActivity.class);
          Bundle bundel = new Bundle();
          bundel.putSerializable("current_focus_data", mFocusData);
          intent.putExtras(bundel);
          // Started through the fragment, so the result returns to this fragment's
          // onActivityResult with request code 10084.
          startActivityForResult(intent, 10084);
        }
      });

      return convertView;
    }

  }
}
