/*
 * A bottom popup holding two image buttons, take photo and pick photo, and both of them report to
 * the click listener the caller passes in. The constructor does all the setup: it inflates the
 * content, sizes the popup, and sets the animation and background. A touch released above the
 * visible panel dismisses the popup.
 */
package com.talvonix.product.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talvonix.product.R;

public class SelectPicPopupWindow extends PopupWindow {

    private ImageView btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;

    /**
     * The popup is full width and content height, and it is focusable so it takes input while
     * open. Callers only need to construct it and show it.
     */
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.modify_userinfo_alert_dialog, null);
        btn_take_photo = (ImageView) mMenuView
                .findViewById(R.id.modify_userinfo_take_photo);
        btn_pick_photo = (ImageView) mMenuView
                .findViewById(R.id.modify_userinfo_pick_photo);
        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top edge inside mMenuView is the boundary: a touch released above it
                // (a smaller y) is outside the panel and closes the popup.
                int height = mMenuView.findViewById(R.id.modify_userinfo_pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including touches
                // inside the panel.
                return true;
            }
        });

    }

}
