/*
 * One selectable picture, either a local album file (imagePath) or a server url when editing. The
 * decoded Bitmap is transient, so serialization drops it and it is decoded again from imagePath
 * when next asked for.
 */
package com.talvonix.product.social.album.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 一张图片：相册中的本地图片（imagePath），或已上传到服务器的图片（url）
 */
public class ImageItem implements Serializable {
	/** 解码本地图片时长边不超过的像素数 */
	private static final int MAX_SIZE = 1000;

	public String imageId;
	public String imagePath;
	/** 已上传图片的地址，编辑作品时从服务器取得 */
	public String url;
	private transient Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 没有设置图片时从 imagePath 按比例缩小解码
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This bounds-only pass fills outWidth and outHeight without allocating pixels; for an
			// unreadable file the loop stops at 1, the decode yields null and the next call tries
			// again.
			BitmapFactory.decodeFile(imagePath, options);
			int sampleSize = 1;
			// Doubles the sample size until both sides fit 1000 px: 3000x2000 tries 1, then 2
			// (1500x1000, still too wide), then 4 (750x500), so 4 is used.
			while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
