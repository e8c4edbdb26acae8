package com.talvonix.product.util.multiplechoicealbun;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 栏目红点: a column shows a red dot while its version is newer than the one it had when it was
 * last opened.
 */
public class ReddocUtils {

    private static final String PREFERENCE_NAME = "columnRedDoc";

    /**
     * Records the column's version as seen and tells the screens to redraw their dots.
     */
    public static void clickColumn(Context context, Column column) {
        getPreferences(context).edit().putLong(key(column), column.getColumnVersion()).apply();
        EventBus.getDefault().post(new MessageEvent.RedDocRefreashMessageEvent());
    }

    /**
     * false for a null column.
     */
    public static boolean hasRedDoc(Column column, Context context) {
        if (column == null) {
            return false;
        }
        return column.getColumnVersion() > getPreferences(context).getLong(key(column), 0);
    }

    private static String key(Column column) {
        return "column_" + column.getColumnId();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
