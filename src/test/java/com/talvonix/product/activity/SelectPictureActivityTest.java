/*
 * Tests the square-crop screen, which gets a picture path as the "picturePath" extra. One test
 * writes a 1200×800 red PNG into the cache directory, taps the confirm button and decodes the file
 * named by the returned "clip_img" extra. The other test points at a file that was never written
 * and expects the screen to close with a toast and a cancelled result. The button helper finds the
 * confirm button by its label.
 */
package com.talvonix.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvonix.product.AppHost;
import com.talvonix.product.newsdetail.DetailSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cropping a chosen picture to the square avatar, and a picture that cannot be read. */
@RunWith(RobolectricTestRunner.class)
public class SelectPictureActivityTest {

    /**
     * Depth-first search from root. A Button whose text equals text exactly is returned. Otherwise
     * each child of a ViewGroup is searched in order and the first match wins. Null means no
     * button in the tree carries that label.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmSavesTheCentreSquareAndReturnsItsPath() throws Exception {
        AppHost host = new AppHost();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // 1200 by 800 makes 800 the short side, and that side sets the size of the square the test
        // expects back.
        Bitmap wide = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // as the member centre sends the gallery's or camera's picture
        SelectPictureActivity crop = DetailSupport.show(host, new Intent().putExtra("picturePath", photo.getAbsolutePath()),
                SelectPictureActivity.class);
        // The confirm button is found by its label 确定 in the window's decor view, so it can be
        // tapped without a view id.
        DetailSupport.tap(button(crop.getWindow().getDecorView(), "确定"));
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String clip = shadowOf(crop).getResultIntent().getStringExtra("clip_img");
        Bitmap square = BitmapFactory.decodeFile(clip);
        // 800 px short side, decoded at half size: a 400 px square
        assertEquals(400, square.getWidth());
        assertEquals(400, square.getHeight());
    }

    @Test
    public void anUnreadablePictureIsReportedAndNothingReturned() throws Exception {
        AppHost host = new AppHost();
        // No file is written at this path, so the screen has nothing to read. It is expected to
        // finish while being shown, with no button tapped.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        SelectPictureActivity crop = DetailSupport.show(host, new Intent().putExtra("picturePath", missing.getAbsolutePath()),
                SelectPictureActivity.class);
        assertTrue(crop.isFinishing());
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
