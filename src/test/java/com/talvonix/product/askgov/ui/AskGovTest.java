/*
 * Drives the ask-the-government feature end to end through the shared host and the FeatureKit,
 * Homes and Members helpers. It covers the question list of column 222, the detail a row opens,
 * the category bar and group screen, a member's own questions, and the submit form. Tests that
 * need a member call FeatureKit.signIn first. The list fills asynchronously, so most tests wait
 * with host.waitUntil for served titles before looking at rows. The form test uses pick, text and
 * type to read and set the form's views, then walks the validation messages in order before the
 * post succeeds.
 */
package com.talvonix.product.askgov.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.ColumnUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Ask the government: the question list (qaList), the ask button, and the question form (saveQa). */
@RunWith(RobolectricTestRunner.class)
public class AskGovTest {

    /**
     * Every list and form test builds the column here, so they all address the same served column
     * with id "222".
     */
    private static Column column() {
        return FeatureKit.column("222", "问政", 32);
    }

    @Test
    public void listShowsQuestionsAndTheAskButtonNeedsALogin() throws Exception {
        AppHost host = new AppHost();
        ColumnFragmentActivity list = FeatureKit.openColumn(host, column());
        // A 10 s wait for one known title comes before any row lookup, because rows exist only
        // once the list has loaded.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("公交站牌字太小"), 10000));
        assertTrue(host.visibleTexts().contains("学区划分何时公布"));
        FeatureKit.row((ListView) list.findViewById(R.id.newslist_fragment), "公交站牌字太小").performClick();
        // getNextStartedActivity consumes the recorded intent, so each later call returns the next
        // start, not this one.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("articleType"));

        // Before signIn, the add button leads to the login screen. After signIn, the same click
        // opens the submit form, so the login state is checked on each click.
        list.findViewById(R.id.add_btn).performClick();
        assertEquals(NewLoginActivity2.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        FeatureKit.signIn();
        list.findViewById(R.id.add_btn).performClick();
        assertEquals(AskGovSubmitActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aQuestionOpensWithItsAnswer() throws Exception {
        AppHost host = new AppHost();
        FeatureKit.siteConfig(host);
        ColumnFragmentActivity list = FeatureKit.openColumn(host, column());
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("公交站牌字太小"), 10000));
        FeatureKit.row((ListView) list.findViewById(R.id.newslist_fragment), "公交站牌字太小").performClick();
        // Here the detail activity is allowed to start and become current, because its page
        // content is checked and not only the intent.
        assertTrue(host.waitUntil(() -> host.current() instanceof NewsDetailService.NewsDetailActivity, 8000));
        Activity detail = host.current();
        WebView web = (WebView) ((FrameLayout) detail.findViewById(R.id.layout_newdetail)).getChildAt(0);
        assertTrue(host.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("content_template.html"), 10000));
        File page = new File(shadowOf(web).getLastLoadedUrl().substring("file://".length()));
        String js = new String(Files.readAllBytes(new File(page.getParentFile(), "articleJson.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(js, js.contains("建议加大站牌字号。") && js.contains("已安排更换大字站牌。"));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void theServedColumnShowsTheCategoryBarThatOpensACategory() throws Exception {
        AppHost host = Homes.started();
        // Opens the column the way the home screen does, through ColumnUtils with the Homes
        // launcher as the starting context, rather than through FeatureKit.openColumn.
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 32, 321), ReaderApplication.getInstace());
        Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "交通", "教育", "公交站牌字太小");
        Homes.tap(host, "教育");
        AskGovActivity group = Homes.shown(host, AskGovActivity.class);
        Homes.awaitTexts(host, "学区划分何时公布");
        assertEquals("教育", ((TextView) group.findViewById(R.id.tv_home_title)).getText().toString());
    }

    @Test
    public void answeredAndPendingQuestionsShowTheirState() throws Exception {
        FeatureKit.signIn();
        // Posting saveQa straight to the server before the list opens gives member 1001 an
        // unanswered question. The member's own column must then show it as under review.
        Members.post("saveQa", "siteID", "1", "userID", "1001", "userName", "老读者", "groupID", "1", "title", "路口红灯太短", "content", "行人来不及过马路。");
        AppHost host = new AppHost();
        ColumnFragmentActivity list = FeatureKit.openColumn(host, column());
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("学区划分何时公布"), 10000));
        ListView rows = (ListView) list.findViewById(R.id.newslist_fragment);
        // The tag is VISIBLE on the answered question and INVISIBLE on the other, so the exact
        // visibility constant is compared.
        assertEquals(View.VISIBLE, FeatureKit.row(rows, "公交站牌字太小").findViewById(R.id.tv_newsitem_tag).getVisibility());
        assertEquals(View.INVISIBLE, FeatureKit.row(rows, "学区划分何时公布").findViewById(R.id.tv_newsitem_tag).getVisibility());

        // The member's own questions: answered, and waiting for review.
        ColumnFragmentActivity mine = (ColumnFragmentActivity) Members.openColumn(host, "311", "我的问政");
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("路口红灯太短"), 10000));
        View root = mine.getWindow().getDecorView();
        // Members.near finds the flag view in the same row as the given text, so each state is
        // checked against its own question.
        assertEquals("已回答", ((TextView) Members.near(Members.withText(root, "公交站牌字太小"), R.id.ask_adapter_flag)).getText().toString());
        assertEquals("审核中", ((TextView) Members.near(Members.withText(root, "路口红灯太短"), R.id.ask_adapter_flag)).getText().toString());
    }

    @Test
    public void aCategoryScreenListsOnlyItsGroup() throws Exception {
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskGovActivity.class);
        // With groupId 2, the screen must list the school-district question and leave out the
        // bus-sign one.
        intent.putExtra("groupId", 2);
        intent.putExtra("groupName", "教育");
        intent.putExtra("column", column());
        AskGovActivity group = FeatureKit.open(host, intent, AskGovActivity.class);
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("学区划分何时公布"), 10000));
        assertFalse(host.visibleTexts().contains("公交站牌字太小"));
        assertEquals("教育", ((TextView) group.findViewById(R.id.tv_home_title)).getText().toString());
    }

    /** Picks the entry with this text in a NiceSpinner's drop-down list, as a tap would. */
    private static void pick(AskGovSubmitActivity form, int spinner, String text) {
        form.findViewById(spinner).performClick();
        // The spinner's click opens a ListPopupWindow, and the shadow application returns the
        // latest one, which is the one just opened. Items are compared by their String.valueOf
        // text and the first equal one is clicked. If none matches, an AssertionError naming the
        // text fails the test.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(popup.getListView().getAdapter().getItem(i)))) {
                popup.performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String text(AskGovSubmitActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void type(AskGovSubmitActivity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void theFormChecksEachFieldThenPostsSaveQa() throws Exception {
        FeatureKit.signIn();
        AppHost host = new AppHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskGovSubmitActivity.class);
        intent.putExtra("column", column());
        final AskGovSubmitActivity form = FeatureKit.open(host, intent, AskGovSubmitActivity.class);
        // Categories (getCats QA and REGION) and the departments of the site config fill the drop-downs.
        boolean filled = host.waitUntil(() -> "市交通局".equals(text(form, R.id.part_spinner))
                && "交通".equals(text(form, R.id.type_spinner)) && "市辖区".equals(text(form, R.id.city_spinner)), 15000);
        // The three current spinner texts are joined into the failure message, so a timeout shows
        // which drop-down did not fill.
        assertTrue(text(form, R.id.part_spinner) + "|" + text(form, R.id.type_spinner) + "|" + text(form, R.id.city_spinner), filled);
        TextView submit = (TextView) form.findViewById(R.id.title_submit);
        // Each missing field is named in turn; the shown first entries count as not chosen.
        String[] expected = {"请选择问题类型", "请选择地区", "请选择职能部门", "请输入提问标题", "请输入提问内容", "请输入联系人姓名", "请输入联系电话", "手机号码格式不正确，请重新输入"};
        // fill[i] supplies exactly the field that expected[i] reports as missing, so each click
        // moves on to the next message. The last two entries both write the phone: first the
        // invalid 12345, which triggers the format message, then a valid number.
        Runnable[] fill = {
            () -> pick(form, R.id.type_spinner, "教育"),
            () -> pick(form, R.id.city_spinner, "市辖区"),
            () -> pick(form, R.id.part_spinner, "市教育局"),
            () -> type(form, R.id.BL_ET_title, "校门口缺少斑马线"),
            () -> type(form, R.id.BL_ET_content, "建议在实验小学门口施划斑马线。"),
            () -> type(form, R.id.BL_ET_name, "李四"),
            () -> type(form, R.id.BL_ET_tel, "12345"),
            () -> type(form, R.id.BL_ET_tel, "13800000003"),
        };
        // Name and phone are emptied before the loop, so their messages come up in their place in
        // the sequence whatever the form started with.
        type(form, R.id.BL_ET_name, "");
        type(form, R.id.BL_ET_tel, "");
        // There are eight rounds of click, check the latest toast, then fill one field. For
        // example, round 0 expects the question-type message and then picks 教育 in the type
        // spinner.
        for (int i = 0; i < expected.length; i++) {
            submit.performClick();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
        submit.performClick();
        // Finishing is the sign the post was accepted. If the wait times out, the latest toast
        // becomes the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), host.waitUntil(() -> form.isFinishing(), 15000));
        assertEquals(form.getString(R.string.askgov_submint_success), ShadowToast.getTextOfLatestToast());
        // Reading qaList for groupId 2 back from the server confirms the post stored the new title
        // under that group.
        String stored = FeatureKit.http("GET", "qaList?siteID=1&page=0&count=20&lastFileId=0&groupId=2", null);
        assertTrue(stored, stored.contains("校门口缺少斑马线"));
    }
}
