/*
 * Static helpers for the shelf: API level checks, list sizing and touch areas, text checks, and
 * the download flow for books and their chapters. downLoadBook builds a Book from a CityBookModel
 * and stores it through ShelvesDataManager if its ID is new. It then starts the book's file
 * download with startDownloadTask and hands each chapter map to downLoadBookChapter, which stores
 * a BookChapter through MediaDataManager and downloads it with startDownloadTaskChapter. Jarvis
 * download listeners mark records finished and post EventBus events that the UI can follow.
 * loadingBookList is static state shared by every caller, and downLoad appends to it.
 */
package com.talvonix.product.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ares.downloader.jarvis.Jarvis;
import com.ares.downloader.jarvis.core.DownloadListener;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.book.MessageDownloadEvent;
import com.talvonix.product.book.MessageDownloadProgressEvent;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.core.utils.Utill;
import com.talvonix.product.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class Utils {
	/**
	 * Each hasX check compares SDK_INT with a fixed API level, so it is true on that level and on
	 * every later one.
	 */
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= 8;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= 9;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= 11;
	}

	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= 12;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= 16;
	}

	/**
	 * 扩大smallView的点击区域，由bigView代理触摸事件
	 * 
	 * @param bigView
	 * @param smallView
	 * @param extraPadding
	 */
	public static void expandTouchArea(final View bigView,
			final View smallView, final int extraPadding) {
		// Posted to bigView's queue so the hit rect is read on a later pass of the UI thread, not
		// during this call, when layout may not have run yet. getHitRect gives smallView's bounds
		// in its parent's coordinates, and TouchDelegate reads them in bigView's coordinates, so
		// bigView is expected to be that parent. With extraPadding 10, a 40x40 rect grows to
		// 60x60.
		bigView.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				smallView.getHitRect(bounds);
				bounds.top -= extraPadding; // 上下左右都扩大一些区域
				bounds.left -= extraPadding;
				bounds.right += extraPadding;
				bounds.bottom += extraPadding;
				// A view holds a single TouchDelegate, so a later call on the same bigView
				// replaces this one.
				bigView.setTouchDelegate(new TouchDelegate(bounds, smallView));
			}
		});
	}

	public static void setFileTypeImage(ImageView iv, int type, Context context) {
	}



	/**
	 * Static list shared across callers; downLoad appends each book passed to it.
	 */
	public static ArrayList<Book> loadingBookList = new ArrayList<Book>();
	public static final Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");

	public static void startDownloadTask(final Book book) {
		// A book whose state is 1 is left alone and no second download starts; any other state is
		// reset to 0 below before the download begins.
		if (book.state == 1) {
			return;
		}
		// Each book gets its own folder, the app data path plus its bookID, created with its
		// parents if absent; the same path is given to the downloader as its target.
		File dir = new File(Utill.getAppDataPath(ReaderApplication
				.getInstace()) + File.separator + book.bookID);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		book.state = 0;
		// Uses three download threads and refreshes progress every 1000 ms; the listener below
		// ties the download to the shelf record and to EventBus.
		Jarvis.Downloader downloader = Jarvis
				.with(ReaderApplication.getInstace())
				.withUrl(book.downUrl)
				.filePath(
						Utill.getAppDataPath(ReaderApplication.getInstace())// the
																											// files
																											// dirs
								+ File.separator + book.bookID)
				.threadCount(3)
				.refreshTime(1000)// the time of freshing ui
				.setDownloadListener(new DownloadListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(File file) {
								// The record is marked finished before MessageDownloadEvent is
								// posted, so subscribers that re-read the shelf see the finished
								// state.
								ShelvesDataManager.finishBook(ReaderApplication
										.getInstace(), book);
								EventBus.getDefault().post(
										new MessageDownloadEvent(book));
							}

							@Override
							public void onProgress(long downloadSize,
									float progress) {
								// Scales progress by 100, so 0.42 gives a downloadRate of 42; the
								// same book object carries this rate inside
								// MessageDownloadProgressEvent.
								book.downloadRate = (int) (progress * 100);
								EventBus.getDefault().post(
										new MessageDownloadProgressEvent(book));
							}

							@Override
							public void onPause() {
							}

							@Override
							public void onFail() {
								// A failed download removes the book's shelf record.
								ShelvesDataManager.deleteBook(ReaderApplication
										.getInstace(),book);
								System.out.println();
							}

							@Override
							public void onDelete(boolean delete) {
							}
						});
		// Background downloading is enabled before download() is called.
		downloader.allowBackgroundDownload(true);
		downloader.download();
	}

	/**
	 * Applies the same state-1 guard as startDownloadTask and otherwise only resets state to 0; it
	 * starts no transfer and does not use context.
	 */
	public static void startDownloadTaskService(final Book book,Context context) {
		if (book.state == 1) {
			return;
		}
		book.state = 0;
	}
	
	/**
	 * Downloads the chapter into its mData file with three threads; once it is there the media
	 * table marks the chapter finished, so the shelf opens its book.
	 */
	public static void startDownloadTaskChapter(final BookChapter book,final Activity activity) {
		// Creates the folders above mData first; mData must be non-null here, because new
		// File(null) throws.
		new File(book.mData).getParentFile().mkdirs();
		Jarvis.Downloader downloader = Jarvis
				.with(activity)
				.withUrl(book.downUrl)
				.filePath(book.mData)
				.threadCount(3)
				.refreshTime(1000)
				.setDownloadListener(new DownloadListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(File file) {
								// This is the only callback that acts for chapters; progress and
								// failure post no events.
								MediaDataManager.finishBook(activity, book);
							}

							@Override
							public void onProgress(long downloadSize,
									float progress) {
							}

							@Override
							public void onPause() {
							}

							@Override
							public void onFail() {
							}

							@Override
							public void onDelete(boolean delete) {
							}
						});
		downloader.allowBackgroundDownload(true);
		downloader.download();
	}
	
	 /**
	  * Stores one chapter of the model's book and starts its download. audioMap must hold the keys
	  * read below, and mediaType must be an integer string, because Integer.parseInt throws
	  * otherwise.
	  */
	 public static  void downLoadBookChapter(Activity activity, final CityBookModel model, Map<String, String> audioMap){
		 Book localBook = ShelvesDataManager.getBookByID(activity, model.bookId);
		 String tempCover = getFileExtension(model.coverUrl);
		 String coverPath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		 // When no record exists for the ID, one is built from the model, created and at once
		 // marked finished, so the chapter always has a stored parent book.
		 if (localBook == null) {
			 localBook = new Book();
	            localBook.mName = model.bookName;
	            localBook.bookID = model.bookId;
	            localBook.mVerID = model.verId;
	            localBook.bookType = model.bookType;
	            localBook.mCoverUrl = model.coverUrl;

	            // The cover file is named by bookID plus the URL's extension in the app's external
	            // pictures folder; for example, ID 7 with cover .../c.png?x=1 gives
	            // <pictures>/7.png.
	            localBook.mCoverPath = coverPath + File.separator + localBook.bookID + tempCover;
	            Log.d("links", "local book not exists goto create");
	            ShelvesDataManager.createNewBook(activity, localBook);
	            ShelvesDataManager.finishBook(activity, localBook);
	            Log.d("links", "local book   created");
	        }
		 Log.d("links", "book mCoverPath is"+localBook.mCoverPath);
		 BookChapter chapterInfo = new BookChapter();
		 chapterInfo.mediaId = audioMap.get("mediaId");
	     chapterInfo.bookID = localBook.bookID;
	     chapterInfo.mName = audioMap.get("mediaName");
	     chapterInfo.bookType = Integer.parseInt(audioMap.get("mediaType"));
	     chapterInfo.downUrl = audioMap.get("path");
	     chapterInfo.mCoverUrl = audioMap.get("coverUrl");
	     chapterInfo.playCount = audioMap.get("playCount");
	     chapterInfo.timeLine = audioMap.get("timeLine");
	     if (!StringUtils.isEmpty(chapterInfo.mCoverUrl)) {
	    	 Log.d("links", "chapter cover is null");
	    	 String extension = getFileExtension(chapterInfo.mCoverUrl);
	    	 // Chapter covers sit beside book covers but are named by mediaId.
	    	 chapterInfo.mCoverPath = coverPath + File.separator + chapterInfo.mediaId + extension;
	        }
	     getFileExtension(chapterInfo.downUrl);
	     chapterInfo.book = localBook;
	        if (!StringUtils.isEmpty(chapterInfo.downUrl)) {
	        	Log.d("links", "chapter downUrl is null");
	            String extension = getFileExtension(chapterInfo.downUrl);
	            // This is plain concatenation with no separator added: localBook.mData
	            // "/books/7/", mediaId "12" and path .../a.mp3 give "/books/7/12.mp3".
	            chapterInfo.mData = localBook.mData + chapterInfo.mediaId + extension;
	        }
	        // The chapter is recorded before its download starts, so the record exists when
	        // onSuccess marks it finished.
	        MediaDataManager.createNewBook(activity, chapterInfo);
	        Log.d("links", "chapter   created");
	        startDownloadTaskChapter(chapterInfo, activity);
	 }

	/**
	 * Builds a shelf Book from the model, stores it if new, and starts downloading it and every
	 * chapter in model.chapterList.
	 */
	public static void downLoadBook(Activity activity, final CityBookModel model, boolean requiredCache)// requiredCache判断该书能否试读
	{
		Book book = new Book();
		book.mName = model.bookName;
		book.bookID = model.bookId;
		book.mVerID = model.verId;

		book.mCoverUrl = model.coverUrl;
		String coverPath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		String tempCover = getFileExtension(model.coverUrl);
		book.mCoverPath = coverPath + File.separator + book.bookID+ tempCover;
		

		book.downUrl = model.bookUrl;
		Log.d("download book", "downUrl=" + book.downUrl);
		// Without requiredCache the probation rate is 0; with it, the model's probationRate is
		// copied.
		if (requiredCache == true) {
			book.mProbationRate = model.probationRate;
		} else {
			book.mProbationRate = 0;
		}
		book.categoryID = model.bookCatagoryId;
		book.bookType = model.bookType;
		// Setting state 0 here means the state-1 guard in startDownloadTask never skips this fresh
		// book.
		book.state = 0;
			// An existing record with this ID is kept, not overwritten, and the download still
			// starts for the new Book object.
			if (ShelvesDataManager.getBookByID(activity, book.bookID) == null) {
				ShelvesDataManager.createNewBook(activity, book);
			}
			startDownloadTask(book);
			// An audio or video book also brings down the chapters its detail lists.
			for (Map<String, String> chapter : model.chapterList) {
				// downLoadBookChapter looks the book up again by ID and creates a record only if
				// that lookup returns null.
				downLoadBookChapter(activity, model, chapter);
			}
	}
	
	// 取url中最后一个"."到"?"（若有）之间的扩展名
	public static String getFileExtension(String url) {
        // A null or empty url gives null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // When '?' is absent (-1) or at index 0, the extension runs to the end of the string:
        // "a.mp3" gives ".mp3", and "a.jpg?v=2" gives ".jpg".
        Integer end = url.lastIndexOf("?");
        if (end <= 0) {
            end = url.length();
        }
        // The result keeps its leading dot, and callers append it directly after an ID.
        return url.substring(url.lastIndexOf("."), end);
    }
	public static void setHint(EditText et, int strHintId, int color) {
		// The text is cleared first so the hint shows in its new color.
		et.setText("");
		et.setHintTextColor(color);
		et.setHint(strHintId);
	}

	public static boolean isLoggedIn(Context context) {
		return true;
	}

	public static String getUserID(Context context) {
		return "";
	}

	public static boolean compileExChar(String str) {
		// Returns true when str contains at least one character from the ASCII and full-width
		// punctuation class below, such as "abc!" or "书名？"; letters, digits, spaces, underscores
		// and hyphens alone give false.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern pattern = Pattern.compile(limitEx);
		Matcher m = pattern.matcher(str);
		if (m.find()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sizes the list so every row shows at once: each row view is built and measured
	 * unconstrained, the heights are summed, and one divider is added between each pair of rows.
	 * Three 50 px rows with a 2 px divider give 150 + 2*2 = 154.
	 */
	public static void setListHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// getView is called with no recycled view, so a fresh row is built for each position.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高

			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Computes the same sum as setListHeight plus ht extra pixels; the three-row example with ht
	 * 20 gives 174.
	 */
	public static void setListHeight222(ListView listView, int ht) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View的宽高

			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ ht;
		listView.setLayoutParams(params);
	}
	
	public static String getVersionName(Context context){
		// "0.0" is returned when the package lookup fails.
		String version  = "0.0";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo currentInfo  = manager.getPackageInfo(context.getPackageName(), 0);
			version = currentInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Compares the installed versionName with serviceVersion as decimal numbers, so "1.5" against
	 * "2.0" gives true. A name that does not parse, or a null, makes it return false.
	 */
	public static boolean needUpdate(Context context,String serviceVersion){
		String curVersion;
		try {
			curVersion = getVersionName(context);
			double curVer = Double.parseDouble(curVersion);
			double serviceVer = Double.parseDouble(serviceVersion);
			if(curVer < serviceVer){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		
	}

	/**
	 * Its only lasting effect is appending book to loadingBookList.
	 */
	public static void downLoad(Context activity, Book book) {
		Uri.parse(book.downUrl);

		loadingBookList.add(book);
		activity.getSystemService(Context.DOWNLOAD_SERVICE);
		String savePath = book.bookID;
	}
}
