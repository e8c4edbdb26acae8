/*
 * Stores each picture of a text as a row holding the large picture's file path and the small and
 * middle sizes as blobs. open() must come first, since db is set only there. getImages and
 * getLargePath close their own cursors, while getImageCursor leaves that to its caller.
 */
package com.galvovex.mobile.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.mobile.bean.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 稿件图片表. Cursors hold the columns _id, file_path, small, middle, text_id in that order.
 */
public class ImageDBHelper {

	private static final String[] COLUMNS = {"_id", "file_path", "small", "middle", "text_id"};

	private final TextDBHelper.DocDB dbOpenHelper;
	private SQLiteDatabase db;

	public ImageDBHelper(Context context) {
		dbOpenHelper = new TextDBHelper.DocDB(context);
	}

	public void open() {
		db = dbOpenHelper.getWritableDatabase();
	}

	public void close() {
		dbOpenHelper.close();
	}

	public long create(Image image) {
		return db.insert("image", null, values(image));
	}

	/**
	 * Rewrites all four data columns from the bean, so a null path or blob on it clears the stored
	 * value.
	 */
	public void update(Image image) {
		db.update("image", values(image), "_id=?", new String[]{String.valueOf(image.getImageID())});
	}

	public void delete(long imageID) {
		db.delete("image", "_id=?", new String[]{String.valueOf(imageID)});
	}

	public Cursor getImageCursor(long imageID) {
		// Returns at most one row, since _id is the primary key.
		return db.query("image", COLUMNS, "_id=?", new String[]{String.valueOf(imageID)}, null, null, null);
	}

	/**
	 * 稿件的全部图片, in the order they were added.
	 */
	public List<Image> getImages(long textID) {
		List<Image> images = new ArrayList<Image>();
		Cursor cursor = db.query("image", COLUMNS, "text_id=?", new String[]{String.valueOf(textID)}, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				Image image = new Image();
				image.setImageID(cursor.getLong(0));
				image.setFilePath(cursor.getString(1));
				image.setSmallArr(cursor.getBlob(2));
				image.setMiddleArr(cursor.getBlob(3));
				image.setTextID(cursor.getLong(4));
				images.add(image);
			}
		} finally {
			cursor.close();
		}
		return images;
	}

	/**
	 * 大图路径, or null when no image has this id.
	 */
	public String getLargePath(long imageID) {
		Cursor cursor = getImageCursor(imageID);
		try {
			// Index 1 is file_path in COLUMNS; an empty cursor gives null instead of throwing.
			return cursor.moveToFirst() ? cursor.getString(1) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Shared by create and update; _id is left out, so insert lets the database assign it and
	 * update finds the row through its where clause.
	 */
	private static ContentValues values(Image image) {
		ContentValues values = new ContentValues();
		values.put("file_path", image.getFilePath());
		values.put("small", image.getSmallArr());
		values.put("middle", image.getMiddleArr());
		values.put("text_id", image.getTextID());
		return values;
	}
}
