package com.talvonix.product.core.glide;

/**
 * 进度监听
 */
public interface ProgressListener {
    //进度监听
    public void update(long bytesRead, long contentLength, boolean done);
}
