/*
 * Plays a list video full screen in landscape, starting at the millisecond offset passed as
 * "position". When it closes, it hands the offset reached back as its result.
 */
package com.talvonix.product.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 列表视频的全屏播放：横屏显示，从列表传来的 "position"（毫秒）处接着播放 "video"。
 * Closing returns the position reached under "position".
 */
public class FullVideoActivity extends VideoViewActivity {

    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the screen is built in landscape from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        position = extras.getInt("position");
        // The parent reads the address from "url", so "video" is copied there before
        // super.getBundleExtras runs.
        extras.putString("url", extras.getString("video"));
        super.getBundleExtras(extras);
    }

    @Override
    protected void initView() {
        super.initView();
        // Seeks only after super.initView has set up showVideoView.
        showVideoView.seekTo(position);
    }

    @Override
    protected boolean isHideNavigation() {
        return true;
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("position", showVideoView.getCurrentPosition());
        setResult(RESULT_OK, data);
        super.finish();
    }
}
