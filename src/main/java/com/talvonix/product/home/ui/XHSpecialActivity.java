/*
 * Shows a topic page as one list: row 0 is a header with image, title, description and a grid of
 * sub-column names, and each later row previews one sub-column with a few of its articles.
 * onCreate binds views, reads the font preference, wires the buttons and the per-column article
 * limit, reads the intent extras, then starts a background load. That load fetches the parent
 * column's info and its sub-columns, plus a trimmed article list per sub-column stored in datas at
 * the same index as in columns. Load failures post codes to handler, which shows toasts. Once the
 * load ends, SpecialColumAdapter renders the rows, reusing one NewsAdapter per column id from
 * specialAdapters, and onResume refreshes those adapters.
 */
package com.talvonix.product.home.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.adapter.DataAdapterFactory;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.home.ui.adapter.NewsAdapter;
import com.talvonix.product.sharesdk.ShareSDKUtils;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.XY5EventSubmitUtil;
import com.talvonix.product.view.SelfadaptionImageView;
import com.talvonix.product.welcome.beans.ConfigResponse;
import com.talvonix.product.widget.ListViewOfNews;
import com.talvonix.product.widget.MyGridView;
import com.talvonix.product.widget.MyListView;
import com.talvonix.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class XHSpecialActivity extends BaseActivity {

    private String TAG = XHSpecialActivity.class.getSimpleName();
    @Bind(R.id.special_activity_lv)
    ListViewOfNews listView;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar progress;
    @Bind(R.id.special_back)
    ImageView back;
    @Bind(R.id.special_title)
    TextView titleView;
    @Bind(R.id.special_share)
    ImageView share;

    /**
     * Reassigned each time a sub-column row is built, so it refers only to the most recently built
     * row's list.
     */
    private MyListView columnsLV;
    private SharedPreferences fontStyleMsg;
    /**
     * Read from preferences in onCreate: 0 gives the header description the default typeface and 1
     * gives it the application's typeface.
     */
    public int fontStyle;
    public int type;
    private String description;//顶部的描述
    private String title;
    private int newsid;//文章id数值
    private String fullNodeName;//文章类别来源

    /**
     * Replaced by the result of the background load, and null when that lookup returns null, in
     * which case no list adapter is set.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Entry i holds the preview articles for columns.get(i), at most specailCount of them, or an
     * empty list when that column's fetch failed.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> datas
            = new ArrayList<ArrayList<HashMap<String, String>>>();
    /**
     * Sub-column names in the same order as columns, so a grid position is also an index into
     * columns.
     */
    private String[] columnNanes;
    /**
     * Names actually shown in the header grid: either all names, or the first seven followed by
     * the "more" entry.
     */
    private String[] displayColumnNanes;
    private int parentColumnId;
    private HashMap<String, String> specialInfo;
    private String columnImgUrl;
    int screenWidth = 0, count = 0;
    float textTotalWidth = 0, textWidth = 0;
    Paint paint = new Paint();
    boolean imageMeasured = false;
    /**
     * Keyed by column id, so rebuilding a row reuses that column's adapter instead of creating a
     * new one.
     */
    private HashMap<Integer, NewsAdapter> specialAdapters = new HashMap<Integer, NewsAdapter>();
    private ArrayList<HashMap<String, String>> itemDataList = new ArrayList<HashMap<String, String>>();

    private ListAdapter subColumnAdapter;
    private String shareUrl;

    private String theImageUrl;
    private String columnName;
    /**
     * Set when the "more" grid cell is tapped and never cleared, so the full grid stays shown for
     * the rest of this activity.
     */
    private boolean showAllSubColumn;
    /**
     * Number of articles previewed per sub-column; falls back to 3 when the site config or its app
     * section is absent.
     */
    private int specailCount;
    private boolean isScore;

    private List<String> mKeyWords = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xh_special_activity);
        // 设置 View
        ButterKnife.bind(this);
        // Width of the default display in pixels, taken once at creation.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        fontStyleMsg = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
        fontStyle = fontStyleMsg.getInt("fontSytle", 0);
        // The order matters: initView sets specailCount and the context fields, getIntentData sets
        // parentColumnId and writes to the bound titleView, and LoadingData needs all of these.
        initView();
        getIntentData();
        LoadingData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-notifies every cached adapter, so sub-column rows reflect data changed while another
        // screen was in front.
        if (specialAdapters != null && specialAdapters.size() > 0) {
            // adapters are keyed by column id, so walk the values
            for (NewsAdapter adapter : specialAdapters.values()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A blank or missing id gives parentColumnId -1; any other value must be numeric, or
        // parseInt throws.
        String specialId = bundle.getString("specialnodeid");//ColumnID的值
        title = bundle.getString("title");
        theImageUrl = bundle.getString("imageUrl2", "");
        fullNodeName = bundle.getString("fullNodeName", "");
        titleView.setText(title);
        // Bundle.getInt returns 0 when the "newsid" extra is absent; the value is used only in the
        // share URL.
        newsid = bundle.getInt("newsid");
        if (!StringUtils.isBlank(specialId)) {
            parentColumnId = Integer.parseInt(specialId);
        } else {
            parentColumnId = -1;
        }
    }

    private void initView() {
        // These inherited fields are read by the background load, the adapters and the share code,
        // so they must be set before LoadingData runs.
        this.mContext = this;
        this.instance = this;
        this.readApp = (ReaderApplication) this.getApplication();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShow();
            }
        });
        if (readApp.siteConfig != null) {
            ConfigResponse.App appInfo = readApp.siteConfig.getApp();
            if (appInfo != null) {
                specailCount = appInfo.getSpecialArticleCountValue();
            } else {
                specailCount = 3;
            }
        } else {
            specailCount = 3;
        }
    }

    private void LoadingData() {
        // The network and file work runs off the UI thread; the progress bar is shown before it
        // and hidden after it, and the list adapter is set only after it finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                ReaderHelper.readColumnInfoYX5(mContext, readApp.columnServer,
                        ReaderApplication.siteid, parentColumnId);
                specialInfo = ReaderHelper.getColumnInfoXY5(mContext, parentColumnId);
                // The three header fields are copied only when the map has both padIcon and
                // description; otherwise they stay null and the header hides the image and the
                // description.
                if (specialInfo != null && specialInfo.containsKey("padIcon")
                        && specialInfo.containsKey("description")) {
                    columnImgUrl = specialInfo.get("padIcon");
                    description = specialInfo.get("description");
                    columnName = specialInfo.get("columnName");
                }
                ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer,
                        ReaderApplication.siteid, parentColumnId, 0);
                columns = ReaderHelper.getColumnsByAttId(mContext, ReaderApplication.siteid,
                        parentColumnId);
                // A null or empty sub-column list skips every article fetch and posts code 2; an
                // empty but non-null list still gets an adapter that shows only the header.
                if (columns != null && columns.size() > 0) {
                    columnNanes = new String[columns.size()];
                    for (int i = 0; i < columns.size(); i++) {
                        columnNanes[i] = columns.get(i).getColumnName();
                        ReaderHelper.columnTextFilesDocGenerate(mContext, readApp.columnServer,
                                columns.get(i).getColumnId(), 0, 0, 0, specailCount, parentColumnId);
                        HashMap<String, Object> map = ReaderHelper.getColumnAtricalsMap(mContext, columns.get(i).getColumnId(), 0, specailCount,
                                FileUtils.getStorePlace(), parentColumnId);//得到列表数据
                        // When the map is null, an empty placeholder list keeps datas aligned with
                        // columns, and code 1 is posted once for each column that failed.
                        if (map!=null){
                            DataAdapterFactory.setDataList(instance,
                                    ReaderHelper.getColumnArticalsList(map),
                                    columns.get(i).getColumnId());
                            ArrayList<HashMap<String, String>> dataList = DataAdapterFactory.getDataList(instance, columns.get(i).getColumnId());
                            int size = dataList.size();
                            ArrayList<HashMap<String, String>> firstItems = new ArrayList<HashMap<String, String>>();
                            // Trims the stored list to the limit: with specailCount 3, a list of 5
                            // keeps items 0 to 2, while a list of 2 is stored as returned.
                            if (size > specailCount) {
                                for (int k = 0; k < specailCount; k++) {
                                    firstItems.add(dataList.get(k));
                                }
                                // datas starts empty and i rises by one per column, so add(i, …)
                                // always appends at the end.
                                datas.add(i, firstItems);
                            } else {
                                datas.add(i, dataList);
                            }
                        }else {
                            datas.add(i, new ArrayList<HashMap<String, String>>());
                            Message msg = Message.obtain();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Setting the adapter here, on the UI thread after the load, means getView never
                // sees half-filled columns or datas.
                if (columns != null) {
                    listView.setAdapter(new SpecialColumAdapter());
                }
                progress.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Row 0 is the header and row p ≥ 1 shows columns.get(p - 1), so getCount is the column count
     * plus one.
     */
    class SpecialColumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return columns == null ? 0 : columns.size()+1;
        }

        @Override
        public Object getItem(int position) {
            // The header row has no backing column, so getItem returns null for it.
            if (position == 0)
                return null;
            else
                return columns.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            // A new view is inflated on every call rather than reusing convertView, so every
            // listener and adapter below is set up again on each rebuild.
            if (position == 0) {// 第一个item为专题的头部
                DataAdapterFactory.getDataList(instance, parentColumnId);
                view = View.inflate(mContext, R.layout.special_columnitem_topitem, null);
                SelfadaptionImageView topImageView = (SelfadaptionImageView) view.findViewById(R.id.special_topItem_Image);
                TextView intorTitle = (TextView) view.findViewById(R.id.special_topItem_title);
                TextView intorAbs = (TextView) view.findViewById(R.id.special_topItem_Text);
                MyGridView gridView = (MyGridView) view.findViewById(R.id.special_topItem_gv);

                // The grid appears only when there are at least two sub-columns.
                if (columnNanes != null && columnNanes.length > 1) {

                    displayColumnNanes = new String[8];
                    // Example: with 10 names, or with exactly 8, and no expand yet, the grid shows
                    // 7 names plus "更多…" for 8 cells; with 5 names, or after expanding, it shows
                    // every name.
                    if (columnNanes.length >= 8 && !showAllSubColumn) {
                        for (int i = 0; i < 7; i++) {
                            displayColumnNanes[i] = columnNanes[i];
                        }
                        displayColumnNanes[7] = "更多…";
                    } else {
                        displayColumnNanes = columnNanes;
                    }
                    subColumnAdapter = new ArrayAdapter<String>(mContext,
                            R.layout.screen_item, displayColumnNanes);
                    gridView.setAdapter(subColumnAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Log.i(TAG, "columnNanes===" + displayColumnNanes[position]);
                            // Tapping "更多…" sets the expand flag and notifies the adapter, so the
                            // header is inflated again with the full name list.
                            if ("更多…".equals(displayColumnNanes[position])) {
                                showAllSubColumn = true;
                                notifyDataSetChanged();
                            } else {

                                // Grid order matches columns order, so the tapped position indexes
                                // the clicked column directly.
                                XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(columns.get(position).getColumnId());

                                // Scrolls the outer list to the grid position plus two; for
                                // example, cell 0 selects list position 2 and cell 3 selects
                                // position 5.
                                int newPosition = position + 2;
                                if (listView != null) {
                                    Log.i(TAG, "newPosition===" + newPosition);
                                    listView.setSelection(newPosition);
                                }
                            }

                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(columnImgUrl)) {
                    Log.i(TAG, TAG + "XHSpecialActivity imageUrl2 == " + columnImgUrl);
                    // When isSetOpen is on, the image loads only if isConnWIFI is true, and
                    // otherwise the view stays visible but empty; when isSetOpen is off, the image
                    // always loads.
                    if (readApp.appConfigBean.isSetOpen) {
                        if (readApp.appConfigBean.isConnWIFI) {
                            Glide.with(mContext).load(columnImgUrl).crossFade().centerCrop().into(topImageView);
                        }
                    } else {
                        Glide.with(mContext).load(columnImgUrl).crossFade().centerCrop().into(topImageView);
                    }
                } else {
                    topImageView.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(description)) {
                    intorAbs.setVisibility(View.VISIBLE);
                    intorAbs.setText(description);
                } else {
                    intorAbs.setVisibility(View.GONE);
                }
                // The header title comes from the intent extra, not from the fetched columnName.
                if (!StringUtils.isBlank(title)) {
                    intorTitle.setText(title);
                } else {
                    intorTitle.setVisibility(View.GONE);
                }
                // A fontStyle other than 0 or 1 leaves the typeface set by the layout.
                if (fontStyle == 0) {
                    intorAbs.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    intorAbs.setTypeface(readApp.getTypeface());
                }
            } else {// 专题
                view = View.inflate(mContext, R.layout.special_column_item, null);
                TextView title = (TextView) view.findViewById(R.id.special_columnitem_TV);
                title.setText(columns.get(position-1).getColumnName());
                TypefaceTextView first = (TypefaceTextView) view.findViewById(R.id.specialitem_chose_firstnum);
                TypefaceTextView second = (TypefaceTextView) view.findViewById(R.id.specialitem_chose_secondtnum);
                // Shows this row's rank out of the total; for example, row 2 with 5 sub-columns
                // reads "2" and "/5", since datas gets one entry per column.
                first.setText(String.valueOf(position));
                second.setText("/" + datas.size());
                columnsLV = (MyListView) view.findViewById(R.id.special_columnitem_LV);
                LinearLayout specialMore = (LinearLayout) view
                        .findViewById(R.id.special_more);
                ArrayList<HashMap<String, String>> dataList = datas.get(position-1);
                Log.i(TAG, TAG + "XHSpecialActivity dataList == " + dataList.size());
                // A cached adapter keeps the list it was first built with; the dataList passed
                // here is used only when no adapter exists yet for this column id.
                NewsAdapter adapter = getAdapter(dataList, columns.get(position-1));//专题中子栏目列表中的一个Item的Adapter
                columnsLV.setAdapter(adapter);
                columnsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
                // Captured as final so the "more" click handler opens the column for this row, not
                // one bound by a later getView call.
                final Column currentColumn = columns.get(position-1);
                specialMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(currentColumn.getColumnId());


                        Intent it = new Intent();
                        Bundle bdl = new Bundle();
                        // The column id is passed as a string, together with the Column object,
                        // the parent id and the name, and isFromSubscribe is false.
                        bdl.putString("thisAttID", currentColumn.getColumnId() + "");
                        bdl.putSerializable("column", currentColumn);
                        bdl.putInt("theParentColumnID", parentColumnId);
                        bdl.putString("columnName", currentColumn.getColumnName());
                        bdl.putBoolean("isFromSubscribe", false);
                        it.putExtras(bdl);
                        it.setClass(XHSpecialActivity.this, HomeColumnNewsListActivity2.class);
                        startActivity(it);

                    }
                });


            }
            return view;
        }
    }

    /**
     * Looks up the adapter by column id and creates and caches one on the first request, so later
     * calls for the same id return the same instance.
     */
    private NewsAdapter getAdapter(ArrayList<HashMap<String, String>> dataList, Column column) {
        NewsAdapter adapter = specialAdapters.get(column.getColumnId());
        if (adapter == null) {
            adapter = new NewsAdapter(instance, dataList, parentColumnId, "", column.getColumnId(), column);
            specialAdapters.put(column.getColumnId(), adapter);
        }
        return adapter;
    }

    public void shareShow() {
        // Passes a null platform name on to the share dialog.
        shareShow(null);
    }

    public void shareShow(String palTFName) {
        EventSubmitUtil.getInstance(readApp).submitArticleShareEvent(parentColumnId + "", fullNodeName);
        // Joins the share base with the news and parent ids and the site id; for example, base S,
        // newsid 12, parent 34 and siteid 1 give "S/12/34?site1".
        shareUrl = readApp.specialShare + "/" + newsid + "/" + parentColumnId + "?site" + ReaderApplication.siteid;
        // The topic title is passed as both the share title and the share text, together with the
        // intent's image URL.
        ShareSDKUtils.getInstance(mContext).showShare(title, title, "", theImageUrl, shareUrl, palTFName);
    }

    /**
     * Created on the main thread when the activity is constructed, so messages posted from the
     * background load show their toasts on the UI thread. Code 1 means a column's articles could
     * not be fetched, code 2 means no sub-columns could be fetched, and any other code is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(mContext, "服务器忙,没有取到栏目下的稿件", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(mContext, "服务器忙,没有取到栏目", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
