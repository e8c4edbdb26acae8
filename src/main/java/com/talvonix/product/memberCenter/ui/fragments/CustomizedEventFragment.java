/*
 * Shows topic groups in an expandable list, with each group holding its topics as child rows. On
 * first visibility a presenter is created, initialized and asked to load. It returns data through
 * showMoreData, which turns each TopicGroupBean into a CustomizedEventBean with ChildEventBean
 * children and appends it to the list the adapter was built with. Clicking a group flips that
 * group's im_lines flag before the list's default expand or collapse. onCreate parses the
 * logged-in account from a cache entry keyed by site id.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseLazyFragment;
import com.talvonix.product.bean.TopicBean;
import com.talvonix.product.bean.TopicGroupBean;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.adapter.EventOneListAdapter;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.beans.ChildEventBean;
import com.talvonix.product.memberCenter.beans.CustomizedEventBean;
import com.talvonix.product.memberCenter.presenter.EventsGetPresentImpl;
import com.talvonix.product.memberCenter.view.BaseListView;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.view.Myclick;

import java.util.ArrayList;
import java.util.List;

public class CustomizedEventFragment extends BaseLazyFragment implements Myclick,BaseListView {

    @Bind(R.id.fragment_event_ell)
    ExpandableListView fragment_event_ell;
    private CustomizedEventBean customizedEventBean;
    private  List<ChildEventBean> childNewsBeanList;
    private ChildEventBean childEventBean;
    /**
     * The same list instance is given to the adapter's constructor and to setData. Nothing here
     * clears it, so each showMoreData call adds its groups after those already present.
     */
    private  ArrayList<CustomizedEventBean> list = new ArrayList<CustomizedEventBean>();
    private EventsGetPresentImpl newsGetPresentImpl;
    public Account account;
    public ReaderApplication readApp = null;
    /**
     * Obtained through the application context at construction, so it is ready before onCreate.
     */
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (readApp == null) {
            readApp = (ReaderApplication) activity.getApplication();
        }
        // The key is the prefix plus the site id, so siteid 5 gives "login_siteID_5".
        // updateAccountInfo writes the same key.
        String account_str = mCache.getAsString("login_siteID_" + readApp.siteid);
        Log.i(TAG_LOG, TAG_LOG + "-BaseFragment-account_str-" + account_str);
        // A missing or blank entry leaves account null.
        if (account_str != null && !account_str.trim().equals("")){
            account = Account.objectFromData(account_str);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //获取用户信息
    public Account getAccount() {
        // Reads from the application, not from the account field parsed in onCreate.
        return readApp.getAccountInfo();
    }
    //储存登录、更新信息
    public void updateAccountInfo(String accountInfo){
        mCache.put("login_siteID_" + readApp.siteid, accountInfo);
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter exists only after the first visibility, so no data arrives before then.
        newsGetPresentImpl = new EventsGetPresentImpl(mContext, this, ReaderApplication.getInstace());
        newsGetPresentImpl.initialized();
        newsGetPresentImpl.loadMoreData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
    /**
     * Needs initViewsAndEvents to have created the adapter first.
     */
    public void refesh(){
        eventOneListAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_event;
    }

    EventOneListAdapter eventOneListAdapter;
    @Override
    protected void initViewsAndEvents() {
        eventOneListAdapter = new EventOneListAdapter(getActivity(),list);
        fragment_event_ell.setAdapter(eventOneListAdapter);
        fragment_event_ell.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Read before the default handling runs, so true means the group is about to
                // collapse. Returning false below lets the list do its own expand or collapse.
                boolean isExpanded = parent.isGroupExpanded(groupPosition); //判断当前组是否为扩展状态
                if (isExpanded) {
                    Log.d("LogUtils","关"+parent.isGroupExpanded(groupPosition));
                    list.get(groupPosition).setIm_lines(false);
                    // setData receives the same list back, so the adapter sees the changed flag.
                    eventOneListAdapter.setData(list);
                }else{
                    list.get(groupPosition).setIm_lines(true);
                    eventOneListAdapter.setData(list);
                    Log.d("LogUtils","开"+parent.isGroupExpanded(groupPosition));
                }
                return false;
            }
        });
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void Myclick(int type, View view, int position) {

    }

    @Override
    public void MyLongClick(int type, View view, int positon) {

    }

    @Override
    public void OnGroupClick(int type, View view, int position) {

    }

    @Override
    public void OnChildClick(int type, View view, int groupPosition, int childPosition) {

    }

    @Override
    public void OnSonChildClick(int type, View view, int newsGroup, int newsChild, int groupPosition, int childPosition) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showMoreData(List newData) {


            // newData must be non-null and hold only TopicGroupBean items, or the cast throws.
            for (int i = 0;i < newData.size();i++){
                TopicGroupBean topicGroup = (TopicGroupBean)newData.get(i);
                CustomizedEventBean customizedNewsBean = new CustomizedEventBean();

                customizedNewsBean.setName(topicGroup.getTopicGroupName());
                // New groups start with im_lines false, which matches their collapsed state.
                customizedNewsBean.setIm_lines(false);

                ArrayList<ChildEventBean> childNewsBeanList = new ArrayList<ChildEventBean>();
                // getTopics() must not be null, and an empty topic list yields a group with no
                // children.
                for (int j = 0;j < topicGroup.getTopics().size();j++){
                    TopicBean topic = topicGroup.getTopics().get(j);
                    ChildEventBean childNewsBean = new ChildEventBean();

                    childNewsBean.setName(topic.getTitle());
                    childNewsBean.setId(topic.getTopicID());

                    // A blank publish time leaves the child's time unset instead of formatting it.
                    if(!StringUtils.isBlank(topic.getPublishtime()))
                        childNewsBean.setTime(DateUtils.getFormatTime2(topic.getPublishtime()));

                    childNewsBeanList.add(childNewsBean);
                }
                customizedNewsBean.setList(childNewsBeanList);

                list.add(customizedNewsBean);
            }
        // Two groups with 3 and 0 topics, for example, add two groups, one of them childless,
        // before the adapter is notified.
        eventOneListAdapter.setData(list);
        eventOneListAdapter.notifyDataSetChanged();


    }

    @Override
    public void showRefreashData(List newData) {

    }

    @Override
    public void showEmpty() {

    }
}
