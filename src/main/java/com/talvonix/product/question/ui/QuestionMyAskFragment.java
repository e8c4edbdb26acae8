/*
 * Lists the user's own questions on top of BaseListFragment, which takes its presenter, adapter
 * and empty-state text and drawable from the overrides here. MyAskAdapter draws each
 * QuestionAnwserBean as a question block. An answer block below a separator is added only when an
 * answer time exists. Both avatars follow one loading rule read from app-wide config flags, and
 * every recycled row has its visibility and images reset.
 */
package com.talvonix.product.question.ui;

import android.content.Context;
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
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.ui.fragments.BaseListFragment;
import com.talvonix.product.question.bean.QuestionAnwserBean;
import com.talvonix.product.question.presenter.MyQuestionAskPresenter;
import com.talvonix.product.util.StringUtils;

import java.util.List;

public class QuestionMyAskFragment extends BaseListFragment{

    @Override
    protected BaseListPresenter getPresenter() {
        return new MyQuestionAskPresenter(mContext,this,readApp);
    }

    @Override
    protected BaseAdapter getAdapter() {
        // The adapter keeps the mDataList reference it is given, so rows reflect whatever that
        // list holds when they are redrawn.
        return new MyAskAdapter(mContext,mDataList);
    }

    @Override
    public String getEmptText() {
        return "暂时无提问内容";
    }

    @Override
    protected int getEmptDrawable() {
        return R.drawable.empty_ask;
    }

    public class MyAskAdapter extends BaseAdapter{
        protected Context mActivity;
        protected List<QuestionAnwserBean> dataList;
        public MyAskAdapter(Context activity, List<QuestionAnwserBean> dataList) {
            this.mActivity = activity;
            this.dataList = dataList;
        }
        @Override
        public int getCount() {
            // A null list is shown as zero rows.
            return dataList!=null?dataList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the data changes.
            return position;
        }

        /**
         * A recycled convertView carries its holder in the tag. Every field is set on every call
         * because the row may still show another item's text, images or hidden answer block.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            if(convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.question_myask_list_item,parent,false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            QuestionAnwserBean qaBean = dataList.get(position);
            viewHolder.title.setText(qaBean.getTopic());
            viewHolder.qTime.setText(qaBean.getDisplayTime());
            viewHolder.qTitle.setText(qaBean.getQuestion());
            viewHolder.qUserName.setText(qaBean.getAuthor());
            // When isBlank rejects the icon, the placeholder branch runs. With isSetOpen true the
            // avatar loads only if isConnWIFI is also true and otherwise shows the placeholder;
            // with isSetOpen false it always loads. E.g. isSetOpen true and isConnWIFI false gives
            // the placeholder without a request.
            if(!StringUtils.isBlank(qaBean.getAuthorIcon())){
                if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                    if (ReaderApplication.getInstace().appConfigBean.isConnWIFI)
                        Glide.with(mContext).load(qaBean.getAuthorIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.userphoto).into(viewHolder.qPhoto);
                    else
                        viewHolder.qPhoto.setImageResource(R.drawable.userphoto);
                } else
                    Glide.with(mContext).load(qaBean.getAuthorIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.userphoto).into(viewHolder.qPhoto);

            } else {
                // Cancels any load still pending on this recycled ImageView, so an older row's
                // avatar cannot land over the placeholder.
                Glide.clear(viewHolder.qPhoto);
                viewHolder.qPhoto.setImageResource(R.drawable.userphoto);
            }
            // A blank answer time marks the question as unanswered, hiding every answer view and
            // the separator.
            if(StringUtils.isBlank(qaBean.getAnswerTime())){
                viewHolder.aTime.setVisibility(View.GONE);
                viewHolder.aTitle.setVisibility(View.GONE);
                viewHolder.aUserName.setVisibility(View.GONE);
                viewHolder.aPhoto.setVisibility(View.GONE);
                viewHolder.split.setVisibility(View.GONE);
            }else {
                // Made visible again because this recycled row may have been hidden for an
                // unanswered item.
                viewHolder.aTime.setVisibility(View.VISIBLE);
                viewHolder.aTitle.setVisibility(View.VISIBLE);
                viewHolder.aUserName.setVisibility(View.VISIBLE);
                viewHolder.aPhoto.setVisibility(View.VISIBLE);
                viewHolder.split.setVisibility(View.VISIBLE);
                viewHolder.aTime.setText(qaBean.getAnswerTime());
                viewHolder.aTitle.setText(qaBean.getAnswer());
                viewHolder.aUserName.setText(qaBean.getAnswerer());
                // Same network rule as the questioner's avatar, applied to the answerer's icon.
                if(!StringUtils.isBlank(qaBean.getAnswererIcon())){
                    if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                        if (ReaderApplication.getInstace().appConfigBean.isConnWIFI)
                            Glide.with(mContext).load(qaBean.getAnswererIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.userphoto).into(viewHolder.aPhoto);
                        else
                            viewHolder.aPhoto.setImageResource(R.drawable.userphoto);
                    } else
                        Glide.with(mContext).load(qaBean.getAnswererIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.userphoto).into(viewHolder.aPhoto);
                } else {
                    Glide.clear(viewHolder.aPhoto);
                    viewHolder.aPhoto.setImageResource(R.drawable.userphoto);
                }
            }
            return convertView;
        }

        /**
         * The generated ViewBinder fills these fields from the row view during construction, so
         * they must not be private.
         */
        class ViewHolder {
            @Bind(R.id.question_title)
            public TextView title;
            @Bind(R.id.q_user_title)
            public TextView qTitle;
            @Bind(R.id.q_user_name)
            public TextView qUserName;
            @Bind(R.id.q_user_time)
            public TextView qTime;
            @Bind(R.id.q_user_photo)
            public ImageView qPhoto;
            @Bind(R.id.a_user_title)
            public TextView aTitle;
            @Bind(R.id.a_user_name)
            public TextView aUserName;
            @Bind(R.id.a_user_time)
            public TextView aTime;
            @Bind(R.id.a_user_photo)
            public ImageView aPhoto;
            @Bind(R.id.q_split)
            public View split;
            ViewHolder(View v){
                ButterKnife.bind(this,v);
            }
        }
    }
}
