/*
 * Static state shared by the publish, album and gallery screens, namely the selected images and a
 * counter, both reset by clean.
 */
package com.talvonix.product.social.album.util;

import java.util.ArrayList;

/**
 * 发布作品时已选择的图片，在发布界面、相册和图片浏览界面之间共享
 */
public class Bimp {
	/** 发布界面的网格已刷新到的图片数 */
	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** 清空已选择的图片 */
	public static void clean() {
		max = 0;
		tempSelectBitmap.clear();
	}
}
