/*
 * Loads one issue's layouts through EpaperService and flattens them into a single ListView, where
 * each layout name is a grey bold header row followed by its article titles. onResume runs
 * loadData every time the fragment is shown. The callback's showList rebuilds three parallel lists
 * (rows, layoutRows, rowLayoutIds) and then reapplies the requested layout position. Tapping an
 * article opens it through PaperLayoutFragment.openArticle, and header rows ignore taps.
 */
package com.talvonix.product.digital.epaper.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.digital.epaper.bean.EPaperLayoutResponse;
import com.talvonix.product.digital.epaper.bean.EPaperPerResponse;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.digital.model.EpaperService;
import com.talvonix.product.util.ToastUtils;

import java.util.ArrayList;

/**
 * 版次：一期报纸按版面分组的文章标题列表，点击标题打开文章详情
 */
public class PaperListFragment extends Fragment {

    /**
     * parentId:date，为空时显示当前报纸的最新一期
     */
    public String curLayoutIdAndDate;
    /**
     * 版次列表正在显示时为true
     */
    public boolean isListFragment = false;

    private ListView listView;
    /**
     * Index into layoutRows, not a list row. It is kept across reloads so showList can scroll back
     * to the same layout.
     */
    private int listIndex = 0;//当前版面
    private ArrayList<Object> rows = new ArrayList<Object>();//版面（分组标题）和文章
    private ArrayList<Integer> layoutRows = new ArrayList<Integer>();//每个版面标题所在的行
    private ArrayList<Integer> rowLayoutIds = new ArrayList<Integer>();//每一行所属版面的Id
    private ListAdapter adapter = new ListAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // rows and rowLayoutIds are filled in step, so the same position gives both the
                // row and the id of the layout it belongs to.
                Object row = rows.get(position);
                if (row instanceof EPaperPerResponse) {
                    PaperLayoutFragment.openArticle(getActivity(), rowLayoutIds.get(position), (EPaperPerResponse) row);
                }
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isListFragment = true;
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        isListFragment = false;
    }

    //定位到指定版面
    public void setListViewCurrentIndex(int index) {
        // The index is stored even when it cannot be applied yet (no view, or layouts not loaded),
        // so the next showList call applies it.
        listIndex = index;
        if (listView != null && index >= 0 && index < layoutRows.size()) {
            listView.setSelection(layoutRows.get(index));
        }
    }

    private void loadData() {
        // The defaults are the shared parentId (or "0" when it is null) with an empty date. They
        // are used when curLayoutIdAndDate is empty or malformed.
        String layoutId = EpaperFragment.parentId != null ? EpaperFragment.parentId : "0";
        String date = "";
        if (!TextUtils.isEmpty(curLayoutIdAndDate)) {
            String[] strs = curLayoutIdAndDate.split(":");
            // With the value "7:x" this yields layoutId "7" and date "x". A value such as "7:"
            // splits to one element because String.split drops trailing empty strings, so the
            // defaults stay.
            if (strs.length >= 2) {
                layoutId = strs[0];
                date = strs[1];
            }
        }
        EpaperService.getInstance().getPerPaperLayout(layoutId, date, new CallBackListener<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EPaperLayoutResponse result) {
                showList(result);
            }

            @Override
            public void onFail(EPaperLayoutResponse result) {
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "版次加载失败");
                }
            }
        });
    }

    private void showList(EPaperLayoutResponse response) {
        // All three lists are cleared together so they stay parallel. A response with null layouts
        // leaves an empty list.
        rows.clear();
        layoutRows.clear();
        rowLayoutIds.clear();
        if (response.layouts != null) {
            for (EPaperLayoutResponse.EpaperLayout layout : response.layouts) {
                // Example: layouts A with two articles and B with one give rows [A, a1, a2, B,
                // b1], layoutRows [0, 3] and rowLayoutIds [A, A, A, B, B].
                layoutRows.add(rows.size());
                rows.add(layout);
                rowLayoutIds.add(layout.id);
                if (layout.list != null) {
                    for (EPaperPerResponse article : layout.list) {
                        rows.add(article);
                        rowLayoutIds.add(layout.id);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        setListViewCurrentIndex(listIndex);
    }

    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a header and type 1 an article. ListView then only hands back a
            // convertView of the same kind, so the styling set once at creation below stays
            // correct.
            return rows.get(position) instanceof EPaperLayoutResponse.EpaperLayout ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            Object row = rows.get(position);
            boolean isLayout = row instanceof EPaperLayoutResponse.EpaperLayout;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                // 12dp is converted to pixels for the current screen density and truncated by the
                // int cast.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLayout ? 15 : 16);
                textView.setTypeface(isLayout ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                textView.setTextColor(isLayout ? Color.DKGRAY : Color.BLACK);
                textView.setBackgroundColor(isLayout ? Color.parseColor("#EEEEEE") : Color.WHITE);
            }
            if (isLayout) {
                // indexOf finds this header's place among the headers, giving a 1-based layout
                // number. With layoutRows [0, 3], the header at row 3 gets 2 and shows as "第02版".
                int index = layoutRows.indexOf(position) + 1;
                textView.setText("第" + (index < 10 ? "0" + index : "" + index) + "版：" + ((EPaperLayoutResponse.EpaperLayout) row).name);
            } else {
                textView.setText(((EPaperPerResponse) row).title);
            }
            return textView;
        }
    }
}
