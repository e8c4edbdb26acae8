/*
 * Tests logging in through the phone/username screen and the e-mail screen, plus third-party
 * sign-in callbacks. Successful logins are checked on the application's stored Account and
 * preferences. Failures are checked by toast, the isLogins flag, a null account and a screen left
 * open. Further tests cover the forget link's countdown, a sign-in callback called from a
 * background thread that must produce exactly one toast, and a Twitter profile map whose name
 * becomes the nickname.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.memberCenter.beans.Account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login (NewLoginActivity, the e-mail login NewLoginActivity2, LoginPresenterImpl against the stand-in's api/loginNew). */
@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest extends Members {

    @Test
    public void loginStoresTheMemberAndToken() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        Account account = ReaderApplication.getInstace().getAccountInfo();
        assertEquals("demo", account.getMember().getUsername());
        assertEquals("1001", account.getMember().getUid());
        // A non-empty token shows that the server's login response was stored, not only the name
        // that was typed in.
        assertFalse(account.getMember().getToken().isEmpty());
        await(host, () -> host.current().isFinishing(), "login screen closes");
    }

    @Test
    public void loginKeepsNoPasswordInThePreferences() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        // Only the key's absence is checked, so login may write no value under password at all.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("password"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        NewLoginActivity login = open(host, NewLoginActivity.class);
        // Empty fields are refused in order, name first and then password, each with its own
        // toast.
        click(host, login, R.id.btn_login);
        awaitToast(host, "请输入您的用户名");
        type(login, R.id.edt_login_phone, DEMO);
        click(host, login, R.id.btn_login);
        awaitToast(host, "请输入密码！");
        type(login, R.id.edt_login_password, "wrong-password");
        click(host, login, R.id.btn_login);
        awaitToast(host, "用户名或密码错误！");
        // The refused login must leave no partial state: the flag is false, there is no account
        // and the screen is still open.
        assertFalse(ReaderApplication.isLogins);
        assertNull(ReaderApplication.getInstace().getAccountInfo());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emailLoginFromTheSettingsOpensTheMembersProfile() throws Exception {
        // A fresh start with no stored login: Me → ⚙ → 个人资料 → the e-mail login, then the Me header.
        Activity home = settingsFromTheMeTab(host);
        click(host, host.current(), R.id.btn_setting_userinfo);
        await(host, () -> host.current() instanceof NewLoginActivity2, "e-mail login screen");
        NewLoginActivity2 login = (NewLoginActivity2) host.current();
        type(login, R.id.edt_login_phone, "demo@example.org");
        type(login, R.id.edt_login_password, DEMO_PASSWORD);
        click(host, login, R.id.btn_login);
        await(host, login::isFinishing, "login screen closes");
        assertEquals(DEMO, ReaderApplication.getInstace().getAccountInfo().getMember().getUsername());
        // Waits past the one-second fast-click guard before tapping the Me header.
        settle(host, 1100);
        // Now that a login exists, tapping the member's name in the Me header is expected to open
        // the profile.
        click(host, home, R.id.membercenter_name);
        await(host, () -> host.current() instanceof PersonalInfoActivity, "profile");
        TextView name = host.current().findViewById(R.id.personal_info_et_username);
        await(host, () -> DEMO.equals(name.getText().toString()), "the member's name");
    }

    @Test
    public void forgotPasswordCountsDown() throws Exception {
        NewLoginActivity login = open(host, NewLoginActivity.class);
        // With a phone number entered, the forget link is expected to start a countdown on itself
        // rather than leave the screen.
        type(login, R.id.edt_login_phone, "13800000001");
        click(host, login, R.id.newlogin_forget_password);
        TextView forget = login.findViewById(R.id.newlogin_forget_password);
        // During the countdown the label reads as seconds followed by 秒, such as 30秒, and it
        // cannot be clicked.
        await(host, () -> forget.getText().toString().matches("\\d+秒"), "countdown");
        assertFalse(forget.isClickable());
    }

    @Test
    public void aSignInAnsweredOffTheMainThreadShowsEachStepOnce() throws Exception {
        NewLoginActivity login = open(host, NewLoginActivity.class);
        Platform qq = ShareSDK.getPlatform(QZone.NAME);
        int before = ShadowToast.shownToastCount();
        // The sign-in service answers on its own thread: "authorised", then "signing in with QQ",
        // both before the screen handles either.
        Thread service = new Thread(() -> login.onComplete(qq, Platform.ACTION_USER_INFOR, null));
        service.start();
        // join ensures the background thread has finished its calls before settle lets the main
        // looper handle them.
        service.join();
        settle(host, 500);
        // Exactly one new toast is expected since the count was taken, and it must be the QQ
        // sign-in message.
        assertEquals(1, ShadowToast.shownToastCount() - before);
        assertEquals("正在使用QQ帐号登录…", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTwitterSignInLogsInWithTheTwitterName() throws Exception {
        NewLoginActivity2 login = open(host, NewLoginActivity2.class);
        // Seeds the sharesdk_ preferences for Twitter with a user id before the callback runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk_" + Twitter.NAME, Context.MODE_PRIVATE)
                .edit().putString("userId", "4711").commit();
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("name", "Ada Byron");
        profile.put("profile_image_url", "http://127.0.0.1:8765/ada.png");
        // The callback is called directly on the test thread with the profile, as a completed
        // user-info action.
        login.onComplete(ShareSDK.getPlatform(Twitter.NAME), Platform.ACTION_USER_INFOR, profile);
        awaitToast(host, "登录成功");
        // The profile's name value is expected as the member's nickname.
        assertEquals("Ada Byron", ReaderApplication.getInstace().getAccountInfo().getMember().getNickname());
    }
}
