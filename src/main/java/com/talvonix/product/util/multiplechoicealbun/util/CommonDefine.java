/*
 * Holds shared constants: a fixed camera image file path and distinct integer codes for camera,
 * gallery, delete and video requests.
 */
package com.talvonix.product.util.multiplechoicealbun.util;

/**
 * @描述: 公共使用的
 */
public class CommonDefine {
    public static final String FILE_PATH = "/sdcard/syscamera.jpg";
    public static final int TAKE_PICTURE_FROM_CAMERA = 100;
    public static final int TAKE_PICTURE_FROM_GALLERY = 200;
    public static final int DELETE_IMAGE = 300;
    public static final int TAKE_VIDEO_FROM_GALLERY = 400;
}
