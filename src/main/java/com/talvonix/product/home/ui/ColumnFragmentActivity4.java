/*
 * Shows a column screen whose title bar and single text block depend on the Column passed in the
 * launch extras. getBundleExtras keeps the extras, and initData takes the "column" entry from
 * them. initData then decides whether the title bar shows and, for two column ids, fills txtView
 * from a raw text resource read by the two near-identical loader methods. The static startActivity
 * helpers launch the screen: they pack a Column under the same "column" key that initData reads,
 * so that key must match in both places.
 */
package com.talvonix.product.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.newsFragments.TabViewPagerFargment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ColumnFragmentActivity4 extends BaseActivity {

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    @Bind(R.id.title_submit)
    TextView rightBtn;
    @Bind(R.id.title_bar_layout)
    View title_bar_layout;
    @Bind(R.id.view_btn_left)
    LinearLayout bactT;
    @Bind(R.id.txtView)
    TextView txtView;
    private FragmentManager fm;
    private Fragment fragment;
    private Bundle bundle = null;
    private Column currentColumn;

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "个人中心";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.member_center_activity_fullscreen3;
    }

    @Override
    protected void initView() {
        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // This requires the launch Bundle to carry a Column under "column"; the static
        // startActivity methods always put one there.
        currentColumn = (Column) bundle.getSerializable("column");

        fm = getSupportFragmentManager();
        setFragment();
        // isShowTitle inspects fragment, so setFragment has to run before this check.
        if (isShowTitle()) {
            setTitleBar();
        } else {
            hidenTitleView();
        }

        // Only these two ids load text from a resource; for any other id txtView keeps whatever
        // text the layout gives it.
        if (currentColumn.columnId == 245) {
            txtView.setText(getFromTiaokuan());
        } else if (currentColumn.columnId == 246) {
            txtView.setText(getFromShengming());
        }
    }
    /** 声明 * */
    public String getFromShengming() {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().openRawResource(R.raw.shengming));
            bufReader = new BufferedReader(inputReader);
            String line;
            String Result = "";
            // readLine strips line terminators and nothing is appended between lines, so a file
            // with the lines "ab" and "cd" comes back as "abcd".
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufReader);
        }
        // This is reached only when opening or reading threw, and the caller then sets empty text.
        return "";
    }
    /** 条款 * */
    public String getFromTiaokuan() {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().openRawResource(R.raw.tiaokuan));
            bufReader = new BufferedReader(inputReader);
            String line;
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bufReader);
        }
        return "";
    }

    /**
     * A null reader is accepted because opening the resource can throw before bufReader is
     * assigned. A failure in close is logged rather than rethrown, so it cannot replace the value
     * already returned from the try block.
     */
    private static void closeQuietly(BufferedReader reader) {
        if (reader == null) {
            return;
        }
        try {
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void initListener() {
    }

    /**
     * 隐藏头栏
     */
    private void hidenTitleView() {
        title_bar_layout.setVisibility(View.GONE);
    }

    /***
     * 是否显示标题栏
     */
    private boolean isShowTitle() {
        // This returns false only when the current fragment is a TabViewPagerFargment, and in that
        // case the title bar is hidden.
        if (fragment instanceof TabViewPagerFargment) {
            return false;
        } else {
            return true;
        }
    }

    private void setTitleBar() {
        String titleString = currentColumn.getColumnName();
       
        tvHomeTitle.setText(titleString);
    }

    /**
     * The right-hand title button is made visible as a side effect before it is returned, so a
     * caller that only wants the reference still shows it.
     */
    public View getRightBtn() {
        rightBtn.setVisibility(View.VISIBLE);
        return rightBtn;
    }

    private void setFragment() {
    }

    /**
     * 以栏目信息为参数启动页面
     */
    public static void startActivity(Context mContext, Column column) {
        Intent it = new Intent();
        Bundle bdl = new Bundle();
        bdl.putSerializable("column", column);
        it.putExtras(bdl);
        it.setClass(mContext, ColumnFragmentActivity4.class);
        mContext.startActivity(it);
    }

    public static void startActivity(Context mContext, int columnStyle, String title) {
        Column c = new Column();
        // The style is stored as text, so 301 becomes "301".
        c.setColumnStyle(columnStyle + "");
        c.setColumnName(title);
        startActivity(mContext, c);

    }

    @Override
    public boolean flingToRight(float x, float y) {
        // The result is true for every style index except 301 and 1000001; for example, index 5
        // gives true and 301 gives false.
        if(currentColumn.getColumnStyleIndex()!= 301)
        {
            if (currentColumn.getColumnStyleIndex() != 1000001) {
                return true;
            }
        }
        return false;
    }
}
