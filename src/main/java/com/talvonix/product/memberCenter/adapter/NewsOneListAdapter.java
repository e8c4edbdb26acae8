/*
 * Binds a two-level expandable list of news categories. Each group row shows a name and an up or
 * down arrow. Each child row shows a column name, a follow button and its own nested
 * ExpandableListView backed by a ChildSonNewsAdapter. setData copies incoming beans into list,
 * which every count and bind method reads. The follow button calls subcribeColumn or
 * cancelSubcribeColumn; on a "true" reply these flip the bean's follow flag, restyle the button,
 * rebind its click to the opposite action and update ReaderApplication's subscribeColumn list.
 * Nested adapters report taps back through OnSonChildClick, which marks the tapped item followed
 * and reloads that nested list.
 */
package com.talvonix.product.memberCenter.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.model.ApiSubscribeNewsList;
import com.talvonix.product.home.model.SubscribeNewsListService;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.beans.ChildNewsBean;
import com.talvonix.product.memberCenter.beans.ChildSonNewsBean;
import com.talvonix.product.memberCenter.beans.CustomizedNewsBean;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.memberCenter.ui.fragments.CustomExpandableListView;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.view.Myclick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 二格展开
 */
public class NewsOneListAdapter extends BaseExpandableListAdapter implements Myclick {
    /**
     * Rows the adapter shows; setData fills it with what StringUtils.deepCopy returns, not with
     * the caller's list object, and every count and bind method reads from here.
     */
    protected List<CustomizedNewsBean> list = new ArrayList<>();
    private Context context;
    private Myclick myclick;
    /**
     * Set from the row position on each getChildView call; OnSonChildClick takes parameters of the
     * same names, which shadow these fields, so its indices come from the caller rather than from
     * the last bind.
     */
    private int newsGroup;
    private int newsChild;
    /**
     * Holds the nested adapter of the last child row bound; each row gets its own adapter built
     * from that row's items and positions.
     */
    private ChildSonNewsAdapter childSonNewsAdapter;

    /**
     * The initial rows go through setData, so the same rule applies here: an empty list leaves the
     * adapter with no rows.
     */
    public NewsOneListAdapter(Context context, List<CustomizedNewsBean> list, Myclick myclick) {
        this.context = context;
        this.myclick = myclick;
        setData(list);
    }

    /**
     * 给适配器填充数据
     */
    public void setData(List<CustomizedNewsBean> list) {
        // Rows are replaced only when the given list has at least one entry; otherwise the current
        // rows stay. If the copy throws, the stack trace is printed and the rows are left
        // unchanged.
        try {
            List<CustomizedNewsBean> childlist = StringUtils.deepCopy(list);
            if (list != null && list.size() > 0) {
                this.list.clear();
                this.list.addAll(childlist);
                notifyDataSetChanged();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        // Always equal to list.size(); an empty list gives 0 groups.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getList() is null or empty reports 0 children, so expanding it shows
        // nothing.
        return list.get(groupPosition).getList() != null && list.get(groupPosition).getList().size() > 0 ? list.get(groupPosition).getList().size() : 0;
    }

    /**
     * Returns null; getGroupView and getChildView read beans from list by position instead of
     * through this lookup.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A row is inflated only when there is no view to recycle; a recycled row brings back its
        // holder through the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one_news, parent, false);
            groupViewHolder = new GroupViewHolder();
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The views are looked up again on every bind, for fresh and recycled rows alike.
        groupViewHolder.item_news_name = (TextView) convertView.findViewById(R.id.item_news_name);
        groupViewHolder.item_news_im = (ImageView) convertView.findViewById(R.id.item_news_im);
        if (list != null && list.size() > 0) {
            CustomizedNewsBean bean = list.get(groupPosition);
            // An empty name leaves whatever text the recycled view already shows.
            if (!TextUtils.isEmpty(bean.getName())) {
                groupViewHolder.item_news_name.setText(bean.getName());
            }
            // isIm_lines picks the arrow: false shows item_news_down and true shows item_news_up.
            if (bean.isIm_lines() == false) {
                groupViewHolder.item_news_im.setBackgroundResource(R.drawable.item_news_down);
            } else {
                groupViewHolder.item_news_im.setBackgroundResource(R.drawable.item_news_up);
            }
        }


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        newsGroup = groupPosition;
        newsChild = groupPosition;
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_news, parent, false);
            childViewHolder = new ChildViewHolder();
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        childViewHolder.news_child_tv_name = (TextView) convertView.findViewById(R.id.news_child_tv_name);
        childViewHolder.news_child_tv_follow = (TextView) convertView.findViewById(R.id.news_child_tv_follow);
        childViewHolder.news_child_el_list = (ExpandableListView) convertView.findViewById(R.id.news_child_el_list);
        // Nothing below runs for a group with a null or empty child list, so such a row keeps its
        // previous contents.
        if (list.get(groupPosition).getList() != null) {
            final List<ChildNewsBean> child_list = list.get(groupPosition).getList();
            if (child_list.size() > 0) {
                final ChildNewsBean childNewsBean = child_list.get(childPosition);
                if (!TextUtils.isEmpty(childNewsBean.getName())) {
                    childViewHolder.news_child_tv_name.setText(childNewsBean.getName());
                }
                // An unfollowed item shows "+关注" and subscribes on tap; a followed one shows "已关注"
                // and cancels on tap. The listener is set on each bind so a recycled row acts on
                // its current bean.
                if (childNewsBean.isFollow() == false) {
                    childViewHolder.news_child_tv_follow.setText("+关注");
                    childViewHolder.news_child_tv_follow.setBackgroundResource(R.drawable.news_child_shape);
                    childViewHolder.news_child_tv_follow.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                    childViewHolder.news_child_tv_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subcribeColumn(childNewsBean, childViewHolder);
                        }
                    });
                } else {
                    if (childNewsBean.isFollow() == true) {
                        childViewHolder.news_child_tv_follow.setText("已关注");
                        childViewHolder.news_child_tv_follow.setBackgroundResource(R.drawable.news_child_shape_already);
                        childViewHolder.news_child_tv_follow.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                        childViewHolder.news_child_tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelSubcribeColumn(childNewsBean, childViewHolder);
                            }
                        });
                    }
                }
                // The nested list shows only when this child has nested items; otherwise it is set
                // to GONE so it takes no space.
                final List<ChildSonNewsBean> childSonNewsBeanList = childNewsBean.getList();
                if (childSonNewsBeanList != null && childSonNewsBeanList.size() > 0) {
                    childViewHolder.news_child_el_list.setVisibility(View.VISIBLE);
                    // Each row gets its own adapter built from its nested items and positions.
                    childSonNewsAdapter = new ChildSonNewsAdapter(context, childSonNewsBeanList, this, groupPosition, childPosition);
                    childViewHolder.news_child_el_list.setAdapter(childSonNewsAdapter);
                } else {
                    childViewHolder.news_child_el_list.setVisibility(View.GONE);
                }
                // Captured as final so the group-click listener below keeps the adapter from this
                // bind.
                final ChildSonNewsAdapter rowAdapter = childSonNewsAdapter;
                // Sizes the nested list with mode 0 at bind time; the listener below measures
                // again with 0 on collapse and with 1 on expand.
                StringUtils.setListHeight(childViewHolder.news_child_el_list, rowAdapter, 0);
                // Inside this listener, groupPosition is the nested list's group index and shadows
                // the outer one. isGroupExpanded is read before the click takes effect, and
                // returning false lets ExpandableListView expand or collapse the group itself
                // afterwards.
                childViewHolder.news_child_el_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        if (parent.isGroupExpanded(groupPosition)) {
                            //设置是否展开状态
                            if (childSonNewsBeanList != null && childSonNewsBeanList.size() > 0) {
                                ChildSonNewsBean childSonNewsBean = childSonNewsBeanList.get(groupPosition);
                                // Collapsing sets the nested bean's flag to false. setData then
                                // reloads the nested rows, and only after that is the list
                                // measured again with 0.
                                childSonNewsBean.setFollow(false);
                                rowAdapter.setData(childSonNewsBeanList);
                                //展开收起
                                StringUtils.setListHeight(childViewHolder.news_child_el_list, rowAdapter, 0);
                            }
                            Log.d("LogUtils", "关" + parent.isGroupExpanded(groupPosition));
                        } else {
                            if (childSonNewsBeanList != null && childSonNewsBeanList.size() > 0) {
                                ChildSonNewsBean childSonNewsBean = childSonNewsBeanList.get(groupPosition);
                                // Expanding sets the flag to true. The list is measured again with
                                // 1 even when there are no nested items.
                                childSonNewsBean.setFollow(true);
                                rowAdapter.setData(childSonNewsBeanList);
                            }
                            //展开收起
                            StringUtils.setListHeight(childViewHolder.news_child_el_list, rowAdapter, 1);
                            Log.d("LogUtils", "开" + parent.isGroupExpanded(groupPosition));
                        }
                        return false;
                    }
                });
            }
        }
        // The follow button's tag carries this adapter's whole row list.
        childViewHolder.news_child_tv_follow.setTag(list);

        return convertView;
    }


    /**
     * Sends an add-subscription request for column. Without a login it opens NewLoginActivity2 and
     * returns without sending anything.
     */
    private void subcribeColumn(final ChildNewsBean column, final ChildViewHolder childViewHolder) {
        if (ReaderApplication.isLogins == false) {
            Intent intent = new Intent(context, NewLoginActivity2.class);
            context.startActivity(intent);
            return;
        }
        ReaderApplication readApp = ReaderApplication.getInstace();
        Account account = readApp.getAccountInfo();
        // These defaults stay when there is no account or no member: user id "0" and an empty
        // nickname.
        String userId = "0";
        String userName = "";
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        HashMap<String, String> result = new HashMap<String, String>();
        String submitServer = readApp.columnServer + "/api/subscribe/addSubscribe";
        // The request carries the site id, column id, longitude, latitude, location text, user id,
        // nickname and device id, all as strings.
        HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getAddSubscribeMap(
                ReaderApplication.siteid + "", column.getId(), readApp.locationUtil.getLongitude() + "", readApp.locationUtil.getLatitude() + "", readApp.locationUtil.getLocationStr(), userId, userName, readApp.deviceId);
        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final String object) {
                //添加订阅
                try {
                    // The reply body decides the outcome. "true" means subscribed, and "false" is
                    // only recorded in result. Anything else is parsed as a JSON object whose keys
                    // are copied into result as strings; a parse error is caught and printed.
                    if (object.equals("true")) {
                        column.setFollow(true);
                        childViewHolder.news_child_tv_follow.setText("已关注");
                        childViewHolder.news_child_tv_follow.setBackgroundResource(R.drawable.news_child_shape_already);
                        childViewHolder.news_child_tv_follow.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                        // After success the button switches to cancel, so the next tap calls
                        // cancelSubcribeColumn.
                        childViewHolder.news_child_tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelSubcribeColumn(column, childViewHolder);
                            }
                        });
                        // A Column with this item's id and name is added to the app-wide
                        // subscribeColumn list.
                        Column subColumn = new Column();
                        subColumn.setColumnId(column.getId());
                        subColumn.setColumnName(column.getName());
                        ReaderApplication.getInstace().subscribeColumn.add(subColumn);
                        result.put("success", "true");
                        Toast.makeText(context, "您已成功定制此栏目！", Toast.LENGTH_SHORT).show();
                    } else if (object.equals("false")) {
                        result.put("success", "false");
                    } else {
                        JSONObject objResult = new JSONObject(object);
                        Iterator iter = objResult.keys();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            result.put(key, objResult.get(key) + "");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String object) {
                // Only a failed request shows a failure toast; a "false" reply in onSuccess shows
                // none.
                Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

        });
    }

    //取消订阅栏目
    public void cancelSubcribeColumn(final ChildNewsBean column, final ChildViewHolder childviewHolder) {
        if (ReaderApplication.isLogins == false) {
            Intent intent = new Intent(context, NewLoginActivity2.class);
            context.startActivity(intent);
            return;
        }
        ReaderApplication readApp = ReaderApplication.getInstace();
        HashMap<String, String> result = new HashMap<String, String>();
        Account account = readApp.getAccountInfo();
        String userId = "0";
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                user.getNickname();
            }
        }
        String submitServer = readApp.columnServer + "/api/subscribe/deleteSubscribe";
        HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getCancelSubscribeMap(ReaderApplication.siteid + "", column.getId(), userId, readApp.deviceId);

        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String object) {
                //取消订阅
                try {
                    // On "true" the button goes back to "+关注" and its tap subscribes again;
                    // "false" and JSON replies are handled as in subcribeColumn.
                    if (object.equals("true")) {
                        column.setFollow(false);
                        childviewHolder.news_child_tv_follow.setText("+关注");
                        childviewHolder.news_child_tv_follow.setBackgroundResource(R.drawable.news_child_shape);
                        childviewHolder.news_child_tv_follow.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                        childviewHolder.news_child_tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subcribeColumn(column, childviewHolder);
                            }
                        });
                        // Every entry whose column id matches is removed through the iterator,
                        // which lets the list shrink while it is being walked.
                        Iterator<Column> itera = ReaderApplication.getInstace().subscribeColumn.iterator();
                        while (itera.hasNext()) {
                            Column c = itera.next();
                            if (c.getColumnId() == column.getId()) {
                                itera.remove();
                            }
                        }

                        result.put("success", "true");
                        Toast.makeText(context, "您已成功取消定制此栏目！", Toast.LENGTH_SHORT).show();
                    } else if (object.equals("false")) {
                        result.put("success", "false");
                    } else {
                        JSONObject objResult = new JSONObject(object);
                        Iterator iter = objResult.keys();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            result.put(key, objResult.get(key) + "");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String object) {
                Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    //**********************************************添加自定义二级列表展开收起,添加Tag标签**********************************************************************************************************//
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ExpandableListView getGenericExpandableListView(CustomizedNewsBean bean) {
        // Builds a standalone CustomExpandableListView over bean's child list, with 20 pixels of
        // left padding and none on the other sides.
        AbsListView.LayoutParams layoutParmas = new
                AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ExpandableListView layout = new
                CustomExpandableListView(context);

        // The nested list is backed by NewsTwoListXzAdapter over the same group's child beans.
        NewsTwoListXzAdapter adapter = new NewsTwoListXzAdapter(context, bean.getList());
        layout.setAdapter(adapter);
        layout.setPadding(20, 0, 0, 0);
        return layout;
    }

    /**
     * Only OnSonChildClick does anything; the other Myclick callbacks are empty. getChildView
     * passes this adapter to each ChildSonNewsAdapter it creates.
     */
    @Override
    public void Myclick(int type, View v, int positon) {

    }

    @Override
    public void MyLongClick(int type, View v, int positon) {

    }

    @Override
    public void OnGroupClick(int type, View v, int position) {

    }

    @Override
    public void OnChildClick(int type, View v, int position, int positon) {

    }

    @Override
    public void OnSonChildClick(int type, View v, int newsGroup, int newsChild, int groupPosition, int childPosition) {
        // Only type 1 with a tag on the view is handled. The tag is cast to the nested bean list,
        // and groupPosition and childPosition index into it.
        if (type == 1 && v.getTag() != null) {
            List<ChildSonNewsBean> childSonNews_list = (List<ChildSonNewsBean>) v.getTag();
            // Example: with groupPosition 2 and childPosition 0, the first item under the third
            // bean of the tag list is marked followed.
            childSonNews_list.get(groupPosition).getList().get(childPosition).setFollow(true);
            // The same flag is set in this adapter's own rows, reached through four indices:
            // group, child, nested group, nested child. Then the tapped row's own nested adapter,
            // found through the nested list that holds the view, is reloaded from the tag's list.
            list.get(newsGroup).getList().get(newsChild).getList().get(groupPosition).getList().get(childPosition).setFollow(true);
            ViewParent parent = v.getParent();
            // Climbs the view parents until it reaches the nearest ExpandableListView or the top
            // of the tree; if none is found, the flags stay set but nothing is reloaded.
            while (parent != null && !(parent instanceof ExpandableListView)) {
                parent = parent.getParent();
            }
            if (parent != null) {
                ((ChildSonNewsAdapter) ((ExpandableListView) parent).getExpandableListAdapter()).setData(childSonNews_list);
            }
        }
    }

    //一级
    class GroupViewHolder {
        /**
         * Both holders are kept in the row's tag so a recycled row finds them again, though the
         * binds still refill their views each time.
         */
        TextView item_news_name;
        ImageView item_news_im;
    }

    //二级
    class ChildViewHolder {
        TextView news_child_tv_name;
        TextView news_child_tv_follow;
        /**
         * The nested list that each child row fills with its own ChildSonNewsAdapter.
         */
        ExpandableListView news_child_el_list;
    }
}
