/*
 * Robolectric tests of the question bar screens, checked against the server that FeatureKit.http
 * reaches. subject builds the detail screen's bean from the first entry of subjectList, with
 * optional extra JSON fields. openDetail starts the detail screen with that bean, and waitFor
 * polls until a screen of a given class is current. The tests go from the list to a subject's
 * answers, post a new topic with a group and a picture, and ask questions through the bottom
 * sheet. They also check the refusals for a closed subject, an unknown subject and a signed-out
 * user, then follow and unfollow a subject, reading the server's lists again to confirm each
 * change.
 */
package com.talvonix.product.question.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.util.multiplechoicealbun.AlbumActivity;
import com.talvonix.product.widget.FollowButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The question bar: the subject list, a subject's detail with its answers, asking and following. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /** The first subject (401) as the list's presenter reads it from subjectList. */
    private static QuestionListBean subject(String patch) throws Exception {
        String body = FeatureKit.http("GET", "subjectList?siteID=1&start=0&count=20&userID=0", null);
        // Parsed with the app's own response type, so only the fields that the bean maps survive.
        QuestionListBean.QuestionResponse list = new Gson().fromJson(body, QuestionListBean.QuestionResponse.class);
        String json = new Gson().toJson(list.list.get(0));
        // Gson writes compact JSON, so the string ends in the object's closing brace. replaceFirst
        // on \\}$ swaps that brace for a comma, the patch and a brace. For example,
        // {"fileId":401,...} with "fileId":999 becomes {"fileId":401,...,"fileId":999}, and the
        // bean keeps the later value, as the unknown-subject test relies on.
        return new Gson().fromJson(patch == null ? json : json.replaceFirst("\\}$", "," + patch + "}"), QuestionListBean.class);
    }

    private static QuestionDetailActivity openDetail(AppHost host, QuestionListBean bean) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
        intent.putExtra("questionBean", bean);
        return FeatureKit.open(host, intent, QuestionDetailActivity.class);
    }

    @Test
    public void subjectListOpensASubjectWithItsAnswers() throws Exception {
        AppHost host = new AppHost();
        final ColumnFragmentActivity list = FeatureKit.openColumn(host, FeatureKit.column("107", "问吧", 0));
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("地铁三号线什么时候开通？"), 10000));
        assertTrue(host.visibleTexts().contains("城市书房怎么办读者证？"));
        // The categories (getCats DISCUSSTYPE) lead the list as a bar.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("政务"), 5000));
        ListView rows = (ListView) list.findViewById(R.id.newslist_fragment);
        FeatureKit.row(rows, "地铁三号线什么时候开通？").performClick();
        final QuestionDetailActivity detail = (QuestionDetailActivity) waitFor(host, QuestionDetailActivity.class);
        assertEquals("地铁三号线什么时候开通？", ((TextView) detail.findViewById(R.id.question_title)).getText().toString());
        // The hot answers page lists the subject's questions and answers.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("三号线票价多少？"), 10000));
        assertTrue(host.visibleTexts().contains("起步价两元，与其他线路相同。"));
    }

    @Test
    public void addingATopicChecksItsFieldsThenPostsItWithItsGroupAndPicture() throws Exception {
        FeatureKit.signIn();
        AppHost host = new AppHost();
        ColumnFragmentActivity list = FeatureKit.openColumn(host, FeatureKit.column("107", "问吧", 0));
        list.findViewById(R.id.add_btn).performClick();
        final AddTopicActivity topic = (AddTopicActivity) waitFor(host, AddTopicActivity.class);
        // The fields are checked in order, title first and content second, each refused with its
        // own toast.
        topic.findViewById(R.id.view_submit).performClick();
        assertEquals("请输入话题标题", ShadowToast.getTextOfLatestToast());
        // host.step between clicks, as in the asking test, so that the next click is not dropped.
        host.step();
        ((TextView) topic.findViewById(R.id.edt_topic)).setText("周末去哪儿骑车？");
        topic.findViewById(R.id.view_submit).performClick();
        assertEquals("请输入话题内容", ShadowToast.getTextOfLatestToast());
        host.step();
        ((TextView) topic.findViewById(R.id.edt_content)).setText("说说你常去的骑行路线。");
        topic.findViewById(R.id.type_spinner).performClick();
        // Item 3 of the spinner's list popup is the group that the server later lists as 社会.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(3);
        // The picture button's album hands back one picture.
        topic.findViewById(R.id.btn_add_pic).performClick();
        // The add-picture popup's first button starts the album for a result, which the activity's
        // shadow records.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.see_select_images_popupwindow_btn_1).performClick();
        ShadowActivity.IntentForResult album = shadowOf(topic).getNextStartedActivityForResult();
        // A real 8×8 PNG is written to the cache dir, so the chosen path points at a readable
        // image.
        File picture = new File(topic.getCacheDir(), "ride.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivered as the album's answer: RESULT_OK, with mediaType "picture" and the file path
        // in dataList.
        shadowOf(topic).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("mediaType", "picture")
                .putExtra("dataList", new ArrayList<String>(Arrays.asList(picture.getPath()))));
        host.step();
        topic.findViewById(R.id.view_submit).performClick();
        // The assertion message is the latest toast, so a failed post shows what the screen said.
        assertTrue(ShadowToast.getTextOfLatestToast(), host.waitUntil(() -> topic.isFinishing(), 15000));
        assertEquals("话题发布成功", ShadowToast.getTextOfLatestToast());
        String listed = FeatureKit.http("GET", "subjectList?siteID=1&start=0&count=20&userID=1001", null);
        assertTrue(listed, listed.contains("\"title\":\"周末去哪儿骑车？\",\"content\":\"说说你常去的骑行路线。\""));
        // The picture was uploaded: firstImageUrl points under uploads/ on the server's base
        // address.
        assertTrue(listed, listed.contains("\"group\":\"社会\",\"firstImageUrl\":\"" + AppHost.server().base() + "uploads/"));
    }

    /**
     * Polls for up to 8 s until the current screen is an instance of cls, then returns it for the
     * caller to cast.
     */
    private static Object waitFor(AppHost host, Class<?> cls) throws Exception {
        assertTrue(host.waitUntil(() -> cls.isInstance(host.current()), 8000));
        return host.current();
    }

    @Test
    public void askingPostsTheQuestionFromTheBottomSheet() throws Exception {
        FeatureKit.signIn();
        AppHost host = new AppHost();
        QuestionDetailActivity detail = openDetail(host, subject(null));
        detail.findViewById(R.id.img_btn_comment_publish).performClick();
        // The publish button shows the asking sheet as a dialog, taken here as the latest one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Blank text is refused on the phone.
        sheet.findViewById(R.id.comment_btn_right).performClick();
        assertEquals("不能发表空评论!", ShadowToast.getTextOfLatestToast());
        host.step(); // ButterKnife's click debounce lets the next click through after one main-loop turn
        // The picture slot opens the album for one picture.
        sheet.findViewById(R.id.commit_photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // The album is asked for a single picture under request code 200.
        assertEquals(200, album.requestCode);
        assertEquals(1, album.intent.getIntExtra("max", 0));
        host.step();
        EditText edit = (EditText) sheet.findViewById(R.id.comment_init_edit);
        // Typed with spaces on both sides; the stored question has none, so the text is trimmed
        // before posting.
        edit.setText("  周末几点收车？ ");
        sheet.findViewById(R.id.comment_btn_right).performClick();
        assertTrue(host.waitUntil(() -> !sheet.isShowing(), 10000));
        // The sheet closing marks the end of the post, after which the success string is the
        // latest toast.
        assertEquals(detail.getString(R.string.question_ask_success), ShadowToast.getTextOfLatestToast());
        String asked = FeatureKit.http("GET", "questionList?siteID=1&subjectID=401&start=0&count=20", null);
        // Stored under subject 401, the first subject, with the signed-in user's name as author.
        assertTrue(asked, asked.contains("\"question\":\"周末几点收车？\",\"author\":\"老读者\""));
        // The left button only closes the sheet.
        detail.findViewById(R.id.img_btn_comment_publish).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.comment_btn_left).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void eachQuestionAskedShowsTheSubmitProgress() throws Exception {
        FeatureKit.signIn();
        AppHost host = new AppHost();
        QuestionDetailActivity detail = openDetail(host, subject(null));
        // Two rounds, so the progress dialog is checked for a second question as well as the
        // first.
        for (String question : new String[] {"末班车几点？", "早班车几点？"}) {
            detail.findViewById(R.id.img_btn_comment_publish).performClick();
            final Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText(question);
            sheet.findViewById(R.id.comment_btn_right).performClick();
            // Right after the tap, the latest dialog is a progress dialog other than the sheet.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(question, progress != sheet && progress.isShowing());
            assertTrue(host.waitUntil(() -> !sheet.isShowing(), 10000));
            // By the time the sheet has closed, the progress dialog has closed too.
            assertFalse(progress.isShowing());
            // One step before the next round, so that its first click is not dropped.
            host.step();
        }
    }

    @Test
    public void aClosedOrUnknownSubjectOrASignedOutUserGetsNoQuestionIn() throws Exception {
        FeatureKit.signIn();
        AppHost host = new AppHost();
        // Patched with "questionClosed":true; the screen shows the ended status, and the button
        // refuses with a toast.
        QuestionDetailActivity closed = openDetail(host, subject("\"questionClosed\":true"));
        assertEquals("已结束", ((TextView) closed.findViewById(R.id.status)).getText().toString());
        closed.findViewById(R.id.img_btn_comment_publish).performClick();
        assertEquals("提问已关闭，下次早点来哟~", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves the queue as it is; null means the button started
        // nothing, not even the login screen.
        assertEquals(null, shadowOf(closed).peekNextStartedActivity());

        // Any reply but "true" (here: the server knows no subject 999) reads as a failed question.
        QuestionDetailActivity unknown = openDetail(host, subject("\"fileId\":999"));
        unknown.findViewById(R.id.img_btn_comment_publish).performClick();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText("有人吗？");
        sheet.findViewById(R.id.comment_btn_right).performClick();
        // The assertion message is the latest toast, showing what the screen said if the sheet
        // stays open.
        assertTrue(ShadowToast.getTextOfLatestToast(), host.waitUntil(() -> !sheet.isShowing(), 10000));
        assertEquals(unknown.getString(R.string.question_ask_fail), ShadowToast.getTextOfLatestToast());

        // Once signed out, the same button starts the login screen.
        FeatureKit.signOut();
        QuestionDetailActivity open = openDetail(host, subject(null));
        open.findViewById(R.id.img_btn_comment_publish).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingASubjectSubscribesAndUnsubscribesIt() throws Exception {
        FeatureKit.signIn();
        AppHost host = new AppHost();
        QuestionDetailActivity detail = openDetail(host, subject(null));
        final FollowButton follow = (FollowButton) detail.findViewById(R.id.question_follow);
        // The state is 0 before the click and 2 once the follow has gone through, when mySubject
        // on the server holds 401; a second click returns it to 0 and the server drops the
        // subject.
        assertEquals(0, follow.getState());
        follow.performClick();
        assertTrue(host.waitUntil(() -> follow.getState() == 2, 10000));
        assertTrue(FeatureKit.http("GET", "mySubject?siteID=1&userID=1001", null).contains("\"fileId\":401"));
        follow.performClick();
        assertTrue(host.waitUntil(() -> follow.getState() == 0, 10000));
        assertFalse(FeatureKit.http("GET", "mySubject?siteID=1&userID=1001", null).contains("\"fileId\":401"));
    }
}
