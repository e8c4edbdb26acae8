/*
 * Wraps the attach table: open() sets the writable database, then the create, delete, update and
 * query calls use it until close(). Rows are tied to a text only through text_id, so deleting a
 * text through TextDBHelper leaves its attachments unless deleteByTextID is also called.
 */
package com.galvovex.mobile.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.mobile.bean.Attach;

import java.util.ArrayList;
import java.util.List;

/**
 * 稿件附件表. Cursors hold the columns _id, att_path, att_content, text_id in that order.
 */
public class AttachDBHelper {

	private static final String[] COLUMNS = {"_id", "att_path", "att_content", "text_id"};

	/**
	 * This helper's own open helper on the shared database file; close() here closes only this
	 * instance.
	 */
	private final TextDBHelper.DocDB dbOpenHelper;
	private SQLiteDatabase db;

	public AttachDBHelper(Context context) {
		dbOpenHelper = new TextDBHelper.DocDB(context);
	}

	public void open() {
		db = dbOpenHelper.getWritableDatabase();
	}

	public void close() {
		dbOpenHelper.close();
	}

	/**
	 * attID on the bean is not written; the database assigns _id, and insert returns it, or -1
	 * when the insert fails.
	 */
	public long create(Attach attach) {
		ContentValues values = new ContentValues();
		values.put("att_path", attach.getAttPath());
		values.put("att_content", attach.getAttContent());
		values.put("text_id", attach.getTextID());
		return db.insert("attach", null, values);
	}

	public void delete(long attID) {
		db.delete("attach", "_id=?", new String[]{String.valueOf(attID)});
	}

	public void deleteByTextID(long textID) {
		db.delete("attach", "text_id=?", new String[]{String.valueOf(textID)});
	}

	public void updateContent(long attID, String content) {
		ContentValues values = new ContentValues();
		values.put("att_content", content);
		db.update("attach", values, "_id=?", new String[]{String.valueOf(attID)});
	}

	public void updateTextID(long attID, long textID) {
		ContentValues values = new ContentValues();
		values.put("text_id", textID);
		db.update("attach", values, "_id=?", new String[]{String.valueOf(attID)});
	}

	/**
	 * Rows come ordered by _id, which is insertion order; the caller must close this cursor.
	 */
	public Cursor getAttachsCursor(long textID) {
		return db.query("attach", COLUMNS, "text_id=?", new String[]{String.valueOf(textID)}, null, null, "_id");
	}

	public List<Attach> getAttachs(long textID) {
		List<Attach> attachs = new ArrayList<Attach>();
		Cursor cursor = getAttachsCursor(textID);
		try {
			while (cursor.moveToNext()) {
				// Indexes follow COLUMNS: 0 _id, 1 att_path, 2 att_content, 3 text_id.
				attachs.add(new Attach(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
			}
		} finally {
			cursor.close();
		}
		return attachs;
	}
}
