/*
 * Binds a list of question-and-answer records into RecyclerView rows. Each row shows the question
 * with its author's avatar, the answer with its answerer's avatar, a like count and a comment
 * count. Avatars load through Glide unless the app config has isSetOpen set while isConnWIFI is
 * false, in which case only the placeholder is shown. Whether a row shows its like button or its
 * already-liked button depends on whether the NewsCommentHelper store holds a record for that
 * item's filed id. A like is posted through BaseService, and only a "true" reply raises the
 * record's count, updates the row and stores the record. The comment button opens CommentActivity
 * with a bundle built from the record.
 */
package com.talvonix.product.question.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.provider.NewsCommentHelper;
import com.talvonix.product.question.bean.QuestionAnwserBean;
import com.talvonix.product.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class QuestionAnwserAdapter extends RecyclerView.Adapter<QuestionAnwserAdapter.ViewHolder> {


    /**
     * The caller's list, used by reference; the like callback reads it again later to check that a
     * holder still shows the same record.
     */
    private List<QuestionAnwserBean> datalist;
    private Context mContext;
    private String TAG = QuestionAnwserAdapter.class.getSimpleName();

    /**
     * Fixed at construction and sent as userID in every like request from this adapter.
     */
    private String userId;
    /**
     * Created once per adapter; select tells bind whether an item is already liked, and create
     * records a like after the server accepts it.
     */
    private final NewsCommentHelper commentDBHelper;



    public QuestionAnwserAdapter(Context context, List<QuestionAnwserBean> data,String user) {
        super();
        this.mContext = context;
        this.datalist = data;
        this.userId = user;
        commentDBHelper = new NewsCommentHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        Log.i(TAG,"onCreateViewHolder:position "+position);
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's own params apply.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.question_answer_list_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Log.i(TAG,"onBindViewHolder:position "+position);

        // Captured as final so the click listeners and the network callback act on this exact
        // record, even after the holder has been rebound.
        final QuestionAnwserBean qaBean = datalist.get(position);

        viewHolder.qTime.setText(qaBean.getDisplayTime());

        viewHolder.qTitle.setText(qaBean.getQuestion());

        viewHolder.qUserName.setText(qaBean.getAuthor());

        // The question avatar depends only on a non-blank author name. When the name is blank,
        // qPhoto shows the placeholder.
        if(!StringUtils.isBlank(qaBean.getAuthor())) {
            // Three cases: flag off loads the avatar, flag on with WiFi loads it, and flag on
            // without WiFi shows only the placeholder.
            if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {

                    Glide.with(mContext)
                            .load(qaBean.getAuthorIcon())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.userphoto)
                            .into(viewHolder.qPhoto);

                } else {
                    viewHolder.qPhoto.setImageResource(R.drawable.userphoto);
                }

            } else {

                Glide.with(mContext)
                        .load(qaBean.getAuthorIcon())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(viewHolder.qPhoto);

            }
        } else {
            // Clearing cancels any load still pending from the holder's previous row, so a late
            // result cannot replace the placeholder.
            Glide.clear(viewHolder.qPhoto);
            viewHolder.qPhoto.setImageResource(R.drawable.userphoto);
        }

        int dianzanCount;
        // A non-null result means a like for this filed id is stored locally, so the already-liked
        // button replaces the like button; both branches take the count from the record.
        if(commentDBHelper.select(qaBean.getFiledId())!=null){
            viewHolder.priseBtn.setVisibility(View.GONE);
            viewHolder.prisecancleBtn.setVisibility(View.VISIBLE);

            dianzanCount = qaBean.getPariseCount();

        }else{
            viewHolder.priseBtn.setVisibility(View.VISIBLE);
            viewHolder.prisecancleBtn.setVisibility(View.GONE);

            dianzanCount = qaBean.getPariseCount();

        }
        viewHolder.aTime.setText(qaBean.getAnswerTime());

        viewHolder.aTitle.setText(qaBean.getAnswer());

        viewHolder.aUserName.setText(qaBean.getAnswerer());

        // Unlike the question avatar, this check is on the icon URL itself rather than on the
        // name.
        if(!StringUtils.isBlank(qaBean.getAnswererIcon())) {
            if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {

                    Glide.with(mContext)
                            .load(qaBean.getAnswererIcon())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.userphoto)
                            .into(viewHolder.aPhoto);

                } else {
                    viewHolder.aPhoto.setImageResource(R.drawable.userphoto);
                }

            } else {

                Glide.with(mContext)
                        .load(qaBean.getAnswererIcon())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(viewHolder.aPhoto);

            }

        } else {
            Glide.clear(viewHolder.aPhoto);
            viewHolder.aPhoto.setImageResource(R.drawable.userphoto);
        }

        // Concatenating with an empty string turns the int into text, because an int passed to
        // setText is read as a resource id.
        viewHolder.priseCount.setText(""+dianzanCount);

        viewHolder.commentCount.setText(""+qaBean.getDiscussCount());

        // Opens the comment screen in view mode (isInput false) for this row's record.
        viewHolder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCommentActivity(false,qaBean);
            }
        });

        viewHolder.priseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility of the already-liked button acts as the liked state; it is set
                // during bind from the store and after a successful post.
                if(viewHolder.prisecancleBtn.getVisibility()==View.VISIBLE){
                    Toast.makeText(mContext,"您已经点过赞了！",Toast.LENGTH_SHORT).show();
                }else {
                    Log.i("AAA","prise--0:");
                    // The request runs asynchronously, so by the time the callback fires the
                    // holder may have been recycled for another row.
                    BaseService.getInstance().simplePostRequest(getPriseUrl(), getPriseMap(userId, "" + qaBean.getFiledId()), new CallBackListener<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            Log.i("AAA", "prise-onSuccess:" + result);
                            // Only the exact reply "true" counts as success; any other reply shows
                            // the failure toast and changes nothing.
                            if (result.equals("true")) {
                                // Example: a count of 5 becomes 6 and is written back to the
                                // record, so later binds of this record also show 6.
                                int counter = 1 + qaBean.getPariseCount();
                                qaBean.setPariseCount(counter);
                                int pos = viewHolder.getAdapterPosition();
                                // The holder is updated only while it is still bound to this
                                // record. If it was rebound, say to a record at position 7, only
                                // the record and the store change, and the next bind of this
                                // record reads them.
                                if (pos != RecyclerView.NO_POSITION && datalist.get(pos) == qaBean) {
                                    viewHolder.priseCount.setText("" + counter);
                                    viewHolder.priseBtn.setVisibility(View.GONE);
                                    viewHolder.prisecancleBtn.setVisibility(View.VISIBLE);
                                }
                                // Storing the record makes select return non-null on later binds,
                                // so the row keeps showing the already-liked button.
                                commentDBHelper.create(qaBean);
                            } else {
                                Toast.makeText(mContext, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            Log.i("AAA", "prise-onFail-0:" + result);
                            Toast.makeText(mContext, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                    });
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView then never asks for a row.
        int count = datalist == null ? 0 : datalist.size();
        Log.i(TAG,"getItemCount:position "+count);
        return count;
    }

    /**
     * Builds the bundle CommentActivity reads: newsid is the record's filed id, imageUrl is the
     * answerer's icon, title is the question, and the source fields are fixed at "4" and 4.
     */
    public void gotoCommentActivity(boolean isInput, QuestionAnwserBean qaBean) {
        Intent commentIntentViewer = new Intent(mContext, CommentActivity.class);
        Bundle bundleVier = new Bundle();
        bundleVier.putBoolean("isInput",isInput);
        bundleVier.putInt("newsid", qaBean.getFiledId());
        bundleVier.putString("sourceType", "4");
        bundleVier.putInt("source", 4);
        bundleVier.putInt("type", 0);

        bundleVier.putString("imageUrl", qaBean.getAnswererIcon());
        bundleVier.putString("title", qaBean.getQuestion());
        bundleVier.putBoolean("isPdf", false);

        commentIntentViewer.putExtras(bundleVier);
        mContext.startActivity(commentIntentViewer);
    }

    /**
     * Looks up every child view once, when the row is created, so each bind only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView qTitle;
        public TextView qUserName;
        public TextView qTime;
        public ImageView qPhoto;
        public TextView aTitle;
        public TextView aUserName;
        public TextView aTime;
        public ImageView aPhoto;
        public TextView priseCount;
        public ImageView priseBtn;
        public ImageView prisecancleBtn;
        public TextView commentCount;
        public ImageView commentBtn;

        public ViewHolder(View v) {
            super(v);

            qTitle = (TextView) v.findViewById(R.id.q_user_title);
            qUserName = (TextView) v.findViewById(R.id.q_user_name);
            qTime = (TextView) v.findViewById(R.id.q_user_time);
            qPhoto = (ImageView) v.findViewById(R.id.q_user_photo);
            aTitle = (TextView) v.findViewById(R.id.a_user_title);
            aUserName = (TextView) v.findViewById(R.id.a_user_name);
            aTime = (TextView) v.findViewById(R.id.a_user_time);
            aPhoto = (ImageView) v.findViewById(R.id.a_user_photo);
            priseCount = (TextView) v.findViewById(R.id.a_prise_count);
            priseBtn = (ImageView) v.findViewById(R.id.a_prise_btn);
            prisecancleBtn = (ImageView) v.findViewById(R.id.a_prise_cancle_btn);
            commentCount = (TextView)v.findViewById(R.id.q_comment_count);
            commentBtn = (ImageView)v.findViewById(R.id.q_comment_btn);

        }
    }

    /**
     * The base address comes from the app_global_address string resource, with a fixed path
     * appended.
     */
    private String getPriseUrl() {
        String url = ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) + "circle/v_api_vote_post.jspx";
        Log.d(TAG, "priseUrl==" + url);
        return url;
    }

    /**
     * Request parameters for a like: id is the record's filed id as text, type and eventType are
     * fixed, userOtherID is the device id and siteID is the application's site id as text.
     */
    private HashMap getPriseMap(String userID, String commentId) {
        HashMap priseMap = new HashMap<String, String>();
        priseMap.put("id", commentId);
        priseMap.put("type", "8");
        priseMap.put("eventType", "1");
        priseMap.put("userID", userID);
        priseMap.put("userOtherID", ReaderApplication.getInstace().deviceId);
        priseMap.put("siteID", String.valueOf("" + ReaderApplication.siteid));
        Log.d(TAG, "priseMap==" + priseMap);
        return priseMap;
    }

}
