package com.talvonix.product.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. It inflates getContentViewLayoutID(), binds the ButterKnife views
 * on it and then calls initViewsAndEvents. The arguments reach getBundleExtras in onCreate, always
 * as a non-null Bundle, before the view exists.
 * <p>
 * Data loading is lazy: onFirstUserVisible runs once, the first time the fragment is both created
 * and shown to the user (the current page of a ViewPager, or an added fragment that is not
 * hidden); afterwards onUserVisible and onUserInvisible follow page changes, show/hide and
 * resume/pause. A view that is destroyed and built again (a far page of a ViewPager) starts over
 * with onFirstUserVisible.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected String TAG_LOG = null;

    protected Activity activity = null;
    protected Context mContext = null;

    private boolean isPrepared = false;
    private boolean isFirstVisible = true;
    private boolean isFirstResume = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = getClass().getSimpleName();
        Bundle extras = getArguments();
        getBundleExtras(extras == null ? new Bundle() : extras);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViewsAndEvents();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isPrepared) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isPrepared && getUserVisibleHint()) {
            dispatchVisible(!hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onActivityCreated, which has already dispatched.
        if (isFirstResume) {
            isFirstResume = false;
        } else if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // A pager builds a far page's view again: the new view loads like a new fragment's.
        isPrepared = false;
        isFirstVisible = true;
        isFirstResume = true;
    }

    /**
     * onUserInvisible is only reported after the fragment has been visible once.
     */
    private void dispatchVisible(boolean visible) {
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        } else if (!isFirstVisible) {
            onUserInvisible();
        }
    }

    /**
     * Child fragments (for example the pages of a ViewPager inside this fragment) belong to this
     * fragment's own manager.
     */
    protected FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initViewsAndEvents();

    /**
     * 第一次对用户可见时调用(懒加载数据)
     */
    protected abstract void onFirstUserVisible();

    /**
     * 之后每次对用户可见时调用
     */
    protected abstract void onUserVisible();

    /**
     * 对用户不可见时调用
     */
    protected abstract void onUserInvisible();
}
