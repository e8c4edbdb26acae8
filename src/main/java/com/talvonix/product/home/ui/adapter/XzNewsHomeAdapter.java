/*
 * Builds the rows of a news home list and turns taps on those rows into screen launches. Each row
 * is a map whose "ltype" value picks a layout in getView and whose "tval" value is the payload.
 * Article rows are bound through a ViewHolder by renderView or renderView2, which also attach a
 * click listener. That listener calls dealClick, which uses getItemViewType(HashMap) to sort the
 * item by its "articleType" and "bigPic" values, then hands it to the matching handler. Each
 * handler reports the click and starts a detail, live, topic, image, video or web activity. The
 * row list and current column are shared fields that setData replaces, and isScore and
 * specialnodeid are rewritten by the click handlers.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragment;
import com.talvonix.product.home.view.XzNewHeaderView;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.newsdetail.DetailVideoActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.ReadRecordUtil;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ArrayAdapter over row maps that overrides getCount, getItem and getView to read its own
 * colDataList field rather than the list held by the superclass.
 */
public class XzNewsHomeAdapter extends ArrayAdapter<HashMap<String, Object>> {
    /**
     * Log tag used by every Log call in this adapter.
     */
    private static final String TAG = "XzNewsHomeAdapter";
    /**
     * Number of view types reported to ListView. getItemViewType(int) returns the position modulo
     * this value, so every type stays inside the allowed range.
     */
    final int VIEW_COUNTER = 30;

    /**
     * Click categories produced by getItemViewType(HashMap) and switched on in dealClick. They are
     * not the layout types reported to ListView. They must stay distinct, because dealClick uses
     * them as case labels and duplicate labels do not compile.
     */
    final int TYPE_NEWS = 1;// 普通无大图摘要显示
    final int TYPE_NEWS_BIG = 2;// 普通有大图摘要显示
    final int TYPE_IMAGES = 3;// 有多张图的新闻（1-2）
    final int TYPE_IMAGES_BIG = 4;// 有多张大图的新闻（3-4）
    final int TYPE_SPECIAL = 5;// 专题新闻
    final int TYPE_SPECIAL_BIG = 6;// 专题大图新闻
    final int TYPE_LIVE = 7;// 直播
    final int TYPE_LIVE_BIG = 8;// 直播带图
    final int TYPE_AD = 9;// 广告
    final int TYPE_ACTIVITY = 11;// 活动
    final int TYPE_VIDEO = 12;// 视频
    final int TYPE_VIDEO_BIG = 20;// 视频大图
    final int TYPE_RECOMMEND_ARTICALE_COLUMN = 13;
    final int TYPE_RECOMMEND_SUBCRIBE_COLUMNS = 14;
    final int TYPE_RECOMMEND_QUESTION_BAR = 16;
    final int TYPE_RECOMMEND_ASK_GOV = 17;
    final int TYPE_RECOMMEND_ACTIVITY = 18;

    /**
     * Chosen for a live item only when the current column's style index is 225. dealClick sends it
     * to dealLive, as it does for the other live types.
     */
    final int TYPE_COLUMN_LIVE = 19;//栏目列表直播带大图
    final int TYPE_COLUMN_BIGAD = 21;//广告大图
    final int TYPE_COLUMN_SMALLAD = 22;//广告小图

    /**
     * Fragment passed in by the constructor and kept for the adapter's lifetime.
     */
    private NewsColumnListFragment mView = null;
    /**
     * The activity used to start screens and to reach the application. It is the parent activity
     * when the given one is embedded in another, otherwise the given one.
     */
    Activity activity;
    /**
     * The activity exactly as passed in, never replaced by its parent. It is used for inflating,
     * Glide loads, toasts, fonts and task submission.
     */
    Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Row source for getCount, getItem and getView. The constructor sets it to the same list given
     * to super. setData can later point it at another list.
     */
    private ArrayList<HashMap<String, Object>> colDataList = new ArrayList<HashMap<String, Object>>(); // 栏目信息中的列表数据

    private ArrayList<HashMap<String, String>> adDataList = new ArrayList<>();// 广告文件列表
    /**
     * Copied from the application object when the adapter is built.
     */
    private String pubServer = null;
    /**
     * Sent in click extras as both "thisParentColumnId" and "column_id".
     */
    private int thisParentColumnId = 0;
    private String thisParentColumnName = "";
    private ReaderApplication readApp = null;
    private String imageTopSize = "&size=";
    /**
     * Starts as a query fragment, and the constructor appends the numeric column id to it. For
     * example, id 42 gives "&columnId=42". The finished string is passed as the "columnId" extra.
     */
    private String columnId = "&columnId=";
    /**
     * Written by dealSpecial from the item's "linkID" just before it launches the topic screen.
     */
    private String specialnodeid;
    private Column currentColumn;
    /**
     * Label sent with every click event and in launch extras. It comes from currentColumn when one
     * is given, otherwise from the parent column name.
     */
    private String fullNodeName;
    /**
     * Recomputed on each article or video click: true only when the item's "extproperty" text
     * contains "integral".
     */
    private boolean isScore;
    private int columnStyle;
    private boolean isFromSearch = false;
    private String resJson = "";
    private HashMap<String, Object> resMap = new HashMap<>();
    private ArrayList<String> reasons = new ArrayList<>();
    private PopupWindow unenjoyPopup;//点击叉号的弹窗
    private boolean sureDelete;
    private int lastPostionFileId;

    static final int ANIMATION_DURATION = 500;
    private int height;

    private int isRel = 0;

    /**
     * Resource id 0 is handed to ArrayAdapter's own view creation. That path is not used here,
     * because getView inflates every layout itself.
     */
    public XzNewsHomeAdapter(Activity activity, ArrayList<HashMap<String, Object>> dataList, int iParentId, String iParentName, int columnId, int columnStyle, Column currentColumn, NewsColumnListFragment view) {
        super(activity, 0, dataList);

        // 设置属性
        this.activity = activity.getParent() != null ? activity.getParent() : activity;
        mView = view;
        this.colDataList = dataList;
        this.thisParentColumnId = iParentId;
        this.thisParentColumnName = iParentName;
        // String concatenation with the int id. The field already holds its prefix, so the result
        // is prefix plus id.
        this.columnId += columnId;
        this.columnStyle = columnStyle;
        this.currentColumn = currentColumn;
        Log.i(TAG, "currentColumn===" + this.currentColumn);
        // Without a column, the parent column name stands in for fullNodeName, so click events
        // still carry a label.
        if (currentColumn != null) {
            this.fullNodeName = currentColumn.getFullNodeName();
        } else {
            this.fullNodeName = iParentName;
        }
        this.mContext = activity;
        inflater = LayoutInflater.from(this.mContext);
        // The cast requires the app's application class to be ReaderApplication; any other class
        // throws ClassCastException here.
        readApp = (ReaderApplication) this.activity.getApplication();
        this.pubServer = readApp.pubServer;
    }

    public void setLastPostionFileId(int lastPostionFileId) {
        this.lastPostionFileId = lastPostionFileId;
    }

    @Override
    public int getItemViewType(int position) {
        // Spreads rows over the view types by position. getView never reuses convertView, so a
        // recycled view built for another layout does no harm. ListView requires each type to
        // stay below getViewTypeCount, which the modulo ensures for every position.
        return position % VIEW_COUNTER;
    }

    /**
     * ListView reads this once and expects it to stay fixed. It has to match the modulo used in
     * getItemViewType(int).
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_COUNTER;
    }

    /**
     * Applies the application's typeface to the whole view tree, then returns the same view so
     * each getView branch can return it directly.
     */
    private View withFonts(View view) {
        FontChangeUtil.applyFonts(mContext, view, readApp.getTypeface());
        return view;
    }


    /**
     * Picks a layout from the row's "ltype" string and binds it, creating a fresh view every call.
     * The "tval" payload differs by branch: "0" takes a list for the header, "1", "9", "16" and
     * "23" take a list for a grid, "2", "7", "14", "21" and unmatched values bind nothing, and the
     * rest take one article map. For example, a position past the list end leaves ttype as "" and
     * falls through to the placeholder layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // An empty default, so an out-of-range position still reaches the final placeholder
        // branch.
        HashMap<String, Object> map = new HashMap<>();
        String ttype = "";
        Object tval = "";
        if (colDataList.size() > position) {
            map = colDataList.get(position);
            // Concatenation turns any stored type, such as an Integer 3 or a String "3", into the
            // same text "3". A missing key becomes "null", which matches no branch.
            ttype = "" + map.get("ltype");
            tval = map.get("tval");
        }
        // Header row. It reads currentColumn's fields, so this row needs a non-null column.
        if ("0".equals(ttype)) {
            // The payload must be a list of maps for this cast. Any other type throws
            // ClassCastException when it is used.
            ArrayList<HashMap<String, String>> topList = (ArrayList<HashMap<String, String>>) tval;
            int topCount = topList.size();
            // The number of top items is passed along so the header can size itself to the list.
            XzNewHeaderView mHeaderView = new XzNewHeaderView(activity, currentColumn.columnId, currentColumn.getColumnName(), currentColumn.columnId + "", topCount, currentColumn);
            mHeaderView.updateDataList(topList);
            return withFonts(mHeaderView);
        } else if ("1".equals(ttype)) {
            ArrayList<HashMap<String, String>> topList = (ArrayList<HashMap<String, String>>) tval;
            convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_columns, parent, false);
            GridView gv = (GridView) convertView.findViewById(R.id.gv_arcth);
            NewsXzSyAdapter adapter = new NewsXzSyAdapter(mContext, topList);
            gv.setAdapter(adapter);
            return withFonts(convertView);
        } else if ("2".equals(ttype)) {
            convertView = inflater.inflate(R.layout.xz_gg_w_big, parent, false);
            return withFonts(convertView);
        } else if ("3".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy, parent, false);
                }
            }
            // The holder must be built after inflating, because it looks up views by id in that
            // layout. Ids the layout lacks leave the matching field null.
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#CD2026";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor.trim(), ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("4".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#CD2026";//不用取数据
            // The color string tints the "column/ " prefix of the title in renderView.
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("5".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String colColor = "#CD2026";//不用取数据
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("6".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String colColor = "#CD2026";//不用取数据
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("7".equals(ttype)) {
            convertView = inflater.inflate(R.layout.xz_gg_w2, parent, false);
            return withFonts(convertView);
        } else if ("8".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_jx, parent, false);
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            ViewHolder viewHolder = new ViewHolder(convertView);
            renderView(viewHolder, convertView, thisMap, "#0b3831", ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("9".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_jx_columns, parent, false);
            GridView gv = (GridView) convertView.findViewById(R.id.gv_arcth);
            ArrayList<HashMap<String, String>> colList = (ArrayList<HashMap<String, String>>) tval;
            NewsXzJxAdapter adapter = new NewsXzJxAdapter(mContext, colList);
            gv.setAdapter(adapter);
            return withFonts(convertView);
        } else if ("10".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    // Writes into the shared row map itself, so the change persists in the data
                    // list. renderView reads "defaultColor" only for items that pass isSupport and
                    // then paints the divider with it.
                    thisMap.put("defaultColor", "#0b3831");
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_jx_xw, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#0b3831";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("11".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_jx_xw, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#0b3831";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("12".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_jx_xw, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#0b3831";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("13".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_jx_xw, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#0b3831";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("14".equals(ttype)) {
            convertView = inflater.inflate(R.layout.xz_gg_w_banner2, parent, false);
            return withFonts(convertView);
        } else if ("15".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl, parent, false);
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#3e89a6";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("16".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_columns, parent, false);
            GridView gv = (GridView) convertView.findViewById(R.id.gv_arcth);
            ArrayList<HashMap<String, String>> colList = (ArrayList<HashMap<String, String>>) tval;
            NewsXzYslAdapter adapter = new NewsXzYslAdapter(mContext, colList);
            gv.setAdapter(adapter);
            return withFonts(convertView);
        } else if ("17".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_xw, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#3e89a6";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("18".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_xw, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#3e89a6";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("19".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_sp, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#3e89a6";//不用取数据
            // renderView2 dereferences imgTopNewsImage without a null check, so each layout used
            // here needs the news_item_image view.
            renderView2(viewHolder, convertView, thisMap, colColor, ttype);
            // This has to run after renderView2, which ends by making the image visible. Hiding it
            // first would be undone. ImageUrl is blank when none of the four image keys held a
            // value.
            if (StringUtils.isBlank(viewHolder.ImageUrl)) {
                viewHolder.imgTopNewsImage.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("20".equals(ttype)) {
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            String type = thisMap.get("articleType");
            if ("6".equals(type)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else {
                if (isSupport(thisMap)) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_zz, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_xw, parent, false);
                }
            }
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#3e89a6";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("21".equals(ttype)) {
            convertView = inflater.inflate(R.layout.xz_gg_w_banner3, parent, false);
            return withFonts(convertView);
        } else if ("22".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg, parent, false);
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#fff568";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("23".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_columns, parent, false);
            GridView gv = (GridView) convertView.findViewById(R.id.gv_arcth);
            ArrayList<HashMap<String, String>> colList = (ArrayList<HashMap<String, String>>) tval;
            NewsXzBgAdapter adapter = new NewsXzBgAdapter(mContext, colList);
            gv.setAdapter(adapter);
            return withFonts(convertView);
        } else if ("24".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_xw, parent, false);
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#fff568";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("25".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_xw, parent, false);
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#fff568";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("26".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_xw, parent, false);
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#fff568";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else if ("27".equals(ttype)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_xw, parent, false);
            HashMap<String, String> thisMap = (HashMap<String, String>) tval;
            ViewHolder viewHolder = new ViewHolder(convertView);
            String colColor = "#fff568";//不用取数据
            renderView(viewHolder, convertView, thisMap, colColor, ttype);
            convertView.setTag(viewHolder);
            return withFonts(convertView);
        } else {
            convertView = inflater.inflate(R.layout.xz_gg_zw, parent, false);
            return withFonts(convertView);
        }
    }

    /**
     * Takes a raw map so it can be called with any row map. It returns true only when the fixed
     * key is present and equals the fixed marker. A missing key gives false.
     */
    private boolean isSupport(HashMap thisMap) {
        boolean isSupport = false;
        if (thisMap.get("赞助类型") != null && thisMap.get("赞助类型").equals("是")) {
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * Fills a holder from one article map. The image is the first non-blank of picBig, picMiddle,
     * picSmall and colIcon. The title gets a colored "column/ " prefix unless the item is live.
     * Time, read count and comment count go only to views the layout has. Last, it installs the
     * row click that calls dealClick.
     */
    public void renderView(ViewHolder viewHolder, View convertView, HashMap<String, String> thisMap, String foregroundColor, String ttype) {
        String ImageUrl = "", time = "2018-09-28", colName = "colName", title = "title", attAbstract = "";
        String countClick = "5K", countDiscuss = "10";
        // With no map, the text fields keep the literal defaults declared above.
        if (thisMap != null) {
            final String fileId = thisMap.get("fileId");
            ImageUrl = MapUtils.getString(thisMap, "picBig");
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "picMiddle");
            }
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "picSmall");
            }
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "colIcon");
            }
            time = MapUtils.getString(thisMap, "publishtime");
            colName = MapUtils.getString(thisMap, "colName");
            title = MapUtils.getString(thisMap, "title");
            attAbstract = MapUtils.getString(thisMap, "attAbstract");
            String keyword = MapUtils.getString(thisMap, "textTitle");
            String type = MapUtils.getString(thisMap, "mark");
            // The raw click count goes through ColumnUtils.formatCount before display, while the
            // comment count is shown as given.
            countClick = ColumnUtils.formatCount(MapUtils.getString(thisMap, "countClick"));
            countDiscuss = MapUtils.getString(thisMap, "countDiscuss");
        }
        //截取最后一个colName名称
        if (colName.endsWith("医识力")) {
            colName = "医识力";
        } else if (colName.length() > 2) {
            String text = colName;
            if (text != null) {
                // Keeps the last "~" segment. For example, "News~Local~Sports" becomes "Sports". A
                // name of two or fewer characters skips this step, and one ending in the fixed
                // suffix is cut down to just that suffix.
                String[] colNames = text.split("~");
                text = colNames[colNames.length - 1];
            }
            colName = text;
        }
        // Unlike the reads above, this one is not guarded by the null check on thisMap.
        String type = thisMap.get("articleType");
        // Live rows show the column name in a separate tag view when the layout has one, and the
        // title without a prefix.
        if ("6".equals(type)) {
            TextView tagTextView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
            if (tagTextView != null) {
                tagTextView.setText(colName);
            }
            viewHolder.title.setText(title);
        } else {
            //前面显示栏目名称
            if (StringUtils.isBlank(foregroundColor)) {
                // With no color, the prefix is joined without the space. For example, "Sports" and
                // "Win" give "Sports/Win".
                viewHolder.title.setText(colName + "/" + title);
            } else {
                // Example: colName "Sports" gives the prefix "Sports/ " of length 8. The span then
                // colors characters 0 to 8 of "Sports/ Win", leaving the title in the default
                // color.
                String titlec = colName + "/ ";
                int tleng = titlec.length();
                SpannableString spannableString = new SpannableString(titlec + title);
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // the color strings passed in must be valid "#rrggbb" forms.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(foregroundColor)), 0, tleng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.title.setText(spannableString);
            }
        }

        // Live rows use the wide image_750x60 placeholder. They assume the image view exists.
        if ("6".equals(type)) {
            viewHolder.ImageUrl = ImageUrl;
            // When the loading setting is on and the device is not on WiFi, only the placeholder
            // is shown and nothing is fetched. In every other case Glide loads ImageUrl with the
            // placeholder showing until it arrives.
            if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                    //WIFI状态下加载图片
                    Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(viewHolder.imgTopNewsImage);
                } else {
                    //非WIFI状态下显示默认头像
                    viewHolder.imgTopNewsImage.setImageResource(R.drawable.image_750x60);
                }
            } else {
                //不限制加载
                Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(viewHolder.imgTopNewsImage);
            }
        }else{
            // Some non-live layouts have no news_item_image view, so the null check lets them skip
            // image loading entirely.
            if (viewHolder.imgTopNewsImage!=null) {
                viewHolder.ImageUrl = ImageUrl;
                if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                    if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                        //WIFI状态下加载图片
                        Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.list_image_default).crossFade().into(viewHolder.imgTopNewsImage);
                    } else {
                        //非WIFI状态下显示默认头像
                        viewHolder.imgTopNewsImage.setImageResource(R.drawable.list_image_default);
                    }
                } else {
                    //不限制加载
                    Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.list_image_default).crossFade().into(viewHolder.imgTopNewsImage);
                }
            }
        }
        // Only items passing isSupport whose map carries a non-blank "defaultColor" get a colored
        // divider. In this adapter that value is set only by the ltype 10 branch.
        if (isSupport(thisMap)) {
            ImageView imageV = (ImageView) convertView.findViewById(R.id.mews_item_divider);
            if (imageV != null && thisMap.get("defaultColor") != null) {
                final String defaultColor = thisMap.get("defaultColor");
                if (!StringUtils.isBlank(defaultColor)) {
                    imageV.setBackgroundColor(Color.parseColor(defaultColor));
                }
            }
        }
        // There is no null check here, so every layout bound by this method needs the
        // news_item_abstract view.
        viewHolder.headerTag.setText(attAbstract);
        //时间
        String relativeTime;
        // A blank publish time is replaced by a fixed default before conversion, so DateUtils
        // always receives a non-blank string.
        if (StringUtils.isBlank(time)) {
            time = "2018-09-28";
        }
        relativeTime = DateUtils.transRelativeTimeXz(time);
        //时间
        if (viewHolder.time != null) {
            viewHolder.time.setText(relativeTime);
        }
        if (viewHolder.readCount != null) {
            viewHolder.readCount.setText(countClick);
        }
        if (viewHolder.discussCount != null) {
            viewHolder.discussCount.setText(countDiscuss);
        }

        // Final copies for the anonymous listener. The listener captures the map itself, so a tap
        // uses the map's contents at click time.
        final ViewHolder finalViewHolder = viewHolder;
        final HashMap<String, String> finalThisMap = thisMap;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the tap, the image follows getImageResizeBig's order, which prefers
                // picMiddle. The row display prefers picBig.
                dealClick(finalViewHolder.title, null, finalThisMap, getImageResizeBig(finalThisMap));
            }
        });
    }

    /**
     * Variant of renderView used only by ltype 19. It does not fill the column tag view for live
     * rows, always uses the image_750x60 placeholder, does not color a divider, and ends by making
     * the image visible so getView can hide it afterwards.
     */
    public void renderView2(ViewHolder viewHolder, View convertView, HashMap<String, String> thisMap, String foregroundColor, String ttype) {
        String ImageUrl = "", time = "2018-09-28", colName = "colName", title = "title", attAbstract = "";
        String countClick = "5K", countDiscuss = "10";
        if (thisMap != null) {
            final String fileId = thisMap.get("fileId");
            ImageUrl = MapUtils.getString(thisMap, "picBig");
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "picMiddle");
            }
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "picSmall");
            }
            if (StringUtils.isBlank(ImageUrl)) {
                ImageUrl = MapUtils.getString(thisMap, "colIcon");
            }
            time = MapUtils.getString(thisMap, "publishtime");
            colName = MapUtils.getString(thisMap, "colName");
            title = MapUtils.getString(thisMap, "title");
            attAbstract = MapUtils.getString(thisMap, "attAbstract");
            String keyword = MapUtils.getString(thisMap, "textTitle");
            String type = MapUtils.getString(thisMap, "mark");
            countClick = ColumnUtils.formatCount(MapUtils.getString(thisMap, "countClick"));
            countDiscuss = MapUtils.getString(thisMap, "countDiscuss");
        }
        //截取最后一个colName名称
        if (colName.endsWith("医识力")) {
            colName = "医识力";
        } else if (colName.length() > 2) {
            String text = colName;
            if (text != null) {
                String[] colNames = text.split("~");
                text = colNames[colNames.length - 1];
            }
            colName = text;
        }
        // The live branch sets a plain title and loads the image. The other branch adds the prefix
        // before loading.
        String type = thisMap.get("articleType");
        if ("6".equals(type)) {
            viewHolder.title.setText(title);
            viewHolder.ImageUrl = ImageUrl;
            if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                    //WIFI状态下加载图片
                    Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(viewHolder.imgTopNewsImage);
                } else {
                    //非WIFI状态下显示默认头像
                    viewHolder.imgTopNewsImage.setImageResource(R.drawable.image_750x60);
                }
            } else {
                //不限制加载
                Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(viewHolder.imgTopNewsImage);
            }
        } else {
            // Stored before the title is set, so getView can test it after this method returns.
            viewHolder.ImageUrl = ImageUrl;
            //前面显示栏目名称
            if (StringUtils.isBlank(foregroundColor)) {
                viewHolder.title.setText(colName + "/" + title);
            } else {
                String titlec = colName + "/ ";
                int tleng = titlec.length();
                SpannableString spannableString = new SpannableString(titlec + title);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(foregroundColor)), 0, tleng, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.title.setText(spannableString);
            }
            // Same WiFi rule as renderView: with the setting on and no WiFi, only the placeholder
            // is shown.
            if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                    //WIFI状态下加载图片
                    Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(viewHolder.imgTopNewsImage);
                } else {
                    //非WIFI状态下显示默认头像
                    viewHolder.imgTopNewsImage.setImageResource(R.drawable.image_750x60);
                }
            } else {
                //不限制加载
                Glide.with(mContext).load(ImageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(viewHolder.imgTopNewsImage);
            }
        }
        // This runs after both branches, so getView's GONE for a blank ImageUrl must come later to
        // take effect.
        viewHolder.imgTopNewsImage.setVisibility(View.VISIBLE);
        viewHolder.headerTag.setText(attAbstract);
        //时间
        String relativeTime;
        if (StringUtils.isBlank(time)) {
            time = "2018-09-28";
        }
        relativeTime = DateUtils.transRelativeTimeXz(time);
        //时间
        if (viewHolder.time != null) {
            viewHolder.time.setText(relativeTime);
        }
        if (viewHolder.readCount != null) {
            viewHolder.readCount.setText(countClick);
        }
        if (viewHolder.discussCount != null) {
            viewHolder.discussCount.setText(countDiscuss);
        }

        final ViewHolder finalViewHolder = viewHolder;
        final HashMap<String, String> finalThisMap = thisMap;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealClick(finalViewHolder.title, null, finalThisMap, getImageResizeBig(finalThisMap));
            }
        });
    }

    /**
     * Caches the row's views once per inflation. Any field whose id is missing from the inflated
     * layout stays null. ImageUrl records the image chosen by the render methods.
     */
    static class ViewHolder {
        ImageView imgTopNewsImage;
        TextView title, headerTag, time, readCount, discussCount;
        public String ImageUrl;

        ViewHolder(View view) {
            this.imgTopNewsImage = (ImageView) view.findViewById(R.id.news_item_image);
            this.title = (TextView) view.findViewById(R.id.news_item_title);
            this.headerTag = (TextView) view.findViewById(R.id.news_item_abstract);
            this.time = (TextView) view.findViewById(R.id.time);
            this.readCount = (TextView) view.findViewById(R.id.read_count);
            this.discussCount = (TextView) view.findViewById(R.id.discuss_count);
        }
    }

    /**
     * Swaps only the references. Nothing here triggers a redraw, so the caller has to call
     * notifyDataSetChanged for the ListView to show the new rows.
     */
    public void setData(ArrayList<HashMap<String, Object>> mDataList, Column currentColumn) {
        this.currentColumn = currentColumn;
        this.colDataList = mDataList;
    }

    @Override
    public int getCount() {
        // Reads the adapter's own list, so the row count follows setData rather than the list held
        // by ArrayAdapter.
        return this.colDataList.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. getView guards against
        // that case, but this method does not.
        return colDataList.get(position);
    }

    @Override
    public long getItemId(int location) {
        // The position serves as the id, so ids are not stable when rows are inserted or removed.
        return location;
    }

    /**
     * Picks the click image in the order picMiddle, picBig, picSmall. The result is blank when all
     * three are blank.
     */
    public static String getImageResizeBig(HashMap<String, String> thisMap) {
        String imageName = MapUtils.getString(thisMap, "picMiddle");
        if (StringUtils.isBlank(imageName)) {
            imageName = MapUtils.getString(thisMap, "picBig");
        }
        if (StringUtils.isBlank(imageName)) {
            imageName = MapUtils.getString(thisMap, "picSmall");
        }
        return imageName;
    }

    /**
     * 处理点击事件 $$EVENT
     */
    protected void dealItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        // Opens an item. Live items go to the live detail screen with "linkID" as the live id. All
        // others go to the article detail screen, after reporting the click to both event
        // reporters. Both paths submit a browse task first.
        String type = thisMap.get("articleType");
        if ("6".equals(type)) {
            XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
            SeeLiving seeLiving = new SeeLiving();
            Log.i(TAG, TAG + "-dealLive-thisMap-" + thisMap.toString());
            //直播列表
            seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
            // Unlike dealLive, no fallback to "fileId" is made when "linkID" is blank.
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
            // Integer.valueOf throws NumberFormatException when "fileId" is not numeric text.
            bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putString("titleImageUrl", MapUtils.getString(thisMap, "picMiddle"));
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            // The click is reported to both event reporters before the screen opens, so it is
            // counted even if the launch fails.
            EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, false);
            XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
            readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("columnId", columnId);
            String extproperty = MapUtils.getString(thisMap, "extproperty");
            // For example, an extproperty of "a,integral" sets isScore true, while a null or blank
            // one sets it false.
            if (extproperty != null && !StringUtils.isBlank(extproperty)) {
                this.isScore = extproperty.contains("integral");
            } else {
                this.isScore = false;
            }
            bundle.putBoolean("isScore", isScore);
            bundle.putBoolean("isMyFocus", false);
            // A fixed count is sent for every article, whatever the list size.
            bundle.putInt("totalCounter", 27);
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putInt("thisParentColumnId", thisParentColumnId);
            bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
            bundle.putString("thisParentColumnName", thisParentColumnName);
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putInt("column_id", thisParentColumnId);
            bundle.putString("leftImageUrl", imageUrl);
            bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
            bundle.putBoolean("scribeArticle", false);
            intent.putExtras(bundle);
            intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Sorts an item for dealClick. articleType "21" and "22" return at once. "7" and "72" become
     * TYPE_ACTIVITY, "8" ad, "1" images, "3" special, "6" live and "2" video, and anything else is
     * news. A "bigPic" of 1 then upgrades news, live, images, special and video to the big form.
     * Example: "1" with bigPic "1" gives TYPE_IMAGES_BIG.
     */
    public int getItemViewType(HashMap<String, String> thisMap) {
        int type;
        String headerType = MapUtils.getString(thisMap, "articleType");
        int isBigMode = 0;
        // Integer.parseInt throws NumberFormatException for a non-numeric bigPic. A blank one
        // leaves the mode at 0.
        if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
            isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));
        }
        // Returning here skips all the bigPic upgrades below.
        if (headerType.equals(String.valueOf(21))) {
            return TYPE_COLUMN_BIGAD;
        } else if (headerType.equals(String.valueOf(22))) {
            return TYPE_COLUMN_SMALLAD;
        } else if ("7".equals(headerType)) {
            type = TYPE_ACTIVITY;
        } else if ("8".equals(headerType)) {
            //广告
            type = TYPE_AD;
        } else if ("1".equals(headerType)) {
            //多图
            type = TYPE_IMAGES;
        } else if ("3".equals(headerType)) {
            //专题
            type = TYPE_SPECIAL;
        } else if ("72".equals(headerType)) {
            type = TYPE_ACTIVITY;
        } else if ("6".equals(headerType)) {
            //直播
            type = TYPE_LIVE;
        } else if ("2".equals(headerType)) {
            //视频
            type = TYPE_VIDEO;
        } else {
            //文章
            type = TYPE_NEWS;
        }
        if (type == TYPE_NEWS && isBigMode == 1) {
            //文章大图
            type = TYPE_NEWS_BIG;
        }
        if (type == TYPE_LIVE && isBigMode == 1) {
            //直播大图
            type = TYPE_LIVE_BIG;
        }
        if (type == TYPE_IMAGES && isBigMode == 1) {
            //多图大图
            type = TYPE_IMAGES_BIG;
        }
        if (type == TYPE_SPECIAL && isBigMode == 1) {
            //专题大图
            type = TYPE_SPECIAL_BIG;
        }

        // This runs after the live upgrade, so both live forms can become TYPE_COLUMN_LIVE. For
        // example, "6" with bigPic "1" in a style-225 column goes TYPE_LIVE, then TYPE_LIVE_BIG,
        // then TYPE_COLUMN_LIVE.
        if (type == TYPE_LIVE || type == TYPE_LIVE_BIG) {
            if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                //当前栏目为直播带大图
                type = TYPE_COLUMN_LIVE;
            }
        }
        if (type == TYPE_VIDEO && isBigMode == 1) {
            //视频大图
            type = TYPE_VIDEO_BIG;
        }
        return type;
    }


    /**
     * 处理文章各种点击
     */
    public final void dealClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        // Records the item as recently read and marks its read status before anything opens. It
        // then sorts the item and calls one handler per category. The read bookkeeping happens
        // even when the launch fails.
        ReadRecordUtil.readNews(thisMap);// 最近已读

        ReadStatusHelper.newsRead(activity, mContext, MapUtils.getInteger(thisMap, "fileId"));//测试已读未读
        // This is the HashMap overload, which classifies by content. getItemViewType(int)
        // classifies by position.
        int articleType = getItemViewType(thisMap);
        switch (articleType) {
            case TYPE_LIVE:
            case TYPE_LIVE_BIG:
                dealLive(thisMap);
                break;
            case TYPE_AD:// 点击广告
                dealAdItemClick(textView, abstractView, thisMap);
                break;
            case TYPE_IMAGES:// 点击的是有多张小图的新闻
            case TYPE_IMAGES_BIG:// 点击的是多张大图的新闻
                dealImageItemClick(textView, abstractView, thisMap);
                break;
            case TYPE_SPECIAL:
            case TYPE_SPECIAL_BIG:
                dealSpecial(thisMap);
                break;
            case TYPE_VIDEO:// 视频
            case TYPE_VIDEO_BIG:
                dealVideoItemClick(textView, abstractView, thisMap, imageUrl);
                break;
            case TYPE_COLUMN_LIVE:
                dealLive(thisMap);
                break;
            // Activity items, news items and the two column ad types all arrive here. Types 4 and
            // 12 are not named by the classifier, so they sort as news and are sent to the ad
            // handler here. For example, articleType "12" opens the ad path, while "21" opens
            // article detail.
            default:
                if (MapUtils.getInteger(thisMap, "articleType") == 4
                        || MapUtils.getInteger(thisMap, "articleType") == 12) {
                    dealAdItemClick(textView, abstractView, thisMap);
                } else {
                    dealItemClick(textView, abstractView, thisMap, imageUrl);
                }
        }
    }

    /**
     * Opens the video screen. The image goes under "imageUrl2", where dealItemClick uses
     * "imageUrl", plus "leftImageUrl" as before. isScore is recomputed from extproperty in the
     * same way.
     */
    protected void dealVideoItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageUrl);
        bundle.putString("columnId", columnId);
        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        bundle.putBoolean("isScore", isScore);
        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", thisParentColumnId);
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", thisParentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        intent.putExtras(bundle);
        intent.setClass(activity, DetailVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the live detail screen. The click is reported only to the XY5 reporter, as dealSpecial
     * also does.
     */
    protected void dealLive(HashMap<String, String> thisMap) {
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG, TAG + "-dealLive-thisMap-" + thisMap.toString());
        //直播列表
        seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
        // A blank "linkID" falls back to the item's own "fileId", so the live screen always gets
        // some id when either is set.
        if (StringUtils.isBlank(MapUtils.getString(thisMap, "linkID"))) {
            seeLiving.fileId = MapUtils.getString(thisMap, "fileId");
        } else {
            seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        }
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        // Integer.valueOf throws NumberFormatException when "fileId" is not numeric text.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putString("titleImageUrl", MapUtils.getString(thisMap, "picMiddle"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 生成专题小图的地址
     */
    public static String getImageResizeSmall(HashMap<String, String> thisMap) {

        // The reverse of getImageResizeBig: picSmall first, then picMiddle, then picBig.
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
     * 专题$$EVENT
     *
     * @param thisMap
     */
    protected void dealSpecial(HashMap<String, String> thisMap) {
        // Reports the click, then opens the topic screen for the item's "linkID". The id is also
        // kept in the specialnodeid field.
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        this.specialnodeid = MapUtils.getString(thisMap, "linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialnodeid);
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("imageUrl2", getImageResizeSmall(thisMap));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("newsid", MapUtils.getInteger(thisMap, "fileId"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 点击多图新闻$$EVENT
     */
    protected void dealImageItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {
        // Opens the image viewer. It passes the content and share URLs plus the ids and title the
        // viewer uses for saving.
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i(TAG, "点击查看某一个图片");
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));//收藏用的
        bundle.putString("columnId", columnId);//收藏用的
        bundle.putInt("theParentColumnId", thisParentColumnId);//收藏用的
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));//收藏用的
        bundle.putString("theParentColumnName", thisParentColumnName);//收藏用的
        bundle.putString("version", MapUtils.getString(thisMap, "version"));//收藏用的
        bundle.putString("title", MapUtils.getString(thisMap, "title"));//收藏用的
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        // Without a current column, no "fullNodeName" extra is sent. The fullNodeName field is not
        // used as a fallback here.
        if (currentColumn != null) {
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        }
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", thisParentColumnId);
        intent.putExtras(bundle);
        // The intent class is resolved against mContext but launched from activity, which can be
        // the parent activity.
        intent.setClass(mContext, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 广告$$EVENT
     *
     * @param textView
     * @param abstractView
     * @param thisMap
     */
    protected void dealAdItemClick(TextView textView, TextView abstractView, HashMap<String, String> thisMap) {
        // Reports the click, then chooses between two paths. A non-empty "videoUrl" is handed to
        // any installed video player, but only when the network is available. Otherwise
        // "contentUrl" opens in the in-app web view, with a login check for vote pages.
        EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName, false);
        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        String url = MapUtils.getString(thisMap, "contentUrl");

        String videoUrl = MapUtils.getString(thisMap, "videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);

        // 如果广告中有视频资源，那么直接播放此视频
        if (videoUrl != null && !videoUrl.equals("")) {
            Log.i(TAG, "广告稿件中有视频资源");
            if (InfoHelper.checkNetWork(mContext)) {
                Log.i(TAG, "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                try {
                    // If no installed app can play video, the catch shows a toast instead of
                    // crashing.
                    activity.startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                // With no network, nothing launches and only the error toast is shown.
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // 播放普通的H5广告页面
            Log.i(TAG, "广告稿件中没有视频资源");
            if (url.startsWith("HTTP://")) {
                url = "http" + url.substring(4);
            } else if (url.startsWith("HTTPS://")) {
                url = "https" + url.substring(5);
            }
            Log.i(TAG, TAG + "-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", url);
            Bundle bundle = new Bundle();
            // 投票页面需要传递uid参数
            if (url.contains("vote.html?")) {
                // Takes the text after the last "vType=", up to the last "&uid" after it or the end of the
                // URL. For example, "vote.html?id=3&vType=0&uid=" gives "0".
                int uidIndex = url.lastIndexOf("&uid");
                String urlvType = url.substring(url.lastIndexOf("vType=") + "vType=".length(), uidIndex < url.lastIndexOf("vType=") ? url.length() : uidIndex);
                Log.i(TAG, TAG + "--vType--" + urlvType);
                // A vType of "0" needs a signed-in user. Without one, the login screen opens and
                // the method returns before the web view starts.
                if (urlvType != null && urlvType.equals("0")) {
                    //需要登陆
                    if (!ReaderApplication.isLogins) {
                        Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, NewLoginActivity.class));
                        return;
                    }
                    Account account = ReaderApplication.getInstace().getAccountInfo();
                    // The "uid" extra is added only when the account and its member are present.
                    // Otherwise the vote page opens without it.
                    if (account != null && account.getMember() != null) {
                        String uid = account.getMember().getUserid();
                        bundle.putString("uid", uid);
                    }
                }
            }
            // Shares the original "contentUrl", not the scheme-lowercased copy loaded in the web
            // view.
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));//分享
            bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl2", MapUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            // A missing handler is only logged, so the tap does nothing visible.
            try {
                activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Log.w(TAG, "Nothing available to handle " + intent);
            }
        }
    }

}
