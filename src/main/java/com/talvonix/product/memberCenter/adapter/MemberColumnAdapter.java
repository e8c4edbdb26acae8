/*
 * Column list adapter for the member center: it supplies its own row layout to ColumnItemAdapter
 * and loads each column's phone icon from the network with Glide at immediate priority. The
 * two-argument constructor passes showIcon as true.
 */
package com.talvonix.product.memberCenter.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.ui.adapter.ColumnItemAdapter;

import java.util.List;

public class MemberColumnAdapter extends ColumnItemAdapter {

    public MemberColumnAdapter(Context context, List<Column> columns) {
        super(context, columns, true);
    }

    public MemberColumnAdapter(Context context, List<Column> columns, boolean showIcon) {
        super(context, columns, showIcon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_column_list_item_membercenter;
    }

    @Override
    protected void setNetIcon(ImageView columnImage, Column column, boolean isSelected) {
        // A blank icon URL loads nothing and leaves the ImageView as it is; isSelected does not
        // affect the icon here.
        String iconUrl = column.getPhoneIcon();
        if (!StringUtils.isBlank(iconUrl)) {
            // 使用Glide加载图片，Glide自动缓存图片
            Glide
                    .with(mContext)
                    .load(iconUrl)
                    .centerCrop()
                    .priority(Priority.IMMEDIATE)
                    .into(columnImage);
        }
    }
}
