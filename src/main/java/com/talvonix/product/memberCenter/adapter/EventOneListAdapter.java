/*
 * Backs an ExpandableListView from a list of CustomizedEventBean groups, each holding its
 * ChildEventBean topics. Group rows inflate item_one_news and pick the arrow icon from the bean's
 * isIm_lines flag, so whoever toggles that flag must call setData or notifyDataSetChanged to
 * redraw. Child rows reuse the platform two-line item. Ids are plain positions and not stable, and
 * children cannot be selected.
 */
package com.talvonix.product.memberCenter.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.memberCenter.beans.ChildEventBean;
import com.talvonix.product.memberCenter.beans.CustomizedEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题分组列表：组为CustomizedEventBean(名称与展开箭头)，子项为话题的标题和发布时间。
 */
public class EventOneListAdapter extends BaseExpandableListAdapter {

    private FragmentActivity context;
    /**
     * Held by reference and may be null. Only getGroupCount checks for null; the other lookups
     * rely on being asked only for counted positions.
     */
    private ArrayList<CustomizedEventBean> list;

    public EventOneListAdapter(FragmentActivity context, ArrayList<CustomizedEventBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 给适配器填充数据
     */
    public void setData(ArrayList<CustomizedEventBean> list) {
        // Replaces the reference, not the contents, so later changes to the caller's list show up
        // after the next notify.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children rather than failing.
        List<ChildEventBean> children = list.get(groupPosition).getList();
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null check here; it relies on childPosition being below getChildrenCount,
        // which is zero for a null child list.
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change when the data changes and cannot be declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one_news, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_news_name);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.item_news_im);
        CustomizedEventBean bean = list.get(groupPosition);
        name.setText(bean.getName());
        // isIm_lines picks the arrow: false shows the down icon, true the up icon.
        arrow.setBackgroundResource(bean.isIm_lines() ? R.drawable.item_news_up : R.drawable.item_news_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform two-line layout supplies text1 for the title and text2 for the time.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ChildEventBean bean = list.get(groupPosition).getList().get(childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getName());
        // A topic without a publish time shows an empty second line.
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(bean.getTime()) ? "" : bean.getTime());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Topic rows only show their title and time; nothing is opened from them.
        return false;
    }
}
