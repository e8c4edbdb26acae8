/*
 * Shows the user's recently read books in pages of 10 with pull-to-refresh and load-more. Each
 * load builds a URL from the user id, offset and page size and runs an AsyncTask on the thread
 * pool. The task remembers the offset it was started with, so a result for offset 0 replaces the
 * rows and any other result is appended. A loadsInFlight counter lets load-more skip while a
 * request is pending. Tapping a book does something only when the screen was opened with
 * WEBVIEW_TO_MYREAD set: it broadcasts the book id and closes.
 */
package com.talvonix.product.memberCenter.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.R;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.adapter.AbstractEntityAdapter;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.StringUtils;

import java.util.ArrayList;

/**
 * 最近阅读书籍列表
 */

public class Activity_MyReadHistory extends FragmentActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {
    /**
     * Offset of the next page, in steps of 10; a load requested at 0 clears the rows when its result arrives.
     */
    int start = 0;
    /**
     * Incremented per load and decremented in onPostExecute; only onLastItemVisible reads it.
     */
    private int loadsInFlight = 0;
    private PullToRefreshListView lv_address_book;
    private static final String IMAGE_CACHE_DIR = "imageCache";

    MyLvAdapter mad;

    SharedPreferences sp;
    String officeid, userRealname;
    int ifcheck;
    ProgressDialog progressDialg = null;
    public static final int MSG_WHAT_MENU_ITEM_SELECTED = 0 ;
    private boolean isFromSocial=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_readhist_booklist);
        sp = this.getSharedPreferences("config", MODE_PRIVATE);


        // Both values are read from the "config" preferences and default to an empty string.
        officeid = sp.getString("officeid", "");
        userRealname = sp.getString("userrealname", "");
        initViews();

        mad = new MyLvAdapter(this);
        lv_address_book.setAdapter(mad);
        // The first load starts before progressDialg is assigned below. This still works because
        // onPostExecute runs on the main thread only after onCreate returns.
        loadDatabookrank();
        lv_address_book.setOnRefreshListener(this);
        lv_address_book.setEmptyTextView(R.string.my_read_nodata);
        lv_address_book.setOnLastItemVisibleListener(this);
        progressDialg = ProgressDialog.show(this, "", "正在加载数据，请稍等...");
         // Read before any row can be tapped, so the click handler always sees the final value.
         isFromSocial = getIntent().getBooleanExtra(Constants.intent.WEBVIEW_TO_MYREAD,false);
        if(isFromSocial){
            ((TextView)findViewById(R.id.tv_title_top_bar)).setText(R.string.please_choose_book_commend);
        }
    }

    private void initViews(){

        lv_address_book = (PullToRefreshListView) findViewById(R.id.lv_address_book);




    }

    private void loadDatabookrank() {
        // Example: on the second page the URL gets the user id, start 10 and page size 10.
        String url = String.format(UrlConstants.GETUSERBOOKS, AppContext.user.getUserid(), start, 10);
        loadsInFlight++;
        // The thread-pool executor lets requests overlap instead of queuing them one after
        // another.
        new LoadBookranListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }




    class LoadBookranListTask extends AsyncTask<String, Void, ArrayList<Object>> {
        /**
         * Captured when the task is constructed inside loadDatabookrank, so later changes to start
         * do not affect this request.
         */
        private final int requestStart = start;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Object> doInBackground(String... params) {
            String result = DataManager.getUrlContent(params[0], "utf-8");
            // An empty response becomes null, which onPostExecute reports with a toast.
            if (StringUtils.isEmpty(result)) {
                return null;
            }
            // ResultUtil extracts the data part, which is parsed as CityBookModel items and
            // handled as plain objects by the adapter.
            return (ArrayList<Object>) GsonUtils.string2List(ResultUtil.getData(result), new TypeToken<ArrayList<CityBookModel>>() {}.getType());
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            super.onPostExecute(result);
            loadsInFlight--;
            if (result == null) {
                Toast.makeText(Activity_MyReadHistory.this, "没有信息", Toast.LENGTH_LONG).show();

            } else {
                // Only a request made at offset 0 clears the rows; a request at 10 appends to page
                // one.
                if (requestStart == 0) {//点击刷新

                    mad.clear();
                }

                mad.add(result);
                lv_address_book.setDataAll();
            }
            // The dialog is dismissed and onRefreshComplete runs on both outcomes.
            lv_address_book.onRefreshComplete();
            progressDialg.dismiss();
        }

    }

    class MyLvAdapter extends AbstractEntityAdapter<Object> {

        public MyLvAdapter(Context context) {
            super(context);

        }

        @Override
        protected View makeView(int position, View v, ViewGroup parent) {
            // Every row is a CityBookModel; a new view is inflated each time and the recycled view
            // is ignored.
            final CityBookModel book = (CityBookModel) data.get(position);
            View view = inflater.inflate(R.layout.bookshoucangitem, null);

            TextView txtName = (TextView) view.findViewById(R.id.txtName);
            TextView txtInfo = (TextView) view.findViewById(R.id.txtInfo);
            txtInfo.setText(book.description);
            view.findViewById(R.id.imgicon);
            String coverUrl = book.coverUrl;

            txtName.setText(book.bookName);
            String bookId = book.bookId;
            // The book is stored on the view so the click handler reads the tapped row's book from
            // it.
            view.setTag(book);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityBookModel book = (CityBookModel) v.getTag();
                    String type = Constants.Resource.TYPE.BOOK;
                    if (("" + book.bookType).equals(Constants.Resource.BOOKTYPE.BOOK)) {
                        type = Constants.Resource.TYPE.BOOK;
                    } else if (("" + book.bookType).equals(Constants.Resource.BOOKTYPE.AUDIO)) {
                        type = Constants.Resource.TYPE.AUDIO;
                    } else if (("" + book.bookType).equals(Constants.Resource.BOOKTYPE.VIDEO)) {
                        type = Constants.Resource.TYPE.VIDEO;
                    } else if (("" + book.bookType).equals(Constants.Resource.BOOKTYPE.BOOK)) {
                        type = Constants.Resource.TYPE.BOOK;
                    }
                    // Without this flag a tap has no effect; with it, the chosen bookId is
                    // broadcast before the screen finishes.
                    if(isFromSocial){
                        Intent intent = new Intent();
                        intent.putExtra(Constants.intent.MYREAD_BOOKID,book.bookId);
                        intent.setAction(Constants.intent.ACTION_MYREAD_BOOKID);
                        sendBroadcast(intent);
                        finish();
                    }


                }
            });
            return view;
        }


    }
    public void goBack(View view) {
        super.onBackPressed();
    }

    @Override
    public void onLastItemVisible() {
        // While any load is pending, the end-of-list event is ignored so the same offset is not
        // requested twice.
        if (loadsInFlight > 0) {
            return;
        }
        // Example: after the first page, start moves from 0 to 10 and the next request asks for
        // items 10 to 19.
        start += 10;
        loadDatabookrank();
        lv_address_book.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 0 makes the result replace the rows; refresh does not check loadsInFlight.
        start = 0;
        loadDatabookrank();
        lv_address_book.setDataLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the app's current activity each time it returns to the
        // foreground.
        AppContext.curActivity = this;

    }


}
