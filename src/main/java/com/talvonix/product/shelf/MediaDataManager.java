/*
 * Keeps downloaded media entries in the SQLite table t_book_media through DataUtils. Each row ties
 * a mediaId to a bookid, starts with state 0 and is set to 1 once finished. The static methods
 * create the table, insert rows, mark rows finished, delete rows (and one chapter's file), and
 * read rows back into BookChapter objects by column index. detectAndCreateBookTable has to run
 * before the others touch the table.
 */
package com.talvonix.product.shelf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.core.utils.DataUtils;

import java.io.File;
import java.util.ArrayList;

public class MediaDataManager {

    /**
     * Table name shared by every SQL string below; a bookid groups many mediaId rows.
     */
    public static final String C_Book_Tab_Name = "t_book_media";               //媒体列表


    /**
     * There is no key or unique constraint, so inserting the same mediaId twice keeps both rows.
     */
    private static final String C_Book_Tab_Create_SQL = "create table " + MediaDataManager.C_Book_Tab_Name + "" +
            "(bookorder INTEGER,mediaId TEXT,bookid TEXT,iconPath TEXT,bookPath Text,state INT,downUrl TEXT,booktype INT,bookname TEXT,coverUrl TEXT)";

    //添加图书章节
    private static final String C_Book_Insert_SQL = "insert into " + C_Book_Tab_Name + "(bookorder,mediaId,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,coverUrl)" +
            "values(?,?,?,?,?,0,?,?,?,?)";

    /**
     * Sets state to 1 only on rows that match both the bookid and the mediaId.
     */
    private static final String C_Book_Update_Book_State_SQL = " update " + C_Book_Tab_Name + " " +
            "set state=1 " +
            "where bookid=? and mediaId=?";// 标记为完成状态

    //根据bookid查看全部章节
    private static final String C_Book_List_SQL = " select bookorder,mediaId,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,coverUrl" +
            " from " + C_Book_Tab_Name + "  " +
            "where bookid=? order by bookorder desc";

    //根据bookid查看已经完成的章节列表
    private static final String C_Book_FINISH_List_BYBOOKID_SQL = " select bookorder,mediaId,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,coverUrl" +
            " from " + C_Book_Tab_Name + "  " +
            "where bookid=?  and state=1 " +
            " order by cast(mediaId as integer) asc, mediaId asc";


    /**
     * Selects finished (state=1) rows of one booktype, highest bookorder first; this is the same
     * text as C_Book_List_TYPE_SQL.
     */
    private static final String C_Book_List_TYPE_FNIISH_SQL = " select bookorder,mediaId,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,coverUrl" +
            " from " + C_Book_Tab_Name + "  " +
            "where booktype=?  and state=1 " +
            "order by bookorder desc";

    //根据类型查看已经完成的章节列表
    private static final String C_Book_List_TYPE_SQL = " select bookorder,mediaId,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,coverUrl" +
            " from " + C_Book_Tab_Name + "  " +
            "where booktype=?  and state=1 " +
            "order by bookorder desc";

    //根据bookid删除数据
    private static final String C_Book_Delete_SQL = " delete from " + C_Book_Tab_Name + " " +
            "where bookid=?";


    //根据mediaId删除章节
    private static final String C_CHAPTER_Delete_SQL = " delete from " + C_Book_Tab_Name + " " +
            "where mediaId=?";

    //根据mediaId查询章节
    private static final String C_Book_BYID_SQL = " select bookorder,mediaId,iconPath,bookPath,bookid,state,downUrl,booktype,bookname,coverUrl" +
            " from " + C_Book_Tab_Name + "  " +
            "where mediaId=?  ";

    /**
     * synchronized stops two callers from both finding no table and running CREATE. An exception
     * from the create is swallowed, so the caller gets no sign of failure.
     */
    public static synchronized void detectAndCreateBookTable(Activity activity) {
        boolean result = DataUtils.checkTableExists(activity, C_Book_Tab_Name);
        if (!result) {
            try {
                DataUtils.execSQL(activity, C_Book_Tab_Create_SQL);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Deletes by mediaId alone, so matching rows under any bookid go, then removes the file at
     * mData. state -1 is set only on the object, and a null mData makes new File throw
     * NullPointerException.
     */
    public static void deleteBookChapter(Activity activity, BookChapter book) {
        book.state = -1;
        Object[] param = {book.mediaId};
        DataUtils.execSQL(activity, C_CHAPTER_Delete_SQL, param);
        File file = new File(book.mData);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Removes every row of the book but leaves the chapter files on disk.
     */
    public static void deleteBook(Activity activity, String bookid) {

        Object[] param = {bookid};
        DataUtils.execSQL(activity, C_Book_Delete_SQL, param);
    }

    /**
     * Sets state 1 on both the object and the row; nothing in the table changes when no row
     * matches bookID and mediaId.
     */
    public static void finishBook(Activity activity, BookChapter book) {
        book.state = 1;
        Object[] param = {book.bookID, book.mediaId};
        DataUtils.execSQL(activity, C_Book_Update_Book_State_SQL, param);
    }

    public static void createNewBook(Activity activity, BookChapter book) {
        // bookorder is the current time in whole seconds, so the newest insert sorts first in the
        // "bookorder desc" queries; e.g. an entry added 90 seconds later gets a value 90 higher.
        book.mOrder = (int) (System.currentTimeMillis() / 1000);
        Log.d("links", "add new book");
        // The values follow the insert column order, with state left out because the SQL fixes it
        // to 0. iconPath takes mCoverPath and bookPath takes mData.
        Object[] param = {book.mOrder, book.mediaId, book.mCoverPath, book.mData, book.bookID, book.downUrl, book.bookType, book.mName, book.mCoverUrl};
        DataUtils.execSQL(activity, C_Book_Insert_SQL, param);
    }

    /**
     * Builds a BookChapter from the first matching row, closes the cursor and returns it at once.
     * With no row or a null cursor it returns null.
     */
    public static BookChapter getBookByID(Context activity, String chapterID) {
        ArrayList<BookChapter> arrayList = new ArrayList<BookChapter>();
        String[] param = {chapterID};
        Cursor cur = DataUtils.rawQuery(activity, C_Book_BYID_SQL, param);
        while (cur != null && cur.moveToNext()) {
            BookChapter book = new BookChapter();
            // Column indexes follow the select list, from 0 for bookorder to 9 for coverUrl.
            book.mOrder = cur.getInt(0);
            book.mediaId = cur.getString(1);
            book.mCoverPath = cur.getString(2);
            book.mData = cur.getString(3);
            book.bookID = cur.getString(4);
            book.state = cur.getInt(5);
            book.downUrl = cur.getString(6);
            book.bookType = cur.getInt(7);
            book.mName = cur.getString(8);
            book.mCoverUrl = cur.getString(9);
            cur.close();
            return book;
        }
        if (cur != null) {
            cur.close();
        }
        return null;
    }

    /**
     * mediaId is TEXT, so the ascending sort compares its numeric value first: "9" comes before "10".
     */
    public static ArrayList<BookChapter> getFinishBookList(Activity activity, String bookid) {
        // Returns an empty list when nothing matches or the cursor is null, so callers get a list
        // in every case.
        ArrayList<BookChapter> arrayList = new ArrayList<BookChapter>();
        String[] param = {bookid};
        Cursor cur = DataUtils.rawQuery(activity, C_Book_FINISH_List_BYBOOKID_SQL, param);
        if (cur != null) {
            while (cur.moveToNext()) {
                BookChapter book = new BookChapter();
                book.mOrder = cur.getInt(0);
                book.mediaId = cur.getString(1);
                book.mCoverPath = cur.getString(2);
                book.mData = cur.getString(3);
                book.bookID = cur.getString(4);
                book.state = cur.getInt(5);
                book.downUrl = cur.getString(6);
                book.bookType = cur.getInt(7);
                book.mName = cur.getString(8);
                book.mCoverUrl = cur.getString(9);
                arrayList.add(book);
            }
            cur.close();
        }

        return arrayList;
    }

    /**
     * Returns all rows of the book, whatever their state, highest bookorder first.
     */
    public static ArrayList<BookChapter> getBookList(Context activity, String bookid) {
        ArrayList<BookChapter> arrayList = new ArrayList<BookChapter>();
        String[] param = {bookid};
        Cursor cur = DataUtils.rawQuery(activity, C_Book_List_SQL, param);
        if (cur != null) {
            while (cur.moveToNext()) {
                BookChapter book = new BookChapter();
                book.mOrder = cur.getInt(0);
                book.mediaId = cur.getString(1);
                book.mCoverPath = cur.getString(2);
                book.mData = cur.getString(3);
                book.bookID = cur.getString(4);
                book.state = cur.getInt(5);
                book.downUrl = cur.getString(6);
                book.bookType = cur.getInt(7);
                book.mName = cur.getString(8);
                book.mCoverUrl = cur.getString(9);
                arrayList.add(book);
            }
            cur.close();
        }

        return arrayList;
    }


    /**
     * The query keeps only state=1 rows of the given booktype, and type is bound as a string.
     */
    public static ArrayList<BookChapter> getBookListyType(Activity activity, String type) {
        ArrayList<BookChapter> arrayList = new ArrayList<BookChapter>();
        String[] param = {type};
        Cursor cur = DataUtils.rawQuery(activity, C_Book_List_TYPE_SQL, param);
        if (cur != null) {
            while (cur.moveToNext()) {
                BookChapter book = new BookChapter();
                book.mOrder = cur.getInt(0);
                book.mediaId = cur.getString(1);
                book.mCoverPath = cur.getString(2);
                book.mData = cur.getString(3);
                book.bookID = cur.getString(4);
                book.state = cur.getInt(5);
                book.downUrl = cur.getString(6);
                book.bookType = cur.getInt(7);
                book.mName = cur.getString(8);
                book.mCoverUrl = cur.getString(9);
                arrayList.add(book);
            }
            cur.close();
        }

        return arrayList;
    }


    /**
     * Uses the same filter and order as getBookListyType, so both methods return the same rows.
     */
    public static ArrayList<BookChapter> getFinishBookListyType(Activity activity, String type) {
        ArrayList<BookChapter> arrayList = new ArrayList<BookChapter>();
        String[] param = {type};
        Cursor cur = DataUtils.rawQuery(activity, C_Book_List_TYPE_FNIISH_SQL, param);
        if (cur != null) {
            while (cur.moveToNext()) {
                BookChapter book = new BookChapter();
                book.mOrder = cur.getInt(0);
                book.mediaId = cur.getString(1);
                book.mCoverPath = cur.getString(2);
                book.mData = cur.getString(3);
                book.bookID = cur.getString(4);
                book.state = cur.getInt(5);
                book.downUrl = cur.getString(6);
                book.bookType = cur.getInt(7);
                book.mName = cur.getString(8);
                book.mCoverUrl = cur.getString(9);
                arrayList.add(book);
            }
            cur.close();
        }

        return arrayList;
    }

}
