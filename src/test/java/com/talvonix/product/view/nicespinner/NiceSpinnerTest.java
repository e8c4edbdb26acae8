/*
 * Opens the new-topic screen under Robolectric and drives its category spinner the way a user
 * would: a click opens a popup, the third row is clicked, and the test checks the shown text, the
 * position reported to the listener and that the popup has closed. openList clicks, runs the
 * activity's frames once, takes the newest popup from the application shadow and searches its
 * content for the ListView. Attaching a new data source at the end resets the text to the first
 * entry of that data.
 */
package com.talvonix.product.view.nicespinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvonix.product.R;
import com.talvonix.product.question.ui.AddTopicActivity;
import com.talvonix.product.view.Frames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The category spinner of the new-topic screen (AddTopicActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class NiceSpinnerTest {

    /**
     * The popup is checked only after Frames.run, so whatever work the click posts has had its
     * turn before isShowing is read.
     */
    private static ListView openList(Activity activity, NiceSpinner spinner) {
        spinner.performClick();
        Frames.run(activity, 0);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return findList(popup.getContentView());
    }

    /**
     * This is the newest popup shown anywhere in the application, not one tied to this spinner, so
     * it is correct only while no other popup opens in between.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, otherwise the first
     * ListView found among the children in index order, or null if there is none, in which case
     * the caller fails at getAdapter.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChosenCategoryIsShownAndReportedByItsPlaceInTheList() {
        Activity activity = Frames.open(AddTopicActivity.class, null);
        NiceSpinner spinner = (NiceSpinner) activity.findViewById(R.id.type_spinner);
        assertEquals("the prompt shows first", "请选择分类(可选)", spinner.getText().toString());
        // The positions the listener reports are collected here; the list is final because the
        // anonymous listener writes to it.
        final List<Integer> picked = new ArrayList<Integer>();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                picked.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ListView list = openList(activity, spinner);
        assertEquals(4, list.getAdapter().getCount());
        // Child index 2 equals position 2 only because the freshly opened list is not scrolled.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Frames.run(activity, 0);
        assertEquals("其他", spinner.getText().toString());
        // "[2]" shows the listener ran exactly once, with the row's position in the list.
        assertEquals("[2]", picked.toString());
        assertFalse("the list closes", latestPopup().isShowing());

        // New data (as the ask-gov screen loads its regions) starts again at its first entry.
        spinner.attachDataSource(Arrays.asList("东区", "西区"));
        assertEquals("东区", spinner.getText().toString());
    }
}
