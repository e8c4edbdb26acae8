/*
 * Loads the reading history for MyReadRecordListFragment page by page. ReadRecordUtil reads the
 * records on a background thread, and the result goes to the inherited success or failure
 * callback.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.talvonix.product.util.ReadRecordUtil;

import java.util.List;

public class ReadRecordPresenter extends BaseListPresenter {

    public ReadRecordPresenter(Context c, MyReadRecordListFragment v, ReaderApplication app) {
        super(c, v, app);
    }

    @Override
    protected void getData(final int page) {
        // doInBackground runs off the main thread and onPostExecute runs on it, so the callbacks
        // reach the view on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return ReadRecordUtil.getReadRecords(mContext, readApp, page, ReadRecordPresenter.this);
            }
            @Override
            protected void onPostExecute(Object o) {
                // A result that is not a List counts as a failure only for page 0; for later pages
                // nothing is reported.
                if (o instanceof List<?>)
                    onSuccess((List)o);
                else if (page == 0)
                    onFail(null);
            }
        }.execute();
    }
}
