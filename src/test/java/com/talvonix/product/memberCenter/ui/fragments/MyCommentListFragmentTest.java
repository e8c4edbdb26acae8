/*
 * Checks the style-303 list of a member's own comments. Two comments are posted to the server for
 * a new member, then that member logs in and the list shows them with the later one first.
 * Deleting one through its row's button and the confirm dialog removes it from the list and from
 * the server store.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import static org.junit.Assert.*;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.memberCenter.Members;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My comments (style 303: MyCommentListFragment, api/userdata/commentAllList; delete through discussDelete). */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListFragmentTest extends Members {

    @Test
    public void listsOwnCommentsAndDeletesOne() throws Exception {
        String uid = newMember("commenter1", "secret11", "commenter1@example.org");
        post("api/comments/comment", "rootID", "101", "content", "我的第一条评论", "userID", uid, "userName", "commenter1");
        post("api/comments/comment", "rootID", "102", "content", "地铁很方便", "userID", uid, "userName", "commenter1");
        login(host, "commenter1", "secret11");
        Activity screen = openColumn(host, "303", "我的评论");
        await(host, () -> host.visibleTexts().contains("我的第一条评论"), "comments listed");
        List<String> texts = host.visibleTexts();
        // The comment posted second is listed above the first, so the list runs newest first.
        assertTrue(texts.indexOf("地铁很方便") < texts.indexOf("我的第一条评论"));

        near(withText(screen.getWindow().getDecorView(), "地铁很方便"), R.id.iv_mycomment_delete).performClick();
        host.step();
        // The confirm dialog's button is found by its text and clicked.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        awaitToast(host, "删除成功！");
        await(host, () -> !host.visibleTexts().contains("地铁很方便"), "row removed");
        List<String> left = new ArrayList<>();
        // Only this member's comments are kept from the store, so comments by others do not change
        // the result.
        for (JsonObject c : AppHost.server().store().comments()) {
            if (c.get("userID").getAsString().equals(uid)) {
                left.add(c.get("content").getAsString());
            }
        }
        assertEquals(List.of("我的第一条评论"), left);
    }
}
