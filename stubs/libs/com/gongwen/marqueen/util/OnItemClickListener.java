// Stand-in for OnItemClickListener of the marquee library (com.gongwen.marqueen.util): told which
// marquee item was tapped, with its view, its data and its position.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
