package com.talvonix.product.home.bean;

import android.animation.ObjectAnimator;

import com.talvonix.product.home.model.MarqueeText;

/**
 * Holds together a marquee text view, its ObjectAnimator and an integer index, with plain getters
 * and setters for each field.
 */
public class MarqueeBean {
    int index;
    MarqueeText tv;
    ObjectAnimator oa;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MarqueeText getTv() {
        return tv;
    }

    public void setTv(MarqueeText tv) {
        this.tv = tv;
    }

    public ObjectAnimator getOa() {
        return oa;
    }

    public void setOa(ObjectAnimator oa) {
        this.oa = oa;
    }
}
