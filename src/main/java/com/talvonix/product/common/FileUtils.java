package com.talvonix.product.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.talvonix.product.ReaderApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's file helpers. Cached data lives under a store place: STORE_PLACE_PHONE is the app's
 * private files folder, STORE_PLACE_SDCARD the external storage. Downloads the user may keep
 * (fonts, pictures, template archives) go to the external folder TALVONIXReader.
 */
public class FileUtils extends com.galvovex.mobile.common.FileUtils {

	/** 手机内部存储(应用私有目录) */
	public static final int STORE_PLACE_PHONE = 0;
	/** SD卡 */
	public static final int STORE_PLACE_SDCARD = 1;

	/**
	 * 缓存存放位置: the phone's private storage, because the article pages load their templates
	 * and data files from getFilesDir().
	 */
	public static int getStorePlace() {
		return STORE_PLACE_PHONE;
	}

	/**
	 * The file folderName/fileName under the store place; not created. A null context uses the
	 * application.
	 */
	public static File getFile(Context context, String folderName, String fileName, int storePlace) {
		return new File(new File(getRoot(context, storePlace), folderName), fileName);
	}

	public static boolean isFileExist(Context context, String folderName, String fileName, int storePlace) {
		return getFile(context, folderName, fileName, storePlace).exists();
	}

	/**
	 * Writes the bytes, creating the folder first; false when writing fails.
	 */
	public static boolean writeFile(Context context, String folderName, String fileName, byte[] data, int storePlace) {
		return writeFile(context, folderName, fileName, new ByteArrayInputStream(data), storePlace);
	}

	/**
	 * Copies the stream to the file, creating the folder first, and closes the stream; false when
	 * writing fails.
	 */
	public static boolean writeFile(Context context, String folderName, String fileName, InputStream in, int storePlace) {
		File file = getFile(context, folderName, fileName, storePlace);
		file.getParentFile().mkdirs();
		return copy(in, file);
	}

	/**
	 * 下载的模板包: saved as TALVONIXReader/fileName on external storage; null when writing fails.
	 */
	public static File write2SDFromInput(String fileName, InputStream in) {
		File dir = new File(Environment.getExternalStorageDirectory(), UrlConstants.CACHE_FOLDER);
		dir.mkdirs();
		File file = new File(dir, fileName);
		return copy(in, file) ? file : null;
	}

	/**
	 * 下载的字体: saved in getFontPath(); null when writing fails.
	 */
	public static File writeFileSDFromInput(String fileName, InputStream in) {
		File dir = new File(getFontPath());
		dir.mkdirs();
		File file = new File(dir, fileName);
		return copy(in, file) ? file : null;
	}

	/**
	 * 下载字体的目录, ending with a separator.
	 */
	public static String getFontPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ UrlConstants.CACHE_FOLDER + File.separator + "fonts" + File.separator;
	}

	/**
	 * 解压模板包 into TALVONIXReader under the store place: type 0 is the article template
	 * (localClientTemplate), type 1 the weather template (localWeatherTemplate). Entries keep their
	 * paths inside that folder. Returns the number of files unpacked, or -1 when the archive
	 * cannot be read or written; the stream is closed.
	 */
	public static int Unzip(Context context, int storePlace, int type, InputStream in) {
		if (in == null) {
			return -1;
		}
		String dirName = type == 1 ? UrlConstants.LOCAL_WEATHERTAMPLATE_DIR : UrlConstants.LOCAL_CONTENTTEMPLATE_DIR;
		File dir = getFile(context, UrlConstants.CACHE_FOLDER, dirName, storePlace);
		int count = 0;
		ZipInputStream zin = new ZipInputStream(in);
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				// Entries may not leave the template folder.
				if (!target.getCanonicalPath().startsWith(dirPath)) {
					return -1;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = zin.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
				count++;
			}
			return count;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				zin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The stream as UTF-8 text, closed afterwards; null when it is null or cannot be read.
	 */
	public static String inputStreamToString(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			return new String(toBytes(in), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The file's UTF-8 text, or null when it cannot be read.
	 */
	public static String readJS(File file) {
		try {
			return inputStreamToString(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 文件或文件夹大小(字节), folders counted with everything inside them.
	 */
	public static long getFilesAndFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFilesAndFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * 大小的显示文字: 512 gives "512B", 1536 gives "1.50KB", then MB and GB the same way.
	 */
	public static String getFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 文件扩展名, lower case and without the dot: "a/b.JPG" gives "jpg"; "" when there is none.
	 */
	public static String getFileFormat(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot < fileName.lastIndexOf(File.separatorChar)) {
			return "";
		}
		return fileName.substring(dot + 1).toLowerCase();
	}

	/**
	 * 保存图片: the bitmap as JPEG in TALVONIXReader/images on external storage; returns its path,
	 * or null when writing fails.
	 */
	public static String saveBitToSD(Bitmap bitmap, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), UrlConstants.CACHE_FOLDER + File.separator + "images");
		dir.mkdirs();
		File file = new File(dir, fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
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

	private static File getRoot(Context context, int storePlace) {
		if (storePlace == STORE_PLACE_SDCARD) {
			return Environment.getExternalStorageDirectory();
		}
		return (context != null ? context : ReaderApplication.getInstace()).getFilesDir();
	}

	/**
	 * Copies the stream into the file and closes both; false on failure.
	 */
	private static boolean copy(InputStream in, File file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
