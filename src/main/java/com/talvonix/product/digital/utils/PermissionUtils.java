/*
 * Decides whether a user may read a given e-paper issue and, when not, offers a dialog to activate
 * a card or subscribe. canRead normalizes the issue date and searches the free entitlements before
 * the chargeable ones. showActiveAndPayDialog reads the account from the application singleton,
 * and each of its buttons opens a web column built from that account's uid and the site id. The
 * two methods share no state.
 */
package com.talvonix.product.digital.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.epaperhistory.bean.UserPaperPermission;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.CustomDialog;

public class PermissionUtils {

    /**
     * Returns true on the first entry, free or chargeable, whose paperName equals mEPaperName and
     * whose available_pd contains the normalized date, and false otherwise. userPaperPermission
     * must be non-null.
     */
    public static boolean canRead(UserPaperPermission userPaperPermission, String mEPaperName, String clickPaperInfo) {
        String date = clickPaperInfo;
        // A date without a dash is taken as eight digits and rebuilt as yyyy-MM-dd, e.g.
        // "12345678" becomes "1234-56-78". A dashless string shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        if (!date.contains("-")) {
            StringBuffer sb = new StringBuffer();
            sb.append(date.substring(0, 4));
            sb.append("-");
            sb.append(date.substring(4, 6));
            sb.append("-");
            sb.append(date.substring(6, 8));
            date = sb.toString();
        }
        boolean result = false;
        // Free entitlements are checked first. A null or empty list is skipped, so a permission
        // object with neither list yields false.
        if (userPaperPermission.free != null && userPaperPermission.free.size() > 0) {
            for (UserPaperPermission.PaperPermissionBean p : userPaperPermission.free) {
                if (p.paperName.equals(mEPaperName)) {

                    if (p.available_pd.contains(date)) {
                        return true;
                    }
                }
            }
        }
        if (userPaperPermission.chargeable != null && userPaperPermission.chargeable.size() > 0) {
            for (UserPaperPermission.PaperPermissionBean p : userPaperPermission.chargeable) {
                if (p.paperName.equals(mEPaperName)) {
                    if (p.available_pd.contains(date)) {
                        return true;
                    }

                }
            }
        }
        return result;
    }

    /**
     * A null builder is replaced by a new one bound to context. The replacement stays local, so
     * the caller's reference is unchanged. Without an account that has a member, only a toast is
     * shown and no dialog opens.
     */
    public static void showActiveAndPayDialog(CustomDialog.Builder activePayDialog, final Activity context) {
        if (activePayDialog == null) {
            activePayDialog = new CustomDialog.Builder(context);
        }
        final ReaderApplication readApp = ReaderApplication.getInstace();
        final Account acc = readApp.getAccountInfo();
        if (acc == null || acc.getMember() == null) {
            ToastUtils.showShort(context, "没有账号信息无法激活或订阅");
            return;
        }
        // Both buttons build a Column with style 206 whose link is amucUrl plus a colfees page
        // carrying the member uid and siteID. Each launches that column through ColumnUtils and
        // then cancels the dialog. acc is captured when the dialog is built and is not re-read on
        // click.
        activePayDialog.setMessage("此报卡需付费后才能阅读")
                .setNegativeButton("激活报卡",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                Column c = new Column();
                                c.setColumnName("激活报卡");
                                String url = ReaderApplication.getInstace().amucUrl
                                        + "colfees/activateApp.html?uid="
                                        + acc.getMember().getUid()
                                        + "&siteID="
                                        + ReaderApplication.siteid;
                                c.setLinkUrl(url);
                                c.setColumnStyle(206);
                                ColumnUtils.startColumnActiity(
                                        context, c, readApp);
                                dialog.cancel();
                            }
                        }).setPositiveButton("订阅套餐",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        Column c = new Column();
                        c.setColumnName("订阅套餐");
                        String url = readApp.amucUrl
                                + "colfees/choiceOrderApp.html?uid="
                                + acc.getMember().getUid()
                                + "&siteID="
                                + ReaderApplication.siteid;
                        c.setLinkUrl(url);
                        c.setColumnStyle(206);
                        ColumnUtils.startColumnActiity(
                                context, c, readApp);
                        dialog.cancel();
                    }
                });
        activePayDialog.create().show();
    }


}
