package com.talvonix.product.home.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.home.Homes;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Update version: an older install is offered the server's version once a start, unless the user ignored it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionPresenterImplTest {
    private AppHost host;
    private Activity activity;

    /** One check as a new start of the app makes it; returns the number of dialogs shown so far. */
    private int checkOnNewStart(String installedVersion) throws Exception {
        final Field checked = UpdateVersionPresenterImpl.class.getDeclaredField("isCheckedInThisTime");
        checked.setAccessible(true);
        checked.set(null, false);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = installedVersion;
        new UpdateVersionPresenterImpl(activity, ReaderApplication.getInstace()).checkVersion();
        Homes.await(host, () -> (Boolean) checked.get(null), "the version check");
        host.step();
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void olderInstallIsOfferedTheNewVersionUntilIgnored() throws Exception {
        host = Homes.started();
        activity = Homes.launcher();
        // The same version as the server's: nothing to offer.
        assertEquals(0, checkOnNewStart("1.0.7"));

        assertEquals(1, checkOnNewStart("1.0.6"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本1.0.7,\n现在安装？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // "Ignore this version", then "later".
        dialog.findViewById(R.id.img_checkbox).performClick();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());

        assertEquals(1, checkOnNewStart("1.0.6"));
    }
}
