/*
 * Records which news items have been read in the NewsReadProvider content provider and looks them
 * up by the NEWS_READ_ID column. isRead queries for rows with the given ID, and newsRead inserts
 * one only when that query finds none. Both reuse the calling Activity's own Intent to carry the
 * provider URI, so they change that Intent's data and action as a side effect.
 */
package com.talvonix.product.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.talvonix.product.provider.NewsColumn;
import com.talvonix.product.provider.NewsReadProvider;

public class ReadStatusHelper {
	/**
	 * 檢查已閱讀新聞狀態的標誌位，始終返回true。
	 * 
	 * @param mContext
	 * @return boolean true : 已設置，可以繼續查詢判斷新聞是否已閱讀
	 */
	public static boolean isReadStatusMarked(Context mContext) {
		// Always true, so callers that gate on it always go on to isRead.
		return true;
	}

	/**
	 * 查看某條新聞是否已讀
	 */
	public static boolean isRead(Activity mInstance, Context mContext,
			int theNewsID) {
		boolean isRead = false;
		// Null arguments report unread instead of throwing.
		if (mInstance == null || mContext == null) {
			return isRead;
		}

		Intent intent = mInstance.getIntent();
		intent.setData(NewsReadProvider.CONTENT_URI);
		intent.setAction(Intent.ACTION_PICK);
		Uri mUri = intent.getData();
		try {
			ContentResolver resolver = mContext.getContentResolver();
			// The ID is concatenated into the selection. Any matching row means read, and a failed
			// query counts as unread.
			Cursor cursor = resolver.query(mUri,
					NewsColumn.PROJECTION_NEWS_READ, "NEWS_READ_ID"
							+ " = " + theNewsID, null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					isRead = true;
				}
				cursor.close();
			}
		} catch (Exception e) {
			isRead = false;
		}
		return isRead;
	}

	/**
	 * 標記新聞為已讀
	 */
	public static void newsRead(Activity mInstance, Context mContext,
			int theNewsID) {
		// Checking first keeps repeated calls for one ID from inserting duplicate rows.
		if (isRead(mInstance, mContext, theNewsID) == true) {
			return;
		}
		Intent intent = mInstance.getIntent();
		intent.setData(NewsReadProvider.CONTENT_URI);
		intent.setAction(Intent.ACTION_INSERT);
		Uri mUri = intent.getData();
		ContentValues values = new ContentValues();
		values.put("NEWS_READ_ID", theNewsID);

		ContentResolver resolver = mContext.getContentResolver();
		resolver.insert(mUri, values);
	}

}
