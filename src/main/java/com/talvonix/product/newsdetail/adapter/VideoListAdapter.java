/*
 * Backs the list under a video detail screen with one flat sequence of rows built from two lists
 * and two strings: an optional introduction row, a recommendation header, the recommended videos,
 * a comment header and the comments. getCount, getItemViewType and getItem each derive a row's
 * kind and data from its position with the same offsets. Those offsets depend on whether either
 * intro string has text and on mRecommentSize, which getCount refreshes. getView inflates or
 * reuses a holder per row kind and fills it. Comment rows also handle praise taps by posting to
 * the server and recording the comment in a local helper, so later binds show it as praised.
 */
package com.talvonix.product.newsdetail.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.adapter.CommentAdapter;
import com.talvonix.product.comment.adapter.ReplyCommentAdapter;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.bean.VideoRecommendBean;
import com.talvonix.product.newsdetail.view.DetailVideoView;
import com.talvonix.product.provider.NewsCommentHelper;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.view.NonScrollListView;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private static final String TAG = "VideoListAdapter";

    /**
     * 0：推荐头布局（相关推荐）
     * 1：相关推荐内容
     * 2：评论头布局
     * 3：评论内容布局
     * 4：头布局，介绍信息
     */
    private static final int TYPE_RECOMMEND_HEADER = 0;
    private static final int TYPE_RECOMMEND = 1;
    private static final int TYPE_COMMENT_HEADER = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_RECOMMEND_INFO = 4;

    /**
     * Must cover the type values 0 to 4 that getItemViewType returns, because ListView keeps a
     * separate recycle pool per type and expects every type to be below this count.
     */
    private static final int VIEW_COUNTER = 5;

    private Context context;

    private List<Comment> mCommentList;
    private List<VideoRecommendBean> mVideoRecommendList;

    /**
     * Cached recommendation count read by the position arithmetic in getItemViewType and getItem;
     * getCount re-reads the list size on each call so the cache follows the list.
     */
    private int mRecommentSize = 0;
    /**
     * Local store of comments praised from this device, read on every comment bind and written
     * after each successful praise.
     */
    private NewsCommentHelper commentDBHelper;
    private ReaderApplication readApp;
    /**
     * One animation instance shared by all comment rows; it is cancelled before each bind and
     * before each new praise animation starts.
     */
    private Animation animation;

    private String abstractText;
    private String infoText;
    /**
     * Detail screen that a tap on a recommendation asks to reload with that video.
     */
    private  DetailVideoView mView;
    private LayoutInflater mLayoutInflater;

    /**
     * Either list may be null and then adds no rows. The praise helper, the animation and the
     * inflater are created once and kept for the adapter's lifetime.
     */
    public VideoListAdapter(Context context, List<VideoRecommendBean> recommend, List<Comment> comment, DetailVideoView view, String abstractText, String infoText) {
        this.context = context;
        this.mCommentList = comment;
        this.mVideoRecommendList = recommend;
        if (mVideoRecommendList != null) {
            mRecommentSize = mVideoRecommendList.size();
        }
        this.abstractText = abstractText;
        this.infoText = infoText;

        // The application object supplies the Wi-Fi and image config flags and the account used
        // when praising.
        readApp = (ReaderApplication) context.getApplicationContext();
        commentDBHelper = new NewsCommentHelper(context);

        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        mView = view;

        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; the list view is not notified here.
     */
    public void setConnetnList(List data) {
        this.mCommentList = data;
    }

    /**
     * Replaces the recommendation list and its cached size, with null counting as zero rows.
     */
    public void setRecommendList(List data) {
        this.mVideoRecommendList = data;
        if (mVideoRecommendList != null) {
            mRecommentSize = mVideoRecommendList.size();
        } else {
            mRecommentSize = 0;
        }
    }

    /**
     * Switching between both strings blank and either one set moves every later row by one
     * position, because getItemViewType and getItem pick their offsets on that test.
     */
    public void setHeaderInfo(String abstractText, String infoText) {
        this.abstractText = abstractText;
        this.infoText = infoText;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Refreshing the cached size here keeps the type and item lookups in step with the list
        // even if it was changed in place after being handed in.
        mRecommentSize = mVideoRecommendList != null ? mVideoRecommendList.size() : 0;
        if (mVideoRecommendList != null) {
            count = count + mVideoRecommendList.size();
        }
        if (mCommentList != null) {
            count = count + mCommentList.size();
        }

        // One extra row for the introduction when either string has text.
        if (!StringUtils.isBlank(abstractText) || !StringUtils.isBlank(infoText)) {
            count = count + 1;
        }
        // The recommendation header and the comment header are always counted, even with both
        // lists empty. Example: 3 recommendations, 4 comments and a non-blank abstract give 3 + 4
        // + 1 + 2 = 10 rows.
        count = count + 2;
        return count;
    }

    /**
     * Without intro text, position 0 is the recommendation header, 1 to size are recommendations,
     * size + 1 is the comment header and anything later is a comment. With intro text every slot
     * moves down one and position 0 becomes the intro row. Example with 3 recommendations and
     * intro text: 0 intro, 1 header, 2 to 4 recommendations, 5 comment header, 6 onward comments.
     */
    @Override
    public int getItemViewType(int position) {
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) {
            if (position == 0) {
                return TYPE_RECOMMEND_HEADER;
            }

            // Reached only after position 0 is ruled out, so this covers positions 1 through
            // mRecommentSize.
            if (position - 1 < mRecommentSize) {
                return TYPE_RECOMMEND;
            }

            if (position - mRecommentSize - 1 == 0) {
                return TYPE_COMMENT_HEADER;
            }
            return TYPE_COMMENT;
        } else {

            if (position == 0) {
                return TYPE_RECOMMEND_INFO;
            }

            if (position == 1) {
                return TYPE_RECOMMEND_HEADER;
            }

            if (position - 2 < mRecommentSize) {
                return TYPE_RECOMMEND;
            }

            if (position - mRecommentSize - 2 == 0) {
                return TYPE_COMMENT_HEADER;
            }
            return TYPE_COMMENT;
        }
    }

    /**
     * Header and intro rows carry no data and return null; recommendations and comments are
     * indexed by subtracting the rows in front of them, using the same tests as getItemViewType.
     */
    @Override
    public Object getItem(int position) {
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) {
            if (position == 0) {
                return null;
            }

            if (position - 1 < mRecommentSize) {
                return mVideoRecommendList.get(position - 1);
            }

            if (position - mRecommentSize - 1 == 0) {
                return null;
            }
            // Comments begin one row after the comment header, hence minus 2: with 3
            // recommendations and no intro, position 5 maps to comment 0.
            return mCommentList.get(position - mRecommentSize - 2);
        } else {
            if (position == 0) {
                return null;
            }

            if (position == 1) {
                return null;
            }

            if (position - 2 < mRecommentSize) {
                return mVideoRecommendList.get(position - 2);
            }

            if (position - mRecommentSize - 2 == 0) {
                return null;
            }

            // With intro text the offset grows by one: with 3 recommendations, position 6 gives
            // comment index 6 - 3 - 3 = 0.
            return mCommentList.get(position - mRecommentSize - 3);
        }
    }

    /**
     * Returns 0 for every row, so rows carry no distinct ids.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The row kind is decided once per call. When convertView is null a view is inflated and
     * tagged with a new holder; otherwise the holder is read back from the tag. ListView only
     * hands back a convertView from the same type's pool, so the tag cast matches the kind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecommendViewHolder recommendViewHolder = null;
        CommentViewHolder commentViewHolder = null;
        RecommendHeaderInfo recommendHeaderInfo = null;

        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_COMMENT_HEADER:
                    // The comment header layout is static, so it gets no holder and nothing is
                    // filled in later.
                    convertView = LayoutInflater.from(context).inflate(R.layout.xdkb_comment_list_header, parent, false);
                    break;
                case TYPE_RECOMMEND_HEADER:
                    // The recommendation header reuses the recommendation item layout and holder;
                    // only the visibility set below differs.
                    convertView = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_item, parent, false);
                    recommendViewHolder = new RecommendViewHolder(convertView);
                    convertView.setTag(recommendViewHolder);
                    break;
                case TYPE_RECOMMEND:
                    convertView = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_item, parent, false);
                    recommendViewHolder = new RecommendViewHolder(convertView);
                    convertView.setTag(recommendViewHolder);
                    break;
                case TYPE_COMMENT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item, parent, false);
                    commentViewHolder = new CommentViewHolder(convertView);
                    convertView.setTag(commentViewHolder);
                    break;
                case TYPE_RECOMMEND_INFO:
                    convertView = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_header_info, parent, false);
                    recommendHeaderInfo = new RecommendHeaderInfo(convertView);
                    convertView.setTag(recommendHeaderInfo);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_COMMENT_HEADER:
                    break;
                case TYPE_RECOMMEND_HEADER:
                case TYPE_RECOMMEND:
                    // Header and item rows share RecommendViewHolder, so both kinds read the same
                    // tag type.
                    recommendViewHolder = (RecommendViewHolder) convertView.getTag();
                    break;
                case TYPE_COMMENT:
                    commentViewHolder = (CommentViewHolder) convertView.getTag();
                    break;
                case TYPE_RECOMMEND_INFO:
                   recommendHeaderInfo = (RecommendHeaderInfo) convertView.getTag();
                    break;
            }

        }
        switch (type) {
            case TYPE_COMMENT_HEADER:
                break;
            case TYPE_RECOMMEND_HEADER:
                // Showing the heading frame and hiding the item content turns the shared item
                // layout into a section header.
                recommendViewHolder.flCommentHead.setVisibility(View.VISIBLE);
                recommendViewHolder.content.setVisibility(View.GONE);
                break;
            case TYPE_RECOMMEND:
                // Holders are reused across rows, so each field shown here is set on every bind,
                // not only on the first.
                final VideoRecommendBean recommenddata = (VideoRecommendBean) getItem(position);
                recommendViewHolder.title.setText(recommenddata.title);
                String source = recommenddata.source;
                // A blank source falls back to the app name string.
                if (StringUtils.isBlank(source)) {
                    source = context.getResources().getString(R.string.app_name);
                }
                recommendViewHolder.detail0.setText(source);
                recommendViewHolder.detail0.setVisibility(View.VISIBLE);
                recommendViewHolder.detail1.setText(DateUtils.transRelativeTime(recommenddata.publishtime));
                recommendViewHolder.detail1.setVisibility(View.VISIBLE);
                // Hides the heading frame that the header variant of this layout shows.
                recommendViewHolder.flCommentHead.setVisibility(View.GONE);
                // Remote thumbnails load only on Wi-Fi per the app config; otherwise the default
                // image is set so a recycled row does not keep another video's picture.
                if (readApp.appConfigBean.isConnWIFI) {
                    Glide.with(context).load(recommenddata.picS).asBitmap()
                            .placeholder(R.drawable.list_image_default).error(R.drawable.list_image_default).centerCrop()
                            .into(recommendViewHolder.imageView);
                } else {
                    recommendViewHolder.imageView.setImageResource(R.drawable.list_image_default);
                }
                // The listener is replaced on every bind so it captures this row's recommendation
                // rather than one from an earlier use of the view.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mView.reloadData(recommenddata.relId,recommenddata.picS);
                    }
                });
                break;
            case TYPE_COMMENT:
                final Comment comment = (Comment) getItem(position);
                //设置最新评论头部
                if (position == mRecommentSize) {
                    commentViewHolder.flCommentHead.setVisibility(View.VISIBLE);
                } else {
                    commentViewHolder.flCommentHead.setVisibility(View.GONE);
                }
                // Expansion and reply links are always hidden in this list.
                commentViewHolder.moreReplyText.setVisibility(View.GONE);
                commentViewHolder.textReply.setVisibility(View.GONE);
                commentViewHolder.textNewcommentAuthor.setText(VertifyUtils.conversionMobile(comment.getUserName()));
                commentViewHolder.textNewcommentContent.setText(comment.getContent());
                // Top replies, when present, get a new ReplyCommentAdapter on each bind; without
                // them the nested list is hidden.
                if (comment.getTopDiscuss() == null) {
                    commentViewHolder.replyLv.setVisibility(View.GONE);
                } else {

                    commentViewHolder.replyLv.setVisibility(View.VISIBLE);
                    ReplyCommentAdapter replyCommentAdapter = new ReplyCommentAdapter(context, comment.getTopDiscuss());

                    commentViewHolder.replyLv.setAdapter(replyCommentAdapter);

                    Log.d("getTopDiscuss", "getTopDiscuss-size:" + comment.getTopDiscuss().toString());
                    comment.getTopDiscuss().size();
                }
                //点赞
                int dianzanCount;
                // A stored record means this comment was praised from this device: show the filled
                // icon and the stored count, which already includes that praise. Otherwise show
                // the outline icon and the server count.
                Comment commentTempPrise = commentDBHelper.select(comment.getId());
                if (commentTempPrise != null) {
                    commentViewHolder.newcommentGreatImage.setVisibility(View.GONE);
                    commentViewHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                    dianzanCount = commentTempPrise.getCountPraise();
                } else {
                    commentViewHolder.newcommentGreatImage.setVisibility(View.VISIBLE);
                    commentViewHolder.newcommentGreatCancleImage.setVisibility(View.GONE);
                    dianzanCount = comment.getCountPraise();
                }
                commentViewHolder.newcommentGreatCount.setText(String.valueOf(dianzanCount));
                //发表时间
                commentViewHolder.textNewcommentTime.setText(CommentAdapter.getTime(comment.getCreated()));
                //头像
                if (readApp.appConfigBean.isSetOpen) {
                    // With isSetOpen on, avatars load only over Wi-Fi; with it off, they always
                    // load.
                    if (readApp.appConfigBean.isConnWIFI) {
                        Glide.with(context).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop().into(commentViewHolder.newcommentUserPhoto);
                    } else {
                        commentViewHolder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
                    }
                } else {
                    Glide.with(context).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop().into(commentViewHolder.newcommentUserPhoto);
                }
                // Cancelling the shared animation and hiding the floating praise label keeps a
                // recycled row from showing an effect left by the previous comment.
                if (animation != null) {
                    animation.cancel();
                }
                commentViewHolder.dianzanTv.setVisibility(View.GONE);
                // Captured for the callbacks; the holder can be rebound to another comment before
                // the request returns.
                final CommentViewHolder finalCommentViewHolder = commentViewHolder;
                // The tag records which comment the praise frame currently belongs to; the success
                // callback compares against it.
                commentViewHolder.commentPriseFl.setTag(comment);
                commentViewHolder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The filled icon doubles as the already-praised flag, so a second tap
                        // shows a toast instead of sending again.
                        if (finalCommentViewHolder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
                            Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("AAA", "prise--0:");
                            // Anonymous users send "0"; when logged in the member uid is used, and
                            // an exception while reading it is logged and leaves "0".
                            String userId = "0";
                            if (ReaderApplication.isLogins) {
                                try {
                                    userId = readApp.getAccountInfo().getMember().getUid();
                                } catch (Exception e) {
                                    Log.e("TAG", e.getMessage());
                                }
                            }
                            BaseService.getInstance().simplePostRequest(getPriseUrl(), getPriseMap(userId, comment.getId() + ""), new CallBackListener<String>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(String result) {
                                    Log.i("AAA", "prise-onSuccess:" + result);
                                    // Only the exact body "true" counts as success; any other body
                                    // shows the failure toast.
                                    if (result.equals("true")) {
                                        // The model count is raised even if the row has been
                                        // recycled, so a later bind reads the new value.
                                        int counter = comment.getCountPraise() + 1;
                                        comment.setCountPraise(counter);
                                        // The row is updated only while the praise frame's tag is
                                        // still this same comment object; that reference test
                                        // fails once the row has been rebound.
                                        if (finalCommentViewHolder.newcommentGreatCount != null && finalCommentViewHolder.commentPriseFl.getTag() == comment) {
                                            finalCommentViewHolder.newcommentGreatImage.setVisibility(View.GONE);
                                            finalCommentViewHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                            if (animation != null) {
                                                animation.cancel();
                                            }
                                            finalCommentViewHolder.dianzanTv.setVisibility(View.VISIBLE);
                                            finalCommentViewHolder.dianzanTv.startAnimation(animation);
                                            finalCommentViewHolder.newcommentGreatCount.setText(counter + "");
                                            // Hides the +1 label one second after it appears,
                                            // using a Handler on the thread running this callback.
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    finalCommentViewHolder.dianzanTv.setVisibility(View.GONE);
                                                }
                                            }, 1000);
                                        }
                                        // Storing the comment with its raised count makes later
                                        // binds show it as praised and use this count.
                                        commentDBHelper.create(comment);
                                    } else {
                                        Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFail(String result) {
                                    Log.i("AAA", "prise-onFail-0:" + result);
                                    Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                });
                break;
            case TYPE_RECOMMEND_INFO:
                // A blank string leaves the text view as the layout or a previous bind left it.
                if (recommendHeaderInfo.abstractTextView != null && !StringUtils.isBlank(abstractText)) {
                    recommendHeaderInfo.abstractTextView.setText(abstractText);
                }
                if (recommendHeaderInfo.infoTextView != null && !StringUtils.isBlank(infoText)) {
                    recommendHeaderInfo.infoTextView.setText(infoText);
                }
                break;
        }
        return convertView;
    }

    /**
     * 点赞地址
     */
    private String getPriseUrl() {
        // Base address from the app_global_address string resource, followed by the vote endpoint
        // path.
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) + "circle/v_api_vote_post.jspx";
    }

    /**
     * 点赞的map集合
     */
    private HashMap getPriseMap(String userID, String commentId) {
        // Form fields for the vote: the comment id, type and eventType both "1", the user id ("0"
        // when anonymous), the device id as userOtherID and the site id as a string.
        HashMap priseMap = new HashMap();
        priseMap.put("id", commentId);
        priseMap.put("type", "1");
        priseMap.put("eventType", "1");
        priseMap.put("userID", userID);//匿名用户=0，登陆用户=memberlogin.uid
        priseMap.put("userOtherID", ReaderApplication.getInstace().deviceId);
        priseMap.put("siteID", String.valueOf(ReaderApplication.siteid + ""));
        return priseMap;
    }

    /**
     * Holder for both the recommendation header and recommendation rows; ButterKnife.bind fills
     * the annotated fields from the given view when it is built.
     */
    class RecommendViewHolder {

        @Bind(R.id.fl_comment_head)
        View flCommentHead;
        @Bind(R.id.recommend_video_item_title)
        TextView title;
        @Bind(R.id.recommend_video_item_image)
        ImageView imageView;
        @Bind(R.id.detail0)
        TextView detail0;
        @Bind(R.id.detail1)
        TextView detail1;
        @Bind(R.id.detail2)
        TextView detail2;
        @Bind(R.id.detail3)
        TextView detail3;
        @Bind(R.id.video_list_recommend_content)
        View content;

        RecommendViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a comment row, bound once per inflated view and then reused as the row is
     * recycled for other comments.
     */
    class CommentViewHolder {

        @Bind(R.id.fl_comment_head)
        View flCommentHead;
        @Bind(R.id.comment_list_header)
        TextView commentListHeader;
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView newcommentUserPhoto;
        @Bind(R.id.text_newcomment_author)
        TypefaceTextView textNewcommentAuthor;
        @Bind(R.id.text_newcomment_time)
        TypefaceTextView textNewcommentTime;
        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.comment_prise_fl)
        FrameLayout commentPriseFl;
        @Bind(R.id.newcomment_great_count)
        TypefaceTextView newcommentGreatCount;
        @Bind(R.id.dianzan_tv)
        TypefaceTextView dianzanTv;
        @Bind(R.id.text_newcomment_content)
        TypefaceTextView textNewcommentContent;
        @Bind(R.id.reply_lv)
        NonScrollListView replyLv;
        @Bind(R.id.more_reply_text)
        TypefaceTextView moreReplyText;
        @Bind(R.id.text_reply)
        TypefaceTextView textReply;

        CommentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the introduction row; getView sets each text view only when its matching string
     * has text.
     */
    class RecommendHeaderInfo {
        @Bind(R.id.video_detail_abstract)
        TextView abstractTextView;
        @Bind(R.id.video_detail_info)
        TextView infoTextView;
        @Bind(R.id.video_detail_abstract_bg)
        LinearLayout abstractTextBg;

        RecommendHeaderInfo(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
