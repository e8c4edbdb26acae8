/*
 * Feeds a RecyclerView one list made of video recommendations followed by comments. getItemCount
 * adds the sizes of both lists. getItemViewType marks positions below the recommendation count as
 * recommendation rows and all later positions as comment rows. onCreateViewHolder picks the holder
 * class from that type, and onBindViewHolder tells rows apart again by holder class, subtracting
 * the recommendation count to index into the comments. Both holders inflate the same row layout
 * and bind the same views, and only the content text is filled in.
 */
package com.talvonix.product.newsdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.newsdetail.bean.VideoRecommendBean;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.view.NonScrollListView;

import java.util.List;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VideoRecommendBean> mVideoRecommendList;
    private List<Comment> mCommentList;
    private LayoutInflater mLayoutInflater;

    /**
     * The two type values are compared only with each other and with what getItemViewType returns,
     * so they just need to differ.
     */
    private static final int TYPE_RECOMMEND = 0x16;
    private static final int TYPE_COMMENT = 0x18;

    /**
     * Either list may be null, and getItemCount and getItemViewType treat a null list as empty.
     * The adapter keeps the lists it is given rather than copies, so counts and position mapping
     * follow their current contents.
     */
    public VideoRecyclerViewAdapter(Context context, List<VideoRecommendBean> recommendBeanList, List<Comment> commentList){
        this.context = context;
        this.mCommentList = commentList;
        this.mVideoRecommendList = recommendBeanList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Any view type other than TYPE_RECOMMEND gets a comment holder. Both branches inflate with
     * attachToRoot false because the RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_RECOMMEND){
            holder = new ItemRecommendSViewHolder(mLayoutInflater.inflate(R.layout.newslistview_item,parent,false));
        } else {
            holder = new ItemCommentViewHolder(mLayoutInflater.inflate(R.layout.newslistview_item,parent,false));
        }
        return holder;
    }

    /**
     * Example with 3 recommendations and 2 comments: positions 0 to 2 show recommendation titles,
     * and position 4 is a comment holder that reads comment 4 - 3 = 1. With a null recommendation
     * list the offset is 0, so positions map straight onto comments.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemRecommendSViewHolder){
            ((ItemRecommendSViewHolder) holder).textNewcommentContent.setText(mVideoRecommendList.get(position).title);
        }else if (holder instanceof ItemCommentViewHolder){
            ((ItemCommentViewHolder) holder).textNewcommentContent.setText(mCommentList.get(position - (mVideoRecommendList == null ? 0 : mVideoRecommendList.size())).getContent());
        }
    }

    /**
     * Recommendations always take the leading positions. A null recommendation list makes every
     * position a comment row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mVideoRecommendList != null && position < mVideoRecommendList.size()){
            return TYPE_RECOMMEND;
        }else {
            return TYPE_COMMENT;
        }
    }

    /**
     * A null list adds nothing, so two null lists give zero rows and no bind calls.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mVideoRecommendList != null){
            count += mVideoRecommendList.size();
        }
        if (mCommentList != null){
            count += mCommentList.size();
        }
        return count;
    }

    /**
     * Holds the views of a recommendation row. The fields are package-private so the matching
     * $$ViewBinder class in this package can assign them.
     */
    public static class ItemRecommendSViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fl_comment_head)
        FrameLayout flCommentHead;
        @Bind(R.id.comment_list_header)
        TextView commentListHeader;
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView newcommentUserPhoto;
        @Bind(R.id.text_newcomment_author)
        TextView textNewcommentAuthor;
        @Bind(R.id.text_newcomment_time)
        TextView textNewcommentTime;
        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.comment_prise_fl)
        FrameLayout commentPriseFl;
        @Bind(R.id.newcomment_great_count)
        TextView newcommentGreatCount;
        @Bind(R.id.dianzan_tv)
        TextView dianzanTv;
        @Bind(R.id.text_newcomment_content)
        TextView textNewcommentContent;
        @Bind(R.id.reply_lv)
        NonScrollListView replyLv;
        @Bind(R.id.more_reply_text)
        TextView moreReplyText;

        /**
         * ButterKnife.bind fills the annotated fields from itemView during construction, so they
         * are set before onBindViewHolder reads textNewcommentContent. A missing id fails here.
         */
        public ItemRecommendSViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has the same fields and ids as the recommendation holder. It is a separate class so
     * onBindViewHolder can pick out comment rows with instanceof.
     */
    public static class ItemCommentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fl_comment_head)
        FrameLayout flCommentHead;
        @Bind(R.id.comment_list_header)
        TextView commentListHeader;
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView newcommentUserPhoto;
        @Bind(R.id.text_newcomment_author)
        TextView textNewcommentAuthor;
        @Bind(R.id.text_newcomment_time)
        TextView textNewcommentTime;
        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.comment_prise_fl)
        FrameLayout commentPriseFl;
        @Bind(R.id.newcomment_great_count)
        TextView newcommentGreatCount;
        @Bind(R.id.dianzan_tv)
        TextView dianzanTv;
        @Bind(R.id.text_newcomment_content)
        TextView textNewcommentContent;
        @Bind(R.id.reply_lv)
        NonScrollListView replyLv;
        @Bind(R.id.more_reply_text)
        TextView moreReplyText;

        public ItemCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
