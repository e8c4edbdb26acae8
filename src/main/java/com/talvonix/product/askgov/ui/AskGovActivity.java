/*
 * Hosts one AskGovListFragment for a single question group, under a title bar that shows the group
 * name. The extras received in getBundleExtras are kept and reused. initData reads the column and
 * group name from them. It then hands the same bundle to the fragment as its arguments, with
 * isShowTitleBar forced to false.
 */
package com.talvonix.product.askgov.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.newsFragments.TabViewPagerFargment;

/**
 * @注释 功能描述: 互动问政文章列表详情页面
 */
public class AskGovActivity extends BaseActivity {

    private Column currentColumn;

    private FragmentManager fm;
    private Fragment fragment;


    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    @Bind(R.id.title_submit)
    TextView rightBtn;
    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    private Bundle bundle = null;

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
        return "\u4e2a\u4eba\u4e2d\u5fc3";
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        // Requires getBundleExtras to have stored non-null extras before initData runs.
        currentColumn = (Column) bundle.getSerializable("column");
        String groupName = bundle.getString("groupName");
        fm = getSupportFragmentManager();
        setFragment();
        tvHomeTitle.setText(groupName);
    }

    @Override
    protected void initListener() {
    }

    private void hidenTitleView() {
        title_bar_layout.setVisibility(View.GONE);
    }

    private boolean isShowTitle() {
        if (fragment instanceof TabViewPagerFargment)
            return false;
        else
            return true;

    }


    private void setFragment() {
        // When the fragment manager has restored a fragment into the container, for example after
        // the activity is recreated, that fragment is reused so no second copy is added.
        fragment = fm.findFragmentById(R.id.fl_member_center_container);
        if (fragment == null) {
            fragment = new AskGovListFragment();
            // With this flag false, the fragment skips its category request and tab bar. The
            // groupId supplied by the caller stays in the bundle and selects the list.
            bundle.putBoolean("isShowTitleBar", false);
            fragment.setArguments(bundle);
            if (fragment != null) {
                fm.beginTransaction().add(R.id.fl_member_center_container, fragment).commit();
            }
        }
    }

    @Override
    public boolean flingToRight(float lastDownXValue, float lastDownYValue) {
        // Returns false only for style index 301 or 1000001; currentColumn must already be set by
        // initData.
        return currentColumn.getColumnStyleIndex() != 301 &&
                currentColumn.getColumnStyleIndex() != 1000001;
    }
}
