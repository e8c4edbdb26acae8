package com.talvonix.product.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.view.GridBookPullToRefreshGridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A column's books (the "more" of a book row on a news list): the grid from the stand-in's column
 * articles, a refresh that starts again at page 1, and a book that opens its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityColumnBookListTest {

    @Test
    public void columnBooksShowRefreshFromPageOneAndABookOpensItsDetail() throws Exception {
        final AppHost host = new AppHost();
        Column column = new Column();
        column.setColumnId(151);
        column.setColumnName("书单");
        // The intent NewsAdapter builds for a book row's "more".
        Intent intent = new Intent(ReaderApplication.getInstace(), ActivityColumnBookList.class);
        intent.putExtra("thisAttID", 151);
        intent.putExtra("columnName", "书单");
        intent.putExtra("column", column);
        final ActivityColumnBookList list = FeatureKit.open(host, intent, ActivityColumnBookList.class);
        final GridBookPullToRefreshGridView pull = (GridBookPullToRefreshGridView) list.findViewById(R.id.lv_column_books);
        final GridView grid = pull.getRefreshableView();
        assertTrue(host.waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 2 && list.page == 2, 10000));
        assertEquals(Arrays.asList("书单", "春季书单十本", "图集：书店地图"), host.visibleTexts());

        // A refresh asks for page 1 again and replaces the grid instead of adding to it.
        list.onRefresh(pull);
        assertTrue(host.waitUntil(() -> list.page == 2 && grid.getCount() == 2, 10000));
        // Reaching the end only ends the refresh; no further page is asked for.
        list.onLastItemVisible();
        host.step();
        assertEquals(2, list.page);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(host.waitUntil(() -> host.current() instanceof BookDetailActivity, 5000));
        BookDetailActivity detail = (BookDetailActivity) host.current();
        assertEquals("121", detail.getBookID());
        assertTrue(host.waitUntil(() -> host.visibleTexts().containsAll(Arrays.asList("图书详情", "暂无评论")), 5000));
    }
}
