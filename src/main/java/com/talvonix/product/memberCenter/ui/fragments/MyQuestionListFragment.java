/*
 * Shows the signed-in member's own questions and their answers in a paged list, as the view side
 * of a presenter. initViewsAndEvents sets up the list and adapter and reads the account. The first
 * time the fragment becomes visible, it creates the presenter for the member's uid and starts the
 * first load. The presenter then calls back into showLoading, startLoadData, loadMyQuestionData,
 * loadNextData and setHasMoretData. Pull-to-refresh requests the first page again. Reaching the
 * bottom requests the next page, using the held count and a cursor. The question list, the cursor
 * and the inherited isFirst, isRefresh and isHashMore flags are shared state across these
 * callbacks.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.base.NewsListBaseFragment;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.beans.MyQuestion;
import com.talvonix.product.memberCenter.presenter.MyQuestionPresentImpl;
import com.talvonix.product.memberCenter.view.MyQuestionView;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的问答
 *
 */
@Deprecated
public class MyQuestionListFragment extends NewsListBaseFragment implements
        MyQuestionView,
        AdapterView.OnItemClickListener,
        NewsListBaseFragment.ListViewOperationInterface {

    /**
     * Used only by the log in onMyGetBootom; the other logs use TAG_LOG.
     */
    private static String TAG = "MyQuestionListFragment";
    @Bind(R.id.tv_mycomment_no)
    TextView tvMycommentNo;
    @Bind(R.id.lv_member_center_mycomment)
    ListViewOfNews lvMemberCenterMyQuestion;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    /**
     * Set on first visibility and cleared on detach; the refresh and bottom callbacks call through
     * it.
     */
    private MyQuestionPresentImpl mMyQuestionPresentImpl = null;

    private Account account;

    /**
     * After a non-empty first load, this is the same list object the adapter holds.
     */
    private List<MyQuestion> commentList = new ArrayList<>();

    private MyQuestionAdapter adapter;

    /**
     * Cursor reported by the presenter through setHasMoretData and sent back with the next-page
     * request; it stays 0 until the first report.
     */
    private int thisLastdocID = 0;


    @Override
    public void showLoading() {
        // The full-screen progress bar appears only before the first data arrives; later refreshes
        // use the list's own refresh header.
        if (isFirst) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showException(String errorMsg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShort(mContext, errorMsg);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        // Empty-state text, shown when the first load returns no questions.
        tvMycommentNo.setText("您还没有任何提问哦！");
        // Registers this fragment with the base class, which routes list refresh and bottom events
        // to onMyRefresh and onMyGetBootom.
        setListView(lvMemberCenterMyQuestion, this);
        lvMemberCenterMyQuestion.setOnItemClickListener(this);
        adapter = new MyQuestionAdapter(commentList);
        lvMemberCenterMyQuestion.setAdapter(adapter);

        // onFirstUserVisible reads the member uid from this account, so it relies on this method
        // having run first.
        account = readApp.getAccountInfo();
         /* 设置背景色 */
        lvMemberCenterMyQuestion.setBackgroundColor(mContext.getResources()
                .getColor(R.color.background_list));

    }

    @Override
    protected void onFirstUserVisible() {
        // Binds the presenter to this view and the member's uid; initialized starts the first
        // load.
        mMyQuestionPresentImpl = new MyQuestionPresentImpl(mContext, readApp, this, account.getMember().getUid());
        mMyQuestionPresentImpl.initialized();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.member_center_mycomment;
    }

    @Override
    public void startLoadData(boolean isRefresh, boolean isLoadMore) {

        this.isRefresh = isRefresh;

        // After the first load, a refresh shows the list's refreshing header instead of the
        // progress bar.
        if (!isFirst && isRefresh) {
            lvMemberCenterMyQuestion.onRefreshing();
        }

        // While the next page loads, the footer shows the loading text and its spinner.
        if (isLoadMore) {
            footerView.setTextView(mContext
                    .getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadMyQuestionData(List<MyQuestion> myCommentData) {
        Log.i(TAG_LOG,TAG_LOG+"-loadMyCommentData-"+myCommentData.size());
        // A non-empty result replaces the content. The old list is emptied, then the field and the
        // adapter both take the received list. For example, receiving 10 questions leaves 10 rows
        // and hides the empty text.
        if(myCommentData.size() > 0){
            commentList.clear();
            commentList = myCommentData;
            adapter.setDatas(myCommentData);
            tvMycommentNo.setVisibility(View.GONE);
            lvMemberCenterMyQuestion.setVisibility(View.VISIBLE);
        }else{
            tvMycommentNo.setVisibility(View.VISIBLE);
            lvMemberCenterMyQuestion.setVisibility(View.GONE);
        }

        // These flags are reset whether or not data came, so onMyRefresh can load again and
        // showLoading no longer shows the progress bar.
        isRefresh = false;
        lvMemberCenterMyQuestion.onRefreshComplete();
        isFirst = false;
    }

    @Override
    public void loadNextData(List<MyQuestion> myCommentData) {
        Log.i(TAG_LOG,TAG_LOG+"-loadNextData-0："+myCommentData.size());
        if(myCommentData.size() > 0){
            // Each reply is parsed anew, so a page already held is known by its first question's id.
            boolean known = false;
            // Only the first incoming id is checked. If any held question has it, the whole page
            // is dropped. For example, holding ids 1 to 10 and receiving a page that starts at 11
            // appends it, giving 20 rows.
            for (MyQuestion q : commentList) known |= q.getFiledId() == myCommentData.get(0).getFiledId();
            if(!known){
                commentList.addAll(myCommentData);
                adapter.setDatas(commentList);
            }
        }
        Log.i(TAG_LOG,TAG_LOG+"-loadNextData-1："+commentList.size());
    }

    @Override
    public void setHasMoretData(boolean isHashMore, int thisLastdocID) {
        // The flag and cursor from the presenter are kept for onMyGetBootom, and the flag is
        // passed to the base class's footer handling.
        this.isHashMore = isHashMore;
        this.thisLastdocID = thisLastdocID;
        addFootViewForListView(lvMemberCenterMyQuestion, isHashMore);
    }

    @Override
    protected boolean isRefreshData() {
        return true;
    }

    @Override
    protected boolean isGetBootomData() {
        return true;
    }

    @Override
    public void onMyRefresh() {
        // Skipped while a refresh is already running; the arguments (0, 0) ask for the first page.
        if (!isRefresh) {
            mMyQuestionPresentImpl.loadingData(0,0);
        }
    }

    @Override
    public void onMyGetBootom() {
        Log.i(TAG, "isHashMore===" + isHashMore);

        // The next page is requested only when a network is available and more pages were
        // reported. The offset is the held count: with 20 questions and cursor 57, the call is
        // getNextData(20, 57). Otherwise the list's refresh state is ended so its indicator stops.
        if (InfoHelper.checkNetWork(mContext) && isHashMore) {
            mMyQuestionPresentImpl.getNextData(commentList.size(),thisLastdocID);
        }else{
            lvMemberCenterMyQuestion.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void doSomeThing(List<MyQuestion> list) {

    }


    private void dealImageItemClick(int position, List<MyQuestion> resourceBeans) {

    }



    /**
     * Holds its list by reference. setDatas swaps that reference and notifies the list view, and
     * getCount treats a null list as empty.
     */
    class MyQuestionAdapter extends BaseAdapter {

        private List<MyQuestion> dataList;

        public MyQuestionAdapter(List<MyQuestion> list) {
            this.dataList = list;
        }
        public void setDatas(List<MyQuestion> list){
            this.dataList = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList == null ?  0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyQuestionHolder holder = null;
            // A recycled row carries its holder in its tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView != null) {
                holder = (MyQuestionHolder) convertView.getTag();
            } else {
                holder = new MyQuestionHolder();
                convertView = View.inflate(mContext, R.layout.myquestion_listview_item, null);
                holder.questionContent = (TextView)
                        convertView.findViewById(R.id.question_content);
                holder.anserContent =  convertView.findViewById(R.id.answer_content);
                holder.answerer = (TextView) convertView.findViewById(R.id.a_user_name);
                holder.answer = (TextView) convertView.findViewById(R.id.a_user_title);
                holder.time = (TextView) convertView.findViewById(R.id.a_user_time);
                holder.imageView = (NewUIRoundImageView) convertView.findViewById(R.id.a_user_photo);
                holder.wait = convertView.findViewById(R.id.question_wait);

                convertView.setTag(holder);
            }
            MyQuestion comment = this.dataList.get(position);
            if (comment != null) {
                String publishtimeStr = comment.getAnswerTime();

                holder.questionContent.setText(comment.getQuestion());
                holder.answerer.setText(comment.getAnswerer());
                holder.time.setText(publishtimeStr);
                holder.answer.setText(comment.getAnswer());

                // When isSetOpen is set, the answerer's icon is loaded only if isConnWIFI is true;
                // otherwise the default image is shown. When isSetOpen is not set, the icon is
                // always loaded. Glide caches it on disk and shows the default while loading.
                if(!StringUtils.isBlank(comment.getAnswererIcon())){
                    if (readApp.appConfigBean.isSetOpen) {
                        if (readApp.appConfigBean.isConnWIFI) {
                            Glide.with(mContext).load(comment.getAnswererIcon()).centerCrop().crossFade().
                                    diskCacheStrategy(DiskCacheStrategy.ALL).
                                    placeholder(R.drawable.list_image_default_big).into(holder.imageView);
                        } else {
                            holder.imageView.setImageResource(R.drawable.list_image_default_big);
                        }
                    } else {
                        Glide.with(mContext).load(comment.getAnswererIcon()).centerCrop().crossFade().
                                diskCacheStrategy(DiskCacheStrategy.ALL).
                                placeholder(R.drawable.list_image_default_big).into(holder.imageView);
                    }

                } else {
                    // Clearing any Glide load on this recycled view first keeps an earlier row's
                    // icon from landing here after the default is set.
                    Glide.clear(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.list_image_default_big);
                }
            }
            // A blank answer marks the question as waiting: the waiting view shows and the answer
            // block hides.
            if (StringUtils.isBlank(comment.getAnswer())) {
                holder.wait.setVisibility(View.VISIBLE);
                holder.anserContent.setVisibility(View.GONE);
            } else {
                holder.wait.setVisibility(View.GONE);
                holder.anserContent.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView can refill them without lookups.
     */
    class MyQuestionHolder {
        TextView questionContent;
        View anserContent;
        TextView answerer;
        TextView answer;
        TextView time;
        NewUIRoundImageView imageView;
        View wait;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is told to drop this view, and then the fragment drops its reference to
        // the presenter.
        if (mMyQuestionPresentImpl != null) {
            mMyQuestionPresentImpl.detachView();
        }
        mMyQuestionPresentImpl = null;
    }
}
