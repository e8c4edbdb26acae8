/*
 * Shows the current user's pending friend applications in a pull-to-refresh list. onCreate wires
 * the list and starts LoadShudanTask, which fetches a page for the logged-in user's username off
 * the main thread. Its onPostExecute either replaces the adapter rows for page 1 or appends them
 * for later pages. A pull-down resets both page counters to 1 and reloads, while reaching the last
 * row only marks the list as fully loaded. Any message sent to handler forces that reload and
 * broadcasts the friend-refresh action that ActivityFriendList listens for.
 */
package com.talvonix.product.social.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.R;
import com.talvonix.product.book.bean.ContactsModel;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.social.adapter.ContractAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityApplyContact extends Activity implements
        PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener{

    PullToRefreshListView lv_column_books;
    ContractAdapter shudanAdapter;
    ProgressDialog progressDialge = null;
    /**
     * Page sent to the server. When it is 1, onPostExecute replaces the adapter's rows instead of
     * appending to them.
     */
    int pageNo = 1;
    int newPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_apply);

        lv_column_books = (PullToRefreshListView) findViewById(R.id.lv_column_books);
        lv_column_books.setFooterHidden();
        lv_column_books.setOnRefreshListener(this);
        lv_column_books.setEmptyTextView(R.string.my_contract_apply_nodata);
        lv_column_books.setOnLastItemVisibleListener(this);
        // The adapter starts empty so the list can draw before the first page arrives.
        shudanAdapter = new ContractAdapter(this,new ArrayList<ContactsModel>());
        lv_column_books.setAdapter(shudanAdapter);
        new LoadShudanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void goBack(View v) {
        finish();
    }

    @Override
    public void onLastItemVisible() {

        lv_column_books.setDataAll();
        lv_column_books.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        newPageNo = 1;
        // doInBackground reads the pageNo field when it runs, so the counters are reset before the
        // task starts. With pageNo at 1, the result replaces the rows.
        new LoadShudanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        lv_column_books.setDataLoading();
    }

    class LoadShudanTask extends AsyncTask<String, Void, List<ContactsModel>> {

        @Override
        protected List<ContactsModel> doInBackground(String... params) {
            // The page number goes out as a decimal string, so page 1 is sent as "1".
            return DataManager.getApplyContractList(AppContext.user.getUsername(),pageNo+"");
        }

        @Override
        protected void onPostExecute(List<ContactsModel> result) {
            super.onPostExecute(result);

            if(progressDialge!=null) {
                progressDialge.hide();
            }
            // No result: a toast is shown and loading ends, and the rows already listed stay as they were.
            if (result == null) {

                Toast.makeText(ActivityApplyContact.this, "暂无信息", Toast.LENGTH_LONG).show();
                lv_column_books.setDataAll();
                lv_column_books.onRefreshComplete();
            } else {
                // An empty page after the first has nothing to add. On page 1 even an empty list
                // goes through setData, so the old rows are replaced.
                if(result.size() == 0 && pageNo !=1){
                    lv_column_books.setDataAll();
                    lv_column_books.onRefreshComplete();
                }
                else if(pageNo == 1){
                    shudanAdapter.setData(result);
                }else{
                    shudanAdapter.addAll(result);
                }
                lv_column_books.setAdapter(shudanAdapter);
                lv_column_books.setDataAll();
                lv_column_books.onRefreshComplete();
            }

            newPageNo = pageNo + 1;
        }
    }

    /**
     * Every message, whatever its what value, reloads page 1 through onRefresh and tells other
     * screens to reload their friend lists. Passing null works because onRefresh never reads its
     * argument.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            onRefresh(null);
            Intent intent = new Intent("com.action.refresh.friend");
            sendBroadcast(intent);
        }

    };
}
