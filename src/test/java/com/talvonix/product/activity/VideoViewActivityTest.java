/*
 * Tests the two video screens through the shared host. The plain player is opened with a "url"
 * extra, and its VideoView URI and loading layout are checked before and after the prepared
 * callback is fired by hand. The full-screen player is opened with "video" and "position" extras.
 * When finished, it must return RESULT_OK with the position it reached.
 */
package com.talvonix.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.newsdetail.DetailSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Playing a video: the player screen, and the full-screen player a list row opens at its position. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    @Test
    public void playerPlaysTheUrlAndDropsTheLoadingHintOncePrepared() throws Exception {
        AppHost host = new AppHost();
        String url = AppHost.server().base() + "static/video/111.mp4";
        // as the article page's video link opens it
        VideoViewActivity player = DetailSupport.show(host, new Intent().putExtra("url", url), VideoViewActivity.class);
        VideoView video = (VideoView) player.findViewById(R.id.show_video_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(url, shadow.getVideoURIString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_loading_video).getVisibility());
        // the player is ready
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(url);
        media.prepare();
        // The activity's own prepared listener is invoked directly with a prepared player. The
        // activity should then start that player and hide the loading layout.
        shadow.getOnPreparedListener().onPrepared(media);
        assertTrue(media.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.layout_loading_video).getVisibility());
    }

    @Test
    public void fullScreenContinuesAtTheRowsPositionAndHandsTheReachedPositionBack() throws Exception {
        AppHost host = new AppHost();
        String url = AppHost.server().base() + "static/video/112.mp4";
        // as VideoNewsAdapter opens it: "video" and "position"
        FullVideoActivity full = DetailSupport.show(host, new Intent().putExtra("video", url).putExtra("position", 15000),
                FullVideoActivity.class);
        VideoView video = (VideoView) full.findViewById(R.id.show_video_view);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // The 15000 from the "position" extra is where playback starts, read back from the
        // VideoView.
        assertEquals(15000, video.getCurrentPosition());
        video.seekTo(42000);
        full.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
        // The -1 default separates a missing extra from a real position. The expected 42000 is the
        // position set by seekTo, not the starting 15000.
        assertEquals(42000, shadowOf(full).getResultIntent().getIntExtra("position", -1));
        assertTrue(full.isFinishing());
    }
}
