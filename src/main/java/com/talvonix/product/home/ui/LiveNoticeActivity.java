/*
 * Lists upcoming live broadcasts and opens the detail screen for a tapped one. The list comes from
 * the launching extras when present. Otherwise it is fetched once on a background task, parsed
 * from JSON and appended on the main thread before the adapter is built. The screen sets its own
 * title and back button, and refresh and bottom loading are switched off.
 */
package com.talvonix.product.home.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.NewsListBaseActivity;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.home.bean.LiveNotivceModel;
import com.talvonix.product.home.ui.adapter.LiveNoticeAdapter;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeActivity extends NewsListBaseActivity implements NewsListBaseActivity.ListViewOperationInterface {
    @Bind(R.id.lv_notice)
    ListViewOfNews liveListView;
    @Bind(R.id.title_view_title)
    TextView title;
    @Bind(R.id.btn_back)
    FrameLayout backBtn;

    private LiveNoticeAdapter adapter;
    private List<LiveNotivceModel> list = new ArrayList<>();
    /***
     * 本栏目的完整节点名称
     */
    private String fullNodeName;
    private SeeLiving seeLiving = new SeeLiving();

    @Override
    protected boolean ActivityIsBackUp() {
        // The header is handled by the layout's own back frame and title view, set in onClick and
        // initView.
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return null;
    }

    @Override
    protected void initView() {

        title.setText("直播预告");
        // Uses the list from the extras when it has items; an empty or absent list triggers the
        // network fetch.
        if (list != null && list.size() > 0) {
            intAdapter();
        } else {
            initNet();
        }

    }

    private void initNet() {
        new AsyncTask<Void, Void, ArrayList<LiveNotivceModel>>() {

            @Override
            protected ArrayList<LiveNotivceModel> doInBackground(Void... params) {
                // Runs off the main thread; a null reply leaves the returned list empty.
                String result = ReaderHelper.getLiveNotice(readApp.columnServer, ReaderApplication.siteid);
                ArrayList<LiveNotivceModel> groupList = new ArrayList<LiveNotivceModel>();
                if (result != null) {
                    LiveNotivceModel.LiveNotivceResponse resData = GsonUtils.string2Object(result, LiveNotivceModel.LiveNotivceResponse.class);
                    // Replaces the empty default with the parsed list, which is cast to ArrayList.
                    groupList = (ArrayList<LiveNotivceModel>) resData.list;
                }

                return groupList;
            }

            @Override
            protected void onPostExecute(ArrayList<LiveNotivceModel> result) {

                // An empty or null result leaves the screen with no adapter.
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        list.add(result.get(i));
                    }

                    if (list != null && list.size() > 0) {
                        intAdapter();
                    }

                }
            }
        }.execute();

    }

    private void intAdapter() {
        adapter = new LiveNoticeAdapter(mContext, list);
        liveListView.setAdapter(adapter);
        liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions are one ahead of the data, so a tap at position 3 opens
                // list.get(2).
                LiveNotivceModel model = list.get(position - 1);
                // The same SeeLiving object is reused for each tap, with only fileId changed
                // before it is serialized into the extras.
                seeLiving.fileId = model.getFileId() + "";
                Intent intent = new Intent(LiveNoticeActivity.this, LivingListItemDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("seeLiving", seeLiving);
                bundle.putString("sourceType", "1");
                // The detail screen gets the file id twice: as a string in seeLiving and as the
                // int newsid.
                bundle.putInt("liveType", 2);
                bundle.putInt("newsid", model.getFileId());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }

    }

    @Override
    protected boolean isRefreshData() {
        return false;
    }

    @Override
    protected boolean isGetBootomData() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_notice;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Replaces the default list from the extras; initView decides from this list whether to
        // fetch.
        list = extras.containsKey("liveComingData") ? (List<LiveNotivceModel>) extras.getSerializable("liveComingData") : new ArrayList<LiveNotivceModel>();
    }


    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyGetBootom() {

    }
}
