/*
 * Robolectric tests of a video list row's inline player: a tap on the row's play icon shows its
 * VideoSuperPlayer, plays the row's URL on the MediaPlayer that MediaHelp holds statically, and
 * closes the player again on completion, handover to another row or error. Each test registers
 * fake media with ShadowMediaPlayer, builds the list with openList, and then drives it with
 * tapPlay and Frames.run. The row, player and find helpers locate views by adapter position and by
 * type. The tests share MediaHelp's player and ReaderApplication's appConfigBean flags, so
 * releasePlayer drops the player after every test.
 */
package com.talvonix.product.widget.listvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.adapter.VideoNewsAdapter;
import com.talvonix.product.view.Frames;
import com.talvonix.product.widget.ListViewOfNews;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The inline player of the video column list (VideoNewsAdapter's rows): one row plays at a time
 * on the shared MediaHelp player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSuperPlayerTest {

    /**
     * Each row's videoUrl starts with this prefix, and media is registered under the same prefix
     * so ShadowMediaPlayer matches the data source the player sets.
     */
    private static final String URL = "http://127.0.0.1:8765/amuc/video/";

    /**
     * Both are set by openList, which must run before row, player or tapPlay.
     */
    private Activity activity;
    private ListViewOfNews list;

    @After
    public void releasePlayer() {
        // MediaHelp keeps its player statically, so without this a player left by one test would
        // break the next test's assertNull checks.
        MediaHelp.release();
    }

    private void openList(String... files) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Plain rows: the card margins need the row layout's card inside a FrameLayout.
        ReaderApplication.getInstace().appConfigBean.isCard = false;
        list = new ListViewOfNews(activity);
        activity.setContentView(list);
        List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < files.length; i++) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("title", "视频" + i);
            // Row i gets fileId 300+i and plays files[i].
            row.put("fileId", String.valueOf(300 + i));
            row.put("videoUrl", URL + files[i]);
            rows.add(row);
        }
        Column column = new Column();
        column.columnId = 30;
        column.setColumnStyle("110");
        // As NewsVideoColumnListFragment sets its list up.
        VideoNewsAdapter adapter = new VideoNewsAdapter(activity, rows, column, list);
        list.setAdapter(adapter);
        // The adapter is also the scroll listener, so list scrolling reaches it.
        list.setOnScrollListener(adapter);
        // Lets the list lay out its children, so row(...) finds views.
        Frames.run(activity, 0);
    }

    private View row(int position) {
        // Converts an adapter position into a child index by adding the header count and
        // subtracting the first visible position. For example, with one header and the first
        // visible position at 0, position 1 maps to child 2.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private VideoSuperPlayer player(int position) {
        return (VideoSuperPlayer) row(position).findViewById(R.id.item_video_view);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order, the root included. It returns the first match or null, so
        // callers rely on the order of the layout, such as the play button being the controller's
        // first ImageView.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int playIcon(VideoSuperPlayer player) {
        // Robolectric records which drawable resource was loaded, so this can be compared with
        // R.drawable ids.
        return shadowOf(find(player.mMediaController, ImageView.class).getDrawable()).getCreatedFromResId();
    }

    private void tapPlay(int position) {
        row(position).findViewById(R.id.video_icon).performClick();
        // Runs the work posted by the click.
        Frames.run(activity, 0);
    }

    @Test
    public void aRowWithAVideoShowsItsPlayButton() {
        openList("a.mp4");
        assertTrue(row(0).findViewById(R.id.video_icon).isShown());
    }

    @Test
    public void aRowPlaysItsVideoInPlaceAfterConfirmingOffWifiAndClosesWhenItEnds() {
        // Duration 8000 ms with 300 ms of preparation delay. b.mp4 runs 5000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL + "a.mp4"), new ShadowMediaPlayer.MediaInfo(8000, 300));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL + "b.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 300));
        openList("a.mp4", "b.mp4");
        assertEquals(View.GONE, player(0).getVisibility());

        // Off Wi-Fi the row asks first.
        tapPlay(0);
        // isConnWIFI is not set yet, so no player exists until the dialog is confirmed.
        assertNull(MediaHelp.getmPlayer());
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Frames.run(activity, 0);
        VideoSuperPlayer first = player(0);
        assertEquals(View.VISIBLE, first.getVisibility());
        // The spinner shows during the 300 ms of preparation.
        assertEquals("loading", View.VISIBLE, find(first, ProgressBar.class).getVisibility());

        // After 2500 ms, 300 ms went to preparation and about 2200 ms of 8000 have played (27.5%).
        // That reads as 00:02 and falls inside the progress window checked below.
        Frames.run(activity, 2500);
        MediaPlayer shared = MediaHelp.getmPlayer();
        assertTrue(shared.isPlaying());
        assertEquals(View.GONE, find(first, ProgressBar.class).getVisibility());
        assertEquals(R.drawable.ic_media_pause, playIcon(first));
        // The elapsed-time label is child 1 of the play button's parent, so this depends on the
        // controller's layout order.
        TextView elapsed = (TextView) ((ViewGroup) find(first.mMediaController, ImageView.class).getParent()).getChildAt(1);
        assertEquals("00:02", elapsed.getText().toString());
        int progress = find(first.mMediaController, SeekBar.class).getProgress();
        assertTrue("about a quarter played: " + progress, progress > 200 && progress < 300);

        // Paused by hand, it stays paused when the screen comes back; paused by leaving the
        // screen, it goes on.
        find(first.mMediaController, ImageView.class).performClick();
        assertFalse(shared.isPlaying());
        assertEquals(R.drawable.ic_media_play, playIcon(first));
        MediaHelp.pause();
        MediaHelp.resume();
        assertFalse(shared.isPlaying());
        // Restarts playback, so the next pause counts as leaving the screen.
        find(first.mMediaController, ImageView.class).performClick();
        MediaHelp.pause();
        assertFalse(shared.isPlaying());
        MediaHelp.resume();
        assertTrue(shared.isPlaying());

        // Another row takes the player over; the first row closes.
        ReaderApplication.getInstace().appConfigBean.isConnWIFI = true;
        tapPlay(1);
        // Handover releases the old player, which ShadowMediaPlayer reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(shared).getState());
        assertNotSame(shared, MediaHelp.getmPlayer());
        assertEquals(View.GONE, player(0).getVisibility());
        assertEquals(View.VISIBLE, player(1).getVisibility());

        // 6000 ms covers b.mp4's 300 ms preparation plus 5000 ms of playback, so completion fires.
        Frames.run(activity, 6000);
        assertNull("played to the end, the player is let go", MediaHelp.getmPlayer());
        assertEquals(View.GONE, player(1).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.video_icon).getVisibility());
    }

    @Test
    public void aVideoThatCannotBePlayedClosesItsRowWithANotice() {
        // setDataSource throws this IOException for gone.mp4, so playback fails before any player
        // is kept.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL + "gone.mp4"), new IOException("404"));
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(8000, 300);
        // The error fires 1000 ms into playback.
        broken.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL + "broken.mp4"), broken);
        openList("gone.mp4", "broken.mp4");
        ReaderApplication.getInstace().appConfigBean.isConnWIFI = true;

        tapPlay(0);
        assertEquals("视频播放失败", ShadowToast.getTextOfLatestToast());
        assertNull(MediaHelp.getmPlayer());
        assertEquals(View.GONE, player(0).getVisibility());

        // A stream that breaks off while playing.
        ShadowToast.reset();
        tapPlay(1);
        // 800 ms is 300 ms of preparation plus 500 ms of playback, before the error at 1000 ms.
        Frames.run(activity, 800);
        assertTrue(MediaHelp.getmPlayer().isPlaying());
        // A further 1500 ms puts the position near 2000 ms, past the scheduled error.
        Frames.run(activity, 1500);
        assertEquals("视频播放失败", ShadowToast.getTextOfLatestToast());
        assertNull(MediaHelp.getmPlayer());
        assertEquals(View.GONE, player(1).getVisibility());
    }
}
