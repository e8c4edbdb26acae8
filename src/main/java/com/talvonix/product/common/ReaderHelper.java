/*
 * Static helpers for a news reader client. They fetch column lists, article pages, column info,
 * favorites and leaderView articles from a publishing server, save the replies as files through
 * the shared HttpDownloader, and parse those files back into Column objects or string maps. Most
 * data moves in pairs: a download method builds a query URL and a file name with getColumnFileName
 * or getColumnDataFileName, and a matching reader rebuilds the same folder and name, so both sides
 * must receive the same arguments. Column setup merges the cached server list with the user's
 * chosen and unchosen lists kept on phone storage, writes both back and records the branch taken
 * in the static isExist flag. Other methods call HttpUtils directly for likes, exposure reports,
 * device registration, weather and tip-off submissions, which can carry resized JPEG images or a
 * video.
 */
package com.talvonix.product.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.bean.NewsColumnAttBean;
import com.talvonix.product.bean.Weather;
import com.talvonix.product.provider.NewsColumnAttHelper;
import com.talvonix.product.util.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, so the shared downloader and the isExist flag
 * are seen by every caller.
 */
public class ReaderHelper {
	public static final int CONTENT = 0;
	public static final int WEATHER = 1;

	/** 最大分辨率 长或宽的最大像素 */
	private static final int MAX_PIXEL = 1024;
	private static final String TAG = "ReaderHelper";// 专为Log打印而定义

	// 是否是初始化状态的标记
	public static boolean isExist = false;

	/**
	 * One HttpDownloader shared by every download method here; downFile saves replies under the
	 * folder and file names that the matching read methods rebuild.
	 */
	private static HttpDownloader downloader = new HttpDownloader();

	/**
	 * 拿去栏目文件的文件名
	 * 
	 * @param columnid
	 *            栏目ID
	 * @param lastfileid
	 *            最后一条数据ID
	 * @param count
	 *            获取数据的条数
	 * @return 文件名
	 */
	public static String getColumnDataFileName(String base, int columnid,
			int lastfileid, int count) {
		// Builds base, _columnId_, the id, _lastFileId_, the id, _count_, the count and then the
		// application siteid with no separator. For example, base "b", 5, 0, 20 and siteid 3 give
		// "b_columnId_5_lastFileId_0_count_203". A downloader and its reader must pass identical
		// arguments, or the reader looks for a different file.
		StringBuffer nameBuffer = new StringBuffer();
		nameBuffer.append(base);
		nameBuffer.append("_columnId_");
		nameBuffer.append(columnid);
		nameBuffer.append("_lastFileId_");
		nameBuffer.append(lastfileid);
		nameBuffer.append("_count_");
		nameBuffer.append(count);
		nameBuffer.append(ReaderApplication.siteid);
		return nameBuffer.toString();
	}

	// 组合栏目文件名
	public static String getColumnFileName(String base, int siteid,
			int parentColumnId) {
		// Both columnsDocGenerate, when saving getSubColumns replies, and getServiceColumns, when
		// reading them, use this name; for example ("getSubColumns", 1, 0) gives
		// "getSubColumns_siteId_1_parentColumnId_0".
		StringBuffer nameBuffer = new StringBuffer();
		nameBuffer.append(base);
		nameBuffer.append("_siteId_");
		nameBuffer.append(siteid);
		nameBuffer.append("_parentColumnId_");
		nameBuffer.append(parentColumnId);
		return nameBuffer.toString();
	}

	// /////////////////////////////////////////栏目设置 start/////////////////////////////
	// 获取自定义栏目中选中的栏目

	public static ArrayList<Column> getCustomChosenColumns(Context context,
			int parentColumnId) {
		// Returns an empty list when the stored file is absent; if GsonUtils returns null for the
		// stored text, that null is what the caller receives.
		ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
		// Reads the chosen list that getColumnsByAttId writes under <parentColumnId>/CustomColumn;
		// it always uses phone storage rather than FileUtils.getStorePlace().
		File customFile = FileUtils.getFile(context, parentColumnId
				+ File.separator + "CustomColumn", "chosenColumn",
				FileUtils.STORE_PLACE_PHONE);
		Log.i(TAG, "自定义栏目文件是否存在==" + customFile.exists());
		if (customFile.exists()) {
			String customColumn = FileUtils.readJS(customFile);
			Log.i(TAG, "读取自定义栏目文件中的数据==" + customColumn);
			if (customColumn != null) {
				tempCustomColumn = GsonUtils.string2arrayList(customColumn);
				if (tempCustomColumn != null && tempCustomColumn.size() > 0) {
					for (int index = 0; index < tempCustomColumn.size(); index++) {
						Log.i(TAG, "读取自定义栏目文件," + index + "=="
								+ tempCustomColumn.get(index).toString());
					}
				}
			}
		}
		return tempCustomColumn;
	}

	// 获取自定义栏目中未选中的栏目

	public static ArrayList<Column> getCustomUnChosenColumns(Context context,
			int parentColumnId) {
		// Same reading as getCustomChosenColumns but for the unChosenColumn file. When this list
		// was seeded from the server split, index 0 holds the placeholder column with id -1, which
		// the merge loops skip by starting at 1.
		ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
		File customFile = FileUtils.getFile(context, parentColumnId
				+ File.separator + "CustomColumn", "unChosenColumn",
				FileUtils.STORE_PLACE_PHONE);
		Log.i(TAG, "自定义栏目文件是否存在==" + customFile.exists());
		if (customFile.exists()) {
			String customColumn = FileUtils.readJS(customFile);
			Log.i(TAG, "读取自定义栏目中没有选择的数据==" + customColumn);
			if (customColumn != null) {
				tempCustomColumn = GsonUtils.string2arrayList(customColumn);
				if (tempCustomColumn != null && tempCustomColumn.size() > 0) {
					for (int index = 0; index < tempCustomColumn.size(); index++) {
						Log.i(TAG, "读取自定义栏目中没有选择的数据," + index + "=="
								+ tempCustomColumn.get(index).toString());
					}
				}
			}
		}
		return tempCustomColumn;
	}

	// 获取栏目列表
	public static ArrayList<Column> getServiceColumns(Context context,
			int siteid, int parentColumnId) {
		// Parses the cached getSubColumns reply written by columnsDocGenerate into Column objects;
		// a missing file gives an empty list.
		ArrayList<Column> serviceColumn = new ArrayList<Column>();
		JSONArray columnArray = new JSONArray();
		InputStream in = null;
		int listSize = 0;
		long attIdVersion = 0;

		String fileName = getColumnFileName("getSubColumns",
				siteid, parentColumnId);
		// Folder and file name match columnsDocGenerate exactly, and both use
		// FileUtils.getStorePlace(), so the reader finds what the download saved.
		String folderName = "TALVONIXReader" + File.separator
				+ parentColumnId;
		File file = FileUtils.getFile(context, folderName, fileName,
				FileUtils.getStorePlace());
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strColumns = FileUtils.inputStreamToString(in);
				System.out.println("getColumnsByAttId：strColumns===" + strColumns);
				Log.i(TAG, "getColumnsByAttId：strColumns===" + strColumns);
				if (strColumns != null) {
					// The cached JSON must hold a numeric version and a columns array; a missing
					// key throws, and the catch below returns the list as it stands.
					JSONObject jsonObj = new JSONObject(strColumns);
					attIdVersion = jsonObj.getLong("version");
					columnArray = (JSONArray) jsonObj.get("columns");
					Log.i(TAG, "getColumnsByAttId===" + "columnArray==="
							+ columnArray);
				}
				if (columnArray != null) {
					listSize = columnArray.length();
				}
				// An empty columns array returns before the version is stored, so the database
				// keeps its earlier version for this parent column.
				if (listSize == 0) {
					return serviceColumn;
				}
				// From here on, a missing required field (columnId, columnName or topCount) in any
				// entry leaves only the columns parsed before it and skips the version update.
				serviceColumn = new ArrayList<Column>();
				for (int i = 0; i < listSize; i++) {
					JSONObject columnJson = (JSONObject) columnArray.get(i);
					Column column = new Column();
					column.setColumnId(columnJson.getInt("columnId"));
					column.setColumnName(columnJson.getString("columnName"));
					column.setPhoneIcon(columnJson.optString("phoneIcon", ""));
					column.setPadIcon(columnJson.optString("padIcon", ""));
					column.setLinkUrl(columnJson.optString("linkUrl", ""));
					column.setColumnTopNum(columnJson.getInt("topCount"));
					column.setColumnType(columnJson.optString("columnType", "0"));
					column.setColumnStyle(columnJson
							.optString("columnStyle", "0"));
					column.setColumnValue(columnJson
							.optString("columnvalue", ""));
					// The server's noShowcolumn flag is stored as the showcolumn property, so
					// isShowcolumn() true marks a column meant to start hidden; getColumnsByAttId
					// routes such columns to the unchosen list.
					column.setShowcolumn(columnJson.optBoolean("noShowcolumn",
							false));

					column.setForbidden(columnJson.optBoolean("isForbidden",
							false));
					column.setDescription(columnJson
							.optString("description", ""));
					column.setFullNodeName(columnJson.optString("fullNodeName",
							""));

					serviceColumn.add(column);
				}
				// Runs only after every entry parsed. It stores the version against the parent
				// column id and site, so a later columnsDocGenerate call can send that version
				// back.
				NewsColumnAttBean bean = new NewsColumnAttBean();
				bean.setNewsColumnAttType(parentColumnId);
				bean.setNewsColumnAttVersion(attIdVersion);
				bean.setNewsSiteId(siteid);
				upColumnVersionByType(context, bean, attIdVersion);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ex.getMessage();
		} finally {
			// Closed on every path, including the early return for an empty array, because that
			// return still passes through finally.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return serviceColumn;
	}

	// 获取栏目信息对象列表
	public static ArrayList<Column> getColumnsByAttId(Context context,
			int siteid, int parentColumnId) {
		// Merges three sources (the stored chosen list, the stored unchosen list and the cached
		// server list) and picks the list shown to the user. Both resulting lists are written back
		// to phone storage before returning, so the next call starts from this call's outcome.
		int counter = 0;
		ArrayList<Column> chosenColumn = new ArrayList<Column>();
		ArrayList<Column> deleteColumns = new ArrayList<Column>();
		ArrayList<Column> tempCustomColumn = new ArrayList<Column>();
		// 读取自定义栏目中的数据
		ArrayList<Column> tempCustomChosenColumn = getCustomChosenColumns(
				context, parentColumnId);
		// 读取自定义栏目中未选中的数据
		ArrayList<Column> tempCustomUnChosenColumn = getCustomUnChosenColumns(
				context, parentColumnId);
		// 读取服务器栏目数据
		ArrayList<Column> serviceColumn = getServiceColumns(context, siteid,
				parentColumnId);

		// 未显示栏目列表首位放入一个占位栏目对象
		ArrayList<Column> unshowColumn = new ArrayList<Column>();
		ArrayList<Column> showColumn = new ArrayList<Column>();
		// The placeholder (id -1) always heads the hidden list built here, so index 0 of an
		// unchosen list seeded from it is not a real column; the merge loops below start at 1 for
		// that reason.
		Column placeholderColumn = new Column();
		placeholderColumn.setColumnId(-1);
		placeholderColumn.setColumnName("测试");
		placeholderColumn.setShowcolumn(true);
		unshowColumn.add(0, placeholderColumn);
		// Splits the server columns by the flag read from noShowcolumn: flagged columns go into
		// the hidden list after the placeholder, and the rest form the default visible list.
		for (int i = 0; i < serviceColumn.size(); i++) {
			Column c = serviceColumn.get(i);
			if (c.isShowcolumn()) {
				unshowColumn.add(c);
			} else {
				showColumn.add(c);
			}
		}
		// The placeholder keeps unshowColumn non-empty, so both custom lists are seeded from the
		// server split whenever no stored unchosen list exists, as on a first run.
		if (unshowColumn.size() > 0) {
			if (tempCustomUnChosenColumn == null
					|| tempCustomUnChosenColumn.size() <= 0) {
				tempCustomUnChosenColumn = unshowColumn;
				tempCustomChosenColumn = showColumn;
			}
		}

		// 合并未选中和选中的自定义栏目
		if (tempCustomUnChosenColumn != null) {
			tempCustomColumn.addAll(tempCustomUnChosenColumn);
		}
		if (tempCustomChosenColumn != null) {
			tempCustomColumn.addAll(tempCustomChosenColumn);
		}
		if (serviceColumn != null && serviceColumn.size() > 0) {
			if (tempCustomColumn.size() > 0) {
				// A count mismatch means the server set of columns changed. The server list is
				// returned minus any column whose id appears in the stored unchosen list (index 0
				// skipped), so hidden choices carry over, while the order comes from the server.
				if (serviceColumn.size() != tempCustomColumn.size() - 1) {
					Log.i("AAA", "AAAA-0");
					if (tempCustomUnChosenColumn != null
							&& tempCustomUnChosenColumn.size() > 0) {
						for (int n = 1; n < tempCustomUnChosenColumn.size(); n++) {
							for (int m = 0; m < serviceColumn.size(); m++) {
								if (tempCustomUnChosenColumn.get(n)
										.getColumnId() == serviceColumn.get(m)
										.getColumnId()) {
									deleteColumns.add(serviceColumn.get(m));
								}
							}
						}
					}
					// Removal waits until the scan ends so the indexes used in the loops above
					// stay valid.
					for (Column c : deleteColumns) {
						serviceColumn.remove(c);
					}
					chosenColumn = serviceColumn;
					isExist = false;
				} else {
					Log.i("AAA", "AAAA-1");
					// Counts server columns that have a stored entry (index 0 skipped) with the
					// same name, column type and top count; the break stops one server column from
					// being counted twice.
					for (int i = 0; i < serviceColumn.size(); i++) {
						Log.i("AAA", "AAAA-1.0");
						for (int j = 1; j < tempCustomColumn.size(); j++) {
							String sColumnName = serviceColumn.get(i)
									.getColumnName();
							String tColumnName = tempCustomColumn.get(j)
									.getColumnName();
							Log.i(TAG, "sColumnName===" + sColumnName
									+ ",tColumnName===" + tColumnName);
							if (serviceColumn.get(i).getColumnName()
									.equals(tempCustomColumn.get(j).getColumnName())
									&& serviceColumn.get(i).getColumnType() == tempCustomColumn
											.get(j).getColumnType()
									&& serviceColumn.get(i).getColumnTopNum() == tempCustomColumn
											.get(j).getColumnTopNum()) {
								counter++;
								break;
							}
						}
					}
					Log.i("AAA", "AAAA-1.1:" + counter);
					Log.i("AAA", "AAAA-1.2:" + serviceColumn.size());
					// If any server column lacks an identical stored entry, the server list
					// replaces the user's arrangement; the stored lists are kept only when every
					// server column matches.
					if (counter < serviceColumn.size()) {
						Log.i("AAA", "AAAA-1.3");
						chosenColumn = serviceColumn;
						isExist = true;
					} else {
						Log.i("AAA", "AAAA-1.4");
						// Copies name and type from the server column with the same id onto each
						// stored chosen column, keeping the user's order.
						for (int i = 0; i < tempCustomChosenColumn.size(); i++) {
							for (int j = 0; j < serviceColumn.size(); j++) {
								if (serviceColumn.get(j).getColumnId() == tempCustomChosenColumn
										.get(i).getColumnId()) {
									tempCustomChosenColumn.get(i).setColumnName(
											serviceColumn.get(j).getColumnName());
									tempCustomChosenColumn.get(i).setColumnType(
											serviceColumn.get(j).getColumnType());
									break;
								}
							}
						}
						// The same refresh for the hidden list, starting at 1 to skip the
						// placeholder.
						for (int i = 1; i < tempCustomUnChosenColumn.size(); i++) {
							for (int j = 0; j < serviceColumn.size(); j++) {
								if (serviceColumn.get(j).getColumnId() == tempCustomUnChosenColumn
										.get(i).getColumnId()) {
									tempCustomUnChosenColumn.get(i).setColumnName(
											serviceColumn.get(j).getColumnName());
									tempCustomUnChosenColumn.get(i).setColumnType(
											serviceColumn.get(j).getColumnType());
									break;
								}
							}
						}

						chosenColumn = tempCustomChosenColumn;
						isExist = true;
					}

				}
			} else {
				chosenColumn = serviceColumn;
				isExist = false;
			}
		} else {
			// With no server columns, the stored chosen list is returned as read, which may be
			// empty.
			chosenColumn = tempCustomChosenColumn;
			isExist = true;
		}
		// 存入手机中
		String above = GsonUtils.arrayList2String(chosenColumn);
		Log.i(TAG, "above===" + above);
		FileUtils.writeFile(context, parentColumnId + File.separator
				+ "CustomColumn", "chosenColumn", above.getBytes(),
				FileUtils.STORE_PLACE_PHONE);
		String under = GsonUtils.arrayList2String(tempCustomUnChosenColumn);
		Log.i(TAG, "under===" + under);
		FileUtils.writeFile(context, parentColumnId + File.separator
				+ "CustomColumn", "unChosenColumn", under.getBytes(),
				FileUtils.STORE_PLACE_PHONE);
		for (int i = 0; i < chosenColumn.size(); i++) {
			Log.i("BBB", "BBB--chosenColumn--" + chosenColumn.get(i).getColumnName());
		}
		for (int i = 0; i < tempCustomUnChosenColumn.size(); i++) {
			Log.i("BBB", "BBB--tempCustomUnChosenColumn--"
					+ tempCustomUnChosenColumn.get(i));
		}
		return chosenColumn;
	}

	// /////////////////////////////////////////栏目设置 end/////////////////////////////

	public static HashMap<String, Object> getColumnAtricalsMap(Context context,
			int columnid, int lastfileid, int filenum, int storePlace, int attId) {
		// Reads the article file saved by columnTextFilesDocGenerate for the same column,
		// lastfileid and count, in the folder named by attId. The returned map holds version "0",
		// hasMore false and articles as the raw JSON array text, or is empty when the file is
		// missing or blank or has no list.
		HashMap<String, Object> map = new HashMap<String, Object>();
		InputStream in = null;
		String fileName = getColumnDataFileName(UrlConstants.URL_GET_COLUMN_ARTICLES,
				columnid, lastfileid, filenum);
		String folderName = "TALVONIXReader" + File.separator
				+ attId;
		// storePlace comes from the caller, while columnTextFilesDocGenerate saves with
		// FileUtils.getStorePlace(); the two must agree for the file to be found.
		File file = FileUtils.getFile(context, folderName, fileName, storePlace);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strColumnArticals = FileUtils.inputStreamToString(in);
				// The contains("list") test is a quick text check before parsing; a body without
				// that text gives the empty map.
				if (!StringUtils.isBlank(strColumnArticals)
						&& strColumnArticals.contains("list")) {
					JSONObject jsonObj = new JSONObject(strColumnArticals);
					String articles = jsonObj.getString("list");
					if (!StringUtils.isBlank(articles)) {
						map.put("version", "0");
						map.put("hasMore", false);
						map.put("articles", articles);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return map;
	}

	// 获取栏目文章列表
	public static ArrayList<HashMap<String, String>> getColumnArticalsList(
			HashMap map) {
		// Turns the articles string from getColumnAtricalsMap into one string map per article.
		// Every value goes through toString, so nested objects or arrays come back as JSON text
		// and numbers as their decimal text.
		ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
		if (map != null) {
			try {
				if (map.containsKey("articles")) {
					JSONArray docsList = new JSONArray(
							(String) map.get("articles"));
					if (docsList.length() > 0) {
						// 文章列表信息
						int listSize = docsList.length();
						JSONObject jsonObj;
						for (int i = 0; i < listSize; i++) {
							jsonObj = new JSONObject(docsList.get(i).toString());
							HashMap<String, String> columnsMap = new HashMap<String, String>();
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.get(key).toString();
								columnsMap.put(key, value);
							}
							// Articles with no keys are dropped, so the list can be shorter than
							// the JSON array.
							if (columnsMap.size() > 0) {
								columnList.add(columnsMap);
							}
						}
					}
				}
			} catch (Exception ex) {
				// Parse errors are swallowed; articles parsed before the failure are still
				// returned.
				ex.getStackTrace();
				ex.getMessage();
			}
		}
		return columnList;
	}

	/**
	 * Does the same conversion as getColumnArticalsList on a raw JSON array string, but a
	 * malformed string reaches the caller as JSONException instead of being swallowed.
	 */
	public static ArrayList<HashMap<String, String>> getArticals(String articles)
			throws JSONException {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		JSONArray docsList = new JSONArray(articles);
		if (docsList.length() > 0) {
			// 文章列表信息
			int listSize = docsList.length();
			JSONObject jsonObj;
			for (int i = 0; i < listSize; i++) {
				jsonObj = new JSONObject(docsList.get(i).toString());
				HashMap<String, String> columnsMap = new HashMap<String, String>();
				Iterator iter = jsonObj.keys();
				while (iter.hasNext()) {
					String key = iter.next().toString();
					String value = jsonObj.get(key).toString();
					columnsMap.put(key, value);
				}
				if (columnsMap.size() > 0) {
					result.add(columnsMap);
				}
			}
		}
		return result;
	}

	public static int columnsDocGenerate(Context context, String pubServer,
			int siteid, int parentColumnId, long version) {
		// Requests the sub-columns of parentColumnId, sending the stored version and
		// columnType=-1. The reply is saved where getServiceColumns looks for it, and the
		// downloader's status code is returned.
		String columnsUrl = pubServer + "getSubColumns";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl);
		urlSB.append("?siteId=");
		urlSB.append(siteid);
		urlSB.append("&parentColumnId=");
		urlSB.append(parentColumnId);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&columnType=-1");
		String fileName = getColumnFileName("getSubColumns",
				siteid, parentColumnId);
		String folderName = "TALVONIXReader" + File.separator
				+ parentColumnId;
		Log.i(TAG, "AAA----url-1= " + urlSB.toString());
		int result = downloader.downFile(context, urlSB.toString(),
				folderName, fileName, FileUtils.getStorePlace(), null, null,
				true);
		Log.i("lcy", "AAA----url-1-result= " + result);
		return result;
	}

	/**
	 * Downloads one page of a column's articles into the file getColumnAtricalsMap reads.
	 * lastfileid and filenum feed both the URL and the file name, so each page gets its own file;
	 * version and rowNumber go only into the URL.
	 */
	public static int columnTextFilesDocGenerate(Context context,
			String pubServer, int columnid, long version, int lastfileid,
			int rowNumber, int filenum, int attId) {
		String columnFileUrl = pubServer
				+ UrlConstants.URL_GET_COLUMN_ARTICLES;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastfileid);
		urlSB.append("&count=");
		urlSB.append(filenum);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNumber);
		urlSB.append("&adv=1");
		Log.i(TAG, "获取栏目稿件urlSB===" + urlSB);
		String fileName = getColumnDataFileName(UrlConstants.URL_GET_COLUMN_ARTICLES,
				columnid, lastfileid, filenum);
		String folderName = "TALVONIXReader" + File.separator
				+ attId;
		Log.i("AAA", "AAA:urlSB:" + urlSB);
		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace(), null, null, true);

	}

	/**
	 * Shrinks each image so its longer side is at most maxPixel, encodes it as JPEG at quality 90
	 * and posts all images in one upload request. Returns one map per file from the server's
	 * fileList, or null when an image cannot be decoded, the server does not report success or its
	 * reply cannot be parsed.
	 */
	public static ArrayList<HashMap<String, String>> postBLOthers3Resize(
			String fileType, Handler upateHandle, String baoliaoServer,
			ArrayList<String> filePath, ArrayList<String> fileName,
			String upFlag, String siteId, int maxPixel, String userId) {
		Bitmap bitmap;
		ByteArrayOutputStream out = null;
		ArrayList<byte[]> imageBytes = new ArrayList<byte[]>();
		ArrayList<HashMap<String, String>> strResult = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < filePath.size(); i++) {
			try {
				bitmap = BitmapFactory.decodeFile(filePath.get(i));
				// One undecodable path ends the whole batch: no request is sent and null is
				// returned.
				if (bitmap == null) {
					imageBytes = null;
					break;
				}

				// 最大分辨率
				int width = bitmap.getWidth();
				int newWidth = bitmap.getWidth();
				int newHeigth = bitmap.getHeight();
				int heigth = bitmap.getHeight();
				float scale = 1;

				// Only the longer side is compared, and a square image takes the height branch.
				// For example, 3000x2000 with maxPixel 1024 gives scale 1024/3000 ≈ 0.3413 and
				// height 2000 × 0.3413 ≈ 682.7, truncated to 682, so the bitmap becomes 1024x682.
				if (width > heigth) {
					if (maxPixel < width) {
						newWidth = maxPixel;
						scale = newWidth / (float) width;
						float f = heigth * scale;
						newHeigth = new Float(f).intValue();
					}
				} else {
					if (maxPixel < heigth) {
						newHeigth = maxPixel;
						scale = newHeigth / (float) heigth;
						float f = width * scale;
						newWidth = new Float(f).intValue();
					}
				}
				// scale stays 1 when the image already fits, so small images are re-encoded but
				// not rescaled.
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
							newHeigth, true);
				}
				// A new stream is made for each image; finally closes it on each pass, after
				// toByteArray has already copied its bytes.
				out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				imageBytes.add(out.toByteArray());
			} catch (IOException e) {
				imageBytes = null;
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (imageBytes == null) {
			strResult = null;
		} else {
			// imageBytes holds one JPEG per path in input order, and the fileName list is sent
			// alongside it to httpPostData3.
			try {
				HttpUtils httpUtils = new HttpUtils();
				HashMap<String, Object> result = httpUtils.httpPostData3(
						fileType, upateHandle, baoliaoServer, "upload", upFlag,
						siteId, imageBytes, fileName, userId);
				// Returns null unless the server reports success as "true". A parsing failure
				// after that point also returns null.
				if (result.containsKey("success")
						&& "true".equals(result.get("success").toString())) {
					// Each fileList entry becomes one string map of its keys; subBLInfo3 later
					// reads the url key from these maps.
					JSONArray jsonArray = (JSONArray) result.get("fileList");
					int fileCount = jsonArray.length();
					for (int j = 0; j < fileCount; j++) {
						HashMap<String, String> file = new HashMap<String, String>();
						JSONObject jsonObj = new JSONObject(jsonArray.get(j)
								.toString());
						Iterator iter = jsonObj.keys();
						while (iter.hasNext()) {
							String key = iter.next().toString();
							String value = jsonObj.optString(key, "")
									.toString();
							Log.i(TAG, "postBLOthers===key===" + key
									+ ",value===" + value);
							file.put(key, value);
						}
						strResult.add(file);
					}
				} else {
					strResult = null;
				}
			} catch (Exception ex) {
				ex.getStackTrace();
				ex.getMessage();
				strResult = null;
			}
		}
		return strResult;
	}

	// 添加或更新栏目版本信息
	public static void upColumnVersionByType(Context context,
			NewsColumnAttBean columnBean, long version) {
		// The helper is opened before the upsert and closed after it, so each call uses its own
		// open-and-close cycle on the column version store.
		NewsColumnAttHelper newsColumnAttObj = new NewsColumnAttHelper(context);
		newsColumnAttObj.open();
		newsColumnAttObj.updataOrCreate(columnBean, version);
		newsColumnAttObj.close();
	}

	/**
	 * 提交点赞状态
	 * 
	 * @param writtingServer
	 *            服务器地址
	 * @param values
	 *            需提交的点赞数据
	 * @return 服务器返回结果
	 */
	public static HashMap<String, String> clickPrise(String writtingServer,
			ArrayList<NameValuePair> values) {
		// A null values list returns success=false without a network call; otherwise the result is
		// whatever httpPostForm returns for the vote endpoint.
		HashMap<String, String> result = new HashMap<String, String>();
		HttpUtils httpUtils = new HttpUtils();
		if (values != null) {
			String disServer = writtingServer + "circle/v_api_vote_post.jspx";
			result = httpUtils.httpPostForm(disServer, values);
			Log.i("AAA", "AAA-----values----" + values);
			Log.i("AAA", "AAA-----disServer----" + disServer);
		} else {
			result.put("success", "false");
		}
		return result;
	}

	/**
	 * 提交曝光数据
	 * 
	 * @param exposeServer
	 *            服务器地址
	 * @return 服务器返回结果
	 */
	public static Map<String, Object> expose(String exposeServer,
			String userID, String userName, int rootID, String reason) {
		Map<String, Object> result = new HashMap<String, Object>();
		HttpUtils httpUtils = new HttpUtils();
		// Only userName and reason pass through Uri.encode; userID and rootID are appended as
		// given.
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(exposeServer);
		urlSB.append("expose");
		urlSB.append("?userID=");
		urlSB.append(userID);
		urlSB.append("&userName=");
		urlSB.append(Uri.encode(userName));
		urlSB.append("&rootID=");
		urlSB.append(rootID);
		urlSB.append("&reason=");
		urlSB.append(Uri.encode(reason));
		result = httpUtils.doRequestGet(urlSB.toString());
		Log.i("AAA", "AAA-----url----" + urlSB.toString());
		return result;
	}

	// 上传设备信息
	public static String uploadUserInfo(Context mContext,
			ReaderApplication readApp, String token, String device,
			String license) {

		/*
		 * 机构标识 siteID，设备标识 device，设备唯一标识 token，设备类型 deviceType，授权码 license
		 */
		String url = readApp.pubServer + "loginfo";

		// Posts appID, siteID, the application's deviceId, token, a fixed deviceType of 1 and
		// license to loginfo. Returns the server's success value as text, or null when the reply
		// has no such key.
		ArrayList<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("appID", ReaderApplication.appID));
		dataList.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
		dataList.add(new BasicNameValuePair("device", readApp.deviceId));
		dataList.add(new BasicNameValuePair("token", token));
		dataList.add(new BasicNameValuePair("deviceType", String.valueOf(1)));
		dataList.add(new BasicNameValuePair("license", license));
		HttpUtils httpUtils = new HttpUtils();
		Log.i("AAA", "AAA-uploadUserInfo-00:" + url.toString());
		Log.i("AAA", "AAA-uploadUserInfo-01:" + dataList.size());
		HashMap<String, String> result = httpUtils.httpPostForm(url, dataList);
		Log.i("AAA", "AAA-uploadUserInfo-1:" + result);
		Log.i("AAA", "AAA-uploadUserInfo-2:" + result.get("success"));

		return result.get("success");
	}

	// 获取指定栏目信息 yx5 getColumn
	public static int readColumnInfoYX5(Context context, String pubServer,
			int siteId, int columnId) {
		// getColumn：获取指定栏目信息
		// siteId：机构标识
		// columnId：栏目标识
		String columnInfoUrl = pubServer + "getColumn";
		// Downloads getColumn for one column into
		// _columnInfo/getColumn_<columnId>_siteID_<siteid>, the name getColumnInfoXY5 rebuilds to
		// read it.
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnInfoUrl);
		urlSB.append("?siteId=");
		urlSB.append(siteId);
		urlSB.append("&columnId=");
		urlSB.append(columnId);
		Log.i(TAG, "获取栏目稿件urlSB===" + urlSB);
		String fileName = "getColumn_" + columnId
				+ "_siteID_" + ReaderApplication.siteid;
		String folderName = "TALVONIXReader" + File.separator
				+ "_columnInfo";
		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace());
	}

	public static HashMap<String, String> getColumnInfoXY5(Context context,
			int columnId) {
		// Reads the file saved by readColumnInfoYX5 and parses it with fastjson into a flat string
		// map; a missing file or a parse error gives an empty map.
		HashMap<String, String> columnInfo = new HashMap<String, String>();
		String fileName = "getColumn_" + columnId
				+ "_siteID_" + ReaderApplication.siteid;
		String folderName = "TALVONIXReader" + File.separator
				+ "_columnInfo";
		File file = FileUtils.getFile(context, folderName, fileName,
				FileUtils.getStorePlace());
		InputStream in = null;
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strColumnInfo = FileUtils.inputStreamToString(in);
				if (strColumnInfo != null) {
					columnInfo = JSON.parseObject(strColumnInfo,
							new TypeReference<HashMap<String, String>>() {
							});
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return columnInfo;
	}

	public static HashMap<String, String> getArticleMapFromString(String obj) {
		// 解析形如 {key=value, key=value, contentUrl=...} 的字符串
		HashMap<String, String> columnsMap = new HashMap<String, String>();
		try {
			if (!StringUtils.isBlank(obj)) {
				String[] items = obj.substring(1, obj.length() - 1).split(",");
				if (items != null && items.length > 0) {
					for (int i = 0; i < items.length; i++) {
						String item = items[i];
						if (!StringUtils.isBlank(item)) {
							if (item.contains("contentUrl")) {
								int indexFrist = item.indexOf("=");
								String key = item.substring(0, indexFrist);
								String value = item.substring(indexFrist + 1);
								columnsMap.put(key.trim(), value.trim());
							} else {
								// Other items split on every '=' and keep only the first two
								// pieces; "k=" gives key k with an empty value, because split
								// drops trailing empty strings.
								String[] item_item = item.split("=");
								if (item_item != null && item_item.length > 1) {
									columnsMap.put(item_item[0].trim(),
											item_item[1].trim());
								} else if (item_item != null
										&& item_item.length == 1) {
									columnsMap.put(item_item[0].trim(), "");
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return columnsMap;

	}

	// 获取天气信息
	public static Weather getLocalWeather(String weatherServer,
			String weatherCode) {
		// Fetches weather for an area id and copies six fields into a Weather, returning null when
		// the request yields null or an empty map. All six keys must be present, since toString is
		// called on each value.
		HttpUtils httpUtils = new HttpUtils();
		Map<String, Object> result = new HashMap<String, Object>();
		String columnsUrl = weatherServer
				+ "getWeatherByAreaID";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnsUrl);
		urlSB.append("?areaId=");
		urlSB.append(weatherCode);
		Log.i(TAG, "天气请求urlSB===" + urlSB.toString());
		result = httpUtils.doRequestGet(urlSB.toString());

		if (result != null && result.size() > 0) {
			Weather weather = new Weather();
			weather.setCityCode(result.get("cityCode").toString());
			weather.setCityName(result.get("cityName").toString());
			weather.setIcon(result.get("icon").toString());
			weather.setTemperature(result.get("temperature").toString());
			weather.setUpdateTime(result.get("updateTime").toString());
			weather.setWeather(result.get("weather").toString());
			return weather;
		}
		return null;
	}

	// 根据当前时间判断是否为白天
	public static boolean getCurrentIsDay(Context context) {
		// Reads the hour in 24-hour form: hours 5 through 18 count as day and 19 through 4 as
		// night, so "04" gives false and "05" gives true.
		boolean isDay = false;
		Settings.System.getString(
				context.getContentResolver(), Settings.System.TIME_12_24);
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String hour = sdf.format(new Date());
		Log.i(TAG, "24小时制，hour===" + hour);
		if (Integer.parseInt(hour) > 4 && Integer.parseInt(hour) < 19) {
			isDay = true;
		} else if (Integer.parseInt(hour) >= 19
				|| Integer.parseInt(hour) <= 4) {
			isDay = false;
		}
		return isDay;
	}
	
	//获取天气代码
	public static String getWeatherCode(String locName){
		// A blank name falls back to the same code as the first listed city; a non-blank name that
		// matches none of the three gives an empty string.
		String weatherCode = "";
		if(!StringUtils.isBlank(locName)){
			if(locName.contains("北京")){
				weatherCode = "101010100";
			}else if(locName.contains("天津")){
				weatherCode = "101030100";
			}else if(locName.contains("上海")){
				weatherCode = "101020100";
			}
		}else{
			weatherCode = "101010100";
		}
		return weatherCode;
	}
	
	//获取应用的元数据信息
	public static String getAppMetaData(Context ctx, String key) {
		// Returns null for a null context, an empty key, a missing meta-data bundle or key, or a
		// failed package lookup.
		if (ctx == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(ctx.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}
	
	//获取应用的渠道名称
	public static String getAppChannelName(Context ctx) {
		// Reads the channel name from the application meta-data under the key shown.
		return getAppMetaData(ctx, "UMENG_CHANNEL");
	}
	
	// 1-wandoujia,2-wostore,3-m360,4-xiaomi,5-baidu,6-huawei,7-mm,8-lenovo,9-189store,10-samsung,11-yingyongbao
	//获取应用的渠道名称对应的检测id
	public static String getAppChannelId(Context context) {
		// Maps each of the eleven known channel names to 1 through 11 in the order of the list
		// above; an unknown or null channel also gives 11.
		String id = "";
		String channelName = getAppChannelName(context);
		if ("wandoujia".equals(channelName)) {
			id = "1";
		} else if ("wostore".equals(channelName)) {
			id = "2";
		} else if ("m360".equals(channelName)) {
			id = "3";
		} else if ("xiaomi".equals(channelName)) {
			id = "4";
		} else if ("baidu".equals(channelName)) {
			id = "5";
		} else if ("huawei".equals(channelName)) {
			id = "6";
		} else if ("mm".equals(channelName)) {
			id = "7";
		} else if ("lenovo".equals(channelName)) {
			id = "8";
		} else if ("189store".equals(channelName)) {
			id = "9";
		} else if ("samsung".equals(channelName)) {
			id = "10";
		} else if ("yingyongbao".equals(channelName)) {
			id = "11";
		} else {
			id = "11";
		}
		return id;
	}
	
	//提交爆料服务接口
	public static boolean subBLInfo3(String mediaType, Handler upateHandle,
			String baoliaoServer, String upLoadServer,
			ArrayList<NameValuePair> baoliaoInfoMap,
			ArrayList<String> filePath, ArrayList<String> fileName,
			String upFlag, String siteId, String interfaceMethodName,
			String userId) {
		// Submits a tip-off form after first uploading any pictures or a video, adding each
		// returned url as an imgUrl parameter. Returns true only when the final server reply has
		// success equal to "true".
		Map<String, String> result = new HashMap<String, String>();
		boolean isResult = false;
		// A null method name defaults to tipoff, which is appended to baoliaoServer to form the
		// endpoint.
		if(interfaceMethodName == null){
			interfaceMethodName = "tipoff";
		}
		//预处理爆料数据
		if (!baoliaoInfoMap.isEmpty()) {
			baoliaoInfoMap.add(new BasicNameValuePair("userID", userId));
			// 针对图片和视频分开提交
			String disServer = "";
			// 上传图片后返回图片的URL
			ArrayList<HashMap<String, String>> uploadedFiles = new ArrayList<HashMap<String, String>>();
			HttpUtils httpUtils = new HttpUtils();
			uploadedFiles.clear();
			if (filePath != null && filePath.size() > 0) {
				// Pictures go through postBLOthers3Resize with MAX_PIXEL as the size cap; any
				// other media type with files leaves uploadedFiles empty, and the form is posted
				// without imgUrl.
				if (mediaType.equals("picture")) {
					uploadedFiles = ReaderHelper.postBLOthers3Resize(mediaType,
							upateHandle, baoliaoServer, filePath,
							fileName, upFlag, siteId,
							MAX_PIXEL, userId);
				} else if (mediaType.equals("video")) {
					// Only the first path is used for video. If that file is missing, uploadedFiles
					// stays an empty list and the form is posted without any imgUrl.
					File videoFile = new File(filePath.get(0));
					if (videoFile.exists()) {
						Log.i("AAA", "otherFlag----0:");
						uploadedFiles = httpUtils.httpPostVideo(mediaType,
								upateHandle, baoliaoServer, "upload",
								upFlag, siteId, filePath,
								fileName);
					}
				}
				Log.i("AAA", "otherFlag:" + uploadedFiles);
				// A null upload result, such as from an undecodable picture, means the form is
				// never posted.
				if (uploadedFiles == null) {
					result.put("success", "false");
				} else {
					if (baoliaoInfoMap != null) {
						// Every uploaded file map needs a url key; each one becomes its own imgUrl
						// pair, in upload order.
						for (int i = 0; i < uploadedFiles.size(); i++) {
							String imageUrl = uploadedFiles.get(i).get("url")
									.toString();
							baoliaoInfoMap.add(new BasicNameValuePair(
									"imgUrl", imageUrl));
						}
						disServer = baoliaoServer + interfaceMethodName;
						result = httpUtils.httpPostForm(disServer,
								baoliaoInfoMap);
					} else {
						result.put("success", "false");
					}
				}
			} else {
				// Only the path without files falls back to the global address string resource
				// when baoliaoServer is blank.
				if(StringUtils.isBlank(baoliaoServer)){
					baoliaoServer = ReaderApplication.getInstace().getString(R.string.app_global_address);
				}
				if (baoliaoInfoMap != null) {
					disServer = baoliaoServer+interfaceMethodName;
					result = httpUtils.httpPostForm(disServer, baoliaoInfoMap);
				} else {
					result.put("success", "false");
				}
			}
		}
		if (result.size() > 0 && result.containsKey("success")
				&& "true".equals(result.get("success"))) {
			isResult = true;
		}
		return isResult;
	}
	
	//下载我的收藏数据到本地
	public static int downloadMyFavoriteList(Context mContext, String userId, String type,int start , String groupId){
		// Pages hold a fixed 20 items from start. groupId is added to the URL only when not blank
		// but always goes into the file name, so a null groupId gives _groupId_null.
		String MyFavoriteUrl = ReaderApplication.getInstace().pubServer + "myFav?userId=" + userId 
				+ "&type=" + type + "&start=" + start+ "&count=20";
		if(!com.talvonix.product.util.StringUtils.isBlank(groupId)){
			MyFavoriteUrl  = MyFavoriteUrl  + "&groupId=" + groupId;
		}
		String fileName = "myFav_userId_" + userId + "_type_" + type + "_groupId_" + groupId
				+ "_siteID_" + ReaderApplication.siteid;
		String folderName = "TALVONIXReader" + File.separator
				+ userId;
		Log.i(TAG, "获取我的收藏链接:urlSB:" + MyFavoriteUrl);
		return downloader.downFile(mContext, MyFavoriteUrl,
				folderName, fileName, FileUtils.getStorePlace(), null, null,
				true);
	}
	
	//从网络获取我的收藏数据
	public static ArrayList<HashMap<String, String>> getMyFavoriteListFromNet(Context mContext, String userId, String type,int start){
		// Fetches favorites directly without caching: start -1 sends no paging parameters, and any
		// other start asks for 20 items from there. Blank replies and empty arrays give an empty
		// list; a parse error gives the entries built so far.
		ArrayList<HashMap<String, String>> myFavoriteList = new ArrayList<HashMap<String, String>>();
		HttpUtils httpUtils = new HttpUtils();
		String MyFavoriteUrl ="";
		if(start == -1){
			MyFavoriteUrl = ReaderApplication.getInstace().pubServer + "myFav?userId=" + userId 
					+ "&type=" + type;
		}else{
			MyFavoriteUrl = ReaderApplication.getInstace().pubServer + "myFav?userId=" + userId 
					+ "&type=" + type + "&start=" + start+ "&count=20";
		}
		
		String strFavoriteLists = httpUtils.doRequestGet2(MyFavoriteUrl);
		try {
			if (StringUtils.isBlank(strFavoriteLists)) {
				return myFavoriteList;
			}
			
			JSONArray myFavoriteListArray = new JSONArray(strFavoriteLists);
			int myFavoriteListArrayCount = myFavoriteListArray.length();
			if (myFavoriteListArrayCount == 0) {
				return myFavoriteList;
			}
			// 请求myFav，获取myFav数据
			JSONObject jsonObject;
			for (int i = 0; i < myFavoriteListArrayCount; i++) {
				// Each array element must be a JSON object; otherwise the cast throws and the
				// catch returns what was built.
				jsonObject = (JSONObject) myFavoriteListArray.get(i);
				HashMap<String, String> myFavoriteMap = new HashMap<String, String>();
				Iterator iter = jsonObject.keys();
				while (iter.hasNext()) {
					String key = iter.next().toString();
					String value = jsonObject.get(key).toString();
					myFavoriteMap.put(key, value);
				}
				if(myFavoriteMap.size() > 0){
					myFavoriteList.add(myFavoriteMap);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return myFavoriteList;
		}
		return myFavoriteList;		
	}
	
	//获取我的收藏数据列表
	public static ArrayList<HashMap<String, String>> getMyFavoriteList(Context mContext, String userId, String type,int start , String groupId){
		// Reads the file downloadMyFavoriteList saved for the same userId, type and groupId. start
		// is not part of the name, so every page downloaded for them is saved under this one file
		// name.
		InputStream in = null;
		ArrayList<HashMap<String, String>> myFavoriteList = new ArrayList<HashMap<String, String>>();
		String fileName = "myFav_userId_" + userId + "_type_" + type + "_groupId_" + groupId
				+ "_siteID_" + ReaderApplication.siteid;
		String folderName = "TALVONIXReader" + File.separator
				+ userId;
		File file = FileUtils.getFile(mContext, folderName, fileName,
				FileUtils.getStorePlace());
		try{
			if (file.exists()) {
				in = new FileInputStream(file);
				String strFavoriteLists = FileUtils.inputStreamToString(in);
				if (StringUtils.isBlank(strFavoriteLists)) {
					return myFavoriteList;
				}
				
				JSONArray myFavoriteListArray = new JSONArray(strFavoriteLists);
				int myFavoriteListArrayCount = myFavoriteListArray.length();
				if (myFavoriteListArrayCount == 0) {
					return myFavoriteList;
				}
				// 请求myFav，获取myFav数据
				JSONObject jsonObject;
				for (int i = 0; i < myFavoriteListArrayCount; i++) {
					jsonObject = (JSONObject) myFavoriteListArray.get(i);
					HashMap<String, String> myFavoriteMap = new HashMap<String, String>();
					Iterator iter = jsonObject.keys();
					while (iter.hasNext()) {
						String key = iter.next().toString();
						String value = jsonObject.get(key).toString();
						myFavoriteMap.put(key, value);
					}
					if(myFavoriteMap.size() > 0){
						myFavoriteList.add(myFavoriteMap);
					}
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			return myFavoriteList;
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return myFavoriteList;
	}
	
	// 获取用户积分
	public static String getAccountScore(String source, String userId) {
		// The table parameter is sent empty, and source is sent twice, as source and as tc.
		HttpUtils httpUtils = new HttpUtils();
		String URLStr = ReaderApplication.getInstace().memberCenterServer
				+ "amuc/api/member/score" + "?source=" + source + "&id="
				+ userId + "&table=" + "&tc=" + source;
		return httpUtils.doRequestGet2(URLStr);
	}
	
	/**
	 * Sends fileId, userId and expiryDate, as given, in a GET to goPraise on writtingServer and
	 * returns the reply map.
	 */
	public static Map<String, Object> clickFupinPrise(String writtingServer,String userId ,String fileId, String expiryDate) {
		Map<String, Object> result = new HashMap<String, Object>();
		HttpUtils httpUtils = new HttpUtils();
		StringBuffer disServer = new StringBuffer().append(writtingServer).append("goPraise");
		disServer.append("?fileId=");
		disServer.append(fileId);
		disServer.append("&userId=");
		disServer.append(userId);
		
		disServer.append("&expiryDate=");
		disServer.append(expiryDate);
		
		result = httpUtils.doRequestGet(disServer.toString());
		Log.i("AAA", "AAA-----disServer----" + disServer);
		return result;
	}
	
	/**
	 * Returns the text the shared downloader fetches from url; getAskGovCatsUrl builds such a
	 * getCats URL from a site and a code.
	 */
	public static String getAskGovCats(String url){
		return downloader.download(url);
	}
	public static String getAskGovCatsUrl(String pubServer,int siteID,String code){
		String columnFileUrl = pubServer
				+ "getCats";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?siteID=");
		urlSB.append(siteID);
		urlSB.append("&code=");
		urlSB.append(code);

		return urlSB.toString();
	}
	
	/**
	 * Fetches liveComing for a site and returns the reply text without saving it.
	 */
	public static String getLiveNotice(String pubServer,int siteID){

		String columnFileUrl = pubServer
				+ "liveComing";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?siteID=");
		urlSB.append(siteID);
		return downloader.download(urlSB.toString());
	}
	//下载leaderView稿件列表到本地
	public static int generateHeaderArtilceList(Context context,String pubServer,int start,int count,int attId,int siteId){
		// Downloads a page of leaderView articles. The file name reuses getColumnDataFileName with
		// attId in the column slot and start in the lastFileId slot, matching what
		// getHeaderAtricalsMap rebuilds; attId 7, start 0, count 10 and siteid 3 give
		// leaderView_columnId_7_lastFileId_0_count_103.
		String columnFileUrl = pubServer
				+ "leaderView";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?start=");
		urlSB.append(start);
		urlSB.append("&count=");
		urlSB.append(count);
		urlSB.append("&siteId=");
		urlSB.append(siteId);
		Log.i(TAG, "获取栏目稿件urlSB===" + urlSB);
		String fileName = getColumnDataFileName("leaderView", attId, start,
				count);
		String folderName = "TALVONIXReader" + File.separator
				+ attId;
		Log.i("AAA", "AAA:urlSB:" + urlSB);
		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace(), null, null, true);
	}

	/**
	 * Unlike getColumnAtricalsMap, expects the cached file to be a bare JSON array and returns one
	 * string map per element; a missing file gives an empty list, and a parse error gives the
	 * entries built so far.
	 */
	public static ArrayList<HashMap<String, String>> getHeaderAtricalsMap(
			Context context, int start, int count, int storePlace, int attId) {
		ArrayList<HashMap<String, String>> columnList = new ArrayList<HashMap<String, String>>();
		InputStream in = null;

		String fileName = getColumnDataFileName("leaderView",attId,start,count);
		String folderName = "TALVONIXReader" + File.separator
				+ attId;
		File file = FileUtils.getFile(context, folderName, fileName, storePlace);
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				String strColumnArticals = FileUtils.inputStreamToString(in);
				if (strColumnArticals != null) {
					JSONArray docsList = new JSONArray(strColumnArticals);
					if (docsList.length() > 0) {
						// 文章列表信息
						int listSize = docsList.length();
						JSONObject jsonObj;
						for (int i = 0; i < listSize; i++) {
							jsonObj = new JSONObject(docsList.get(i)
									.toString());
							HashMap<String, String> columnsMap = new HashMap<String, String>();
							Iterator iter = jsonObj.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								String value = jsonObj.get(key).toString();
								columnsMap.put(key, value);
							}
							if (columnsMap.size() > 0) {
								columnList.add(columnsMap);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return columnList;
	}

	/**
	 * Sends the same request as generateHeaderArtilceList plus lastFileId, but the file name
	 * ignores lastFieldId, so the reply is saved under the same name getHeaderAtricalsMap reads
	 * for that start and count.
	 */
	public static int generateHeaderArtilceListForLastFieldId(Context context,String pubServer,int start,int count,int attId,int lastFieldId,int siteId){
		String columnFileUrl = pubServer
				+ "leaderView";
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?start=");
		urlSB.append(start);
		urlSB.append("&count=");
		urlSB.append(count);
		urlSB.append("&lastFileId=");
		urlSB.append(lastFieldId);
		urlSB.append("&siteId=");
		urlSB.append(siteId);
		Log.i(TAG, "获取栏目稿件urlSB===" + urlSB);
		String fileName = getColumnDataFileName("leaderView", attId, start,
				count);
		String folderName = "TALVONIXReader" + File.separator
				+ attId;
		Log.i("AAA", "AAA:urlSB:" + urlSB);
		return downloader.downFile(context, urlSB.toString(), folderName,
				fileName, FileUtils.getStorePlace(), null, null, true);
	}
	
	/**
	 * Returns the raw text of the REGION category request, without saving it.
	 */
	public static String getLocalPsColumn(Activity context) {
		String columnsUrl = ReaderApplication.getInstace().pubServer
				+ "getCats" + "?code=REGION";
		HttpUtils httpUtils = new HttpUtils();
		return  httpUtils.doRequestGet2(columnsUrl);
	}
	
	/**
	 * Returns the raw regionleaderView reply for a region and site, without saving it.
	 */
	public static String getLoaclPsLeader(Activity context,int regionID,int siteId) {
		String columnsUrl = ReaderApplication.getInstace().pubServer
				+ "regionleaderView"
				+ "?regionID=" + regionID + "&siteId=" + siteId;
		HttpUtils httpUtils = new HttpUtils();
		return  httpUtils.doRequestGet2(columnsUrl);
	}
	
	/**
	 * Returns the details field of a JSON reply. Null or empty input, or a reply without details,
	 * gives an empty string; text that is not a JSON object gives null.
	 */
	public static String getHeaderArticleDetail(String sourceJson){
		Log.d(TAG, "getHeaderArticleDetail:sourceJson===" + sourceJson);
		String attAbstract = "";
		if ("".equals(sourceJson) || sourceJson == null) {
			return attAbstract;
		} else{
			try {
				JSONObject json = new JSONObject(sourceJson);	
				if (json.has("details")) {
					attAbstract = json.optString("details");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return attAbstract;
	}
	
	/**
	 * Requests the same article page as columnTextFilesDocGenerate but reads the reply straight
	 * from the stream without saving a file. Returns null when there is no stream or the body is
	 * blank, lacks list or has a blank list. An empty array gives an empty list, and a failure
	 * inside the loop returns the entries parsed before it.
	 */
	public static ArrayList<HashMap<String, String>> getColumnArticleMore(Context context,String pubServer,int columnid, long version,
			int lastfileid, int rowNumber, int filenum,int attId) {
		String columnFileUrl = pubServer
				+ UrlConstants.URL_GET_COLUMN_ARTICLES;
		StringBuffer urlSB = new StringBuffer();
		urlSB.append(columnFileUrl);
		urlSB.append("?columnId=");
		urlSB.append(columnid);
		urlSB.append("&version=");
		urlSB.append(version);
		urlSB.append("&lastFileId=");
		urlSB.append(lastfileid);
		urlSB.append("&count=");
		urlSB.append(filenum);
		urlSB.append("&rowNumber=");
		urlSB.append(rowNumber);
		urlSB.append("&adv=1");
		ArrayList<HashMap<String, String>> columnList = null;
		InputStream in = null;
		try {
			in = downloader.getInputStreamFromUrl(urlSB.toString());
			if(in !=null){
				byte[] buffer = FileUtils.toBytes(in);
				if (buffer != null) {
					// The body is decoded as UTF-8 and trimmed before the list text check.
					String tempStr = new String(buffer, "UTF-8").trim();
					if (!StringUtils.isBlank(tempStr)
							&& tempStr.contains("list")) { 
						JSONObject jsonObj = new JSONObject(tempStr);
						String articles = jsonObj.getString("list");
						if (!StringUtils.isBlank(articles)) {
							JSONArray docsList = new JSONArray(
									articles);
							columnList = new ArrayList<HashMap<String, String>>();
							int listSize = docsList.length();
							if (listSize > 0) {
								for (int i = 0; i < listSize; i++) {
									jsonObj = new JSONObject(docsList.get(i).toString());
									HashMap<String, String> columnsMap = new HashMap<String, String>();
									Iterator iter = jsonObj.keys();
									while (iter.hasNext()) {
										String key = iter.next().toString();
										String value = jsonObj.get(key).toString();
										columnsMap.put(key, value);
									}
									if (columnsMap.size() > 0) {
										columnList.add(columnsMap);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return columnList;		
	}
	
	/**
	 * Counts the entries in the articles JSON array of a map from getColumnAtricalsMap; gives 0
	 * for a null map, a missing or blank value, or text that is not a JSON array.
	 */
	public static int getColumnArticalsCount(HashMap map) {
		int counter = 0;
		if (map != null) {
			if (map.containsKey("articles")) {	
				String articles = (String) map
						.get("articles");
				if (!StringUtils
						.isBlank(articles)) {							
								try {
									JSONArray docsArray = new JSONArray(articles);
									counter = docsArray
											.length();										
								} catch (JSONException e) {
									e.printStackTrace();
								}
				}
			}
		}
		return counter;
	}
}
