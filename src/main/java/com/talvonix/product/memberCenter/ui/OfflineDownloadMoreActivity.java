/*
 * Lists articles handed over in the launch extras. initData sets the header to the passed column
 * name and feeds the passed list of string maps into an OfflineDownloadArticlesAdapter on the
 * ListView. The other lifecycle hooks only give the layout, keep the extras and return fixed
 * settings.
 */
package com.talvonix.product.memberCenter.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.memberCenter.adapter.OfflineDownloadArticlesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineDownloadMoreActivity extends BaseActivity {
    @Bind(R.id.offline_more_list)
    ListView listView;
    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;

    private ArrayList<HashMap<String, String>> articlesList;
    private OfflineDownloadArticlesAdapter adapter;

    /**
     * Extras kept by getBundleExtras. initData dereferences them, so they must be set before
     * initData runs.
     */
    private Bundle bundle;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Falls back to 离线下载 when no columnName extra was passed.
        String titleStr = bundle.getString("columnName","离线下载");
        tvHomeTitle.setText(titleStr);

        // The caller must put the list under "list" as a Serializable ArrayList of HashMaps. The
        // cast is unchecked, so the element types are not verified here.
        articlesList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
        adapter = new OfflineDownloadArticlesAdapter(mContext, articlesList,true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.offline_download_more_acitivty;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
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
        // No title is supplied here; the header text is set from the columnName extra in initData
        // instead.
        return null;
    }
}
