/*
 * Shows the books of one column in a pull-to-refresh grid and loads them page by page through
 * BookPresenterIml. onCreate reads the Column and optional extras from the intent and binds the
 * views. It picks a 2-column grid for video and 3 columns otherwise, shows a progress dialog and
 * requests the first page. setContent builds a callback that parses the response, replaces the
 * grid data on page 1 or appends it otherwise, then advances page. onRefresh resets page to 1 and
 * reloads, while reaching the last item only ends the refresh indicator.
 */
package com.talvonix.product.book;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.book.presenter.BookPresenterIml;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.view.GridBookPullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ActivityColumnBookList extends ImageCacheActivity implements PullToRefreshBase.OnRefreshListener<GridView>, PullToRefreshBase.OnLastItemVisibleListener {

    private GridBookPullToRefreshGridView lv_column_books;
    private BookPresenterIml presenterIml;
    String shelfid = "1";
    /**
     * Next page to request: set to 1 on refresh and incremented after each successfully parsed
     * response.
     */
    int page = 1;
    String type = "";
    private Bundle bundle = null;
    private int pageSize = 15;
    ProgressDialog progressDialoe = null;
    private int newStart = 0;
    private Column currentColumn;
    private String url;
    private String id;
    private String title;

    private TextView tv_title_top_bar;

    public static final String EXTRA_SUBJECT_URL = "subjectUrl";
    public static final String EXTRA_SUBJECT_ID = "subjectID";
    public static final String EXTRA_SUBJECT_TITLE = "subjectTitle";
    public static final String EXTRA_SHELES_ID = "shelfvesID";
    public static final String EXTRA_SHELES_TYPE = "shelfvesType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // The intent must carry a Serializable Column under "column". Neither getExtras nor the
        // cast is null-checked, and the column supplies both the title and the id used for every
        // request.
        currentColumn = (Column) bundle.getSerializable("column");
        setContentView(R.layout.v2_activity_columnbooklist);
        presenterIml = new BookPresenterIml();
        presenterIml.initialized();
        title = currentColumn.getColumnName();
        url = getIntent().getStringExtra(EXTRA_SUBJECT_URL);
        id = getIntent().getStringExtra(EXTRA_SUBJECT_ID);
        // The two-argument getString returns the current "1" when the extra is absent or null.
        shelfid = getIntent().getExtras().getString(EXTRA_SHELES_ID, shelfid);
        type = getIntent().getStringExtra(EXTRA_SHELES_TYPE);
        // An absent or empty type falls back to the book type, which also selects the 3-column
        // grid below.
        if (StringUtils.isEmpty(type))
            type = Constants.Resource.TYPE.BOOK;
        // setTopBarTitle also binds lv_column_books, so it must run before the listeners and
        // column count are set on the grid.
        setTopBarTitle();
        lv_column_books.setOnRefreshListener(this);
        lv_column_books.setOnLastItemVisibleListener(this);
        newStart = 0;
        if (Constants.Resource.TYPE.VIDEO.equals(type)) {
            lv_column_books.getRefreshableView().setNumColumns(2);
        } else {
            lv_column_books.getRefreshableView().setNumColumns(3);
        }
        // Dismissed by both onSuccess and onFail, so the dialog closes whether the first load
        // succeeds or fails.
        progressDialoe = ProgressDialog.show(this, "", "正在加载数据，请稍等...");
        setContent();
    }

    private void setTopBarTitle() {
        tv_title_top_bar = (TextView) findViewById(R.id.tv_title_top_bar);
        tv_title_top_bar.setText(title);
        lv_column_books = (GridBookPullToRefreshGridView) findViewById(R.id.lv_column_books);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setContent() {
        CallBackListener<String> callBackListener = new CallBackListener<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // HTML tags are stripped before parsing, and the result must be a JSON object
                    // with a "list" member. Otherwise the catch block only ends the refresh and
                    // page is not advanced, so the same page is requested again next time.
                    String str = StringUtils.delHTMLTag(result);
                    JSONObject json = new JSONObject(str);
                    String listJson = json.getString("list");
                    ArrayList<HashMap<String, String>> mArrayList = GsonUtils.stringToArrayList(listJson);
                    (lv_column_books.getRefreshableView()).setNumColumns(Constants.Resource.TYPE.VIDEO.equals(type) ? 2 : 3);
                    // Page 1 replaces the grid contents and later pages append. Example: after two
                    // successful loads page is 3; a refresh sets it to 1, and the next success
                    // replaces the data and sets page to 2.
                    if (page == 1) {
                        lv_column_books.setData(mArrayList, type);
                    } else {
                        lv_column_books.appendData(mArrayList);
                    }
                    lv_column_books.onRefreshComplete();
                    page++;
                } catch (Exception e) {
                    e.printStackTrace();
                    lv_column_books.onRefreshComplete();
                }
                progressDialoe.dismiss();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(String result) {
                lv_column_books.onRefreshComplete();
                progressDialoe.dismiss();
            }
        };
        // The page value is read when the request is sent, so it is the value from before the
        // callback increments it.
        presenterIml.loadColumnBooks(String.valueOf(currentColumn.getColumnId()), page, callBackListener);
    }

    public void goBack(View view) {
        super.onBackPressed();
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        page = 1;
        newStart = 0;
        setContent();
    }

    @Override
    public void onLastItemVisible() {
        lv_column_books.onRefreshComplete();
    }

}
