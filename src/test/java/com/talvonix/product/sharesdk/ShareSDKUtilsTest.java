/*
 * Exercises ShareSDKUtils.showShare with a title, a text, two empty strings and an article URL,
 * checking the outcome through toasts and through log lines under the "ShareSDKUtils" tag. Idling
 * the main looper runs any posted work before counts are checked. A null title must raise no
 * toast, while an empty title and the text "null" each raise one.
 */
package com.talvonix.product.sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing needs a title: a missing one shares nothing silently, an empty one (or the text "null") is refused with a word. */
@RunWith(RobolectricTestRunner.class)
public class ShareSDKUtilsTest {

    @Test
    public void aShareNeedsATitle() {
        ShareSDKUtils share = ShareSDKUtils.getInstance(RuntimeEnvironment.getApplication());
        // A null title is dropped without a word: after idling the looper, the toast count is
        // still 0.
        share.showShare(null, "正文。", "", "", "http://127.0.0.1:8765/amuc/share/article/101");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        share.showShare("", "正文。", "", "", "http://127.0.0.1:8765/amuc/share/article/101");
        // The toast for an empty title can be read without idling, so it is shown on the calling
        // thread.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        share.showShare("null", "正文。", "", "", "http://127.0.0.1:8765/amuc/share/article/101");
        shadowOf(Looper.getMainLooper()).idle();
        // Two toasts in total: one for the empty title and one for "null".
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aTextWithoutAFullStopIsSharedWhole() {
        ShareSDKUtils share = ShareSDKUtils.getInstance(RuntimeEnvironment.getApplication());
        // The text ends in a full-width exclamation mark and has no "。", so nothing may be cut
        // from it.
        share.showShare("三号线", "三号线明日开通！", "", "", "http://127.0.0.1:8765/amuc/share/article/101");
        shadowOf(Looper.getMainLooper()).idle();
        boolean shared = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDKUtils")) {
            // The trailing comma in the match proves the logged text ends exactly there; |= keeps
            // the flag true once any log line matches.
            shared |= item.msg.contains("text=三号线明日开通！,");
        }
        // The tag's whole log is the failure message, so a miss shows what was shared instead.
        assertTrue(ShadowLog.getLogsForTag("ShareSDKUtils").toString(), shared);
    }
}
