/*
 * Checks two settings entries that display site content. The cover screen, reached from the splash
 * button, must show its picture view and hide its video view, load the configured picture and
 * close on back. The About screen must load the about page under the server's base URL into a
 * WebView.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.memberCenter.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cover news (CoverNewsActivity from the settings) and About (AboutActivity) show the site's pages. */
@RunWith(RobolectricTestRunner.class)
public class CoverNewsActivityTest extends Members {

    @Test
    public void coverShowsTheSplashPictureOfTheSiteConfig() throws Exception {
        SettingActivity settings = open(host, SettingActivity.class);
        click(host, settings, R.id.btn_setting_splash);
        await(host, () -> host.current() instanceof CoverNewsActivity, "cover screen");
        CoverNewsActivity cover = (CoverNewsActivity) host.current();
        ImageView image = cover.findViewById(R.id.covernews_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, cover.findViewById(R.id.covernews_video).getVisibility());
        // The drawable arrives asynchronously. Waiting for an intrinsic height of 1280 ties the
        // check to the loaded picture, not to any drawable that happens to be set on the view.
        await(host, () -> image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() == 1280, "picture loaded");
        click(host, cover, R.id.covernews_back);
        assertTrue(cover.isFinishing());
    }

    @Test
    public void aboutLoadsTheSitesAboutPage() throws Exception {
        SettingActivity settings = open(host, SettingActivity.class);
        click(host, settings, R.id.btn_setting_mine);
        await(host, () -> host.current() instanceof AboutActivity, "about screen");
        // The WebView is taken as the first view of its type under the about container rather than
        // looked up by id. Robolectric's shadow records the last URL it was asked to load.
        WebView web = first(host.current().findViewById(R.id.fl_about_us), WebView.class);
        assertEquals(AppHost.server().base() + "other/aboutus.html", shadowOf(web).getLastLoadedUrl());
    }
}
