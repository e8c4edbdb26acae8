package com.talvonix.product.memberCenter.ui.fragments;

import static com.talvonix.product.memberCenter.Members.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My comments (style 303: MyCommentListFragment, api/userdata/commentAllList; delete through discussDelete). */
@RunWith(RobolectricTestRunner.class)
public class MyCommentListFragmentTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = fresh();
    }

    /** The row of the list whose comment text is the given one. */
    private static View row(ListView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.mycomment_content);
            if (text != null && text.getText().toString().equals(content)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + content);
    }

    /** The dialog's button with this label. */
    private static View button(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                View found = button((ViewGroup) v, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsOwnCommentsAndDeletesOne() throws Exception {
        String uid = newMember("commenter1", "secret11", "commenter1@example.org");
        post("api/comments/comment", "rootID", "101", "content", "我的第一条评论", "userID", uid, "userName", "commenter1");
        post("api/comments/comment", "rootID", "102", "content", "地铁很方便", "userID", uid, "userName", "commenter1");
        login(host, "commenter1", "secret11");
        Activity screen = openColumn(host, "303", "我的评论");
        await(host, () -> host.visibleTexts().contains("我的第一条评论"), "comments listed");
        List<String> texts = host.visibleTexts();
        assertTrue(texts.indexOf("地铁很方便") < texts.indexOf("我的第一条评论"));

        ListView list = screen.findViewById(R.id.newslist_fragment);
        row(list, "地铁很方便").findViewById(R.id.iv_mycomment_delete).performClick();
        host.step();
        Dialog confirm = ShadowDialog.getLatestDialog();
        button((ViewGroup) confirm.getWindow().getDecorView(), "删除").performClick();
        awaitToast(host, "删除成功！");
        await(host, () -> !host.visibleTexts().contains("地铁很方便"), "row removed");
        List<String> left = new ArrayList<>();
        for (JsonObject c : AppHost.server().store().comments()) {
            if (c.get("userID").getAsString().equals(uid)) {
                left.add(c.get("content").getAsString());
            }
        }
        assertEquals(List.of("我的第一条评论"), left);
    }
}
