/*
 * Drives the profile screens of a logged-in member under Robolectric and checks each saved change
 * against the member record in the server store reached through AppHost. Each test first creates a
 * member with newMember and logs in with it, so the screens load that member's data. Edits go
 * through the nickname dialog or through typed fields. The button with id personal_info_btn_logout
 * then submits them, and a toast confirms the save. The last test replaces the head picture
 * through onActivityResult and checks that the new head is still there after a logout and a fresh
 * login.
 */
package com.talvonix.product.memberCenter.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.memberCenter.Members;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Seeing and changing the profile: PersonalInfoActivity (api/members/info) and PersonalBaseInfoActivity (api/members/account). */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest extends Members {

    /**
     * Returns a view's current text as a String; the cast throws ClassCastException if the id does
     * not name a TextView or a subclass of it.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAndChangesTheProfile() throws Exception {
        newMember("profile1", "secret11", "profile1@example.org");
        login(host, "profile1", "secret11");
        PersonalInfoActivity info = open(host, PersonalInfoActivity.class);
        assertEquals("profile1", text(info, R.id.personal_info_et_username));
        assertEquals("profile1", text(info, R.id.personal_info_et_nickname));
        assertEquals("profile1@example.org", text(info, R.id.personal_info_et_email));

        // The nickname field opens a dialog instead of taking typing; the host is stepped once so
        // that getLatestDialog returns the dialog this click asked for.
        info.findViewById(R.id.personal_info_et_nickname).performClick();
        host.step();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((TextView) nick.findViewById(R.id.et_nick)).setText("新昵称");
        nick.findViewById(R.id.tv_ok).performClick();
        // Confirming the dialog writes the nickname back to the screen at once, before anything is
        // sent.
        assertEquals("新昵称", text(info, R.id.personal_info_et_nickname));
        type(info, R.id.personal_info_et_address, "上海");
        type(info, R.id.personal_info_et_department, "编辑部");
        type(info, R.id.personal_info_et_school, "010-1234");
        type(info, R.id.personal_info_et_majar, "新闻");
        // On this screen the button with the logout id saves the profile; the toast, not a change
        // of screen, shows that the save went through.
        click(host, info, R.id.personal_info_btn_logout);
        awaitToast(host, "修改资料成功！");

        // The record is read from the server store, so these asserts check what was sent: address,
        // department and major keep their names, and the school field ends up in tel.
        JsonObject member = AppHost.server().store().member("profile1");
        assertEquals("新昵称", member.get("nickname").getAsString());
        assertEquals("上海", member.get("address").getAsString());
        assertEquals("编辑部", member.get("department").getAsString());
        assertEquals("010-1234", member.get("tel").getAsString());
        assertEquals("新闻", member.get("major").getAsString());
        assertEquals("编辑部", text(info, R.id.personal_info_et_department));
    }

    @Test
    public void aBlankNicknameIsNotSaved() throws Exception {
        newMember("profile3", "secret33", "profile3@example.org");
        login(host, "profile3", "secret33");
        PersonalInfoActivity info = open(host, PersonalInfoActivity.class);
        info.findViewById(R.id.personal_info_et_nickname).performClick();
        host.step();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((TextView) nick.findViewById(R.id.et_nick)).setText("   ");
        nick.findViewById(R.id.tv_ok).performClick();
        click(host, info, R.id.personal_info_btn_logout);
        // A nickname of only spaces counts as blank, so the save is refused with a toast and the
        // stored nickname keeps the username it started with.
        awaitToast(host, "昵称不能为空");
        assertEquals("profile3", AppHost.server().store().member("profile3").get("nickname").getAsString());
    }

    @Test
    public void baseInfoShowsAndChangesContactDetails() throws Exception {
        newMember("profile2", "secret22", "profile2@example.org");
        login(host, "profile2", "secret22");
        PersonalBaseInfoActivity base = open(host, PersonalBaseInfoActivity.class);
        // The fields of this screen fill in later, so the test waits for the email before it reads
        // the nickname.
        await(host, () -> "profile2@example.org".equals(text(base, R.id.personal_info_et_email)), "email shown");
        assertEquals("profile2", text(base, R.id.personal_info_et_nickname));
        type(base, R.id.et_mobilephone, "13900000022");
        // Here et_mobilephone is stored as mobileNo and the address field as realName, as the
        // asserts below check.
        type(base, R.id.personal_info_et_address, "王五");
        click(host, base, R.id.personal_info_btn_logout);
        awaitToast(host, "修改资料成功！");
        JsonObject member = AppHost.server().store().member("profile2");
        assertEquals("13900000022", member.get("mobileNo").getAsString());
        assertEquals("王五", member.get("realName").getAsString());
    }

    @Test
    public void newHeadStaysWithTheMemberAfterAFreshLogin() throws Exception {
        newMember("head1", "secret11", "head1@example.org");
        login(host, "head1", "secret11");
        PersonalInfoActivity info = open(host, PersonalInfoActivity.class);
        // A 40 by 40 PNG written under the cache dir's clip folder is the picture handed back;
        // mkdirs creates that folder first, or FileOutputStream would fail.
        File picture = new File(info.getCacheDir(), "clip/head.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropped picture, as SelectPictureActivity hands it back.
        info.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("clip_img", picture.getPath()));
        awaitToast(host, "更新头像成功");
        // The head is kept after the upload and compared after logout and a new login, so a head
        // held only in memory would not pass.
        String head = ReaderApplication.getInstace().getAccountInfo().getMember().getHead();

        SettingActivity settings = open(host, SettingActivity.class);
        click(host, settings, R.id.btn_setting_exit_text);
        await(host, () -> !ReaderApplication.isLogins, "logged out");
        login(host, "head1", "secret11");
        assertEquals(head, ReaderApplication.getInstace().getAccountInfo().getMember().getHead());
    }
}
