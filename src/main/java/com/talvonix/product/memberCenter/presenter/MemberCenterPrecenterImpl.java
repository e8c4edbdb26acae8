/*
 * Builds the member-center screen from a column list read out of the bundled asset membercenter.js
 * and reports it, with the user's score, to a MemberCenterView. Both getColumn variants parse that
 * asset into a ColumnsResponse, clear the score, record the first column with style index 301 in
 * the application and the ACache, then show the columns and hide loading. The overload taking a
 * Column first shows any cached copy stored under that column's sub-column URL and parses the
 * asset on a background thread. The no-argument version, used by initialized, reads the asset on
 * the calling thread.
 */
package com.talvonix.product.memberCenter.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.view.MemberCenterView;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.welcome.beans.ColumnsResponse;
import com.talvonix.product.welcome.presenter.Presenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MemberCenterPrecenterImpl implements Presenter {


    private Context mContext;
    private MemberCenterView mView;
    private Column mCurrentColumn;
    private ReaderApplication readApp;
    /**
     * Application-wide cache, read here by request URL for column responses and written by name
     * for the message-tree column id.
     */
    public ACache mCache;

    public MemberCenterPrecenterImpl(Context Context, MemberCenterView memberCenterView, ReaderApplication readApp, Column c) {
        this.mContext = Context;
        this.mView = memberCenterView;
        this.mCurrentColumn = c;
        this.readApp = readApp;
        mCache = ACache.get(ReaderApplication.applicationContext);
    }


    @Override
    public void initialized() {
        mView.showLoading();
        getColumn();
    }

    /**
     * A null column skips both the cache lookup and the asset load. With a column, any cached
     * columns are shown first, and showColumns is called again once the asset has been parsed.
     */
    public void getColumn(Column currentColumn){
        String url = currentColumn == null ? null : getColumnsUrl(currentColumn.getColumnId());
        if (currentColumn==null)
        {
            ColumnUtils.getColumnByStyle(readApp.columns,218);
        }
        if (currentColumn != null){
            this.mCurrentColumn = currentColumn;
            getLocalData(url);
            //这里没有网络数据，本地assets加载
            new AsyncTask<String, Void, ColumnsResponse>(){
                @Override
                protected ColumnsResponse doInBackground(String... params) {
                    AssetManager am = mContext.getAssets();
                    String json=null;
                    try {
                        InputStream is=am.open("membercenter.js");
                        try {
                            int lenght=is.available();
                            byte[]  buffer=new byte[lenght];
                            is.read(buffer);
                            json=new String(buffer,"utf8");
                        } finally {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // When the asset can't be opened or read, json is still null here and is
                    // passed to the parser as is.
                    return GsonUtils.string2Object(json, ColumnsResponse.class);
                }
                @Override
                protected void onPostExecute(ColumnsResponse result) {
                    // The view's score is cleared before the columns are shown. If the response
                    // has no column list, loading stays visible.
                    if (result != null){
                        mView.refreashScore(null);
                        if (result!=null&&result.columns != null){
                            //  初始化时确保数据已加载-保存消息树配置到readapp
                            searchMessageTreeColumn(result.columns);
                            mView.showColumns(result.columns);
                            mView.hideLoading();
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
        }
    }

    /**
     * Same parsing as the overload, but synchronous, so initialized blocks until the asset is read
     * and parsed.
     */
    public void getColumn() {
        {
            //这里没有网络数据，本地assets加载
            AssetManager am = mContext.getAssets();
            String json=null;
            try {
                InputStream is=am.open("membercenter.js");
                try {
                    int lenght=is.available();
                    byte[]  buffer=new byte[lenght];
                    is.read(buffer);
                    json=new String(buffer,"utf8");
                } finally {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            ColumnsResponse result= GsonUtils.string2Object(json, ColumnsResponse.class);
            if (result != null){
                mView.refreashScore(null);
                if (result!=null&&result.columns != null){
                    //  初始化时确保数据已加载-保存消息树配置到readapp
                    searchMessageTreeColumn(result.columns);
                    mView.showColumns(result.columns);
                    mView.hideLoading();
                }
            }
        }
    }

    /**
     * Stops at the first column whose style index is 301, storing it in readApp and its id in the
     * cache under messageTreeColumnId. If no column matches, both keep their earlier values.
     */
    @SuppressWarnings("null")
        private void searchMessageTreeColumn(ArrayList<Column> columns){
        for (Column c: columns) {
            if ( 301 ==  c.getColumnStyleIndex()){
                readApp.messageTreeColumn = c;
                mCache.put("messageTreeColumnId", c.getColumnId());
                break;
            }
        }
    }

    private void setMessageTreeColumn(){
    }


    /**
     * Shows the columns cached under the given URL. If the cached entry yields no columns, the
     * view is left unchanged.
     */
    private void getLocalData(String url) {

        String result = mCache.getAsString(url);
        ColumnsResponse parentColumnsResponse = GsonUtils.string2Object(result, ColumnsResponse.class);
        if (parentColumnsResponse != null && parentColumnsResponse.columns != null){
            mView.showColumns(parentColumnsResponse.columns);
            mView.hideLoading();

        }
    }


    /**
     * For example, parentColumnId 12 gives columnServer + "getSubColumns?siteId=" + siteid +
     * "&parentColumnId=12&version=0&columnType=-1".
     */
    private String getColumnsUrl(int parentColumnId) {
        String columnsUrl = ReaderApplication.getInstace().columnServer + "getSubColumns";
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(columnsUrl);
        urlSB.append("?siteId=");
        urlSB.append(ReaderApplication.siteid);
        urlSB.append("&parentColumnId=");
        urlSB.append(parentColumnId);
        urlSB.append("&version=0");
        urlSB.append("&columnType=-1");
        return urlSB.toString();
    }

    /**
     * Reads userId from the stored account and keeps "0" if the lookup throws. A blank userId
     * clears the score at once. Otherwise, including the "0" fallback, the score is fetched off
     * the main thread and passed to refreashScore, with null for a blank reply.
     */
    public void getUserScore() {
        Account account = readApp.getAccountInfo();
        String userId = "0";
        try {
            userId = account.getMember().getUserid();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if (!StringUtils.isBlank(userId))
        {
            new AsyncTask<String, Void, String>(){
                @Override
                protected String doInBackground(String... params) {
                    return ReaderHelper.getAccountScore("xy", params[0]);
                }

                @Override
                protected void onPostExecute(String result) {
                    if (com.talvonix.product.util.StringUtils.isBlank(result))
                        mView.refreashScore(null);
                    else
                        mView.refreashScore(result);
                }
            }.execute(userId);
        }
        else {
            mView.refreashScore(null);
        }
    }
}
