/*
 * Exercises the column-customizing screen, whose columns form an expandable list with nested
 * expandable lists for sub-columns. Tests wait on visible texts as server data arrives, open
 * groups by clicking rows, and tap the follow view of the row holding a column's label. They then
 * check the toast and the label turning from +关注 to 已关注. The followed state is checked against the
 * server's subscribe list, and again after the row is redrawn, the group reopened or the screen
 * opened anew.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.memberCenter.Members;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customizing columns (CustomizedActivity with CustomizedNewsFragmentXz): the site's columns, opened, followed and shown followed. */
@RunWith(RobolectricTestRunner.class)
public class CustomizedActivityTest extends Members {

    @Test
    public void listsTheColumnsAndFollowsOne() throws Exception {
        // Following is done as the demo member, whose subscriptions are later read back with
        // userID=1001.
        login(host, DEMO, DEMO_PASSWORD);
        CustomizedActivity custom = open(host, CustomizedActivity.class);
        await(host, () -> host.visibleTexts().containsAll(List.of("要闻", "视频", "专题", "本地")), "top columns");
        ExpandableListView groups = custom.findViewById(R.id.fragment_news_ell);
        // getChildAt counts the rows currently laid out. Index 3 reaches 专题 only while the list
        // sits at its top and no earlier group is open.
        int topic = 3; // 要闻, 视频, 推荐, 专题
        groups.performItemClick(groups.getChildAt(topic), topic, topic);
        await(host, () -> host.visibleTexts().contains("春季读书"), "sub-columns of 专题");

        // The follow view is looked up starting from the 春季读书 label, which ties the tap and the
        // checks to that column's row.
        View follow = near(withText(custom.getWindow().getDecorView(), "春季读书"), R.id.news_child_tv_follow);
        assertEquals("+关注", ((TextView) follow).getText().toString());
        follow.performClick();
        awaitToast(host, "您已成功定制此栏目！");
        assertEquals("已关注", ((TextView) follow).getText().toString());
        // The subscription is confirmed on the server as well, not only in the row's label.
        assertTrue(get("api/subscribe/getSubscribeList?userID=1001").contains("春季读书"));

        // reopened, the row shows the channel the member follows
        custom.finish();
        CustomizedActivity again = open(host, CustomizedActivity.class);
        await(host, () -> host.visibleTexts().contains("专题"), "top columns");
        ExpandableListView groupsAgain = again.findViewById(R.id.fragment_news_ell);
        groupsAgain.performItemClick(groupsAgain.getChildAt(topic), topic, topic);
        await(host, () -> host.visibleTexts().contains("春季读书"), "sub-columns of 专题");
        View followed = near(withText(again.getWindow().getDecorView(), "春季读书"), R.id.news_child_tv_follow);
        assertEquals("已关注", ((TextView) followed).getText().toString());
    }

    /** Taps a row of the (outer or nested) expandable list that holds the text. */
    private void tapRow(CustomizedActivity custom, String text) throws Exception {
        View row = withText(custom.getWindow().getDecorView(), text);
        // Climbs the parents until the view sits directly under an ExpandableListView. For a
        // sub-column this stops at the nested list, so the click goes to the list that owns the
        // row.
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        ExpandableListView list = (ExpandableListView) row.getParent();
        // The flat position and item id are what ExpandableListView's click handling uses to tell
        // a group from a child and to expand or collapse it.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Advancing the host after each tap lets the next lookup see the list as the click left
        // it.
        host.step();
    }

    @Test
    public void eachSubColumnGetsItsOwnColumns() throws Exception {
        CustomizedActivity custom = open(host, CustomizedActivity.class);
        await(host, () -> host.visibleTexts().contains("本地"), "top columns");
        tapRow(custom, "本地");
        await(host, () -> host.visibleTexts().containsAll(List.of("江城", "临江")), "sub-columns of 本地");
        settle(host, 1000); // the sub-columns' own columns arrive
        tapRow(custom, "本地"); // closed and opened again, the group shows what has arrived
        tapRow(custom, "本地");
        await(host, () -> host.visibleTexts().contains("江城"), "sub-columns of 本地 again");
        // 江城 and 临江 are rows of the nested list, so tapRow stops at that inner ExpandableListView
        // and opens each sub-column in turn.
        tapRow(custom, "江城");
        await(host, () -> host.visibleTexts().containsAll(List.of("江城城区", "江城新区")), "columns of 江城");
        tapRow(custom, "临江");
        await(host, () -> host.visibleTexts().contains("临江县城"), "columns of 临江");
    }

    @Test
    public void aFollowedColumnStaysFollowedWhenItsRowIsDrawnAgain() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        CustomizedActivity custom = open(host, CustomizedActivity.class);
        await(host, () -> host.visibleTexts().contains("专题"), "top columns");
        tapRow(custom, "专题");
        await(host, () -> host.visibleTexts().contains("春季读书"), "sub-columns of 专题");
        near(withText(custom.getWindow().getDecorView(), "春季读书"), R.id.news_child_tv_follow).performClick();
        awaitToast(host, "您已成功定制此栏目！");
        // opening the column's row draws the row again from its data
        tapRow(custom, "春季读书");
        // The label is read only after the redraw, so it reflects the row's data rather than the
        // earlier click's change.
        settle(host, 500);
        View follow = near(withText(custom.getWindow().getDecorView(), "春季读书"), R.id.news_child_tv_follow);
        assertEquals("已关注", ((TextView) follow).getText().toString());
    }

    @Test
    public void aFollowedSubColumnStaysFollowedWhenItsGroupOpensAgain() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        CustomizedActivity custom = open(host, CustomizedActivity.class);
        await(host, () -> host.visibleTexts().contains("本地"), "top columns");
        tapRow(custom, "本地");
        await(host, () -> host.visibleTexts().contains("江城"), "sub-columns of 本地");
        settle(host, 1000); // the sub-columns' own columns arrive
        // This repeats the close-and-reopen from eachSubColumnGetsItsOwnColumns, so 江城's own
        // columns are present when it opens.
        tapRow(custom, "本地");
        tapRow(custom, "本地");
        tapRow(custom, "江城");
        await(host, () -> host.visibleTexts().contains("江城城区"), "columns of 江城");
        // Third-level columns carry their follow view under son_follow_tv, not
        // news_child_tv_follow.
        near(withText(custom.getWindow().getDecorView(), "江城城区"), R.id.son_follow_tv).performClick();
        awaitToast(host, "您已成功定制此栏目！");
        // the group closed and opened again draws its columns anew
        tapRow(custom, "本地");
        tapRow(custom, "本地");
        tapRow(custom, "江城");
        await(host, () -> host.visibleTexts().contains("江城城区"), "columns of 江城 again");
        View follow = near(withText(custom.getWindow().getDecorView(), "江城城区"), R.id.son_follow_tv);
        assertEquals("已关注", ((TextView) follow).getText().toString());
    }
}
