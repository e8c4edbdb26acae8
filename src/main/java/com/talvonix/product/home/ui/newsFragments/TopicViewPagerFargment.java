/*
 * Shows a tabbed news screen: a ViewPager of column fragments linked to a TabLayout, with a
 * scrolling headline strip above it. getBundleExtras stores the column list from the extras.
 * initViewsAndEvents then builds one fragment per column, or uses three built-in columns when none
 * arrived, sets up pager and tabs, and requests the headline list. The headline callback replaces
 * marqueeList and gives up to four titles to the strip. Tapping a headline looks up the same index
 * in marqueeList, submits click and browse-task events, and opens the news detail activity with
 * the article's fields in a Bundle.
 */
package com.talvonix.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.MarqueeLayout;
import com.talvonix.product.home.model.MarqueeText;
import com.talvonix.product.home.model.NewsListService;
import com.talvonix.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 特色专题-ViewPager
 */
public class TopicViewPagerFargment extends BaseFragment {

    /**
     * Set by the generated binder and nulled again on unbind.
     */
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.marqueelayout)
    public MarqueeLayout marqueelayout;
    private NewsFragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments;
    /**
     * Null until getBundleExtras stores a list. initViewsAndEvents replaces null with defaults,
     * and initViewPager reads tab titles from this field, so it must be set before that call.
     */
    List<Column> columns=null;

    /**
     * When non-null, its full node name replaces the headline's colName in
     * interface_MarqueeLayout's onItemClick.
     */
    Column currentColumn;

    /**
     * Opens the detail page for a tapped headline like interface_MarqueeLayout does, but always
     * keeps colName as the node name and puts no column id or parent column fields into the
     * Bundle.
     */
    private OnItemClickListener<TextView, String> onSimpleItemClickListener = new OnItemClickListener<TextView, String>() {
        @Override
        public void onItemClickListener(TextView mView, String mData, int mPosition) {
            // marqueeList can be replaced by a shorter list on a later load, so a position beyond
            // its size is ignored instead of throwing.
            if (marqueeList.size()>mPosition) {
                HashMap<String, String> thisMap = marqueeList.get(mPosition);
                String fullNodeName =MapUtils.getString(thisMap,"colName");
                String fileId=MapUtils.getString(thisMap,"fileId");
                // Image fallback chain: picBig, then picMiddle, then picSmall, then colIcon. For
                // example, with picBig blank and picMiddle set, picMiddle is taken and the later
                // checks see a non-blank value and keep it.
                String imageUrl = MapUtils.getString(thisMap, "picBig");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "picMiddle");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "picSmall");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "colIcon");
                String extproperty = MapUtils.getString(thisMap, "extproperty");
                if (extproperty != null && !StringUtils.isBlank(extproperty)) {
                    if (extproperty.contains("integral")) {
                        // 积分文章
                    } else {
                        // 普通文章
                    }
                }
                // Click and browse-task events are submitted before the detail activity starts.
                EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileId, fullNodeName, false);
                XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileId, fullNodeName);
                readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("imageUrl2", imageUrl);
                bundle.putBoolean("isScore", false);
                bundle.putBoolean("isMyFocus", false);
                bundle.putInt("totalCounter", 27);
                // fileId is read twice: as a string for the event calls, and as an integer for
                // theNewsID and news_id.
                bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
                bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
                bundle.putString("fullNodeName", fullNodeName);

                bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
                bundle.putString("leftImageUrl", imageUrl);
                bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
                bundle.putBoolean("scribeArticle", false);
                intent.putExtras(bundle);
                intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Full headline maps in display order; a strip position indexes straight into this list. Each
     * successful load replaces it as a whole.
     */
    private ArrayList<HashMap<String, String>> marqueeList = new ArrayList<>();
    /**
     * Callback the MarqueeLayout queries for its run mode (speed type, value 0) and calls on a
     * tap.
     */
    public MarqueeLayout.InitMarqueeLayout interface_MarqueeLayout = new MarqueeLayout.InitMarqueeLayout() {

        @Override
        public int runType() {
            return MarqueeLayout.TYPE_SPEED;
        }

        @Override
        public int runTypeValue() {
            return 0;
        }

        @Override
        public void onItemClick(MarqueeText marqueeText, int position) {
            if (marqueeList.size()>position) {
                HashMap<String, String> thisMap = marqueeList.get(position);
                String fullNodeName =MapUtils.getString(thisMap,"colName");
                // A current column overrides the per-headline column name for both the events and
                // the detail Bundle.
                if (currentColumn != null)
                    fullNodeName = currentColumn.getFullNodeName();
                String fileId=MapUtils.getString(thisMap,"fileId");
                String imageUrl = MapUtils.getString(thisMap, "picBig");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "picMiddle");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "picSmall");
                if (StringUtils.isBlank(imageUrl))
                    imageUrl = MapUtils.getString(thisMap, "colIcon");
                // Builds a query fragment from the column id, e.g. column 12 gives "&columnId=12".
                // thisColumnID is an int field, so it is 0 unless assigned.
                String columnId="&columnId="+thisColumnID;
                String extproperty = MapUtils.getString(thisMap, "extproperty");
                if (extproperty != null && !StringUtils.isBlank(extproperty)) {
                    if (extproperty.contains("integral")) {
                        // 积分文章
                    } else {
                        // 普通文章
                    }
                }

                EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileId, fullNodeName, false);
                XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileId, fullNodeName);
                readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("imageUrl2", imageUrl);
                bundle.putString("columnId", columnId);
                bundle.putBoolean("isScore", false);
                bundle.putBoolean("isMyFocus", false);
                bundle.putInt("totalCounter", 27);
                bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
                // Unlike onSimpleItemClickListener, this path also passes the parent column id and
                // name and the column_id.
                bundle.putInt("thisParentColumnId", thisColumnID);
                bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
                bundle.putString("thisParentColumnName", theParentColumnName);
                bundle.putString("fullNodeName", fullNodeName);

                bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
                bundle.putInt("column_id", thisColumnID);
                bundle.putString("leftImageUrl", imageUrl);
                bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
                bundle.putBoolean("scribeArticle", false);
                intent.putExtras(bundle);
                intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                activity.startActivity(intent);
            }
        }
    };
    /**
     * Column context copied into detail Bundles; 0 and null unless assigned.
     */
    int thisColumnID;
    String theParentColumnName;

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

    /**
     * Finishes the host by casting mContext, so the context must be an Activity.
     */
    @OnClick({ R.id.back_bt})
    public void onClick(View v) {
      if(v.getId() == R.id.back_bt){
            ((Activity) mContext).finish();
      }
    }

    /**
     * This layout must contain the viewpager, tablayout, marqueelayout and back_bt ids that the
     * binder requires.
     */
    @Override
    protected int getContentViewLayoutID() {

        return R.layout.tab_viewpager_fragment2;
    }

    /**
     * Both branches build fragments from columns before initViewPager reads the same field for
     * titles, so pages and tabs stay in the same order.
     */
    @Override
    protected void initViewsAndEvents() {

        //初始化fragments
        if(columns!=null){
            fragments = getNewsViewPagerFragments(columns);
            initViewPager(fragments);
        }else{
            //默认三个栏目
            columns = new ArrayList<>();
            // Fallback columns used when the extras held no list; their names become the tab
            // titles.
            Column col1 = new Column();
            col1.setColumnName("最新");
            col1.setColumnStyle("30001");
            col1.setColumnId(10005);

            Column col2 = new Column();
            col2.setColumnName("视频");
            col2.setColumnStyle(40001);
            col2.setColumnId(10006);

            Column col3 = new Column();
            col3.setColumnName("图辑");
            col3.setColumnStyle(40002);
            col3.setColumnId(10007);

            columns.add(col1);
            columns.add(col2);
            columns.add(col3);
            fragments = getNewsViewPagerFragments(columns);
            initViewPager(fragments);
        }

        // Headlines load after the pager exists. The result comes back later in a callback that
        // updates marqueeList and the strip.
        initMarqueeView();
        addSlide();
    }
    private void initMarqueeView() {
        NewsListService.getInstance().loadMarqueeList(new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A blank response leaves the earlier headlines and strip untouched.
                if (!StringUtils.isBlank(result)) {
                    Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                    }.getType();
                    HashMap<String, ArrayList<HashMap<String, String>>> hm;
                    // Malformed JSON ends the callback without changes, keeping the previous list.
                    try {
                        hm = GsonUtils.getGsonInstance().fromJson(result, type);
                    } catch (JsonParseException e) {
                        return;
                    }
                    // If the top-level object or its "list" key is missing, an empty list is used,
                    // so the strip gets no titles.
                    ArrayList<HashMap<String, String>> list = hm != null ? hm.get("list") : null;
                    marqueeList = list != null ? list : new ArrayList<HashMap<String, String>>();
                    List<String> datas = new ArrayList<>();
                    // Counts titles taken. With 6 headlines the loop stops after the 4th, and
                    // strip position n still matches marqueeList index n because both start at the
                    // front.
                    int i=0;
                    // 最多取前4条标题
                    for (HashMap<String,String> map : marqueeList) {
                        datas.add(map.get("title"));
                        if(++i==4)break;
                    }
                    SimpleMF<String>marqueeFactory = new SimpleMF<>(mContext);
                    marqueeFactory.setData(datas);
                    // The view may already be unbound when the response arrives, so the strip is
                    // updated only while the field is set.
                    if (marqueelayout != null) {
                        marqueelayout.setData(datas);
                        marqueelayout.initMarqueeLayout(interface_MarqueeLayout);
                    }
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Unchecked cast: the extras must hold a serializable List of Column under "columns". If
        // the key is absent, columns stays null and the defaults apply.
        columns = (List<Column>)extras.getSerializable("columns");
    }

    @Override
    protected void onUserInvisible() {

    }
    /**
     * Creates one fragment per column in list order, so page i corresponds to columns.get(i) and
     * to tab title i.
     */
    private  List<Fragment> getNewsViewPagerFragments(List<Column> columns) {
        List<Fragment>fragments=new ArrayList<>() ;
        for (int i =0;i<columns.size();i++){
            Column column=columns.get(i);
            Loger.i(TAG_LOG,TAG_LOG+"-getNewsViewPagerFragments-"+column.getColumnStyle());
            Fragment newfragment = ColumnUtils.getMainFragment(column,null);
            fragments.add(newfragment) ;
        }

        return fragments;
    }

    //根据数据初始化viewPager
    private void initViewPager(List<Fragment> fragmentList) {
        // Titles come from the columns field, not the parameter, so callers must pass fragments
        // built from that same list to keep tabs and pages aligned.
        ArrayList<String> titles = new ArrayList<>();
        for(Column c:columns){
            titles.add(c.getColumnName());
        }
        // The adapter is created once. Later calls swap its fragments and titles instead of
        // setting a new adapter on the pager.
        if(pagerAdapter==null){
            pagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
            //给ViewPager设置适配器
            mViewpager.setAdapter(pagerAdapter);
        }else{
            pagerAdapter.setFragments(fragmentList,titles);
        }


        // The tab link at the end runs after the adapter is in place, because TabLayout builds its
        // tabs from the adapter's page titles.
        Loger.i(TAG_LOG,TAG_LOG+"--titles--"+titles.toString());
        //TabLayout 指示器 (indicator) 添加颜色
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));

        //TabLayout 标题 (indicator) 选中和默认的 字体颜色
        mTabLayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources().getColor(R.color.theme_color));

        //将TabLayout和ViewPager进行关联
        mTabLayout.setupWithViewPager(mViewpager);
    }
    public void addSlide() {
    }
}
