package com.talvonix.product.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.presenter.SERVER_URL;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.view.GridBookPullToRefreshGridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A column's books (the "more" of a book row on a news list): the grid from the stand-in's book
 * column, a refresh that starts again at page 1, and a book that opens its detail screen, whose
 * free download brings the book and opens it in the reader; audio and video books in the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityColumnBookListTest {

    /** Opens a book column's list with the intent NewsAdapter builds for a book row's "more". */
    private static ActivityColumnBookList open(AppHost host, int id, String name) throws Exception {
        Column column = new Column();
        column.setColumnId(id);
        column.setColumnName(name);
        Intent intent = new Intent(ReaderApplication.getInstace(), ActivityColumnBookList.class);
        intent.putExtra("thisAttID", id);
        intent.putExtra("columnName", name);
        intent.putExtra("column", column);
        return FeatureKit.open(host, intent, ActivityColumnBookList.class);
    }

    @Test
    public void columnBooksShowRefreshFromPageOneAndABookOpensItsDetail() throws Exception {
        final AppHost host = new AppHost();
        final ActivityColumnBookList list = open(host, 901, "好书推荐");
        final GridBookPullToRefreshGridView pull = (GridBookPullToRefreshGridView) list.findViewById(R.id.lv_column_books);
        final GridView grid = pull.getRefreshableView();
        assertTrue(host.waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 3 && list.page == 2, 10000));
        assertEquals(Arrays.asList("好书推荐", "城市读本", "林晓", "江城旧事", "周川", "书房夜话", "林晓 周川"), host.visibleTexts());

        // A refresh asks for page 1 again and replaces the grid instead of adding to it.
        list.onRefresh(pull);
        assertTrue(host.waitUntil(() -> list.page == 2 && grid.getCount() == 3, 10000));
        // Reaching the end only ends the refresh; no further page is asked for.
        list.onLastItemVisible();
        host.step();
        assertEquals(2, list.page);

        // The shelf's tables, as the home screen creates them at start.
        ShelvesDataManager.resetBookList();
        ShelvesDataManager.detectAndCreateBookTable(list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(host.waitUntil(() -> host.current() instanceof BookDetailActivity, 5000));
        BookDetailActivity detail = (BookDetailActivity) host.current();
        assertEquals("7", detail.getBookID());
        // The book's data, and the other books of its column as related books.
        assertTrue(host.waitUntil(() -> host.visibleTexts().containsAll(Arrays.asList("图书详情", "城市读本", "作者：林晓",
                "价格：18.50", "免费下载", "相关图书", "江城旧事", "书房夜话", "暂无评论")), 5000));
        assertEquals("2", detail.getBookVersion());

        // The free download fetches book.zip; "read" unpacks it and opens its PDF in the reader.
        TextView action = (TextView) detail.findViewById(R.id.tv_action_detail);
        action.performClick();
        // Another book's finished download leaves this book's button as it is.
        Book other = new Book();
        other.bookID = "8";
        EventBus.getDefault().post(new MessageDownloadEvent(other));
        assertEquals("下载中", action.getText().toString());
        assertTrue(host.waitUntil(() -> "阅读".equals(action.getText().toString()), 15000));
        action.performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof DocumentActivity, 10000));
        File pdf = new File(DocumentActivity.filePath);
        assertTrue(pdf.getPath().endsWith("/book/book.pdf"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
    }

    @Test
    public void audioAndVideoBooksShowInTheirColumnsGrid() throws Exception {
        final AppHost host = new AppHost();
        final ActivityColumnBookList list = open(host, 902, "听见城市");
        final GridView grid = ((GridBookPullToRefreshGridView) list.findViewById(R.id.lv_column_books)).getRefreshableView();
        assertTrue(host.waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 2 && list.page == 2, 10000));
        assertEquals(Arrays.asList("听见城市", "城市之声", "城市广播", "城市影像", "摄影部"), host.visibleTexts());
    }

    @Test
    public void theDetailsCommentPreviewListensForPostedCommentsWhileItShows() throws Exception {
        final AppHost host = new AppHost();
        final ActivityColumnBookList list = open(host, 901, "好书推荐");
        // The shelf's tables, as the home screen creates them at start.
        ShelvesDataManager.resetBookList();
        ShelvesDataManager.detectAndCreateBookTable(list);
        FeatureKit.open(host, new Intent(list, BookDetailActivity.class).putExtra("bookID", "7"), BookDetailActivity.class);
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("暂无评论"), 5000));
        // A comment posted on this book is announced by broadcast; the preview hears it while it shows.
        Intent posted = new Intent(SERVER_URL.ACTION_COMMENT_SUCCESS).putExtra("bookID", "7");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(posted));
    }
}
