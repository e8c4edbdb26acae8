/*
 * Drives the friend screens as one logged-in member, while the other members' actions (applying,
 * accepting) are made as direct backend requests. The test extends Members, which supplies the
 * host, member creation, the get and post backend calls, and the await, settle, click and type
 * helpers. tapRow opens a member's page from a list, friendPage waits for that page and checks its
 * button label, and confirm taps that button, accepts the dialog and waits for the answer toast.
 * The second test checks that rows are told apart by member, not by the shown nickname.
 */
package com.talvonix.product.social.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.memberCenter.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The friend screens against the social circle of the stand-in: finding a member and applying,
 * the requests one receives (accept, refuse), the friend list, and deleting a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends Members {

    /** Taps the row that shows the text, as a finger on the list would. */
    private void tapRow(Activity screen, int listId, String text) throws Exception {
        // Waits until the row is shown, then looks it up again, because the lambda's lookup is not
        // kept. The click is given the row's adapter position and an id of 0.
        ListView list = first(screen.findViewById(listId), ListView.class);
        await(host, () -> FeatureKit.row(list, text) != null, "row " + text);
        View row = FeatureKit.row(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The friend's page once it shows, with the button it offers. */
    private Activity friendPage(String button) throws Exception {
        // Requiring a page that is not finishing keeps a page closed by an earlier confirm from
        // being taken as the new one.
        await(host, () -> host.current() instanceof ActivityFriendInfo && !host.current().isFinishing(), "friend page");
        // The label tells a stranger's page ("申请好友", apply) from a friend's ("删除好友", delete).
        assertEquals(button, ((TextView) host.current().findViewById(R.id.btn_mess)).getText().toString());
        return host.current();
    }

    /** Taps the page's button, confirms, and waits for the answer. */
    private void confirm(Activity info, String answer) throws Exception {
        info.findViewById(R.id.btn_mess).performClick();
        // Confirms the most recently shown alert dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast(host, answer);
        // Each confirmed action closes the friend page.
        assertTrue(info.isFinishing());
    }

    @Test
    public void findApplyAcceptRefuseListAndDelete() throws Exception {
        for (String name : new String[]{"linxiao", "zhouchuan", "wangfang", "chenyu"}) {
            newMember(name, "pw-" + name, name + "@example.org");
        }
        login(host, "linxiao", "pw-linxiao");

        // No friends yet: the list opens empty.
        ActivityFriendList friends = open(host, ActivityFriendList.class);
        ListView rows = first(friends.findViewById(R.id.letterListView), ListView.class);
        // Gives the empty list time to load. The page stays open, so an empty friend list does not
        // close it.
        settle(host, 1000);
        assertFalse(friends.isFinishing());
        // Its add button finds a member: an empty name is refused; the one found is applied to.
        click(host, friends, R.id.img_dl);
        await(host, () -> host.current() instanceof ActivitySearchFriend, "search");
        Activity search = host.current();
        click(host, search, R.id.search);
        awaitToast(host, "所填信息为空");
        type(search, R.id.searchView, "zhouchuan");
        click(host, search, R.id.search);
        tapRow(search, R.id.lv_search_books, "zhouchuan");
        confirm(friendPage("申请好友"), "申请已经发送");
        // zhouchuan accepts; wangfang and chenyu ask linxiao.
        assertEquals("true", get("member/friend_accept.jhtml?id=linxiao&userName=zhouchuan"));
        get("circle/applyJson.jspx?userName=wangfang&u=linxiao");
        get("circle/applyJson.jspx?userName=chenyu&u=linxiao");

        // The requests: one accepted, one refused.
        friends.findViewById(R.id.friend_add).performClick();
        await(host, () -> host.current() instanceof ActivityApplyContact, "requests");
        Activity requests = host.current();
        ListView asks = first(requests.findViewById(R.id.lv_column_books), ListView.class);
        await(host, () -> FeatureKit.row(asks, "wangfang") != null && FeatureKit.row(asks, "chenyu") != null, "two requests");
        FeatureKit.row(asks, "wangfang").findViewById(R.id.btnAccept).performClick();
        // An accepted request leaves the list; refusing the last one shows the empty text.
        await(host, () -> FeatureKit.row(asks, "wangfang") == null, "accepted");
        FeatureKit.row(asks, "chenyu").findViewById(R.id.btnReject).performClick();
        await(host, () -> withText(requests.getWindow().getDecorView(), "暂无好友申请") != null, "no requests left");

        // The list reloads with both friends; deleting one leaves the other.
        await(host, () -> FeatureKit.row(rows, "wangfang") != null && FeatureKit.row(rows, "zhouchuan") != null, "two friends");
        assertNull(FeatureKit.row(rows, "chenyu"));
        tapRow(friends, R.id.letterListView, "wangfang");
        Activity wangfang = friendPage("删除好友");
        assertEquals("wangfang@example.org", ((TextView) wangfang.findViewById(R.id.text_email)).getText().toString());
        confirm(wangfang, "好友已删除");
        await(host, () -> FeatureKit.row(rows, "wangfang") == null, "friend deleted");
        assertNotNull(FeatureKit.row(rows, "zhouchuan"));
        // The backend's own friend list confirms the deletion, not only the screen.
        assertTrue(get("member/friend_list.jhtml?userName=linxiao").contains("\"userName\":\"zhouchuan\""));
        assertFalse(get("member/friend_list.jhtml?userName=linxiao").contains("wangfang"));
    }

    @Test
    public void twoFriendsWithTheSameNameEachOpenTheirOwnPage() throws Exception {
        newMember("linxiao", "pw-linxiao", "linxiao@example.org");
        for (String name : new String[]{"lihua", "lijing"}) {
            // Both members are registered with the same nickname, and each applies and is accepted
            // over the backend.
            post("api/registerNew", "loginName", name, "password", "pw-" + name, "nickName", "小李", "email", name + "@example.org");
            get("circle/applyJson.jspx?userName=" + name + "&u=linxiao");
            assertEquals("true", get("member/friend_accept.jhtml?id=" + name + "&userName=linxiao"));
        }
        login(host, "linxiao", "pw-linxiao");
        ActivityFriendList friends = open(host, ActivityFriendList.class);
        ListView rows = first(friends.findViewById(R.id.letterListView), ListView.class);
        java.util.List<View> li = new java.util.ArrayList<View>();
        // The list is cleared on each poll, so rows counted by an earlier poll do not add up.
        await(host, () -> {
            li.clear();
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (withText(rows.getChildAt(i), "小李") != null) {
                    li.add(rows.getChildAt(i));
                }
            }
            return li.size() == 2;
        }, "two rows 小李");
        java.util.Set<String> emails = new java.util.HashSet<String>();
        for (View row : li) {
            rows.performItemClick(row, rows.getPositionForView(row), 0);
            Activity page = friendPage("删除好友");
            emails.add(((TextView) page.findViewById(R.id.text_email)).getText().toString());
            // Finishing the page and settling lets friendPage's not-finishing check wait for the
            // next row's page.
            page.finish();
            settle(host, 200);
        }
        // Two distinct emails show that each row opened its own member's page, not one page found
        // by the shared nickname.
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("lihua@example.org", "lijing@example.org")), emails);
    }
}
