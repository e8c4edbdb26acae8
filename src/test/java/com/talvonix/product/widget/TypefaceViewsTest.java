/*
 * Covers the views that take the app's chosen font and the list tag view. The first test copies a
 * bundled font asset to the font folder, selects it through ReaderApplication.setTypeface, and
 * checks that a screen and an inflated layout opened afterwards use it, with bold text getting the
 * bold form of the same font. The second test draws a TagTextView into a Canvas that records the
 * paint of drawRoundRect and compares frame style, frame colour and text colour for each tag type.
 */
package com.talvonix.product.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.question.ui.AddTopicActivity;
import com.talvonix.product.view.Frames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app-font text views (TypefaceTextView and its kin) and the list tag (TagTextView).
 */
@RunWith(RobolectricTestRunner.class)
public class TypefaceViewsTest {

    /** The font file as the font screen's download leaves it in FileUtils.getFontPath(). */
    private static void downloadFont(ReaderApplication app, String name) throws Exception {
        // getFontPath() is joined directly with the name, so it must end with a separator.
        File file = new File(FileUtils.getFontPath() + name);
        file.getParentFile().mkdirs();
        InputStream in = app.getAssets().open("fonts/" + name);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        // Copies 8 KB at a time until read returns -1 at the end of the asset.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    @Test
    public void screensOpenedAfterAFontChangeShowTheChosenFontKeepingBold() throws Exception {
        ReaderApplication app = ReaderApplication.getInstace();
        // Kept to show that setTypeface replaced the typeface object.
        Typeface before = app.getTypeface();
        downloadFont(app, "FZLTZHUNH_GB18030_YS.ttf");
        // What FontTypeActivity does when a downloaded font is picked.
        app.setTypeface("FZLTZHUNH_GB18030_YS.ttf", "准黑");
        Typeface chosen = app.getTypeface();
        assertNotSame(before, chosen);

        Activity screen = Frames.open(AddTopicActivity.class, null);
        TextView topic = (TextView) screen.findViewById(R.id.edt_topic);
        // The topic field must be the font-aware edit text for the typeface check to apply.
        assertTrue(topic instanceof TypefaceEditText);
        assertSame(chosen, topic.getTypeface());

        View item = LayoutInflater.from(screen).inflate(R.layout.special_column_item, null);
        TextView number = (TextView) item.findViewById(R.id.specialitem_chose_firstnum);
        assertTrue(number.getTypeface().isBold());
        // Typeface.create caches derived typefaces per family and style, which is why the bold
        // typeface can be compared by identity.
        assertSame("bold of the chosen font", Typeface.create(chosen, Typeface.BOLD), number.getTypeface());
        assertSame(chosen, ((TextView) item.findViewById(R.id.specialitem_chose_secondtnum)).getTypeface());
    }

    /** Keeps the colour and style of the frame TagTextView draws behind its text. */
    private static class FrameRecorder extends Canvas {
        /**
         * Color and style of the paint in the last drawRoundRect call; nothing is drawn.
         */
        int color;
        Paint.Style style;

        FrameRecorder() {
            // 200 x 60 is large enough for the 120 x 40 layout given to the tag.
            super(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            color = paint.getColor();
            style = paint.getStyle();
        }
    }

    private static String look(TagTextView tag) {
        FrameRecorder canvas = new FrameRecorder();
        tag.draw(canvas);
        // The alpha byte is masked off, so an opaque red 0xFFFF0000 prints as "#FF0000".
        return String.format("%s #%06X text #%06X", canvas.style, canvas.color & 0xFFFFFF, tag.getCurrentTextColor() & 0xFFFFFF);
    }

    @Test
    public void eachTagTypeHasItsOwnColoursAndOnlyTheWhiteTextTypeIsFilled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.newslistview_item, null);
        TagTextView tag = (TagTextView) row.findViewById(R.id.tv_newsitem_tag);
        tag.setText("广告");
        // The inflated row is never attached, so the tag is given a size by hand before it is
        // drawn.
        tag.layout(0, 0, 120, 40);
        // All three resource colours lose their alpha the same way look() does.
        int theme = activity.getResources().getColor(R.color.theme_color) & 0xFFFFFF;
        int ad = activity.getResources().getColor(R.color.adTagColor) & 0xFFFFFF;
        int normal = activity.getResources().getColor(R.color.tagColor) & 0xFFFFFF;

        tag.setType(TagTextView.TYPE_AD);
        assertEquals(String.format("STROKE #%06X text #%06X", ad, ad), look(tag));
        tag.setType(TagTextView.TYPE_THEME_COLOR);
        assertEquals(String.format("STROKE #%06X text #%06X", theme, theme), look(tag));
        tag.setType(TagTextView.TYPE_GRAY);
        assertEquals("grey tags look like ad tags", String.format("STROKE #%06X text #%06X", ad, ad), look(tag));
        tag.setType(TagTextView.TYPE_WHITE_TEXT);
        // The only filled frame: theme colour fill with white text.
        assertEquals(String.format("FILL #%06X text #FFFFFF", theme), look(tag));
        tag.setType(TagTextView.TYPE_NORMAL);
        assertEquals(String.format("STROKE #%06X text #%06X", normal, normal), look(tag));
        tag.setType(999);
        // Type 999 matches no case, so the look set for TYPE_NORMAL remains.
        assertEquals("an unknown type keeps the last look", String.format("STROKE #%06X text #%06X", normal, normal), look(tag));
    }
}
