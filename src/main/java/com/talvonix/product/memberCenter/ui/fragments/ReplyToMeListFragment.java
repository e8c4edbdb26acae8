/*
 * Lists MyComment entries, each with the replier's name and avatar, reply text, time, article
 * topic and parent comment. It plugs a reply presenter, an adapter over mDataList, and an
 * empty-state drawable and text into BaseListFragment. The inner adapter binds each entry to a row
 * through a ViewHolder filled by ButterKnife. A row click opens the screen that fits the entry's
 * articleType: image viewer, news detail, ask-gov detail, activity detail or question detail.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.bean.Column;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.ui.NewsActivityDetailActivity;
import com.talvonix.product.memberCenter.beans.MyComment;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.ReplyToMeListPresenter;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.question.ui.QuestionDetailActivity;
import com.talvonix.product.util.DateUtils;

import java.util.List;

public class ReplyToMeListFragment extends BaseListFragment {


    @Override
    protected BaseListPresenter getPresenter() {
        return new ReplyToMeListPresenter(mContext, this, readApp);
    }

    @Override
    protected BaseAdapter getAdapter() {
        // The adapter shares mDataList by reference, so changes to that list appear on the
        // adapter's next notify.
        return new ReplyToMeAdapter(mContext, mDataList);
    }

    @Override
    protected int getEmptDrawable() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptText() {

        return "没有新的回复";
    }

    public class ReplyToMeAdapter extends BaseAdapter {

        protected Context mActivity;
        protected List<MyComment.ListEntity> dataList;

        public ReplyToMeAdapter(Context activity, List<MyComment.ListEntity> dataList) {
            this.mActivity = activity;
            this.dataList = dataList;
        }

        /**
         * Swaps only the reference; the list redraws on the adapter's next notifyDataSetChanged.
         */
        public void setData(List<MyComment.ListEntity> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no row is requested.
            return dataList != null ? dataList.size() : 0;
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
            View view;
            final MyComment.ListEntity bean = dataList.get(position);
            final ViewHolder holder;
            // A view without a holder tag is inflated fresh; any other view is reused along with
            // its holder.
            if (convertView == null || convertView.getTag() == null) {
                view = View.inflate(mActivity, R.layout.reply_to_me_list, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // With isSetOpen the avatar loads only on Wi-Fi and otherwise shows the placeholder;
            // without isSetOpen the avatar always loads.
            if (readApp.appConfigBean.isSetOpen) {
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(activity)
                            .load(bean.getUserIcon())
                            .asBitmap()
                            .placeholder(R.drawable.userphoto)
                            .into(holder.replyUserPhoto);

                } else {
                    holder.replyUserPhoto.setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(activity)
                        .load(bean.getUserIcon())
                        .asBitmap()
                        .placeholder(R.drawable.userphoto)
                        .into(holder.replyUserPhoto);
            }
            holder.article_title.setText("[原文]" + bean.getTopic());
            holder.replyContent.setText (bean.getComments());
            holder.replyUserName.setText(bean.getUserName());
            holder.timeView.setText(DateUtils.transRelativeTime(bean.getCreated()));
            // Any exception from getInfo() or its fields is swallowed. The two original-content
            // views are then cleared.
            try{
                // A null getInfo() throws here and falls into the catch below.
                holder.originalContentUser.setText(bean.getInfo().getParentUser()+"：");
                holder.originalContent.setText(bean.getInfo().getParentContent());
            }catch (Exception e){
                holder.originalContentUser.setText("");
                holder.originalContent.setText("");
            }

            // 点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // Created only when absent, so the news branch always has a column to pass.
                    if(currentColumn==null){
                        currentColumn=new Column();
                    }

                    // default handles every type not listed, and its place before case 6 does not
                    // matter; type 6 does nothing on click.
                    int type = bean.getArticleType();
                    switch (type) {
                        case 1:
                            // 原文是图片

                            bundle.putInt("column_id", -1);
                            // An image-type reply passes -1 for both column ids and opens the
                            // image viewer by article id only.
                            bundle.putInt("theParentColumnId", -1);
                            bundle.putInt("news_id", bean.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(mContext, ImageViewActivity.class);
                            mContext.startActivity(intent);
                            break;
                        default:
                            // 原文是新闻

                            bundle.putInt("column_id", -1);
                            bundle.putInt("news_id", bean.getArticleID());
                            bundle.putString("theTitle", bean.getTopic());
                            bundle.putBoolean("isPdf", false);
                            bundle.putSerializable("column",currentColumn);


                            intent.putExtras(bundle);
                            intent.setClass(mContext,
                                    NewsDetailService.NewsDetailActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 6:
                            break;

                        case 101:
                            // 原文是订阅互动
                            Column askGovColumn = new Column();
                            // Style 222 marks the column passed with the ask-gov bean, which is
                            // built from the reply's article id and topic with group -1.
                            askGovColumn
                                    .setColumnStyle(222);

                            AskGovBean askGovBean = new AskGovBean();
                            askGovBean.setFileId(bean.getArticleID());
                            askGovBean.setGroupId(-1);
                            askGovBean.setTitle(bean.getTopic());

                            bundle.putSerializable("askGovBean", askGovBean);
                            bundle.putSerializable("column", askGovColumn);
                            bundle.putString("articleType", "101");

                            intent.putExtras(bundle);

                            intent.setClass(mContext,NewsDetailService.NewsDetailActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 102:
                            // 原文是活动互动
                            ActivityBean activityBean = new ActivityBean();
                            activityBean.setTitle(bean.getTopic());
                            activityBean.setFileId(bean.getArticleID());
                            bundle.putSerializable("data", activityBean);
                            bundle.putInt("theNewsID", bean.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(mContext,
                                    NewsActivityDetailActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 103:
                            // Question replies hand their subInfo straight to the question detail
                            // screen.
                            QuestionDetailActivity.startActivity(mContext,bean.getSubInfo());
                            break;

                    }
                }
            });

            return view;
        }


        /**
         * Its fields are filled by ButterKnife.bind in the constructor and keep the row's views
         * for reuse through the view tag.
         */
        public class ViewHolder {

            @Bind(R.id.reply_content)
            TextView replyContent;

            @Bind(R.id.reply_user_name)
            TextView replyUserName;

            @Bind(R.id.reply_user_photo)
            ImageView replyUserPhoto;


            @Bind(R.id.original_content)
            TextView originalContent;

            @Bind(R.id.reply_time)
            TextView timeView;

            @Bind(R.id.article_title)
            TextView article_title;

            @Bind(R.id.original_content_username)
            TextView originalContentUser;


            ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
