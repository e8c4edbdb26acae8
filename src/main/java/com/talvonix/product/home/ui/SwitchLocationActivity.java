/*
 * A two-level city picker. The left list shows parent columns loaded by the presenter; tapping one
 * asks the presenter for its children, which fill the right list. The presenter reports back
 * through getLeftItemColumns and getRightItemColumns, and those callbacks hide the matching
 * progress bars. selectedPos, rightSelectedPos and rightCurrentColumn are shared by the click
 * handlers and both adapters, which read them to highlight rows. Submitting posts a sticky
 * SwitchLocationMessageEvent, saves the choice to the "readerMsg" preferences and closes the
 * screen.
 */
package com.talvonix.product.home.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.presenter.SwitchLocationPresenterIml;
import com.talvonix.product.home.view.SwitchLocationView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.util.Loger;
import com.talvonix.product.view.NfProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchLocationActivity extends BaseActivity implements SwitchLocationView {

    @Bind(R.id.img_right_submit)
    View okSubmit;//提交

    @Bind(R.id.switchloc_progressbar)
    NfProgressBar progressBar;
    @Bind(R.id.switchloc_newslist1)
    ListView listViewLeft;
    @Bind(R.id.switchloc_newslist2)
    ListView listViewRight;
    @Bind(R.id.switchloc_right_progressbar)
    NfProgressBar rightProgressBar;
    @Bind(R.id.switchloc_showdata)
    LinearLayout showData;
    /**
     * Index into leftColumns of the highlighted left row. It is restored from preferences and
     * defaults to 0.
     */
    private int selectedPos;
    /**
     * -1 means no right row is chosen, and then submit falls back to the left column.
     */
    private int rightSelectedPos=-1;
    /**
     * Only written on left clicks and logged in the left adapter.
     */
    private String leftCcurrentName = "";
    private MyLeftAdapter leftAdapter;
    private ArrayList<Column> leftColumns = new ArrayList<Column>();
    /**
     * Stays 0 when no extras arrive. initView passes it to the presenter.
     */
    private int theParentColumnId;
    /**
     * Set by a right click, by getRightItemColumns from a restored index, and by the right adapter
     * while drawing the selected row.
     */
    private Column rightCurrentColumn;
    private MyRightAdapter rightAdapter;
    private SwitchLocationPresenterIml switchLocationPresenterIml;
    private String TAG = "SwitchLocationActivity";
    private SharedPreferences readerMsg;

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "选择城市";
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.switchlocationactivity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            theParentColumnId = extras.getInt("theParentColumnId", 0);
            Loger.i(TAG, "theParentColumnId:" + theParentColumnId);
        }
    }

    @OnClick({R.id.img_right_submit})
    public void OnClick(View view) {
        // Submit prefers a right row. Both checks are needed because rightCurrentColumn keeps its
        // old value after a left click resets the index to -1.
        switch (view.getId()) {
            case R.id.img_right_submit:
                if (rightSelectedPos!=-1&&rightCurrentColumn!=null) {
                    // A sticky post stays available to subscribers that register after this screen
                    // finishes.
                    EventBus.getDefault().postSticky(new MessageEvent.SwitchLocationMessageEvent(rightCurrentColumn));
                    // commit writes synchronously, so the saved city and both indices are stored
                    // before finish.
                    readerMsg.edit()
                            .putString("savedCity", rightCurrentColumn.getColumnName())
                            .putInt("citySelectedPos", selectedPos)
                            .putInt("rightCitySelectedPos", rightSelectedPos)
                            .commit();
                    // The key includes the site ID, so each site keeps its own right column. The
                    // left-only branch does not write this cache.
                    mCache.put("right_column_siteID_"+ReaderApplication.siteid,rightCurrentColumn);
                    finish();
                } else if (leftColumns != null && leftColumns.size() > 0) {
                    // selectedPos, which may be restored from preferences, was reset to 0 in
                    // getLeftItemColumns when the reloaded left list is shorter.
                    Column column = leftColumns.get(selectedPos);
                    // With rightSelectedPos at -1 the left column itself is submitted. If the left
                    // list is empty, neither branch runs and the screen stays open.
                    EventBus.getDefault().postSticky(new MessageEvent.SwitchLocationMessageEvent(column));
                    readerMsg.edit()
                            .putString("savedCity", column.getColumnName())
                            .putInt("citySelectedPos", selectedPos)
                            .putInt("rightCitySelectedPos", rightSelectedPos)
                            .commit();
                    finish();
                }
                break;
        }
    }


    /**
     * Swaps the whole list area for the main progress bar until getLeftItemColumns calls
     * hideLoading.
     */
    public void showLoading() {
        showData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        showData.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only the right list is hidden while its children load.
     */
    public void showRightLoading() {

        listViewRight.setVisibility(View.GONE);
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideRightLoading() {
        listViewRight.setVisibility(View.VISIBLE);
        rightProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        okSubmit.setVisibility(View.VISIBLE);
        // Private preferences file that OnClick writes back to on submit.
        readerMsg = getSharedPreferences("readerMsg",MODE_PRIVATE);
        // A first run gets left row 0 and no right row (-1).
        selectedPos = readerMsg.getInt("citySelectedPos",0);
        rightSelectedPos = readerMsg.getInt("rightCitySelectedPos",-1);
        switchLocationPresenterIml = new SwitchLocationPresenterIml(mContext, readApp, theParentColumnId, this);
        // The restored left index is handed over before initialized() starts loading.
        switchLocationPresenterIml.setSelectPos(selectedPos);
        switchLocationPresenterIml.initialized();
       listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               selectedPos = position;
               // Clearing the right index keeps an index into the previous right list from being
               // submitted against a different parent.
               rightSelectedPos = -1;
               if (leftColumns != null && leftColumns.size() > 0) {
                   Column column = leftColumns.get(position);
                   if (column != null) {
                       leftCcurrentName = column.getColumnName();
                       // The children arrive later through getRightItemColumns.
                       switchLocationPresenterIml.getRightColumn(column.getColumnId());
                   }
                   // Redraws so the highlight moves to the new selectedPos.
                   leftAdapter.notifyDataSetChanged();
               }

           }
       });
       // This records the index and the column at that row.
       listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               rightSelectedPos = position;
               rightCurrentColumn = (Column) rightAdapter.getItem(position);
               rightAdapter.notifyDataSetChanged();
           }
       });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public void getLeftItemColumns(ArrayList<Column> columns) {
        // A null or empty result keeps the previous left list, but the loading view is still
        // hidden.
        if (columns != null && columns.size() > 0) {
            leftColumns.clear();
            leftColumns.addAll(columns);
            // If the saved index is 7 and only 5 columns arrive, the index becomes 0 and the
            // presenter is told, so both sides agree on the row.
            if (selectedPos >= leftColumns.size()) {
                selectedPos = 0;
                switchLocationPresenterIml.setSelectPos(selectedPos);
            }
            if (leftAdapter == null) {
                leftAdapter = new MyLeftAdapter();
            }
            // The adapter holds the list passed in, not the leftColumns copy.
            leftAdapter.setData(columns);
            listViewLeft.setAdapter(leftAdapter);
        }
        hideLoading();
    }

    @Override
    public void getRightItemColumns(ArrayList<Column> columns) {
        // The adapter is created once and reused for every parent that is tapped.
        if (rightAdapter == null) {
            rightAdapter = new MyRightAdapter();
        }
        // A null list is accepted, and getCount then reports 0 rows.
        rightAdapter.setData(columns);
        // Restores the saved right choice. If the saved index is 2 and 5 children arrive,
        // columns.get(2) becomes rightCurrentColumn, so submitting at once sends it. With 2
        // children the index is out of range and rightCurrentColumn keeps its earlier value.
        if (columns != null && rightSelectedPos >= 0 && rightSelectedPos < columns.size()) {
            rightCurrentColumn = columns.get(rightSelectedPos);
        }
        // Setting the adapter again makes the list rebuild its rows from the new data.
        listViewRight.setAdapter(rightAdapter);
        hideRightLoading();
    }



    @Override
    public void showError(String error) {
    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showNetError() {
    }

    private class MyLeftAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<Column>();
        private void setData(ArrayList<Column> columns) {

            // Stores the caller's list by reference without copying it.
            this.columns = columns;
        }
        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the ID, so IDs are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered. Recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.switchloc_leftlist_item, parent, false);
                holder = new ViewHolder();
                holder.line = convertView.findViewById(R.id.line);
                holder.locName = (TextView) convertView.findViewById(R.id.switchloc_left_listitem_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Column c = columns.get(position);
            if (c != null) {
                holder.locName.setText(c.getColumnName());
            }
            c.getColumnName();
            // The highlight follows the activity's selectedPos. A recycled row that was
            // highlighted is reset in the else branch, so old styling does not carry over.
            if (selectedPos == position ) {
                Loger.i(TAG_LOG,"getView-leftCcurrentName===" + leftCcurrentName);
                holder.locName.setTextColor(getResources().getColor(R.color.theme_color));
                convertView.setBackgroundResource(R.drawable.left_selected);
                holder.line.setBackgroundColor(getResources().getColor(R.color.theme_color));
            } else {
                holder.locName.setTextColor(Color.BLACK);
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.line.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        private class ViewHolder {
            View line;
            TextView locName;

        }

    }

    private class MyRightAdapter extends BaseAdapter {
        private ArrayList<Column> columns = new ArrayList<Column>();

        private void setData(ArrayList<Column> columns) {
            // Keeps the reference passed in, so the activity and the adapter share one list.
            this.columns = columns;
        }

        private void clearData() {
            // Empties the same list object that setData received.
            columns.clear();
        }

        @Override
        public int getCount() {
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.switchloc_rightlist_item, parent, false);
                holder = new ViewHolder();
                holder.locName = (TextView) convertView.findViewById(R.id.switchloc_right_listitem_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Column c = columns.get(position);
            if (c != null) {
                holder.locName.setText(c.getColumnName());
            }
            // Matches the activity's rightSelectedPos against this row. Every other row is reset
            // to black, because recycled views may still carry the highlight color.
            if (rightSelectedPos == position) {
                // rightCurrentColumn is also set here when the selected row is drawn.
                rightCurrentColumn = c;
                holder.locName.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                holder.locName.setTextColor(Color.parseColor("#000000"));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView locName;
        }
    }
}
