/*
 * Reads, validates and uploads documents kept in a local database: plain text with optional
 * attachments, single photos, photo groups and audio/video files, with image and attachment rows
 * linked by text ID. submit loads one text row, picks an upload by media ID and text flag, and
 * turns the returned string into a SUBMIT_* code that isSuccess and getSuccessInfo interpret.
 * Login state lives in the SharedPreferences passed in: token and serverIP are read before each
 * request, and a 'result' outcome lets autoLoginSaveInfo log in with the stored credentials, save
 * the new values and allow one retry. Database helpers are opened and closed within each call,
 * except that the attachment cursor closes its helper only when the caller closes the cursor.
 */
package com.galvovex.mobile.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.galvovex.mobile.bean.Attach;
import com.galvovex.mobile.bean.Image;
import com.galvovex.mobile.bean.Screen;
import com.galvovex.mobile.bean.Text;
import com.galvovex.mobile.provider.AttachDBHelper;
import com.galvovex.mobile.provider.ImageDBHelper;
import com.galvovex.mobile.provider.TextDBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers with no fields beyond the result codes. Each method that touches the
 * database creates its own helper instance rather than sharing one.
 */
public class DocHelper {
	/**
	 * Submit result codes: positive values are successes per media kind, negative values are the
	 * matching failures, and zero is a general failure.
	 */
	public static final int SUBMIT_ERROR = 0;
	public static final int SUBMIT_TEXT_SUCCESS = 1;
	public static final int SUBMIT_PHOTO_SUCCESS = 2;
	public static final int SUBMIT_GROUP_SUCCESS = 3;
	public static final int SUBMIT_MULTI_SUCCESS = 4;
	public static final int SUBMIT_TEXT_ERROR = -1;
	public static final int SUBMIT_PHOTO_ERROR = -2;
	public static final int SUBMIT_GROUP_ERROR = -3;
	public static final int SUBMIT_MULTI_ERROR = -4;

	/**
	 * Removes a text row, its images and its attachments. Images are deleted one by one, and only
	 * when the text's media ID is 1. The list comes from getImages, which opens a second image
	 * helper alongside the one already open here. Attachments are deleted by text ID after the
	 * text row.
	 */
	public static void delete(Context pContext, long textID) {
		ImageDBHelper imgDBObj = new ImageDBHelper(pContext);
		TextDBHelper txtDBObj = new TextDBHelper(pContext);
		AttachDBHelper attDB = new AttachDBHelper(pContext);
		try {
			txtDBObj.open();
			imgDBObj.open();
			attDB.open();
			// The early return still passes through finally, so all three helpers opened above are
			// closed.
			if (textID <= 0) {
				return;
			}
			Text txtObj = txtDBObj.getText(textID);
			if (txtObj.getTextMediaID() == 1) {
				List<Image> listImg = DocHelper.getImages(pContext, textID);
				if (listImg != null && listImg.size() > 0) {
					for (int i = 0; i < listImg.size(); i++) {
						imgDBObj.delete(listImg.get(i).getImageID());
					}
				}
			}
			txtDBObj.delete(textID);
			attDB.deleteByTextID(textID);
		} finally {
			txtDBObj.close();
			imgDBObj.close();
			attDB.close();
		}
	}

	/**
	 * SUBMIT_ERROR and SUBMIT_TEXT_ERROR share one message, and any code outside the nine
	 * constants yields the empty string.
	 */
	public static String getSuccessInfo(int submitResult) {
		String successInfo = "";
		switch (submitResult) {
		case SUBMIT_TEXT_SUCCESS:
			successInfo = "稿件提交成功。";
			break;
		case SUBMIT_PHOTO_SUCCESS:
			successInfo = "图片提交成功。";
			break;
		case SUBMIT_GROUP_SUCCESS:
			successInfo = "组图提交成功。";
			break;
		case SUBMIT_MULTI_SUCCESS:
			successInfo = "视音频提交成功。";
			break;
		case SUBMIT_TEXT_ERROR:
			successInfo = "稿件提交失败！";
			break;
		case SUBMIT_PHOTO_ERROR:
			successInfo = "图片提交失败！";
			break;
		case SUBMIT_GROUP_ERROR:
			successInfo = "组图提交失败！";
			break;
		case SUBMIT_MULTI_ERROR:
			successInfo = "视音频提交失败！";
			break;
		case SUBMIT_ERROR:
			successInfo = "稿件提交失败！";
			break;
		}
		return successInfo;
	}

	/**
	 * True only for the four positive codes; an unlisted value such as 5 matches no case and stays
	 * false.
	 */
	public static boolean isSuccess(int submitResult) {
		boolean isSuccess = false;
		switch (submitResult) {
		case SUBMIT_TEXT_SUCCESS:
			isSuccess = true;
			break;
		case SUBMIT_PHOTO_SUCCESS:
			isSuccess = true;
			break;
		case SUBMIT_GROUP_SUCCESS:
			isSuccess = true;
			break;
		case SUBMIT_MULTI_SUCCESS:
			isSuccess = true;
			break;
		case SUBMIT_TEXT_ERROR:
			isSuccess = false;
			break;
		case SUBMIT_PHOTO_ERROR:
			isSuccess = false;
			break;
		case SUBMIT_GROUP_ERROR:
			isSuccess = false;
			break;
		case SUBMIT_MULTI_ERROR:
			isSuccess = false;
			break;
		case SUBMIT_ERROR:
			isSuccess = false;
			break;
		}
		return isSuccess;
	}

	/**
	 * Returns a SUBMIT_* code for one stored row. Media ID 0 is text, 1 is a photo (a group when
	 * the text flag is 1) and 2 is an audio/video file; any other media ID, or a missing row,
	 * yields 0. Each branch passes title, author and content through JSONHelper.String2Json, and
	 * passes true so that one automatic re-login and retry can happen. A successful code marks the
	 * row as submitted.
	 */
	public static int submit(Context pContext, SharedPreferences loginMsg,
			long textID, ProgressDialog pDialog) {
		HttpRequestInterface oHttpRequest = new HttpRequestInterface();
		Text txtObj = null;
		TextDBHelper txtDBObj = new TextDBHelper(pContext);
		// 0 equals SUBMIT_ERROR, which is returned when the row is missing or the media ID matches
		// no case.
		int submitRst = 0;
		try {
			txtDBObj.open();
			txtObj = txtDBObj.getText(textID);
			if (txtObj == null) {
				return submitRst;
			}
			int mediaID = txtObj.getTextMediaID();
			long imgID = txtObj.getImageID();
			int txtFlag = txtObj.getTextFlag();
			String strRst = "";
			switch (mediaID) {
			case 0:
				Map<Object, Object> textMap = new HashMap<Object, Object>();
				textMap.put("title",
						JSONHelper.String2Json(txtObj.getTextTitle()));
				textMap.put("author",
						JSONHelper.String2Json(txtObj.getTextAuthor()));
				textMap.put("content",
						JSONHelper.String2Json(txtObj.getTextContent()));
				// textID travels in the map so textSubmit can look up attachments; textSubmit
				// removes it before anything is sent.
				textMap.put("textID", textID);
				strRst = DocHelper.textSubmit(pContext, oHttpRequest, loginMsg,
						textMap, pDialog, true);
				// The outcome is judged only by isErroInfo; any other string, such as a returned
				// document ID, counts as success.
				if (oHttpRequest.isErroInfo(strRst)) {
					submitRst = SUBMIT_TEXT_ERROR;
				} else {
					submitRst = SUBMIT_TEXT_SUCCESS;
				}
				break;
			case 1:
				// Text flag 1 is what imageTextCreate sets for more than one image. The group is
				// uploaded from the file paths of every image linked to this text, in the order
				// getImages returns them.
				if (txtFlag == 1) {
					List<Image> imgListGroup = DocHelper
							.getImages(pContext, textID);
					List<String> largePathList = new ArrayList<String>();
					if (imgListGroup != null) {
						for (int i = 0; i < imgListGroup.size(); i++) {
							Image img = imgListGroup.get(i);
							largePathList.add(img.getFilePath());
						}
					}
					
					Map<Object, Object> groupMap = new HashMap<Object, Object>();
					groupMap.put("title",
							JSONHelper.String2Json(txtObj.getTextTitle()));
					groupMap.put("author",
							JSONHelper.String2Json(txtObj.getTextAuthor()));
					groupMap.put("content",
							JSONHelper.String2Json(txtObj.getTextContent()));
					// The caption sent to the server is read from the text's source field, where
					// imageTextCreate stores the map's 'source' entry.
					groupMap.put("caption",
							JSONHelper.String2Json(txtObj.getTextSource()));
					strRst = DocHelper.groupSubmit(pContext, oHttpRequest,
							loginMsg, groupMap, largePathList,
							"/Service/v1/Article.mvc/UploadImageGroupDoc?format=json",
							true,pDialog);
					if (oHttpRequest.isErroInfo(strRst)) {
						submitRst = SUBMIT_GROUP_ERROR;
					} else {
						submitRst = SUBMIT_GROUP_SUCCESS;
					}
					if (DocHelper.isSuccess(submitRst)) {
						txtDBObj.textSubmit(textID);
					}
					break;
				}
				Map<Object, Object> photoMap = new HashMap<Object, Object>();
				photoMap.put("title",
						JSONHelper.String2Json(txtObj.getTextTitle()));
				photoMap.put("author",
						JSONHelper.String2Json(txtObj.getTextAuthor()));
				photoMap.put("content",
						JSONHelper.String2Json(txtObj.getTextContent()));
				photoMap.put("caption",
						JSONHelper.String2Json(txtObj.getTextSource()));
				// A single photo is found through the image ID stored on the text, and the image's
				// large-file path is what gets uploaded.
				String largePathStr = getLargePath(pContext, imgID);
				strRst = DocHelper.allMediaSubmit(pContext, oHttpRequest,
						loginMsg, photoMap, largePathStr,
						"/Service/v1/Article.mvc/UploadImageDoc?format=json",
						true,pDialog);
				if (oHttpRequest.isErroInfo(strRst)) {
					submitRst = SUBMIT_PHOTO_ERROR;
				} else {
					submitRst = SUBMIT_PHOTO_SUCCESS;
				}
				break;
			case 2:
				Map<Object, Object> multiMap = new HashMap<Object, Object>();
				multiMap.put("title",
						JSONHelper.String2Json(txtObj.getTextTitle()));
				multiMap.put("author",
						JSONHelper.String2Json(txtObj.getTextAuthor()));
				multiMap.put("content",
						JSONHelper.String2Json(txtObj.getTextContent()));
				// Audio/video uses the file path stored on the text row itself rather than on an
				// image row.
				String lagreFile = txtObj.getFilePath();
				strRst = DocHelper.allMediaSubmit(pContext, oHttpRequest,
						loginMsg, multiMap, lagreFile,
						"/Service/v1/Article.mvc/UploadVideoDoc?format=json",
						true,pDialog);
				if (oHttpRequest.isErroInfo(strRst)) {
					submitRst = SUBMIT_MULTI_ERROR;
				} else {
					submitRst = SUBMIT_MULTI_SUCCESS;
				}
				break;
			}
			// Marking runs while the text helper is still open, before finally closes it.
			if (DocHelper.isSuccess(submitRst)) {
				txtDBObj.textSubmit(textID);
			}
			return submitRst;
		} finally {
			txtDBObj.close();
		}
	}

	/**
	 * Posts a text without attachments to the stored serverIP followed by the text upload path. It
	 * returns 'docInfo' when the title, author or content key is absent, and 'result' when no
	 * token is stored. With autoFlag true, a 'result' outcome triggers autoLoginSaveInfo; if that
	 * yields a token, the method calls itself once with autoFlag false, so it recurses at most
	 * once.
	 */
	public static String textSubmitWithoutAttach(Context pContext,
			HttpRequestInterface oHttpRequest, SharedPreferences loginMsg,
			Map<Object, Object> paramMap, boolean autoFlag) {
		String resultStr = "";
		if ((paramMap.containsKey("title")) && (paramMap.containsKey("author"))
				&& (paramMap.containsKey("content"))) {
			if (loginMsg.contains("token")) {
				// The token is written into the caller's map, so the map changes as a side effect,
				// and a retry overwrites it with the fresh token.
				paramMap.put("token", loginMsg.getString("token", ""));
				// The stored serverIP is used directly as the URL prefix; if it is absent, only
				// the path remains.
				String upLoadDocUrl = new StringBuilder(String.valueOf(loginMsg
						.getString("serverIP", ""))).append(
						"/Service/v1/Article.mvc/UploadTextDoc?format=json")
						.toString();
				resultStr = oHttpRequest.doUplocadDoc(upLoadDocUrl, paramMap);
			} else {
				resultStr = "result";
			}
		} else {
			resultStr = "docInfo";
		}
		if ((resultStr.equals("result")) && (autoFlag)
				&& (autoLoginSaveInfo(loginMsg))) {
			resultStr = textSubmitWithoutAttach(pContext, oHttpRequest,
					loginMsg, paramMap, false);
		}
		return resultStr;
	}

	/**
	 * Logs in again with the stored user name, server and password. Only a response holding a
	 * token is saved back into the same preferences and returns true. Otherwise the preferences
	 * stay untouched and false tells callers to stop retrying.
	 */
	public static boolean autoLoginSaveInfo(SharedPreferences loginMsg) {
		HttpRequestInterface oHttpRequest = new HttpRequestInterface();

		Boolean flag = false;
		Map<Object, Object> loginInfo = new HashMap<Object, Object>();
		Map<Object, Object> loginResult = new HashMap<Object, Object>();
		loginInfo.put("userName", loginMsg.getString("userName", ""));
		loginInfo.put("serverIP", loginMsg.getString("serverIP", ""));
		loginInfo.put("password", loginMsg.getString("password", ""));
		loginResult = oHttpRequest.doLoginAuto(loginInfo);
		if (loginResult.containsKey("token")) {
			saveLoginMsg(loginMsg, loginResult);
			flag = true;
		}
		return flag;
	}

	/**
	 * Needs all six keys in loginResult: a missing key makes get return null and toString throw
	 * before commit, so none of the edits are stored. commit writes synchronously.
	 */
	public static void saveLoginMsg(SharedPreferences loginMsg,
			Map<Object, Object> loginResult) {
		SharedPreferences.Editor editor = loginMsg.edit();
		editor.putString("userName", loginResult.get("userName").toString())
				.putString("password", loginResult.get("password").toString())
				.putString("loginUrl", loginResult.get("loginUrl").toString())
				.putString("serverIP", loginResult.get("serverIP").toString())
				.putString("token", loginResult.get("token").toString())
				.putString("userLocalName",
						loginResult.get("userLocalName").toString()).commit();
	}

	/**
	 * Creates or updates the photo text row and links the given images to it. The image count
	 * decides the shape: more than one sets group ID 1 and text flag 1 without an image ID;
	 * exactly one stores that image's ID with flag 0; none stores image ID 0. Returns the filled
	 * Text carrying its final ID.
	 */
	public static Text imageTextCreate(Context pContext,
			List<Image> imgListGroup, Map<String, String> photoMap, long textID) {
		ImageDBHelper imgDBObj = null;
		TextDBHelper txtDBObj = null;
		try {
			imgDBObj = new ImageDBHelper(pContext);
			txtDBObj = new TextDBHelper(pContext);
			txtDBObj.open();
			imgDBObj.open();
			Text txtObj = new Text();
			txtObj.setTextID(textID);
			txtObj.setTextTitle(photoMap.get("title"));
			txtObj.setTextMediaID(1);
			txtObj.setTextAuthor(photoMap.get("author"));
			txtObj.setTextStatus(0);
			txtObj.setTextSource(photoMap.get("source"));
			txtObj.setTextContent(photoMap.get("content"));
			txtObj.setFilePath("");
			if (imgListGroup != null && imgListGroup.size() > 1) {
				txtObj.setGroupID(1L);
				txtObj.setTextFlag(1);
			} else if (imgListGroup != null && imgListGroup.size() == 1) {
				txtObj.setImageID(imgListGroup.get(0).getImageID());
				txtObj.setGroupID(0L);
				txtObj.setTextFlag(0);
			} else {
				txtObj.setImageID(0L);
				txtObj.setGroupID(0L);
				txtObj.setTextFlag(0);
			}
			// A text ID of zero or below inserts a new row first, because the images below must be
			// linked to the generated ID; for example, 0 becomes the new row ID before any image
			// is updated.
			if (textID <= 0L) {
				textID = txtDBObj.create(txtObj);
				txtObj.setTextID(textID);
			} else {
				txtDBObj.update(txtObj);
			}
			// Each image row is rewritten with the text ID so that getImages(textID) later finds
			// the whole group.
			if (imgListGroup != null && imgListGroup.size() > 1) {
				for (int i = 0; i < imgListGroup.size(); i++) {
					Image imgObj = imgListGroup.get(i);
					imgObj.setTextID(textID);
					imgDBObj.update(imgObj);
				}
				return txtObj;
			}
			if (imgListGroup != null && imgListGroup.size() == 1) {
				Image imgObj = imgListGroup.get(0);
				imgObj.setTextID(textID);
				imgDBObj.update(imgObj);
			}
			return txtObj;
		} finally {
			txtDBObj.close();
			imgDBObj.close();
		}
	}

	/**
	 * Uploads one file with its metadata to targetUrl, a path relative to the stored server,
	 * through upLoadFile. Without a stored token it skips the request and produces 'result'; a
	 * re-login then stores a token and a second pass performs the upload.
	 */
	public static String allMediaSubmit(Context pContext,
			HttpRequestInterface oHttpRequest, SharedPreferences loginMsg,
			Map<Object, Object> textMap, String fileAddress, String targetUrl,
			boolean autoFlag,ProgressDialog pDialog) {
		Map<Object, Object> upFileInfo = new HashMap<Object, Object>();
		String fileUpResult = "";
		if (loginMsg.contains("token")) {
			upFileInfo.put("token", loginMsg.getString("token", ""));
			upFileInfo.put("serverIP", loginMsg.getString("serverIP", ""));
			upFileInfo.put("fileAddress", fileAddress);
			fileUpResult = oHttpRequest.upLoadFile(upFileInfo, textMap,
					targetUrl, pDialog);
		} else {
			fileUpResult = "result";
		}
		// Returns at once unless all four hold: isErroInfo reports an error, the outcome equals
		// 'result', autoFlag is true, and re-login succeeds. Because of short-circuit order, the
		// network login runs only after the first three tests pass. The retry passes false, so at
		// most one retry happens.
		if (!(oHttpRequest.isErroInfo(fileUpResult))
				|| (!fileUpResult.equals("result")) || (!autoFlag)
				|| (!autoLoginSaveInfo(loginMsg))) {
			return fileUpResult;
		}
		return allMediaSubmit(pContext, oHttpRequest, loginMsg, textMap,
				fileAddress, targetUrl, false,pDialog);
	}

	/**
	 * Same re-login and single-retry pattern as allMediaSubmit, but hands the whole path list to
	 * upLoadGroupFile together with the shared metadata map.
	 */
	public static String groupSubmit(Context pContext,
			HttpRequestInterface oHttpRequest, SharedPreferences loginMsg,
			Map<Object, Object> textMap, List<String> filePathList,
			String targetUrl, boolean autoFlag,ProgressDialog pDialog) {
		Map<Object, Object> upFileInfo = new HashMap<Object, Object>();
		String fileUpResult = "";
		if (loginMsg.contains("token")) {
			upFileInfo.put("token", loginMsg.getString("token", ""));
			upFileInfo.put("serverIP", loginMsg.getString("serverIP", ""));
			fileUpResult = oHttpRequest.upLoadGroupFile(upFileInfo, textMap,
					filePathList, targetUrl,pDialog);
		} else {
			fileUpResult = "result";
		}
		if (!(oHttpRequest.isErroInfo(fileUpResult))
				|| (!fileUpResult.equals("result")) || (!autoFlag)
				|| (!autoLoginSaveInfo(loginMsg))) {
			return fileUpResult;
		}
		return groupSubmit(pContext, oHttpRequest, loginMsg, textMap,
				filePathList, targetUrl, false,pDialog);
	}

	/**
	 * Uploads images one at a time to the single-image endpoint, pairing filePath[i] with
	 * textMsg[i]. Returns 'result' when token or serverIP is missing, and 'docInfo' when the list
	 * sizes differ or are zero. No re-login is attempted here.
	 */
	public static String gruopImgSubmit(Context pContext,
			HttpRequestInterface oHttpRequest, SharedPreferences loginMsg,
			List<Map<Object, Object>> textMsg, List filePath,
			ProgressDialog pDialog) {
		String resultStr = "";
		String docIDStr = "";
		boolean resultFlag = false;
		if (!loginMsg.contains("token")) {
			return "result";
		}

		if (!loginMsg.contains("serverIP")) {
			return "result";
		}
		int filePathCount = filePath.size();
		int textMsgCount = textMsg.size();
		if ((filePathCount != textMsgCount) || (textMsgCount <= 0)) {
			return "docInfo";
		}

		Map<Object, Object> imgInfoMap = new HashMap<Object, Object>();
		imgInfoMap.put("token", loginMsg.getString("token", ""));
		imgInfoMap.put("serverIP", loginMsg.getString("serverIP", ""));
		for (int i = 0; i < filePathCount; i++) {
			// The same info map is reused, so only fileAddress changes between iterations.
			imgInfoMap.put("fileAddress", filePath.get(i).toString());
			resultStr = oHttpRequest.upLoadFile(imgInfoMap, textMsg.get(i),
					"/Service/v1/Article.mvc/UploadImageDoc?format=json",
					pDialog);
			// The first failure stops the loop, and that failure string is returned instead of the
			// collected IDs.
			if (oHttpRequest.isErroInfo(resultStr)) {
				resultFlag = false;
				break;
			}
			resultFlag = true;
			// Every response, the first included, gets a leading comma; two uploads returning 101
			// and 102 give ',101,102'.
			docIDStr = new StringBuilder(String.valueOf(docIDStr)).append(",")
					.append(resultStr).toString();
		}
		if (resultFlag) {
			resultStr = docIDStr;
		}

		return resultStr;
	}

	/**
	 * Posts the group document that ties already uploaded images together through the 'docIDs'
	 * entry. Returns 'result' without token or serverIP, 'docInfo' when title, content or docIDs
	 * is missing, and otherwise the upLoadGroupDoc response. The token is added to the caller's
	 * map.
	 */
	public static String groupImageDocSubmit(Context pContext,
			HttpRequestInterface oHttpRequest, SharedPreferences loginMsg,
			Map<Object, Object> paramMap) {
		String strToken;
		String strServerIP;
		String resultStr;
		if (!loginMsg.contains("token") || !loginMsg.contains("serverIP")) {
			resultStr = "result";
		} else {
			strToken = loginMsg.getString("token", "");
			strServerIP = loginMsg.getString("serverIP", "");
			resultStr = "";
			if ((paramMap.containsKey("title"))
					&& (paramMap.containsKey("content"))
					&& (paramMap.containsKey("docIDs"))) {
				paramMap.put("token", strToken);
				resultStr = oHttpRequest.upLoadGroupDoc(strServerIP, paramMap);
			} else {
				resultStr = "docInfo";
			}
		}
		strToken = resultStr;
		return strToken;
	}

	/**
	 * Two stages: uploads each image via gruopImgSubmit, then, only if that outcome is not an
	 * error per isErroInfo, posts the group document. The joined ID string from stage one is
	 * discarded rather than copied into paramMap, so paramMap must already hold docIDs to pass
	 * groupImageDocSubmit's check.
	 */
	public static String groupImgDocSubmit(Context pContext,
			HttpRequestInterface oHttpRequest, SharedPreferences loginMsg,
			List<Map<Object, Object>> textMsg, List filePath,
			Map<Object, Object> paramMap, ProgressDialog pDialog) {
		String strUpoadImg;
		if ((!loginMsg.contains("token")) || (!loginMsg.contains("serverIP"))) {
			strUpoadImg = "result";
		} else {
			strUpoadImg = gruopImgSubmit(pContext, oHttpRequest, loginMsg,
					textMsg, filePath, pDialog);
			if (!(oHttpRequest.isErroInfo(strUpoadImg))) {
				strUpoadImg = groupImageDocSubmit(pContext, oHttpRequest,
						loginMsg, paramMap);
			}
		}
		return strUpoadImg;
	}

	/**
	 * Marks one text as submitted outside the submit flow, using its own short-lived text helper.
	 */
	public static void updateSubmitStatus(Context pContext, long textID) {
		TextDBHelper txtDbObj = new TextDBHelper(pContext);
		try {
			txtDbObj.open();
			txtDbObj.textSubmit(textID);
		} finally {
			txtDbObj.close();
		}
	}

	/**
	 * Opens an image helper for a single query; submit, delete and submitCheck call this while
	 * holding their own helpers open.
	 */
	public static List<Image> getImages(Context pContext, long textID) {
		ImageDBHelper imgDbObj = null;
		try {
			imgDbObj = new ImageDBHelper(pContext);
			imgDbObj.open();
			return imgDbObj.getImages(textID);
		} finally {
			imgDbObj.close();
		}
	}

	public static Text getText(Context pContext, long textID) {
		TextDBHelper oTextDB = new TextDBHelper(pContext);
		oTextDB.open();
		Text oText = oTextDB.getText(textID);
		oTextDB.close();
		return oText;
	}

	/**
	 * Reads one image row by cursor column: 1 is the file path, 2 the small blob, 3 the middle
	 * blob and 4 the text ID. Null blob columns leave those fields unset, and an empty cursor
	 * returns null.
	 */
	public static Image getImage(Context p_oContext, long p_lMediaID) {
		ImageDBHelper oImageDB = new ImageDBHelper(p_oContext);
		oImageDB.open();
		Image oImage = null;
		Cursor oCursor = null;
		try {
			oCursor = oImageDB.getImageCursor(p_lMediaID);
			if ((oCursor.getCount() > 0) && (oCursor.moveToFirst())) {
				oImage = new Image();
				oImage.setImageID(p_lMediaID);
				if (!(oCursor.isNull(2))) {
					oImage.setSmallArr(oCursor.getBlob(2));
				}
				if (!(oCursor.isNull(3))) {
					oImage.setMiddleArr(oCursor.getBlob(3));
				}
				oImage.setTextID(oCursor.getLong(4));
				oImage.setFilePath(oCursor.getString(1));
			}
		} finally {
			oCursor.close();
			oImageDB.close();
		}
		return oImage;
	}

	/**
	 * Returns the image's large-file path, which submit uploads for single photos.
	 */
	public static String getLargePath(Context p_oContext, long p_lMediaID) {
		ImageDBHelper oImageDB = new ImageDBHelper(p_oContext);
		oImageDB.open();
		try {
			return oImageDB.getLargePath(p_lMediaID);
		} finally {
			oImageDB.close();
		}
	}

	/**
	 * Builds and stores an image row from a file on disk. A middle bitmap scaled by the upload
	 * level and a small icon sized from the screen are encoded into byte arrays. Exceptions are
	 * printed and swallowed, so a failure returns an Image without its database ID assigned.
	 */
	public static Image imageCreate(Context p_oContext, String p_strFilePath,
			int p_iUploadLevel, int p_iUploadQuality, Screen p_oScreen) {
		Bitmap middleBitmap = InfoHelper.getScaleBitmap(p_oContext,
				p_strFilePath, p_iUploadLevel);
		Bitmap smallBitmap = InfoHelper.getBitmap2(p_oContext, p_strFilePath);
		// The icon width is used for both sides, so the icon is square.
		smallBitmap = InfoHelper.resizeBitmap(smallBitmap,
				InfoHelper.getIconWidth(p_oScreen),
				InfoHelper.getIconWidth(p_oScreen));

		Image oImage = new Image();
		ImageDBHelper imgDbObj = new ImageDBHelper(p_oContext);
		try {
			imgDbObj.open();
			byte[] buffer = null;
			buffer = InfoHelper.readStream(InfoHelper
					.getInputStream(middleBitmap));
			oImage.setMiddleArr(buffer);

			buffer = InfoHelper.readStream(InfoHelper
					.getInputStream(smallBitmap));
			oImage.setSmallArr(buffer);

			byte[] originalBits = null;
			String fileName = null;

			File file = new File(p_strFilePath);
			// Quality 2 keeps the original file path, so no copy is written.
			if (p_iUploadQuality == 2) {

				oImage.setFilePath(p_strFilePath);
			} else {
				// files under 100 KB are copied as they are, larger ones are re-encoded
				if (file.length() / 1024 < 100l) {

					FileInputStream in = new FileInputStream(file);
					originalBits = FileUtils.toBytes(in);

				} else {
					// Sizes are compared in whole KB after integer division: 102,399 bytes gives
					// 99 and the file is copied raw, while 102,400 bytes gives 100 and the image
					// is decoded at the chosen quality and re-encoded.
					Bitmap bitmap = InfoHelper.getBitmapLarge(p_oContext,
							p_strFilePath, file, p_iUploadQuality);
					originalBits = FileUtils.toBytes(InfoHelper
							.getInputStream(bitmap));

				}
				// The temp name is a fixed prefix plus InfoHelper.getFileName() plus '.tmp'. The
				// path built below must name the same folder that FileUtils.writeFile writes to,
				// since only the built path is stored.
				fileName = new StringBuilder("Founder")
						.append(InfoHelper.getFileName()).append(".tmp")
						.toString();

				StringBuffer sb = new StringBuffer();
				sb.append(Environment.getExternalStorageDirectory());
				sb.append(File.separator);
				sb.append("FounderNews");
				sb.append(File.separator);
				sb.append(fileName);

				FileUtils.writeFile(originalBits, "FounderNews",
						fileName);

				oImage.setFilePath(sb.toString());
			}
			// The insert comes last, after the file path is set, and the generated ID is copied
			// back onto the returned Image.
			long imgID = imgDbObj.create(oImage);
			oImage.setImageID(imgID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			imgDbObj.close();
		}
		return oImage;
	}

	/**
	 * Writes the generated ID onto the given image and also returns it.
	 */
	public static long imageCreate(Context pContext, Image imgObj) {
		ImageDBHelper imgDbObj = new ImageDBHelper(pContext);
		try {
			imgDbObj.open();
			long imgID = imgDbObj.create(imgObj);
			imgObj.setImageID(imgID);
			return imgID;
		} finally {
			imgDbObj.close();
		}
	}

	public static void imageUpdate(Context pContext, Image imgObj) {
		ImageDBHelper imgDbObj = new ImageDBHelper(pContext);
		try {
			imgDbObj.open();
			imgDbObj.update(imgObj);
		} finally {
			imgDbObj.close();
		}
	}

	public static void imageDelete(Context pContext, long imageID) {
		ImageDBHelper imgDbObj = new ImageDBHelper(pContext);
		try {
			imgDbObj.open();
			imgDbObj.delete(imageID);
		} finally {
			imgDbObj.close();
		}
	}

	/**
	 * Validates a stored row before upload using the same 0/1/2 media split as submit; the
	 * validators toast only the first missing field. Any other media ID returns false with no
	 * message. The text helper is closed before validation, and photos load their images through
	 * getImages.
	 */
	public static boolean submitCheck(Context p_oContext, long p_lTextID,
			int p_iMediaID) {
		TextDBHelper oTextDB = new TextDBHelper(p_oContext);
		Text oText = null;
		boolean bFlag = false;
		List<Image> listImg = null;
		try {
			oTextDB.open();
			oText = oTextDB.getText(p_lTextID);
		} finally {
			oTextDB.close();
		}
		switch (p_iMediaID) {
		case 0:
			bFlag = submitCheckText(p_oContext, oText.getTextTitle(),
					oText.getTextAuthor(), oText.getTextContent());
			break;
		case 1:
			listImg = getImages(p_oContext, p_lTextID);
			bFlag = submitCheckPhoto(p_oContext, oText.getTextTitle(),
					oText.getTextAuthor(), oText.getTextSource(),
					oText.getTextContent(), listImg);
			break;
		case 2:
			bFlag = submitCheckMulti(p_oContext, oText.getTextTitle(),
					oText.getTextAuthor(), oText.getTextContent(),
					oText.getFilePath());
			break;
		}
		return bFlag;
	}

	/**
	 * Fields are checked in a fixed order (title, author, content) via StringUtils.isBlank, so
	 * only the first blank one is reported.
	 */
	public static boolean submitCheckText(Context p_oContext,
			String p_strTitle, String p_strAuthor, String p_strContent) {
		boolean bFlag = false;
		if (StringUtils.isBlank(p_strTitle)) {
			Toast.makeText(p_oContext, "稿件标题不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strAuthor)) {
			Toast.makeText(p_oContext, "稿件作者不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strContent)) {
			Toast.makeText(p_oContext, "稿件内容不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			bFlag = true;
		}
		return bFlag;
	}

	/**
	 * A null or empty image list fails before any text field is examined; then title, author,
	 * source and content are checked in that order.
	 */
	public static boolean submitCheckPhoto(Context p_oContext,
			String p_strTitle, String p_strAuthor, String p_strSource,
			String p_strContent, List<Image> p_lImageGroup) {
		boolean bFlag = false;
		if ((p_lImageGroup == null) || (p_lImageGroup.size() == 0)) {
			Toast.makeText(p_oContext, "请选择图片文件！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strTitle)) {
			Toast.makeText(p_oContext, "图片标题不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strAuthor)) {
			Toast.makeText(p_oContext, "图片作者不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strSource)) {
			Toast.makeText(p_oContext, "图片来源不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strContent)) {
			Toast.makeText(p_oContext, "图片描述不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			bFlag = true;
		}
		return bFlag;
	}

	/**
	 * The file path is checked first, then title, author and content.
	 */
	public static boolean submitCheckMulti(Context p_oContext,
			String p_strTitle, String p_strAuthor, String p_strContent,
			String p_strFilePath) {
		boolean bFlag = false;
		if (StringUtils.isBlank(p_strFilePath)) {
			Toast.makeText(p_oContext, "请选择视音频文件！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strTitle)) {
			Toast.makeText(p_oContext, "视音频标题不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strAuthor)) {
			Toast.makeText(p_oContext, "视音频作者不能为空！", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isBlank(p_strContent)) {
			Toast.makeText(p_oContext, "视音频描述不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			bFlag = true;
		}
		return bFlag;
	}

	/**
	 * Delegates the lookup by modification time and place to the text helper and closes it in
	 * finally after the result is taken.
	 */
	public static Text getTargetText(Context pContext,
			Timestamp dataLastModified, int place) {
		TextDBHelper txtDbObj = null;
		try {
			txtDbObj = new TextDBHelper(pContext);
			txtDbObj.open();
			return txtDbObj.getTargetText(dataLastModified, place);
		} finally {
			txtDbObj.close();
		}
	}

	public static void createAttach(Context pContext, Attach attObj) {
		AttachDBHelper attDB = null;
		try {
			attDB = new AttachDBHelper(pContext);
			attDB.open();
			attDB.create(attObj);
		} finally {
			attDB.close();
		}
	}

	/**
	 * textSubmit uses a non-empty result from this to choose the attachment upload path.
	 */
	public static List<Attach> getAttachs(Context pContext, long textID) {
		AttachDBHelper attDB = null;
		try {
			attDB = new AttachDBHelper(pContext);
			attDB.open();
			return attDB.getAttachs(textID);
		} finally {
			attDB.close();
		}
	}

	/**
	 * Changes only the attachment's content text, which textSubmitWithAttach sends as the remark.
	 */
	public static void updateContent(Context pContext, long attID,
			String content) {
		AttachDBHelper attDB = null;
		try {
			attDB = new AttachDBHelper(pContext);
			attDB.open();
			attDB.updateContent(attID, content);
		} finally {
			attDB.close();
		}
	}

	/**
	 * Returns a live cursor whose helper stays open; the wrapper closes the helper when the cursor
	 * is closed, so the caller owns both and must close the cursor. A null cursor from the helper
	 * returns null.
	 */
	public static Cursor getAttachsCursor(Context pContext, long textID) {
		AttachDBHelper attDB = null;
		Cursor cursor = null;
		try {
			attDB = new AttachDBHelper(pContext);
			attDB.open();
			cursor = attDB.getAttachsCursor(textID);
			if (cursor == null) {
				return null;
			}
			final AttachDBHelper openDB = attDB;
			return new CursorWrapper(cursor) {
				@Override
				public void close() {
					super.close();
					openDB.close();
				}
			};
		} finally {
			// cursor is still null only after the early return or an exception before assignment,
			// the cases in which no wrapper owns the helper.
			if (cursor == null) {
				attDB.close();
			}
		}
	}

	public static void attachDelete(Context p_oContext, long p_lMediaID) {
		AttachDBHelper attDB = null;
		try {
			attDB = new AttachDBHelper(p_oContext);
			attDB.open();
			attDB.delete(p_lMediaID);
		} finally {
			attDB.close();
		}
	}

	/**
	 * The public method takes textID before attID, while the helper call takes attID first.
	 */
	public static void updateAttTextID(Context pContext, long textID,
			long attID) {
		AttachDBHelper attDB = null;
		try {
			attDB = new AttachDBHelper(pContext);
			attDB.open();
			attDB.updateTextID(attID, textID);
		} finally {
			attDB.close();
		}
	}

	/**
	 * Uploads each attachment file, collects the returned file IDs with name and remark as JSON
	 * objects, then posts the document with that 'files' list. Returns the docID on success,
	 * getErrorInfo text for the first failed upload or post, 'exception' if JSON building fails,
	 * and 'result' without token or serverIP. Attachments with blank paths are skipped; if all are
	 * skipped, nothing is posted and the empty string is returned. Re-login is left to textSubmit.
	 */
	private static String textSubmitWithAttach(Context pContext,
			HttpRequestInterface oHttpRequest, SharedPreferences loginMsg,
			Map<Object, Object> paramMap, List<Attach> attList,
			ProgressDialog pDialog) {
		String ret = "";
		boolean attUploadSecc = false;
		if (loginMsg.contains("token") && loginMsg.contains("serverIP")) {
			String strToken = loginMsg.getString("token", "");
			String strServerIP = loginMsg.getString("serverIP", "");
			Map<Object, Object> resultInfo = null;
			ArrayList<JSONObject> otherList = new ArrayList<JSONObject>();
			int sizeList = attList.size();
			// With several attachments, the dialog maximum becomes their count and the bar
			// advances one step at the start of every iteration but the last. The final step comes
			// after a successful post; three attachments give +1, +1, then +1 after the post,
			// reaching 3 of 3.
			int step=1;
			if(1!=sizeList){
			   pDialog.setMax(sizeList);;	
			}
			for (int index = 0; index < sizeList; index++) {
				// With one attachment, step equals sizeList, so nothing is added here and
				// upLoadImgInfo drives the dialog instead.
				if(step!=sizeList&&index!=sizeList-1){
				  pDialog.incrementProgressBy(step);
				}
				Attach oAttach = attList.get(index);
				HashMap<Object, Object> fileParams = new HashMap<Object, Object>();
				String attPath = oAttach.getAttPath();
				if(StringUtils.isBlank(attPath)){
					continue;
				}
				fileParams.put("fileAddress", attPath);
				fileParams.put("token", strToken);
				fileParams.put("serverIP", strServerIP);
				// a single attachment reports its upload progress on the dialog
				if (1 == sizeList)
					resultInfo = oHttpRequest.upLoadImgInfo(fileParams, pDialog);
				else
					resultInfo = oHttpRequest.upLoadImgInfo(fileParams, null);
				// An upload counts only if the response has a 'success' key, and that response is
				// then expected to carry 'fileID'.
				if (resultInfo.containsKey("success")) {
					String fileID = resultInfo.get("fileID").toString();
					try {
						JSONObject otherJson = new JSONObject();
						otherJson.put("fileID", fileID);
						otherJson
								.put("name", FileUtils.getFileNameNoFormat(attPath));
						otherJson.put("remark", oAttach.getAttContent());
						otherList.add(otherJson);
						attUploadSecc = true;
						step=1;
					} catch (JSONException e) {
						e.printStackTrace();
						attUploadSecc = false;
						ret = "exception";
						break;
					}
				} else {
					attUploadSecc = false;
					ret = oHttpRequest.getErrorInfo(resultInfo);
					step=1;
					break;
				}
			}
			// The loop stops at the first failed upload, so attUploadSecc is true only when every
			// attempted upload succeeded; the document is posted only then, with the files collected
			// in otherList.
			if (attUploadSecc) {
				Map<Object, Object> textWithImg = new HashMap<Object, Object>();
				// textWithImg is the caller's paramMap itself, so token and files are added to the
				// caller's map.
				textWithImg = paramMap;
				textWithImg.put("token", strToken);
				textWithImg.put("files", otherList);
				String urlParam = new StringBuilder(String.valueOf(strServerIP))
						.append(
								"/Service/v1/Article.mvc/UploadTextDocWithAttachment?format=json")
						.toString();
				Map<Object, Object> resultTI = oHttpRequest.doRequestPost(
						urlParam, textWithImg);
				if (resultTI.containsKey("docID")) {
					ret = resultTI.get("docID").toString();
					pDialog.incrementProgressBy(1);
				} else {
					ret = oHttpRequest.getErrorInfo(resultTI);
				}
			}
			return ret;
		} else {
			ret = "result";
			return ret;
		}
	}

	/**
	 * Handles text documents: reads 'textID' from the map (a missing key throws), loads its
	 * attachments and routes to the attachment or plain upload. textID is removed before either
	 * call, so it is never sent.
	 */
	public static String textSubmit(Context pContext,
			HttpRequestInterface oHttpRequest, SharedPreferences loginMsg,
			Map<Object, Object> paramMap, ProgressDialog pDialog,boolean autoLoginFlag) {
		long textID = Long.parseLong(paramMap.get("textID")
				.toString());
		List<Attach> attList = DocHelper.getAttachs(pContext,
				textID);
		String ret = "";
		if (attList != null && attList.size() > 0) {
			paramMap.remove("textID");
			ret = textSubmitWithAttach(pContext, oHttpRequest, loginMsg,
					paramMap, attList, pDialog);
		} else {
			// A plain text counts as a single progress step.
			pDialog.setMax(1);
			paramMap.remove("textID");
			ret = textSubmitWithoutAttach(pContext, oHttpRequest, loginMsg,
					paramMap, autoLoginFlag);
		}
		// When the outcome is 'result' and re-login succeeds, textID is put back because the
		// recursive call parses it again; passing false stops further recursion.
		if(autoLoginFlag&&"result".equals(ret)&&autoLoginSaveInfo(loginMsg)){
			 paramMap.put("textID", textID);
			 ret = textSubmit(pContext, oHttpRequest, loginMsg,
					paramMap, pDialog,false);
		}
		return ret;
	}
}
