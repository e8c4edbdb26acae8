/*
 * Variant of MemberColumnAdapter that calls the three-argument parent constructor with false as
 * its last argument and supplies member_column_list_item_left as the layout for each column row.
 */
package com.talvonix.product.memberCenter.adapter;

import android.content.Context;

import com.talvonix.product.R;
import com.talvonix.product.bean.Column;

import java.util.List;

/**
 * 直接获取于父类，区别显示格式
 */
public class MemberColumnLeftAdapter extends MemberColumnAdapter {

    public MemberColumnLeftAdapter(Context context, List<Column> myColumnList) {
        super(context, myColumnList,false);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.member_column_list_item_left;
    }



}
