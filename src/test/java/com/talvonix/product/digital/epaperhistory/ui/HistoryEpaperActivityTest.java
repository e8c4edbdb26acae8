package com.talvonix.product.digital.epaperhistory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.view.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The e-paper history: the papers as tabs with their issues from the stand-in, an issue handed
 * back to the paper screen, and the paper-permission check in front of paid papers.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryEpaperActivityTest {
    private AppHost host;
    private ReaderApplication app;

    /** The card server address, as SplashDownloadService sets it. */
    @Before
    public void fresh() throws Exception {
        AppHost.server();
        app = ReaderApplication.getInstace();
        app.digitalServer = app.memberCenterServer; // as SplashDownloadService sets it
        host = new AppHost();
    }

    private HistoryEpaperActivity open() throws Exception {
        Intent intent = new Intent(app, HistoryEpaperActivity.class);
        final HistoryEpaperActivity history = FeatureKit.open(host, intent, HistoryEpaperActivity.class);
        assertTrue(host.waitUntil(() -> issues(history, 1) != null && issues(history, 1).getChildCount() > 0
                && issues(history, 2) != null && issues(history, 2).getChildCount() > 0, 10000));
        return history;
    }

    /** The issue list of the paper with this id (one PerEpaperFragment per paper). */
    private static ListView issues(HistoryEpaperActivity history, long paperId) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof PerEpaperFragment && f.getView() != null && f.getArguments().getLong("PER_EPAPER_ID") == paperId) {
                return (ListView) f.getView().findViewById(R.id.listview_perepaper);
            }
        }
        return null;
    }

    private static PerEpaperFragment paper(HistoryEpaperActivity history, long paperId) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof PerEpaperFragment && f.getArguments().getLong("PER_EPAPER_ID") == paperId) {
                return (PerEpaperFragment) f;
            }
        }
        return null;
    }

    private void read(HistoryEpaperActivity history, long paperId, int row) throws Exception {
        Thread.sleep(850); // the read button drops taps within 800 ms of the last one
        issues(history, paperId).getChildAt(row).findViewById(R.id.btn_read).performClick();
    }

    @Test
    public void papersShowTheirIssuesAndAFreeIssueIsHandedBack() throws Exception {
        final HistoryEpaperActivity history = open();
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("城市日报", "周末画报")));
        ListView first = issues(history, 1);
        assertEquals(2, first.getCount());
        assertEquals("20240310", ((TextView) first.getChildAt(0).findViewById(R.id.text)).getText().toString());
        read(history, 1, 1);
        assertTrue(host.waitUntil(history::isFinishing, 10000));
        assertEquals(2001, shadowOf(history).getResultCode());
        assertEquals("1:20240309", shadowOf(history).getResultIntent().getStringExtra("selectData"));
    }

    @Test
    public void guestGetsPaidIssueOnlyAsSitePreview() throws Exception {
        HistoryEpaperActivity history = open();
        read(history, 2, 0);
        assertTrue(host.waitUntil(() -> host.current() instanceof NewLoginActivity, 10000));
        assertFalse(history.isFinishing());
        // The site lets guests read the first paperPeriods issues when canRead is 1.
        app.paperReadPermission = 1;
        app.paperPeriods = 1;
        read(history, 2, 0);
        assertTrue(host.waitUntil(history::isFinishing, 10000));
        assertEquals("2:20240309", shadowOf(history).getResultIntent().getStringExtra("selectData"));
        assertEquals("20240309", ReaderApplication.paperDate);
    }

    @Test
    public void memberReadsPaidIssueOnlyWithAnActivatedCardAndAWrongCardIsRefused() throws Exception {
        FeatureKit.signIn();
        HistoryEpaperActivity history = open();
        read(history, 2, 0);
        assertTrue(host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && "此报卡需付费后才能阅读".equals(firstText(ShadowDialog.getLatestDialog().getWindow().getDecorView())), 10000));
        assertFalse(history.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        // The card dialog checks a card before the server sees it.
        PerEpaperFragment paper = paper(history, 2);
        assertEquals("报卡号长度有误", activate(paper, "123", "1"));
        assertEquals("报卡号长度有误", activate(paper, "2024ZMHB2401012000", "1"));
        assertEquals("报卡号与报纸不匹配", activate(paper, "2024ZMHB240101200001", "1"));
        // With the prefix 2024 naming this paper: a card that ran out before the issue, then one
        // the server refuses.
        app.paperPrefixMap.put("2024", "周末画报");
        assertEquals("报卡号日期不匹配", activate(paper, "2024ZMHB230101200001", "1"));
        assertEquals("报卡号或密码错误", activate(paper, "2024ZMHB240101200001", "000000"));
        assertFalse(history.isFinishing());
        read(history, 2, 0);
        assertTrue(host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().dismiss();

        // The right card (typed in lower case) is activated by the server and opens the issue.
        type(paper, "2024zmhb240101200001", "123456");
        assertTrue(host.waitUntil(history::isFinishing, 10000));
        assertEquals("2:20240309", shadowOf(history).getResultIntent().getStringExtra("selectData"));

        // From then on the member's permission covers the issues in the card's half-years.
        final HistoryEpaperActivity again = open();
        read(again, 2, 0);
        assertTrue(host.waitUntil(again::isFinishing, 10000));
        assertEquals("2:20240309", shadowOf(again).getResultIntent().getStringExtra("selectData"));
    }

    /** Types a card into the activation dialog and presses activate. */
    private void type(PerEpaperFragment paper, String number, String password) {
        ShadowToast.reset();
        paper.showDialog(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_readnum)).setText(number);
        ((EditText) dialog.findViewById(R.id.et_read_pwd)).setText(password);
        dialog.findViewById(R.id.btn_activenum).performClick();
    }

    /** Types a card into the activation dialog, presses activate and returns the toast it gives. */
    private String activate(PerEpaperFragment paper, String number, String password) throws Exception {
        type(paper, number, password);
        host.waitUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        host.step();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
