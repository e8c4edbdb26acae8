/*
 * Wraps a NewsAdapter in a ListView adapter that puts up to two header rows before the news rows:
 * a picture slider of the top items, a column icon image, a third-level column strip or a
 * live-coming strip, depending on the column's style index. spliteDataList divides the full list
 * into header items and list items, inserts ads into both by their order, and sets
 * mHeaderViewCount. getItemViewType maps the first positions to header types numbered after the
 * inner adapter's types. getView builds those header views or hands other positions to the inner
 * adapter, shifted by the header count. notifyDataSetChanged drops the cached header views and
 * splits again before notifying.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.home.bean.LiveNotivceModel;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragment;
import com.talvonix.product.view.DynamicHeightImageView;
import com.talvonix.product.view.LiveComingViewStyle;
import com.talvonix.product.view.ThirdColumnStyle2;
import com.talvonix.product.view.ThirdColumnStyle3;
import com.talvonix.product.widget.NewHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NewsHeaderWrapperAdapter extends BaseAdapter {
    private String TAG = NewsHeaderWrapperAdapter.class.getSimpleName();
    Activity mActivity;
    BaseAdapter mNewsListAdapter;

    /**
     * Rows shown before the news rows; spliteDataList recomputes it, and getItem and getView
     * subtract it before calling the inner adapter.
     */
    int mHeaderViewCount = 0;
    private DynamicHeightImageView mColumnIconImageView;
    private View mHeaderView;
    private View thirdColumnView;
    private View thirdColumnView3;
    private View liveComingView;

    /**
     * Held by reference; each split copies it into a temporary list, so the removals made while
     * picking header items never touch it.
     */
    private ArrayList<HashMap<String, String>> mDataListAll = null;
    private ArrayList<HashMap<String, String>> mDataListHeader = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> mDataListList = new ArrayList<HashMap<String, String>>();
    /**
     * Set in the constructor to follow the inner adapter's own type numbers; being static, the
     * most recently constructed adapter sets them for every instance.
     */
    static int TYPE_HEADER_VIEWPAGER = 0;
    static int TYPE_COLUMN_THIRD_2 = 0;
    static int TYPE_COLUMN_THIRD_3 = 0;
    static int TYPE_COLUMN_ICON = 0;
    static int TYPE_COLUMN_LIVECOMING = 0;
    Column mColumn;
    private ArrayList<HashMap<String, String>> adList;
    private ArrayList<Column> thirdColumn = new ArrayList<Column>();
    private ArrayList<LiveNotivceModel> liveComingData = new ArrayList<LiveNotivceModel>();
    private ReaderApplication readApp;

    public NewsHeaderWrapperAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList, Column currentColumn, NewsColumnListFragment view, ArrayList<HashMap<String, String>> adList) {
        this.adList = adList;

        readApp = (ReaderApplication)activity.getApplication();
        mDataListAll = dataList;
        mActivity = activity;
        mColumn = currentColumn;
        spliteDataList();
        // The inner adapter is given mDataListList, which spliteDataList clears and refills in
        // place on every split.
        mNewsListAdapter = new NewsAdapter(activity, mDataListList, mColumn.columnId, mColumn.getColumnName(), currentColumn.getColumnTopNum(), mColumn.columnId, mColumn.getColumnStyleIndex(), currentColumn, view);
        // With an inner adapter reporting 3 view types, the header types become 3 to 7 and
        // getViewTypeCount returns 8, so every type stays below the count ListView requires.
        TYPE_HEADER_VIEWPAGER = mNewsListAdapter.getViewTypeCount();
        TYPE_COLUMN_THIRD_2 = mNewsListAdapter.getViewTypeCount() + 1;
        TYPE_COLUMN_THIRD_3 = mNewsListAdapter.getViewTypeCount() + 2;
        TYPE_COLUMN_ICON = mNewsListAdapter.getViewTypeCount() + 3;
        TYPE_COLUMN_LIVECOMING = mNewsListAdapter.getViewTypeCount() + 4;
    }

    @Override
    public int getCount() {
        // The total is the header rows plus whatever the inner adapter reports.
        int listCount = mNewsListAdapter.getCount();
        return mHeaderViewCount + listCount;
    }

    @Override
    public Object getItem(int position) {
        // Positions are shifted past the header rows; with two header rows, position 2 reads inner
        // item 0.
        return mNewsListAdapter.getItem(position - mHeaderViewCount);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View headerView;
        int type = getItemViewType(position);
        if (type == TYPE_COLUMN_ICON) {
            // Built once and reused until notifyDataSetChanged clears it; convertView is not used
            // for header rows.
            if (mColumnIconImageView == null) {
                mColumnIconImageView = new DynamicHeightImageView(mActivity);
                mColumnIconImageView.setHeightRatio(0.4531);
                mColumnIconImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // With isSetOpen on, the icon loads only when isConnWIFI is set and the default
                // logo is shown otherwise; with it off, the icon always loads.
                if(readApp.appConfigBean.isSetOpen){
                    if(readApp.appConfigBean.isConnWIFI){
                        Glide.with(mActivity).load(mColumn.getPadIcon()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo).into(mColumnIconImageView);
                    }else {
                        mColumnIconImageView.setImageResource(R.drawable.list_image_default_logo);
                    }
                }else {
                    Glide.with(mActivity).load(mColumn.getPadIcon()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo).into(mColumnIconImageView);
                }
            }
            headerView = mColumnIconImageView;
        } else if (type == TYPE_HEADER_VIEWPAGER) {
            // The slider is built once from mDataListHeader, with the header size as its top
            // count, and kept until the next notifyDataSetChanged.
            if (mHeaderView == null) {
                int topCount = mDataListHeader.size();
                NewHeaderView mNewHeaderView = new NewHeaderView(mActivity, mColumn.columnId, mColumn.getColumnName(), mColumn.columnId + "", topCount, mColumn);
                mNewHeaderView.setRatio(1.3333);
                mNewHeaderView.updateDataList(mDataListHeader);
                mHeaderView = mNewHeaderView;
            }
            headerView = mHeaderView;
        } else if (type == TYPE_COLUMN_THIRD_2) {
            // Unlike the icon and the slider, the column strips and the live-coming view are built
            // anew on every call, from the current thirdColumn and liveComingData lists.
            thirdColumnView = new ThirdColumnStyle2(mActivity, thirdColumn);
            headerView = thirdColumnView;
        } else if (type == TYPE_COLUMN_THIRD_3) {
            thirdColumnView3 = new ThirdColumnStyle3(mActivity, thirdColumn);
            headerView = thirdColumnView3;
        } else if (type == TYPE_COLUMN_LIVECOMING) {
            liveComingView = new LiveComingViewStyle(mActivity, liveComingData);
            headerView = liveComingView;
        } else {
            // Every type not matched above belongs to the inner adapter, which gets the shifted
            // position and the recycled view.
            headerView = mNewsListAdapter.getView(position - mHeaderViewCount, convertView, parent);
        }
        return headerView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Dropping the cached header views makes getView rebuild them from the new split; the
        // split must run before super.notifyDataSetChanged so the list queries fresh counts and
        // types.
        mColumnIconImageView = null;
        mHeaderView = null;
        thirdColumnView = null;
        thirdColumnView3 = null;
        liveComingView = null;
        spliteDataList();
        super.notifyDataSetChanged();
        mNewsListAdapter.notifyDataSetChanged();
    }

    public void setAdList(ArrayList<HashMap<String, String>> list) {
        // Takes effect only at the next split, which notifyDataSetChanged triggers.
        adList = list;
    }

    private void spliteDataList() {
        // With no full list, the earlier split and header count are kept as they are.
        if (mDataListAll == null) {
            return;
        }
        ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
        tempList.addAll(mDataListAll);

        mDataListHeader.clear();
        mDataListList.clear();

        // Caps the header at the column's top number and at the list size; 10 items with a top
        // number of 3 give at most 3 header items.
        int topNum = Math.min(tempList.size(), mColumn.getColumnTopNum());

        // 有图的前几条移到头部
        Iterator<HashMap<String, String>> keyValuePairs = tempList.iterator();
        // Takes the first items that have an image until the header is full; with A (no image), B,
        // C (images) and D and a top number of 2, the header gets B and C and the list keeps A and
        // D in order.
        while (keyValuePairs.hasNext() && mDataListHeader.size() < topNum) {
            HashMap<String, String> data = keyValuePairs.next();
            if (!StringUtils.isBlank(getHeaderImageUrl(data))) {
                mDataListHeader.add(data);
                keyValuePairs.remove();
            }
        }
        mDataListList.addAll(tempList);

        //处理广告
        if (adList != null) {
            HashMap<Integer, HashMap<String, String>> tempHeaderAD = new HashMap<>();
            HashMap<Integer, HashMap<String, String>> tempListAD = new HashMap<>();
            for (HashMap<String, String> map : adList) {
                // Type 1 ads go to the header and type 2 ads to the list; others are ignored, and
                // a later ad with the same adOrder replaces an earlier one.
                switch (MapUtils.getInteger(map, "type")) {
                    //头部广告
                    case 1:
                        tempHeaderAD.put(MapUtils.getInteger(map, "adOrder"), map);
                        break;
                    //列表广告
                    case 2:
                        tempListAD.put(MapUtils.getInteger(map, "adOrder"), map);
                        break;
                }
            }
            for (Map.Entry<Integer, HashMap<String, String>> entry : tempHeaderAD.entrySet()
                    ) {
                // Header ads are copied, so the marker, picSmall and the suffixed title are
                // written to the copy and the adList entry stays unchanged.
                HashMap<String, String> tempADMap = new HashMap<String, String>(entry.getValue());
                tempADMap.put("articleType", "8");  //文章类型
                tempADMap.put("picSmall", tempADMap.get("imgUrl"));
                tempADMap.put("title", tempADMap.get("title") + " [推广]");
                // adOrder counts from 1: with 2 header items, adOrder 1 is inserted at index 0,
                // and adOrder 5 goes to the end.
                if (MapUtils.getInteger(tempADMap, "adOrder") > mDataListHeader.size()) {
                    mDataListHeader.add(tempADMap);
                } else {
                    mDataListHeader.add(MapUtils.getInteger(tempADMap, "adOrder") - 1, tempADMap);
                }
            }
            for (Map.Entry<Integer, HashMap<String, String>> entry : tempListAD.entrySet()
                    ) {
                // List ads are not copied, so articleType and picSmall are written into the map
                // held by adList.
                HashMap<String, String> tempADMap = entry.getValue();
                tempADMap.put("articleType", "8");  //文章类型
                tempADMap.put("picSmall", tempADMap.get("imgUrl"));
                if (MapUtils.getInteger(tempADMap, "adOrder") > mDataListList.size()) {
                    mDataListList.add(tempADMap);
                } else {
                    mDataListList.add(MapUtils.getInteger(tempADMap, "adOrder") - 1, tempADMap);
                }
            }
        }
        // Traced by style: 205 always ends at 2 (with no header items the extra step adds one,
        // then the next adds another; with header items 1 + 1), 216 and 227 give 1 plus 1 if there
        // are header items, 225 adds one for non-empty live-coming data, and other styles give 1
        // only with header items.
        mHeaderViewCount = 0;
        if (mDataListHeader.size() > 0) {
            mHeaderViewCount++;
        }
        if (mColumn.getColumnStyleIndex() == 227) {
            mHeaderViewCount++;
        }
        if (mColumn.getColumnStyleIndex() == 216) {
            mHeaderViewCount++;
        }
        if (mColumn.getColumnStyleIndex() == 205 && mHeaderViewCount == 0) {
            mHeaderViewCount++;
        }
        if (mColumn.getColumnStyleIndex() == 205) {
            mHeaderViewCount++;
        }

        if (mColumn.getColumnStyleIndex() == 225 && liveComingData != null && liveComingData.size() > 0) {
            mHeaderViewCount++;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Five extra types cover the header views; the inner adapter is null only while the
        // constructor has not yet created it.
        if (mNewsListAdapter != null) {
            return 5 + mNewsListAdapter.getViewTypeCount();
        } else {
            return 1;
        }
    }

    private String getHeaderImageUrl(HashMap<String, String> data) {
        // Tries picMiddle, then picBig, then picSmall, and gives null when the last choice is null
        // or empty.
        String imageUrlTmp = data.get("picMiddle");
        if (StringUtils.isBlank(imageUrlTmp)) {
            imageUrlTmp = data.get("picBig");
        }
        if (StringUtils.isBlank(imageUrlTmp)) {
            imageUrlTmp = data.get("picSmall");
        }
        if (imageUrlTmp != null && imageUrlTmp.length() > 0) {
            return imageUrlTmp;
        }
        return null;
    }

    public BaseAdapter getmNewsListAdapter() {
        return mNewsListAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        int returnType = 0;
        // Positions that fall inside the news list after the shift take the inner adapter's type;
        // others start at 0 and the style switch below may replace it.
        if(mDataListList.size()>(position-mHeaderViewCount) && (position-mHeaderViewCount)>=0){
            returnType = mNewsListAdapter.getItemViewType(position - mHeaderViewCount);
        }else{
            returnType = 0;
        }
        // For style 205, position 0 is the slider and position 1 is the column strip, style 3 when
        // there are at most 2 third columns and style 2 otherwise; this matches the two header
        // rows spliteDataList counts for that style.
        switch (mColumn.getColumnStyleIndex()) {
            case 205:
                if (position == 0) {
                    returnType = TYPE_HEADER_VIEWPAGER;
                }
                if (position == 1) {
                    if (thirdColumn != null && thirdColumn.size() <= 2) {
                        returnType = TYPE_COLUMN_THIRD_3;
                    } else {
                        returnType = TYPE_COLUMN_THIRD_2;
                    }
                }
                break;
            case 216:
                if (position == 0) {
                    returnType = TYPE_COLUMN_ICON;
                } else if (position == 1 && mDataListHeader.size() > 0) {
                    returnType = TYPE_HEADER_VIEWPAGER;
                }
                break;
            case 225:
                // The slider takes position 0 when there are header items, and the live-coming
                // strip then moves to position 1.
                if (position == 0) {
                    if (mDataListHeader.size() > 0) {
                        returnType = TYPE_HEADER_VIEWPAGER;
                    } else if (liveComingData != null && liveComingData.size() > 0) {
                        returnType = TYPE_COLUMN_LIVECOMING;
                    }
                } else if (position == 1) {
                    if (mDataListHeader.size() > 0 && liveComingData != null && liveComingData.size() > 0) {
                        returnType = TYPE_COLUMN_LIVECOMING;
                    }
                }
                break;
            case 227:
                // Without header items the column strip takes position 0; with them it follows the
                // slider at position 1.
                if (position == 0) {
                    if (mDataListHeader.size() > 0) {
                        returnType = TYPE_HEADER_VIEWPAGER;
                    } else {
                        returnType = TYPE_COLUMN_THIRD_2;
                    }
                } else if (position == 1) {
                    if (mDataListHeader.size() > 0) {
                        returnType = TYPE_COLUMN_THIRD_2;
                    }
                }
                break;
            default:
                if (position == 0) {
                    if (mDataListHeader.size() > 0) {
                        returnType = TYPE_HEADER_VIEWPAGER;
                    }
                }
                break;
        }
        return returnType;
    }

    public void setThirdColumn(ArrayList<Column> thirdColumn) {
        // Kept by reference; getView reads it when it builds a column strip, and getItemViewType
        // uses its size for style 205.
        this.thirdColumn = thirdColumn;
    }

    public void setLiveComingData(ArrayList<LiveNotivceModel> mLiveComingData) {
        // Changes the type returned for positions 0 and 1 under style 225 at once, but the header
        // count only at the next split.
        liveComingData = mLiveComingData;
    }
}
