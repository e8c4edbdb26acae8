/*
 * Drives the bind-phone screen on top of the Members helpers. The first test reaches the screen
 * from the profile's phone field and walks the format, code-request and empty-code toasts. It then
 * binds the number and reads mobileNo back from the server's member store. The second test opens
 * the screen directly and checks that the phone field stays editable after the code request fails.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.memberCenter.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone number (BindPhoneActivity from the profile's phone field; changePhone). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest extends Members {

    @Test
    public void bindsTheNewNumberToTheMember() throws Exception {
        newMember("phone1", "secret11", "phone1@example.org");
        login(host, "phone1", "secret11");
        PersonalInfoActivity info = open(host, PersonalInfoActivity.class);
        click(host, info, R.id.et_mobilephone);
        await(host, () -> host.current() instanceof BindPhoneActivity, "bind screen");
        BindPhoneActivity bind = (BindPhoneActivity) host.current();

        // A seven-digit number is expected to fail the format check with a toast before any code
        // request is made.
        type(bind, R.id.bind_phone, "1390000");
        click(host, bind, R.id.bind_get_sms);
        awaitToast(host, "手机号码格式错误");
        type(bind, R.id.bind_phone, "13900000031");
        click(host, bind, R.id.bind_get_sms);
        awaitToast(host, "获取验证码失败"); // this build sends no SMS
        click(host, bind, R.id.bind_ok);
        awaitToast(host, "验证码不能为空");

        // No code was issued, yet the bind is expected to go through with 2468. The number is then
        // read back from the stored member record rather than from the screen.
        type(bind, R.id.bind_sms_code, "2468");
        click(host, bind, R.id.bind_ok);
        await(host, bind::isFinishing, "bound");
        assertEquals("13900000031", AppHost.server().store().member("phone1").get("mobileNo").getAsString());
    }

    @Test
    public void theNumberCanBeChangedWhenNoCodeComes() throws Exception {
        newMember("phone2", "secret22", "phone2@example.org");
        login(host, "phone2", "secret22");
        BindPhoneActivity bind = open(host, BindPhoneActivity.class);
        type(bind, R.id.bind_phone, "13900000032");
        click(host, bind, R.id.bind_get_sms);
        awaitToast(host, "获取验证码失败"); // this build sends no SMS
        // The phone field must stay enabled after a failed code request, so the number can still
        // be corrected.
        assertTrue(bind.findViewById(R.id.bind_phone).isEnabled());
    }
}
