/*
 * Keeps lists of string maps in three places: per-column lists in a map on the application object
 * keyed by the column id as text, a counter field on the application, and author and
 * search-history lists as JSON files under a TALVONIXReader directory. The setters and getters for
 * each place must build the same key or path to find each other's data. Writes turn a list into
 * JSON with GsonUtils and store it through FileUtils. The file reads parse that JSON back, and
 * return an empty list when the file is missing or its content is blank.
 */
package com.talvonix.product.adapter;

import android.app.Activity;
import android.util.Log;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.util.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class DataAdapterFactory {

    /**
     * Both setDataList overloads put the list under String.valueOf(columnId), replacing any
     * earlier list for that column; column 5 becomes key "5", which getDataList reads back. The
     * activity argument is not used.
     */
    public static void setDataList(Activity activity, ArrayList<HashMap<String, String>> list, int columnId) {

        ReaderApplication readApp = ReaderApplication.getInstace();
        readApp.attColumnFilesCacheMap.put(String.valueOf(columnId), list);
    }

    public static void setDataList(ArrayList<HashMap<String, String>> list,int columnId) {

        ReaderApplication readApp = ReaderApplication.getInstace();
        readApp.attColumnFilesCacheMap.put(String.valueOf(columnId), list);
    }

    //获取当前频道的列表数据
    public static ArrayList<HashMap<String, String>> getDataList(Activity activity, int columnId) {

        // The key must be built the same way as in setDataList. What comes back for a column never
        // stored depends on MapUtils.getList.
        return MapUtils.getList(ReaderApplication.getInstace().attColumnFilesCacheMap, String.valueOf(columnId));
    }

    //获取当前计数
    public static int getCurrentCounter(Activity activity){
        // The counter lives on the Application object, so every activity in the process sees one
        // shared value. The cast requires the app's Application class to be ReaderApplication.
        ReaderApplication readApp = ((ReaderApplication) activity.getApplication());
        return readApp.currentCounter;
    }

    public static void setCurrentCounter(Activity activity, int currentCounter) {

        ReaderApplication readApp = ((ReaderApplication) activity.getApplication());
        readApp.currentCounter = currentCounter;
    }

    //设置作者文章列表
    public static void setAuthorList(Activity activity, ArrayList<HashMap<String, String>> list,String authorId) {

        // Path is TALVONIXReader/AuthorListFile/<authorId>/authorDataDttId_<authorId>; author "7"
        // gives TALVONIXReader/AuthorListFile/7/authorDataDttId_7. getAuthorList builds the same
        // path, so both must change together.
        String dataId = getAuthorNewsDataListFileName(authorId);
        String fileName = "TALVONIXReader"+ File.separator+"AuthorListFile";
        String dirName = fileName + File.separator+authorId;
        // The JSON text is written as bytes from getBytes(), which uses the platform default
        // charset. The location comes from FileUtils.getStorePlace, the same call getAuthorList
        // reads with.
        FileUtils.writeFile(ReaderApplication.getInstace(), dirName, dataId, GsonUtils.arrayListToString(list).getBytes(), FileUtils.getStorePlace());
    }
    //获取作者文章列表
    public static ArrayList<HashMap<String, String>> getAuthorList(Activity activity, String authorId) {
        FileInputStream in = null;
        // Starting from an empty list means a missing file or blank content gives callers an empty
        // list, not null.
        ArrayList<HashMap<String, String>> result= new ArrayList<>();
        String dataId = getAuthorNewsDataListFileName(authorId);
        String fileName = "TALVONIXReader"+ File.separator+"AuthorListFile";
        String dirName = fileName + File.separator+authorId;
        File file = FileUtils.getFile(activity, dirName, dataId, FileUtils.getStorePlace());
        if (file.exists()) {
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            String arrayString = FileUtils.inputStreamToString(in);
            Log.i("AAA","AAA-getDataList-before:"+arrayString);
            // A blank file keeps the empty list instead of handing an empty string to the JSON
            // parser.
            if(arrayString != null && !arrayString.equals("")){
                result = GsonUtils.stringToArrayList(arrayString);
            }
            Log.i("AAA","AAA-getDataList-result:"+result);
            return result;
        }
        return result;
    }

    //获取搜索历史列表
    public static ArrayList<HashMap<String, String>> getSearchList(Activity activity) {
        FileInputStream in = null;
        // Same read pattern as getAuthorList, differing only in the fixed directory and file name.
        ArrayList<HashMap<String, String>> result= new ArrayList<>();
        // Search history sits at TALVONIXReader/SearchListFile/SearchList; nothing in this class
        // writes it.
        String dataId = "SearchList";
        String fileName = "TALVONIXReader"+ File.separator+"SearchListFile";
        String dirName = fileName;
        File file = FileUtils.getFile(activity, dirName, dataId, FileUtils.getStorePlace());
        if (file.exists()) {
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            String arrayString = FileUtils.inputStreamToString(in);
            Log.i("AAA","AAA-getDataList-before:"+arrayString);
            if(arrayString != null && !arrayString.equals("")){
                result = GsonUtils.stringToArrayList(arrayString);
            }
            Log.i("AAA","AAA-getDataList-result:"+result);
            return result;
        }
        return result;
    }


    /**
     * Concatenates the prefix, an underscore and the id, so "7" gives "authorDataDttId_7" and a
     * null id gives "authorDataDttId_null" because StringBuffer appends null as "null".
     */
    private static String getAuthorNewsDataListFileName(String authorId) {

        StringBuffer sb = new StringBuffer();
        sb.append("authorDataDttId");
        sb.append("_");
        sb.append(authorId);
        return sb.toString();
    }
}
