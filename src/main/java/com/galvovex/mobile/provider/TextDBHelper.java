/*
 * Keeps texts in a SQLite database whose schema, set up by the nested DocDB, also holds the image
 * and attachment tables used by the sibling helpers. Each create or update stamps a modified time
 * in milliseconds, and getTargetText uses it to step to the neighbouring text before or after a
 * given moment. Reads turn a row back into a Text by column position.
 */
package com.galvovex.mobile.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvovex.mobile.bean.Text;

import java.sql.Timestamp;

/**
 * 稿件表. open() before use and close() after, as with the image and attachment helpers, which
 * share the same database.
 */
public class TextDBHelper {

	/** 稿件库: the text, image and attachment tables. */
	static class DocDB extends SQLiteOpenHelper {

		DocDB(Context context) {
			// Every helper builds this same file name and version, so all three tables live in one
			// database.
			super(context, "founder_doc.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The modified column is not in COLUMNS, so values() writes it but read() never loads
			// it into a Text.
			db.execSQL("CREATE TABLE text (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, author TEXT,"
					+ " content TEXT, source TEXT, media_id INTEGER, flag INTEGER, status INTEGER,"
					+ " image_id INTEGER, group_id INTEGER, file_path TEXT, modified INTEGER)");
			db.execSQL("CREATE TABLE image (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_path TEXT,"
					+ " small BLOB, middle BLOB, text_id INTEGER)");
			db.execSQL("CREATE TABLE attach (_id INTEGER PRIMARY KEY AUTOINCREMENT, att_path TEXT,"
					+ " att_content TEXT, text_id INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade keeps no data: all three tables are dropped, then onCreate recreates them
			// empty.
			db.execSQL("DROP TABLE IF EXISTS text");
			db.execSQL("DROP TABLE IF EXISTS image");
			db.execSQL("DROP TABLE IF EXISTS attach");
			onCreate(db);
		}
	}

	/**
	 * Order matters: read() takes each field by its index here, for example index 8 is image_id.
	 */
	private static final String[] COLUMNS = {"_id", "title", "author", "content", "source", "media_id",
			"flag", "status", "image_id", "group_id", "file_path"};

	private final DocDB dbOpenHelper;
	private SQLiteDatabase db;

	public TextDBHelper(Context context) {
		dbOpenHelper = new DocDB(context);
	}

	public void open() {
		db = dbOpenHelper.getWritableDatabase();
	}

	public void close() {
		dbOpenHelper.close();
	}

	public long create(Text text) {
		// The returned value is the new _id, or -1 when the insert fails.
		return db.insert("text", null, values(text));
	}

	public void update(Text text) {
		db.update("text", values(text), "_id=?", new String[]{String.valueOf(text.getTextID())});
	}

	public void delete(long textID) {
		db.delete("text", "_id=?", new String[]{String.valueOf(textID)});
	}

	/**
	 * 标记为已提交
	 */
	public void textSubmit(long textID) {
		ContentValues values = new ContentValues();
		values.put("status", 1);
		// Only status changes, so modified keeps its old time and the text keeps its place in
		// getTargetText's order.
		db.update("text", values, "_id=?", new String[]{String.valueOf(textID)});
	}

	/**
	 * null when no text has this id.
	 */
	public Text getText(long textID) {
		Cursor cursor = db.query("text", COLUMNS, "_id=?", new String[]{String.valueOf(textID)}, null, null, null);
		try {
			return cursor.moveToFirst() ? read(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 相邻稿件 by last change: place 0 gives the one changed last before the time, any other place
	 * the one changed first after it; null when there is none.
	 */
	public Text getTargetText(Timestamp lastModified, int place) {
		// With texts modified at 100, 200 and 300 ms and a lastModified of 200, place 0 selects
		// modified<200 newest first and returns the text at 100, and place 1 selects modified>200
		// oldest first and returns the text at 300; the text at exactly 200 is never returned.
		String selection = place == 0 ? "modified<?" : "modified>?";
		String order = place == 0 ? "modified DESC" : "modified ASC";
		// The final "1" is the row limit, so at most one row comes back.
		Cursor cursor = db.query("text", COLUMNS, selection, new String[]{String.valueOf(lastModified.getTime())},
				null, null, order, "1");
		try {
			return cursor.moveToFirst() ? read(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	private static ContentValues values(Text text) {
		ContentValues values = new ContentValues();
		values.put("title", text.getTextTitle());
		values.put("author", text.getTextAuthor());
		values.put("content", text.getTextContent());
		values.put("source", text.getTextSource());
		values.put("media_id", text.getTextMediaID());
		values.put("flag", text.getTextFlag());
		values.put("status", text.getTextStatus());
		values.put("image_id", text.getImageID());
		values.put("group_id", text.getGroupID());
		values.put("file_path", text.getFilePath());
		// Both create and update stamp the current time here, so any edit moves the text to the
		// newest place in getTargetText's order.
		values.put("modified", System.currentTimeMillis());
		return values;
	}

	private static Text read(Cursor cursor) {
		Text text = new Text();
		text.setTextID(cursor.getLong(0));
		text.setTextTitle(cursor.getString(1));
		text.setTextAuthor(cursor.getString(2));
		text.setTextContent(cursor.getString(3));
		text.setTextSource(cursor.getString(4));
		text.setTextMediaID(cursor.getInt(5));
		text.setTextFlag(cursor.getInt(6));
		text.setTextStatus(cursor.getInt(7));
		text.setImageID(cursor.getLong(8));
		text.setGroupID(cursor.getLong(9));
		text.setFilePath(cursor.getString(10));
		return text;
	}
}
