/*
 * Hosts one EpaperFragment full-screen in a container built in code and passes on the launching
 * intent's extras.
 */
package com.talvonix.product.digital.epaper.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.talvonix.product.R;
import com.talvonix.product.digital.BaseFragmentActivity;

/**
 * 数字版（栏目样式102）单独打开时的界面，内容是显示返回按钮的 EpaperFragment
 */
public class EpapaerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Copied so that adding the flag leaves the intent's own extras unchanged.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putBoolean("isActivity", true);//显示返回按钮
            EpaperFragment fragment = new EpaperFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
