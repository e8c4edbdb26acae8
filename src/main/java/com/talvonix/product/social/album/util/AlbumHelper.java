/*
 * Lazily created, process-wide singleton that reads external-storage images from MediaStore and
 * groups them into ImageBuckets by bucket id, newest first. init must supply a ContentResolver
 * before the first getImagesBucketList. The grouping is cached and rebuilt only when refresh is
 * requested.
 */
package com.talvonix.product.social.album.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取手机相册：按相册目录把图片分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	/**
	 * Insertion-ordered, so buckets come out in the order their newest image appears in the
	 * date-descending query.
	 */
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 相册列表，已读取过且不要求刷新时直接返回上次的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list on every call, so callers can reorder it without touching the cache; the
		// bucket objects themselves are shared.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so a refresh does not append to the old buckets.
		bucketList.clear();
		String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					// Indexes follow the columns array: 0 id, 1 bucket id, 2 bucket name, 3 file
					// path.
					String bucketId = cur.getString(1);
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cur.getString(2);
						bucket.imageList = new ArrayList<ImageItem>();
						bucketList.put(bucketId, bucket);
					}
					ImageItem imageItem = new ImageItem();
					imageItem.imageId = cur.getString(0);
					imageItem.setImagePath(cur.getString(3));
					bucket.imageList.add(imageItem);
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		// Set even when the query returns null, so an empty result stays cached until a refresh.
		hasBuildImagesBucketList = true;
	}
}
