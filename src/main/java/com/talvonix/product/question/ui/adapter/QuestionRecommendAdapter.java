/*
 * Shows question-list records in a ListView, each row with a title and an image, and opens
 * QuestionDetailActivity when a row is tapped. A row's layout, image on the left or the right, is
 * chosen from the app config when the row is first inflated. The holder is kept in the row's tag,
 * and later calls reuse it. Image loading follows the same isSetOpen and isConnWIFI rule used
 * elsewhere in the app. Status, tag and count texts are set on every bind, then hidden.
 */
package com.talvonix.product.question.ui.adapter;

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
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.ui.QuestionDetailActivity;
import com.talvonix.product.widget.TagTextView;

import java.util.List;

public class QuestionRecommendAdapter extends BaseAdapter {

    private static final String TAG = "QuestionRecommendAdapter";

    /**
     * The adapter has a single view type, so every recycled row has the same holder layout.
     */
    private static final int TYPE_ITEM = 0;
    private static final int VIEW_COUNTER = 1;
    /**
     * The caller's list, used by reference; getCount treats null as empty.
     */
    List<QuestionListBean> dataList;
    private ReaderApplication readApp;
    private RecyclerView.Adapter tagAdapter;
    private Activity context;

    /**
     * The activity's application must be a ReaderApplication, or this cast throws.
     */
    public QuestionRecommendAdapter(Activity context, List<QuestionListBean> data) {
        this.readApp = (ReaderApplication) context.getApplication();
        this.context = context;
        dataList = data;
    }

    @Override
    public int getCount() {
        int listCount = 0;
        if (dataList != null) {
            listCount = dataList.size();
        }
        return listCount;
    }

    /**
     * Unlike getCount, there is no null check here, so the list must exist and the position must
     * be in range.
     */
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The type is always TYPE_ITEM, so viewHolder is set in both branches before it is used
        // below.
        int type = getItemViewType(position);
        QuestionViewHolder viewHolder = null;

        if (convertView == null) {
            if (type == TYPE_ITEM) {
                // The layout is picked only when a new row is inflated; recycled rows keep their
                // first layout, so a change to imageIsLeft affects only rows created afterwards.
                if (readApp.appConfigBean.imageIsLeft) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.newslistview_item, parent, false);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                viewHolder = new QuestionViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
        } else {
            if (type == TYPE_ITEM) {
                viewHolder = (QuestionViewHolder) convertView.getTag();
            }
        }

        if (type == TYPE_ITEM) {

            final QuestionListBean data = dataList.get(position);
            String imageUrl = data.getFirstImageUrl();

            viewHolder.titile.setText(data.getTitle());

            // Flag off loads the image, flag on with WiFi loads it, and flag on without WiFi shows
            // only the default image.
            if (readApp.appConfigBean.isSetOpen) {
                if (readApp.appConfigBean.isConnWIFI) {

                    Glide.with(context)
                            .load(imageUrl)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(viewHolder.image);

                } else {
                    viewHolder.image.setImageResource(R.drawable.list_image_default_big);
                }

            } else {

                Glide.with(context)
                        .load(imageUrl)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(viewHolder.image);

            }



            // The listener is set again on each bind, so a recycled row opens the record it now
            // shows rather than its earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionDetailActivity.startActivity(context, data);
                }
            });


            viewHolder.follow_count.setText(data.getAttentions() + "人关注");
            viewHolder.question_count.setText(data.getQuestionCounts() + "人提问");
            // A closed question gets one status text and tag type 103, an open one gets the other
            // text and type 102.
            if (data.isQuestionClosed()){
                viewHolder.status.setText("已结束");
                viewHolder.tag.setType(103);
            }else {
                viewHolder.status.setText("进行中");
                viewHolder.tag.setType(102);
            }
            viewHolder.tag.setText(data.getGroup());

            // These views are hidden on every bind, so recycled rows stay hidden even though their
            // texts were just set.
            viewHolder.follow_count.setVisibility(View.GONE);
            viewHolder.question_count.setVisibility(View.GONE);
            viewHolder.tag.setVisibility(View.GONE);
            viewHolder.detail0.setVisibility(View.GONE);
            viewHolder.status.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    /**
     * Returns 0 for every position, which stays below the count of 1 from getViewTypeCount, as
     * ListView requires.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * ButterKnife.bind fills these fields from the row view, using the ids in the Bind
     * annotations; every id must exist in both row layouts.
     */
    class QuestionViewHolder {
        @Bind(R.id.news_item_image)
        ImageView image;
        @Bind(R.id.detail1)
        TextView status;
        @Bind(R.id.tv_newsitem_tag)
        TagTextView tag;
        @Bind(R.id.news_item_title)
        TextView titile;
        @Bind(R.id.detail2)
        TextView follow_count;
        @Bind(R.id.detail3)
        TextView question_count;
        @Bind(R.id.detail0)
        TextView detail0;


        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
