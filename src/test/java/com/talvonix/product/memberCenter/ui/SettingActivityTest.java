/*
 * Exercises SettingActivity under Robolectric: logout, where each row leads, the cache-clearing
 * dialog and the font size choice. Rows are clicked directly and nextStarted gives the intent the
 * screen asked for, so the target screens are never opened. The logout tests check the app state
 * (ReaderApplication.isLogins, the account info, AppContext.user) and also the server, which must
 * answer the old token with 401. The font size test reads the ACache entry the choice writes, then
 * opens a second SettingActivity to show that the label is read back from that entry.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.AppContext;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.home.ui.HomeServiceWebViewActivity;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.zxing.MipcaActivityCapture;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen (SettingActivity): logout, its thirteen pinned-id clicks, the font size. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends Members {

    /** Clicks a row and returns the class of the screen it asks for (not opened). */
    private String target(SettingActivity settings, int id) throws Exception {
        // The click must start an activity, because nextStarted is read straight after it; the
        // fully qualified class name is returned so callers can compare it with Class.getName.
        settings.findViewById(id).performClick();
        Intent i = nextStarted(host);
        return i.getComponent().getClassName();
    }

    @Test
    public void logOutEndsTheSessionOnTheServer() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        // The token is read before logout because the account info is null afterwards, and the
        // token is still needed to ask the server.
        String token = ReaderApplication.getInstace().getAccountInfo().getMember().getToken();
        SettingActivity settings = open(host, SettingActivity.class);
        View exit = settings.findViewById(R.id.btn_setting_exit_text);
        // The exit row shows only while a member is logged in; after logout it is GONE, and it is
        // GONE from the start in the logged-out test below.
        assertEquals(View.VISIBLE, exit.getVisibility());
        click(host, settings, R.id.btn_setting_exit_text);
        await(host, () -> !ReaderApplication.isLogins, "logged out");
        assertNull(ReaderApplication.getInstace().getAccountInfo());
        assertEquals(View.GONE, exit.getVisibility());
        // A plain HTTP request with the old token; getResponseCode sends it, and 401 shows that
        // the server ended the session, not only the app.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().base() + "api/members/account?token=" + token).openConnection();
        assertEquals(401, c.getResponseCode());
    }

    @Test
    public void theMemberReachesTheAppAtLoginAndAtTheNextStartAndLeavesAtLogOut() throws Exception {
        // The id that newMember returns is the userid that AppContext.user carries after login.
        String id = newMember("linxiao", "pw-linxiao", "linxiao@example.org");
        login(host, "linxiao", "pw-linxiao");
        assertEquals("linxiao", AppContext.user.getUsername());
        assertEquals(id, AppContext.user.getUserid());
        // The next start: a new process knows no member until Home restores the stored login.
        ReaderApplication.isLogins = false;
        AppContext.user = new Account.MemberEntity();
        host.launchUntil(HomeActivity.class, 30000);
        await(host, () -> "linxiao".equals(AppContext.user.getUsername()), "member restored at start");
        SettingActivity settings = open(host, SettingActivity.class);
        click(host, settings, R.id.btn_setting_exit_text);
        await(host, () -> !ReaderApplication.isLogins, "logged out");
        // After logout AppContext.user is not null itself: it holds a member whose username is
        // null and whose userid is "-1".
        assertNull(AppContext.user.getUsername());
        assertEquals("-1", AppContext.user.getUserid());
    }

    @Test
    public void pinnedIdsOpenTheirScreens() throws Exception {
        SettingActivity settings = open(host, SettingActivity.class);
        // This test runs logged out, which is why the user info row leads to NewLoginActivity2.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_setting_exit_text).getVisibility());
        assertEquals(NewLoginActivity2.class.getName(), target(settings, R.id.btn_setting_userinfo));
        assertEquals(FontTypeActivity.class.getName(), target(settings, R.id.btn_setting_font_type));
        assertEquals(FeedBackActivity.class.getName(), target(settings, R.id.btn_setting_feedback));
        assertEquals(CoverNewsActivity.class.getName(), target(settings, R.id.btn_setting_splash));
        assertEquals(MipcaActivityCapture.class.getName(), target(settings, R.id.btn_setting_zxing));
        assertEquals(AboutActivity.class.getName(), target(settings, R.id.btn_setting_mine));
        // The offline and invitation rows also pass extras, so their intents are checked by hand;
        // the host is stepped after each one so that its work ends before the next click.
        settings.findViewById(R.id.btn_setting_offline).performClick();
        Intent offline = nextStarted(host);
        assertEquals(ColumnFragmentActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals(308, ((Column) offline.getSerializableExtra("column")).getColumnStyleIndex());
        host.step();
        settings.findViewById(R.id.btn_setting_invitation).performClick();
        Intent invite = nextStarted(host);
        assertEquals(HomeServiceWebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/amucsite/invite/invite.html", invite.getStringExtra("url"));
        host.step();

        settings.findViewById(R.id.btn_setting_push).performClick(); // the push row has no screen
        host.step();
        // peekNextStartedActivity is null only if no activity was started, which shows that the
        // push row opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        settings.findViewById(R.id.btn_setting_clean).performClick();
        host.step();
        MaterialDialog clean = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Clearing the cache asks for confirmation first; only the positive button clears it, and
        // a toast follows.
        assertEquals("您需要清除缓存吗?", clean.getContentView().getText().toString());
        clean.getActionButton(DialogAction.POSITIVE).performClick();
        awaitToast(host, "缓存清理成功");

        host.step();
        // The title bar's left button finishes the settings screen.
        settings.findViewById(R.id.view_btn_left).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void fontSizeChoiceIsStoredAndShownAgain() throws Exception {
        SettingActivity settings = open(host, SettingActivity.class);
        assertEquals("中", ((TextView) settings.findViewById(R.id.fonstsize)).getText().toString());
        settings.findViewById(R.id.btn_setting_fontsize).performClick();
        host.step();
        MaterialDialog sizes = (MaterialDialog) ShadowDialog.getLatestDialog();
        // There are four size choices, and index 3 is the last of them.
        assertEquals(4, sizes.getItems().size());
        sizes.setSelectedIndex(3); // "超大"
        sizes.getActionButton(DialogAction.POSITIVE).performClick();
        host.step();
        assertEquals("超大", ((TextView) settings.findViewById(R.id.fonstsize)).getText().toString());
        // The choice is stored as "10", not as its label, under a key ending in
        // ReaderApplication.siteid, so each site keeps its own size.
        assertEquals("10", ACache.get(settings).getAsString("detailFontSize_siteID_" + ReaderApplication.siteid));

        SettingActivity again = open(host, SettingActivity.class);
        // A new instance has to be opened, so the label it shows comes from the stored value and
        // not from the first screen's state.
        assertNotSame(settings, again);
        assertEquals("超大", ((TextView) again.findViewById(R.id.fonstsize)).getText().toString());
    }
}
