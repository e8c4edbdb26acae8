/*
 * Drives the work-publishing form under Robolectric. A fake media provider serves two generated
 * PNG files as the phone's album, and pickFirstPicture walks the form's add cell through the popup
 * and the album screen into Bimp's picked list. Each test then sends or edits the form and checks
 * the toast text, the page's uploadImgList and what the backend returns. Every test starts from a
 * new AppHost and an emptied picked list. The edit tests first store works directly through the
 * backend's save endpoint, then open them in ContentEditMomentsActivity.
 */
package com.talvonix.product.social.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.social.JavaScriptObject;
import com.talvonix.product.social.album.activity.AlbumActivity;
import com.talvonix.product.social.album.activity.GalleryActivity;
import com.talvonix.product.social.album.util.Bimp;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing a work for an activity: the form's required fields, pictures picked from the phone's
 * album and looked at in the gallery, the upload when it is sent, the work the backend keeps, and
 * editing a stored work.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentAddMomentsActivityTest {
    /**
     * The host built anew in the setup method; FeatureKit.open, step, waitUntil, current and
     * visibleTexts all run against it.
     */
    private AppHost host;

    /** The phone's picture store: two pictures in one album. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so that the setup method can give the provider its files before Robolectric
         * creates the provider. query reads it on every call, so it must be set before any screen
         * queries the album.
         */
        static File[] files;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection, arguments and sort order, and returns one row per file in
         * array order. For the two files set up, that is ids "1" and "2" with paths a.png and
         * b.png.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, and each row carries four values, so
            // MatrixCursor.addRow throws IllegalArgumentException unless exactly four columns are
            // asked for.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                c.addRow(new Object[]{String.valueOf(i + 1), "7", "相机", files[i].getPath()});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, the format that picture writes.
            return "image/png";
        }

        /**
         * insert, delete and update change nothing, because the tests only read from the album.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void fresh() throws Exception {
        AppHost.server();
        Bimp.clean(); // the picked pictures are static; a form the test left open never cleaned them
        host = new AppHost();
        // Both pictures go into the app's cache directory and are written again before each test,
        // so a.png is always red and b.png always blue when a test starts.
        File dir = ReaderApplication.getInstace().getCacheDir();
        Pictures.files = new File[]{picture(new File(dir, "a.png"), Color.RED), picture(new File(dir, "b.png"), Color.BLUE)};
        // Registers the provider under the authority "media", so the album's queries against that
        // authority reach query.
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    /**
     * Writes a 40×30 bitmap filled with one colour to the file as PNG, then returns the same File
     * so the caller can keep its path. PNG is lossless, so the quality of 100 makes no difference.
     */
    private static File picture(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /**
     * Every form opened here is for activity "36". The extra-fields string is attached only when
     * it is not null, so open(null) shows the form with no optional fields.
     */
    private ContentAddMomentsActivity open(String extras) throws Exception {
        Intent intent = new Intent(ReaderApplication.getInstace(), ContentAddMomentsActivity.class);
        intent.putExtra(ContentAddMomentsActivity.activity_id_key, "36");
        if (extras != null) {
            intent.putExtra(ContentAddMomentsActivity.activity_extra_key, extras);
        }
        return FeatureKit.open(host, intent, ContentAddMomentsActivity.class);
    }

    private String send(ContentAddMomentsActivity page) throws Exception {
        // Clears earlier toasts so that the text returned belongs to this click.
        ShadowToast.reset();
        page.findViewById(R.id.img_dl).performClick();
        // Lets the work that the click posted run before the toast is read.
        host.step();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(ContentAddMomentsActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void requiredFieldsAreChecked() throws Exception {
        // With "1,2,4,5,6,7" the form shows six extra fields. The checks below show that sending
        // stops at the first empty field, in the order title, content, name, unit, phone, then the
        // email's format.
        ContentAddMomentsActivity page = open("1,2,4,5,6,7");
        for (int id : new int[]{R.id.edit_add_email, R.id.edit_add_address, R.id.spinner_area,
                R.id.edit_add_username, R.id.edit_add_unit, R.id.edit_add_phone}) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        }
        assertEquals("标题不能为空", send(page));
        type(page, R.id.edit_add_title, "春天的书房");
        assertEquals("内容不能为空", send(page));
        type(page, R.id.edit_add_moments, "夜里的书房很安静。");
        assertEquals("姓名不能为空", send(page));
        type(page, R.id.edit_add_username, "林晓");
        assertEquals("单位不能为空", send(page));
        type(page, R.id.edit_add_unit, "城市日报");
        assertEquals("电话不能为空", send(page));
        type(page, R.id.edit_add_phone, "13800000001");
        // An address without an at sign, so the email check is what refuses this send.
        type(page, R.id.edit_add_email, "linxiao.example.org");
        assertEquals("邮箱不合法", send(page));
        // The hidden progress bar and the open page show that none of the refused sends began an
        // upload.
        assertEquals(View.GONE, page.findViewById(R.id.layProgressBar).getVisibility());
        assertFalse(page.isFinishing());
    }

    /** Picks the album's first picture through the form's "add" cell; back on the form, the grid shows it. */
    private void pickFirstPicture(ContentAddMomentsActivity page, GridView grid) throws Exception {
        // Lets the grid's adapter fill before its cells are counted.
        host.step();
        assertEquals(1, grid.getCount()); // only the "add" cell
        // With only the add cell present, position 0 opens the picture-source popup instead of the
        // gallery.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PopupWindow popup = Shadows.shadowOf(page.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.dialog_upload_head_image_pick_photo).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof AlbumActivity, 5000));
        AlbumActivity album = (AlbumActivity) host.current();
        GridView pictures = (GridView) album.findViewById(R.id.myGrid);
        assertEquals(2, pictures.getCount());
        ToggleButton first = null;
        // Searches the first album cell's direct children for a ToggleButton. If there are
        // several, the last one is kept; if there are none, first stays null.
        for (int i = 0; i < ((android.view.ViewGroup) pictures.getChildAt(0)).getChildCount(); i++) {
            if (((android.view.ViewGroup) pictures.getChildAt(0)).getChildAt(i) instanceof ToggleButton) {
                first = (ToggleButton) ((android.view.ViewGroup) pictures.getChildAt(0)).getChildAt(i);
            }
        }
        first.performClick();
        // The album's confirm button finishes the album. Bimp then holds one entry whose path is
        // the first file's.
        album.findViewById(R.id.img_dl).performClick();
        assertTrue(album.isFinishing());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertEquals(Pictures.files[0].getPath(), Bimp.tempSelectBitmap.get(0).getImagePath());

        // Back on the form (restarted), the grid shows the picture and the "add" cell.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(page);
        // Polls for up to 5000 ms until the grid has two cells: the picture and the add cell after
        // it.
        assertTrue(host.waitUntil(() -> grid.getCount() == 2, 5000));
    }

    @Test
    public void picturePickedFromTheAlbumIsShownAndSent() throws Exception {
        final ContentAddMomentsActivity page = open(null);
        assertEquals(View.GONE, page.findViewById(R.id.edit_add_email).getVisibility());
        final GridView grid = (GridView) page.findViewById(R.id.gridView);
        pickFirstPicture(page, grid);
        // Sent: the picture is uploaded first, then the work, which the backend refuses (no member, no activity 36).
        type(page, R.id.edit_add_title, "春天的书房");
        type(page, R.id.edit_add_moments, "夜里的书房很安静。");
        ShadowToast.reset();
        page.findViewById(R.id.img_dl).performClick();
        // The upload runs in the background, so this polls for up to 15000 ms for the failure
        // toast instead of stepping once.
        assertTrue(host.waitUntil(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(page.isFinishing());
        // The picture reached the upload service, which serves it back at the address it answered.
        assertEquals(1, page.uploadImgList.size());
        // The answered address starts with the server's base, which is cut off so that
        // FeatureKit.http can fetch the path under it.
        String served = FeatureKit.http("GET", page.uploadImgList.get(0).substring(AppHost.server().base().length()), null);
        // A PNG file begins with one byte followed by the letters "PNG", so characters 1 to 3
        // prove the served bytes are the picture.
        assertEquals("PNG", served.substring(1, 4));
        assertEquals(View.GONE, page.findViewById(R.id.layProgressBar).getVisibility());

        // The gallery shows the picked picture; deleting the last one closes it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(host.waitUntil(() -> host.current() instanceof GalleryActivity, 5000));
        GalleryActivity gallery = (GalleryActivity) host.current();
        // The gallery's position text reads one of one, because exactly one picture was picked.
        assertTrue(host.visibleTexts().contains("1/1"));
        clickText(gallery.getWindow().getDecorView(), "删除");
        assertTrue(gallery.isFinishing());
        assertEquals(0, Bimp.tempSelectBitmap.size());

        // Sent again without the picture: the path uploaded for it before is not sent.
        ShadowToast.reset();
        page.findViewById(R.id.img_dl).performClick();
        assertTrue(host.waitUntil(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // After the second send the list is empty, so the list is rebuilt on each send from the
        // pictures picked at that time.
        assertEquals(0, page.uploadImgList.size());
    }

    /**
     * Searches depth first for a TextView whose text equals the given text and returns the result
     * of its performClick. If that click returns false, the search goes on through later siblings.
     * It returns false when nothing matches.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void publishedWorkReachesTheBackend() throws Exception {
        // A registered, logged-in member with activity 301 is what lets the backend accept this
        // work, unlike the refused sends above.
        Members.newMember("linxiao", "pw-linxiao", "linxiao@example.org");
        Members.login(host, "linxiao", "pw-linxiao");
        // The intent the activity page's deplyProduct builds for the open activity 301.
        Intent intent = new Intent(ReaderApplication.getInstace(), ContentAddMomentsActivity.class);
        intent.putExtra(ContentAddMomentsActivity.activity_id_key, "301");
        ContentAddMomentsActivity page = FeatureKit.open(host, intent, ContentAddMomentsActivity.class);
        pickFirstPicture(page, (GridView) page.findViewById(R.id.gridView));
        type(page, R.id.edit_add_title, "春天的书房");
        type(page, R.id.edit_add_moments, "夜里的书房很安静。");
        ShadowToast.reset();
        page.findViewById(R.id.img_dl).performClick();
        assertTrue(host.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // On success the form closes itself, whereas the refused sends left it open.
        assertTrue(page.isFinishing());
        // The member's works page lists it; the stored work holds the text and the uploaded picture.
        String mine = Members.get("activity/my_product_list.jspx?userName=linxiao");
        assertTrue(mine.contains("春天的书房") && mine.contains("1 张图"));
        // The greedy (?s).* pattern leaves the id in the last goProductEdit('…') call on the page,
        // which is the only one here. If the page has no such call, replaceAll returns the whole
        // page, and the detail request gets no usable id.
        JSONObject work = new JSONObject(Members.get("activity/getProductDetail.jspx?wId=" + mine.replaceAll("(?s).*goProductEdit\\('(\\d+)'\\).*", "$1")));
        assertEquals("夜里的书房很安静。", work.getString("content"));
        assertEquals("301", work.getString("activityId"));
        // The stored work keeps exactly the address that the upload service answered for the
        // picture.
        assertEquals(page.uploadImgList.get(0), work.getJSONArray("fileList").getString(0));
    }

    /** A work of the member, stored as the work service keeps it; returns its id. */
    private static String storedWork(String title, String content, String picture) throws Exception {
        // Saves a work of the fixed member under activity "301" by posting to the backend's save
        // endpoint, and returns the workId field of its JSON answer.
        return new JSONObject(Members.post("activity/o_save_workExtra.jspx", "activityId", "301", "userName", "linxiao",
                "workName", title, "content", content, "filePath", picture)).getString("workId");
    }

    @Test
    public void editFillsTheFormFromTheStoredWorkAndSavesIt() throws Exception {
        Members.newMember("linxiao", "pw-linxiao", "linxiao@example.org");
        Members.login(host, "linxiao", "pw-linxiao");
        // An image path under the server's base; both stored works point to it.
        String picture = AppHost.server().base() + "img/4bacc6_720x480.png";
        String first = storedWork("春天的书房", "夜里的书房很安静。", picture);
        String second = storedWork("江边的早晨", "雾还没有散。", picture);
        // Opened as the works page's goProductEdit opens it.
        new JavaScriptObject(Robolectric.buildActivity(Activity.class).setup().get()).goProductEdit(second);
        assertTrue(host.waitUntil(() -> host.current() instanceof ContentEditMomentsActivity, 8000));
        final ContentEditMomentsActivity page = (ContentEditMomentsActivity) host.current();
        assertEquals("编辑产品", ((TextView) page.findViewById(R.id.tv_title_top_bar)).getText().toString());
        EditText title = (EditText) page.findViewById(R.id.edit_add_title);
        assertTrue(host.waitUntil(() -> "江边的早晨".equals(title.getText().toString()), 8000));
        assertEquals("雾还没有散。", ((EditText) page.findViewById(R.id.edit_add_moments)).getText().toString());
        // Two cells: the stored picture plus the add cell, once the work's details have arrived.
        assertTrue(host.waitUntil(() -> ((GridView) page.findViewById(R.id.gridView)).getCount() == 2, 5000));
        // An empty title is refused; a new one is saved to that work only, its picture kept.
        title.setText("");
        ShadowToast.reset();
        page.findViewById(R.id.img_dl).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        title.setText("江边的清晨");
        page.findViewById(R.id.img_dl).performClick();
        assertTrue(host.waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertTrue(page.isFinishing());
        JSONObject saved = new JSONObject(Members.get("activity/getProductDetail.jspx?wId=" + second));
        assertEquals("江边的清晨", saved.getString("name"));
        assertEquals("雾还没有散。", saved.getString("content"));
        assertEquals(picture, saved.getJSONArray("fileList").getString(0));
        // The first work's name is unchanged, so the save went only to the id the form was opened
        // with.
        assertEquals("春天的书房", new JSONObject(Members.get("activity/getProductDetail.jspx?wId=" + first)).getString("name"));
    }

    @Test
    public void editShowsTheStoredWorksPicture() throws Exception {
        Members.newMember("linxiao", "pw-linxiao", "linxiao@example.org");
        // No login is needed here, because the work is stored directly and the edit screen is
        // opened by its id.
        String work = storedWork("江边的早晨", "雾还没有散。", AppHost.server().base() + "img/4bacc6_720x480.png");
        Intent intent = new Intent(ReaderApplication.getInstace(), ContentEditMomentsActivity.class);
        intent.putExtra(ContentEditMomentsActivity.product_id_key, work);
        final GridView grid = (GridView) FeatureKit.open(host, intent, ContentEditMomentsActivity.class).findViewById(R.id.gridView);
        // The first cell, drawn as the "add" cell before the work came, shows the stored picture as loaded.
        assertTrue(host.waitUntil(() -> grid.getChildCount() == 2 && picture(grid) != null
                && picture(grid).getCurrent() instanceof GlideBitmapDrawable, 8000));
    }

    /**
     * Returns the drawable of the first grid cell's image view. The caller uses getCurrent so that
     * a container drawable is looked through to the one it currently shows.
     */
    private static Drawable picture(GridView grid) {
        return ((ImageView) grid.getChildAt(0).findViewById(R.id.item_grida_image)).getDrawable();
    }
}
