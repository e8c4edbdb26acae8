/*
 * Reads an id from its extras, binds a list, a progress bar and a back button from its layout, and
 * closes when the back button is tapped. The view, data and listener setup hooks are empty, so
 * nothing fills the list here.
 */
package com.talvonix.product.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.newsdetail.view.DetailSpecialView;
import com.talvonix.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsSpecialActivity extends BaseActivity implements DetailSpecialView{

    @Bind(R.id.lv_special_activity)
    ListViewOfNews lvSpecialActivity;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    String specialId;
    @Bind(R.id.img_special_back)
    ImageView imgSpecialBack;

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return null;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The id comes from the "specialnodeid" extra and is kept in specialId. extras must be
        // non-null here, since it is not checked.
        specialId = extras.getString("specialnodeid");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.news_special_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.img_special_back)
    public void onClick(View view) {
        // The id check limits finish() to the back image, which is the only view Butter Knife
        // wires to this method.
        if(view.getId() == R.id.img_special_back){
            finish();
        }
    }
}
