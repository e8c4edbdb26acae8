/*
 * Shows the reading history as a list and opens the matching detail screen when a row is tapped.
 * The base list fragment gets a ReadRecordPresenter for loading and a ReadRecordAdapter built on
 * the shared mDataList, and showEmpty clears that same list to show an empty message. A row tap
 * goes through itemClick, which parses the record's stored JSON into a string map and passes it,
 * by article type, to one of four handlers. Each handler copies map values into a Bundle under the
 * keys its target activity reads and starts that activity from activity.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.sugar.ReadRecord;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.ReadRecordPresenter;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 阅读历史
 */
public class MyReadRecordListFragment extends BaseListFragment {
    @Override
    protected BaseListPresenter getPresenter() {
        return new ReadRecordPresenter(mContext, this, readApp);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_column_list_fragment2;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Passes mDataList by reference, so the adapter shows whatever is put into or cleared from
        // that list.
        return new ReadRecordAdapter(mContext, mDataList);
    }

    @Override
    public String getEmptText() {
        return "暂无阅读历史";
    }

    @Override
    public void showEmpty() {
        // Replaces the rows with a message: the footer is removed, an icon sized 60 by 48 dp is
        // drawn above the text, and the list is cleared and the adapter notified so no old rows
        // stay visible.
        addFootViewForListView(false);
        text.setVisibility(View.VISIBLE);
        text.setText(getEmptText());
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds must run before
        // it.
        Drawable drawable = getResources().getDrawable(getEmptDrawable());
        drawable.setBounds(0, 0, dp2px(mContext, 60), dp2px(mContext, 48));
        text.setCompoundDrawables(null, drawable, null, null);
        mDataList.clear();
        adapter.notifyDataSetChanged();
    }

    private int dp2px(Context context, float dpValue) {
        // Scales by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel; at density 2.0, 60 dp gives 120.5, stored as 120.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected int getEmptDrawable() {
        return R.drawable.icon_nopic_90x70;
    }

    /**
     * 栏目列表点击事件
     */
    private void dealItemClick(HashMap<String, String> thisMap, String imageurl) {
        // Default handler for plain articles: colID fills both the string and int column keys, the
        // news id comes from the lowercase key "fileid" while the other handlers read "fileId",
        // and the row's image url goes in as both imageUrl2 and leftImageUrl.
        int columnId = MapUtils.getInteger(thisMap, "colID");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageurl);
        bundle.putString("columnId", "" + columnId);
        MapUtils.getString(thisMap, "extproperty");
        bundle.putBoolean("isScore", false);
        bundle.putInt("totalCounter", 0);
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileid"));
        bundle.putInt("thisParentColumnId", columnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", "" + columnId);
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileid"));
        bundle.putInt("column_id", columnId);
        bundle.putString("leftImageUrl", imageurl);
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 直播小列表点击事件
     */
    private void dealLive(HashMap<String, String> thisMap) {

        // The click is recorded with both event helpers and the browse task before the screen is
        // built.
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "");
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        // The live item's id comes from linkID, while the newsid extra below comes from fileId.
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        // Integer.valueOf throws NumberFormatException if fileId is not a decimal integer, and
        // then the activity is not started.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        bundle.putString("fullNodeName", "");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 广告点击事件
     */
    private void dealAdItemClick(HashMap<String, String> thisMap) {
        String url = MapUtils.getString(thisMap, "contentUrl");//获取url
        if (url.startsWith("HTTP://")) {
            url = "http" + url.substring(4);
        } else if (url.startsWith("HTTPS://")) {
            url = "https" + url.substring(5);
        }
        Intent intent = new Intent(activity, LinkWebViewActivity.class);
        intent.putExtra("URL", url);
        Bundle bundle = new Bundle();
        // Only vote pages get login handling; any other link goes straight to the common extras.
        if (url.contains("vote.html?")) {
            // Takes the text after the last "vType=", up to the last "&uid" after it or the end, so
            // "vote.html?vType=0&uid=" gives "0".
            int vTypeStart = url.lastIndexOf("vType=") + "vType=".length();
            int uidIndex = url.lastIndexOf("&uid");
            String urlvType = url.substring(vTypeStart, uidIndex < vTypeStart ? url.length() : uidIndex);
            // Only vType 0 needs a signed-in user: without one, a toast and the login screen are
            // shown and the link is not opened; with one, the member's user id is added as uid
            // when both account and member exist.
            if (urlvType != null && urlvType.equals("0")) {
                if (!ReaderApplication.isLogins) {//未登录
                    Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, NewLoginActivity.class));
                    return;
                }
                Account account = ReaderApplication.getInstace().getAccountInfo();
                if (account != null && account.getMember() != null) {
                    bundle.putString("uid", account.getMember().getUserid());
                }
            }
        }
        // shareUrl takes the raw contentUrl from the map, not the case-normalized url passed as
        // URL.
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));//分享地址
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("fullNodeName", "");
        bundle.putString("isHasShare", "true");
        intent.putExtras(bundle);
        // If no activity can handle the intent, the exception is caught and the tap has no effect.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {


        }
    }

    /**
     * 图集类处理文件详情
     */
    private void dealImageItemClick(HashMap<String, String> thisMap) {
        // Gallery handler: it reports the click to both event helpers and the browse task before
        // opening ImageViewActivity, and fileId fills both the string fileId extra and the int
        // news_id.
        int columnId = MapUtils.getInteger(thisMap, "colID");
        //图集类上报点击埋点信息
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "", false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), "");
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        bundle.putString("columnId", "" + columnId);
        bundle.putInt("theParentColumnId", columnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("version", MapUtils.getString(thisMap, "version"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", columnId);
        intent.putExtras(bundle);
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Adapter over ReadRecord rows; it keeps the list it is given instead of copying it, and
     * routes row taps back into the fragment's handlers through itemClick.
     */
    public class ReadRecordAdapter extends BaseAdapter {
        protected Context mActivity;
        protected List<ReadRecord> dataList;

        public ReadRecordAdapter(Context activity, List<ReadRecord> dataList) {
            mActivity = activity;
            this.dataList = dataList;
        }

        /**
         * Only swaps the reference; the list redraws only after notifyDataSetChanged is called.
         */
        public void setData(List<ReadRecord> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ReadRecord bean = dataList.get(position);
            ViewHolder holder;
            // A recycled row is reused only when it carries a holder tag; otherwise
            // read_record_item is inflated and a new ViewHolder bound, so view lookups happen once
            // per row view.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(mActivity, R.layout.read_record_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(bean.title);
            holder.timeView.setText(bean.publishtime);
            // A blank url hides the image with GONE, which also removes it from the layout.
            if (StringUtils.isBlank(bean.imageurl)) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                // Glide loads the image unless the user setting is on and isConnWIFI is false, in
                // which case only the placeholder is shown; both loading paths use the same
                // options.
                if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {//如果开启我的设置
                    if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {//wifi条件允许加载
                        Glide.with(mActivity).load(bean.imageurl)
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//使用Glide缓存
                                .placeholder(R.drawable.nflogo)//设置占位图
                                .into(holder.image);
                    } else {
                        holder.image.setImageResource(R.drawable.nflogo);
                    }
                } else {
                    Glide.with(mActivity).load(bean.imageurl)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//使用Glide缓存
                            .placeholder(R.drawable.nflogo)//设置占位图
                            .into(holder.image);
                }
            }
            // Type 6 is labelled live (直播) and type 1 gallery (图集); every other type hides the
            // label.
            if (bean.articletype == 6) {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("直播");
            } else if (bean.articletype == 1) {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("图集");
            } else {
                holder.source.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, so a recycled view always opens the position it
            // now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });

            return convertView;
        }

        private void itemClick(int position) {
            ReadRecord record = dataList.get(position);
            // Only records with datatype 100 respond to taps; their json is parsed into a map and
            // dispatched by article type: 6 live, 1 gallery, 4, 8 and 12 link pages, any other
            // type the article detail screen.
            if (record.datatype == 100) {
                HashMap<String, String> thisMap = MapUtils.getArticleMap(record.json);
                switch (record.articletype) {
                    case 6:
                        dealLive(thisMap);
                        break;
                    case 1:
                        dealImageItemClick(thisMap);
                        break;
                    case 4:
                    case 8:
                    case 12:
                        dealAdItemClick(thisMap);
                        break;
                    default:
                        dealItemClick(thisMap, record.imageurl);
                        break;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; rows are read from dataList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            return position;
        }

        /**
         * Holds one row's views; the constructor's ButterKnife.bind call fills the four annotated
         * fields by id through this class's view binder.
         */
        public class ViewHolder {
            @Bind(R.id.news_item_image)
            ImageView image;
            @Bind(R.id.source)
            TextView source;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.news_item_title)
            TextView titleView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
