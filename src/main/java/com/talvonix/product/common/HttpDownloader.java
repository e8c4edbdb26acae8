/*
 * Fetches HTTP content into local files or strings, with an optional JavaScript copy for
 * templates. The main downFile overload checks whether the target file exists, opens a stream
 * through getInputStreamFromUrl, reads it with FileUtils.toBytes, optionally checks that it looks
 * like JSON, and writes it through FileUtils. When a jsonName is given, createArticleJs wraps the
 * same body as script variables. Column article files younger than five minutes are kept unless
 * ReaderApplication.isManualFlush is set. The url field is shared and reassigned by each request.
 */
package com.talvonix.product.common;

import android.content.Context;
import android.util.Log;

import com.talvonix.product.ReaderApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDownloader {
	private static final String TAG = HttpDownloader.class.getSimpleName();
	private String COOKIE_URL = "/data/data/com.talvonix.product/files/TALVONIXReader/cookie.txt";
	/**
	 * Holds the URL of the most recent request; getInputStreamFromUrl and download both overwrite
	 * it, so it is not stable across calls.
	 */
	private URL url = null;

	/**
	 * 根据URL下载文件
	 * 
	 * @param urlStr
	 * @param folderName
	 * @param fileName
	 * @return -1：下载失败；0：下载成功；1：文件已存在
	 */
	public int downFile(Context context, String urlStr, String folderName,
			String fileName, int storePlace) {
		// Delegates with no script file and no extra variables.
		return downFile(context, urlStr, folderName, fileName, storePlace, null,
				null);
	}

	/**
	 * 根据URL下载文件
	 * 
	 * @param urlStr
	 * @param folderName
	 * @param fileName
	 * @return -1：下载失败；0：下载成功；1：文件已存在
	 */
	public int downFile(Context context, String urlStr, String folderName,
			String fileName, int storePlace, String jsonName,
			Map<String, String> mapAddToContent) {
		// Delegates with the JSON shape check turned off.
		return downFile(context, urlStr, folderName, fileName, storePlace,
				jsonName, mapAddToContent, false);
	}
	public InputStream getInputStreamFromUrl(String urlStr){
		Log.i(TAG, "getInputStreamFromUrl:--->" + urlStr);
		if (null == urlStr || (!"".equals(urlStr)
				&& !urlStr.startsWith("http://"))) {
			Log.i(TAG, "getInputStreamFromUrl: url error, url=== " + urlStr);
			return null;
		}
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// Connect waits up to 5000 ms and reads up to 10000 ms; failures are logged and turned
			// into a null return instead of an exception.
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setReadTimeout(10 * 1000);
			return urlConn.getInputStream();
		} catch (MalformedURLException e) {
			Log.i(TAG, "getInputStreamFromUrl:MalformedURLException, url=== "
					+ urlStr);
		} catch (IOException e) {
			Log.i(TAG,
					"getInputStreamFromUrl: IOException, " + e.toString());
		}
		return null;
	}
	public boolean createArticleJs(String sourceStr,Context context,String jsonName,Map<String, String> mapAddToContent,String cacheFolder) {
		String newsourceStr = sourceStr;
		try {
			// Parsing re-serialises a JSON object; an array or other text throws JSONException and
			// the raw source is used unchanged.
			JSONObject json = new JSONObject(sourceStr);
			newsourceStr = json.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// With map {title: "A"} the result is "var articleJson ={...};var title=\"A\";";
		// String.valueOf turns a null value into the text "null" before quoting.
		String articlesJs = "var articleJson =" + newsourceStr + ";";
		//判断是否有外加变量
		if (null != mapAddToContent) {
			Set<String> setKey = mapAddToContent.keySet();
			Iterator<String> it = setKey.iterator();
			while (it.hasNext()) {
				String key = it.next();
				String value = mapAddToContent.get(key);
				articlesJs = articlesJs + "var " + key + "="
						+ JSONObject.quote(String.valueOf(value)) + ";";
			}
		}
		//根据新添加的参数保存数据
		FileUtils.writeFile(context, cacheFolder, jsonName, articlesJs.getBytes(),
				FileUtils.getStorePlace());
		// The script is written both to the caller's cache folder and to this template folder;
		// only the template write decides the returned value.
		String folderName = "TALVONIXReader"+File.separator+"localClientTemplate";
		return FileUtils.writeFile(context, folderName, jsonName,
				articlesJs.getBytes(),FileUtils.getStorePlace());
	}
	
	/**
	 * 根据URL下载文件
	 * 
	 * @param urlStr
	 * @param folderName
	 * @param fileName
	 * @param testJson
	 *            是否测试返回为结果为json格式，是为true，不是为false ，testJson为true才会测试例如：判断是否有错误验证帐号是否存在
	 * @return -1：下载失败；0：下载成功；1：文件已存在
	 */
	public int downFile(Context context, String urlStr, String folderName,
			String fileName, int storePlace, String jsonName,
			Map<String, String> mapAddToContent, boolean testJson) {
		// Stays -1 unless a write succeeds, including when any exception is caught below.
		int num = -1;
		InputStream in = null;
		try {
			if (!FileUtils.isFileExist(context, folderName, fileName,
					storePlace)) {
				Log.e("AAA","AAA---download-column-1:"+urlStr);
				in = getInputStreamFromUrl(urlStr);
				// 将输入流写入到本地
				byte[] buffer = FileUtils.toBytes(in);
				// An empty or missing body skips writing, so the method returns -1.
				if (buffer != null && buffer.length > 0) {
					String str = new String(buffer, "UTF-8").trim();
					// The shape check runs before any write, so text that fails it is never saved.
					if (testJson) {// 判断返回是否为json格式，是则写文件
						if (!testJson(str)) {// 不是json格式,直接退出
							return -1;
						}
					}
					boolean writeFile = FileUtils.writeFile(context, folderName, fileName, buffer,
							storePlace);
					// The script file is produced even when the main file write has failed.
					if (jsonName != null) {
						createArticleJs(str, context, jsonName, mapAddToContent, folderName);
					}
					if (writeFile) {
						num = 0;
					}
				}
			} else{//文件存在时,判断文件夹的文件更新时间,如果不到5分钟，就不更新
				Log.e("AAA","AAA---download-column-0:"+urlStr);
				File fTmp = FileUtils.getFile(context, folderName, fileName, storePlace);
				Date date = new java.util.Date(fTmp.lastModified());//获得上次修改时间
				Date dateNow = new Date();//获得当前时间
				// Example: a column file modified 180000 ms ago is under 300000 ms, so 1 is
				// returned with no network request.
				if(fileName.indexOf("getArticles_columnId_")!=-1
						&&(dateNow.getTime()-date.getTime())<5*60*1000&&!ReaderApplication.isManualFlush){//5分钟内不更新
					Log.e("AAA","AAA-download-column-0.1:");
	            	return 1;
	            }else{
	            	// A refresh of a column file clears the manual flag, so only one forced
	            	// refresh follows each time it is set.
	            	if(fileName.indexOf("getArticles_columnId_")!=-1){
	            		ReaderApplication.isManualFlush = false;
	            	}
	            	Log.e("AAA","AAA-download-column-0.2:");
	            	in = getInputStreamFromUrl(urlStr);
	            }
				// A null stream means the URL was rejected or the connection failed.
				if (in != null) {
					byte[] buffer = FileUtils.toBytes(in);
					String str = new String(buffer, "UTF-8").trim();
					if (testJson) {// 判断返回是否为json格式，是则写文件
						if (!testJson(str)) {// 不是json格式,直接退出
							return -1;
						}
					}
					// In this branch a body that reads exactly "null" is also treated as failure,
					// so the old file is kept.
					if (buffer != null && buffer.length > 0 && !str.equals("null")) {
						boolean writeFile = FileUtils.writeFile(context, folderName, fileName, buffer,
								storePlace);
						if (jsonName != null) {
							createArticleJs(new String(buffer, "UTF-8"), context, jsonName, mapAddToContent, folderName);
						}
						if (writeFile) {
							Log.e("AAA","AAA-download-column-0.3:");
							num = 0;
						}
					}else{
						num = -1;
					}
				} else {
					num = -1;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			// Closing in finally also covers the early -1 returns above.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return num;
	}

	/**
	 * Only the first and last characters are compared; "[1,2]" passes, while "{]" and "[1}" fail,
	 * and content between them is not parsed.
	 */
	private boolean testJson(String str) {
		boolean isHaveData = false;
		if (str.startsWith("[")) {// 以[开头，则是一个json数组
			if (str.endsWith("]")) {// 有以[开头，则要有以]结尾
				isHaveData = true;
			}
		} else if (str.startsWith("{")) {// 是以{开头，则是一个json对象
			if (str.endsWith("}")) {// 是以{开头,应该以}结尾
				isHaveData = true;
			}
		}
		return isHaveData;
	}

	/**
	 * 根据URL下载文件，不保存，返回内容
	 * 
	 * @param urlStr
	 * @return
	 */
	public String download(String urlStr) {
		// Lines are appended without separators; on an IOException the text read so far, possibly
		// empty, is returned.
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		System.out.println("down start");
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
