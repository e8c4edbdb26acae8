package com.talvonix.product;

import android.app.Activity;

import com.talvonix.product.home.ui.HomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README: mvn -q test -Dtest=Start): runs the app in Robolectric from the
 * launcher until Home shows, prints the screen and its visible texts, and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        Activity shown = host.launchUntil(HomeActivity.class, 30000);
        System.out.println("Screen: " + shown.getClass().getName());
        for (String text : host.visibleTexts()) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + host.screenshot(new File("target/start-screen.png")).getAbsolutePath());
    }
}
