/*
 * Writes a Bitmap to a path as JPEG at quality 90, creating missing parent directories, and only
 * logs failures.
 */
package com.talvonix.product.social.album.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * 把图片以 JPEG 保存到 path，目录不存在时创建
	 */
	public static void saveBitmap(Bitmap bm, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		// A bare file name has no parent, so dir is null and no directory is created.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			Log.e("FileUtils", "saveBitmap " + path, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
