/*
 * Covers the shelf end to end: Utils.downLoadBook fetches a book into ShelvesDataManager's table,
 * ShelfFragement shows it in a bare FragmentActivity, and taps, edit mode, tabs and the media
 * players are driven through the views. fresh() runs before each test and orders the setup: reset
 * the in-memory book list, build the activity, then create the shelf and media tables that the
 * data managers read. Much of the state outlives a test, including the book list,
 * Utils.loadingBookList, the edit mode, ReaderApplication.isLogins and DocumentActivity.filePath,
 * so several tests restore it at their end. download() and fetch() reproduce the book detail's
 * download, and names() and collect() read which media names are shown.
 */
package com.talvonix.product.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.book.BookDetailActivity;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.shelf.acitivty.LocalAudioDetailActivity;
import com.talvonix.product.shelf.acitivty.LocalVideoDetailActivity;
import com.talvonix.product.shelf.acitivty.VideoDetailActivity;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * The shelf: what the book detail's free download fetches (through the Jarvis downloader from the
 * stand-in) stands in its tab, opens, and is deleted in edit mode; a failed download leaves no
 * record; periodicals, audio and video stand in their own tabs; the service column's shelf tile
 * opens it; downloaded audio and video chapters play, and a video book's chapters play online.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfFragementTest {
    /**
     * Runs the looper, polls conditions and reports visible texts and the current activity.
     */
    private AppHost host;
    /**
     * Hosts the shelf fragment and serves as the Context for both data managers.
     */
    private FragmentActivity activity;

    @Before
    public void fresh() throws Exception {
        AppHost.server();
        host = new AppHost();
        // Drops the cached book list so the next read comes from the database and no book from an
        // earlier test is carried over.
        ShelvesDataManager.resetBookList();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tables the home screen creates at start.
        ShelvesDataManager.detectAndCreateBookTable(activity);
        MediaDataManager.detectAndCreateBookTable(activity);
    }

    /** Starts the download the book detail's free-download button starts, and waits for its end. */
    private Book download(String id, String name, int type, String path) throws Exception {
        // The type picks the shelf tab: the tests use Book.BOOK_TYPE_PDF for books, 16 for
        // periodicals, 15 for audio and 14 for video.
        CityBookModel model = new CityBookModel();
        model.bookId = id;
        model.bookName = name;
        model.bookType = type;
        model.coverUrl = AppHost.server().base() + "img/4f81bd_160x220.png";
        model.bookUrl = AppHost.server().base() + path;
        Utils.downLoadBook(activity, model, false);
        // The wait ends when the record is gone (a failed download) or its state reaches 1 (done);
        // its result is not asserted, so a failure shows up as a null return.
        host.waitUntil(() -> ShelvesDataManager.getBookByID(activity, id) == null
                || ShelvesDataManager.getBookByID(activity, id).state == 1, 15000);
        return ShelvesDataManager.getBookByID(activity, id);
    }

    private ShelfFragement shelf() throws Exception {
        ShelfFragement shelf = new ShelfFragement();
        // commitNow attaches the fragment at once, and step() lets its views load before the test
        // reads them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        host.step();
        return shelf;
    }

    @Test
    public void downloadedBookStandsOnTheShelfAndOpens() throws Exception {
        Book book = download("7", "城市读本", Book.BOOK_TYPE_PDF, "platform/book/7/book.zip");
        // mData is the book's folder path, joined directly with the archive's file name.
        File archive = new File(book.mData + "book.zip");
        assertTrue(archive.length() > 0);

        shelf();
        GridView grid = (GridView) activity.findViewById(R.id.gv_shelf);
        assertEquals(15, grid.getCount()); // five rows of three, the rest empty places
        // Child 0 is the downloaded book; the cell's view id carries the book's mOrder.
        View cell = grid.getChildAt(0);
        assertEquals(book.mOrder, cell.getId());
        // A hidden progress bar means the download has finished.
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.pb_book_item).getVisibility());
        // Cell 1 is an empty place, so its content frame is invisible.
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.fl_content).getVisibility());

        // A tap plays the opening animation, unpacks book.zip and opens the reader on the book.
        grid.performItemClick(cell, 0, grid.getAdapter().getItemId(0));
        assertTrue(host.waitUntil(() -> host.current() instanceof DocumentActivity, 10000));
        // The reader's static filePath points at book.pdf inside the unpacked folder, and the
        // intent's data URI names the same file.
        assertEquals(StringUtils.contactForFile(book.mData, "/book/book.pdf"), DocumentActivity.filePath);
        assertEquals(new File(DocumentActivity.filePath), new File(host.current().getIntent().getData().getPath()));
        assertTrue(new File(DocumentActivity.filePath).isFile());
        // More than one entry means the archive was unpacked beside book.zip.
        assertTrue(new File(book.mData).list().length > 1);
    }

    @Test
    public void failedDownloadLeavesNoRecordAndEditModeDeletesABook() throws Exception {
        // A path the server has no archive for ends as a failed download, and download() then
        // returns null.
        assertNull(download("8", "缺页的书", Book.BOOK_TYPE_PDF, "platform/book/8/missing.pdf"));

        Book book = download("9", "可删的书", Book.BOOK_TYPE_PDF, "platform/book/9/book.zip");
        assertTrue(new File(book.mData).isDirectory());
        shelf();
        menu(R.id.dialog_menu_edit, "编辑");
        GridView grid = (GridView) activity.findViewById(R.id.gv_shelf);
        // In edit mode every book cell shows its delete icon.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_delete_book_item).getVisibility());
        // In edit mode a tap asks for confirmation instead of opening the book.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        host.step();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除《可删的书》吗？", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertNull(ShelvesDataManager.getBookByID(activity, "9"));
        // Confirming removes both the database record and the book's folder on disk.
        assertFalse(new File(book.mData).exists());
        grid = (GridView) activity.findViewById(R.id.gv_shelf);
        // Cell 0 is empty again after the deletion.
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.fl_content).getVisibility());
        menu(R.id.dialog_menu_edit, "取消编辑"); // edit mode is kept in a static field
    }

    /** Opens the shelf menu (the plus button), checks the entry's label and taps it. */
    private void menu(int entry, String label) throws Exception {
        activity.findViewById(R.id.btn_plus).performClick();
        // The popup is found as the latest one the application shadow recorded, so it must be the
        // one the plus button just opened.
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
        // Periodical cells hold book ids as strings; item 1 is null, so only one periodical is
        // listed.
        assertEquals("21", periodicals.getAdapter().getItem(0));
        assertNull(periodicals.getAdapter().getItem(1));

        activity.findViewById(R.id.rb_audio).performClick();
        // An exact match means the audio tab lists only the audio book, not the periodical or the
        // video.
        assertTrue(host.waitUntil(() -> names().equals("城市之声"), 5000));
        // The audio book has no finished chapter yet, so it does not open.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // The first real row comes after the list's header views.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        assertEquals("正在下载中，请稍候点击", ShadowToast.getTextOfLatestToast());
        // Besides the toast, no screen is started for an audio book that has no finished chapter.
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.rb_video).performClick();
        assertTrue(host.waitUntil(() -> names().equals("城市影像"), 5000));
    }

    @Test
    public void theServiceColumnsShelfTileOpensTheShelf() throws Exception {
        host = Homes.started();
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 0, 3), ReaderApplication.getInstace());
        final Activity services = Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "书架", "我的书架");
        View tile = Homes.text(services.getWindow().getDecorView(), "我的书架");
        // Climbs from the label to the cell that is a direct child of the grid, since the item
        // click needs the cell and its position.
        while (!(tile.getParent() instanceof GridView)) {
            tile = (View) tile.getParent();
        }
        GridView tiles = (GridView) tile.getParent();
        tiles.performItemClick(tile, tiles.getPositionForView(tile), 0);
        Homes.await(host, () -> host.current() != services && host.current().findViewById(R.id.gv_shelf) != null, "the shelf");
        Homes.awaitTexts(host, "我的书架", "图书", "期刊", "音频", "视频");
        host.current().findViewById(R.id.rb_audio).performClick();
        // The audio tab swaps the grid for a list, so the shelf grid disappears.
        Homes.await(host, () -> host.current().findViewById(R.id.gv_shelf) == null
                && host.current().findViewById(R.id.listView) != null, "the audio tab");
    }

    @Test
    public void aDownloadedAudioBookPlaysItsChaptersAndADownloadedVideoPlays() throws Exception {
        ReaderApplication.isLogins = true;
        // Both media books are fetched and their chapters finished before the shelf is built.
        List<BookChapter> audio = fetch("22");
        List<BookChapter> video = fetch("23");
        shelf();
        activity.findViewById(R.id.rb_audio).performClick();
        assertTrue(host.waitUntil(() -> names().equals("城市之声"), 5000));
        openFirstRow();
        assertTrue(host.waitUntil(() -> host.current() instanceof LocalAudioDetailActivity
                && host.visibleTexts().containsAll(Arrays.asList("清晨的广播", "夜班公交")), 5000));
        Activity player = host.current();
        // img_action starts the first chapter; next and previous switch chapters, and a second
        // press of img_action stops playback.
        player.findViewById(R.id.img_action).performClick();
        assertPlaying(audio.get(0));
        player.findViewById(R.id.img_next).performClick();
        assertPlaying(audio.get(1));
        player.findViewById(R.id.img_prev).performClick();
        assertPlaying(audio.get(0));
        player.findViewById(R.id.img_action).performClick();
        // 0 means nothing is playing.
        assertEquals(0, AppContext.isMediaPlaying());

        activity.findViewById(R.id.rb_video).performClick();
        assertTrue(host.waitUntil(() -> names().equals("城市影像"), 5000));
        openFirstRow();
        assertTrue(host.waitUntil(() -> host.current() instanceof LocalVideoDetailActivity, 5000));
        ListView chapters = (ListView) host.current().findViewById(R.id.lvns_yuedu_list_item);
        // The local video book lists both downloaded chapters; tapping row 1 plays the second
        // chapter's file.
        assertEquals(2, chapters.getCount());
        chapters.performItemClick(chapters.getChildAt(1), 1, 0);
        ShadowVideoView view = shadowOf((VideoView) host.current().findViewById(R.id.video));
        assertEquals(video.get(1).mData, view.getVideoPath());
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }

    /** The book detail's free download, as a book cell opens the detail; the book's chapters once they all arrived. */
    private List<BookChapter> fetch(String id) throws Exception {
        // Opens the detail on the book id and waits up to 10000 ms for the free-download label
        // before tapping it.
        BookDetailActivity detail = FeatureKit.open(host, new Intent(activity, BookDetailActivity.class).putExtra("bookID", id),
                BookDetailActivity.class);
        final TextView action = (TextView) detail.findViewById(R.id.tv_action_detail);
        assertTrue(host.waitUntil(() -> "免费下载".equals(action.getText().toString()), 10000));
        action.performClick();
        // Waits up to 15000 ms for exactly two finished chapters, the count both media books have
        // here.
        assertTrue(host.waitUntil(() -> MediaDataManager.getFinishBookList(activity, id).size() == 2, 15000));
        List<BookChapter> chapters = MediaDataManager.getFinishBookList(activity, id);
        for (BookChapter chapter : chapters) {
            // Each chapter file must exist and hold bytes.
            assertTrue(new File(chapter.mData).length() > 0);
            // What the phone's decoder finds in the downloaded file.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chapter.mData), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // Chapters come back in MediaDataManager's order, which assertPlaying and the video row
        // taps rely on.
        return chapters;
    }

    private void openFirstRow() {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        int row = list.getHeaderViewsCount();
        // Taps the first row past the headers, as in the audio check above.
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    private static void assertPlaying(BookChapter chapter) {
        // The app shares one media player; its data source must be this chapter's file, and the
        // playing flag must be 1.
        assertEquals(DataSource.toDataSource(chapter.mData), shadowOf(AppContext.getMediaPlayer()).getDataSource());
        assertEquals(1, AppContext.isMediaPlaying());
    }

    /** The video book's screen, opened on its book id; runs until its chapter list shows. */
    private VideoDetailActivity videoBook() throws Exception {
        VideoDetailActivity detail = FeatureKit.open(host, new Intent(activity, VideoDetailActivity.class).putExtra("bookID", "23"),
                VideoDetailActivity.class);
        // Waits up to 10000 ms for the episode count and both chapter titles.
        assertTrue(host.waitUntil(() -> host.visibleTexts().containsAll(Arrays.asList("共2集", "老街的早晨", "江边的夜")), 10000));
        return detail;
    }

    @Test
    public void aVideoBookPlaysItsChaptersInItsView() throws Exception {
        ReaderApplication.isLogins = true;
        VideoDetailActivity detail = videoBook();
        // The first chapter starts at once; on mobile data after one question.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前使用的手机流量，是否继续播放？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        ShadowVideoView view = shadowOf((VideoView) detail.findViewById(R.id.video));
        String media = AppHost.server().base() + "platform/media/";
        // Online chapters are played from the server under platform/media/<chapter
        // id>/chapter.mp4, so row 1 switches the path from 2301 to 2302.
        assertEquals(media + "2301/chapter.mp4", view.getVideoPath());
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        ListView list = (ListView) detail.findViewById(R.id.lvns_yuedu_list_item);
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(media + "2302/chapter.mp4", view.getVideoPath());
    }

    @Test
    public void theChapterListLeavesNoCursorOpen() throws Exception {
        // The app's policy ends the process when a leaked cursor is finalized; here the leak is recorded instead.
        final List<Violation> leaks = Collections.synchronizedList(new ArrayList<Violation>());
        // The penalty listener runs on the reporting thread (Runnable::run) and only records each
        // violation in leaks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, leaks::add).build());
        videoBook(); // its list looks each chapter up in the shelf's media table when it resumes
        // Three rounds of collection and finalization give an unclosed cursor the chance to be
        // finalized and reported.
        for (int k = 0; k < 3; k++) {
            System.gc();
            System.runFinalization();
        }
        // Comparing with an empty list prints any recorded leaks in the failure message.
        assertEquals(Collections.emptyList(), leaks);
    }

    @Test
    public void theAudioTabShowsItsBooksAgainAfterAnotherTab() throws Exception {
        download("22", "城市之声", 15, "platform/book/22/book.zip");
        shelf();
        activity.findViewById(R.id.rb_audio).performClick();
        assertTrue(host.waitUntil(() -> names().equals("城市之声"), 5000));
        // Switching to the book tab and back must fill the audio list again.
        activity.findViewById(R.id.rb_book).performClick();
        host.step();
        activity.findViewById(R.id.rb_audio).performClick();
        assertTrue(host.waitUntil(() -> names().equals("城市之声"), 5000));
    }

    @Test
    public void aFailedDownloadAfterTheShelfLeftLeavesNoRecord() throws Exception {
        CityBookModel model = new CityBookModel();
        model.bookId = "8";
        model.bookName = "缺页的书";
        model.bookType = Book.BOOK_TYPE_PDF;
        model.coverUrl = AppHost.server().base() + "img/4f81bd_160x220.png";
        model.bookUrl = AppHost.server().base() + "platform/book/8/missing.pdf";
        Utils.downLoadBook(activity, model, false);
        // The record is captured while the download is still running, before the list reset drops
        // it.
        final Book book = ShelvesDataManager.getBookByID(activity, "8");
        ShelvesDataManager.resetBookList(); // as the shelf does when its view goes
        // The state of the captured object must reach -1, and the database must then no longer
        // hold the record.
        assertTrue(host.waitUntil(() -> book.state == -1, 15000));
        assertNull(ShelvesDataManager.getBookByID(activity, "8"));
    }

    @Test
    public void deletingABookWithoutIdKeepsTheOtherBooks() throws Exception {
        Book kept = download("7", "城市读本", Book.BOOK_TYPE_PDF, "platform/book/7/book.zip");
        // The first book's archive must survive the deletion of the second one.
        File archive = new File(kept.mData + "book.zip");
        // A book with the empty string as its id.
        download("", "无号的书", Book.BOOK_TYPE_PDF, "platform/book/9/book.zip");
        final Book book = ShelvesDataManager.getBookList(activity).get(0);
        // The book without an id is the first in the list; the name check confirms that before it
        // is deleted.
        assertEquals("无号的书", book.mName);
        // Waits until that book's download has finished before the shelf opens.
        assertTrue(host.waitUntil(() -> book.state == 1, 15000));
        shelf();
        menu(R.id.dialog_menu_edit, "编辑");
        GridView grid = (GridView) activity.findViewById(R.id.gv_shelf);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        host.step();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除《无号的书》吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        menu(R.id.dialog_menu_edit, "取消编辑"); // edit mode is kept in a static field
        // Deleting the book without an id must not remove the other book's files.
        assertTrue(archive.isFile());
    }

    @Test
    public void deletingABookKeepsTheBookAddedInTheSameSecond() throws Exception {
        // Two records are created in the same second so they share mOrder; the deletion must still
        // remove only the one it names.
        Book gone = new Book();
        gone.bookID = "31";
        gone.mCoverPath = "";
        Book kept = new Book();
        kept.bookID = "32";
        ShelvesDataManager.createNewBook(activity, gone);
        ShelvesDataManager.createNewBook(activity, kept);
        assertEquals(gone.mOrder, kept.mOrder);
        ShelvesDataManager.deleteBook(activity, gone);
        ShelvesDataManager.resetBookList(); // read back from the database, as at the next start
        assertNull(ShelvesDataManager.getBookByID(activity, "31"));
        assertNotNull(ShelvesDataManager.getBookByID(activity, "32"));
    }

    @Test
    public void theShelfToldOfAFailedDownloadSaysSoAndDropsTheBook() throws Exception {
        Book book = new Book();
        book.bookID = "33";
        book.bookType = Book.BOOK_TYPE_PDF;
        book.mCoverPath = "";
        ShelvesDataManager.createNewBook(activity, book);
        // A real download request is enqueued with the shadow download manager, and its id is
        // stored on the book, as the shelf expects of a book still loading.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(AppHost.server().base() + "platform/book/7/book.zip"));
        book.downLoadId = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Listing the book as loading lets the shelf find it when the change notice arrives.
        Utils.loadingBookList.add(book);
        shelf();
        // The request's status is set to failed before the change is announced, so the shelf reads
        // the failure.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        activity.getContentResolver().notifyChange(Utils.CONTENT_URI, null); // as the phone's download manager does
        host.step();
        // The static loading list is emptied again so the book does not stay in it after this
        // test.
        Utils.loadingBookList.remove(book);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // The failed book's record is removed, not just marked.
        assertNull(ShelvesDataManager.getBookByID(activity, "33"));
    }

    /** The names the media list now shows, joined by commas. */
    private String names() {
        StringBuilder sb = new StringBuilder();
        // Walks the whole window from its decor view.
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden subtrees are skipped, so names in a tab that is not shown do not count.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == R.id.txt_audio_name) {
            // Names are joined in tree order with commas, for example two shown names give
            // "城市之声,城市影像".
            sb.append(sb.length() > 0 ? "," : "").append(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
