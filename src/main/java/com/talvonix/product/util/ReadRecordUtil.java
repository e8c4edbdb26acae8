/*
 * Stores and lists the user's reading history as ReadRecord rows.
 */
package com.talvonix.product.util;

import android.content.Context;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.sugar.ReadRecord;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.digital.model.CallBackListener;

import java.util.HashMap;
import java.util.List;

public class ReadRecordUtil {

	public static void saveReadRecords(ReadRecord thisRecord) {
		thisRecord.save();
	}
	
	/**
	 * Updates or creates the history row for this news item. It looks up rows with the same
	 * resourceId and datatype 100, reuses the first in readTime order or creates a new one,
	 * refreshes its fields and read time, and saves it. Any exception is printed and swallowed.
	 */
	public static void readNews( HashMap<String, String> thisMap) {
		try {
			 ReadRecord result = null;
			 String where = "fileid = ? and datatype = ?" ;
			 String[] whereValue = new String[] { String.valueOf(MapUtils.getInteger(thisMap, "resourceId")),String.valueOf(100) };
			 String whereOrderReadTime = "readTime";
			 List<ReadRecord> articleList = ReadRecord.find(ReadRecord.class, where,
					    whereValue, null, whereOrderReadTime, null);
			 if(articleList!=null && articleList.size()>0){
				 result = articleList.get(0);
			 }
			 if(result == null){
				 result = new ReadRecord();
			 }
			 result.title = MapUtils.getString(thisMap, "title");
			 result.publishtime = MapUtils.getString(thisMap, "publishtime");
			 result.readtime = System.currentTimeMillis();
			 result.articletype = MapUtils.getInteger(thisMap, "articleType");
			 result.datatype = 100;
			 // The thumbnail falls back from picSmall to picMiddle to picBig, taking the first
			 // non-blank value.
			 String imageUrl = MapUtils.getString(thisMap, "picSmall");
			 
			 if(com.galvovex.mobile.common.StringUtils.isBlank(imageUrl)){
				 imageUrl = MapUtils.getString(thisMap, "picMiddle");
			 }
			 if(com.galvovex.mobile.common.StringUtils.isBlank(imageUrl)){
				 imageUrl = MapUtils.getString(thisMap, "picBig");
			 }
			 result.imageurl = imageUrl;
			 result.fileid = MapUtils.getInteger(thisMap, "resourceId");
			 // The whole map is also stored as JSON next to the extracted fields.
			 result.json = MapUtils.creatJsonStr(thisMap);
			 result.save();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static List<ReadRecord> getReadRecords(Context mContext,
			final ReaderApplication readApp, int offset,
			final CallBackListener<List> mCallBackListener) {
		List<ReadRecord> data = null;
		// Only offset 0 loads data, returning every record newest first; any other offset, or a
		// query error, returns null.
		if (offset == 0) {
			try {

				data = ReadRecord.listAll(
						ReadRecord.class, "readTime desc"); // 排序
				ReadRecord.count(ReadRecord.class);

			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
			
		}
		return data;
	}
	
	public static boolean removeAll() {
			// Deletes every record regardless of datatype; true is returned whenever the delete
			// call returns.
			ReadRecord.deleteAll(ReadRecord.class);
		return true;
	}

}
