/*
 * A plain Dialog with no content or behavior of its own. Only the theme is fixed, so callers
 * supply the view.
 */
package com.talvonix.product.home.view;

import android.app.Dialog;
import android.content.Context;

import com.talvonix.product.R;

/**
 * 新版本下载进度对话框，与更新弹窗CustomUpdateVersionDialog使用同一主题。
 */
public class UpdateVersionDownLoadDialog extends Dialog {

    public UpdateVersionDownLoadDialog(Context context) {
        super(context, R.style.MyUpdateVersionDialog);
    }
}
