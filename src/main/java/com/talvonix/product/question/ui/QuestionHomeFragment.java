/*
 * Hosts the question list. On first visibility it adds a new QuestionColumnListFragment into
 * question_home_container, with arguments that hold a fixed list of eight tag strings under the
 * key tagList. The view-interface methods, the other visibility callbacks and initViewsAndEvents
 * do nothing.
 */
package com.talvonix.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.question.view.QuestionHomeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionHomeFragment extends BaseFragment implements QuestionHomeView {
    private FragmentManager fm;
    @Bind(R.id.question_home_container)
    FrameLayout container;

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void updateTypeIcon() {

    }

    @Override
    protected void onFirstUserVisible() {
        fm = getSupportFragmentManager();
        Fragment fragment = new QuestionColumnListFragment();
        Bundle args = new Bundle();
        List<String> tagList = new ArrayList<>();
        tagList.add("生活");
        tagList.add("娱乐");
        tagList.add("国际");
        tagList.add("游戏");
        tagList.add("奥运");
        tagList.add("时事");
        tagList.add("军事");
        tagList.add("文艺");
        // The cast holds because the list is an ArrayList, which is Serializable.
        args.putSerializable("tagList",(Serializable)tagList);
        fragment.setArguments(args);
        // commit schedules the transaction to run later on the main thread, so the child is not
        // yet attached when this method returns.
        fm.beginTransaction().add(R.id.question_home_container,fragment).commit();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_home;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
