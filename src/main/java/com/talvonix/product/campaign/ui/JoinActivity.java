/*
 * Sign-up page built entirely in code. It reads the ActivityBean, articleId, deviceId and title
 * from the extras and builds a title, name and phone fields and a submit button. submit requires
 * both fields to be non-empty and a logged-in member, then has JoinPresenterIml build the join map
 * and send it. The presenter reports back through the JoinView methods: a result of "true" shows a
 * success toast and closes the page, and every other outcome shows a toast and keeps the page
 * open.
 */
package com.talvonix.product.campaign.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.presenter.JoinPresenterIml;
import com.talvonix.product.campaign.view.JoinView;
import com.talvonix.product.memberCenter.beans.Account;

/**
 * 活动报名页:填写真实姓名和手机号,提交到saveActivity。
 * 由NewsActivityDetailActivity在活动进行中且已登录时打开,extras: data(ActivityBean)、articleId、deviceId、articleTitle。
 */
public class JoinActivity extends BaseActivity implements JoinView {

    private ActivityBean activityBean;
    private int articleId;
    private String deviceId;
    private EditText realNameEdit;
    private EditText phoneEdit;
    private JoinPresenterIml presenter;
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityBean = (ActivityBean) bundle.getSerializable("data");
            // getInt gives 0 when the extra is missing. articleId is used only when no
            // ActivityBean was passed.
            articleId = bundle.getInt("articleId");
            deviceId = bundle.getString("deviceId");
        }
        // The presenter gets this page as its JoinView and the app object readApp.
        presenter = new JoinPresenterIml(this, readApp);

        // 页面没有布局文件,控件在这里直接创建
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setText(bundle == null ? "" : bundle.getString("articleTitle"));
        root.addView(titleView);
        realNameEdit = new EditText(this);
        realNameEdit.setHint("真实姓名");
        realNameEdit.setSingleLine(true);
        root.addView(realNameEdit);
        phoneEdit = new EditText(this);
        phoneEdit.setHint("手机号码");
        // A phone keypad is shown, but submit checks the number only for being non-empty.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneEdit);
        Button submit = new Button(this);
        submit.setText("提交报名");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        String realName = realNameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请填写姓名和手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Account account = readApp.getAccountInfo();
        // 报名页只在登录后打开,账户信息读不到时当作未登录
        if (account == null || account.getMember() == null) {
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Account.MemberEntity member = account.getMember();
        // The activity id comes from the ActivityBean when one was passed, otherwise from
        // articleId.
        int fileId = activityBean != null ? activityBean.getFileId() : articleId;
        // getJoinMap takes, in order: file id, uid, nickname, real name, phone, device id and head
        // image URL.
        presenter.joinInActivity(presenter.getJoinMap(fileId, member.getUid(), member.getNickname(),
                realName, phone, deviceId, member.getHeadUrl()));
    }

    /**
     * The result is compared exactly, so "True" or any other text counts as a failure.
     */
    @Override
    public void JoinSucess(String result) {
        // 与详情页的报名结果处理一致:"true"成功,"false"失败
        if ("true".equals(result)) {
            Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused for later submits, and a touch outside it does not
        // dismiss it.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this).content("提交中……")
                    .canceledOnTouchOutside(false).progress(true, 0).build();
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // The server's message is not shown; the same failure toast appears for errors and
        // exceptions.
        Toast.makeText(mContext, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showException(String errorMsg) {
        Toast.makeText(mContext, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetError() {
        Toast.makeText(mContext, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
