/*
 * Screen for a single question category. It reads a QuestionTypeBean from its extras under "type",
 * shows the category name in the title bar, and hosts a QuestionColumnListFragment that gets the
 * same bean in its arguments.
 */
package com.talvonix.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.question.bean.QuestionTypeBean;

/**
 * 问答列表界面
 */
public class QuestionColumnListActivity extends BaseActivity {

    @Bind(R.id.tv_home_title) TextView tvHomeTitle;

    private QuestionTypeBean typeBean;
    private Bundle bundle = null;
    private FragmentManager fm;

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
        // The extras are kept for initData, which expects a QuestionTypeBean under "type".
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
        typeBean = (QuestionTypeBean) bundle.getSerializable("type");
        fm = this.getSupportFragmentManager();
        setTitleBar(typeBean.getCatName());
        setFragment();
    }

    @Override
    protected void initListener() {

    }

    private void setTitleBar(String type) {
        tvHomeTitle.setText(type);
    }

    private void setFragment() {
        // A fragment already in the container is reused, e.g. one the fragment manager restored
        // after the activity was recreated, so the list fragment is added only once.
        Fragment fragment = fm.findFragmentById(R.id.fl_member_center_container);
        if (fragment == null) {
            fragment = new QuestionColumnListFragment();
            Bundle args = new Bundle();
            args.putSerializable("type", typeBean);
            fragment.setArguments(args);
            fm.beginTransaction()
                    .add(R.id.fl_member_center_container, fragment)
                    .commit();
        }
    }
}
