/*
 * Shows a parent column's columns in a grid and opens the column search screen for that parent.
 * The column list and parent id come from the launch extras. initData filters the list and builds
 * the grid adapter. Tapping the search layout starts SearchSubscribeColumnActivity with the same
 * parent id.
 */
package com.talvonix.product.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.adapter.SubscribeTopColumnGridViewAdapter;

import java.util.ArrayList;

public class ShowAllSubscribeColumnActivity extends BaseActivity {
    private String TAG = ShowAllSubscribeColumnActivity.class.getSimpleName();

    @Bind(R.id.showallcolumn_gv)
    GridView gridView;
    //增加订阅栏目
    @Bind(R.id.addsubscribe_search)
    LinearLayout searchLayout;

    private int theParentColumnId;
    private SubscribeTopColumnGridViewAdapter adapter;

    /**
     * Replaced by the list from the extras, so this empty list is used only when no extras arrive.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Snapshot used for iteration, so entries can be removed from columns inside the loop without
     * shifting the indexes being walked.
     */
    private ArrayList<Column> columnTemp = new ArrayList<Column>();

    @OnClick({R.id.addsubscribe_search})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.addsubscribe_search:
                Intent intent = new Intent(mContext, SearchSubscribeColumnActivity.class);
                Bundle bundle = new Bundle();
                // This key must match the one SearchSubscribeColumnActivity reads in
                // getBundleExtras.
                bundle.putInt("theParentColumnId", theParentColumnId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.showallsubscribecolumn_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            columns = (ArrayList<Column>) extras.getSerializable("leftColumns");
            theParentColumnId = extras.getInt("theParentColumnId", -1);
        }
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "热门分类";
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Columns whose style index is 317 or 235 are dropped; for example A, B(317), C leaves
        // columns as A, C while columnTemp still holds all three.
        columnTemp.addAll(columns);
        if (columnTemp != null && columnTemp.size() > 0) {
            int size =columnTemp.size();
            for (int i = 0; i < size; i++) {
                Column column = columnTemp.get(i);
                if (column != null && column.getColumnStyleIndex() == 317) {
                    columns.remove(column);
                }

                if (column != null && column.getColumnStyleIndex() == 235) {
                    columns.remove(column);
                }
            }
        }
        // The adapter gets the filtered list together with the parent id.
        adapter = new SubscribeTopColumnGridViewAdapter(mContext, columns, theParentColumnId);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }
}
