/*
 * Builds a header for a news column list: a carousel of top articles, or, for columns whose style
 * string is "205", a location layout that shows either a switch-city panel alone (no top articles)
 * or a carousel. The constructor stores the column data, picks the layout, and then initDot sets
 * up either a "n / total" counter (style index 225) or a row of dots. updateDataList later hands
 * the map-based article rows to the inner TopNewsPagerAdapter, which inflates each page and, under
 * style index 205, adds a trailing switch-city page. Each page selection updates the counter or
 * dots and records currentViewPagerItem. TopNewsOnClickListener reads that index to route a tap by
 * articleType to a detail Activity, and onMeasure makes the height the width divided by ratio.
 */
package com.talvonix.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.ui.SwitchLocationActivity;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.newsdetail.DetailVideoActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.Loger;
import com.talvonix.product.util.ReadRecordUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.VertifyUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.DynamicHeightImageView;
import com.talvonix.product.widget.RollViewPager.LoopPagerAdapter;
import com.talvonix.product.widget.RollViewPager.RollPagerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The layout is inflated with this view as its root, so the carousel, counter and dots are direct
 * descendants of this LinearLayout. The context must be an Activity, because it is cast to one and
 * used to start every detail screen.
 */
public class NewHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final static String TAG = "NewHeaderViewForNew";
    LayoutInflater inflater;
    private NewHeaderView instance = null;
    private View singlePage;
    private Context mContext = null;
    public Activity mActivity = null;
    private DynamicHeightImageView vignetting;
    public RollPagerView viewPager;
    private TopNewsPagerAdapter topNewsPagerAdapter;
    private TypefaceTextView firstNum;
    private TypefaceTextView secondNum;
    private TypefaceTextView imgLoaction;
    /**
     * Width-to-height ratio used by onMeasure: at 1.78 a 1080 px wide header measures 606 px high.
     * Column "22899" uses 1.0 for a square header.
     */
    private double ratio = 1.78f;
    /**
     * Number of top articles given by the caller. It sizes the dot row and the "/n" counter, and
     * is the modulus that maps a pager position back to an item index.
     */
    private int topArticleNum = 0;
    /**
     * Carousel rows, each a string map with keys such as title, fileId, articleType, contentUrl
     * and picture URLs. updateDataList replaces the whole list, and a tap indexes it with
     * currentViewPagerItem.
     */
    private ArrayList<HashMap<String, String>> topDataList = new ArrayList<HashMap<String, String>>();
    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";
    private String columnId = "";
    /**
     * Dot views in page order, created only when the column does not use style index 225.
     */
    private ArrayList<View> dots_top = null;
    /**
     * Item index of the last selected page. The click listener reads it, so it stays 0 until the
     * pager reports a page change.
     */
    private int currentViewPagerItem = 0;

    private LinearLayout news_loc_header;
    private LinearLayout news_loc_viewpager_bg;

    private LinearLayout header_dots;
    private LinearLayout header_chose_tag;
    private Column currentColumn;
    /**
     * Index whose dot is currently focused, so onPageSelected knows which dot to reset.
     */
    private int oldPosition = 0;// 原位置，刚开始的位置
    private boolean isSubscribeArticle = false;

    /**
     * Fields are set before any views are built, because initHeaderInfo, initLocHeaderInfo and
     * initDot all read topArticleNum and currentColumn.
     */
    public NewHeaderView(Context context, int iParentId,
                         String iParentName, String columnId, int topArticleNum,
                         Column column) {
        super(context);
        // The "22899" check uses the columnId argument, while the stored columnId field comes from
        // column.getColumnId().
        if (columnId.equals("22899")) {
            ratio = 1.0F;
        }
        this.thisParentColumnId = iParentId;
        this.thisParentColumnName = iParentName;
        this.columnId = "" + column.getColumnId();
        this.topArticleNum = topArticleNum;
        this.currentColumn = column;
        // 定位栏目使用定位头部，其余使用普通轮播头部
        if (currentColumn != null
                && currentColumn.getColumnStyle().equals(String.valueOf(205))) {
            initLocHeaderInfo(context);
        } else {
            initHeaderInfo(context);
        }
        // Must follow the init call, because it looks up the counter box and the dot container
        // inside the inflated singlePage.
        initDot();
    }

    /**
     * 轮播布局初始化;
     *
     * @param context
     */
    private void initHeaderInfo(final Context context) {
        // inflate with a non-null root attaches the layout to that root and returns it, so
        // singlePage is this view itself.
        instance = this;
        mContext = context;
        // The cast throws ClassCastException if the header is created with a context that is not
        // an Activity.
        mActivity = (Activity) context;
        this.inflater = LayoutInflater.from(mContext);
        this.singlePage = this.inflater
                .inflate(R.layout.new_headerview, instance);

        this.viewPager = (RollPagerView) this.singlePage
                .findViewById(R.id.viewpager);
        // The adapter shares the current topDataList reference, which stays empty until
        // updateDataList supplies rows.
        this.topNewsPagerAdapter = new TopNewsPagerAdapter(this.viewPager,
                this.topDataList);
        this.viewPager.setAdapter(topNewsPagerAdapter);
        // Registering this view as the page listener drives onPageSelected, which keeps the dots,
        // the counter and currentViewPagerItem in step with the visible page.
        this.viewPager.getViewPager().addOnPageChangeListener(this);
        this.vignetting = (DynamicHeightImageView) this.singlePage
                .findViewById(R.id.vignetting);
        // The vignette's height ratio is the inverse of the pager's width/height ratio, so the
        // overlay covers the same area as the carousel image.
        vignetting.setHeightRatio(1.0 / viewPager.getRatio());
        firstNum = (TypefaceTextView) this.singlePage
                .findViewById(R.id.header_chosetag_firstnum);
        secondNum = (TypefaceTextView) this.singlePage
                .findViewById(R.id.header_chosetag_secondtnum);
        // 判断是否有圆角阅读数字
        if (currentColumn != null
                && currentColumn.getColumnStyleIndex() == 225) {
            firstNum.setVisibility(View.VISIBLE);
            secondNum.setVisibility(View.VISIBLE);
        }
        // The counter starts as "1" and "/topArticleNum", e.g. "1" and "/5" for five items.
        // onPageSelected rewrites only the first part.
        firstNum.setText("1");
        secondNum.setText("/" + topArticleNum);
        imgLoaction = (TypefaceTextView) this.singlePage
                .findViewById(R.id.imgLocation);
        if (currentColumn.getColumnStyle() != null
                && currentColumn.getColumnStyle().equals(
                String.valueOf(205))) {
            imgLoaction.setVisibility(View.VISIBLE);
            imgLoaction.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击切换站点
                    if (ReaderApplication.getInstace().locParentColumn != null) {
                        Intent intent = new Intent(mActivity, SwitchLocationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("theParentColumnId", ReaderApplication
                                .getInstace().locParentColumn
                                .getColumnId());
                        intent.putExtras(bundle);

                        mActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    // 重新设置比例
    public void setRatio(double f) {
        ratio = f;
        if (viewPager != null) {
            viewPager.setRatio(f);
        }
        if (vignetting != null) {
            vignetting.setHeightRatio(1.0 / f);
        }
    }

    /**
     * vignetting is only assigned when a carousel is built, so this applies only to headers that
     * have one.
     */
    public void setVignetResource(int res) {
        this.vignetting.setBackgroundResource(res);
    }

    /**
     * 小圆点;
     */
    private void initDot() {
        if (currentColumn != null
                && currentColumn.getColumnStyleIndex() == 225) {
            header_chose_tag = (LinearLayout) this.singlePage
                    .findViewById(R.id.header_chose_tag);
            header_chose_tag.setVisibility(View.VISIBLE);
            if (this.singlePage.findViewById(R.id.header_ll_dots) != null) {
                header_dots = (LinearLayout) this.singlePage
                        .findViewById(R.id.header_ll_dots);
                header_dots.setVisibility(View.GONE);
            }
        } else {
            if (this.singlePage.findViewById(R.id.header_ll_dots) != null) {
                header_dots = (LinearLayout) this.singlePage
                        .findViewById(R.id.header_ll_dots);
                header_dots.setVisibility(View.VISIBLE);
            }
            dots_top = new ArrayList<View>();
            createDot();
        }
    }

    /**
     * 小圆点;
     */
    private void createDot() {
        // Builds topArticleNum dots, each 8 dp square with 4 px margins, with dot 0 focused to
        // match the first page. For example, three articles give three dots with the first one
        // focused.
        for (int i = 0; i < this.topArticleNum; i++) {
            View view = new View(mContext);
            int size = VertifyUtils.dip2px(mContext, 8.0F);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.focused);
            } else {
                view.setBackgroundResource(R.drawable.normal_dot);
            }
            header_dots.addView(view, params);
            dots_top.add(view);
        }
        // A single dot says nothing, so the row is hidden but keeps its space. With zero articles
        // the list is empty and the row stays visible.
        if (this.dots_top.size() == 1) {
            header_dots.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新轮播的数据;
     *
     * @param datas
     */
    public void updateDataList(ArrayList<HashMap<String, String>> datas) {
        Log.i(TAG, "NewHeaderViewForNew-initHeaderInfo-" + datas.toString());
        this.topDataList = datas;
        if (topNewsPagerAdapter != null) {
            topNewsPagerAdapter.setData(this.topDataList);
        }
    }

    /**
     * A new instance is attached to each article page. It ignores which view was tapped and opens
     * the item at currentViewPagerItem, relying on onPageSelected to have tracked the visible
     * page.
     */
    private class TopNewsOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            HashMap<String, String> data;
            data = topDataList.get(currentViewPagerItem);
            ReadRecordUtil.readNews(data);
            Loger.i(TAG, "NewHeaderViewForNewonClick: " + data.toString());
            // 根据类型跳转到不同详情
            String headerType = MapUtils.getString(data, "articleType");
            if (headerType.equalsIgnoreCase("1")) {
                dealImageItemClick(data);
            } else if (headerType.equalsIgnoreCase("3")) {
                dealSpecial(data);
            } else if (headerType.equalsIgnoreCase("6")) {
                dealLive(data);
            } else if (headerType.equalsIgnoreCase("8")) {
                dealAdItemClick(data);
            } else {
                // 判断是外链还是站内
                boolean isInLink = MapUtils.getString(data, "contentUrl")
                        .contains("getArticleContent");// true代表站内
                if (isInLink) {
                    dealItemClick(data);
                } else {
                    dealAdItemClick(data);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 圆点跟着轮播变换;
     */
    @Override
    public void onPageSelected(int position) {
        if (currentColumn != null
                && currentColumn.getColumnStyleIndex() == 225) {
            int index = position % topArticleNum;
            this.currentViewPagerItem = index;
            if (this.firstNum != null) {
                this.firstNum.setText(String.valueOf(index + 1));
            }
            oldPosition = index;
            if (currentColumn.getColumnStyleIndex() == 205
                    && position == topArticleNum) {
                this.firstNum.setVisibility(View.GONE);
                this.secondNum.setVisibility(View.GONE);
            } else {
                this.firstNum.setVisibility(View.VISIBLE);
                this.secondNum.setVisibility(View.VISIBLE);
            }
        } else {
            int index = position % topArticleNum;
            this.currentViewPagerItem = index;

            // The previous dot is reset before the new one is focused, so reselecting the same
            // page keeps its dot focused.
            dots_top.get(oldPosition).setBackgroundResource(R.drawable.normal_dot);
            dots_top.get(index).setBackgroundResource(R.drawable.focused);
            if (this.firstNum != null) {
                this.firstNum.setText(String.valueOf(index + 1));
            }
            oldPosition = index;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String width = MeasureSpec.toString(widthMeasureSpec);
        String height = MeasureSpec.toString(heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int newheight = (int) (size / ratio);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        String mode = MeasureSpec.toString(modeWidth);
        String newheightText = MeasureSpec.toString(newheight);
        setMeasuredDimension(size, newheight);
        measureChildren(MeasureSpec.makeMeasureSpec(size,
                MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newheight,
                        MeasureSpec.EXACTLY));
    }

    /**
     * Opens NewsDetailService.NewsDetailActivity, passing the item's fileId as news_id and the
     * parent column id as column_id. No click events are submitted on this path.
     */
    private void dealItemClick(HashMap<String, String> thisMap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise",
                MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        bundle.putString("articleType",
                MapUtils.getString(thisMap, "articleType"));
        intent.putExtras(bundle);
        intent.setClass(mActivity, NewsDetailService.NewsDetailActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 跳转到视频详情;
     */
    protected void dealVideoItemClick(HashMap<String, String> thisMap) {
        EventSubmitUtil.getInstance(ReaderApplication.getInstace())
                .submitArticleClickEvent(
                        MapUtils.getString(thisMap, "fileId"),
                        currentColumn.getFullNodeName(), false);
        XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace())
                .submitArticleClickEvent(
                        MapUtils.getString(thisMap, "fileId"),
                        currentColumn.getFullNodeName());
        ReaderApplication.getInstace().taskSubmitUtil.submitTask(mContext,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
        bundle.putString("columnId", columnId);
        String vodio_url = MapUtils.getString(thisMap, "extproperty");
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", thisParentColumnId);
        bundle.putInt("countPraise",
                MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", thisParentColumnName);
        bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);
        bundle.putString("leftImageUrl",
                MapUtils.getString(thisMap, "picSmall"));
        intent.putExtras(bundle);
        intent.setClass(mActivity, DetailVideoActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Opens ImageViewActivity and passes only the news id, the parent column id and the praise
     * count.
     */
    private void dealImageItemClick(HashMap<String, String> thisMap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);
        bundle.putInt("countPraise",
                MapUtils.getInteger(thisMap, "countPraise"));
        intent.putExtras(bundle);
        intent.setClass(mActivity, ImageViewActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Opens contentUrl in LinkWebViewActivity with sharing enabled. Vote pages whose vType is "0"
     * need a signed-in user. A logged-out user gets a toast and the login screen, and the web page
     * is not opened. For a logged-in user, the member's user id is added as uid when the account
     * has a member.
     */
    private void dealAdItemClick(HashMap<String, String> thisMap) {
        String url = MapUtils.getString(thisMap, "contentUrl");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        // A vote link carries vType after the last "vType=", up to the last "&uid" after it or the end.
        // For "...vote.html?id=9&vType=0&uid=" that is "0".
        if (url.contains("vote.html?")) {
            // When "&uid" is absent (-1) or comes before the last "vType=", the value runs to the
            // end of the URL. For example, "...&uid=5&vType=0" gives "0".
            int uidIndex = url.lastIndexOf("&uid");
            String vType = url.substring(
                    url.lastIndexOf("vType=") + "vType=".length(),
                    uidIndex < url.lastIndexOf("vType=") ? url.length() : uidIndex);
            Log.i(TAG, "NewHeaderViewForNew--vType--" + vType);
            if (vType != null && vType.equals("0")) {
                if (ReaderApplication.isLogins == false) {
                    Toast.makeText(mContext, "请登录后再进行投票",
                            Toast.LENGTH_SHORT).show();
                    mActivity.startActivity(new Intent(mActivity,
                            NewLoginActivity.class));
                    return;
                } else {
                    Account account = ReaderApplication.getInstace()
                            .getAccountInfo();
                    if (account != null && account.getMember() != null) {
                        String uid = account.getMember().getUserid();
                        bundle.putString("uid", uid);
                    }
                }
            }
        }
        // shareUrl repeats contentUrl unchanged, and the uid, when there is one, travels as a
        // separate extra.
        bundle.putString("shareUrl",
                MapUtils.getString(thisMap, "contentUrl"));
        bundle.putInt("fileId", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        bundle.putString("isHasShare",
                "true");
        intent.putExtras(bundle);
        intent.setClass(mActivity, LinkWebViewActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Opens XHSpecialActivity for the topic whose node id is the item's linkID. The image passed
     * along is the smallest picture available, chosen by getImageResizeSmall.
     */
    private void dealSpecial(HashMap<String, String> thisMap) {
        String specialnodeid = MapUtils.getString(thisMap, "linkID");
        Intent intent = new Intent(mActivity,
                XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialnodeid);
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("imageUrl", getImageResizeSmall(thisMap));
        bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * 轮播图标题，图片，时间布局控件;
     */
    static class ViewHolder {
        TextView title;
        ImageView imgTopNewsImage;
        TextView headerTag;
        TextView time;
        TextView readCount;

        /**
         * Looks up the page's widgets once. The casts require header_tag to be a
         * TypefaceTextViewInCircle, and read_count and time to be TypefaceTextView, in
         * top_new_viewpager_item.
         */
        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            imgTopNewsImage = (ImageView) view
                    .findViewById(R.id.img_top_news_image);
            headerTag = (TypefaceTextViewInCircle) view
                    .findViewById(R.id.header_tag);
            readCount = (TypefaceTextView) view.findViewById(R.id.read_count);
            time = (TypefaceTextView) view.findViewById(R.id.time);
        }
    }

    /**
     * Looping adapter that shares its list reference with topDataList. getRealCount gives the true
     * page count, plus one switch-city page under style index 205. getCount defers to the base
     * looping adapter only for lists of two or more items.
     */
    private class TopNewsPagerAdapter extends LoopPagerAdapter {
        ArrayList<HashMap<String, String>> pageData = new ArrayList<HashMap<String, String>>();

        public TopNewsPagerAdapter(RollPagerView v, ArrayList<HashMap<String, String>> pageData) {
            super(v);
            this.pageData = pageData;
        }

        /**
         * Swaps in the caller's list by reference and refreshes the pager.
         */
        public void setData(ArrayList<HashMap<String, String>> pageData) {
            this.pageData = pageData;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows no pages. Location columns (style index 205) return their size plus
            // the switcher page, and single-item lists return their exact size, so they do not
            // loop. Only lists of two or more items use the looping count of the base adapter.
            if (pageData == null)
                return 0;
            else if (currentColumn.getColumnStyleIndex() == 205) {
                return pageData.size() + 1;
            } else {
                if (pageData.size() == 1) {
                    return pageData.size();
                }
                return super.getCount();
            }
        }

        /**
         * Inflates every page fresh, without reusing views. Under style index 205, the position
         * equal to the list size is the extra switch-city page, and every other position is an
         * article page.
         */
        @Override
        public View getView(ViewGroup container, int position) {
            View view;
            if (currentColumn.getColumnStyleIndex() == 205
                    && position == pageData.size()) {
                //定位栏目
                view = LayoutInflater.from(mContext).inflate(R.layout.news_loc_header_view, container, false);
                ImageView changecity = (ImageView) view.findViewById(R.id.news_loc_header_changecity);
                //点击切换站点
                changecity.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击切换站点
                        if (ReaderApplication.getInstace().locParentColumn != null) {
                            Intent intent = new Intent(mActivity, SwitchLocationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("theParentColumnId", ReaderApplication
                                    .getInstace().locParentColumn
                                    .getColumnId());
                            intent.putExtras(bundle);

                            mActivity.startActivity(intent);
                        }
                    }
                });
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.top_new_viewpager_item, container, false);
                ViewHolder holder = new ViewHolder(view);
                view.setTag(holder);
                HashMap<String, String> item = pageData.get(position);
                // The picture falls back from picBig to picMiddle to picSmall, taking the first
                // that is not blank. getImageResizeSmall uses the reverse order.
                String ImageUrl = MapUtils.getString(item, "picBig");
                if (StringUtils.isBlank(ImageUrl)) {
                    ImageUrl = MapUtils.getString(item, "picMiddle");
                }
                if (StringUtils.isBlank(ImageUrl)) {
                    ImageUrl = MapUtils.getString(item, "picSmall");
                }
                String time = MapUtils.getString(item, "publishtime");
                // publishtime is converted by DateUtils.transRelativeTime before it is shown.
                time=DateUtils.transRelativeTime(time);
                int isRel=0;
                String tag=null;
                // isRel picks the tag: blank or "0" uses mark, and "1" uses the text after the
                // last "~" in colName. For example, "News~Local" gives "Local", and a name with no
                // "~" is kept whole. Any other number leaves no tag, and non-numeric text makes
                // parseInt throw NumberFormatException.
                if(!StringUtils.isBlank(MapUtils.getString(item, "isRel")))
                {
                    isRel = Integer.parseInt(MapUtils.getString(item, "isRel"));
                }
                if (isRel == 0)// 自建
                {
                    // 配置标签
                    tag = MapUtils.getString(item, "mark");
                } else if (isRel == 1) {
                    tag = MapUtils.getString(item, "colName");
                    tag = tag.substring(tag.lastIndexOf("~") + 1);
                    // 取 ~ 后面的值
                }
                // A blank tag hides the badge but keeps its space in the layout.
                if (StringUtils.isBlank(tag)) {
                    holder.headerTag.setVisibility(View.INVISIBLE);
                } else {
                    holder.headerTag.setVisibility(View.VISIBLE);
                    holder.headerTag.setText(tag);
                }
                // In data-saving mode, images load only on Wi-Fi and other connections show the
                // default picture. With data saving off, images always load. Each load uses center
                // crop, the default picture as placeholder, and a cross-fade.
                if (ReaderApplication.getInstace().appConfigBean.isSetOpen) { //开启了省流量模式
                    if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) { //只在WiFi下加载高清（大图）

                        Glide.with(mContext)
                                .load(ImageUrl)
                                .centerCrop()
                                .placeholder(R.drawable.list_image_default_big)
                                .crossFade()
                                .into(holder.imgTopNewsImage);

                    } else { //非WiFi下设置默认图片
                        holder.imgTopNewsImage
                                .setImageResource(R.drawable.list_image_default_big);
                    }
                } else { //非省流量模式
                    Glide.with(mContext)
                            .load(ImageUrl)
                            .centerCrop()
                            .placeholder(R.drawable.list_image_default_big)
                            .crossFade()
                            .into(holder.imgTopNewsImage);
                }
                holder.title.setLineSpacing(0, 1.0f);
                holder.title.setText(item.get("title"));

                holder.time.setText(time);
                holder.readCount.setText(item.get(
                        "countClick") + "人阅读");
                // This listener opens the item tracked by currentViewPagerItem, not the position
                // this page was built for.
                view.setOnClickListener(new TopNewsOnClickListener());
            }
            return view;
        }

        /**
         * True page count: the list size, plus one for the switch-city page under style index 205.
         * For example, 3 items give 4.
         */
        @Override
        public int getRealCount() {
            if (currentColumn.getColumnStyleIndex() == 205) {
                return pageData.size() + 1;
            }
            return pageData.size();
        }
    }

    /**
     * Returns the first non-blank value of picSmall, picMiddle and picBig, or the picBig value if
     * all three are blank.
     */
    String getImageResizeSmall(HashMap<String, String> thisMap) {
        String imageName = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(imageName)) {
            imageName = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(imageName)) {
            imageName = MapUtils.getString(thisMap, "picBig");
        }
        return imageName;
    }

    /**
     * 点击了直播列表头部
     *
     * @param thisMap
     */
    private void dealLive(HashMap<String, String> thisMap) {
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInteger(thisMap,
                "countPraise");
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils
                .getString(thisMap, "publishtime");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap,
                "multimediaLink");
        Intent intent = new Intent(mActivity,
                LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putInt("newsid",
                Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * 定位栏目布局初始化;
     *
     * @param context
     */
    private void initLocHeaderInfo(Context context) {
        instance = this;
        mContext = context;
        mActivity = (Activity) context;
        this.inflater = LayoutInflater.from(mContext);
        this.singlePage = this.inflater.inflate(
                R.layout.new_loc_headerview, instance);

        this.news_loc_header = (LinearLayout) this.singlePage
                .findViewById(R.id.news_loc_header);//默认布局
        this.news_loc_viewpager_bg = (LinearLayout) this.singlePage
                .findViewById(R.id.news_loc_viewpager_bg);//有轮播图的布局

        if (topArticleNum == 0) {//无轮播
            this.news_loc_header.setVisibility(View.VISIBLE);
            this.news_loc_viewpager_bg.setVisibility(View.GONE);
            ImageView changecity = (ImageView) this.singlePage.findViewById(R.id.news_loc_header_changecity);
            changecity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击切换站点
                    if (ReaderApplication.getInstace().locParentColumn != null) {
                        Intent intent = new Intent(mActivity, SwitchLocationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("theParentColumnId", ReaderApplication
                                .getInstace().locParentColumn
                                .getColumnId());
                        intent.putExtras(bundle);

                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {//有轮播图
            this.news_loc_header.setVisibility(View.GONE);
            this.news_loc_viewpager_bg.setVisibility(View.VISIBLE);
            this.viewPager = (RollPagerView) this.singlePage
                    .findViewById(R.id.viewpager);
            this.topNewsPagerAdapter = new TopNewsPagerAdapter(this.viewPager,
                    this.topDataList);
            this.viewPager.setAdapter(topNewsPagerAdapter);
            this.viewPager.getViewPager().addOnPageChangeListener(this);
            this.vignetting = (DynamicHeightImageView) this.singlePage
                    .findViewById(R.id.vignetting);
            vignetting.setHeightRatio(1.0 / viewPager.getRatio());
            firstNum = (TypefaceTextView) this.singlePage
                    .findViewById(R.id.header_chosetag_firstnum);
            secondNum = (TypefaceTextView) this.singlePage
                    .findViewById(R.id.header_chosetag_secondtnum);
            this.firstNum.setText("1");
            this.secondNum.setText("/" + this.topArticleNum);
        }
    }

    public void setSubscribeArticle(boolean isSubscribeArticle) {
        this.isSubscribeArticle = isSubscribeArticle;

    }

}
