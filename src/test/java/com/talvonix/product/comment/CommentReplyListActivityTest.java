/*
 * Opens the reply list of comment 2 on article 101 with the extras a tapped comment row sends,
 * then waits for that comment's reply to appear. It then posts a reply through the comment box and
 * checks on the server that the reply is tied to comment 2 and article 101. The parent Comment is
 * built from the server's own discussView answer, so its fields match what the server holds.
 */
package com.talvonix.product.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.ui.CommentReplyListActivity;
import com.talvonix.product.newsdetail.DetailSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The replies under one comment, from the server, and a reply posted under it. */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyListActivityTest {

    @Test
    public void repliesShowAndAReplyGoesUnderTheComment() throws Exception {
        final AppHost host = new AppHost();
        // Page 0 must contain comment 2. Otherwise parent stays null and parent.getId() throws a
        // NullPointerException.
        JSONArray list = new JSONObject(DetailSupport.get("api/comments/discussView?id=101&page=0"))
                .getJSONObject("data").getJSONArray("list");
        Comment parent = null;
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("id") == 2) {
                // the reply list's top row reads the comment's "attachments" list, here set to an empty one

                parent = new Comment(list.getJSONObject(i).put("attachments", new JSONArray()));
            }
        }
        // what a comment row sends when tapped (CommentXzAdapter)
        Bundle bundle = new Bundle();
        // The parent comment travels as a Serializable alongside its id, its article id, a title
        // and type 0.
        bundle.putSerializable("parentComment", parent);
        bundle.putInt("parentId", parent.getId());
        bundle.putString("theNewsID", parent.getArticleId());
        bundle.putString("title", "城市书房夜间开放");
        bundle.putInt("type", 0);
        final CommentReplyListActivity replies = DetailSupport.show(host, new Intent().putExtras(bundle), CommentReplyListActivity.class);
        assertTrue(host.waitUntil(() -> DetailSupport.shows(host, "周末本来就开到十点。"), 5000));

        // Tapping comment_layout opens the comment box for writing a reply.
        DetailSupport.tap(replies.findViewById(R.id.comment_layout));
        Dialog box = ShadowDialog.getLatestDialog();
        final String mine = "周日也去过 " + System.nanoTime();
        ((EditText) box.findViewById(R.id.comment_init_edit)).setText(mine);
        DetailSupport.tap(box.findViewById(R.id.comment_btn_right));
        assertTrue(host.waitUntil(() -> replies.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsonObject posted = DetailSupport.postedComment(mine);
        // parentID ties the reply to comment 2, while rootID stays the article, 101.
        assertEquals(2, posted.get("parentID").getAsInt());
        assertEquals(101, posted.get("rootID").getAsInt());
    }
}
