/*
 * Hosts a single HomeBaoliaoFragment in this activity's container layout and leaves data loading
 * and listeners to that fragment. The other overrides only give the base activity its layout,
 * title, back-button and navigation settings.
 */
package com.talvonix.product.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.home.ui.HomeBaoliaoFragment;

public class BaoLiaoActivity extends BaseActivity {


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.baoliao_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        // If a fragment already occupies the container, for example after the framework restores
        // the activity's fragments, return early so a second copy is not stacked on top.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.findFragmentById(R.id.fl_baoliao_container) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        HomeBaoliaoFragment homeBaoliaoFragment = new HomeBaoliaoFragment();
        fragmentTransaction.add(R.id.fl_baoliao_container,homeBaoliaoFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return "报料";
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }
}
