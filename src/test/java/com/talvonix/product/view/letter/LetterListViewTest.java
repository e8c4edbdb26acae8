/*
 * Friends adapts a list of names to LetterBaseListAdapter: each name becomes a pair keyed by its
 * index, and the base class adds letter rows keyed "letter". The first test checks the grouping
 * and the letter lookups without any views. The second inflates the contact layout and touches the
 * index bar at a letter's slot. It then checks the hint's text and visibility and the list's first
 * visible position.
 */
package com.talvonix.product.view.letter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvonix.product.R;
import com.talvonix.product.view.Frames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The friend list (layout activity_contact): names grouped under their initials, and the index bar
 * at the right edge jumping to a letter's group. The adapter takes the shape ActivityFriendList's
 * gives it: name/value pairs, letter rows keyed "letter".
 */
@RunWith(RobolectricTestRunner.class)
public class LetterListViewTest {

    private Activity activity;

    /**
     * An inner class, so the row views it builds use the test's activity.
     */
    private class Friends extends LetterBaseListAdapter<NameValuePair> {
        Friends(List<String> names) {
            List<NameValuePair> rows = new ArrayList<NameValuePair>();
            for (int i = 0; i < names.size(); i++) {
                // A friend row's name is its index and never "letter", which keeps isLetter true
                // only for the rows that create() makes.
                rows.add(new BasicNameValuePair(String.valueOf(i), names.get(i)));
            }
            setContainerList(rows);
        }

        @Override
        public Object getItem(int position) {
            // The list field belongs to the base class and holds friend rows and letter rows
            // together in display order.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public NameValuePair create(char letter) {
            return new BasicNameValuePair("letter", String.valueOf(letter));
        }

        @Override
        public String getItemString(NameValuePair t) {
            return t.getValue();
        }

        @Override
        public boolean isLetter(NameValuePair t) {
            return t.getName().equals("letter");
        }

        @Override
        public View getLetterView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(activity);
            view.setHeight(60);
            view.setText(list.get(position).getValue());
            return view;
        }

        @Override
        public View getContainerView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(activity);
            view.setHeight(120);
            view.setText(list.get(position).getValue());
            return view;
        }
    }

    private static String rows(Friends adapter) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            NameValuePair row = (NameValuePair) adapter.getItem(i);
            // Letter rows are wrapped in brackets so the two kinds of row can be told apart in one
            // string.
            rows.append(adapter.isLetter(row) ? "[" + row.getValue() + "]" : row.getValue()).append(' ');
        }
        return rows.toString().trim();
    }

    /**
     * Han names get their pinyin initial through the device's (ICU) collator; the JVM's collator
     * orders rare characters differently, so only Latin and other names are checked here.
     */
    @Test
    public void namesAreGroupedUnderTheirInitialInAlphabetOrderWithOthersLast() {
        Friends friends = new Friends(Arrays.asList("zed", "Alice", "123", "bob", "?", "amy", "Bea"));
        // Initials ignore case, and names keep their given order within a group (bob before Bea).
        // Names that start with no letter go last under #.
        assertEquals("[A] Alice amy [B] bob Bea [Z] zed [#] 123 ?", rows(friends));
        assertEquals(0, friends.getPositionForLetter('A'));
        // A letter with no names maps to -1.
        assertEquals(-1, friends.getPositionForLetter('D'));
    }

    @Test
    public void touchingALetterOfTheIndexBarJumpsToItsGroup() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_contact);
        LetterListView letters = (LetterListView) activity.findViewById(R.id.letterListView);
        List<String> names = new ArrayList<String>();
        // Six names under each of five initials give 30 Latin rows, plus the letter rows.
        for (String initial : new String[]{"A", "B", "C", "M", "Y"}) {
            for (int i = 0; i < 6; i++) {
                names.add(initial + "name" + i);
            }
        }
        names.add("王五");
        Friends friends = new Friends(names);
        letters.setAdapter(friends);
        Frames.run(activity, 0);
        // The children are read by position: the pull-to-refresh list, then the index bar, then
        // the hint.
        ListView list = ((PullToRefreshListView) letters.getChildAt(0)).getRefreshableView();
        View bar = letters.getChildAt(1);
        TextView hint = (TextView) letters.getChildAt(2);
        assertEquals(0, list.getFirstVisiblePosition());

        touch(bar, MotionEvent.ACTION_DOWN, 'C');
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("C", hint.getText().toString());
        // List positions include the pull-to-refresh header views, so the header count is added to
        // the adapter position.
        assertEquals(friends.getPositionForLetter('C') + list.getHeaderViewsCount(), list.getFirstVisiblePosition());

        touch(bar, MotionEvent.ACTION_MOVE, 'M');
        assertEquals("M", hint.getText().toString());
        int atM = friends.getPositionForLetter('M') + list.getHeaderViewsCount();
        assertEquals(atM, list.getFirstVisiblePosition());
        touch(bar, MotionEvent.ACTION_MOVE, 'D');
        // D has no group, so the move to its slot leaves the list where it was.
        assertEquals("a letter without names leaves the list where it is", atM, list.getFirstVisiblePosition());

        touch(bar, MotionEvent.ACTION_UP, 'D');
        assertEquals(View.GONE, hint.getVisibility());
    }

    private void touch(View bar, int action, char letter) {
        // The bar has 27 slots, A to Z followed by #.
        int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter);
        // The touch aims at the centre of the slot: with a 540 px bar, C has index 2 and lands at
        // 2.5 × 540 / 27 = 50 px.
        float y = (index + 0.5f) * bar.getHeight() / 27f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, y, 0));
        Frames.run(activity, 50);
    }
}
