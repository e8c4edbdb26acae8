package com.talvonix.product.memberCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.talvonix.product.memberCenter.beans.ChildNewsBean;
import com.talvonix.product.memberCenter.beans.CustomizedNewsBean;

import java.util.List;

/**
 * 二格展开(Xz)：组与NewsOneListAdapter相同，每组只有一个子项，
 * 即一个内嵌列表(NewsTwoListXzAdapter)，列出该组的栏目及其子栏目。
 */
public class NewsOneListXzAdapter extends NewsOneListAdapter {

    public NewsOneListXzAdapter(Context context, List<CustomizedNewsBean> list) {
        super(context, list, null);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without columns has nothing to show under it.
        List<ChildNewsBean> childList = list.get(groupPosition).getList();
        return childList != null && childList.size() > 0 ? 1 : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableListView nested = getGenericExpandableListView(list.get(groupPosition));
        // NewsTwoListXzAdapter draws its own arrows from isIm_lines.
        nested.setGroupIndicator(null);
        nested.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The state is read before the list toggles the group, so im_lines gets the state
                // it is about to enter.
                ChildNewsBean bean = (ChildNewsBean) parent.getExpandableListAdapter().getGroup(groupPosition);
                bean.setIm_lines(!parent.isGroupExpanded(groupPosition));
                ((NewsTwoListXzAdapter) parent.getExpandableListAdapter()).notifyDataSetChanged();
                return false;
            }
        });
        return nested;
    }
}
