/*
 * Shows one author's profile and articles in a two-row outer list: the first row is a header with
 * photo, name, duty, description, counts and a follow button, and the second row holds an inner
 * list of the author's articles. FocusData from the extras supplies the header and the author id.
 * initView registers the activity with a NewsReporterPresenterIml as both its author view and its
 * detail view, then asks for the counts and the first page. The presenter answers through
 * getMyFocusDetailPre, getAuthorArticles, getAuthorCount and the follow and unfollow start and end
 * methods, which update the shared fields mData, start, hasMore and isSubAuthor. Pull-to-refresh
 * and reaching the bottom both go back into getAuthorArticlesList, and pressing back returns the
 * follow state to the caller.
 */
package com.talvonix.product.newsdetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.adapter.DataAdapterFactory;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.bean.FocusData;
import com.talvonix.product.newsdetail.presenter.NewsReporterPresenterIml;
import com.talvonix.product.newsdetail.v.IFocusAuthorView;
import com.talvonix.product.newsdetail.v.IFocusDetailView;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.widget.FooterView;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFocusDetaileActivity extends NewsListBaseActivity implements NewsListBaseActivity.ListViewOperationInterface,
                                                                            IFocusAuthorView,IFocusDetailView{
    /**
     * Articles loaded so far, in display order. A first page (start 0) replaces the list, later
     * pages are appended, and the result is handed to the news adapter.
     */
    public ArrayList<HashMap<String,String>> mData=new ArrayList<>();
    private NewUIRoundImageView mNewUIRoundImageView;
    private TextView text_focus_detaile_name;
    private TextView text_focus_detaile_duty;
    private TextView text_focus_detaile_info;
    private TextView img_focus_detaile_cancel;
    private TextView text_focus_articles;
    private TextView text_focus_fans;
    private FocusData current_focus_data;
    private String countArticle="0";
    private String countFan="0";
    private String author_userId;
    private String my_userId;
    private String userName;
    private Account accountInfo;
    private NewsReporterPresenterIml reporterPresenterIml;
    private FooterView footerView;
    private NewsAdapter myFocusNewsAdapter;
    /**
     * Follow state shown on the button. It is set from FocusData when the header binds and from
     * follow and unfollow results, and it is returned to the caller on back.
     */
    private boolean isSubAuthor;
    private MyListView listView;
    /**
     * Offset of the next page, equal to the number of articles received since the last reset to 0.
     */
    private int start = 0;
    private int mFilenum = 20;
    /**
     * fileId of the last loaded article, sent together with the offset when asking for a further
     * page.
     */
    private int lastFileId;
    /**
     * True after any non-empty page and false after an empty one. A false value also makes the
     * next request a first-page load that refetches the counts.
     */
    private boolean hasMore = false;
    /**
     * Set only by pull-to-refresh, so the full-screen progress bar stays hidden while the list's
     * own refresh indicator shows.
     */
    private boolean isPullRefresh = false;
    @Bind(R.id.my_focus_detaile_listview)
    ListViewOfNews authorListview;
    @Bind(R.id.myfocus_detaile_progress)
    MaterialProgressBar myfocus_detaile_progress;
    @Bind(R.id.text_focus_detaile_noresult)
    TextView text_focus_detaile_noresult;
    @Bind(R.id.tv_home_title)
    TextView title_view_title;

    @Override
    protected void initView() {
        // Passes this activity as the list's ListViewOperationInterface, whose methods here are
        // onMyRefresh and onMyGetBootom.
        setListView(authorListview, this);
        accountInfo = getAccountInfo();
        // my_userId and userName stay null when there is no account or no member.
        if(null!=accountInfo&&null!=accountInfo.getMember()){
            my_userId = accountInfo.getMember().getUid();
            userName=accountInfo.getMember().getUsername();
        }
        footerView=new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        title_view_title.setText("记者空间");
        // Over-scroll mode is only available from API level 9, hence the version check.
        if (Build.VERSION.SDK_INT >= 9) {
            authorListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // The presenter is created and given both views before any request, because its results
        // come back through this activity's view methods.
        reporterPresenterIml=new NewsReporterPresenterIml();
        reporterPresenterIml.setFocusAuthorView(this);
        reporterPresenterIml.setFocusDetailView(this);
        // The first load runs only when FocusData is present. With hasMore false it fetches the
        // counts and the page at offset start, which is 0 here.
        if(current_focus_data!=null){
            author_userId=current_focus_data.getId()+"";
            if(author_userId!=null && !author_userId.equals("")){
                isPullRefresh = false;
                hasMore = false;
                getAuthorArticlesList(author_userId);
            }
        }
        // The outer list always has two rows, the author header and a row holding the inner
        // article list (see MyFocusDetailItemAdapter).
        MyFocusDetailItemAdapter itemAdapter = new MyFocusDetailItemAdapter();
        authorListview.setAdapter(itemAdapter);
    }


    @Override
    protected void initListener() {

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Called each time the header row is inflated, so it refills every header view from
        // current_focus_data and the latest counts.
        if (current_focus_data != null) {
            if (!current_focus_data.getUrl().equals("")) {
                // When isSetOpen is on, the photo URL is loaded only over Wi-Fi and the head icon
                // is used otherwise. When it is off, the URL is always loaded. An empty URL shows
                // the default user drawable instead.
                if(readApp.appConfigBean.isSetOpen){
                    if(readApp.appConfigBean.isConnWIFI){
                        Glide.with(mContext).load(current_focus_data.getUrl()).asBitmap().centerCrop().placeholder(R.drawable.me_icon_head).into(mNewUIRoundImageView);
                    }else{
                        mNewUIRoundImageView.setImageResource(R.drawable.me_icon_head);
                    }
                }else{
                    Glide.with(mContext).load(current_focus_data.getUrl()).asBitmap().centerCrop().placeholder(R.drawable.me_icon_head).into(mNewUIRoundImageView);
                }
            } else {
                Glide.with(mContext).load(R.drawable.user).asBitmap().centerCrop().into(mNewUIRoundImageView);
            }
            text_focus_detaile_name.setText(current_focus_data.getName());
            text_focus_detaile_duty.setText(current_focus_data.getDuty());
            text_focus_detaile_info.setText(current_focus_data.getDescription());
            author_userId=current_focus_data.getId()+"";
            // The counts are the last values from getAuthorCount, or "0" before any answer
            // arrives.
            text_focus_articles.setText(countArticle);
            text_focus_fans.setText(countFan);
            setFocusAddOrCancel(current_focus_data.getIsSubAuthor());
        }
    }
    /**
     * isAdd true means the user already follows the author, so the button shows the unfollow
     * label. The click handler reads this same label text to choose between unfollowing and
     * following.
     */
    private void setFocusAddOrCancel(boolean isAdd){
        img_focus_detaile_cancel.setText(isAdd?"取消关注":"添加关注");
        isSubAuthor=isAdd;
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_focus_detaile_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if(extras!=null){
            // This extra supplies the header data and the author id. Without it, initView starts
            // no load.
            current_focus_data =(FocusData)extras.getSerializable("current_focus_data");
        }
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public void startAddFocusAuthor() {
        // The button stays disabled until endAddFocusAuthor, so a second request cannot be sent
        // meanwhile.
        img_focus_detaile_cancel.setEnabled(false);
    }

    @Override
    public void endAddFocusAuthor(HashMap<String, String> result) {
        img_focus_detaile_cancel.setEnabled(true);
        // A result without the "success" key leaves the label and isSubAuthor unchanged, but the
        // current value is still written back to current_focus_data below.
        if(result.containsKey("success")){
           if(result.get("success").equals("true")){//关注成功
               ToastUtils.showShort(mContext,"添加关注成功");
               img_focus_detaile_cancel.setText("取消关注");
               // A successful follow stores "isRefresh" as false and refetches the counts so the
               // fan number updates. A failed follow stores true and does not refetch.
               saveIsRefresh(false);
               isSubAuthor=true;
               getAuthorCount();//重新加载一下fans数量
           }else{//关注失败
               ToastUtils.showShort(mContext,"添加关注失败,请稍后再试");
               img_focus_detaile_cancel.setText("添加关注");
               saveIsRefresh(true);
               isSubAuthor=false;
           }
        }
        current_focus_data.setIsSubAuthor(isSubAuthor);
    }
    private void saveIsRefresh(Boolean isRefresh) {
        // Stores the flag under "isRefresh" in the private "helpMsg" preferences. commit writes it
        // synchronously before returning.
        SharedPreferences sp = getSharedPreferences("helpMsg", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isRefresh",isRefresh);
        editor.commit();
    }


    @Override
    public void startCancelFocusAuthor() {
        img_focus_detaile_cancel.setEnabled(false);
    }

    @Override
    public void endCancelFocusAuthor(HashMap<String, String> result) {
        img_focus_detaile_cancel.setEnabled(true);
        if(result.containsKey("success")){
            // Mirrors endAddFocusAuthor. Success shows the follow label, stores isRefresh true and
            // refetches the counts; failure restores the unfollow label and stores isRefresh
            // false.
            if(result.get("success").equals("true")){//取消成功
                ToastUtils.showShort(mContext,"取消成功");
                img_focus_detaile_cancel.setText("添加关注");
                saveIsRefresh(true);
                isSubAuthor=false;
                getAuthorCount();//重新加载一下fans数量
            }else{//取消失败
                ToastUtils.showShort(mContext,"取消失败,请稍后再试");
                img_focus_detaile_cancel.setText("取消关注");
                saveIsRefresh(false);
                isSubAuthor=true;
            }
        }
        current_focus_data.setIsSubAuthor(isSubAuthor);
    }

    private void getAuthorCount(){

        // The counts come back through getAuthorCount(String).
        reporterPresenterIml.getAuthorCount(readApp.columnServer,author_userId);
    }
    private void getAuthorArticlesList(String author_userId){

        // When hasMore is false, as on first entry or after pull-to-refresh, the counts are
        // refetched together with the page.
        if(!hasMore){
            reporterPresenterIml.getAuthorCount(readApp.columnServer,author_userId);
        }
        /**
         * 判断是否首次进入页面，如果是通过服务器加载数据，继续加载数据时，
         * 根据上个列表最后一条文章编号加载文章列表
         */
        if(!hasMore){
            reporterPresenterIml.getAuthorArticles(readApp.columnServer,author_userId,start);
        }else{
            // Example: after a first page of 20 articles, start is 20 and hasMore is true, so this
            // sends offset 20 with the fileId of mData.get(19). An empty mData falls back to the
            // offset-only request.
            if(null!=mData&&mData.size()>0){
                lastFileId=MapUtils.getInteger(mData.get(mData.size()-1),"fileId");
                reporterPresenterIml.getAuthorArticlesForLastFileId(readApp.columnServer,author_userId,start,lastFileId);
            }else{
                reporterPresenterIml.getAuthorArticles(readApp.columnServer,author_userId,start);
            }
        }
    }

    @Override
    public void getIsSubAuthorPre() {

    }

    @Override
    public void getIsSubAuthorResult(Boolean result) {

    }

    @Override
    public void onMyRefresh() {//下拉刷新数据
        // Resetting start to 0 makes the next page replace mData, and hasMore false makes
        // getAuthorArticlesList refetch the counts as well.
        start = 0;
        hasMore = false;
        isPullRefresh = true;
        getAuthorArticlesList(author_userId);
    }

    @Override
    public void onMyGetBootom() {//上拉加载更多的数据
        // Does nothing once an empty page has set hasMore to false, which ends paging.
        if(hasMore){
            isPullRefresh = false;
            getAuthorArticlesList(author_userId);
        }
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
    public void getAuthorCount(String result) {
        try {
            // optString returns an empty string for a missing key, so the count labels can end up
            // showing empty text.
            JSONObject js=new JSONObject(result);
            countArticle=js.optString("countArticle");
            countFan=js.optString("countFan");
            // A header not yet bound sets the counts when it binds (loadData).
            if(text_focus_articles!=null){
                text_focus_articles.setText(countArticle);
                text_focus_fans.setText(countFan);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMyFocusDetailPre() {
        //更多等待提示语
        if (!hasMore && !isPullRefresh) {//如果没有更多，并且没有下拉刷新
            // Only the first load shows the full-screen progress bar; refresh and load-more rely
            // on the list indicator and the footer.
            myfocus_detaile_progress.setVisibility(View.VISIBLE);
        }
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void getAuthorArticles(ArrayList<HashMap<String, String>> result) {
        // Example: pages of 20 and then 5 articles leave start at 25 with hasMore true. The next
        // call gets an empty page, so hasMore turns false, the footer is removed, and the
        // no-result text stays hidden because start is not 0. An empty first page shows the
        // no-result text instead.
        myfocus_detaile_progress.setVisibility(View.GONE);
        if(null!=result&&result.size()>0){
            authorListview.setVisibility(View.VISIBLE);
            text_focus_detaile_noresult.setVisibility(View.GONE);
            // start 0 means a first load or a pull-to-refresh, so this page replaces mData and the
            // pull indicator is closed.
            if(0==start){
                authorListview.onRefreshComplete();
                mData=result;
            }else{
                mData.addAll(result);
            }
            start+=result.size();
            // Any non-empty page, even a short one, allows another request; paging stops only on
            // an empty page.
            hasMore=true;
            DataAdapterFactory.setAuthorList(this,mData,author_userId);
        }else{
            hasMore=false;
            authorListview.removeFooterView(footerView);//移除更多按钮
            if(start==0){
                authorListview.onRefreshComplete();
            }
            text_focus_detaile_noresult.setVisibility(start==0?View.VISIBLE:View.GONE);
        }

        // The adapter is built on the first result. Later results pass mData to it again, because
        // mData may be a different list object after a first-page replace.
        if (myFocusNewsAdapter == null) {
            initAdapter();
        } else {
            myFocusNewsAdapter.setData(mData);
            myFocusNewsAdapter.setIsMyFocus(true);
            myFocusNewsAdapter.setFocusDataInfo(current_focus_data);
            myFocusNewsAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The news adapter is attached here only if the inner list row already exists. Otherwise
     * getView for row 1 attaches it when that row is inflated.
     */
    protected void initAdapter() {

        myFocusNewsAdapter = new NewsAdapter(this, mData
                , 0, "", 0, new Column());
        myFocusNewsAdapter.setIsMyFocus(true);
        myFocusNewsAdapter.setFocusDataInfo(current_focus_data);
        if (listView != null) {
            listView.setAdapter(myFocusNewsAdapter);
        }
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "记者空间";
    }
    @Override
    public void onBackPressed() {//重写onBackPressed()方法
        // The follow state goes back both in current_focus_data and as the "isSubAuthorInt" extra
        // with result code 1005. finish() is called directly, without calling the superclass
        // method.
        if(current_focus_data!=null){
            current_focus_data.setIsSubAuthor(isSubAuthor);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSubAuthorInt",isSubAuthor);
        intent.putExtras(bundle);
        setResult(1005, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 201 answered with 10086 replaces current_focus_data from the
        // "contentToFocusDetaile" extra. The header shows the new data the next time it is
        // inflated.
        if(201 == requestCode && 10086 == resultCode){
            current_focus_data = (FocusData) data.getExtras().getSerializable("contentToFocusDetaile");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=mData){
            mData.clear();
        }
    }

    /**
     * Fixed two-row adapter: position 0 is the author header, and any other position is the inner
     * article list. getItem returns null for every position.
     */
    class MyFocusDetailItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 2;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call inflates a new header, points the header
            // fields at it and reruns loadData. Those fields always refer to the most recently
            // inflated header.
            if(position==0) {
                View mHeaderView = View.inflate(mContext,R.layout.my_focus_detaile_listview_header,null);
                mNewUIRoundImageView = (NewUIRoundImageView) mHeaderView.findViewById(R.id.img_focus_detaile_photo);
                text_focus_detaile_name = (TextView) mHeaderView.findViewById(R.id.text_focus_detaile_name);
                text_focus_detaile_duty = (TextView) mHeaderView.findViewById(R.id.text_focus_detaile_duty);
                text_focus_detaile_info = (TextView) mHeaderView.findViewById(R.id.text_focus_detaile_info);
                text_focus_articles = (TextView) mHeaderView.findViewById(R.id.text_focus_articles);
                text_focus_fans = (TextView) mHeaderView.findViewById(R.id.text_focus_fans);
                img_focus_detaile_cancel = (TextView) mHeaderView.findViewById(R.id.img_focus_detaile_cancel);
                loadData();
                img_focus_detaile_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no network the click does nothing further here. When the user is
                        // not logged in, it opens the login screen instead of sending a request.
                        if (InfoHelper.checkNetWork(mContext)) {//检查网络是否连接
                            if(ReaderApplication.isLogins){
                                // The button label picks the action. The unfollow label sends
                                // cancelFocusAuthor with the site, user and author ids; otherwise
                                // addFocusAuthor also sends the user name and the author name.
                                if (img_focus_detaile_cancel.getText().equals("取消关注")) {
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    data.put("siteID",ReaderApplication.siteid+"");
                                    data.put("userID", my_userId);
                                    data.put("authorID", author_userId);
                                    reporterPresenterIml.cancelFocusAuthor(readApp.columnServer, data);
                                } else {//添加关注
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    data.put("siteID",ReaderApplication.siteid+"");
                                    data.put("userID", my_userId);
                                    data.put("userName", userName);
                                    data.put("authorID", author_userId);
                                    data.put("authorName",current_focus_data.getName());
                                    reporterPresenterIml.addFocusAuthor(readApp.columnServer, data);
                                }
                            }else{
                                ToastUtils.showShort(mContext,"请先登录");
                                Intent intent =new Intent();
                                intent.setClass(mContext,NewLoginActivity2.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
                return mHeaderView;
            }else{
                 View view = View.inflate(mContext, R.layout.my_focus_detail_listview,null);
                 listView = (MyListView) view.findViewById(R.id.my_focus_detail_listview);
                 // myFocusNewsAdapter is null until the first page arrives, and initAdapter then
                 // attaches it to this inner list.
                 listView.setAdapter(myFocusNewsAdapter);
                 return view;
            }
        }
    }

}
