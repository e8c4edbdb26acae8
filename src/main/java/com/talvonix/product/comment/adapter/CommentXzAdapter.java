/*
 * Supplies the rows of a comment list, reusing one holder per inflated row and rebuilding its
 * contents on every bind. getView fills in author, text and time, the first replies through a
 * nested adapter, the praise icon and count, the avatar and an attachment grid. Whether a comment
 * has already been praised comes from a local NewsCommentHelper record. Tapping the praise area
 * posts a vote, and only a "true" reply raises the count, stores the record and plays the shared
 * animation. Other taps open the reply list or image gallery, or hand the comment to the caller's
 * listener.
 */
package com.talvonix.product.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.ImageGalleryActivity;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.ui.CommentReplyListActivity;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.provider.NewsCommentHelper;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.view.NonScrollListView;
import com.talvonix.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CommentXzAdapter extends BaseAdapter {

    /**
     * After the constructor this holds the caller's own list, not the empty one created here, so
     * setData changes that list in place. It must be non-null before getCount or getView run.
     */
    private ArrayList<Comment> mCommentData = new ArrayList<Comment>();
    private Context context;
    private String userId;
    private String imageUrl;
    private String title;
    /**
     * Kept only if the list holds at least this many comments, otherwise 0. For example, 5 hot
     * comments with 3 loaded gives 0.
     */
    private int hotCommentNum;// 热门评论个数
    private int tempHotCommentNum;
    private int showHotCommentNum;
    /**
     * 类型：评论
     */
    private String typeStr = "评论";
    private boolean isReply = false;
    /**
     * Reply-button taps reach the listener only while this is true.
     */
    private boolean canReply = true;
    private OnCommentItemClickListener onCommentItemClickListener;
    /**
     * Local store of praised comments. select(id) returning a record means the comment was already
     * praised from this device, and create(comment) adds one after a successful vote.
     */
    private NewsCommentHelper commentDBHelper;
    /**
     * One Animation instance shared by every row. It is cancelled before each restart, so only one
     * row plays it at a time.
     */
    private Animation animation;
    private int theNewsID;

    public CommentXzAdapter(Context context, ArrayList<Comment> mCommentData, int hotCommentNum, int showHotCommentNum,
                            String userId, OnCommentItemClickListener onCommentItemClickListener, String imageurl, String title) {
        super();
        this.mCommentData = mCommentData;
        this.hotCommentNum = hotCommentNum;
        this.tempHotCommentNum = hotCommentNum;
        this.showHotCommentNum = showHotCommentNum;
        this.context = context;
        commentDBHelper = new NewsCommentHelper(context);
        this.userId = userId;
        this.onCommentItemClickListener = onCommentItemClickListener;

        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        // With a null list the else branch runs and this is 0.
        if (mCommentData != null && mCommentData.size() >= hotCommentNum) {
            this.hotCommentNum = hotCommentNum;
        } else {
            this.hotCommentNum = 0;
        }
        this.imageUrl = imageurl;
        this.title = title;
    }

    /**
     * Clears and then copies. If data is the same object as mCommentData, clear empties both and
     * nothing is added back.
     */
    public void setData(ArrayList<Comment> data) {
        this.mCommentData.clear();
        this.mCommentData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCommentData.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever setData changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a reused view that carries a holder is rebound. Anything else is inflated fresh and
        // tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item_xz, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final Comment comment = mCommentData.get(position);
        // Stays null without a site config, and then the "-100" user keeps its own name and icon.
        ConfigResponse.Discuss discuss = null;
        if (ReaderApplication.getInstace().siteConfig != null) {
            discuss = ReaderApplication.getInstace().siteConfig.getDiscuss();
        }
        String nickName = VertifyUtils.conversionMobile(comment.getUserName());
        // The header frame is hidden on every row.
        viewHolder.flCommentHead.setVisibility(View.GONE);
        if (!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discuss != null) {
            nickName = discuss.getDefaultName();
        }
        viewHolder.textNewcommentAuthor.setText(nickName);
        viewHolder.textNewcommentContent.setText(comment.getContent());
        // Hidden first so a recycled row does not keep the link from the comment it showed before.
        viewHolder.moreReplyText.setVisibility(View.GONE);
        if (comment.getTopDiscuss() == null) {
            viewHolder.replyLv.setVisibility(View.GONE);
        } else {
            viewHolder.replyLv.setVisibility(View.VISIBLE);
            // A new reply adapter is built on each bind from the comment's top replies.
            ReplyCommentAdapter commentAdapter = new ReplyCommentAdapter(context, comment.getTopDiscuss());
            viewHolder.replyLv.setAdapter(commentAdapter);
            Log.d("getTopDiscuss", "getTopDiscuss-size:" + comment.getTopDiscuss().toString());
            // The link appears at three or more top replies. Two show no link, three do.
            if (comment.getTopDiscuss().size() >= 3) {
                viewHolder.moreReplyText.setVisibility(View.VISIBLE);
                viewHolder.moreReplyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the row tap below, this intent carries no theNewsID extra.
                        Intent intent = new Intent(context, CommentReplyListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("parentComment", comment);
                        bundle.putInt("parentId", comment.getId());
                        bundle.putInt("type", 0);
                        bundle.putString("imageUrl", imageUrl);
                        bundle.putString("title", title);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }
        // Replaced on every bind so the click always opens the comment this row shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommentReplyListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parentComment", comment);
                bundle.putInt("parentId", comment.getId());
                bundle.putString("theNewsID", comment.getArticleId());
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("title", title);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The count comes from the comment in both branches. The local record only chooses which
        // of the two praise icons is visible.
        int connt = 0;
        Comment commentTempPrise = commentDBHelper.select(comment.getId());
        if (commentTempPrise != null) {
            viewHolder.newcommentGreatImage.setVisibility(View.GONE);
            viewHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
            connt = comment.getCountPraise();
        } else {
            viewHolder.newcommentGreatImage.setVisibility(View.VISIBLE);
            viewHolder.newcommentGreatCancleImage.setVisibility(View.GONE);
            connt = comment.getCountPraise();
        }
        viewHolder.newcommentGreatCount.setText(String.valueOf(connt));
        viewHolder.textNewcommentTime.setText(getTime(comment.getCreated()));

        // 用户头像
        if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
            if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                String imageUrl = comment.getUserIcon();
                //马甲用户ID为-100，使用默认头像
                if (!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discuss != null) {
                    imageUrl = discuss.getDefaultIcon();
                }
                Glide.with(context).load(imageUrl).asBitmap().placeholder(R.drawable.comment_icon_head)
                        .error(R.drawable.comment_icon_head).centerCrop().into(viewHolder.newcommentUserPhoto);
            } else {
                viewHolder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
            }

        } else {
            Glide.with(context).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head)
                    .centerCrop().into(viewHolder.newcommentUserPhoto);
        }

        // 点赞功能
        if (animation != null) {
            animation.cancel();
        }

        viewHolder.dianzanTv.setVisibility(View.GONE);
        // Records which comment this row now shows, so a late reply can tell if the row moved on.
        viewHolder.commentPriseFl.setTag(comment);
        // Final copy so the click and network callbacks reach this row's views.
        final ViewHolder holder = viewHolder;
        viewHolder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the outcome is known, which blocks repeated taps. Every branch
                // below enables it again.
                holder.commentPriseFl.setEnabled(false);
                // A visible cancel icon means the comment is already praised, either from the
                // local record or an earlier success, so no request is sent.
                if (holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                    holder.commentPriseFl.setEnabled(true);
                } else {
                    Log.i("AAA", "prise--0:");
                    BaseService.getInstance().simplePostRequest(getPriseUrl(), getPriseMap(userId, comment.getId() + ""), new CallBackListener<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            Log.i("AAA", "prise-onSuccess:" + result);
                            // Only the exact text "true" counts as success. Any other body shows
                            // the failure toast.
                            if (result.equals("true")) {
                                // The comment object is updated even if the row now shows another
                                // comment, so the next bind shows the new count. For example, 4
                                // becomes 5.
                                int newCount = comment.getCountPraise() + 1;
                                comment.setCountPraise(newCount);
                                // The tag is compared by identity with the comment captured at tap
                                // time. If the row was rebound meanwhile, its views are left
                                // alone.
                                if (holder.newcommentGreatCount != null && holder.commentPriseFl.getTag() == comment) {
                                    holder.newcommentGreatImage.setVisibility(View.GONE);
                                    holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);

                                    if (animation != null) {
                                        animation.cancel();
                                    }
                                    holder.dianzanTv.setVisibility(View.VISIBLE);
                                    holder.dianzanTv.startAnimation(animation);
                                    holder.newcommentGreatCount.setText(newCount + "");

                                    // Hides the floating praise label one second after it appears.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.dianzanTv.setVisibility(View.GONE);
                                        }
                                    }, 1000);

                                }
                                // Stored whether or not the row still shows this comment, so later
                                // binds show it as praised.
                                commentDBHelper.create(comment);
                            } else {
                                Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                            holder.commentPriseFl.setEnabled(true);
                        }

                        @Override
                        public void onFail(String result) {
                            Log.i("AAA", "prise-onFail-0:" + result);
                            Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            holder.commentPriseFl.setEnabled(true);
                        }
                    });
                }

            }
        });

        viewHolder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the whole Comment object.
                if (canReply) {
                    onCommentItemClickListener.onCommentItemClick(comment);
                }
            }
        });
        // 图片附件
        ArrayList<Comment.Attachment> attachments = comment.getAttachments();
        // 如果是附件则显示
        ArrayList<String> list = new ArrayList<>();
        // Columns are the attachment count capped at 3, and totalWidth is 1.5 below three, else
        // 1.0. For example, 2 attachments give 2 columns and 1.5. Five give 3 columns and 1.0.
        // Zero gives 0 columns.
        int count = 3;
        if (attachments.size() < 3) {
            count = attachments.size();
        }
        float totalWidth = 1.0f;
        if (attachments.size() < 3) {
            totalWidth = 1.5f;
        }
        // Every URL is kept, not only the first three, and the gallery receives the full list.
        for (int i = 0; i < attachments.size(); i++) {
            list.add(attachments.get(i).url);
        }
        viewHolder.imgGrid.setNumColumns(count);
        viewHolder.imgGrid.setAdapter(new CommentGridImageAdapter(context, list, totalWidth));
        viewHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery opens at the tapped grid position within the full URL list.
                Intent i = new Intent(context, ImageGalleryActivity.class);
                i.putStringArrayListExtra("urls", list);
                Log.d("test", "" + list.size());
                i.putExtra("position", position);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * Turns a "yyyy-MM-dd HH:m:s" timestamp into the relative text from DateUtils.compressData.
     * Day counts above seven are replaced by a "MM-dd HH:mm" date. It returns "" if parsing fails,
     * and null if compressData returns null.
     */
    public static String getTime(String time) {
        String returnDate = "";
        try {
            // The single m and s still accept two-digit minutes and seconds when parsing.
            SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
            Date createdDate = sformat.parse(time);
            long createdMillis = createdDate.getTime();
            long milliseconds = new Date().getTime();
            returnDate = DateUtils.compressData(milliseconds, createdMillis);
            if (returnDate != null) {
                // The number before the day character is taken as the day count. A result of
                // "10天前" gives 10, which is above 7, so the absolute date is shown. "7天前" stays as
                // it is.
                if (returnDate.contains("天前")) {
                    int num = Integer.parseInt((returnDate.substring(0, returnDate.indexOf("天"))).trim());
                    if (num > 7) {
                        sformat = new SimpleDateFormat("MM-dd HH:mm");
                        returnDate = sformat.format(createdDate);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed. Any value already set is returned, so an unparseable day
            // count keeps the compressData text.
            e.printStackTrace();
        }
        return returnDate;
    }


    /**
     * The server base address from resources with the vote path appended.
     */
    private String getPriseUrl() {
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) + "circle/v_api_vote_post.jspx";
    }

    /**
     * Vote parameters: the comment id, fixed type and eventType values, the user id, the device id
     * and the site id.
     */
    private HashMap getPriseMap(String userID, String commentId) {
        HashMap priseMap = new HashMap();
        priseMap.put("id", commentId);
        priseMap.put("type", "1");
        priseMap.put("eventType", "1");
        priseMap.put("userID", userID);
        priseMap.put("userOtherID", ReaderApplication.getInstace().deviceId);
        priseMap.put("siteID", String.valueOf(ReaderApplication.siteid + ""));
        return priseMap;
    }

    /**
     * One holder per inflated row, kept as the row's tag. Its fields are filled by the generated
     * binder through ButterKnife.bind.
     */
    static class ViewHolder {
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
        @Bind(R.id.comment_img_grid)
        NoScrollGridView imgGrid;
        @Bind(R.id.text_reply)
        TextView reply;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the Comment when a row's reply button is tapped while replies are allowed.
     */
    public interface OnCommentItemClickListener {
        public void onCommentItemClick(Object data);
    }
}
