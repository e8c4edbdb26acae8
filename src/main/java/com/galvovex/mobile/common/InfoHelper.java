package com.galvovex.mobile.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvovex.mobile.bean.Screen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网络状态与图片处理
 */
public class InfoHelper {

	/** 缩略图占屏宽的份数 */
	private static final int ICON_PARTS = 4;
	/** upload quality 0 and 1: the longer side of the re-encoded picture */
	private static final int[] LARGE_SIDES = {800, 1280};

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 缩略图边长: a quarter of the screen width.
	 */
	public static int getIconWidth(Screen screen) {
		return screen.getWidth() / ICON_PARTS;
	}

	/**
	 * 中图: the picture decoded at 1/level of its size (level 1 or less keeps it whole).
	 */
	public static Bitmap getScaleBitmap(Context context, String filePath, int level) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(level, 1);
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 小图: decoded just large enough for a thumbnail a quarter of the screen wide.
	 */
	public static Bitmap getBitmap2(Context context, String filePath) {
		return decodeToSide(filePath, new Screen(context).getWidth() / ICON_PARTS);
	}

	/**
	 * 上传用大图: quality 0 limits the longer side to 800 pixels, quality 1 to 1280.
	 */
	public static Bitmap getBitmapLarge(Context context, String filePath, File file, int quality) {
		int index = Math.min(Math.max(quality, 0), LARGE_SIDES.length - 1);
		Bitmap bitmap = decodeToSide(file.getAbsolutePath(), LARGE_SIDES[index]);
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= LARGE_SIDES[index]) {
			return bitmap;
		}
		float scale = LARGE_SIDES[index] / (float) longer;
		return resizeBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The bitmap as JPEG bytes at full quality.
	 */
	public static InputStream getInputStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 以时间命名的文件名, e.g. "20240101123045123".
	 */
	public static String getFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	private static Bitmap decodeToSide(String filePath, int side) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= side) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
