package com.talvonix.product.core.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 书架工具
 */
public class Utill {

    /**
     * 应用数据目录 (books, audio and video), ending with a separator: the private folder
     * "LinksData", as AppContext uses for its internal path.
     */
    public static String getAppDataPath(Context context) {
        return context.getDir("LinksData", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
    }

    /**
     * 字节数转为兆: "1572864" gives "1.50M".
     */
    public static String parseSize2M(String size) {
        double megabytes = Long.parseLong(size.trim()) / (1024.0 * 1024.0);
        return new DecimalFormat("0.00").format(megabytes) + "M";
    }
}
