/*
 * Shows a list of ActivityBean entries as rows with a title, an image, a start time and a click
 * that opens the entry through ActivityAdapter.startActicity. getView picks one of two row layouts
 * from the application config flag imageIsLeft, stores a QuestionViewHolder in the row tag, and
 * fills it from dataList at the row's position. Images load through Glide unless isSetOpen is true
 * and isConnWIFI is false, in which case only the placeholder drawable is shown. Only one view
 * type is reported, so every row takes the TYPE_ITEM path.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.campaign.adapter.ActivityAdapter;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.widget.TagTextView;

import java.util.List;

/**
 * 活动列表适配器
 *
 */
public class ActivityRecommendAdapter extends BaseAdapter {

    private static final String TAG = "QuestionRecommendAdapter";
    /**
     * TYPE_ITEM is the only value getItemViewType returns, and VIEW_COUNTER tells the list that
     * one row type exists; the two must stay consistent.
     */
    private static final int TYPE_ITEM = 0;
    private static final int VIEW_COUNTER = 1;
    /**
     * The caller's list is used directly. getCount treats null as empty, but getItem and getView
     * index it without a check.
     */
    List<ActivityBean> dataList = null;

    private Activity context;
    private ReaderApplication readApp;
    private RecyclerView.Adapter tagAdapter;

    public ActivityRecommendAdapter(Activity context,
                                    List<ActivityBean> dataList) {
        // The context's application must be a ReaderApplication, or this cast throws
        // ClassCastException.
        readApp = (ReaderApplication) context.getApplication();

        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        int listCount = 0;
        if (null != dataList) {
            listCount = dataList.size();
        }
        return listCount;
    }

    @Override
    public Object getItem(int listPosition) {
        return dataList.get(listPosition);
    }

    @Override
    public long getItemId(int listPosition) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int listPosition, View convertView,
                        ViewGroup parent) {

        int type = getItemViewType(listPosition);
        QuestionViewHolder viewHolder = null;
        // A recycled row keeps the layout it was first inflated with, so a change to imageIsLeft
        // only affects rows that are newly inflated.
        if (convertView == null) {
            if (TYPE_ITEM == type) {
                if (readApp.appConfigBean.imageIsLeft)
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.newslistview_item, parent, false);
                else
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.newslistview_image_right_item, parent, false);

                viewHolder = new QuestionViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
        } else {
            if (TYPE_ITEM == type) {
                viewHolder = (QuestionViewHolder) convertView.getTag();
            }
        }

        if (TYPE_ITEM == type) {
            // 数据列表
            final ActivityBean data = dataList.get(listPosition);

            String imageUrl = data.getAttachments();
            viewHolder.titile.setText(data.getTitle());

            // The image loads over Glide in two cases: when isSetOpen is off, or when it is on and
            // isConnWIFI is true. Only isSetOpen on with isConnWIFI off shows the static
            // placeholder.
            if (readApp.appConfigBean.isSetOpen) {
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(context).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_big)
                            .into(viewHolder.image);
                } else {
                    viewHolder.image.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(context).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_big)
                        .into(viewHolder.image);
            }

            // The listener is replaced on every bind so that a recycled row opens the entry it
            // currently shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityAdapter.startActicity(context, data, null);
                }
            });

            // Status 0 gives 未开始 with type 0x67, 1 gives 进行中 with type 0x66, and any other value
            // gives 已结束 with type 0x67.
            if (data.getStatusIndex() == 0) {
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.tag.setText("未开始");
                viewHolder.tag.setType(0x67);
            } else if (1 == data.getStatusIndex()) {
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.tag.setText("进行中");
                viewHolder.tag.setType(0x66);
            } else {
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.tag.setText("已结束");
                viewHolder.tag.setType(0x67);
            }
            // This runs after every branch above, so the tag ends up GONE and its status text is
            // set but not displayed; countJoin, detail3 and detail0 are likewise hidden.
            viewHolder.tag.setVisibility(View.GONE);
            viewHolder.countJoin.setText(data.getParticipatorNum() + "人参加");
            viewHolder.countJoin.setVisibility(View.GONE);
            // substring(5, 16) keeps characters 5 to 15, so a value shaped like yyyy-MM-dd
            // HH:mm:ss becomes MM-dd HH:mm. A value shorter than 16 characters throws
            // StringIndexOutOfBoundsException, and a null value throws NullPointerException.
            viewHolder.startTime.setText(data.getStartTime().substring(5, 16) + "开始");
            viewHolder.detail3.setVisibility(View.GONE);
            viewHolder.detail0.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * 活动items
     *
     */
    class QuestionViewHolder {

        /**
         * ButterKnife fills these fields when the holder is built, and every id is required, so
         * both row layouts must contain all seven ids.
         */
        @Bind(R.id.news_item_title)
        TextView titile;
        @Bind(R.id.news_item_image)
        ImageView image;


        @Bind(R.id.detail1)
        TextView startTime;
        @Bind(R.id.detail2)
        TextView countJoin;
        @Bind(R.id.detail3)
        TextView detail3;
        @Bind(R.id.detail0)
        TextView detail0;

        @Bind(R.id.tv_newsitem_tag)
        TagTextView tag;
        /**
         * Binding happens once per inflated row; recycled rows reuse the holder found in the view
         * tag.
         */
        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
