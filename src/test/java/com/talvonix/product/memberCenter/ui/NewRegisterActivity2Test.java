/*
 * Tests registration opened from the login screen's register button. setUp keeps the opened
 * screen, and requestCode enters a phone, asks for an SMS code and reads the current code from the
 * server's send endpoint. fill sets the name, a fixed nickname, both passwords and the code. The
 * tests cover a registration followed by login, an application validCode that stays empty after a
 * request, and the form and server refusals in order. The last refusal is a wrong code that must
 * create no member.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.Members;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration (NewRegisterActivity2 with RegistPrecenterImpl), opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivity2Test extends Members {
    /**
     * Held as a plain Activity because the tests use only its views and its finishing state.
     */
    private Activity register;

    @Before
    public void setUp() throws Exception {
        NewLoginActivity login = open(host, NewLoginActivity.class);
        click(host, login, R.id.btn_regist2);
        await(host, () -> host.current() instanceof NewRegisterActivity2, "register screen");
        register = host.current();
    }

    /**
     * Asks for the SMS code for the phone, then reads a code as the user would on the phone: the
     * stand-in sends one for the receiver again and keeps only the latest.
     */
    private String requestCode(String phone) throws Exception {
        type(register, R.id.regist_phone, phone);
        click(host, register, R.id.regist_get_sms);
        awaitToast(host, "验证码发送成功！");
        return new JsonParser().parse(get("api/sendReceiverMessage?receiver=" + phone + "&type=1")).getAsJsonObject().get("code").getAsString();
    }

    private void fill(String name, String pwd, String repeat, String code) {
        type(register, R.id.register_username, name);
        // Every registration uses the nickname 新读者, which the first test reads back after logging
        // in.
        type(register, R.id.register_nickname, "新读者");
        type(register, R.id.edt_regist_pwd_one, pwd);
        type(register, R.id.edt_regist_pwd_two, repeat);
        type(register, R.id.register_sms_code, code);
    }

    @Test
    public void registersAMemberWhoCanThenLogIn() throws Exception {
        String code = requestCode("13900000002");
        fill("reader2", "secret22", "secret22", code);
        click(host, register, R.id.btn_regist2);
        awaitToast(host, "注册成功！");
        assertTrue(register.isFinishing());
        // The phone the code was requested for is stored on the new member as mobileNo.
        assertEquals("13900000002", AppHost.server().store().member("reader2").get("mobileNo").getAsString());
        login(host, "reader2", "secret22");
        assertEquals("新读者", ReaderApplication.getInstace().getAccountInfo().getMember().getNickname());
    }

    @Test
    public void theAppKeepsNoCopyOfTheCode() throws Exception {
        requestCode("13900000004");
        // An empty validCode after a request shows that the application kept no copy of the code
        // that was sent.
        assertEquals("", ReaderApplication.getInstace().validCode);
    }

    @Test
    public void formRulesAndServerRefusals() throws Exception {
        // Five digits must fail the phone format check before any request is made.
        type(register, R.id.regist_phone, "12345");
        click(host, register, R.id.regist_get_sms);
        awaitToast(host, "手机号码格式错误");
        // A code is refused for a number the server already holds for another member.
        type(register, R.id.regist_phone, "13800000001");
        click(host, register, R.id.regist_get_sms);
        awaitToast(host, "手机号已经被使用！");

        // fill sets every field each time, so only one fault reaches the checks at once: an empty
        // name, mismatched passwords, a too-short password, then an empty code.
        fill("", "secret33", "secret33", "1");
        click(host, register, R.id.btn_regist2);
        awaitToast(host, "用户名不能为空！");
        fill("reader3", "secret33", "secret34", "1");
        click(host, register, R.id.btn_regist2);
        awaitToast(host, "密码不一致");
        fill("reader3", "abc", "abc", "1");
        click(host, register, R.id.btn_regist2);
        awaitToast(host, "密码长度须在6~18位之间");
        fill("reader3", "secret33", "secret33", "");
        click(host, register, R.id.btn_regist2);
        awaitToast(host, "验证码不能为空");
        // DEMO passes every local check, so this refusal comes from the server, whose store
        // already holds that name.
        fill(DEMO, "secret33", "secret33", "1");
        click(host, register, R.id.btn_regist2);
        awaitToast(host, "用户名已经存在，请重新输入！");

        String code = requestCode("13900000003");
        fill("reader3", "secret33", "secret33", code.equals("000000") ? "111111" : "000000");
        click(host, register, R.id.btn_regist2);
        awaitToast(host, "验证码输入错误！");
        // No member named reader3 may exist after all the refusals.
        assertNull(AppHost.server().store().member("reader3"));
        assertFalse(register.isFinishing());
    }
}
