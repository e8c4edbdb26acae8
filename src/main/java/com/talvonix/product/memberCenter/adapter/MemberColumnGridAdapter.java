/*
 * Grid variant of MemberColumnAdapter: it passes the context and column list straight to the
 * parent and supplies member_column_list_item_grid as the row layout.
 */
package com.talvonix.product.memberCenter.adapter;

import android.content.Context;

import com.talvonix.product.R;
import com.talvonix.product.bean.Column;

import java.util.List;

public class MemberColumnGridAdapter extends MemberColumnAdapter {



    public MemberColumnGridAdapter(Context context, List<Column> memberColumns) {
        super(context, memberColumns);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_column_list_item_grid;
    }





}
