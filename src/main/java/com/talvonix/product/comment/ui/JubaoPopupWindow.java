/*
 * Shows a full-screen report popup for one item, identified by the id passed in, as soon as it is
 * constructed. Four buttons pick a report reason by index into exposeArray and send it on a
 * background thread through ReaderHelper.expose, along with the signed-in user's id and name. The
 * fifth button only closes the popup.
 */
package com.talvonix.product.comment.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.ToastUtils;

import java.util.Map;

/**
 * 举报弹窗
 */
public class JubaoPopupWindow extends PopupWindow implements View.OnClickListener {

    private String userId = "0";
    private String userName = "";

    private int rootId;
    /**
     * onClick picks reasons by index 0 to 3, so their order must match buttons one to four.
     */
    private String[] exposeArray = {"营销诈骗", "淫秽色情", "地域攻击", "其他理由"};

    /**
     * Field initializers run before the constructor body, so the account is read once at creation;
     * with no account, userId stays "0" and userName stays empty.
     */
    private ReaderApplication readApp = ReaderApplication.getInstace();
    private Account account = readApp.getAccountInfo();

    public JubaoPopupWindow(Context mContext, View pView, int id) {
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getUsername();
        }
        this.rootId = id;
        View view = View.inflate(mContext, R.layout.jubao_popupwindow, null);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // The popup shows itself anchored to the bottom of pView, so callers only need to
        // construct it.
        this.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        this.update();

        Button bt1 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
        Button bt2 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
        Button bt3 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
        Button bt4 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
        Button bt5 = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        bt5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_select_images_popupwindow_btn_1:
                expose(0);
                break;
            case R.id.see_select_images_popupwindow_btn_2:
                expose(1);
                break;
            case R.id.see_select_images_popupwindow_btn_3:
                expose(2);
                break;
            case R.id.see_select_images_popupwindow_btn_4:
                expose(3);
                break;
            case R.id.see_select_images_popupwindow_btn_5:
                dismiss();
                break;
        }
    }

    /**
     * Starts the report on the thread pool and returns at once; the popup is dismissed and the
     * success toast shown right after the start, without waiting for the returned map.
     */
    private void expose(final int num) {
         new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Map<String, Object> map = ReaderHelper.expose(readApp.pubServer, userId, userName, rootId,
                        exposeArray[num]);
                Log.d("AAAA", "AAAA====" + map.toString());
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        dismiss();
        ToastUtils.showShort(readApp.getApplicationContext(), "举报成功");
    }
}
