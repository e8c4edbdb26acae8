/*
 * Drives an article's comment screen under Robolectric against the server that AppHost.server()
 * returns. Each test builds a fresh AppHost, sets the site config through siteConfig when
 * anonymous posting matters, and opens the screen through openComments, which waits until
 * CommentActivity is the current activity. Loading and posting finish asynchronously, so every
 * check after a tap polls with host.waitUntil and a timeout. Toasts are read through ShadowToast
 * and the comment box through ShadowDialog. A posted comment is found on the server by its text,
 * which carries System.nanoTime() so that each run's text is unique.
 */
package com.talvonix.product.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.comment.ui.CommentListFragmentXz;
import com.talvonix.product.comment.ui.CommentReplyListActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.DetailSupport;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.welcome.beans.ConfigResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An article's comments: the list from the server, posting one that then shows, praising and opening one, and the rules before posting. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /** The site config as the splash keeps it (readApp.siteConfig), from the server's answer. */
    private static void siteConfig(boolean anonymousAllowed) throws Exception {
        // The config JSON comes from the same endpoint the app asks. The replace only takes effect
        // where the answer holds exactly "showAnonymous":true with no spaces.
        String conf = DetailSupport.get("api/main/getSiteConf?id=1");
        if (!anonymousAllowed) {
            conf = conf.replace("\"showAnonymous\":true", "\"showAnonymous\":false");
        }
        // The comment screen reads this field when a guest taps submit, so it has to be set before
        // that tap.
        ReaderApplication.getInstace().siteConfig = ConfigResponse.objectFromData(conf).getSiteConfig();
    }

    /** Comments of the article, opened as a list row's comment button opens them. */
    private static CommentActivity openComments(final AppHost host, int articleId, boolean isInput) throws Exception {
        // A plain Activity serves as the screen that startCommentActivity starts from, because the
        // call needs a Context to launch with.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DetailSupport.pause();
        ColumnUtils.startCommentActivity(list, isInput, String.valueOf(articleId), "title", null, null);
        // The start completes asynchronously, so the cast below is only reached once
        // CommentActivity is current, within 3000 ms.
        assertTrue(host.waitUntil(() -> host.current() instanceof CommentActivity, 3000));
        return (CommentActivity) host.current();
    }

    private static CommentListFragmentXz list(CommentActivity comments) {
        // Returns null if no fragment is attached to that container yet. The cast assumes the
        // container holds a CommentListFragmentXz.
        return (CommentListFragmentXz) comments.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container);
    }

    @Test
    public void listShowsTheServersCommentsAndAPostedCommentJoinsIt() throws Exception {
        final AppHost host = new AppHost();
        AppHost.server();
        siteConfig(true);
        final CommentActivity comments = openComments(host, 101, false);
        // The first load is recognised by a comment text known from the server's data, allowing up
        // to 8000 ms.
        assertTrue(host.waitUntil(() -> DetailSupport.shows(host, "终于可以下班后去看书了。"), 8000));
        // the newest: a comment, with its reply underneath
        DetailSupport.tap(comments.findViewById(R.id.tv_comment_new));
        // After switching to newest order, both a comment and its reply must render for the test
        // to pass.
        assertTrue(host.waitUntil(() -> DetailSupport.shows(host, "周末本来就开到十点。"), 5000));
        assertTrue(DetailSupport.shows(host, "希望周末也延长。"));

        // write: the site allows anonymous comments, the box opens, the comment reaches the server
        DetailSupport.tap(comments.findViewById(R.id.title_submit));
        // getLatestDialog returns the most recently shown dialog, which here is the box that the
        // submit tap opened.
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        // The nanoTime suffix keeps the text unique, so postedComment finds this post and not one
        // left from another run.
        final String mine = "夜里看书的人真多 " + System.nanoTime();
        ((EditText) box.findViewById(R.id.comment_init_edit)).setText(mine);
        DetailSupport.tap(box.findViewById(R.id.comment_btn_right));
        assertTrue(host.waitUntil(() -> comments.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsonObject posted = DetailSupport.postedComment(mine);
        // rootID is the article id that was passed to openComments.
        assertEquals(101, posted.get("rootID").getAsInt());
        // A guest post carries the user id "0".
        assertEquals("0", posted.get("userID").getAsString());
        // pulled down, the list shows it
        assertTrue(!box.isShowing());
        // Calling onRefresh directly does what a pull-down does and reloads the list from the
        // server.
        list(comments).onRefresh();
        assertTrue(host.waitUntil(() -> DetailSupport.shows(host, mine), 5000));
    }

    @Test
    public void aCommentIsPraisedOnceAndOpensItsReplies() throws Exception {
        final AppHost host = new AppHost();
        AppHost.server();
        final CommentActivity comments = openComments(host, 101, false);
        assertTrue(host.waitUntil(() -> DetailSupport.shows(host, "希望周末也延长。"), 8000));
        View row = FeatureKit.row((ViewGroup) comments.findViewById(R.id.comment_list), "希望周末也延长。");
        final TextView count = (TextView) row.findViewById(R.id.newcomment_great_count);
        // The comment starts with one praise, so a single accepted praise makes the count read
        // "2".
        assertEquals("1", count.getText().toString());

        // a guest praises it: one up, here and on the server; a second tap sends nothing
        DetailSupport.tap(row.findViewById(R.id.comment_prise_fl));
        assertTrue(host.waitUntil(() -> "2".equals(count.getText().toString()), 5000));
        // The second tap must be refused locally with a toast. After a step the count is still 2,
        // and the server copy of comment 2 holds 2 as well.
        DetailSupport.tap(row.findViewById(R.id.comment_prise_fl));
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
        host.step();
        assertEquals("2", count.getText().toString());
        for (JsonObject c : AppHost.server().store().comments()) {
            if (c.get("id").getAsInt() == 2) {
                assertEquals(2, c.get("countPraise").getAsInt());
            }
        }

        // tapped, the comment opens its replies
        DetailSupport.tap(row);
        assertTrue(host.waitUntil(() -> host.current() instanceof CommentReplyListActivity
                && DetailSupport.shows(host, "周末本来就开到十点。"), 8000));
    }

    @Test
    public void postingRulesAnonymousNeedsTheSitesConsentAndEmptyIsRefused() throws Exception {
        final AppHost host = new AppHost();
        AppHost.server();
        int before = AppHost.server().store().comments().size();

        // the site forbids anonymous comments: asked to sign in, no box
        siteConfig(false);
        CommentActivity comments = openComments(host, 106, false);
        DetailSupport.tap(comments.findViewById(R.id.title_submit));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(NewLoginActivity2.class.getName(), DetailSupport.nextStarted(comments).getComponent().getClassName());
        // Nothing was shown, because a guest on a site that forbids anonymous comments is sent to
        // login instead.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // allowed: the box opens, but an empty comment goes nowhere
        siteConfig(true);
        DetailSupport.tap(comments.findViewById(R.id.title_submit));
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        DetailSupport.tap(box.findViewById(R.id.comment_btn_right));
        assertEquals("不能发表空评论!", ShadowToast.getTextOfLatestToast());
        // step lets any pending work run, so the following checks see the state after the empty
        // submit and not before it.
        host.step();
        assertTrue(box.isShowing());
        // The server's comment count is unchanged, showing that the refusals sent nothing.
        assertEquals(before, AppHost.server().store().comments().size());
    }

    @Test
    public void aCommentWrittenAfterSigningInIsTheMembers() throws Exception {
        final AppHost host = new AppHost();
        AppHost.server();
        siteConfig(true);
        FeatureKit.signOut();
        final CommentActivity comments = openComments(host, 101, false);
        // Signing in after the screen is already open checks that the member is read at posting
        // time.
        String member = FeatureKit.signIn().getMember().getUserid();
        DetailSupport.tap(comments.findViewById(R.id.title_submit));
        Dialog box = ShadowDialog.getLatestDialog();
        final String mine = "登录后再评论 " + System.nanoTime();
        ((EditText) box.findViewById(R.id.comment_init_edit)).setText(mine);
        DetailSupport.tap(box.findViewById(R.id.comment_btn_right));
        assertTrue(host.waitUntil(() -> comments.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(member, DetailSupport.postedComment(mine).get("userID").getAsString());
    }
}
