/*
 * Tests the feedback screen, opened as the demo member through the Me tab's column of style 307
 * titled 意见反馈. One test steps through the content and contact checks before a valid submission
 * closes the screen. The other shows that, once text is typed, the toolbar's up arrow asks for
 * confirmation in a dialog instead of closing.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.ImageButton;

import com.talvonix.product.R;
import com.talvonix.product.memberCenter.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Feedback (FeedBackActivity from the "Me" tab's 意见反馈 entry, style 307): checks, then a post to "feed". */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends Members {

    private void submit(FeedBackActivity feedback, String content, String contact) throws Exception {
        type(feedback, R.id.edt_feedback_content, content);
        type(feedback, R.id.feedback_phone_email, contact);
        click(host, feedback, R.id.title_submit);
    }

    @Test
    public void checksTheFormThenPostsTheFeedback() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        FeedBackActivity feedback = (FeedBackActivity) openColumn(host, "307", "意见反馈");
        // Content of only spaces must be refused as empty.
        submit(feedback, "   ", "");
        awaitToast(host, "请输入意见内容");
        // 1001 characters is one past the 1000-character limit named in the expected toast.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 1001; i++) {
            tooLong.append('字');
        }
        submit(feedback, tooLong.toString(), "");
        awaitToast(host, "意见内容最多输入1000字");
        // Valid content paired with an invalid contact isolates the contact check.
        submit(feedback, "希望增加夜间模式", "not-a-contact");
        awaitToast(host, "请输入正确的手机号或邮箱地址");
        assertFalse(feedback.isFinishing());

        // A phone number passes the contact check, and the screen is expected to close after the
        // success toast.
        submit(feedback, "希望增加夜间模式", "13800000001");
        awaitToast(host, "提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theUpArrowAsksBeforeDroppingTheText() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        FeedBackActivity feedback = (FeedBackActivity) openColumn(host, "307", "意见反馈");
        type(feedback, R.id.edt_feedback_content, "希望增加夜间模式");
        // The toolbar's navigation arrow is taken as the first ImageButton inside the toolbar.
        first(feedback.findViewById(R.id.toolbar), ImageButton.class).performClick();
        host.step();
        assertFalse(feedback.isFinishing());
        // ShadowDialog returns the most recently shown dialog, expected here to be the discard
        // prompt.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(withText(ask.getWindow().getDecorView(), "放弃此次编辑?"));
    }
}
