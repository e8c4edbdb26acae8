/*
 * Shows a two-level expandable list in which each group row and each nested child row has a name
 * and a follow button. setData copies the incoming beans, sets every follow flag again from the
 * application's subscriptions, and redraws. getGroupView and getChildView then choose each
 * button's label, look and click action from the bean's isFollow flag. A tap sends an add or
 * delete subscribe request to the column server. Only a response whose code is "0" flips the
 * bean's flag, restyles the tapped button, swaps its click action, and adds to or removes from
 * ReaderApplication's shared subscribeColumn list.
 */
package com.talvonix.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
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
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Group positions index straight into one list of group beans. Child positions index into that
 * group's own getList, so the two levels share no separate storage.
 */
public class NewsTwoListXzAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows, read colors, show toasts and start the login screen, so it must be
     * able to start an activity.
     */
    private Context context;

    /**
     * The adapter's own list object starts empty and is refilled only by setData, from the beans
     * StringUtils.deepCopy returns. Follow flags set here and by the network callbacks land on
     * those beans.
     */
    private List<ChildNewsBean> list=new ArrayList<>();
    /**
     * The constructor runs setData, so the very first bind already has follow flags taken from the
     * current subscriptions.
     */
    public NewsTwoListXzAdapter(Context context, List<ChildNewsBean> list){
        this.context = context;
        setData(list);
    }

    /**
     * Replaces all rows at once. A null or empty list returns without clearing or notifying, so
     * the old rows stay on screen. An IOException or ClassNotFoundException is only printed.
     * Because clearing happens after the copy and the flag loop, such a failure also leaves the
     * old rows in place.
     */
    public void setData(List<ChildNewsBean> list_news) {
        try {
            // The copy is taken before the null and size checks. All flags below are written to
            // the beans in childlist, not to list_news.
            List<ChildNewsBean> childlist = StringUtils.deepCopy(list_news);
            if (list_news != null) {
                if (list_news.size() > 0) {
                    // The beans handed in keep the follow state they were loaded with, so each row
                    // takes it again from the subscriptions the follow buttons keep in step.
                    Column subscribed = new Column();
                    // A single Column is reused as a lookup probe. Only its id changes before each
                    // isSub call, for each group and then each of that group's children.
                    for (ChildNewsBean bean : childlist) {
                        subscribed.setColumnId(bean.getId());
                        bean.setFollow(ReaderApplication.getInstace().isSub(subscribed));
                        if (bean.getList() != null) {
                            for (ChildSonNewsBean son : bean.getList()) {
                                // A child's id goes through Integer.valueOf before it is set on
                                // the same probe as a column id.
                                subscribed.setColumnId(Integer.valueOf(son.getId()));
                                son.setFollow(ReaderApplication.getInstace().isSub(subscribed));
                            }
                        }
                    }
                    // Clearing waits until every flag is set, so the list view never binds a
                    // half-refreshed set. notifyDataSetChanged then rebinds the visible rows.
                    list.clear();
                    list.addAll(childlist);
                    notifyDataSetChanged();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        // Works out to list.size(). An empty list gives 0 groups.
        return (list.size() > 0) ? list.size()  : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose son list is null or empty reports 0 children, so expanding it shows
        // nothing.
        return (list.get(groupPosition).getList() != null && list.get(groupPosition).getList().size() >0 ) ? list.get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // There is no range check. The position must be below getGroupCount.
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (list.get(groupPosition).getList() != null && list.get(groupPosition).getList().size() > 0) {
            // Returns null rather than indexing when the group has no son list. Otherwise
            // childPosition must be below that list's size.
            return list.get(groupPosition).getList().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. For example, child 0 of every group gets id 0, since getChildId
        // ignores the group. hasStableIds returning false tells the list view not to rely on these
        // ids across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Inflates a group row only when no view is recycled. The holder is stored in the view's
        // tag, so later binds reuse the looked-up views instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_news_xz, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.news_child_tv_name = (TextView) convertView.findViewById(R.id.news_child_tv_name);
            groupViewHolder.news_child_tv_follow = (TextView) convertView.findViewById(R.id.news_child_tv_follow);
            groupViewHolder.child_news_xz_ll_up = (LinearLayout) convertView.findViewById(R.id.child_news_xz_ll_up);
            groupViewHolder.child_news_xz_ll_down = (LinearLayout) convertView.findViewById(R.id.child_news_xz_ll_down);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // When the list is empty nothing is bound, and the row is returned as it came in.
        if (list != null && list.size() > 0) {
            final ChildNewsBean childNewsBean = list.get(groupPosition);
            // An empty name skips setText, so a recycled row keeps whatever name it showed for its
            // last group.
            if (!TextUtils.isEmpty(childNewsBean.getName())) {
                groupViewHolder.news_child_tv_name.setText(childNewsBean.getName());
            }
            // The holder is copied to a final local so the anonymous listener can capture it. That
            // listener passes it on, and the network callback restyles the follow button in this
            // same holder.
            final  GroupViewHolder holder=groupViewHolder;
            // Both branches set label, background, text color and listener, because a recycled row
            // may still carry the opposite state. For example, a row last bound to a followed
            // group and now bound to an unfollowed one gets the unfollowed label and a listener
            // that calls subcribeColumn.
            if(!childNewsBean.isFollow()){
                groupViewHolder.news_child_tv_follow.setText("+关注");
                groupViewHolder.news_child_tv_follow.setBackgroundResource(R.drawable.news_child_shape);
                groupViewHolder.news_child_tv_follow.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                groupViewHolder.news_child_tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subcribeColumn(childNewsBean,holder);
                    }
                });
            } else if (childNewsBean.isFollow()) {
                groupViewHolder.news_child_tv_follow.setText("已关注");
                groupViewHolder.news_child_tv_follow.setBackgroundResource(R.drawable.news_child_shape_already);
                groupViewHolder.news_child_tv_follow.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                groupViewHolder.news_child_tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelSubcribeColumn(childNewsBean,holder);
                    }
                });

            }

            // With children, exactly one of the two layouts is visible. If isIm_lines is false the
            // down layout shows, and if true the up layout shows. With no children both are
            // hidden.
            List<ChildSonNewsBean> childSonNewsBeanList=childNewsBean.getList();
            if(childSonNewsBeanList!=null && childSonNewsBeanList.size() >0){
                if(!childNewsBean.isIm_lines()){
                    groupViewHolder.child_news_xz_ll_up.setVisibility(View.GONE);
                    groupViewHolder.child_news_xz_ll_down.setVisibility(View.VISIBLE);
                }else {
                    groupViewHolder.child_news_xz_ll_up.setVisibility(View.VISIBLE);
                    groupViewHolder.child_news_xz_ll_down.setVisibility(View.GONE);
                }
            }else{
                groupViewHolder.child_news_xz_ll_up.setVisibility(View.GONE);
                groupViewHolder.child_news_xz_ll_down.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Child rows use their own layout and holder, inflated only when no view is recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_son_son_news_xz, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.son_name_tv = (TextView) convertView.findViewById(R.id.son_name_tv);
            childViewHolder.son_follow_tv = (TextView) convertView.findViewById(R.id.son_follow_tv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The son list is read from the group at every bind. Flags changed by earlier responses
        // therefore show the next time the row is bound.
        List<ChildSonNewsBean> child_list=list.get(groupPosition).getList();
        // If the group has no son list, nothing is bound and the row is returned unchanged.
        if(child_list!=null && child_list.size() >0){
            final ChildSonNewsBean childNewsBean = child_list.get(childPosition);
            if (!TextUtils.isEmpty(childNewsBean.getName())) {
                childViewHolder.son_name_tv.setText(childNewsBean.getName());
            }
            final  ChildViewHolder holder=childViewHolder;
            // As with group rows, every bind resets label, look and listener, so a recycled child
            // row cannot keep another child's follow state.
            if(!childNewsBean.isFollow()){
                childViewHolder.son_follow_tv.setText("+关注");
                childViewHolder.son_follow_tv.setBackgroundResource(R.drawable.news_child_shape);
                childViewHolder.son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                childViewHolder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subcribeColumnSon(childNewsBean,holder);
                    }
                });
            } else if (childNewsBean.isFollow()) {
                childViewHolder.son_follow_tv.setText("已关注");
                childViewHolder.son_follow_tv.setBackgroundResource(R.drawable.news_child_shape_already);
                childViewHolder.son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                childViewHolder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelSubcribeColumnSon(childNewsBean,holder);
                    }
                });

            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself selectable. The follow button's taps go to its own
        // listener set in getChildView.
        return true;
    }
    /**
     * Subscribes a group column. If not logged in, it opens NewLoginActivity2 and returns without
     * any request or state change. Otherwise it builds the add map from the site id, the group id,
     * the longitude, latitude and location string from locationUtil, the user id, the nickname and
     * the device id. It then posts that map to columnServer plus the add path.
     */
    private  void subcribeColumn(final ChildNewsBean column, final  GroupViewHolder groupViewHolder){
        final ReaderApplication readApp = ReaderApplication.getInstace();
        if (!ReaderApplication.isLogins) {
            Intent intent = new Intent(context, NewLoginActivity2.class);
            context.startActivity(intent);
            return;
        }
        final ReaderApplication readerApplication = ReaderApplication.getInstace();
        com.talvonix.product.memberCenter.beans.Account account = readerApplication.getAccountInfo();
        // Defaults used when there is no account or no member: user id "0" and an empty nickname.
        String userId = "0";
        String userName = "";
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        HashMap<String, String> result = new HashMap<>();
        final HashMap<String, String> strResult = new HashMap<String, String>();
        String submitServer = readApp.columnServer + "/api/subscribe/addSubscribe";


        // siteid is turned into a string by concatenating it with an empty string. Longitude and
        // latitude are turned into strings with String.valueOf.
        final HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getAddSubscribeMap("" +
                        ReaderApplication.siteid, column.getId(), String.valueOf(readApp.locationUtil.getLongitude()),
                String.valueOf(readApp.locationUtil.getLatitude()), readApp.locationUtil.getLocationStr(), userId, userName, readApp.deviceId);
        // onStart does nothing. onFail only shows a toast, leaving the bean flag, the button and
        // subscribeColumn as they were, so the user can tap again.
        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String ahcResult) {
                try {
                    // Code "0" means success, as the subscribe presenter reads it. A body that is not
                    // such JSON throws here and is caught below.
                    if (ResultUtil.getCode(ahcResult).equals("0")) {
                        column.setFollow(true);
                        groupViewHolder.news_child_tv_follow.setText("已关注");
                        groupViewHolder.news_child_tv_follow.setBackgroundResource(R.drawable.news_child_shape_already);
                        groupViewHolder.news_child_tv_follow.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                        // After a successful subscribe the bean is marked followed and the listener
                        // is swapped, so the next tap on the same button cancels.
                        groupViewHolder.news_child_tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelSubcribeColumn(column,groupViewHolder);
                            }
                        });
                        // Appends a Column with this group's id and name to the shared
                        // subscription list. There is no presence check. The cancel path removes
                        // every entry with a matching id, so repeated entries go together.
                        Column subscribedColumn = new Column();
                        subscribedColumn.setColumnId(column.getId());
                        subscribedColumn.setColumnName(column.getName());
                        ReaderApplication.getInstace().subscribeColumn.add(subscribedColumn);
                        strResult.put("success", "true");
                        Toast.makeText(context, "您已成功定制此栏目！", Toast.LENGTH_SHORT).show();
                    } else if (ahcResult.equals("false")) {
                        strResult.put("success", "false");
                    } else {
                        JSONObject jsonResult = new JSONObject(ahcResult);
                        for (Iterator iter = jsonResult.keys(); iter.hasNext(); ) {
                            String key = iter.next().toString();
                            strResult.put(key, jsonResult.get(key).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ahcResult) {
                Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Cancels a group subscription. It has the same login gate as subcribeColumn. The delete map
     * carries only the site id, the group id, the user id and the device id, with no location or
     * nickname, and is posted to columnServer plus the delete path.
     */
    public void cancelSubcribeColumn(final ChildNewsBean column, final  GroupViewHolder groupViewHolder) {
        ReaderApplication.getInstace();
        if (!ReaderApplication.isLogins) {
            Intent intent = new Intent(context, NewLoginActivity2.class);
            context.startActivity(intent);
            return;
        }
        final ReaderApplication readApp = ReaderApplication.getInstace();
        HashMap<String, String> result = new HashMap<>();
        final HashMap<String, String> strResult = new HashMap<String, String>();
        com.talvonix.product.memberCenter.beans.Account account = readApp.getAccountInfo();
        // User id falls back to "0" when there is no account or no member.
        String userId = "0";
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                String userName = user.getNickname();
            }
        }
        String submitServer = readApp.columnServer + "/api/subscribe/deleteSubscribe";
        final HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getCancelSubscribeMap("" +
                ReaderApplication.siteid, column.getId(), userId, readApp.deviceId);
        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    // On code "0" the bean is unfollowed, the button returns to the unfollowed
                    // look, and its listener goes back to subcribeColumn. The next tap then
                    // subscribes again.
                    if (ResultUtil.getCode(result).equals("0")) {
                        column.setFollow(false);
                        groupViewHolder.news_child_tv_follow.setText("+关注");
                        groupViewHolder.news_child_tv_follow.setBackgroundResource(R.drawable.news_child_shape);
                        groupViewHolder.news_child_tv_follow.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                        groupViewHolder.news_child_tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               subcribeColumn(column,groupViewHolder);
                            }
                        });
                        // Removes through the iterator rather than the list, so removing while
                        // walking does not throw ConcurrentModificationException. The loop goes on
                        // to the end, so every entry with this id is dropped, not just the first.
                        Iterator<Column> iterator = ReaderApplication.getInstace().subscribeColumn.iterator();
                        while (iterator.hasNext()) {
                            Column c = iterator.next();
                            if (c.getColumnId() == column.getId()) {
                                iterator.remove();
                            }
                        }
                        strResult.put("success", "true");
                        Toast.makeText(context, "您已成功取消定制此栏目！", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("false")) {
                        strResult.put("success", "false");
                    } else {
                        JSONObject jsonResult = new JSONObject(result);
                        for (Iterator iter = jsonResult.keys(); iter.hasNext(); ) {
                            String key = iter.next().toString();
                            strResult.put(key, jsonResult.get(key).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                // On failure only a toast appears. The flag, the button and subscribeColumn keep
                // the followed state.
                Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Subscribes a child column and mirrors subcribeColumn, but runs without checking isLogins.
     * With no account or member, the request goes out with user id "0" and an empty nickname.
     */
    private  void subcribeColumnSon(final ChildSonNewsBean column,final ChildViewHolder childViewHolder){
        final ReaderApplication readApp = ReaderApplication.getInstace();
        com.talvonix.product.memberCenter.beans.Account account = readApp.getAccountInfo();
        String userId = "0";
        String userName = "";
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                userName = user.getNickname();
            }
        }
        HashMap<String, String> result = new HashMap<>();
        final HashMap<String, String> strResult = new HashMap<String, String>();
        String submitServer = readApp.columnServer + "/api/subscribe/addSubscribe";


        // The child's id goes through Integer.valueOf before being passed to the same map builder
        // the group path uses with column.getId().
        final HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getAddSubscribeMap("" +
                        ReaderApplication.siteid, Integer.valueOf(column.getId()), String.valueOf(readApp.locationUtil.getLongitude()),
                String.valueOf(readApp.locationUtil.getLatitude()), readApp.locationUtil.getLocationStr(), userId, userName, readApp.deviceId);
        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String ahcResult) {
                try {
                    // On code "0", the child bean and its button switch to followed. The listener
                    // is swapped to cancelSubcribeColumnSon, so the next tap cancels.
                    if (ResultUtil.getCode(ahcResult).equals("0")) {
                        column.setFollow(true);
                        childViewHolder.son_follow_tv.setText("已关注");
                        childViewHolder.son_follow_tv.setBackgroundResource(R.drawable.news_child_shape_already);
                        childViewHolder.son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                        childViewHolder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               cancelSubcribeColumnSon(column,childViewHolder);
                            }
                        });

                        // Adds the child's id, converted with Integer.valueOf, and its name to the
                        // same shared list the group rows use. setData's lookups therefore see
                        // groups and children in one pool.
                        com.talvonix.product.bean.Column subscribedColumn = new com.talvonix.product.bean.Column();
                        subscribedColumn.setColumnId(Integer.valueOf(column.getId()));
                        subscribedColumn.setColumnName(column.getName());
                        ReaderApplication.getInstace().subscribeColumn.add(subscribedColumn);
                        Toast.makeText(context, "您已成功定制此栏目！", Toast.LENGTH_SHORT).show();
                        strResult.put("success", "true");

                    } else if (ahcResult.equals("false")) {
                        strResult.put("success", "false");
                    } else {
                        JSONObject jsonResult = new JSONObject(ahcResult);
                        for (Iterator iter = jsonResult.keys(); iter.hasNext(); ) {
                            String key = iter.next().toString();
                            strResult.put(key, jsonResult.get(key).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String ahcResult) {
                // Failure shows the same toast as the group path and changes no state.
                Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Cancels a child subscription. Like subcribeColumnSon it has no login gate. The delete map
     * gets the site id, the child id converted with Integer.valueOf, the user id and the device
     * id.
     */
    public void cancelSubcribeColumnSon(final ChildSonNewsBean column,final ChildViewHolder childViewHolder) {
       final  ReaderApplication readApp = ReaderApplication.getInstace();
        HashMap<String, String> result = new HashMap<>();
        final HashMap<String, String> strResult = new HashMap<String, String>();
        com.talvonix.product.memberCenter.beans.Account account = readApp.getAccountInfo();
        String userId = "0";
        if (account != null) {
            Account.MemberEntity user = account.getMember();
            if (user != null) {
                userId = user.getUid();
                String userName = user.getNickname();
            }
        }
        String submitServer = readApp.columnServer + "/api/subscribe/deleteSubscribe";
        final HashMap<String, String> subscribeInfo = ApiSubscribeNewsList.getCancelSubscribeMap("" +
                ReaderApplication.siteid,Integer.valueOf(column.getId()), userId, readApp.deviceId);
        SubscribeNewsListService.getInstance().submitSubscribeColumn(submitServer, subscribeInfo, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    // On code "0", the child is unfollowed and its button reverts. The listener
                    // goes back to subcribeColumnSon.
                    if (ResultUtil.getCode(result).equals("0")) {
                        column.setFollow(false);
                        childViewHolder.son_follow_tv.setText("+关注");
                        childViewHolder.son_follow_tv.setBackgroundResource(R.drawable.news_child_shape);
                        childViewHolder.son_follow_tv.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                        childViewHolder.son_follow_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subcribeColumnSon(column,childViewHolder);
                            }
                        });

                        // Walks the shared list with its iterator and removes every entry whose id
                        // equals the child's id.
                        Iterator<com.talvonix.product.bean.Column> iterator = ReaderApplication.getInstace().subscribeColumn.iterator();
                        while (iterator.hasNext()) {
                            com.talvonix.product.bean.Column c = iterator.next();
                            // The child's id is converted with Integer.valueOf and then intValue,
                            // so the match is made as an int against the stored column id.
                            if (c.getColumnId() == Integer.valueOf(column.getId()).intValue()) {
                                iterator.remove();
                            }
                        }
                        strResult.put("success", "true");
                        Toast.makeText(context, "您已成功取消定制此栏目！", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("false")) {
                        strResult.put("success", "false");
                    } else {
                        JSONObject jsonResult = new JSONObject(result);
                        for (Iterator iter = jsonResult.keys(); iter.hasNext(); ) {
                            String key = iter.next().toString();
                            strResult.put(key, jsonResult.get(key).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                // Only a toast appears. The child stays marked followed and its listener still
                // cancels.
                Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Caches the views of one group row in that row's tag. Click listeners and network callbacks
     * capture the holder and restyle news_child_tv_follow through it.
     */
    class GroupViewHolder {

        TextView news_child_tv_name;
        TextView news_child_tv_follow;
        LinearLayout child_news_xz_ll_up;
        LinearLayout child_news_xz_ll_down;
    }

    /**
     * Caches a child row's name and follow views. The subscribe and cancel callbacks for children
     * restyle son_follow_tv through this holder.
     */
    class ChildViewHolder{
        TextView son_name_tv;
        TextView son_follow_tv;
    }

}
