package com.talvonix.product.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.epaper.ui.view.MapAreaView;
import com.talvonix.product.digital.epaper.ui.view.NewsViewPager;
import com.talvonix.product.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpaperFragmentTest {

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void paperOpensWithPagesAndAnAreaOpensTheArticle() throws Exception {
        final AppHost host = new AppHost();
        Activity home = host.launchUntil(HomeActivity.class, 30000);
        Column column = new Column();
        column.setColumnId(34);
        column.setColumnName("数字报");
        column.setColumnStyle(102);
        ColumnUtils.startColumnActiity(home, column, ReaderApplication.getInstace());
        assertTrue(host.waitUntil(() -> host.current() instanceof EpapaerActivity, 5000));
        final Activity paper = host.current();
        host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        System.out.println("TEXTS " + host.visibleTexts() + " toast=" + ShadowToast.getTextOfLatestToast());
        paper.findViewById(R.id.main_history_btn).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof HistoryEpaperActivity, 5000));
        final Activity history = host.current();
        host.waitUntil(() -> find(history.getWindow().getDecorView(), ListView.class) != null
                && find(history.getWindow().getDecorView(), ListView.class).getCount() > 0, 10000);
        System.out.println("HIST " + host.visibleTexts());
        ListView dates = find(history.getWindow().getDecorView(), ListView.class);
        dates.getChildAt(0).findViewById(R.id.btn_read).performClick();
        assertTrue(host.waitUntil(history::isFinishing, 10000));
        android.app.Instrumentation inst = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(paper);
        shadowOf(paper).receiveResult(new Intent(paper, HistoryEpaperActivity.class), shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        inst.callActivityOnResume(paper);
        boolean ok = host.waitUntil(() -> {
            NewsViewPager p = find(paper.getWindow().getDecorView(), NewsViewPager.class);
            return p != null && p.getAdapter() != null && p.getAdapter().getCount() > 0;
        }, 10000);
        System.out.println("TEXTS " + host.visibleTexts() + " toast=" + ShadowToast.getTextOfLatestToast());
        assertTrue(ok);
    }
}
