/*
 * Feeds a list of questions that may open with a horizontal bar of question type tags. When the
 * tag list given at construction is non-empty, row 0 is the bar and every later row is shifted
 * back by one into dataList; getCount, getItemViewType and getView must keep that offset in step.
 * Question rows take their follow state from the presenter, send follow taps to the presenter or
 * to login, load pictures with Glide subject to the app's data-saving setting, and open the detail
 * screen on tap. The bar is a RecyclerView whose inner adapter reads typeTagList from this
 * adapter.
 */
package com.talvonix.product.question.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.bean.QuestionTypeBean;
import com.talvonix.product.question.presenter.QuestionListPresenterImpl;
import com.talvonix.product.question.ui.QuestionColumnListActivity;
import com.talvonix.product.question.ui.QuestionDetailActivity;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.widget.FollowButton;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    List<QuestionListBean> dataList;
    List<QuestionTypeBean> typeTagList;
    /**
     * View type values must lie from 0 up to below VIEW_COUNTER, as BaseAdapter requires of
     * getItemViewType against getViewTypeCount.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_TAGBAR = 0;
    private static final int VIEW_COUNTER = 2;
    /**
     * True once a tag bar row is shown; set by the constructor for a non-empty list and by
     * updateTagList.
     */
    private boolean hasTabBar;
    private ReaderApplication readApp;
    private final QuestionListPresenterImpl presenter;
    private Activity context;
    private RecyclerView.Adapter tagAdapter;
    private static final String TAG = "QuestionAdapter";
    public QuestionAdapter(Activity context, List<QuestionListBean> data,
                           List<QuestionTypeBean> typeTagList,QuestionListPresenterImpl presenter) {
        // The cast assumes the activity's application object is a ReaderApplication.
        readApp = ((ReaderApplication) context.getApplication());
        this.presenter=presenter;
        this.context = context;
        this.dataList=data;
        this.typeTagList =typeTagList;
        if (typeTagList!=null && typeTagList.size()>0) hasTabBar=true;

    }
    @Override
    public int getCount() {
        int listCount = (dataList!=null)? dataList.size():0;
        // With the bar, 5 questions give 6 rows; without it, 5.
        return hasTabBar? listCount+1:listCount;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // With the bar, adapter position 0 becomes -1 and position 3 becomes data index 2;
        // getItemViewType gets position+1, the original position, so only row 0 is the bar.
        // Without the bar nothing shifts and every row is an item.
        if (hasTabBar) position = position - 1;
        int type=getItemViewType(position+1);
        QuestionViewHolder viewHolder=null;
        if (view==null) {
            switch (type) {
                case TYPE_TAGBAR:
                    // The bar is built in code, not inflated, and carries no holder tag; each new
                    // bar replaces the tagAdapter field.
                    RecyclerView recyclerView=new RecyclerView(context);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager layoutManager=new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                    tagAdapter=new QuestionTagAdapter();
                    recyclerView.setAdapter(tagAdapter);
                    view=recyclerView;
                    break;
                case TYPE_ITEM:
                    view=LayoutInflater.from(context).inflate(R.layout.question_list_item,viewGroup,false);
                    viewHolder=new QuestionViewHolder(view);
                    view.setTag(viewHolder);
                    break;
            }
        } else { //利用旧值实现高效
            // Only item rows carry a holder tag. A recycled bar has its tag adapter notified so it
            // shows the current list.
            if (type == TYPE_ITEM) viewHolder = (QuestionViewHolder) view.getTag();
            else ((RecyclerView) view).getAdapter().notifyDataSetChanged();
        }
        // Only item rows are bound, so the -1 index of the bar row never reaches dataList.
        if (type == TYPE_ITEM){
            final QuestionListBean data=dataList.get(position);
            String imageUrl=data.getFirstImageUrl();
            viewHolder.titile.setText(data.getTitle());
            final QuestionViewHolder followHolder =viewHolder;
            // The button shows state 2 when the presenter reports this file id as followed and 0
            // otherwise, set on each bind so a recycled row never keeps another question's state.
            if (presenter.isFollow(data.getFileId())) {
                viewHolder.follow_btn.setState(2);
            }else{
                viewHolder.follow_btn.setState(0);
            }
            viewHolder.follow_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a login the tap opens the login screen instead of following.
                    if (ReaderApplication.isLogins){
                        Account account = readApp.getAccountInfo();
                        presenter.followQuestion(data, account, followHolder.follow_btn);
                    }else{
                        Intent intent = new Intent(context, NewLoginActivity2.class);
                        context.startActivity(intent);
                    }
                }
            });
            // Pictures load unless data saving is on and the device is off Wi-Fi: saving on with
            // no Wi-Fi shows the default picture only, while saving on with Wi-Fi or saving off
            // both run the same Glide request.
            if(readApp.appConfigBean.isSetOpen){
                if(!readApp.appConfigBean.isConnWIFI){
                    viewHolder.image.setImageResource(R.drawable.list_image_default_big);
                }else{  //连接wifi了
                    // Glide crops to the view, fades in, caches on disk and shows the default
                    // picture until the load finishes.
                    Glide.with(context)
                            .load(imageUrl)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(viewHolder.image);
                }
            }else{  //没设置省流量模式
                Glide.with(context)
                        .load(imageUrl)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(viewHolder.image);
            }
            // The avatar is loaded only when its URL is not blank; otherwise the default photo shows.
            if (!StringUtils.isBlank(data.getAnswererIcon())) {
                Glide.with(context)
                        .load(data.getAnswererIcon())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(viewHolder.heade_image);
            } else {
                // Clearing cancels any avatar request still pending on a recycled view, so it
                // cannot overwrite the default photo set next.
                Glide.clear(viewHolder.heade_image);
                viewHolder.heade_image.setImageResource(R.drawable.userphoto);
            }
            final QuestionViewHolder clickHolder =viewHolder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's follow button goes to the presenter before the detail screen
                    // opens.
                    presenter.setTempBotton(clickHolder.follow_btn);
                    QuestionDetailActivity.startActivity(context, data);
                }
            });
            viewHolder.follow_count.setText(data.getAttentions()+"人关注");
            viewHolder.question_count.setText(data.getQuestionCounts()+"人提问");
            if (data.isQuestionClosed()){
                viewHolder.status.setText("已结束");
            }else{
                viewHolder.status.setText("提问进行中");
            }
            viewHolder.tag.setText(data.getGroup());
            viewHolder.userName.setText(data.getAnswerer());
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the bar, and only while hasTabBar is set; callers pass the unshifted
        // position.
        return (position==0 && hasTabBar)? TYPE_TAGBAR:TYPE_ITEM;
    }
    /**
     * Swaps the list the bar adapter reads and turns the bar row on, even when the new list is
     * empty, which adds one to getCount.
     */
    public void updateTagList(List<QuestionTypeBean> tagList){
        typeTagList=tagList;
        hasTabBar=true;
    }

    class QuestionViewHolder {
        @Bind(R.id.user_photo)
        ImageView heade_image;
        @Bind(R.id.question_follow_btn)
        FollowButton follow_btn;
        @Bind(R.id.question_image)
        ImageView image;
        @Bind(R.id.question_status)
        TextView status;
        @Bind(R.id.question_tag)
        TextView tag;
        @Bind(R.id.question_title)
        TextView titile;
        @Bind(R.id.question_follow_count)
        TextView follow_count;
        @Bind(R.id.question_question_count)
        TextView question_count;
        @Bind(R.id.question_user)
        TextView userName;

        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
 /**
  * Holds one tag cell: the whole cell for clicks, and the text and photo views found by id in it.
  */
 public static class TagViewHolder extends RecyclerView.ViewHolder {
     public TextView tag;
     public ImageView qPhoto;
     public View item;
     public TagViewHolder(View v) {
         super(v);
         item=v;
         tag = (TextView) v.findViewById(R.id.q_tag);
         qPhoto = (ImageView) v.findViewById(R.id.q_user_photo);
     }
 }

    class QuestionTagAdapter extends RecyclerView.Adapter<TagViewHolder>{

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.i(TAG, "onCreateViewHolder:position "+viewType);
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.question_tag_item,parent,false);
            return new TagViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final TagViewHolder holder, int position) {
            // Each cell shows its bean's getCatName text; its position is also stored as the text
            // view's tag.
            holder.tag.setText(typeTagList.get(position).getCatName());
            holder.tag.setTag(position);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The position is read at tap time, not taken from the bind, so a cell rebound to
                // another place opens the tag it now shows.
                int pos =holder.getAdapterPosition();
                ToastUtils.showShort(context, typeTagList.get(pos).getCatName());
                Intent intent = new Intent(context, QuestionColumnListActivity.class);
                // The tag bean itself travels in the extra named type, for the column list screen.
                intent.putExtra("type", typeTagList.get(pos));
                context.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // One cell per entry in the outer adapter's current tag list.
            return typeTagList.size();
        }

    }
}
