/*
 * Wraps ContentResolver work on CollectProvider.CONTENT_URI through the application context:
 * inserting a saved article row, deleting rows that match a news ID, and checking whether a news
 * ID is stored. Every method reports its outcome only as a boolean, and the singleton holds no
 * state between calls. The query-based methods close their cursor before returning.
 */
package com.talvonix.product.newsdetail.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.provider.CollectColumn;
import com.talvonix.product.provider.CollectProvider;

/**
 *  @description 收藏功能存入数据库的管理类
 */

public class CollectProviderManager {
    private static volatile CollectProviderManager instance;
    private CollectProviderManager(){

    }

    public static CollectProviderManager getInstance(){
        if (instance == null) {
            synchronized (CollectProviderManager.class) {
                if (instance == null) {
                    instance = new CollectProviderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as the six-argument form with isPdf false, so no COLLECT_EXTRADATA value is written.
     */
    public boolean saveNews(String theTitle,String theImageUrl, String theNewsID, String theParentColumnIdOfNews, String articleType) {
        return saveNews(theTitle, theImageUrl, theNewsID, theParentColumnIdOfNews, articleType, false);
    }

    /**
     * Success means the provider returned a non-null row Uri; a null Uri gives false.
     */
    public boolean saveNews(String theTitle,String theImageUrl, String theNewsID, String theParentColumnIdOfNews, String articleType, boolean isPdf) {
        boolean isSaveSuccess = false;
        Uri mUri =  CollectProvider.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("COLLECT_TITLE",theTitle);
        values.put("COLLECT_ICON",theImageUrl);
        values.put("COLLECT_NEWSID",theNewsID);
        values.put("COLLECT_ATTID",theParentColumnIdOfNews);
        values.put("COLLECT_DATATYPE",articleType);
        if (isPdf) {
            // Only PDF items get the "isPdf" marker in the extra-data column; other rows leave
            // that column unset.
            values.put("COLLECT_EXTRADATA","isPdf");
        }
        Uri uri = ReaderApplication.getInstace().getContentResolver().insert(mUri,values);
        if (uri != null) {
            isSaveSuccess = true;
        }
        return isSaveSuccess;
    }

    public boolean deleteNews(String theNewsID) {
        boolean isRemoveSuccess = false;
        Uri mUri =  CollectProvider.CONTENT_URI;
        ContentValues values = new ContentValues();
        // The delete runs only if this query finds at least one row, so a null cursor or a missing
        // ID returns false without calling delete.
        Cursor cursor = ReaderApplication.getInstace().getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT,
                "COLLECT_NEWSID = ?", new String[]{theNewsID}, null);
        if (cursor != null && cursor.getCount() > 0) {
            // Removes every row with this news ID, not just one; any count above zero is reported
            // as success.
            int ret = ReaderApplication.getInstace().getContentResolver().delete(mUri,"COLLECT_NEWSID = ?", new String[]{theNewsID});
            if (ret > 0) {
                isRemoveSuccess = true;
            }
        }
        // Closes the cursor on both paths, including when nothing was deleted.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isRemoveSuccess;
    }

    /**
     * True when at least one row has this news ID; a null cursor counts as not saved.
     */
    public boolean selectOneNews(String newsID){
        boolean isSaved = false;
        Uri mUri =  CollectProvider.CONTENT_URI;
        Cursor cursor = ReaderApplication.getInstace().getContentResolver().query(mUri, CollectColumn.PROJECTION_COLLECT,
                "COLLECT_NEWSID = ?", new String[]{newsID}, null);
        if (cursor != null && cursor.getCount() > 0) {
            isSaved = true;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return isSaved;
    }
}
