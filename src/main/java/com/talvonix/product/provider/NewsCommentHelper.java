/*
 * Writes and reads comment rows in the newscommentlib table through a DBHelper, mapping between
 * the NewsComment columns and Comment or QuestionAnwserBean objects. Each create, delete, select
 * and selectAll call gets its own handle from dbHelper, stores it in the shared
 * newsCommentDatabase field and closes it before returning. Because of this, those calls work
 * without open() being called first. Both create overloads write the same eight columns, so rows
 * from either source are read back as Comment objects.
 */
package com.talvonix.product.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.question.bean.QuestionAnwserBean;

import java.util.ArrayList;

public class NewsCommentHelper {
    /**
     * Created in the constructor; supplies both writable and readable database handles.
     */
    private DBHelper dbHelper = null;
    /**
     * Holds whichever handle was fetched last; every data method overwrites it.
     */
    private SQLiteDatabase newsCommentDatabase = null;
    private Context mContext = null;

    /**
     * NewsComment database helper
     * @param context
     */
    public NewsCommentHelper(Context context) {
        this.mContext = context;
        dbHelper = new DBHelper(mContext);
    }

    /**
     * Creates the helper and a writable handle lazily, and only when the corresponding field is
     * still null.
     */
    public void open() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(mContext);
        }

        if (newsCommentDatabase == null) {
            newsCommentDatabase = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Closes the helper, then the handle, each only if it is non-null; neither field is reset to
     * null afterwards.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }

        if (newsCommentDatabase != null) {
            newsCommentDatabase.close();
        }
    }

    /**
     * Copies eight Comment fields into ContentValues and inserts one row. SQLiteDatabase.insert
     * returns -1 on failure, so an error gives false and a new row id gives true.
     */
    public boolean create(Comment commentBean) {
        newsCommentDatabase = dbHelper.getWritableDatabase();
        ContentValues cValues = new ContentValues();

        cValues.put(NewsComment.NEWS_COMMENT_ID, commentBean.getId());
        cValues.put(NewsComment.NEWS_COMMENT_CONTENT, commentBean.getContent());
        cValues.put(NewsComment.NEWS_COMMENT_USERNAME, commentBean.getUserName());
        cValues.put(NewsComment.NEWS_COMMENT_COMMENTTIME, commentBean.getCreated());
        cValues.put(NewsComment.NEWS_COMMENT_GREAT, commentBean.getCountPraise());
        cValues.put(NewsComment.NEWS_COMMENT_ARTICLEID, commentBean.getArticleId());
        cValues.put(NewsComment.NEWS_COMMENT_ARTICLETITLE, commentBean.getArticleTitle());
        cValues.put(NewsComment.NEWS_COMMENT_ATTR, commentBean.getAttr());

        long addRow = newsCommentDatabase.insert("newscommentlib", null, cValues);

        // Closing here makes each call self-contained instead of relying on open() and close().
        newsCommentDatabase.close();

        return addRow > 0;
    }

    /**
     * Maps a question bean onto the comment columns. The question text fills both the content and
     * the article title, the article id is fixed at 0 and attr is an empty string.
     */
    public boolean create(QuestionAnwserBean commentBean) {
        newsCommentDatabase = dbHelper.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put(NewsComment.NEWS_COMMENT_ID, commentBean.getFiledId());
        cValues.put(NewsComment.NEWS_COMMENT_CONTENT, commentBean.getQuestion());
        cValues.put(NewsComment.NEWS_COMMENT_USERNAME, commentBean.getAuthor());
        cValues.put(NewsComment.NEWS_COMMENT_COMMENTTIME, commentBean.getTime());
        cValues.put(NewsComment.NEWS_COMMENT_GREAT, commentBean.getPariseCount());
        cValues.put(NewsComment.NEWS_COMMENT_ARTICLEID, 0);
        cValues.put(NewsComment.NEWS_COMMENT_ARTICLETITLE, commentBean.getQuestion());
        cValues.put(NewsComment.NEWS_COMMENT_ATTR,"");

        long addRow = newsCommentDatabase.insert("newscommentlib", null, cValues);
        newsCommentDatabase.close();

        return addRow > 0;
    }

    public boolean delete(int newsCommentID) {
        newsCommentDatabase = dbHelper.getWritableDatabase();
        // The condition is built by concatenating the int argument, so an id of 42 gives
        // "NEWS_COMMENT_ID = 42". Every row carrying that id matches.
        String strWhere = NewsComment.NEWS_COMMENT_ID + " = " + newsCommentID;
        // delete returns the number of rows removed, so true means at least one row matched.
        long deRow = newsCommentDatabase.delete("newscommentlib", strWhere, null);
        newsCommentDatabase.close();
        return deRow > 0;
    }


    /**
     * Returns a Comment filled from the first matching row, or null when no row has the given id.
     * If several rows share the id, only the first row the cursor yields is used.
     */
    public Comment select(int newsCommentId) {
        newsCommentDatabase = dbHelper.getReadableDatabase();
        Comment resultComment = new Comment();
        String strWhere = NewsComment.NEWS_COMMENT_ID + " = " + newsCommentId;

        Cursor cursor = newsCommentDatabase.query("newscommentlib",
                NewsComment.PROJECTION_COMMENT, strWhere, null, null, null, null);

        // Both a null cursor and an empty cursor lead to the null result below.
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            resultComment.setId(cursor.getInt(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_ID)));//int
            resultComment.setContent(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_CONTENT)));//String
            resultComment.setUserName( cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_USERNAME)));//String
            resultComment.setCreated(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_COMMENTTIME)));//String
            resultComment.setCountPraise( cursor.getInt(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_GREAT)));//int
            resultComment.setArticleId(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_ARTICLEID)));//String
            resultComment.setArticleTitle(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_ARTICLETITLE)));//String
            resultComment.setAttr(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_ATTR)));//String

        } else{
            resultComment = null;
        }

        // The cursor is closed before the database so that no open cursor outlives its handle.
        if (null != cursor) {
            cursor.close();
        }
        newsCommentDatabase.close();
        return resultComment;
    }


    /**
     * Reads every row with no filter or ordering, so the list follows whatever order SQLite
     * returns. An empty table yields an empty list rather than null.
     */
    public ArrayList<Comment> selectAll() {
        newsCommentDatabase = dbHelper.getReadableDatabase();
        ArrayList<Comment> resultComment = new ArrayList<Comment>();

        Cursor cursor = newsCommentDatabase.query("newscommentlib",
                NewsComment.PROJECTION_COMMENT, null, null, null, null, null);

        // A new cursor sits before the first row, so moveToNext both advances to each row and ends
        // the loop after the last one.
        while (cursor.moveToNext()) {

            Comment NewsCommentBean = new Comment();
            NewsCommentBean.setId(cursor.getInt(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_ID)));//int
            NewsCommentBean.setContent(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_CONTENT)));//String
            NewsCommentBean.setUserName(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_USERNAME)));//String
            NewsCommentBean.setCreated(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_COMMENTTIME)));//String
            NewsCommentBean.setCountPraise(cursor.getInt(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_GREAT)));//int
            NewsCommentBean.setArticleId(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_ARTICLEID)));//String
            NewsCommentBean.setArticleTitle(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_ARTICLETITLE)));//String
            NewsCommentBean.setAttr(cursor.getString(cursor.getColumnIndex(NewsComment.NEWS_COMMENT_ATTR)));//String

            resultComment.add(NewsCommentBean);

        }

        cursor.close();

        newsCommentDatabase.close();

        return resultComment;
    }
}
