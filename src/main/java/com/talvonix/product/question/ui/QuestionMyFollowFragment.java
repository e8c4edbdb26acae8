/*
 * Supplies a shared list screen with its presenter, its adapter and its empty-state text and
 * picture, and renders each followed question as a recycled row. The adapter reads the fragment's
 * mDataList reference directly. It builds one holder per new row view and keeps it in the view's
 * tag. On each call it fills title, counts, status, group and answerer, and makes the whole row
 * open the question's detail screen.
 */
package com.talvonix.product.question.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.ui.fragments.BaseListFragment;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.presenter.MyQuestionFollowPresenter;
import com.talvonix.product.widget.FollowButton;

import java.util.List;

public class QuestionMyFollowFragment extends BaseListFragment {
    @Override
    protected BaseListPresenter getPresenter() {
        return new MyQuestionFollowPresenter(mContext, QuestionMyFollowFragment.this, readApp);
    }

    @Override
    protected BaseAdapter getAdapter() {
        // The adapter gets the same list object the fragment holds, so its rows follow that list
        // until setData swaps in another.
        return new MyQuestionAdapter(mContext, mDataList);
    }

    @Override
    public String getEmptText() {
        return "暂时无关注内容";
    }
    @Override
    protected int getEmptDrawable(){return R.drawable.empty_follow;}

    public class MyQuestionAdapter extends BaseAdapter {
        protected Context mActivity;
        protected List<QuestionListBean> dataList;

        public MyQuestionAdapter(Context mActivity, List<QuestionListBean> dataList) {
            this.mActivity = mActivity;
            this.dataList = dataList;
        }

        public void setData(List<QuestionListBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows rather than failing.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            getItemViewType(position);
            QuestionMyFollowFragment.MyQuestionAdapter.QuestionViewHolder viewHolder;
            // Only a newly inflated row pays for the view lookups; a recycled row gets its holder
            // back from the tag.
            if (view==null){
                view= LayoutInflater.from(mContext).inflate(R.layout.question_myfollow_list_item,viewGroup,false);
                viewHolder=new QuestionMyFollowFragment.MyQuestionAdapter.QuestionViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (QuestionMyFollowFragment.MyQuestionAdapter.QuestionViewHolder) view.getTag();
            }
            final QuestionListBean data=dataList.get(position);
            data.getFirstImageUrl();
            viewHolder.titile.setText(data.getTitle());
            // The listener is replaced on each bind so a recycled row opens the question it now
            // shows, captured through the final data variable.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionDetailActivity.startActivity(mContext, data);
                }
            });
            // The count is joined to a fixed suffix, so 12 attentions show as 12 followed by that
            // suffix.
            viewHolder.follow_count.setText(data.getAttentions()+"人关注");
            viewHolder.question_count.setText(data.getQuestionCounts()+"人提问");
            if (data.isQuestionClosed()){
                viewHolder.status.setText("已结束");
            }else{
                viewHolder.status.setText("提问进行中");
            }
            viewHolder.tag.setText(data.getGroup());
            viewHolder.userName.setText(data.getAnswerer());
            return view;
        }

        class QuestionViewHolder {
            @Bind(R.id.question_follow_btn)
            FollowButton follow_btn;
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
                // ButterKnife fills the seven bound fields from the row view through the generated
                // binder, failing if any id is missing.
                ButterKnife.bind(this, view);
            }
        }
    }

}
