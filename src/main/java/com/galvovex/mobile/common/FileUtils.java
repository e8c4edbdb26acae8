/*
 * Static byte-level file helpers that keep no state: draining a stream into memory, writing a byte
 * array under external storage, and stripping directory and extension from a path.
 */
package com.galvovex.mobile.common;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class FileUtils {

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] toBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The stream is copied in 4096-byte chunks, and only the len bytes each read returns
			// are written, so a short final chunk adds no stale bytes.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// Closed in finally, so the stream is closed even when a read throws; callers hand the
			// stream over and must not reuse it.
			in.close();
		}
	}

	/**
	 * 写入SD卡: the bytes go to dirName/fileName under external storage; false when writing fails.
	 */
	public static boolean writeFile(byte[] data, String dirName, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		// The mkdirs result is not checked; if the directory is missing, the FileOutputStream
		// constructor throws and the method returns false.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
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

	/**
	 * 不带扩展名的文件名: "/sdcard/a/photo.jpg" gives "photo".
	 */
	public static String getFileNameNoFormat(String filePath) {
		// lastIndexOf gives -1 when the path has no separator, so the +1 keeps the whole string as
		// the name.
		String name = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps names that start with a dot whole, so ".nomedia" stays ".nomedia", while
		// "a.b.jpg" gives "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
