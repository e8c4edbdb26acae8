/*
 * Each test builds a screen, lets frames pass, and reads the inner TextView that the expandable
 * view exposes through getmTextView. It then compares the view's line limit, line count and height
 * before and after toggling. The first test puts the discovery question adapter in a ListView,
 * clicks its icon, and waits long enough for the animated toggle to finish. The second test sets a
 * long description on the question detail layout and clicks the text itself.
 */
package com.talvonix.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.discovery.ui.adapter.DiscoveryDetailQuestionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The expandable question texts: the discovery detail's question row, whose adapter animates the
 * toggle, and the question detail's description, which toggles itself on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandTextViewTest {

    /**
     * The sentence is repeated three times so the text wraps past two lines at the test screen's
     * width.
     */
    private static final String LONG = "这是一个很长的问题描述，用来检查收起时只显示两行、展开后显示全部内容。"
            + "这是一个很长的问题描述，用来检查收起时只显示两行、展开后显示全部内容。"
            + "这是一个很长的问题描述，用来检查收起时只显示两行、展开后显示全部内容。";

    @Test
    public void theIconOfTheDiscoveryQuestionOpensTheWholeTextAndClosesItAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // As NewsDiscoveryDetailActivity shows its question tab.
        list.setAdapter(new DiscoveryDetailQuestionAdapter(activity));
        // 100 ms lets the list lay out and bind its row, so the row's views can be found by id.
        Frames.run(activity, 100);
        ExpandTextView info = (ExpandTextView) list.findViewById(R.id.discovery_questions_info);
        TextView text = info.getmTextView();
        int collapsed = text.getHeight();
        assertEquals(2, text.getMaxLines());
        assertEquals("two lines show", 2, shownLines(text));

        list.findViewById(R.id.discovery_questions_icon).performClick();
        // 700 ms lets the toggle animation run to its end before the assertions.
        Frames.run(activity, 700);
        int lines = text.getLineCount();
        assertTrue("the whole text has more lines than two: " + lines, lines > 2);
        assertEquals(lines, text.getMaxLines());
        // The expanded height is exactly the line count times the line height, for example 5 lines
        // of 40 px give 200 px.
        assertEquals("the height of all lines", lines * text.getLineHeight(), text.getHeight());
        assertTrue(text.getHeight() > collapsed);

        list.findViewById(R.id.discovery_questions_icon).performClick();
        Frames.run(activity, 700);
        assertEquals(2, text.getMaxLines());
        assertEquals(2, shownLines(text));
    }

    /** The lines that fit in the text's height. */
    private static int shownLines(TextView text) {
        return text.getLayout().getLineForVertical(text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom() - 1) + 1;
    }

    @Test
    public void aTapOnTheQuestionDescriptionOpensAndClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.question_detail_activity, null);
        activity.setContentView(page);
        ExpandTextView describe = (ExpandTextView) page.findViewById(R.id.expand_text_view);
        // As QuestionDetailActivity shows the question.
        describe.setText(LONG);
        Frames.run(activity, 100);
        TextView text = describe.getmTextView();
        // Here the line count is checked rather than the max-lines limit.
        assertEquals(2, text.getLineCount());
        int collapsed = text.getHeight();

        text.performClick();
        Frames.run(activity, 100);
        assertTrue(text.getLineCount() > 2);
        assertTrue(text.getHeight() > collapsed);

        text.performClick();
        Frames.run(activity, 100);
        assertEquals(2, text.getLineCount());
        assertEquals(collapsed, text.getHeight());
    }
}
