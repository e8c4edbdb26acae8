/*
 * Displays one column fragment built by ColumnUtils.getTopicFragment inside the
 * member_center_activity_fullscreen2 layout. The Column arrives in the launch extras under
 * "column", with a list under "columns" in tab mode. initData adds the fragment to
 * fl_member_center_container and then either titles the bar with the column name or hides it. The
 * @Bind fields must be bound before initView and initData run, and getBundleExtras must store the
 * extras before initData.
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
import com.talvonix.product.util.ColumnUtils;

import java.util.ArrayList;

public class ColumnFragmentActivity3 extends BaseActivity {


    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;

    @Bind(R.id.title_submit)
     TextView rightBtn;
    @Bind(R.id.title_bar_layout)
     View title_bar_layout;
    //返回栏
    @Bind(R.id.view_btn_left)
     LinearLayout bactT;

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
    protected void getBundleExtras(Bundle mExtras) {
        // The full Bundle is kept because setFragment hands it to the fragment as its arguments.
        bundle = mExtras;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.member_center_activity_fullscreen2;
    }

    @Override
    protected void initView() {

        // bactT is the title-bar back row; a tap finishes the activity.
        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // A "column" extra is required, because setTitleBar and flingToRight both call methods on
        // currentColumn.
        currentColumn=(Column) bundle.getSerializable("column");
        fm = this.getSupportFragmentManager();
        // This order matters: isShowTitle inspects the fragment that setFragment just placed.
        setFragment();
        if(isShowTitle()) {
            setTitleBar();
        }else{

            hidenTitleView();
        }
    }

    @Override
    protected void initListener() {
    }
    private void hidenTitleView(){
        title_bar_layout.setVisibility(View.GONE);
    }

    private boolean isShowTitle(){
        if((fragment!=null)&&(fragment instanceof TabViewPagerFargment)){
            return false;
        }
        return true;
    }
    private void setTitleBar() {
        String titleString=currentColumn.getColumnName();
        tvHomeTitle.setText(titleString);
    }
    public View getRightBtn(){
        // The button is made visible on every call, so a fragment that requests it gets it shown.
        rightBtn.setVisibility(View.VISIBLE);
        return rightBtn;
    }
    private void setFragment() {
        // On recreation the FragmentManager already holds the earlier fragment in this container,
        // so the lookup prevents a duplicate. A null from getTopicFragment adds nothing and leaves
        // the title bar showing.
        fragment = fm.findFragmentById(R.id.fl_member_center_container);
        if (fragment == null) {
            //根据类型显示设置相应的栏目
            fragment = ColumnUtils.getTopicFragment(currentColumn,null);
            if (fragment != null) {
                fragment.setArguments(bundle);
                fm.beginTransaction().add(R.id.fl_member_center_container, fragment).commit();
            }
        }
    }

    /**
     * 开启单独的Fragment
     *
     * @param mContext
     * @param column
     */
    public static void startActivity(Context mContext, Column column) {
        Intent it = new Intent();
        Bundle bdl = new Bundle();
        bdl.putSerializable("column", column);
        it.putExtras(bdl);
        it.setClass(mContext, ColumnFragmentActivity3.class);
        mContext.startActivity(it);
    }
    public static void startActivity(Context mContext, int columnStyle, String title) {
        Column c=new Column();
        // The int style is kept as its decimal string, so 301 becomes "301".
        c.setColumnStyle(""+columnStyle);
        c.setColumnName(title);
        startActivity(mContext, c);
    }
    /**
     * 开启多个栏目组成的Fragmnet
     *
     * @param mContext
     * @param columns
     */
    public static void startColumnTabActivity(Context mContext,ArrayList<Column> columns) {
        Intent it = new Intent();
        Bundle bdl = new Bundle();
        Column c=new Column();
        // A nameless placeholder column with style "1000001" signals tab mode. The list rides
        // separately under "columns" and reaches the fragment through the arguments Bundle.
        c.setColumnStyle("1000001");
        bdl.putSerializable("column", c);
        bdl.putSerializable("columns", columns);
        it.putExtras(bdl);
        it.setClass(mContext, ColumnFragmentActivity3.class);
        mContext.startActivity(it);
    }
    @Override
    public boolean flingToRight(float downX, float downY) {
        // This must run after initData has set currentColumn. Styles 301 and 1000001 return false,
        // and every other style returns true.
        if(currentColumn.getColumnStyleIndex()==301||
                currentColumn.getColumnStyleIndex()==1000001 ) {
            return false;
        }else{
            return true;
        }
    }
}
