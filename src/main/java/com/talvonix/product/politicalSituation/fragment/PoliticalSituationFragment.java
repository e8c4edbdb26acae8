/*
 * Shows a column's leader list under a headline article in one ListView. onCreateView gives the
 * adapter an empty list and starts LoadTask on the thread pool. The task downloads the column's
 * articles and the leader list into local files through ReaderHelper and reads them back. On the
 * main thread it then hands the leaders and the first article to the adapter. onDestroyView
 * cancels the task so that a late result no longer reaches the adapter.
 */
package com.talvonix.product.politicalSituation.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.politicalSituation.adapter.PoliticalSituationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 政情栏目(栏目样式108):头部是栏目的头条稿件和进入地方政情的入口,下面是领导列表。
 */
public class PoliticalSituationFragment extends Fragment {
    /**
     * Used as the page size for both downloads and both reads; only the first of up to 20 column
     * articles is kept, as the header.
     */
    private static final int PAGE_COUNT = 20;

    private ReaderApplication readApp;
    private Column column;
    private int columnId;
    private PoliticalSituationAdapter adapter;
    private LoadTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readApp = ReaderApplication.getInstace();
        Bundle args = getArguments();
        String columnName = "";
        // Without arguments, column stays null, columnName stays empty and columnId stays 0, and
        // the task then loads with id 0.
        if (args != null) {
            column = (Column) args.getSerializable("column");
            // ColumnFragmentActivity hands over its own extras, which hold only "column".
            columnName = column.getColumnName();
            columnId = column.getColumnId();
        }
        ListView listView = new ListView(getActivity());
        // 先给空列表,头部和领导数据加载完再填入
        adapter = new PoliticalSituationAdapter(getActivity(), readApp,
                new ArrayList<HashMap<String, String>>(), columnName, columnId);
        adapter.setCurrentColumn(column);
        adapter.setPSListColumn(column);
        listView.setAdapter(adapter);
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the serial default.
        task = new LoadTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled AsyncTask never calls onPostExecute, so the adapter is not updated after the
        // view is gone; passing true also interrupts the background thread.
        if (task != null && !task.isCancelled())
            task.cancel(true);
    }

    /**
     * 后台下载栏目稿件(取第一条作头部)和领导列表(leaderView),都先写入本地文件再读出。
     */
    private class LoadTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        private HashMap<String, String> headerMap;

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            // Writes the column's articles to local files; the read just below depends on this
            // step having run first.
            ReaderHelper.columnTextFilesDocGenerate(readApp, readApp.columnServer, columnId,
                    0, 0, 0, PAGE_COUNT, columnId);
            ArrayList<HashMap<String, String>> articles = ReaderHelper.getColumnArticalsList(
                    ReaderHelper.getColumnAtricalsMap(readApp, columnId, 0, PAGE_COUNT,
                            FileUtils.getStorePlace(), columnId));
            // An empty column leaves headerMap null, and onPostExecute then only refreshes the
            // list.
            if (articles.size() > 0) {
                headerMap = articles.get(0);
            }
            // Follows the same write-then-read order for the leader list, which is requested from
            // pubServer with the site id.
            ReaderHelper.generateHeaderArtilceList(readApp, readApp.pubServer, 0, PAGE_COUNT,
                    columnId, ReaderApplication.siteid);
            return ReaderHelper.getHeaderAtricalsMap(readApp, 0, PAGE_COUNT,
                    FileUtils.getStorePlace(), columnId);
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> leaders) {
            adapter.setData(leaders);
            if (headerMap != null) {
                // setHeaderData也会刷新列表
                adapter.setHeaderData(headerMap);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
