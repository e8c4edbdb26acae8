package com.talvonix.product.util.multiplechoicealbun.util;

/**
 * The picture helpers of the album screens; saving (saveBitToSD) is that of the app's FileUtils.
 */
public class FileUtils extends com.talvonix.product.common.FileUtils {
}
