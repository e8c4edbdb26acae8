/*
 * Runs AlbumActivity and AlbumChangeActivity under Robolectric against a fake media provider
 * registered for MediaStore.AUTHORITY. Before each test, three small files are written under the
 * cache dir and the static Media.rows is set, including a fourth row whose file is never written.
 * Each test opens the picker through open(), which waits until the grid has an adapter and child
 * views. It then taps cells, stepping the host after each tap. Finally it reads the ok button's
 * count text and the result code and intent the picker sets as it finishes.
 */
package com.talvonix.product.util.multiplechoicealbun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The album picker the submit screens open: it lists the phone's pictures newest first, keeps the
 * earlier picks, limits the count and hands the choice back; the album switch narrows the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** The phone's media store: three pictures, two taken by the camera, one saved from the web. */
    public static class Media extends ContentProvider {
        static String[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers every query the same way, ignoring the uri, selection and sort order; only
            // the requested projection shapes the cursor.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns are filled from the row by name, and any other column requested gets
                    // null.
                    values[i] = projection[i].equals(MediaStore.Images.Media._ID) ? row[0]
                            : projection[i].equals(MediaStore.Images.Media.DATA) ? row[1]
                            : projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[2] : null;
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String p1, p2, p3;
    private final AppHost host = new AppHost();

    @Before
    public void pictures() throws Exception {
        // The files live under the app's cache dir, so the fake DATA paths point to real files for
        // the three written pictures.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        p1 = picture(dir, "IMG_1.jpg");
        p2 = picture(dir, "IMG_2.jpg");
        p3 = picture(dir, "saved.png");
        // A row whose file is gone is left out.
        Media.rows = new String[][]{{"1", p1, "Camera"}, {"2", p2, "Camera"}, {"3", p3, "Download"},
                {"4", new File(dir, "deleted.jpg").getPath(), "Camera"}};
        // Registers Media under MediaStore.AUTHORITY, so the picker's media queries reach these
        // rows; it must run after Media.rows is set.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a three-byte file and returns the path that the fake provider reports as DATA.
     */
    private static String picture(File dir, String name) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return f.getPath();
    }

    private Activity open(Bundle extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtras(extras);
        final Activity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // Waits up to 5 seconds for an adapter and at least one grid child, since cell views are
        // needed before any tap or checked() call.
        assertTrue(host.waitUntil(() -> grid(album).getAdapter() != null && grid(album).getChildCount() > 0, 5000));
        return album;
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.myGrid);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int position) {
        // Depends on the cell layout, where the CheckBox is the second child of each cell. The
        // position is a visible child index, which matches the adapter position only while the
        // grid is not scrolled.
        return ((CheckBox) ((android.view.ViewGroup) grid(a).getChildAt(position)).getChildAt(1)).isChecked();
    }

    private void tap(Activity a, int position) throws Exception {
        // host.step() follows each click so the count text and selection strip are read after the
        // picker has handled the tap.
        grid(a).getChildAt(position).performClick();
        host.step();
    }

    @Test
    public void aPictureIsAddedToTheEarlierPicksAndHandedBack() throws Exception {
        // As the feedback and tip-off screens open it: with the pictures chosen before.
        Bundle extras = new Bundle();
        // p1 comes in as an earlier pick, so the picker starts with one selection.
        extras.putStringArrayList("dataList", new ArrayList<String>(Arrays.asList(p1)));
        extras.putString("activityType", "BaoLiaoActivity");
        extras.putString("whoCalled", "picture");
        Activity album = open(extras);

        // The provider returns ids 1, 2, 3 and ignores the sort, so the reversed order p3, p2, p1
        // comes from the picker. The row with the missing file is not shown, which is why the
        // count is 3.
        assertEquals(Arrays.asList(p3, p2, p1), Arrays.asList(grid(album).getAdapter().getItem(0),
                grid(album).getAdapter().getItem(1), grid(album).getAdapter().getItem(2)));
        assertEquals(3, grid(album).getAdapter().getCount());
        assertEquals("最近照片", text(album, R.id.title));
        // p1 is the oldest picture, so it sits at position 2, and it is ticked because it arrived
        // in dataList.
        assertTrue("the earlier pick is ticked", checked(album, 2));
        assertEquals("完成(1)", text(album, R.id.ok_button));

        // Position 0 is p3; adding it raises the count to 2, and the strip of chosen pictures then
        // holds two views.
        tap(album, 0);
        assertEquals("完成(2)", text(album, R.id.ok_button));
        assertEquals(2, ((LinearLayout) album.findViewById(R.id.selected_image_layout)).getChildCount());

        album.findViewById(R.id.ok_button).performClick();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent result = shadowOf(album).getResultIntent();
        // The earlier pick comes first and the new one after it, so the result follows selection
        // order, not grid order (the grid order would be p3 before p1).
        assertEquals(Arrays.asList(p1, p3), result.getStringArrayListExtra("dataList"));
        assertEquals("picture", result.getStringExtra("mediaType"));
    }

    @Test
    public void theLimitRefusesMorePicksAndATapOnAPickTakesItBack() throws Exception {
        // The question screen allows one picture.
        Bundle extras = new Bundle();
        extras.putStringArrayList("dataList", new ArrayList<String>());
        extras.putString("activityType", "CommentBaseActivity");
        extras.putString("whoCalled", "picture");
        // max caps the number of picks at 1, and the empty dataList means nothing starts ticked.
        extras.putInt("max", 1);
        Activity album = open(extras);

        tap(album, 0);
        assertEquals("完成(1)", text(album, R.id.ok_button));
        tap(album, 1);
        // The second pick is refused with a toast, its box stays unticked, and the count stays at
        // 1.
        assertEquals("只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(album, 1));
        assertEquals("完成(1)", text(album, R.id.ok_button));
        // Tapping the already ticked cell takes it back, bringing the count to 0.
        tap(album, 0);
        assertEquals("完成(0)", text(album, R.id.ok_button));

        // Nothing chosen: a hint, and the screen closes without a result.
        album.findViewById(R.id.ok_button).performClick();
        // With nothing chosen, ok shows a hint and still finishes, leaving RESULT_CANCELED.
        assertEquals("您没有选择照片", ShadowToast.getTextOfLatestToast());
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
    }

    @Test
    public void choosingAnAlbumShowsOnlyItsPicturesAndKeepsThePicks() throws Exception {
        Bundle extras = new Bundle();
        extras.putStringArrayList("dataList", new ArrayList<String>(Arrays.asList(p3)));
        extras.putString("activityType", "InteractionSubmitActivity");
        extras.putString("whoCalled", "picture");
        Activity album = open(extras);

        // The left title text opens the album list as a started activity, which is built by hand
        // just below.
        album.findViewById(R.id.title_view_left_textview).performClick();
        Intent toAlbums = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumChangeActivity.class.getName(), toAlbums.getComponent().getClassName());
        Activity albums = Robolectric.buildActivity(AlbumChangeActivity.class, toAlbums).setup().get();
        ListView names = (ListView) ((android.view.ViewGroup) albums.findViewById(android.R.id.content)).getChildAt(0);
        // Albums are listed in order with their counts. Camera shows 2, not 3, because the row
        // whose file is missing is not counted.
        assertEquals("Camera（2）", names.getAdapter().getItem(0));
        assertEquals("Download（1）", names.getAdapter().getItem(1));
        // Clicking position 0 chooses Camera, and the album list finishes at once.
        names.performItemClick(null, 0, 0);
        assertTrue(albums.isFinishing());

        // The album list's result code and intent are handed to the picker through its shadow,
        // then the host steps so the grid shows the chosen album.
        shadowOf(album).receiveResult(toAlbums, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        host.step();
        assertEquals("Camera", text(album, R.id.title));
        // Camera holds p1 and p2, and within this album the first cell is p1, unlike the recent
        // view, which begins with p3.
        assertEquals(2, grid(album).getAdapter().getCount());
        assertEquals(p1, grid(album).getAdapter().getItem(0));
        assertEquals("the pick from the other album stays", "完成(1)", text(album, R.id.ok_button));
    }

    @Test
    public void aVideoPickedWithTheAlbumFlagIsHandedBack() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("activityType", "AskGovSubmitActivity");
        extras.putString("whoCalled", "video");
        // No dataList extra is given, yet the picker opens and accepts a pick; the album flag is
        // set here.
        extras.putBoolean("album", true);
        Activity album = open(extras);

        // In this mode the first cell maps to p1, and that pick comes back as the only dataList
        // entry.
        tap(album, 0);
        album.findViewById(R.id.ok_button).performClick();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent result = shadowOf(album).getResultIntent();
        // Read with getSerializableExtra, so the check depends only on the list's contents, not on
        // how it was stored.
        assertEquals(Arrays.asList(p1), result.getSerializableExtra("dataList"));
        assertEquals("video", result.getStringExtra("mediaType"));
    }

    @Test
    public void aVideoPickedForTheAskGovScreenIsHandedBack() throws Exception {
        // As the ask-gov and question screens open it from their video button.
        Bundle extras = new Bundle();
        extras.putString("activityType", "AskGovSubmitActivity");
        extras.putString("whoCalled", "video");
        Activity album = open(extras);

        // Without the album flag, position 1 maps to p2.
        tap(album, 1);
        album.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        Intent result = shadowOf(album).getResultIntent();
        assertEquals(Arrays.asList(p2), result.getStringArrayListExtra("dataList"));
        // This result also carries videoThumbnails, here holding one entry for the single pick.
        assertEquals(1, ((ArrayList<?>) result.getSerializableExtra("videoThumbnails")).size());
        assertEquals("video", result.getStringExtra("mediaType"));
    }
}
