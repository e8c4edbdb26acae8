/*
 * Holds either a label with its text size in sp for a size option, or a tick point with its index,
 * depending on which constructor is used. Any field the chosen constructor does not set stays null
 * or 0 until a setter fills it.
 */
package com.talvonix.product.view;

import android.graphics.PointF;

public class TextSetBean {
    private String mTextName;
    private int mTextSize;
    private PointF mPointF;
    private int mPostion;

    public PointF getmPointF() {
        return mPointF;
    }

    public void setmPointF(PointF mPointF) {
        this.mPointF = mPointF;
    }

    public int getmPostion() {
        return mPostion;
    }

    public void setmPostion(int mPostion) {
        this.mPostion = mPostion;
    }

    public TextSetBean(String mTextName, int mTextSize) {
        this.mTextName = mTextName;
        this.mTextSize = mTextSize;
    }


    public TextSetBean(PointF mPointF, int mPostion) {
        this.mPointF = mPointF;
        this.mPostion = mPostion;
    }

    public String getmTextName() {
        return mTextName;
    }

    public void setmTextName(String mTextName) {
        this.mTextName = mTextName;
    }

    public int getmTextSize() {
        return mTextSize;
    }

    public void setmTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
    }
}
