/*
 * List presenter whose pages come from local read records rather than a network service. Each page
 * is loaded on an AsyncTask, and the result is fed into the inherited callbacks on the main
 * thread.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.ui.fragments.MyAttentionListFragment;
import com.talvonix.product.util.ReadRecordUtil;

import java.util.List;

public class MyAttentionPresenter extends BaseListPresenter {
    public MyAttentionPresenter(Context c, MyAttentionListFragment v,ReaderApplication app) {
        super(c,v,app);
    }

    @Override
    protected void getData(final int page) {
        new AsyncTask(){

            @Override
            protected void onPostExecute(Object o) {
                // A List result goes through onSuccess. Any other result shows the empty state
                // only on the first page, so a failed later page changes nothing in the view.
                if (o instanceof List){
                    onSuccess((List) o);
                }
                else {
                    if (page == 0)
                        onFail(null);
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // The presenter itself is passed along with the context, app and page to the
                // read-record lookup.
                return ReadRecordUtil.getReadRecords(mContext,readApp,page,MyAttentionPresenter.this);
            }
        }.execute();
    }
}
