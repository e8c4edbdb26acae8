/*
 * Tests the forgotten-password flow reached from the e-mail login screen's forget link. setUp
 * keeps the opened screen, and requestCode enters an address, asks for a code and reads the
 * current code from the server's send endpoint. submit fills in the code, the password and its
 * repeat, then confirms. One test resets a password and logs in with it. The other walks the
 * validation toasts in order and confirms that a wrong code leaves the stored password unchanged.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.memberCenter.Members;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password (DealForgetPWActivity from NewLoginActivity2): a code by mail, then a new password. */
@RunWith(RobolectricTestRunner.class)
public class DealForgetPWActivityTest extends Members {
    /**
     * setUp assigns this before each test to the screen opened from the login link; requestCode
     * and submit both type into it.
     */
    private DealForgetPWActivity forget;

    @Before
    public void setUp() throws Exception {
        NewLoginActivity2 login = open(host, NewLoginActivity2.class);
        click(host, login, R.id.newlogin_forget_password);
        await(host, () -> host.current() instanceof DealForgetPWActivity, "forgot-password screen");
        forget = (DealForgetPWActivity) host.current();
    }

    /**
     * Asks for the mailed code, then reads a code as the user would in the mail: the stand-in
     * sends one for the receiver again and keeps only the latest.
     */
    private String requestCode(String email) throws Exception {
        type(forget, R.id.forgetpw_phone, email);
        click(host, forget, R.id.forgetpw_get_sms);
        awaitToast(host, "验证码发送成功！");
        return new JsonParser().parse(get("api/sendReceiverMessage?receiver=" + email + "&type=1")).getAsJsonObject().get("code").getAsString();
    }

    private void submit(String code, String pwd, String repeat) throws Exception {
        type(forget, R.id.forgetpw_sms_code, code);
        type(forget, R.id.forgetpw_password, pwd);
        type(forget, R.id.forgetpw_two_password, repeat);
        click(host, forget, R.id.forgetpwBtn);
    }

    @Test
    public void resetsThePasswordWithTheMailedCode() throws Exception {
        newMember("forget1", "lostpass1", "forget1@example.org");
        String code = requestCode("forget1@example.org");
        submit(code, "foundpass1", "foundpass1");
        awaitToast(host, "修改密码成功,请登录");
        assertTrue(forget.isFinishing());
        login(host, "forget1", "foundpass1");
    }

    @Test
    public void formRulesAndAWrongCode() throws Exception {
        type(forget, R.id.forgetpw_phone, "");
        click(host, forget, R.id.forgetpw_get_sms);
        awaitToast(host, "邮箱不能为空");
        type(forget, R.id.forgetpw_phone, "not-an-address");
        click(host, forget, R.id.forgetpw_get_sms);
        awaitToast(host, "邮箱格式错误");

        newMember("forget2", "lostpass2", "forget2@example.org");
        String code = requestCode("forget2@example.org");
        submit("", "foundpass2", "foundpass2");
        awaitToast(host, "验证码不能为空");
        // The valid code is reused from here on, so each toast stems only from the field under
        // test.
        submit(code, "short", "short");
        awaitToast(host, "密码长度须在6~18位之间");
        submit(code, "foundpass2", "foundpass3");
        awaitToast(host, "密码不一致");
        // Picks a code certain to differ from the real one: 000000, unless the real code is
        // 000000, in which case 111111 is sent.
        submit(code.equals("000000") ? "111111" : "000000", "foundpass2", "foundpass2");
        awaitToast(host, "验证码错误！");
        // The stored password is still the old one, which shows that a refused form changes
        // nothing on the server.
        assertEquals("lostpass2", AppHost.server().store().member("forget2").get("password").getAsString());
    }
}
