/*
 * Shows a list of comments as rows, each with author, time, text, praise count, top replies and an
 * attachment image grid. getView recycles rows through ViewHolder, whose fields the generated
 * binder fills, then draws the comment at that position and wires its click handlers.
 * hotCommentNum splits the list into a leading block of hot comments and the rest, and getView
 * puts a section header at the start of each block. Praising sends a GET request through
 * BaseService. Its callback updates the shared Comment and, if the row still shows that comment,
 * the row views, then records the comment in NewsCommentHelper so later binds show it as praised.
 */
package com.talvonix.product.comment.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.newsdetail.adapter.LiveGridImageAdapter;
import com.talvonix.product.provider.NewsCommentHelper;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.view.NonScrollListView;
import com.talvonix.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CommentAdapter extends BaseAdapter {

	/**
	 * Backs getCount, getItem and getView. The constructor stores the caller's list object itself,
	 * so the clear and addAll in setData change that same list.
	 */
	private ArrayList<Comment> mCommentData = new ArrayList<Comment>();

	private Context context;
	/**
	 * Number of leading rows treated as hot comments. A value of 0 means there is no hot section,
	 * so the latest-comments header lands on row 0.
	 */
	private int hotCommentNum;
	private int tempHotCommentNum;// 这个字段存所有热门评论的个数
	/**
	 * Threshold that setData compares the new list size against; getView never reads it.
	 */
	private int showHotCommentNum;// 控制热门评论显示的条数
    private String typeStr = "评论";
    private boolean isReply = false;
    private boolean canReply = true;
	private int theNewsID;
	/**
	 * One animation object is shared by all rows, so cancelling it in one row also stops it in any
	 * other row playing it.
	 */
	private Animation animation;
	private OnCommentItemClickListener onCommentItemClickListener;
	/**
	 * Local store of comments the user has praised. getView looks comments up in it by id, and the
	 * praise callback adds to it.
	 */
	private NewsCommentHelper commentDBHelper;
	private String userId;// 用户Id
	private String title;
	private String imageUrl;

	public interface OnCommentItemClickListener {
		public void onCommentItemClick(Object comment);
	}

	public CommentAdapter(Context context, ArrayList<Comment> data,
			int hotCommentNum, int showHotCommentNum, String userId,
			OnCommentItemClickListener onCommentItemClickListener, String imageurl, String title) {
		mCommentData = data;
		this.hotCommentNum = hotCommentNum;
		tempHotCommentNum = hotCommentNum;
		this.showHotCommentNum = showHotCommentNum;
		this.context = context;
		commentDBHelper = new NewsCommentHelper(context);
		this.userId = userId;
		this.onCommentItemClickListener = onCommentItemClickListener;
		animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
		// Drops the hot section when the list is null or holds fewer entries than the hot count.
		// For example, 2 comments with hotCommentNum 3 give 0, so row 0 shows the latest header.
		if ((data != null) && (data.size() >= hotCommentNum))
			this.hotCommentNum = hotCommentNum;
		else
			this.hotCommentNum = 0;
		this.imageUrl = imageurl;
		this.title = title;
	}

	public void setData(ArrayList<Comment> data, int hotCommentNum) {

		mCommentData.clear();
		mCommentData.addAll(data);
		this.tempHotCommentNum = hotCommentNum;
		// The list size is compared with showHotCommentNum, not with the hot count. With
		// showHotCommentNum 5, a 4-item list gets hotCommentNum 0, while a 10-item list takes the
		// given count.
		if ((mCommentData != null) && (mCommentData.size() < showHotCommentNum))
			this.hotCommentNum = 0;
		else
			this.hotCommentNum = tempHotCommentNum;
		// Makes the list call getView again for the visible rows with the new data and split.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates a fresh row when there is nothing to recycle or the recycled view carries no
		// holder tag; otherwise the tagged holder is reused. Every view state below must therefore
		// be set on each bind, not only on inflation.
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xdkb_newcomment_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment comment = mCommentData.get(position);
		// The site config may be absent, leaving discuss null. Both the default-name and the
		// default-icon substitutions then do nothing.
		ConfigResponse.Discuss discuss = null;
        if (ReaderApplication.getInstace().siteConfig != null) {
            discuss = ReaderApplication.getInstace().siteConfig.getDiscuss();
        }
		// With hotCommentNum 3, row 0 gets the hot header, row 3 gets the latest header and all
		// other rows hide the header. With 0, row 0 falls to the second branch and shows the
		// latest header.
		if ((position == 0) && (hotCommentNum > 0)) {
			holder.flCommentHead.setVisibility(View.VISIBLE);
			holder.commentListHeader.setText("热门评论");
		} else if (position == hotCommentNum) {
			holder.flCommentHead.setVisibility(View.VISIBLE);
			holder.commentListHeader.setText("最新评论");
		} else {
			holder.flCommentHead.setVisibility(View.GONE);
		}

		String userName = VertifyUtils
				.conversionMobile(comment.getUserName());
		// Comments whose user id is "-100" show the site's configured default name instead of the
		// name returned by conversionMobile.
		if (!StringUtils.isBlank(comment.getUserID())) {
			if ((comment.getUserID().equals("-100")) && (discuss != null)) {
				userName = discuss.getDefaultName();
			}
		}

		holder.textNewcommentAuthor.setText(userName);
		holder.textNewcommentContent.setText(comment.getContent());
		// Reset before the reply check because a recycled row may still show the link from an
		// earlier comment.
		holder.moreReplyText.setVisibility(View.GONE);
        if((comment.getTopDiscuss()==null)){
            holder.replyLv.setVisibility(View.GONE);
		}else{
            holder.replyLv.setVisibility(View.VISIBLE);
            // A new ReplyCommentAdapter is built on every bind for the comment's top replies. The
            // more-replies link appears only when there is more than one reply.
            ReplyCommentAdapter replyAdapter = new ReplyCommentAdapter(
                    context, comment.getTopDiscuss());
            holder.replyLv.setAdapter(replyAdapter);
			Log.d("getTopDiscuss","getTopDiscuss-size:"+comment.getTopDiscuss().toString());
            if (comment.getTopDiscuss().size()>1) {
                holder.moreReplyText.setVisibility(View.VISIBLE);
                holder.moreReplyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //TODO 跳转去显示更多回复
                    }
                });
            }
        }

		/**
		 * 点击条目
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

        // Both branches show the comment's stored count. The database lookup only picks which
        // praise icon is visible; the cancel-style icon marks a comment already praised.
        int countPraise = -1;
        Comment commentTempPrise = commentDBHelper
                .select(comment.getId());
        if (commentTempPrise != null) {
            holder.newcommentGreatImage.setVisibility(View.GONE);
            holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
            countPraise = comment.getCountPraise();//仅设置初始打开始数量
        } else {
            holder.newcommentGreatImage.setVisibility(View.VISIBLE);
            holder.newcommentGreatCancleImage.setVisibility(View.GONE);
            countPraise = comment.getCountPraise();
        }
        holder.newcommentGreatCount.setText(String
                .valueOf(countPraise));
        // The tag ties this row to the comment now bound. The async praise callbacks compare it by
        // reference to learn whether the row was recycled for another comment before they touch
        // its views.
        holder.commentPriseFl.setTag(comment);
        // Re-enables the button in case this recycled row was disabled by a request still pending
        // for an earlier comment.
        holder.commentPriseFl.setEnabled(true);
        holder.textNewcommentTime.setText(getTime(comment.getCreated()));

		// 获取配置信息，是否设置无图模式
		if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
            // When isSetOpen is true, the avatar is fetched only on Wi-Fi, and only that path
            // swaps in the "-100" default icon. When it is false, the comment's own icon URL is
            // always loaded.
            if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {//wifi
                String imageUrl = comment.getUserIcon();
                if (!StringUtils.isBlank(comment.getUserID())
                        && comment.getUserID().equals("-100")
                        && discuss != null) {
                    imageUrl = discuss.getDefaultIcon();
                }
                Glide.with(context).load(imageUrl)
                        .asBitmap()
                        .placeholder(R.drawable.comment_icon_head)
                        .error(R.drawable.comment_icon_head)
                        .centerCrop()
                        .into(holder.newcommentUserPhoto);
            } else {
                holder.newcommentUserPhoto
                        .setImageResource(R.drawable.comment_icon_head);
            }
        } else {
            Glide.with(context).load(comment.getUserIcon())
                    .asBitmap()
                    .placeholder(R.drawable.comment_icon_head)
                    .error(R.drawable.comment_icon_head)
                    .centerCrop()
                    .into(holder.newcommentUserPhoto);
        }

        // 每次更新动画的时候,都需要重新清除动画
        if (animation != null)
            animation.cancel();
        // Hidden on each bind so a recycled row does not keep showing the praise text from another
        // comment.
        holder.dianzanTv.setVisibility(View.GONE);
		/**
		 * 点赞
		 */
		holder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The visible cancel icon is the praised marker, set either from the database in
                // getView or by a successful request, so a second praise is refused without a
                // request.
                if (holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {//如果已经点赞了
                    Toast.makeText(context, "您已经点过赞了！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled until the request ends so that repeated taps send no duplicate
                // requests.
                holder.commentPriseFl.setEnabled(false);

                // Builds the vote URL for this comment; see getPriseUrl for how it is assembled.
                String priseUrl = getPriseUrl(comment.getId() + "", "0", "0");//点赞固定为0
                Log.i("AAA", "prise--0:" + priseUrl);

                BaseService.getInstance().simpleGetRequest(priseUrl, new CallBackListener<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i("AAA", "prise-onSuccess:" + result);

                        String resultCode = ResultUtil.getCode(result);//获取返回结果
                        // Only a result code of "0" counts as success; any other code shows the
                        // failure toast.
                        if (resultCode.equals("0")) { //点赞成功
                            // The count is raised on the Comment object itself, so it survives
                            // rebinding even if this row has moved on; for example, 4 becomes 5.
                            int i = comment.getCountPraise() + 1;
                            comment.setCountPraise(i);
                            // Row views change only while the row still shows this comment.
                            if (holder.newcommentGreatCount != null && holder.commentPriseFl.getTag() == comment) {
                                holder.newcommentGreatImage.setVisibility(View.GONE);
                                holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                if (animation != null)
                                    animation.cancel();
                                holder.dianzanTv.setVisibility(View.VISIBLE);
                                holder.dianzanTv.startAnimation(animation);
                                holder.newcommentGreatCount.setText(i + "");
                                // Hides the praise text 1000 ms after the animation starts.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.dianzanTv.setVisibility(View.GONE);
                                    }
                                }, 1000);
                            }
                            // Saving the comment makes later binds show it as praised through the
                            // lookup in getView, even when this row was not updated.
                            commentDBHelper.create(comment);
                        } else {
                            Toast.makeText(context, "操作失败！请稍后重试",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // If the row now shows another comment, getView has already enabled its
                        // button for that comment, so the button is left alone.
                        if (holder.commentPriseFl.getTag() == comment)
                            holder.commentPriseFl.setEnabled(true);

                    }

                    @Override
                    public void onFail(String result) {
                        Log.i("AAA", "prise-onFail-0:" + result);
                        Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                        if (holder.commentPriseFl.getTag() == comment)
                            holder.commentPriseFl.setEnabled(true);
                    }
                });
            }
		});

		holder.reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(canReply){
                    // Passes the bound Comment to the listener given to the constructor, which
                    // handles the actual reply.
                    onCommentItemClickListener.onCommentItemClick(comment);
                }
            }
        });

        ArrayList<Comment.Attachment> attachments=comment.getAttachments();
        final ArrayList<String> list=new ArrayList<>();
        if(attachments!=null){
            // Columns are min(count, 3), and the ratio passed to LiveGridImageAdapter is 1.5 below
            // three images and 1 otherwise. So 2 attachments give 2 columns at 1.5, and 5 give 3
            // columns at 1.
            int numClumns=attachments.size()<3?attachments.size():3;
            float ratio=attachments.size()<3?1.5f:1f;
            for(int i=0;i<attachments.size();i++){
                list.add(attachments.get(i).url);
            }
            holder.imgGrid.setNumColumns(numClumns);
            holder.imgGrid.setAdapter(new LiveGridImageAdapter(context, list, ratio));
            holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    // The gallery gets every URL plus the tapped index, so it opens on the tapped
                    // image.
                    intent.putStringArrayListExtra("urls", list);
                    Log.d("test", "" + list.size());
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        } else {
            // Clears the grid so a recycled row does not keep the previous comment's images or
            // click handler.
            holder.imgGrid.setAdapter(null);
            holder.imgGrid.setOnItemClickListener(null);
        }

		return convertView;
	}
    /**
     * 时间相关
     */
    public static String getTime(String created) {
        // Parses created and asks DateUtils.compressData for a relative label measured from now.
        // If the label contains "天前", the number before "天" is read; above 7 the label is replaced
        // by the date as MM-dd HH:mm, while exactly 7 keeps the relative label. Any failure is
        // printed and the label so far is returned, which is "" when created could not be parsed.
        String time = "";
        try {

            // A single m or s still parses two-digit minutes and seconds.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
            Date date = sdf1.parse(created);
            Date now = new Date();
            time = DateUtils.compressData(now.getTime(), date.getTime());
            if (time != null && time.contains("天前")) {
                int days = Integer.parseInt(String.valueOf(
                        time.substring(0, time.indexOf("天"))).trim());
                if (days > 7) {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
                    time = sdf2.format(date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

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

	private String getPriseUrl(String commentId, String userID, String type) {
        // Joins the app_global_address string resource, SNS_CONTEXT_PATH and the vote endpoint,
        // then adds the comment id, the current account's user name and type as query parameters.
        // It reads getAccountInfo().getValue(), so that value must be present whenever a praise is
        // sent.
        String url = ReaderApplication.getInstace().getResources().getString(R.string.app_global_address)
                + ReaderApplication.getInstace().SNS_CONTEXT_PATH +
                "circle/v_api_vote_post.jspx" + "?objectId=" + commentId + "&userName="
                + ReaderApplication.getInstace().getAccountInfo().getValue().getUsername() +
                "&type=" + type;
        return url;
    }
    private HashMap getPriseMap(String userID, String commentId) {
        HashMap map = new HashMap();
        map.put("objectId", commentId);
        map.put("type", "0");
        map.put("eventType", "1");
        map.put("userID", userID);
        map.put("userName", ReaderApplication.getInstace().getAccountInfo().getValue().getUsername());
        map.put("userOtherID", ReaderApplication.getInstace().deviceId);
        map.put("siteID", String.valueOf(ReaderApplication.siteid));

        return map;
    }
}
