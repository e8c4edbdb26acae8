/*
 * Fills the tip-off form and taps submit twice. A five-digit phone number must raise the format
 * toast and leave the server's list unchanged, while an eleven-digit one must reach that list. The
 * tipOffs helper reads the list back from the server as raw text.
 */
package com.talvonix.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.newsdetail.DetailSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tip-off screen: a tip-off reaches the server and the form clears; a bad phone number is refused before sending. */
@RunWith(RobolectricTestRunner.class)
public class BaoLiaoActivityTest {

    private static void fill(BaoLiaoActivity screen, String content, String phone) {
        ((EditText) screen.findViewById(R.id.et_baoliao_content)).setText(content);
        ((EditText) screen.findViewById(R.id.et_baoliao_name)).setText("王先生");
        ((EditText) screen.findViewById(R.id.et_baoliao_phone)).setText(phone);
    }

    /** The tip-offs the server lists in the tip-off group of its site config. */
    private static String tipOffs() throws Exception {
        return DetailSupport.get("api/main/qaList?groupId=35&count=100");
    }

    @Test
    public void tipOffReachesTheServerUnlessThePhoneIsWrong() throws Exception {
        final AppHost host = new AppHost();
        AppHost.server();
        final BaoLiaoActivity screen = DetailSupport.show(host, new Intent(), BaoLiaoActivity.class);
        host.step();
        // The nanoTime suffix keeps the text unique, so tip-offs from earlier runs cannot satisfy
        // the contains checks.
        String content = "桥下路灯坏了三天 " + System.nanoTime();

        fill(screen, content, "12345");
        DetailSupport.tap(screen.findViewById(R.id.btn_commit_bl));
        assertEquals("手机号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // Checked right after the tap, because the refusal happens before any request is sent.
        assertFalse(tipOffs().contains(content));

        fill(screen, content, "13800000002");
        DetailSupport.tap(screen.findViewById(R.id.btn_commit_bl));
        assertTrue(host.waitUntil(() -> screen.getString(R.string.baoliao_submint_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The server keeps the tip-off with a "【线索】" prefix before the content.
        assertTrue(tipOffs().contains("【线索】" + content));
        // After success the content field is emptied but the phone number stays.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_baoliao_content)).getText().toString());
        assertEquals("13800000002", ((EditText) screen.findViewById(R.id.et_baoliao_phone)).getText().toString());
    }
}
