/*
 * Tests the font screen reached from settings. Three fonts are listed; downloading one turns its
 * row from 下载 to 使用, and selecting it turns the row to 使用中. Selection stores the font name and
 * file in the changeFontMsg preferences and updates the settings label. After the screen is
 * reopened, the chosen font shows as in use, and tapping the first row switches back.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.memberCenter.Members;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Font type (FontTypeActivity from the settings): the site's fonts are listed, downloaded and put in use. */
@RunWith(RobolectricTestRunner.class)
public class FontTypeActivityTest extends Members {
    /**
     * Reads the status label of the row laid out at that child index, so every row asked for must
     * currently be on screen.
     */
    private static String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.type_status)).getText().toString();
    }

    @Test
    public void downloadsAFontAndPutsItInUse() throws Exception {
        settingsFromTheMeTab(host);
        SettingActivity settings = (SettingActivity) host.current();
        click(host, settings, R.id.btn_setting_font_type);
        await(host, () -> host.current() instanceof FontTypeActivity, "font screen");
        FontTypeActivity fonts = (FontTypeActivity) host.current();
        RecyclerView list = fonts.findViewById(R.id.font_type_recycler);
        // Rows appear only once the font list arrives, and status reads row children, so this wait
        // must come before any status check.
        await(host, () -> list.getChildCount() == 3, "three fonts listed");
        assertEquals(List.of("使用中", "下载", "下载"), List.of(status(list, 0), status(list, 1), status(list, 2)));
        list.getChildAt(1).performClick();
        await(host, () -> "使用".equals(status(list, 1)), "downloaded");
        // A non-empty file in FileUtils' font directory shows that the download was written to
        // disk.
        assertTrue(new File(FileUtils.getFontPath(), "DejaVuSans.ttf").length() > 0);
        // A second tap on a downloaded row puts it in use; the font in row 0 drops back to 使用.
        list.getChildAt(1).performClick();
        await(host, () -> "使用中".equals(status(list, 1)), "in use");
        assertEquals("使用", status(list, 0));
        assertEquals("DejaVu Sans", fonts.getSharedPreferences("changeFontMsg", Context.MODE_PRIVATE).getString("fontName", ""));
        assertEquals("DejaVuSans.ttf", fonts.getSharedPreferences("changeFontMsg", Context.MODE_PRIVATE).getString("changeFont", ""));
        assertEquals("DejaVu Sans", ((TextView) settings.findViewById(R.id.font_type)).getText().toString());

        // after a reopen, the picked font replaces the one in use
        click(host, fonts, R.id.btn_back);
        await(host, fonts::isFinishing, "font screen closed");

        settle(host, 1100); // the fast-click guard drops taps within a second
        click(host, settings, R.id.btn_setting_font_type);
        // The host.current() != fonts check skips the earlier instance, which may still be current
        // while it finishes.
        await(host, () -> host.current() instanceof FontTypeActivity && host.current() != fonts, "font screen again");
        RecyclerView again = host.current().findViewById(R.id.font_type_recycler);
        await(host, () -> again.getChildCount() == 3 && "使用中".equals(status(again, 1)), "fonts listed again");
        // Picking row 0 moves 使用中 back from the downloaded font to the first font.
        again.getChildAt(0).performClick();
        await(host, () -> "使用中".equals(status(again, 0)), "default in use");
        assertEquals("使用", status(again, 1));
    }
}
