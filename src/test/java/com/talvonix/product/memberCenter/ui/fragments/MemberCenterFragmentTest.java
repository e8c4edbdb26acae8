/*
 * Checks the Me tab's MemberCenterFragment: the four ListView groups filled from
 * assets/membercenter.js, the header texts and where each row leads. tap clicks a row and returns
 * the intent the app asks to start without opening it. Each test first sets home with meTab,
 * because group() finds its views through it. When logged out, the rows tried, apart from offline
 * download, lead to NewLoginActivity. When logged in, rows lead to ColumnFragmentActivity with a
 * column style index or to MyMemberCenterActivity with an mctype extra, and a token ended on the
 * server sends the next protected row to login.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.memberCenter.ui.AboutActivity;
import com.talvonix.product.memberCenter.ui.FeedBackActivity;
import com.talvonix.product.memberCenter.ui.MyMemberCenterActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.newsdetail.MyFocusDetaileActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "Me" tab (MemberCenterFragment): the entries of assets/membercenter.js, opened by style. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterFragmentTest extends Members {
    /**
     * The activity holding the Me tab; every test sets it before group(), names() or tap() are
     * used.
     */
    private Activity home;

    /**
     * Groups are numbered 1 to 4 as on screen, and n - 1 indexes the id array, so any other n
     * throws ArrayIndexOutOfBoundsException.
     */
    private ListView group(int n) {
        int[] ids = {R.id.membercenter_group1, R.id.membercenter_group2, R.id.membercenter_group3, R.id.membercenter_group4};
        return home.findViewById(ids[n - 1]);
    }

    /**
     * Every adapter item is a Column, and the names come out in adapter order, so the asserts
     * check order as well as content.
     */
    private List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((Column) list.getAdapter().getItem(i)).getColumnName());
        }
        return out;
    }

    /** Clicks row i of a group and returns the intent the app starts (not opened here). */
    private Intent tap(int group, int i) throws Exception {
        settle(host, 1100); // the list's fast-click guard drops taps within a second
        ListView list = group(group);
        // The row view comes from the adapter's getView, so the click does not depend on the row
        // being laid out; position and id are both i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return nextStarted(host);
    }

    private static int style(Intent intent) {
        // The style index of the column extra decides which kind of screen the row opens.
        return ((Column) intent.getSerializableExtra("column")).getColumnStyleIndex();
    }

    @Test
    public void loggedOutTabListsTheEntriesAndAsksForLogin() throws Exception {
        home = meTab(host);
        assertEquals("点击登录", ((TextView) home.findViewById(R.id.membercenter_name)).getText().toString());
        assertEquals(List.of("我的消息", "我的收藏", "我的评论", "离线下载"), names(group(1)));
        assertEquals(List.of("阅读历史", "我的活动", "我的问政", "意见反馈", "关于我们", "我的关注"), names(group(2)));
        // Groups 3 and 4 are present but hold no entries.
        assertEquals(0, group(3).getAdapter().getCount() + group(4).getAdapter().getCount());

        Intent offline = tap(1, 3); // the last entry of group 1 opens without a login
        assertEquals(ColumnFragmentActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(308, style(offline));
        assertEquals(NewLoginActivity.class.getName(), tap(1, 1).getComponent().getClassName());
        assertEquals(NewLoginActivity.class.getName(), tap(2, 3).getComponent().getClassName());
        settle(host, 1100);
        home.findViewById(R.id.membercenter_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void followedReportersEntryListsThemAndOpensTheReporterPage() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        // The followed reporter is recorded on the server before the tab loads, so the list below
        // has one entry to show.
        post("myAuthor", "siteID", "1", "userID", "1001", "authorID", "1", "authorName", "林晓"); // followed from an article
        home = meTab(host);
        settle(host, 1100); // the list's fast-click guard drops taps within a second
        // Row 5 of group 2 is its last entry, the sixth name in the logged-out listing above.
        group(2).performItemClick(group(2).getAdapter().getView(5, null, group(2)), 5, 5);
        await(host, () -> host.current() instanceof ColumnFragmentActivity && host.visibleTexts().contains("林晓"), "the followed reporters");
        Homes.tap(host, "林晓");
        await(host, () -> host.current() instanceof MyFocusDetaileActivity, "the reporter page");
    }

    @Test
    public void loggedInEntriesOpenByStyleAndAnExpiredTokenSendsToLogin() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        home = meTab(host);
        // The header fills in once the member data arrives, so both the nickname and the grade are
        // waited for.
        await(host, () -> "老读者".equals(((TextView) home.findViewById(R.id.membercenter_name)).getText().toString()), "nickname in header");
        await(host, () -> "新手读者".equals(((TextView) home.findViewById(R.id.membercenter_title)).getText().toString()), "grade in header");
        assertEquals("退出登录", ((TextView) home.findViewById(R.id.personal_info_btn_logout)).getText().toString());

        Intent messages = tap(1, 0);
        assertEquals(ColumnFragmentActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(301, style(messages));
        // The messages screen also gets a columns extra with its two tabs; the cast from
        // Serializable is unchecked.
        List<Column> tabs = (List<Column>) messages.getSerializableExtra("columns");
        assertEquals("评论我的", tabs.get(0).getColumnName());
        assertEquals("通知", tabs.get(1).getColumnName());
        Intent collect = tap(1, 1);
        assertEquals(MyMemberCenterActivity.class.getName(), collect.getComponent().getClassName());
        // The mctype extra tells MyMemberCenterActivity which list to show: 4 for the collections
        // here, 100 for the history below.
        assertEquals(4, collect.getIntExtra("mctype", 0));
        assertEquals(303, style(tap(1, 2)));
        Intent history = tap(2, 0);
        assertEquals(MyMemberCenterActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(100, history.getIntExtra("mctype", 0));
        assertEquals(314, style(tap(2, 1)));
        assertEquals(311, style(tap(2, 2)));
        assertEquals(FeedBackActivity.class.getName(), tap(2, 3).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(2, 4).getComponent().getClassName());

        // The server ends the session; the next entry finds the token refused and asks for a login.
        String token = ReaderApplication.getInstace().getAccountInfo().getMember().getToken();
        // The session ends on the server only; the app still counts as logged in, so it is the
        // refused token alone that sends this tap to NewLoginActivity.
        post("api/ucenter/loginOut", "token", token);
        assertEquals(NewLoginActivity.class.getName(), tap(1, 1).getComponent().getClassName());
    }
}
