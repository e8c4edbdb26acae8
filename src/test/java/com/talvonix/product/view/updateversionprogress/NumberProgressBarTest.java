/*
 * Draws the number progress bar into a recording Canvas at three points and checks the percent
 * text and where the reached part ends. The bar is padded 60 px on the left, top and right and
 * laid out full width before any draw. The states are nothing done, 3 of 8, and progress set past
 * the maximum with the maximum then set to 0.
 */
package com.talvonix.product.view.updateversionprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.talvonix.product.view.Frames;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The offline-download bar as HomeActivity builds it (padded, in a dialog), fed the column count
 * as max and the columns done as progress, as OfflineDownloadUtil's handler does.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberProgressBarTest {

    /** Keeps the texts drawn and the right end of the first bar drawn. */
    private static class Recorder extends Canvas {
        /**
         * Each drawText call appends its text, in drawing order.
         */
        final List<String> texts = new ArrayList<String>();
        /**
         * Stays -1 when no rectangle is drawn before the first text.
         */
        float reachedEnd = -1;
        /**
         * The x of the most recent text drawn.
         */
        float textStart = -1;

        Recorder(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textStart = x;
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // Rectangles drawn after the first text are ignored, so reachedEnd is the right edge
            // of the last rectangle drawn before the percent text.
            if (texts.isEmpty()) {
                reachedEnd = right;
            }
            super.drawRect(left, top, right, bottom, paint);
        }
    }

    private static Recorder draw(NumberProgressBar bar) {
        // The bitmap takes the bar's laid-out size, so the bar must have been laid out first; a
        // zero width or height makes Bitmap.createBitmap throw.
        Recorder canvas = new Recorder(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        return canvas;
    }

    @Test
    public void theBarShowsTheShareDoneAsAPercentAndNeverPastTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberProgressBar bar = new NumberProgressBar(activity, null);
        // The 60 px left and right padding is why the checks compare reachedEnd with 60 and
        // textStart with getWidth() - 60.
        bar.setPadding(60, 60, 60, 0);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(frame);
        Frames.run(activity, 0);

        Recorder start = draw(bar);
        assertEquals("[0%]", start.texts.toString());
        assertEquals("nothing done, no done part", -1f, start.reachedEnd, 0f);

        bar.setMax(8);
        bar.setProgress(3);
        Recorder part = draw(bar);
        // 3 of 8 is 37.5 percent and is shown as "37%", so the percent is cut down to a whole
        // number, not rounded.
        assertEquals("[37%]", part.texts.toString());
        // The reached part starts inside the left padding and ends before the text starts.
        assertTrue(part.reachedEnd > 60 && part.reachedEnd < part.textStart);

        // Progress goes above the maximum before the maximum is set to 0; the text must still read
        // 100%.
        bar.setProgress(12);
        bar.setMax(0);
        Recorder done = draw(bar);
        assertEquals("[100%]", done.texts.toString());
        assertTrue("the done part fills the bar up to the number",
                done.reachedEnd > part.reachedEnd && done.textStart < bar.getWidth() - 60);
    }
}
