/*
 * Builds the card activation dialog in code, without a layout file. A title bar with a close icon,
 * two explanatory texts, card number and password fields, and a red activate button are stacked in
 * one vertical LinearLayout. Each interactive view gets a fixed id from R so the caller can look
 * it up after construction and attach its own listeners; the dialog sets none itself. The window
 * is sized after setContentView.
 */
package com.talvonix.product.digital.epaperhistory.ui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonix.product.R;

/**
 * 激活报卡的对话框：报卡号码、密码输入框，激活按钮和关闭按钮。
 * 调用者通过 findViewById 取得 btn_activenum、et_readnum、et_read_pwd、iv_epapaer_close、
 * dialog_epaper_info1、dialog_epaper_info2 并设置监听。
 */
public class ActiveNumAlertDialog extends Dialog {

    /**
     * 说明文字：PerEpaperFragment 按固定位置给其中几段标红（info1 的 40-52 和 58 至末尾，info2 的 40-58）
     */
    private static final String EPAPER_INFO1 = "请输入报卡上的卡号和密码激活电子报阅读权限，卡号共20位，由字母和数字组成，其中"
            + "前四位为报卡对应订阅年份" + "；激活成功后" + "可在报卡有效期内阅读该报纸的每期电子版。";
    /**
     * Each string is joined into one constant at compile time. Because the highlighted ranges are
     * fixed character offsets, rewording either text shifts what gets highlighted.
     */
    private static final String EPAPER_INFO2 = "每张报卡只能激活一次，激活成功后本机会记住已激活的报卡信息，再次阅读同一年各期时"
            + "无需再次输入报卡的卡号和密码即可阅读" + "。如有疑问请联系报社发行部门。";

    public ActiveNumAlertDialog(FragmentActivity context, int themeResId) {
        super(context, themeResId);
        // Android requires window features to be requested before content is added, so this call
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp() can be used here because super has already attached the context.
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Top padding is half the side and bottom padding, 8dp against 16dp.
        root.setPadding(padding, padding / 2, padding, padding);

        //标题和关闭按钮
        RelativeLayout titleLayout = new RelativeLayout(context);
        TextView title = new TextView(context);
        title.setText("激活报卡");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(title, titleParams);
        ImageView close = new ImageView(context);
        close.setId(R.id.iv_epapaer_close);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // A fixed 40dp square keeps the close icon's touch area the same size whatever the
        // drawable's own size.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp(40), dp(40));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayout.addView(close, closeParams);
        root.addView(titleLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //说明
        root.addView(infoText(context, R.id.dialog_epaper_info1, EPAPER_INFO1));
        root.addView(infoText(context, R.id.dialog_epaper_info2, EPAPER_INFO2));

        //报卡号码、密码
        EditText cardNum = new EditText(context);
        cardNum.setId(R.id.et_readnum);
        cardNum.setHint("请输入报卡号码");
        cardNum.setSingleLine(true);
        // CAP_CHARACTERS asks the soft keyboard for capital letters.
        cardNum.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        root.addView(cardNum, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText cardPwd = new EditText(context);
        cardPwd.setId(R.id.et_read_pwd);
        cardPwd.setHint("请输入报卡密码");
        cardPwd.setSingleLine(true);
        // The password variation masks the typed characters.
        cardPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(cardPwd, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //激活按钮
        TextView active = new TextView(context);
        active.setId(R.id.btn_activenum);
        active.setText("立即激活");
        active.setGravity(Gravity.CENTER);
        active.setTextColor(Color.WHITE);
        active.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        active.setBackgroundColor(Color.parseColor("#D32F2F"));
        LinearLayout.LayoutParams activeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        activeParams.topMargin = padding;
        root.addView(active, activeParams);

        setContentView(root);
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        //从底部弹出，宽度占满屏幕
        Window window = getWindow();
        // getWindow can return null, so the sizing is skipped in that case.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView infoText(FragmentActivity context, int id, String text) {
        TextView info = new TextView(context);
        info.setId(id);
        info.setText(text);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        info.setTextColor(Color.DKGRAY);
        info.setPadding(0, dp(6), 0, dp(6));
        return info;
    }

    /**
     * Converts dp to pixels with the context's density and truncates. At density 1.5, dp(40) is 60
     * and dp(6) is 9; at 1.33, dp(16) is 21.28, cast to 21.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
