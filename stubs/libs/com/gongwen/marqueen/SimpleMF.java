// Stand-in for SimpleMF of the marquee library (com.gongwen.marqueen): a marquee factory that
// makes one single-line TextView per data item, showing the item's text, for a marquee to cycle
// through.
package com.gongwen.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleMF<E> {
    protected final Context mContext;
    /** One view per item of the last setData, in the same order. */
    protected final List<TextView> mViews = new ArrayList<TextView>();

    public SimpleMF(Context context) {
        mContext = context;
    }

    public void setData(List<E> datas) {
        mViews.clear();
        if (datas == null) {
            return;
        }
        for (E data : datas) {
            TextView view = new TextView(mContext);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setText(String.valueOf(data));
            mViews.add(view);
        }
    }
}
