/*
 * Sends posts from the interaction-submit screen, which the floating button on a column's list
 * opens. The column screen is reached through ColumnUtils.startColumnActiity. The static flag
 * ReaderApplication.isLogins decides whether that button opens the login screen or the submit
 * screen. The tip-off test checks that a guest is sent to login, that a title is required, and
 * that the column lists the new post once reopened. The snapshot test picks a picture through the
 * grid's popup and the album result, then checks both the server's list and the column.
 */
package com.talvonix.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.home.Homes;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.DetailSupport;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.multiplechoicealbun.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Interaction submit: a member sends a tip-off from the tip-off column, or a snapshot with a picture from the snapshot column, which then lists it. */
@RunWith(RobolectricTestRunner.class)
public class InteractionSubmitActivityTest {

    /**
     * Searches depth first, children in index order, and returns the first FloatingActionButton or
     * null; callers click the result directly, so a screen without one throws
     * NullPointerException.
     */
    private static View fab(View v) {
        if (v instanceof FloatingActionButton) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = fab(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void memberSubmitsATipOffThatTheColumnThenLists() throws Exception {
        AppHost host = Homes.started();
        ReaderApplication app = ReaderApplication.getInstace();
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 3, 35), app);
        ColumnFragmentActivity column = Homes.shown(host, ColumnFragmentActivity.class);
        // The column must have loaded before its button is used.
        Homes.awaitTexts(host, "爆料");

        // A guest is sent to login.
        fab(column.getWindow().getDecorView()).performClick();
        // While isLogins is false, the tap only records an intent for the login screen, which is
        // not opened.
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // This static flag alone makes the app treat the user as logged in, so the next tap opens
        // the submit screen.
        ReaderApplication.isLogins = true;
        fab(column.getWindow().getDecorView()).performClick();
        InteractionSubmitActivity submit = Homes.shown(host, InteractionSubmitActivity.class);
        // A tip-off needs a title.
        Homes.type(submit, R.id.interaction_submit_content, "路口信号灯坏了");
        submit.findViewById(R.id.title_submit).performClick();
        // A post with content but no title is refused with a toast, and the screen stays open.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());

        Homes.type(submit, R.id.interaction_submit_title, "信号灯故障");
        submit.findViewById(R.id.title_submit).performClick();
        // The screen finishing is the sign that the submit succeeded; the toast is checked only
        // after that.
        Homes.await(host, submit::isFinishing, "the submit");
        assertEquals(app.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());

        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 3, 35), app);
        // A fresh column activity must replace the old one, so the list is fetched again and can
        // include the new title.
        Homes.await(host, () -> host.current() != column && host.current() instanceof ColumnFragmentActivity, "the column again");
        Homes.awaitTexts(host, "信号灯故障");
    }

    @Test
    public void snapshotWithAPictureReachesTheServerAndTheColumnListsIt() throws Exception {
        AppHost host = Homes.started();
        ReaderApplication app = ReaderApplication.getInstace();
        ReaderApplication.isLogins = true;
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 36, 361), app);
        ColumnFragmentActivity column = Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "随手拍");
        fab(column.getWindow().getDecorView()).performClick();
        InteractionSubmitActivity submit = Homes.shown(host, InteractionSubmitActivity.class);
        Homes.type(submit, R.id.interaction_submit_content, "江边的晚霞");

        // The add cell's album button; the album hands back the picture picked on the phone.
        GridView grid = (GridView) submit.findViewById(R.id.interaction_submit_gridview);
        // Position 0 is the add cell while no picture has been chosen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The first button of the popup leads to the album, which is only recorded here, not
        // opened.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.see_select_images_popupwindow_btn_1).performClick();
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "sunset.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 40×30 PNG is written so the upload has a decodable image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // receiveResult delivers the album's reply to the submit screen as if AlbumActivity had
        // returned it.
        shadowOf(submit).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("mediaType", "picture")
                .putStringArrayListExtra("dataList", new ArrayList<String>(Collections.singletonList(picture.getPath()))));

        // No title is typed, yet in this column the submit still finishes.
        submit.findViewById(R.id.title_submit).performClick();
        Homes.await(host, submit::isFinishing, "the submit");
        assertEquals(app.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
        String posts = DetailSupport.get("api/main/qaList?groupId=36&count=100");
        // "/uploads/" in the list shows that the picture's stored path came back with the post.
        assertTrue(posts, posts.contains("江边的晚霞") && posts.contains("/uploads/"));

        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 36, 361), app);
        Homes.await(host, () -> host.current() != column && host.current() instanceof ColumnFragmentActivity, "the column again");
        Homes.awaitTexts(host, "江边的晚霞");
    }
}
