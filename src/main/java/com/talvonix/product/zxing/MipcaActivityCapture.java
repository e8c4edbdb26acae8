package com.talvonix.product.zxing;

import com.yzq.zxinglibrary.android.CaptureActivity;

/**
 * 扫一扫: the QR-code scanner of the ZXing library, under the name the menu and settings screens
 * open.
 */
public class MipcaActivityCapture extends CaptureActivity {
}
