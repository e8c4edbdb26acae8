/*
 * Checks two things the application's start leaves behind: every server address and start-up
 * default, and the logged-in account that getAccountInfo reads back from ACache. Both tests take
 * the running application from ReaderApplication.getInstace() instead of building one, so they see
 * the state its onCreate produced.
 */
package com.talvonix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.talvonix.product.book.presenter.SERVER_URL;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.core.cache.ACache;
import com.talvonix.product.memberCenter.beans.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The application's start (the setup every screen relies on) and its cached account.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderApplicationTest {

    @Test
    public void startPointsEveryServerAtTheAddressSetting() {
        ReaderApplication app = ReaderApplication.getInstace();
        String address = app.getString(R.string.app_global_address);
        // The address setting must point at the loopback host, because the tests serve every
        // request from a local server; a build pointing elsewhere fails here first.
        assertTrue(address, address.startsWith("http://127.0.0.1:"));
        assertEquals(address, app.pubServer);
        assertEquals(address, app.columnServer);
        assertEquals(address, app.memberCenterServer);
        // The social circle pages and picture uploads go to the same place.
        assertEquals(address, UrlConstants.V2_SOCIAL_SERVER);
        assertTrue(UrlConstants.SOCIAL_URL[3].startsWith(address));
        assertTrue(UrlConstants.UPLOAD_IMG_URL.startsWith(address));
        assertTrue(SERVER_URL.APP_SERVER.startsWith(address));
        // Start-up defaults: the city, the article font style and a usable typeface.
        assertEquals("北京", ReaderApplication.savedLocName);
        // The default 0 passed to getInt means this check fails unless the start actually stored
        // style 1.
        assertEquals(1, app.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE).getInt("fontSytle", 0));
        assertNotNull(app.getTypeface());
    }

    @Test
    public void theLoggedInAccountIsReadBackPerSite() {
        ReaderApplication app = ReaderApplication.getInstace();
        // Null here relies on no account being stored under the current site's key before this
        // test.
        assertNull("nobody has logged in yet", app.getAccountInfo());

        Account account = new Account();
        Account.MemberEntity member = new Account.MemberEntity();
        member.setUid("1001");
        member.setUserid("1001");
        member.setNickname("老读者");
        account.setValue(member);
        // The login screens keep the account as Gson text under the site's key.
        ACache.get(app).put("login_siteID_" + ReaderApplication.siteid, new Gson().toJson(account));
        Account read = app.getAccountInfo();
        assertEquals("1001", read.getMember().getUid());
        assertEquals("老读者", read.getMember().getNickname());

        // Changing the static site id moves the lookup to "login_siteID_2", which holds nothing
        // yet; TestReaderApplication sets it back to 1 on the next start.
        ReaderApplication.siteid = 2;
        assertNull("another site has its own account", app.getAccountInfo());
        ACache.get(app).put("login_siteID_2", "  ");
        assertNull("a blank entry means logged out", app.getAccountInfo());
    }
}
