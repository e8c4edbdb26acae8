/*
 * Binds a list of Comment objects to rows for an AdapterView. Each row shows the author name
 * passed through VertifyUtils.conversionMobile with a trailing colon, the content followed by its
 * time, and the time alone. getView reuses rows through a ViewHolder kept in the row's tag.
 * getTime turns the creation string into relative text and switches to a month-day form once that
 * text reports more than seven days. The list is shared with the caller and grows through setData,
 * which triggers a redraw.
 */
package com.talvonix.product.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.presenter.CommitCommentPresenterIml;
import com.talvonix.product.comment.ui.MyBottomSheetDialog;
import com.talvonix.product.provider.NewsCommentHelper;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.VertifyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 文化快报新的回复评论
 */

public class ReplyCommentAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument, and only the reference is
     * stored, so the adapter and its caller read and modify the same list.
     */
    private ArrayList<Comment> mCommentData = new ArrayList<Comment>();
    private Context context;
    private int theNewsID;
    private String userId;
    private ForegroundColorSpan blueSpan;
    private ForegroundColorSpan blackSpan;
    private ForegroundColorSpan greySpan;
    private RelativeSizeSpan sizeSpan;
    private Animation animation ;
    private CommitCommentPresenterIml commitCommentPresenterIml;
    private MyBottomSheetDialog.Builder mMyBottomSheetDialog;
    private NewsCommentHelper commentDBHelper;
    private String typeStr ="评论";
    private ArrayList<Comment> dbComments = new ArrayList<Comment>();
    private boolean isReply = false;
    private boolean canReply=true;

    public ReplyCommentAdapter(Context context, ArrayList<Comment> CommentData) {
        mCommentData = CommentData;
        this.context = context;
        commentDBHelper=new NewsCommentHelper(context);
        this.userId = userId;
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        setSpan();
    }

    public ReplyCommentAdapter(Context context, ArrayList<Comment> CommentData, String userId) {
        mCommentData = CommentData;
        this.context = context;
        commentDBHelper=new NewsCommentHelper(context);
        this.userId = userId;
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        setSpan();
    }

    /**
     * Appends instead of replacing, so rows accumulate across calls, and the caller's list grows
     * with them; notifyDataSetChanged then makes the attached view redraw. A null argument makes
     * addAll throw.
     */
    public void setData(ArrayList<Comment> Comment) {
        mCommentData.addAll(Comment);
        notifyDataSetChanged();
    }

    private void setSpan() {
        blueSpan = new ForegroundColorSpan(Color.rgb(19, 175, 253));
        blackSpan = new ForegroundColorSpan(Color.rgb(51, 51, 51));
        greySpan = new ForegroundColorSpan(Color.rgb(153, 153, 153));
        sizeSpan = new RelativeSizeSpan(0.9f);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row without a tag is also inflated afresh, because only a tagged row carries
        // a ViewHolder to reuse.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.xdkb_replycomment_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Comment comment = mCommentData.get(position);
        viewHolder.textNewcommentAuthor.setText(VertifyUtils.conversionMobile(comment.getUserName())+":");
        // The formatted time is appended to the content after five spaces and is also set in its
        // own view, so getTime runs twice per row.
        viewHolder.textNewcommentContent.setText(comment.getContent()+"     "+getTime(comment.getCreated()));
        viewHolder.textNewcommentTime.setText(getTime(comment.getCreated()));
        return convertView;
    }

    /**
     * Caches one row's three TextViews. ButterKnife fills them in the constructor, and getView
     * stores the holder as the row's tag so a recycled row skips the lookups.
     */
    static class ViewHolder {
        @Bind(R.id.text_newcomment_author)
        TextView textNewcommentAuthor;
        @Bind(R.id.text_newcomment_content)
        TextView textNewcommentContent;
        @Bind(R.id.text_newcomment_time)
        TextView textNewcommentTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 得到相对时间，超过7天时显示具体日期
     */
    private String getTime(String createdTime) {
        // Stays empty if parsing throws, so an unparsable or null creation string shows as blank
        // text.
        String tempTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
            Date date = format.parse(createdTime);
            // compressData receives the current time and the creation time in milliseconds. A null
            // result skips the day check and is returned as is.
            tempTime = DateUtils.compressData(new Date().getTime(), date.getTime());
            if (tempTime!=null&&tempTime.contains("天前")) {
                // Reads the number before "天", so "10天前" yields 10, which is above 7 and is
                // replaced by the month-day-hour-minute form, while "7天前" stays. A non-numeric
                // prefix throws, and the catch then returns the relative text unchanged.
                if (Integer.parseInt(String.valueOf(tempTime.substring(0, tempTime.indexOf("天"))).trim())>7) {
                    SimpleDateFormat monthDayFormat=new SimpleDateFormat("MM-dd HH:mm");
                    tempTime=monthDayFormat.format(date);
                }
            }

            return tempTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempTime;
    }

    private String getPriseUrl() {
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) + "circle/v_api_vote_post.jspx";

    }

    private HashMap getPriseMap(String userID, String commentId) {
        HashMap priseMap = new HashMap();
        priseMap.put("id",commentId);
        priseMap.put("type", "1");
        priseMap.put("eventType","1");
        priseMap.put("userID",userID);
        priseMap.put("userOtherID",ReaderApplication.getInstace().deviceId);
        priseMap.put("siteID", String.valueOf("" + ReaderApplication.siteid));
        return priseMap;
    }

}
