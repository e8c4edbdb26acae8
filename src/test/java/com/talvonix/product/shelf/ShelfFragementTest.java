package com.talvonix.product.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.util.StringUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shelf: what the book detail's free download fetches (through the Jarvis downloader from the
 * stand-in) stands in its tab, opens, and is deleted in edit mode; a failed download leaves no
 * record; periodicals, audio and video stand in their own tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfFragementTest {
    private AppHost host;
    private FragmentActivity activity;

    @Before
    public void fresh() throws Exception {
        AppHost.server();
        host = new AppHost();
        ShelvesDataManager.resetBookList();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tables the home screen creates at start (the media one: see the report).
        ShelvesDataManager.detectAndCreateBookTable(activity);
        MediaDataManager.detectAndCreateBookTable(activity);
    }

    /** Starts the download the book detail's free-download button starts, and waits for its end. */
    private Book download(String id, String name, int type, String path) throws Exception {
        CityBookModel model = new CityBookModel();
        model.bookId = id;
        model.bookName = name;
        model.bookType = type;
        model.coverUrl = AppHost.server().base() + "img/4f81bd_160x220.png";
        model.bookUrl = AppHost.server().base() + path;
        Utils.downLoadBook(activity, model, false);
        host.waitUntil(() -> ShelvesDataManager.getBookByID(activity, id) == null
                || ShelvesDataManager.getBookByID(activity, id).state == 1, 15000);
        return ShelvesDataManager.getBookByID(activity, id);
    }

    private ShelfFragement shelf() throws Exception {
        ShelfFragement shelf = new ShelfFragement();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        host.step();
        return shelf;
    }

    @Test
    public void downloadedBookStandsOnTheShelfAndOpens() throws Exception {
        Book book = download("7", "城市读本", Book.BOOK_TYPE_PDF, "platform/book/7/book.zip");
        File archive = new File(book.mData + "book.zip");
        assertTrue(archive.length() > 0);

        shelf();
        GridView grid = (GridView) activity.findViewById(R.id.gv_shelf);
        assertEquals(15, grid.getCount()); // five rows of three, the rest empty places
        View cell = grid.getChildAt(0);
        assertEquals(book.mOrder, cell.getId());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.pb_book_item).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.fl_content).getVisibility());

        // A tap plays the opening animation, unpacks book.zip and opens the reader on the book.
        grid.performItemClick(cell, 0, grid.getAdapter().getItemId(0));
        assertTrue(host.waitUntil(() -> host.current() instanceof DocumentActivity, 10000));
        assertEquals(StringUtils.contactForFile(book.mData, "/book/book.pdf"), DocumentActivity.filePath);
        assertEquals(new File(DocumentActivity.filePath), new File(host.current().getIntent().getData().getPath()));
        assertTrue(new File(DocumentActivity.filePath).isFile());
        assertTrue(new File(book.mData).list().length > 1);
    }

    @Test
    public void failedDownloadLeavesNoRecordAndEditModeDeletesABook() throws Exception {
        assertNull(download("8", "缺页的书", Book.BOOK_TYPE_PDF, "platform/book/8/missing.pdf"));

        Book book = download("9", "可删的书", Book.BOOK_TYPE_PDF, "platform/book/9/book.zip");
        assertTrue(new File(book.mData).isDirectory());
        shelf();
        menu(R.id.dialog_menu_edit, "编辑");
        GridView grid = (GridView) activity.findViewById(R.id.gv_shelf);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_delete_book_item).getVisibility());
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        host.step();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除《可删的书》吗？", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertNull(ShelvesDataManager.getBookByID(activity, "9"));
        assertFalse(new File(book.mData).exists());
        grid = (GridView) activity.findViewById(R.id.gv_shelf);
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.fl_content).getVisibility());
        menu(R.id.dialog_menu_edit, "取消编辑"); // edit mode is kept in a static field
    }

    /** Opens the shelf menu (the plus button), checks the entry's label and taps it. */
    private void menu(int entry, String label) throws Exception {
        activity.findViewById(R.id.btn_plus).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView item = (TextView) popup.getContentView().findViewById(entry);
        assertEquals(label, item.getText().toString());
        item.performClick();
        host.step();
    }

    @Test
    public void periodicalsAudioAndVideoStandInTheirOwnTabs() throws Exception {
        download("21", "城市月刊", 16, "platform/book/21/book.zip");
        download("22", "城市之声", 15, "platform/book/22/book.zip");
        download("23", "城市影像", 14, "platform/book/23/book.zip");
        shelf();
        activity.findViewById(R.id.rb_qikan).performClick();
        host.step();
        GridView periodicals = (GridView) activity.findViewById(R.id.gv_shelf);
        assertEquals("21", periodicals.getAdapter().getItem(0));
        assertNull(periodicals.getAdapter().getItem(1));

        activity.findViewById(R.id.rb_audio).performClick();
        assertTrue(host.waitUntil(() -> names().equals("城市之声"), 5000));
        // The audio book has no finished chapter yet, so it does not open.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        assertEquals("正在下载中，请稍候点击", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.rb_video).performClick();
        assertTrue(host.waitUntil(() -> names().equals("城市影像"), 5000));
    }

    /** The names the media list now shows, joined by commas. */
    private String names() {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == R.id.txt_audio_name) {
            sb.append(sb.length() > 0 ? "," : "").append(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
