/*
 * Stores shelf books in the table t_book and queued read-time records in t_book_read, all through
 * DataUtils. A static bookList caches the t_book rows, loaded lazily by getBookList in descending
 * bookorder. createNewBook, deleteBook and cancelBookProbation change both the table and that
 * cache. finishBook, saveBookState and updateBookOrderLatest write the table and change at most
 * the Book passed in. Read-time records work as a stack: createBookRead pushes with the current
 * time, popBookRead returns the newest without removing it, and deleteBookRead removes it by its
 * createTime. Both tables must exist before other calls; detectAndCreateBookTable creates
 * whichever is missing.
 */
package com.talvonix.product.shelf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.BookReadTime;
import com.talvonix.product.core.utils.DataUtils;
import com.talvonix.product.core.utils.FileUtils;
import com.talvonix.product.core.utils.Utill;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class ShelvesDataManager {
	public static final String C_Book_Tab_Name = "t_book";
	public static final String C_Read_Tab_Name = "t_book_read";
	/**
	 * state is written as 0 on insert and set to 1 by finishBook. bookorder holds the seconds
	 * value set in createNewBook, and the list queries sort on it in descending order.
	 */
	private static final String C_Book_Tab_Create_SQL = "create table "
			+ C_Book_Tab_Name + "(" 
			+ "bookorder INTEGER," 
			+ "bookid TEXT," 
			+ "iconPath TEXT," 
			+ "bookPath Text," 
			+ "state INT,"
			+ "downUrl TEXT," 
			+ "booktype INT," 
			+ "bookname TEXT," 
			+ "probationRate INTEGER,"
			+ "categoryID TEXT," 
			+ "coverUrl TEXT" 
			+ ")";
	
	private static final String C_Read_Tab_Create_SQL = "create table "+C_Read_Tab_Name+"("
	        + "bookid TEXT,"
	        + "readTime INTEGER,"
	        + "userID TEXT,"
	        + "createTime INTEGER)";
	
	private static final String C_Book_MaxOrder_SQL="select max(bookorder) from t_book";
	private static final String C_Book_List_SQL=" select bookorder,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,probationRate,categoryID,coverUrl from t_book order by bookorder desc";
	private static final String C_Book_List_state_SQL=" select bookorder,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,probationRate,categoryID,coverUrl from t_book where state=? order by bookorder desc";
	private static final String C_Book_Delete_SQL=" delete from t_book where bookid=?";
	/**
	 * state is fixed at 0 in the SQL, so the ten placeholders match the ten values in
	 * createNewBook's array.
	 */
	private static final String C_Book_Insert_SQL="insert into t_book(bookorder,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,probationRate,categoryID,coverUrl)values(?,?,?,?,0,?,?,?,?,?,?)";
	private static final String C_Book_Save_Book_State_SQL=" update t_book set state=? where bookid=?";
	/**
	 * Matches on the old bookorder, not on bookid, so every row sharing that order value gets the
	 * new one.
	 */
	private static final String C_Book_Save_Book_Order_SQL=" update t_book set bookorder=? where bookorder=?";
	private static final String C_Book_Update_Book_State_SQL=" update t_book set state=1,booktype=? where bookid=?";
	private static final String C_Book_Update_Book_ProbationRate_SQL="update t_book set probationRate=0 where bookid=?";
	
	/**
	 * Newest record by createTime, at most one row.
	 */
	private static final String C_Read_Pop_SQL=" select bookid,readTime,userID,createTime from t_book_read order by createTime desc limit 1";
	private static final String C_Read_Insert_SQL="insert into t_book_read(bookid,readTime,userID,createTime)values(?,?,?,?)";
	/**
	 * Removes every read record that has this createTime in milliseconds.
	 */
	private static final String C_Read_Delete_SQL=" delete from t_book_read where createTime=?";

	/**
	 * Synchronized on the class, so two callers of this method cannot both find a table missing
	 * and both create it. Failures of the create are swallowed.
	 */
	public static synchronized void detectAndCreateBookTable(Activity activity) {
		boolean result = DataUtils.checkTableExists(activity,C_Book_Tab_Name);
		if (!result) {
			try {
				DataUtils.execSQL(activity,C_Book_Tab_Create_SQL);
			} catch (Exception e) {
			}
		}
		result = DataUtils.checkTableExists(activity,C_Read_Tab_Name);
		if (!result) {
			try {
				DataUtils.execSQL(activity,C_Read_Tab_Create_SQL);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * The aggregate query gives one row, so the result is the largest order plus one: a largest
	 * order of 1700 returns 1701.
	 */
	public static int getNextOrder(Activity activity) {
		int order = 0;
		Cursor cursor = DataUtils.rawQuery(activity,C_Book_MaxOrder_SQL);
		while (cursor.moveToNext()) {
			order = cursor.getInt(0) + 1;
		}
		cursor.close();
		return order;
	}
	
	/**
	 * Marked -1 first so getBookByID skips it. The row delete is keyed by bookID, so a book created
	 * in the same second keeps its row. The book folder, the cover file and the cover folder under
	 * the pictures directory are then removed.
	 */
	public static void deleteBook(Context activity,Book book){
		// Locks the cached list, the same lock createNewBook takes, so a delete and an insert do
		// not interleave on it.
		synchronized (getBookList(activity)) {
			book.state=-1;
			Object[] value=new Object[]{book.bookID};
			DataUtils.execSQL(activity,C_Book_Delete_SQL, value);
			getBookList(activity).remove(book);
			String bookBasePath =book.mData;
			FileUtils.delFolder(bookBasePath);
			File bcover = new File(book.mCoverPath);
			if(bcover.exists()){
				bcover.delete();
			}
			// The cover folder is named by bookID under the app's external pictures directory.
			String coverBasePath=activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
			String coverFold = coverBasePath + File.separator + book.bookID;
			FileUtils.delFolder(coverFold);
		}
	}
	
	public static void deleteBookRead(Context activity,BookReadTime readTime){
		DataUtils.execSQL(activity,C_Read_Delete_SQL, readTime.createTime);
		Log.i("links", "delete book");
	}
	
	public static void createBookRead(Activity activity,BookReadTime readTime){
		// createTime is taken here in milliseconds and is the key deleteBookRead later deletes by.
		Object[] value = new Object[]{readTime.bookID,readTime.readTime,readTime.userId,System.currentTimeMillis()};
		DataUtils.execSQL(activity, C_Read_Insert_SQL,value);
	}
	
	/**
	 * Returns null when the table is empty. The row stays until deleteBookRead removes it, so a
	 * second call returns the same record.
	 */
	public static BookReadTime popBookRead(Activity activity){
		BookReadTime readTime = null;
		String bookid;
		Long time = 0l;
		String userId;
		Long createTime = 0l;
		Cursor cursor = DataUtils.rawQuery(activity, C_Read_Pop_SQL);
		if (cursor != null&& cursor.moveToNext()) {
			bookid = cursor.getString(0);
			time = cursor.getLong(1);
			userId = cursor.getString(2);
			createTime = cursor.getLong(3);
			readTime = new BookReadTime(bookid, time, userId);
			readTime.createTime = createTime;
		}
		if (cursor != null) {
			cursor.close();
		}
		return readTime;
	}
	
	public static void finishBook(Context activity,Book book) {
		// Stores bookType together with state 1 and drops the Book from Utils.loadingBookList. The
		// cached bookList keeps the same object, now with state 1.
		book.state = 1;
		Object[] value = new Object[]{book.bookType,book.bookID};
		DataUtils.execSQL(activity,C_Book_Update_Book_State_SQL, value);
		Utils.loadingBookList.remove(book);
    }
	
	/**
	 * Writes only the table; the in-memory Book already holds the state being saved.
	 */
	public static void saveBookState(Activity activity,Book book){
		Object[] value = new Object[]{book.state,book.bookID};
		DataUtils.execSQL(activity, C_Book_Save_Book_State_SQL, value);
	}
	
	public static void cancelBookProbation(Activity activity,String bookID){
		Object[] value = new Object[]{bookID};
		DataUtils.execSQL(activity, C_Book_Update_Book_ProbationRate_SQL, value);
		// Every cached Book with this id is updated. If the cache is not loaded, the next load
		// reads 0 from the table.
		if (bookList != null) {
				for (Book book : ShelvesDataManager.bookList) {
					if (book.bookID.equals(bookID)) {
						book.mProbationRate = 0;
					}
				}
			}
	}
	
	public static void createNewBook(Activity activity,Book book){
		// Milliseconds divided by 1000 with the remainder dropped, e.g. 12,345,678 ms gives 12345,
		// which is also why a missing id becomes "test-12345".
		book.mOrder= (int) (System.currentTimeMillis() / 1000);
		if (StringUtils.isEmpty(book.bookID)) {
			book.bookID = "test-" + book.mOrder;
		}
		// setBookPath runs after the fallback id is assigned, so mData contains that fallback id.
		setBookPath(activity, book);
		synchronized (getBookList(activity)) {
			// Removing first keeps a Book equal to this one from being listed twice. Adding at
			// index 0 matches the descending order of the loaded list.
			bookList.remove(book);
			Log.d("jange", "add new book");
			bookList.add(0, book);
			Object[] value = new Object[]{book.mOrder,
					book.mCoverPath,
					book.mData,
					book.bookID,
					book.downUrl,
					book.bookType,
					book.mName,
				    book.mProbationRate,
				    book.categoryID,
				    book.mCoverUrl
				    };
			DataUtils.execSQL(activity, C_Book_Insert_SQL, value);
		}
	}
	
	/**
	 * Rewrites the order to the current seconds so the book sorts first. book.mOrder and the
	 * cached list are left unchanged, so the new position shows after a reload.
	 */
	public static void updateBookOrderLatest(Context activity,Book book){
		Object[] value = new Object[]{System.currentTimeMillis() / 1000,book.mOrder};
		DataUtils.execSQL(activity, C_Book_Save_Book_Order_SQL, value);
	}
	
	public static Book getBookByID(Context activity,String id) {
		// A null or empty id returns null without loading the list. Otherwise the first cached
		// book with this id and a state other than -1 is returned.
		if(StringUtils.isEmpty(id)){return null;}
		for(Book book:getBookList(activity)){
			if(book.bookID.equals(id)&&book.state!=-1){
				return book;
			}
		}
		return null;
	}
	
	/**
	 * Reads only rows with the given state straight from the table, without touching the cache,
	 * and unlike the other loader keeps duplicates.
	 */
	public static ArrayList<Book> initBookList(Context activity,String state) {
		ArrayList<Book> bookList = new ArrayList<Book>();
		String[] value=new String[]{state};
		Cursor cursor = DataUtils.rawQuery(activity,C_Book_List_state_SQL,value);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Book book = new Book();
				book.mOrder = cursor.getInt(0);
				book.mCoverPath = cursor.getString(1);
				book.mData = cursor.getString(2);
				book.bookID = cursor.getString(3);
				book.state = cursor.getInt(4);
				book.downUrl = cursor.getString(5);
				book.bookType = cursor.getInt(6);
				book.mName = cursor.getString(7);
				book.mProbationRate = cursor.getInt(8);
				book.categoryID = cursor.getString(9);
				book.mCoverUrl = cursor.getString(10);
				bookList.add(book);
			}
		}
		cursor.close();
		return bookList;
	}
	/**
	 * Shared cache of all t_book rows; null means not loaded. resetBookList nulls it so the next
	 * getBookList reads the table again.
	 */
	private static ArrayList<Book> bookList;
	public static ArrayList<Book> initBookList(Context activity) {
		// Filled before it is shared, so a load on another thread never sees it half read.
		ArrayList<Book> bookList = new ArrayList<Book>();
		Cursor cursor = DataUtils.rawQuery(activity,C_Book_List_SQL);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Book book = new Book();
				book.mOrder = cursor.getInt(0);
				book.mCoverPath = cursor.getString(1);
				book.mData = cursor.getString(2);
				book.bookID = cursor.getString(3);
				book.state = cursor.getInt(4);
				book.downUrl = cursor.getString(5);
				book.bookType = cursor.getInt(6);
				book.mName = cursor.getString(7);
				book.mProbationRate = cursor.getInt(8);
				book.categoryID = cursor.getString(9);
				book.mCoverUrl = cursor.getString(10);
				// contains uses Book's equals, so among rows equal under it only the first in
				// descending order is kept.
				if(bookList.contains(book)){
					continue;
				}
				bookList.add(book);
			}
		}
		if(cursor != null){cursor.close();}
		ShelvesDataManager.bookList = bookList;
		return bookList;
	}
	/**
	 * Clears the list before dropping it, so any caller still holding the old list sees it empty.
	 */
	public static void resetBookList(){
		if(bookList!=null){
			bookList.clear();
			bookList=null;
		}
	}
	
	public static ArrayList<Book> getBookList(Context activity) {
		if(bookList!=null){
			return  bookList;
		}else{
			return initBookList(activity);
		}
	}

	public static ArrayList<Book> getBookListByType(Activity activity,
			String type) {
		ArrayList<Book> result = new ArrayList<Book>();
		// Filters the cached list, so results are newest first, and a type matching none of the
		// branches returns an empty list.
		for (Book book : getBookList(activity)) {
			// The BOOK type returns BOOK and PDF entries; audio, video and periodicals their own.
			if (
					(type.equals(Constants.Resource.TYPE.BOOK) && ( book.bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.BOOK) || book.bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.PDF)))
					|| (type.equals(Constants.Resource.TYPE.AUDIO) && book.bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.AUDIO))
					|| (type.equals(Constants.Resource.TYPE.VIDEO) && book.bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.VIDEO))
					|| (type.equals(Constants.Resource.TYPE.QIKAN) && book.bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.QIKAN))
				) {
				result.add(book);
			}
		}
		return result;
	}
	
	/**
	 * mData becomes the app data path joined with bookID; deleteBook later deletes this folder.
	 */
	private static void setBookPath(Activity activity,Book book){
		String appPath = Utill.getAppDataPath(ReaderApplication.getInstace());
		book.mData = StringUtils.contactForPath(appPath, book.bookID);
	}
}
