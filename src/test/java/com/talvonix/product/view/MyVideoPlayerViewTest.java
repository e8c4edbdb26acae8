package com.talvonix.product.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.newsdetail.DetailSupport;
import com.talvonix.product.newsdetail.DetailVideoActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video detail's player: the article's video plays once it has loaded. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoPlayerViewTest {

    @Test
    public void theVideoPlaysOnceLoadedOnTheShownScreen() throws Exception {
        final AppHost host = new AppHost();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.server().base() + "static/video/111.mp4"),
                new ShadowMediaPlayer.MediaInfo(65000, 300));
        HashMap<String, String> row = DetailSupport.listRow(12, 111);
        // the bundle a list's video row sends (ColumnUtils.dealVideoItemClick)
        Bundle bundle = new Bundle();
        bundle.putInt("theNewsID", Integer.parseInt(row.get("fileId")));
        bundle.putInt("countPraise", Integer.parseInt(row.get("countPraise")));
        bundle.putInt("news_id", Integer.parseInt(row.get("fileId")));
        bundle.putInt("column_id", 0);
        bundle.putString("leftImageUrl", row.get("picBig"));
        DetailVideoActivity video = DetailSupport.show(host, new Intent().putExtras(bundle), DetailVideoActivity.class);
        final MyVideoPlayerView player = (MyVideoPlayerView) video.findViewById(R.id.video_videoview);
        // As the display does once the player's surface is shown.
        SurfaceView surface = player.getSurfaceView();
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        assertTrue("the video plays", host.waitUntil(() -> player.getVideoPlayer().mediaPlayer != null
                && player.getVideoPlayer().mediaPlayer.isPlaying(), 8000));
    }
}
