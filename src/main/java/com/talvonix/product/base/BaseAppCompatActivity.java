/*
 * Common creation sequence for every screen. It hides the system bars if asked, attaches night
 * mode and passes the intent extras to the subclass, using an empty Bundle when there are none. It
 * then sets and binds the layout, registers the activity with the app manager, and calls initView,
 * initData and initListener in that order. finish unregisters the activity and onDestroy detaches
 * night mode.
 */
package com.talvonix.product.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.nightmode.util.NightModelManager;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public ReaderApplication readApp = null;
    protected Context mContext = null;

    /**
     * Static and overwritten by each created screen, so it holds the simple name of the most
     * recently created activity.
     */
    protected static String TAG_LOG = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the window starts with the bars hidden.
        if (isHideNavigation()) {
            hideNavigationBar();
        }
        NightModelManager.getInstance().attach(this);
        super.onCreate(savedInstanceState);

        //get data
        Bundle extras = getIntent().getExtras();
        extras = extras == null ? new Bundle() : extras;
        getBundleExtras(extras);

        mContext = this;

        if (readApp == null)
            readApp = (ReaderApplication) getApplication();

        //get child class name
        TAG_LOG = getClass().getSimpleName();

        // A zero layout id throws IllegalArgumentException, so none of the later setup or init
        // hooks run.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        } else {
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        BaseAppManager.getInstance().addActivity(this);
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract boolean isHideNavigation();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding happens right after inflation so the bound views exist; BaseActivity's override
        // calls this before its toolbar lookups.
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        super.finish();
        BaseAppManager.getInstance().removeActivity(this);
    }

    /**
     * get ReaderApplication
     *
     * @return ReaderApplication
     */
    protected ReaderApplication getBaseApplication() {
        if (readApp != null)
            return readApp;
        else
            return (ReaderApplication) getApplication();
    }


    public void hideNavigationBar() {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide the navigation bar.
                | View.SYSTEM_UI_FLAG_FULLSCREEN // Hide the status bar.
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // Keep a stable layout while system bars change visibility.
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // Lay out as if the navigation bar were hidden.
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // Lay out as if the status bar were hidden.
        // API 19 and above gets sticky immersive mode; older versions only dim the bars.
        if (Build.VERSION.SDK_INT >= 19) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onDestroy() {
        NightModelManager.getInstance().detach(this);
        super.onDestroy();
    }

    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }
}
