/*
 * Both tests register a 65 s clip, prepared after 300 ms, for the server's video URL with
 * ShadowMediaPlayer, rebuild a list row's bundle from article 111 of column 12, and open
 * DetailVideoActivity through DetailSupport.show. played then delivers the surface callbacks and
 * waits until the player plays. The first test checks the server's title, plays count, comment
 * count and a comment first; the second closes the page and checks through reflection that the
 * player's private timer was cancelled.
 */
package com.talvonix.product.newsdetail;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.view.MyNetVideoPlayer;
import com.talvonix.product.view.MyVideoPlayerView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A video article: title, plays, comment count and its comments from the server, and its video playing once loaded. */
@RunWith(RobolectricTestRunner.class)
public class DetailVideoActivityTest {

    private static String text(DetailVideoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Shows the player's surface, as the display does, and waits until the video plays; gives the player. */
    private static MyVideoPlayerView played(AppHost host, DetailVideoActivity video) throws Exception {
        final MyVideoPlayerView player = (MyVideoPlayerView) video.findViewById(R.id.video_videoview);
        SurfaceView surface = player.getSurfaceView();
        // The shadow surface holder only keeps the registered callbacks, so surfaceCreated is
        // called on each by hand with the view's holder, and playback is awaited only after this.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // mediaPlayer is checked for null first, as it can be unset before the player starts;
        // isPlaying turns true once the shadow player is prepared and started.
        assertTrue("the video plays", host.waitUntil(() -> player.getVideoPlayer().mediaPlayer != null
                && player.getVideoPlayer().mediaPlayer.isPlaying(), 8000));
        return player;
    }

    @Test
    public void videoPageShowsTheArticleAndItsComments() throws Exception {
        final AppHost host = new AppHost();
        // The data source must equal the URL the player asks for, the server base plus
        // static/video/111.mp4, or the shadow player has no media info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.server().base() + "static/video/111.mp4"),
                new ShadowMediaPlayer.MediaInfo(65000, 300));
        HashMap<String, String> row = DetailSupport.listRow(12, 111);
        // the bundle a list's video row sends (ColumnUtils.dealVideoItemClick)
        Bundle bundle = new Bundle();
        // Row values are all strings, so the ids are parsed back to int; theNewsID and news_id
        // both carry the file id.
        bundle.putInt("theNewsID", Integer.parseInt(row.get("fileId")));
        bundle.putInt("countPraise", Integer.parseInt(row.get("countPraise")));
        bundle.putInt("news_id", Integer.parseInt(row.get("fileId")));
        bundle.putInt("column_id", 0);
        bundle.putString("leftImageUrl", row.get("picBig"));
        final DetailVideoActivity video = DetailSupport.show(host, new Intent().putExtras(bundle), DetailVideoActivity.class);
        assertTrue(host.waitUntil(() -> "视频：三号线车厢抢先看".equals(text(video, R.id.video_detail_title)), 8000));
        assertTrue(text(video, R.id.video_detail_read).matches("\\d+次播放"));
        // The label must show the discussCount answer body verbatim, so the body is read as text
        // and compared whole.
        final String count = DetailSupport.get("api/main/discussCount?id=111&type=0");
        assertTrue(host.waitUntil(() -> count.equals(text(video, R.id.tv_detailed_comment_num)), 5000));
        assertTrue(host.waitUntil(() -> DetailSupport.shows(host, "车厢很宽敞。"), 5000));

        // the video plays once loaded on the shown screen (MyVideoPlayerView.hideLoading); as the display does once the
        // player's surface is shown
        played(host, video);
    }

    @Test
    public void closingTheVideoPageEndsItsProgressTimer() throws Exception {
        final AppHost host = new AppHost();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.server().base() + "static/video/111.mp4"),
                new ShadowMediaPlayer.MediaInfo(65000, 300));
        HashMap<String, String> row = DetailSupport.listRow(12, 111);
        Bundle bundle = new Bundle();
        bundle.putInt("theNewsID", Integer.parseInt(row.get("fileId")));
        bundle.putInt("news_id", Integer.parseInt(row.get("fileId")));
        bundle.putString("leftImageUrl", row.get("picBig"));
        final DetailVideoActivity video = DetailSupport.show(host, new Intent().putExtras(bundle), DetailVideoActivity.class);
        final MyVideoPlayerView player = played(host, video);

        // the user closes the page: the player stops and the page is destroyed
        video.finish();
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        // After finish, pause, stop and destroy are run in order through Instrumentation, so the
        // page's teardown has happened before the timer is probed.
        screen.callActivityOnPause(video);
        screen.callActivityOnStop(video);
        screen.callActivityOnDestroy(video);
        Field timer = MyNetVideoPlayer.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        try {
            ((Timer) timer.get(player.getVideoPlayer())).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the progress timer still runs after the page closed");
        } catch (IllegalStateException cancelled) {
            // a cancelled Timer takes no task, and its thread has ended
        }
    }
}
