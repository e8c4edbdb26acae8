/*
 * Shared static state: an activity list and a selection limit defaulting to nine.
 */
package com.talvonix.product.social.album.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();

	// 批量选择图片的最大数量
	public static int num = 9;
}
