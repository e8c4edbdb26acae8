/*
 * Wraps Apache HttpClient for the app's HTTP calls: url-encoded form POSTs, multipart uploads of
 * in-memory bytes or of files on disk with progress sent to a Handler, and GETs. The constructor
 * builds one HttpParams holding the timeouts, and every request method reuses it to create a new
 * DefaultHttpClient, stores that client in the shared httpClient field and shuts it down in its
 * finally block. Replies that are JSON objects are flattened into maps keyed by their top-level
 * names. Failures become a success value of "false", an empty map, null or an empty string,
 * depending on the method. Upload progress reads the shared totalSize field, which each upload
 * resets and then sets to the entity length before sending.
 */
package com.talvonix.product.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    
    private static final int CONNECT_TIMEOUT = 5000; //嘗試鏈接超時
    private static final int READ_TIMEOUT = 5000;    //等待接收數據
    /**
     * Built once by setHttpTimeOut from the constructor, so it is ready before any request method
     * runs.
     */
    private HttpParams httpParams = null;
    /**
     * Replaced by every request method, which shuts down whatever client the field holds when that
     * method finishes.
     */
    private HttpClient httpClient = null;
    private String TAG="HttpUtils";
    /**
     * 上傳內容的總長度。
     */
    private long totalSize;
    
    /**
     * A negative timeout leaves the library default in place, because setHttpTimeOut skips it.
     */
    public HttpUtils(int connentTimeout, int readTimeout) {
        setHttpTimeOut(connentTimeout, readTimeout);
    }
    
    /**
     * 默認5s
     */
    public HttpUtils() {
        // 5000 ms for connecting and 5000 ms of socket read wait.
        this(CONNECT_TIMEOUT, READ_TIMEOUT);
    }
    
    /**
     * Sends data as a UTF-8 url-encoded form and flattens the reply into string pairs. The
     * returned map is never null, and a missing success key only means the server's JSON lacked
     * one.
     */
    public HashMap<String, String> httpPostForm(String strServerUrl, ArrayList<NameValuePair> data) {
        // 服務器返回狀態
        HashMap<String, String> strResult = new HashMap<String, String>();
        try {
            // 服務器地址
            HttpPost httpPost = new HttpPost(strServerUrl);
            httpClient = new DefaultHttpClient(httpParams);
            httpPost.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            int responseState = response.getStatusLine().getStatusCode();
            Log.i("AAA", "AAA-responseState:" + responseState);
            if (HttpStatus.SC_OK == responseState) {
                HttpEntity responseEntity = response.getEntity();
                if (responseEntity != null) {
                    String strEntity = EntityUtils.toString(responseEntity, HTTP.UTF_8);
                    Log.i("AAA", "AAA-EntityUtils:" + strEntity);
                    // The plain literals "true" and "false" are mapped to a success entry before
                    // any JSON parsing, since they are not JSON objects.
                    if (strEntity.equals("true")) {
                        strResult.put("success", "true");
                    } else if (strEntity.equals("false")) {
                        strResult.put("success", "false");
                    } else {
                        // Any other body must be a JSON object, or this constructor throws and the
                        // catch records success=false. Values are stored via toString, so a nested
                        // object arrives as its JSON text and a number as its decimal form.
                        JSONObject jsonResult = new JSONObject(strEntity);
                        Iterator<?> iter = jsonResult.keys();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            strResult.put(key, jsonResult.get(key).toString());
                        }
                    }
                } else {
                    // A 200 reply with no entity counts as success.
                    strResult.put("success", "true");
                }
            }
            else {
                strResult.put("success", "false");
            }
        } catch (Exception e) {
            e.getStackTrace();
            strResult.put("success", "false");
        } finally {
            // Runs on success and failure alike, releasing the connection manager of the client
            // this call created.
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return strResult;
    }
    
    /**
     * 進度控制
     * 
     * @param fileType
     *            文件類型
     * @param baoliaoServer
     *            上傳報料服務器
     * @param baoliaoUrl
     *            上傳地址
     * @param upFlag
     *            上傳標誌號
     * @param fileBytes
     *            上傳內容
     * @param fileName
     *            文件名
     * @param userId
     *            用戶ID
     */
    
    public HashMap<String, Object> httpPostData3(String fileType, final Handler upateHandle,
            String baoliaoServer, String baoliaoUrl, String upFlag, String siteId, ArrayList<byte[]> fileBytes,
            ArrayList<String> fileName, String userId) {
        // 服務器返回狀態
        HashMap<String, Object> requestResult = new HashMap<String, Object>();
        // An empty upload path returns null instead of a map, so callers must check for null as
        // well as for the success entry.
        if ("".equals(baoliaoUrl)) {
            return null;
        }
        // The query string is built by hand with no encoding: uniqid comes first when upFlag is
        // non-empty, then siteId when present. For example, upFlag "u1", siteId "3" and fileType
        // "2" give server+path+"?uniqid=u1&siteId=3&fileType=2".
        String httpUrl = baoliaoServer + baoliaoUrl;
        if (!"".equals(upFlag)) {
            httpUrl = httpUrl + "?uniqid=" + upFlag;
            if (null != siteId) {
                httpUrl = httpUrl + "&siteId=" + siteId;
            }
        }
        else {
            if (null != siteId) {
                httpUrl = httpUrl + "?siteId=" + siteId;
            }
        }
        // The fileType separator is "?" only when neither earlier parameter was added; an empty
        // upFlag and a null siteId give "?fileType=2".
        httpUrl = httpUrl + ("".equals(upFlag) && null == siteId ? "?" : "&") + "fileType=" + fileType;
        // userId is appended after fileType unless it is the empty string.
        if (!"".equals(userId)) {
            httpUrl = httpUrl + "&userId=" + userId;
        }
        try {
            Log.i("AAA", "httpUrl-pictrue:" + httpUrl);
            // 服務器地址
            HttpPost httpPost = new HttpPost(httpUrl);
            httpClient = new DefaultHttpClient(httpParams);
            // Reset before the listener exists and set to the real length below. The listener
            // reads the field when it fires, not when it was created.
            totalSize = 0;
            CustomMultipartEntity muEntity = new CustomMultipartEntity(
                    new CustomMultipartEntity.ProgressListener() {
                        public void transferred(long num) {
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("uploadProgress",
                                    Math.abs((int) (((float) num / totalSize) * 100) - 1));
                            msg.setData(bundle);
                            // A null handler is allowed; progress is then computed and discarded.
                            if (null != upateHandle) {
                                upateHandle.sendMessage(msg);
                            }
                        }
                    });
            // Each byte array becomes a part named by the matching fileName entry, so both lists
            // must line up by index. A shorter fileName list throws IndexOutOfBoundsException,
            // which the catch turns into success=false.
            for (int i = 0; i < fileBytes.size(); i++) {
                ByteArrayBody byteBody = new ByteArrayBody(fileBytes.get(i), fileName.get(i));
                muEntity.addPart(fileName.get(i), byteBody);
            }
            // Read after every part is added, so progress divides by the full multipart length.
            totalSize = muEntity.getContentLength();
            Log.i("totalSize", "AAA-totalSize:" + totalSize);
            httpPost.setEntity(muEntity);
            HttpResponse response = httpClient.execute(httpPost);
            if ((response.getStatusLine().getStatusCode()) == HttpStatus.SC_OK) {
                HttpEntity responseEntity = response.getEntity();
                if (responseEntity != null) {
                    String strEntity = EntityUtils.toString(responseEntity, HTTP.UTF_8);
                    Log.i("AAA", "AAA-strEntity:" + strEntity);
                    // Unlike httpPostForm, the body must be a JSON object, and values keep their
                    // JSON types (String, Boolean, Integer, JSONArray, JSONObject). So success may
                    // be a Boolean rather than a String.
                    JSONObject jsonResult = new JSONObject(strEntity);
                    Iterator<?> iter = jsonResult.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        requestResult.put(key, jsonResult.get(key));
                    }
                } else {
                    requestResult.put("success", "true");
                }
            }
            else {
                requestResult.put("success", "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestResult.put("success", "false");
        } finally {
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return requestResult;
    }
    
    /**
     * Uploads files from disk, each as a part named by its fileName entry, with the same query
     * construction as httpPostData3 except that no userId is added. It returns null when the path
     * is empty or the reply has no true success entry. Otherwise it returns one string map per
     * element of the reply's "fileList" array.
     */
    public ArrayList<HashMap<String, String>> httpPostVideo(String fileType,
            final Handler upateHandle, String baoliaoServer, String baoliaoUrl, String upFlag,
            String siteId, ArrayList<String> filePaths, ArrayList<String> fileName) {
        ArrayList<HashMap<String, String>> requestResultStr = new ArrayList<HashMap<String, String>>();
        // 服務器返回狀態
        HashMap<String, Object> requestResult = new HashMap<String, Object>();
        if ("".equals(baoliaoUrl)) {
            return null;
        }
        String httpUrl = baoliaoServer + baoliaoUrl;
        if (!"".equals(upFlag)) {
            httpUrl = httpUrl + "?uniqid=" + upFlag;
            if (null != siteId) {
                httpUrl = httpUrl + "&siteId=" + siteId;
            }
        }
        else {
            if (null != siteId) {
                httpUrl = httpUrl + "?siteId=" + siteId;
            }
        }
        httpUrl = httpUrl + ("".equals(upFlag) && null == siteId ? "?" : "&") + "fileType=" + fileType;
        try {
            Log.i("AAA", "httpUrl-1-video:" + httpUrl);
            // 服務器地址
            HttpPost httpPost = new HttpPost(httpUrl);
            httpClient = new DefaultHttpClient(httpParams);
            totalSize = 0;
            CustomMultipartEntity muEntity = new CustomMultipartEntity(
                    new CustomMultipartEntity.ProgressListener() {
                        public void transferred(long num) {
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("uploadProgress",
                                    (int) (((float) num / totalSize) * 100));
                            msg.setData(bundle);
                            upateHandle.sendMessage(msg);
                        }
                    });
            for (int i = 0; i < filePaths.size(); i++) {
                // FileBody reads each file by path when the request body is written, rather than
                // loading it into memory here.
                FileBody fileBody = new FileBody(new File(filePaths.get(i)), fileName.get(i));
                muEntity.addPart(fileName.get(i), fileBody);
            }
            totalSize = muEntity.getContentLength();
            Log.i("totalSize", "AAA-totalSize:" + totalSize);
            httpPost.setEntity(muEntity);
            HttpResponse response = httpClient.execute(httpPost);
            if ((response.getStatusLine().getStatusCode()) == HttpStatus.SC_OK) {
                HttpEntity responseEntity = response.getEntity();
                if (responseEntity != null) {
                    String strEntity = EntityUtils.toString(responseEntity, HTTP.UTF_8);
                    Log.i("AAA", "AAA-strEntity:" + strEntity);
                    JSONObject jsonResult = new JSONObject(strEntity);
                    Iterator<?> iter = jsonResult.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        requestResult.put(key, jsonResult.get(key));
                    }
                } else {
                    requestResult.put("success", "true");
                }
            }
            else {
                requestResult.put("success", "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestResult.put("success", "false");
        } finally {
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // A JSON boolean true also passes, since its toString is "true". When success holds
        // without a "fileList" array, the list is empty.
        if (requestResult.containsKey("success") && "true".equals(requestResult.get("success").toString())) {
          // When present, fileList is expected to be a JSONArray whose elements are objects.
          JSONArray jsonArray = (JSONArray) requestResult.get("fileList");
          int size = null == jsonArray ? 0 : jsonArray.length();
          for (int k = 0; k < size; k++) {
              HashMap<String, String> file = new HashMap<String, String>();
                 try {
                  // Each element is re-parsed from its text, and optString converts every value to
                  // a string, so numbers and booleans arrive as text.
                  JSONObject jsonObj = new JSONObject(jsonArray.get(k).toString());
                  Iterator<?> iter = jsonObj.keys();
                  while (iter.hasNext()) {
                      String key = iter.next().toString();
                      String value = jsonObj.optString(key, "").toString();
                      Log.i(TAG, "postBLOthers===key==="+key+",value==="+value);
                      file.put(key, value);
                  }
                  requestResultStr.add(file);
              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }
          
        }
        else {
            // A missing or non-true success entry, which includes every failed request, yields
            // null rather than an empty list.
            requestResultStr = null;
        }
        return requestResultStr;
    }
    
    /**
     * Fetches httpUrl and returns the top-level fields of the JSON object reply, keeping their
     * JSON types. A non-200 status, a missing or empty body, a body that is not an object or any
     * exception leaves the map empty, so an empty map is the only failure signal.
     */
    public Map<String, Object> doRequestGet(String httpUrl){
        Map<String, Object> resMap = new HashMap<String, Object>();
        if(httpUrl == "" && httpUrl == null){
            resMap.clear();
        }else{
            try {
                HttpGet requestGet = new HttpGet(httpUrl);
                httpClient = new DefaultHttpClient(httpParams);
                HttpResponse responseGet = httpClient.execute(requestGet);
                if (responseGet.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    if(null != responseGet.getEntity()){
                        String strMsg = EntityUtils.toString(responseGet.getEntity(), "UTF-8");
                        if(strMsg != null && strMsg.length() > 0){
                            JSONObject oJsonObj = new JSONObject(strMsg);
                            Log.i(TAG, "get請求oJsonObj==="+oJsonObj);
                            Iterator<?> iter = oJsonObj.keys();
                            while (iter.hasNext()) {
                                String key = iter.next().toString();
                                resMap.put(key, oJsonObj.get(key));
                            }
                        }else{
                            resMap.clear();
                        }
                    }else{
                        resMap.clear();
                    }
                }else {
                    resMap.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
                resMap.clear();
            } finally{
                if(null != httpClient){
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        return resMap;
    }
    
    /**
     * 配置連接服務器TimeOut
     * 
     * @param iCTime
     *            連接超時，單位：ms
     * @param iRTime
     *            讀取超時，單位：ms
     */
    private void setHttpTimeOut(int iCTime, int iRTime) {
        // A fresh BasicHttpParams replaces any earlier one. A negative value skips its setter so
        // the library default applies, while 0 is passed through, which HttpClient treats as no
        // timeout.
        httpParams = new BasicHttpParams();
        if (iCTime >= 0) {
            HttpConnectionParams.setConnectionTimeout(httpParams, iCTime);
        }
        if (iRTime >= 0) {
            HttpConnectionParams.setSoTimeout(httpParams, iRTime);
        }
        // Redirects are followed automatically, so a 3xx that ends in a 200 counts as OK in the
        // callers.
        HttpClientParams.setRedirecting(httpParams, true);
    }
    
    /**
     * The same form POST as httpPostForm, but it returns the raw UTF-8 body text unparsed, or null
     * for a non-200 status or any exception.
     */
    public String httpPostList(String strServerUrl, ArrayList<NameValuePair> data) {
        String strResult = null;
        try {
            // 服務器地址
            HttpPost httpPost = new HttpPost(strServerUrl);
            httpClient = new DefaultHttpClient(httpParams);
            httpPost.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            int responseState = response.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == responseState) {
                strResult = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            } else {
                strResult = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
            strResult = null;
        } finally {
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return strResult;
    }
    
    /**
     * get數據請求
     */
    public String doRequestGet2(String httpUrl){
        // Starts as the empty string and is returned unchanged when the status is not 200, the
        // entity is missing or the request throws. Callers therefore cannot tell an empty body
        // from a failure.
        String strMsg = "";
        if(httpUrl != "" || null != httpUrl){
            try {
                HttpGet requestGet = new HttpGet(httpUrl);
                requestGet.addHeader("Content-Type", "text/html;charset=UTF-8");
                httpClient = new DefaultHttpClient(httpParams);
                
                HttpResponse responseGet = httpClient.execute(requestGet);
                if (responseGet.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
                    if(null != responseGet.getEntity()){
                        // A charset declared by the reply takes precedence; UTF-8 is used only
                        // when none is given.
                        strMsg = EntityUtils.toString(responseGet.getEntity(),"utf-8");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(null != httpClient){
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        return strMsg;
    }
}
