/*
 * Declares pause and resume hooks for a scrolling marquee, implemented by HotViewPagerFargment.
 */
package com.talvonix.product.home.ui.newsFragments;

public interface MarquessListener {
    void pause();
    void startPlay();
}
