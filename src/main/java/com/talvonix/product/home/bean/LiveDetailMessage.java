/*
 * Message wrapping a LivingResponse for a live-detail update.
 */
package com.talvonix.product.home.bean;

import com.talvonix.product.newsdetail.bean.LivingResponse;

public class LiveDetailMessage {

    public LiveDetailMessage(LivingResponse lr) {
        livingResponse = lr;
    }

    /**
     * Not set by the constructor, so it stays 0 unless assigned.
     */
    public int type;
    public LivingResponse livingResponse;

}
