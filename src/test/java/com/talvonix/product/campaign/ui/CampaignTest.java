/*
 * Tests the sign-up flow for activities through the shared host. It covers the list of column 221,
 * an activity's detail screen with its join button, and the JoinActivity form that posts the
 * sign-up. Activities 301, 302 and 303 are read from the activityList response and turned into
 * ActivityBean objects, so the detail and the form get the same data the list uses. The helpers
 * form, edits and submit reach the form's fields by their positions under the content view.
 */
package com.talvonix.product.campaign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.campaign.adapter.ActivityAdapter;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Activities: the list, an activity's detail with its sign-up button, and the sign-up form (saveActivity). */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    /** Activity fileId as the list reads it from activityList (301 open, 302 not started, 303 over). */
    private static ActivityBean activity(int fileId) throws Exception {
        // Fetches the first activityList page for site 1 over HTTP and scans its list array for
        // the fileId. Gson maps the matching element onto ActivityBean, and an unknown id fails
        // the test.
        JsonArray list = new JsonParser().parse(FeatureKit.http("GET", "activityList?page=0&siteID=1", null))
                .getAsJsonObject().getAsJsonArray("list");
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("fileId").getAsInt() == fileId) {
                return new Gson().fromJson(e, ActivityBean.class);
            }
        }
        throw new AssertionError("no activity " + fileId);
    }

    /** Opens the detail the way the list's rows do. */
    private static NewsActivityDetailActivity openDetail(AppHost host, int fileId) throws Exception {
        // A bare Activity is the context startActicity needs. The intent it records there is taken
        // back with getNextStartedActivity and opened in the host.
        Activity from = Robolectric.setupActivity(Activity.class);
        ActivityAdapter.startActicity(from, activity(fileId), null);
        return FeatureKit.open(host, shadowOf(from).getNextStartedActivity(), NewsActivityDetailActivity.class);
    }

    @Test
    public void listOpensAnActivityAndSigningUpPostsSaveActivity() throws Exception {
        FeatureKit.signIn();
        AppHost host = new AppHost();
        FeatureKit.siteConfig(host);
        ColumnFragmentActivity list = FeatureKit.openColumn(host, FeatureKit.column("221", "活动", 31));
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("春季读书会"), 10000));
        assertTrue(host.visibleTexts().contains("城市骑行日"));
        FeatureKit.row((ListView) list.findViewById(R.id.activitylist_fragment), "春季读书会").performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof NewsActivityDetailActivity, 8000));
        NewsActivityDetailActivity detail = (NewsActivityDetailActivity) host.current();
        assertEquals("我要报名", ((TextView) detail.findViewById(R.id.join_activity)).getText().toString());

        detail.findViewById(R.id.join_activity).performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof JoinActivity, 8000));
        JoinActivity join = (JoinActivity) host.current();
        // edits returns the name field, child 1 of the form, and the phone field, child 2.
        EditText[] fields = edits(join);
        fields[0].setText("张三");
        fields[1].setText("13800000002");
        submit(join).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), host.waitUntil(() -> join.isFinishing(), 10000));
        assertEquals("成功参加活动", ShadowToast.getTextOfLatestToast());
        // The list now reports 301 among the member's sign-ups.
        String after = FeatureKit.http("GET", "activityList?page=0&siteID=1&userID=1001", null);
        // docList holds the fileIds the member signed up for. The string [301] shows that exactly
        // this activity was stored for user 1001.
        assertTrue(after, after.contains("\"docList\":[301]"));
    }

    @Test
    public void anOpenActivitysRowSaysSigningUpIsOpen() throws Exception {
        AppHost host = new AppHost();
        ColumnFragmentActivity list = FeatureKit.openColumn(host, FeatureKit.column("221", "活动", 31));
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("城市骑行日"), 10000));
        ListView rows = (ListView) list.findViewById(R.id.activitylist_fragment);
        TextView open = (TextView) FeatureKit.row(rows, "春季读书会").findViewById(R.id.show_name);
        // Only the open activity's row shows the show_name tag with the sign-up text. The other
        // row's tag is GONE, not merely invisible.
        assertEquals(View.VISIBLE, open.getVisibility());
        assertEquals("报名中", open.getText().toString());
        assertEquals(View.GONE, FeatureKit.row(rows, "城市骑行日").findViewById(R.id.show_name).getVisibility());
    }

    @Test
    public void signUpNeedsAnOpenActivityALoginAndBothFields() throws Exception {
        AppHost host = new AppHost();
        FeatureKit.siteConfig(host);
        NewsActivityDetailActivity open = openDetail(host, 301);
        open.findViewById(R.id.join_activity).performClick();
        // Without a member, the click shows the login toast and starts the login screen instead of
        // the form.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        FeatureKit.signIn();
        NewsActivityDetailActivity early = openDetail(host, 302);
        assertEquals("活动未开始", ((TextView) early.findViewById(R.id.join_activity)).getText().toString());
        // Each detail is stepped once before its click, so work queued while opening it has run
        // before the click.
        host.step();
        early.findViewById(R.id.join_activity).performClick();
        assertEquals("活动还没开始", ShadowToast.getTextOfLatestToast());
        NewsActivityDetailActivity over = openDetail(host, 303);
        assertEquals("活动已结束", ((TextView) over.findViewById(R.id.join_activity)).getText().toString());
        host.step();
        over.findViewById(R.id.join_activity).performClick();
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves the queue as it is. Null shows that the click on the
        // finished activity started nothing.
        assertEquals(null, shadowOf(over).peekNextStartedActivity());

        // The form wants both fields; a sign-up the server refuses (activity 303 is over) stays on the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinActivity.class);
        // The form gets activity 303 directly and skips the detail's check, so the later refusal
        // has to come from the server.
        intent.putExtra("data", activity(303));
        intent.putExtra("articleTitle", "冬季摄影展");
        final JoinActivity join = FeatureKit.open(host, intent, JoinActivity.class);
        EditText[] fields = edits(join);
        fields[0].setText("张三");
        submit(join).performClick();
        // With only the name filled, the form answers with the both-fields message before anything
        // is posted.
        assertEquals("请填写姓名和手机号", ShadowToast.getTextOfLatestToast());
        fields[1].setText("13800000002");
        submit(join).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), host.waitUntil(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused post leaves the form open, so the member can try again.
        assertFalse(join.isFinishing());
    }

    private static ViewGroup form(JoinActivity join) {
        // The form layout is the first child of android.R.id.content. Its children 1 and 2 are the
        // two fields and child 3 is the submit button.
        return (ViewGroup) ((ViewGroup) join.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static EditText[] edits(JoinActivity join) {
        ViewGroup form = form(join);
        return new EditText[]{(EditText) form.getChildAt(1), (EditText) form.getChildAt(2)};
    }

    private static View submit(JoinActivity join) {
        return (Button) form(join).getChildAt(3);
    }
}
