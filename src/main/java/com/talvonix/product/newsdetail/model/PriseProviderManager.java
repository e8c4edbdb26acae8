/*
 * Stores and looks up praised article IDs through the PriseProvider content provider, using the
 * application's ContentResolver and the PRISED_NEWSID column. A lazily created, stateless
 * singleton exposes the two operations.
 */
package com.talvonix.product.newsdetail.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.provider.PriseProvider;

public class PriseProviderManager {
    private static volatile PriseProviderManager instance = null;

    private PriseProviderManager() {
    }

    public static PriseProviderManager getInstance() {
        if (instance == null) {
            synchronized (PriseProviderManager.class) {
                if (instance == null) {
                    instance = new PriseProviderManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存点赞
     * @param newsID
     * @return
     */
    public boolean saveNews(String newsID){
        boolean isSaveSuccess = false;
        Uri uri = PriseProvider.CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put("PRISED_NEWSID",newsID);
        ContentResolver contentResolver = ReaderApplication.getInstace().getContentResolver();
        Uri insertedUri = contentResolver.insert(uri,contentValues);
        if(insertedUri !=null){
            isSaveSuccess = true;
        }
        return isSaveSuccess;
    }

    /**
     * 查询文章是否已被点赞过
     * @param newsID
     * @return
     */
    public boolean selectOneNews(String newsID){
        boolean isSaved = false;
        // Matches the exact ID through a bound selection argument and returns true if any row
        // exists. A null cursor gives false, and the cursor is closed before returning.
        Cursor cursor = ReaderApplication.getInstace().getContentResolver().query(PriseProvider.CONTENT_URI,
                new String[]{"PRISED_NEWSID"},"PRISED_NEWSID = ?",new String[]{newsID},null);
        if(cursor!=null&&cursor.getCount()>0){
            isSaved = true;
        }
        if(cursor!=null){
            if(!cursor.isClosed()){
                cursor.close();
            }
        }
        return isSaved;
    }
}
