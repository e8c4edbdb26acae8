/*
 * Drives the tip-off form opened in a ColumnFragmentActivity with the code 5003 and the title
 * "报料". Both tests start the app, fill the form's three fields through Homes.type and tap commit.
 * The first test follows the agreement link, rejects a short phone number, then waits for the
 * success toast and finds the text in the server's qaList for app.baoliaoGroupId. The second test
 * hands the form a picture, removes the form during the upload, and checks that the text never
 * reaches that list.
 */
package com.talvonix.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.home.Homes;
import com.talvonix.product.newsdetail.LinkWebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tip-off form: its terms page on the configured server, the phone check, the tip-off reaching the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeBaoliaoFragmentTest {

    @Test
    public void tipOffIsCheckedAndSent() throws Exception {
        AppHost host = Homes.started();
        ReaderApplication app = ReaderApplication.getInstace();
        ColumnFragmentActivity.startActivity(Homes.launcher(), 5003, "报料");
        ColumnFragmentActivity screen = Homes.shown(host, ColumnFragmentActivity.class);

        screen.findViewById(R.id.tv_agreement).performClick();
        // getNextStartedActivity only pops the recorded intent, so the terms screen is never
        // opened and the form stays current for the steps below.
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkWebViewActivity.class.getName(), terms.getComponent().getClassName());
        // Only the prefix is checked, so any path after the configured server address passes.
        assertTrue(terms.getStringExtra("URL").startsWith(app.getString(R.string.app_global_address)));

        Homes.type(screen, R.id.et_baoliao_content, "小区门口积水严重");
        Homes.type(screen, R.id.et_baoliao_name, "张先生");
        // Five digits is too short for a phone number, so commit must stop at the format toast
        // without sending anything.
        Homes.type(screen, R.id.et_baoliao_phone, "12345");
        screen.findViewById(R.id.btn_commit_bl).performClick();
        assertEquals("手机号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());

        Homes.type(screen, R.id.et_baoliao_phone, "13800000001");
        screen.findViewById(R.id.btn_commit_bl).performClick();
        String sent = app.getString(R.string.baoliao_submint_success);
        // The success toast appears only after the server replies, so the test turns the looper
        // until it shows.
        Homes.await(host, () -> sent.equals(ShadowToast.getTextOfLatestToast()), "the tip-off sent");
        // The list is read straight over HTTP, not through the app; the "\\A" delimiter makes
        // Scanner return the whole body as one token.
        Scanner list = new Scanner(new URL(AppHost.server().base() + "qaList?groupId=" + app.baoliaoGroupId).openStream(), "UTF-8");
        assertTrue(list.useDelimiter("\\A").next().contains("小区门口积水严重"));
        list.close();
    }

    @Test
    public void aTipOffWithAPictureIsNotSentOnceTheFormIsGone() throws Exception {
        AppHost host = Homes.started();
        ReaderApplication app = ReaderApplication.getInstace();
        ColumnFragmentActivity.startActivity(Homes.launcher(), 5003, "报料");
        ColumnFragmentActivity screen = Homes.shown(host, ColumnFragmentActivity.class);
        // The form fragment is fetched so the album's reply can be handed to it directly.
        HomeBaoliaoFragment form = FeatureKit.fragment(screen, HomeBaoliaoFragment.class);
        // A picture chosen from the album.
        File picture = new File(app.getCacheDir(), "puddle.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // These bytes only make the path name a real file that the upload can read.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(picture.getPath());
        // This mimics the album's reply: the extra mediaType is "picture" and the extra dataList
        // holds the chosen paths.
        form.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("mediaType", "picture").putExtra("dataList", chosen));

        Homes.type(screen, R.id.et_baoliao_content, "桥洞下积水没过脚踝");
        Homes.type(screen, R.id.et_baoliao_name, "张先生");
        Homes.type(screen, R.id.et_baoliao_phone, "13800000001");
        screen.findViewById(R.id.btn_commit_bl).performClick();
        // The form goes away while its picture is still uploading.
        screen.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
        Homes.await(host, () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), "the upload's end");
        Scanner list = new Scanner(new URL(AppHost.server().base() + "qaList?groupId=" + app.baoliaoGroupId).openStream(), "UTF-8");
        // The detached form must not have posted the tip-off.
        assertFalse(list.useDelimiter("\\A").next().contains("桥洞下积水没过脚踝"));
        list.close();
    }
}
