/*
 * Seeds two members through the Members base, posts a comment as the first on article 102 and a
 * reply to it as the second, then signs in as the first and opens style 301 to check the reply
 * page and, after paging, the notices.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonParser;
import com.talvonix.product.memberCenter.Members;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My messages (style 301): replies to my comments (ReplyToMeListFragment) and the site's notices (SysMsgListFragment). */
@RunWith(RobolectricTestRunner.class)
public class ReplyToMeListFragmentTest extends Members {

    @Test
    public void showsRepliesToMyCommentsAndTheNotices() throws Exception {
        String me = newMember("replied1", "secret11", "replied1@example.org");
        String other = newMember("replier1", "secret22", "replier1@example.org");
        String mine = post("api/comments/comment", "rootID", "102", "content", "地铁很方便", "userID", me, "userName", "replied1");
        // The reply's parentID is the id the server gave the first comment, read from data.id in
        // its JSON answer.
        String id = new JsonParser().parse(mine).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        post("api/comments/comment", "rootID", "102", "parentID", id, "content", "同意楼上", "userID", other, "userName", "replier1");
        login(host, "replied1", "secret11");

        Activity screen = openColumn(host, "301", "我的消息");
        await(host, () -> host.visibleTexts().contains("同意楼上"), "reply listed");
        assertTrue(host.visibleTexts().containsAll(List.of("评论我的", "通知", "replier1", "replied1：", "地铁很方便", "[原文]地铁三号线试运行")));

        ViewPager pager = first(screen.getWindow().getDecorView(), ViewPager.class);
        // Page 1 of the pager is the notices, and the wait below covers their load.
        pager.setCurrentItem(1);
        await(host, () -> host.visibleTexts().contains("欢迎使用"), "notices listed");
        assertTrue(host.visibleTexts().contains("活动预告"));
    }
}
