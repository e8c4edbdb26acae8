/*
 * Shows a two-level column tree in an expandable list, built by asking the column server for one
 * column at a time. onViewCreated clears both cursors and asks the presenter for the top-level
 * columns, and every reply comes back into showMoreData. There, currentColumn and currentNewsBean
 * decide which level a reply belongs to. The reply is stored, the presenter's columnId is set to
 * the next column and another load is started. Once every first-level column has its sub-columns,
 * the groups are built into list and each second-level item is walked the same way for its own
 * children; only then is the adapter refreshed.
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
import com.talvonix.product.bean.Column;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.adapter.NewsOneListAdapter;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.beans.ChildNewsBean;
import com.talvonix.product.memberCenter.beans.ChildSonChildNewsBean;
import com.talvonix.product.memberCenter.beans.ChildSonNewsBean;
import com.talvonix.product.memberCenter.beans.CustomizedNewsBean;
import com.talvonix.product.memberCenter.presenter.NewsGetPresentImpl;
import com.talvonix.product.memberCenter.view.BaseListView;
import com.talvonix.product.view.Myclick;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义信息界面
 */

public class CustomizedNewsFragment extends BaseLazyFragment implements Myclick,BaseListView {
    /**
     * Group rows shared by reference with the adapter. They are appended only when the first-level
     * walk ends, so the adapter shows nothing until then.
     */
    private List<CustomizedNewsBean> list = new ArrayList<>();
    private NewsOneListAdapter newsOneListAdapter;
    /**
     * Package-private so that the generated ViewBinder can assign it directly; it is null again
     * after unbind.
     */
    @Bind(R.id.fragment_news_ell)
    ExpandableListView fragment_news_ell;
    private List<ChildSonNewsBean> childSonNewsBeanlist;
    private ChildSonNewsBean childSonNewsBean;
    private List<ChildNewsBean> childNewsBeanList;
    private ChildNewsBean childNewsBean;
    private ChildSonChildNewsBean childSonChildNewsBean;
    private List<ChildSonChildNewsBean> childSonChildNewsBeanlist;
    private CustomizedNewsBean customizedNewsBean;
    private NewsGetPresentImpl newsGetPresentImpl;
    public Account account;
    public ReaderApplication readApp = null;
    /**
     * Read in onCreate and written by updateAccountInfo under the same "login_siteID_" plus site
     * id key, so both must keep that key format.
     */
    public ACache mCache = ACache.get(ReaderApplication.applicationContext);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup is done only once, and the presenter built in onViewCreated receives this
        // same instance.
        if (readApp == null) {
            readApp = (ReaderApplication)activity.getApplication();
        }
        String account_str = mCache.getAsString("login_siteID_" + ReaderApplication.siteid);
        Log.i(TAG_LOG, TAG_LOG +"-BaseFragment-account_str-"+account_str);
        // An account is parsed only from a non-blank cached string; otherwise account stays null.
        if(account_str!=null&&!account_str.trim().equals("")){
            account = com.talvonix.product.memberCenter.beans.Account.objectFromData(account_str);
        }
    }
    /**
     *栏目数
     */
    List<Column> parentColumnList;
    /**
     * Cursor into parentColumnList for the first-level walk; while it is set and currentNewsBean
     * is not, the next reply holds this column's sub-columns.
     */
    Column currentColumn=null;
    /**
     * Cursor into secordColumnList for the second-level walk. showMoreData checks it before
     * currentColumn, so once it is set every reply is read as this item's children.
     */
    ChildNewsBean currentNewsBean=null;
    /**
     * Every second-level item across all groups, in group order, so the walk can step through them
     * by index.
     */
    List<ChildNewsBean> secordColumnList=new ArrayList<>();
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //请求网络信息
        newsGetPresentImpl = new NewsGetPresentImpl(mContext,this,readApp);
        // The presenter reads columnId when a load starts, so it has to be set before each
        // loadMoreData call; this one sets it for the top-level request.
        newsGetPresentImpl.columnId="";
        newsGetPresentImpl.initialized();
        // Both cursors are cleared here, so the first response is taken as the top-level column
        // list in showMoreData.
        currentColumn=null;
        currentNewsBean=null;
        // Clearing both collections lets a second onViewCreated on the same instance start an
        // empty tree instead of appending to the old groups.
        secordColumnList.clear();
        list.clear();
        newsGetPresentImpl.loadMoreData();
    }
    /**
     * Reads the account held by the application, not the account field parsed in onCreate.
     */
    public Account getAccount() {
        return  readApp.getAccountInfo();
    }
    /**
     * Only the cache is written; the account field is not updated, so the new string is parsed on
     * the next onCreate.
     */
    public void updateAccountInfo(String accountInfo) {
        mCache.put("login_siteID_" + ReaderApplication.siteid, accountInfo);
    }
    @Override
    protected void onFirstUserVisible() {}

    @Override
    protected void onUserVisible() {


    }
    @Override
    protected void onUserInvisible() {}
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initViewsAndEvents() {
        // The adapter holds the same list instance that showMoreData fills, and this fragment as
        // its click listener, so child taps come back to OnChildClick.
        newsOneListAdapter=new NewsOneListAdapter(getActivity(),list,this);
        fragment_news_ell.setAdapter(newsOneListAdapter);
        // 去除样式
        fragment_news_ell.setGroupIndicator(null);
        fragment_news_ell.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The state is read before the click takes effect. An expanded group is about to
                // collapse, so its line flag is cleared; a collapsed one is about to open, so the
                // flag is set.
                if (parent.isGroupExpanded(groupPosition)) {
                    // 展开的收缩
                    Log.d("LogUtils", "关" + parent.isGroupExpanded(groupPosition));
                    list.get(groupPosition).setIm_lines(false);
                    newsOneListAdapter.setData(list);
                } else {
                    list.get(groupPosition).setIm_lines(true);
                    newsOneListAdapter.setData(list);
                    // 闭合的展开
                    Log.d("LogUtils", "开" + parent.isGroupExpanded(groupPosition));
                }
                // Returning false leaves the actual expand or collapse to ExpandableListView after
                // the flag has been updated.
                return false;
            }
        });
    }
    @Override
    protected void getBundleExtras(Bundle extras) {}
    @Override
    public void showLoading() {}
    @Override
    public void hideLoading() {}
    @Override
    public void showError(String msg) {}
    @Override
    public void showException(String msg) {}
    @Override
    public void showNetError() {}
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
        // Only type 1 with a tagged view is handled. The tag is read as the group list, the child
        // at groupPosition and childPosition is marked followed, and that list is handed to the
        // adapter.
        if(type==1){
            if(view.getTag()!=null){
                List<CustomizedNewsBean>  list_groud=(List<CustomizedNewsBean>) view.getTag();
                list_groud.get(groupPosition).getList().get(childPosition).setFollow(true);
                newsOneListAdapter.setData(list_groud);
            }
        }
    }
    @Override
    public void OnSonChildClick(int type, View view, int newsGroup, int newsChild, int groupPosition, int childPosition) {
        System.out.println();
    }

    /**
     * Example: the top level is [A, B], A has [a1, a2] and B has none. Requests go out for the
     * root, then A, B, a1 and a2, and the adapter is refreshed after a2's reply. The root reply
     * starts at A; A is not last, so B follows; B is last, so the groups are built and
     * secordColumnList becomes [a1, a2].
     */
    @Override
    public void showMoreData(List newData) {
        if(currentNewsBean!=null&&secordColumnList.size()>0){
            // The children go into a single ChildSonNewsBean, so each second-level item ends up
            // with one inner entry that holds all of them. A null or empty reply leaves the item's
            // list untouched, but the walk still moves on.
            ArrayList childSonNewsBeanList=new ArrayList<>();
            if(newData!=null){
                for (int j = 0; j < newData.size(); j++) {
                    Column column = (Column) newData.get(j);
                    ChildSonChildNewsBean childSonChildNewsBean=new ChildSonChildNewsBean();
                    childSonChildNewsBean.setName(column.getColumnName());
                    childSonChildNewsBean.setFollow(false);
                    childSonChildNewsBean.setId(String.valueOf(column.columnId));
                    childSonNewsBeanList.add(childSonChildNewsBean);
                }
                if(childSonNewsBeanList.size()>0){
                    ChildSonNewsBean c=new ChildSonNewsBean();
                    c.setList(childSonNewsBeanList);
                    ArrayList<ChildSonNewsBean> al=new ArrayList<>();
                    al.add(c);
                    currentNewsBean.setList(al);
                }
            }
            //遍历
            if(secordColumnList!=null){
                //判断是不是最后一个
                if(secordColumnList.indexOf(currentNewsBean)!=secordColumnList.size()-1){
                    //请求下一项
                    currentNewsBean=secordColumnList.get(secordColumnList.indexOf(currentNewsBean)+1);
                    // The next item is found with indexOf, which matches by equals, and its id
                    // becomes the presenter's columnId before the request.
                    newsGetPresentImpl.columnId=String.valueOf(currentNewsBean.getId());
                    newsGetPresentImpl.loadMoreData();
                }else {
                    // The last second-level item has answered, so the adapter now sees the groups
                    // together with all their children.
                    newsOneListAdapter.setData(list);
                    newsOneListAdapter.notifyDataSetChanged();
                }
            }
        }else if(currentColumn!=null){
            // The reply is stored as the current column's sub-columns whatever it holds, null and
            // empty included.
            currentColumn.setSubColumnList(newData);
            //遍历
            if(parentColumnList!=null){
                //判断是不是最后一个
                if(parentColumnList.indexOf(currentColumn)!=parentColumnList.size()-1){
                    //请求下一项
                    currentColumn=parentColumnList.get(parentColumnList.indexOf(currentColumn)+1);
                    // Each first-level column is requested only after the previous one has
                    // answered, so replies are never paired with the wrong column.
                    newsGetPresentImpl.columnId=String.valueOf(currentColumn.columnId);
                    newsGetPresentImpl.loadMoreData();
                }else{
                    // All first-level replies are in. Groups follow parentColumnList order, and
                    // each sub-column is also appended to secordColumnList for the second walk.
                    for (int i = 0; i < parentColumnList.size(); i++) {
                        Column parentColumn = parentColumnList.get(i);
                        CustomizedNewsBean customizedNewsBean=new CustomizedNewsBean();
                        customizedNewsBean.setName(parentColumn.getColumnName());
                        customizedNewsBean.setIm_lines(false);
                        ArrayList<ChildNewsBean> childNewsBeanList=new ArrayList<>();
                        // A column with null sub-columns still becomes a group, with an empty
                        // child list.
                        if(parentColumn.getSubColumnList()!=null){
                            for (int j = 0; j < parentColumn.getSubColumnList().size(); j++) {
                                Column subColumn = parentColumn.getSubColumnList().get(j);
                                ChildNewsBean childNewsBean=new ChildNewsBean();
                                childNewsBean.setName(subColumn.getColumnName());
                                childNewsBean.setId(subColumn.getColumnId());
                                childNewsBean.setFollow(false);
                                childNewsBeanList.add(childNewsBean);
                                secordColumnList.add(childNewsBean);
                            }
                        }
                        customizedNewsBean.setList(childNewsBeanList);
                        list.add(customizedNewsBean);
                    }
                    if(secordColumnList!=null&&secordColumnList.size()>0){
                        // Clearing currentColumn hands routing to the currentNewsBean branch. With
                        // no second-level items the walk stops here and the adapter is given the
                        // groups at once.
                        currentColumn=null;
                        // The second walk starts at the first item, and this branch now handles
                        // every later reply.
                        currentNewsBean=secordColumnList.get(0);
                        newsGetPresentImpl.columnId=String.valueOf(currentNewsBean.getId());
                        newsGetPresentImpl.loadMoreData();
                    }else {
                        newsOneListAdapter.setData(list);
                        newsOneListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }else{
            // Top-level reply. A null or empty list sends no further request and updates no
            // adapter, so the list stays empty.
            parentColumnList=newData;
            //遍历
            if(parentColumnList!=null&&parentColumnList.size()>0){
                // Starts the first-level walk at the first column.
                currentColumn=parentColumnList.get(0);
                newsGetPresentImpl.columnId=String.valueOf(currentColumn.columnId);
                newsGetPresentImpl.loadMoreData();
            }
        }
    }
    @Override
    public void showRefreashData(List newData) {
        System.out.println();
    }
    /**
     * An empty result reported here is not passed on to showMoreData, so the walk does not advance
     * from it.
     */
    @Override
    public void showEmpty() {
        System.out.println();
    }


}
