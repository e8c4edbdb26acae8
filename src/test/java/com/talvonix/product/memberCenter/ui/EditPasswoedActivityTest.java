/*
 * Tests the change-password screen opened from the profile, for a freshly created and logged-in
 * member. submit fills in the old password, the new one and its repeat, then confirms. One test
 * changes the password and then shows that login refuses the old one and accepts the new one. The
 * other walks each validation toast and a wrong old password, checking that the stored password is
 * unchanged.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the password (EditPasswoedActivity, opened from the profile; api/members/password). */
@RunWith(RobolectricTestRunner.class)
public class EditPasswoedActivityTest extends Members {
    /**
     * openFromProfile assigns this; each test calls it first, and submit types into the screen it
     * holds.
     */
    private EditPasswoedActivity edit;

    private void openFromProfile(String name, String password) throws Exception {
        newMember(name, password, name + "@example.org");
        login(host, name, password);
        PersonalInfoActivity info = open(host, PersonalInfoActivity.class);
        click(host, info, R.id.personal_info_btn_edit_password);
        await(host, () -> host.current() instanceof EditPasswoedActivity, "password screen");
        edit = (EditPasswoedActivity) host.current();
    }

    private void submit(String old, String fresh, String repeat) throws Exception {
        type(edit, R.id.personal_info_oldpassword, old);
        type(edit, R.id.personal_info_et_newpassword, fresh);
        type(edit, R.id.personal_info_et_repeat_password, repeat);
        click(host, edit, R.id.editpassword_confirm);
    }

    @Test
    public void changesThePasswordUsedToLogIn() throws Exception {
        openFromProfile("pwd1", "oldpass1");
        submit("oldpass1", "newpass1", "newpass1");
        awaitToast(host, "修改成功");
        assertTrue(edit.isFinishing());

        // Resetting the application-wide login flag makes the following attempt start from a
        // logged-out state.
        ReaderApplication.isLogins = false;
        NewLoginActivity login = open(host, NewLoginActivity.class);
        type(login, R.id.edt_login_phone, "pwd1");
        type(login, R.id.edt_login_password, "oldpass1");
        click(host, login, R.id.btn_login);
        // The old password must now be refused, which proves the server stored the change.
        awaitToast(host, "用户名或密码错误！");
        login(host, "pwd1", "newpass1");
    }

    @Test
    public void formRulesAndAWrongOldPassword() throws Exception {
        openFromProfile("pwd2", "oldpass2");
        submit("", "newpass2", "newpass2");
        awaitToast(host, "请输入旧密码");
        submit("oldpass2", "", "");
        awaitToast(host, "请输入新密码");
        submit("oldpass2", "short", "short");
        awaitToast(host, "密码长度为6-18位");
        submit("oldpass2", "newpass2", "newpass3");
        awaitToast(host, "两次输入的新密码不一致");
        submit("not-the-old-one", "newpass2", "newpass2");
        awaitToast(host, "旧密码输入错误,请重试！");
        // Every refusal above has to leave the screen open.
        assertFalse(edit.isFinishing());
        assertEquals("oldpass2", AppHost.server().store().member("pwd2").get("password").getAsString());
    }
}
