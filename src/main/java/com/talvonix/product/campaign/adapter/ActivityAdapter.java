/*
 * Shows a list of ActivityBean entries as rows and handles taps and praise on each row. getView
 * reuses a row through the holder stored in its tag and fills it from the bean at that position.
 * It loads the image with Glide according to the no-image and Wi-Fi settings on the application
 * object. It also wires three click handlers: opening the detail screen, submitting a heart
 * through PriseUtils, and posting a praise vote. Praise state is shared through
 * readApp.huodongPriseList, which isMyHeart reads and a successful vote adds to. Because the vote
 * handler raises the count on the bean itself, rows bound later show the new count.
 */
package com.talvonix.product.campaign.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.ui.NewsActivityDetailActivity;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.core.network.service.BaseService;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.home.bean.EventMessage;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.util.EventSubmitUtil;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.PriseUtils;
import com.talvonix.product.util.TaskSubmitUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityAdapter extends BaseAdapter {

    private static final String TAG = "ActivityAdapter";
    LayoutInflater mInflater;
    /**
     * The list is held by reference. Successful votes change the praise count on its beans in
     * place.
     */
    List<ActivityBean> dataList;

    Column column;
    Context mContext;
    ReaderApplication readApp;
    /**
     * Stays null when no account was present at construction, unless setUserId sets it. It is read
     * when the praise button is tapped, not when the row is bound.
     */
    private String userId;

    public void setDataList(List<ActivityBean> dataList) {
        this.dataList = dataList;
    }


    public ActivityAdapter(Context context,
                           List<ActivityBean> data, Column column) {
        mContext = context;
        dataList = data;
        this.mInflater = LayoutInflater.from(context);
        this.column = column;

        // This cast requires the application class to be ReaderApplication. The account is read
        // once here, so a later login is only seen through setUserId.
        readApp = ((ReaderApplication) mContext.getApplicationContext());

        if (readApp.getAccountInfo() != null) {
            userId = readApp.getAccountInfo().getMember().getUid();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ActivityBean getItem(int position) {
        // There is no bounds or null check; callers pass positions below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ActivityViewHolder holder;
        final ActivityBean dataMap = dataList.get(position);
        // The holder is stored in the row's tag so a recycled row skips inflating and binding. The
        // heart layout is hidden only when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.newslistview_item_activity, null);
            holder = new ActivityViewHolder(convertView);
            holder.heart_layout.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        holder.praiseCount.setText(String.valueOf(dataMap.getCountPraise()));
        holder.titleView.setText(dataMap.getTitle());
        holder.heartCountTV.setText(dataMap.getCountPraise() + "");
        // The heart state comes from the shared list, not from the bean. A liked row shows the
        // cancel image, and that image is later used as the already-praised flag.
        if (isMyHeart(dataMap.getFileId())) {
            holder.heartImageViwe
                    .setImageResource(R.drawable.heart_selected);
            holder.newcommentGreatImage.setVisibility(View.GONE);
            holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
        } else {
            holder.heartImageViwe.setImageResource(R.drawable.heart_nomal);
            holder.newcommentGreatImage.setVisibility(View.VISIBLE);
            holder.newcommentGreatCancleImage.setVisibility(View.GONE);
            // The listener is attached only to rows that are not yet liked. On success, an event
            // carrying the file id is posted on the default EventBus for other screens to react
            // to.
            holder.heart_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PriseUtils.PirseSubmitCallback callback = new PriseUtils.PirseSubmitCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            EventBus.getDefault().post(new EventMessage.ActivityHeartClick(dataMap.getFileId()));

                        }

                        @Override
                        public void onFail(String result) {

                        }
                    };
                    PriseUtils.submitActivityPirse(callback, mContext, Account.checkAccountInfo(), dataMap.getFileId());
                }
            });
        }

        /**
         * 图片处理
         */
        String imageName = dataMap.getAttachments();
        String imageUrl = imageName;
        Log.i(TAG, "imageUrl2====" + imageUrl);
        // A blank attachment shows the default picture. When isSetOpen is on, the image is loaded
        // only if isConnWIFI is also true; otherwise the default picture is used. With the setting
        // off, the image is always loaded, with DiskCacheStrategy.ALL caching both source and
        // resized images.
        if (!StringUtils.isBlank(imageName)) {
            if(readApp.appConfigBean.isSetOpen){
                //无图模式
                if(readApp.appConfigBean.isConnWIFI){
                    Glide.with(mContext)
                            .load(imageName)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(holder.imageView);
                }
                else {
                    holder.imageView.setImageResource(R.drawable.list_image_default_big);
                }
            }
            else {
                //非无图
                Glide.with(mContext)
                        .load(imageName)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(holder.imageView);
            }

        } else {
            holder.imageView.setImageResource(R.drawable.list_image_default_big);
        }
        //设置参加人数
        holder.persionCount.setText(dataMap.getCountClick() + "");
        //设置开始时间
        holder.stratTime.setText(dataMap.getStartTime().substring(0, 16) + "");
        //判断进行状态
        if (dataMap.getStatusIndex() == 0) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("活动未开始");
            holder.tagView.setTextColor(Color.WHITE);
            holder.tagView.setBackgroundResource(R.drawable.item_tag_bg);
        } else if (1 == dataMap.getStatusIndex()) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("活动进行中");
            holder.tagView.setTextColor(Color.WHITE);
            holder.tagView.setBackgroundResource(R.drawable.item_tag_bg);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("活动已结束");
            holder.tagView.setTextColor(mContext.getResources().getColor(R.color.grey_700));
            holder.tagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
        }
        //判断报名状态
        if (dataMap.getStatusEntry() == 1) {
            holder.showName.setVisibility(View.VISIBLE);
        } else {
            holder.showName.setVisibility(View.GONE);
        }

        final TextView titleView = holder.titleView;
        // The listener is replaced on each bind so it captures this row's bean and position. It
        // submits click statistics and the browse task, then opens the detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toastShow(mContext, "点击了稿件进入活动详情页" + position);
                //发送统计点击数
                EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(dataMap.getFileId() + "", "", false);
                //提交活动点击事件
                XY5EventSubmitUtil.getInstance(readApp).submitAcitivityClickEvent(dataMap.getFileId() + "", "");

                //任务相关 浏览新闻 任务标记
                readApp.taskSubmitUtil.submitTask(mContext,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

                //直接跳转到campion详情页
                startActicity(mContext, dataMap, column);
            }
        });
        // When read-status marking is on, mContext is cast to Activity, so the adapter then needs
        // an Activity context.
        if (ReadStatusHelper.isReadStatusMarked(mContext)) {
            ReadStatusHelper.isRead((Activity) mContext, mContext, dataMap.getFileId());
        }

        // A final copy lets the listener reach the holder. If the row is recycled before the vote
        // reply arrives, the reply updates whatever bean the row shows by then.
        final ActivityViewHolder finalHolder = holder;
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible cancel image stands for "already praised", so a second tap only
                // shows a toast and sends no request.
                if (finalHolder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
                    Toast.makeText(mContext, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the vote as a form POST to the URL and parameters built below. userId is
                // read at tap time, so it may be null for a guest.
                BaseService.getInstance().simplePostRequest(getPriseUrl(),
                        getPriseMap(userId, dataMap.getFileId() + ""), new CallBackListener<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String result) {

                                Log.i("AAA", "prise-onSuccess:" + result);
                                // Only the exact reply "true" counts as success. For example, a
                                // count of 5 becomes 6 on the bean and the label, and the file id
                                // is added to the shared list unless it is already there, which
                                // prevents duplicates.
                                if (result.equals("true")) {
                                    int counter = dataMap.getCountPraise() + 1;
                                    dataMap.setCountPraise(counter);
                                    if (readApp.huodongPriseList != null && !isMyHeart(dataMap.getFileId())) {
                                        readApp.huodongPriseList.add(dataMap.getFileId());
                                    }
                                    // The icons and count are switched only while the holder's
                                    // views are still bound.
                                    if (finalHolder.praiseCount != null) {

                                        finalHolder.newcommentGreatImage.setVisibility(View.GONE);
                                        finalHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                        finalHolder.praiseCount.setText(counter + "");
                                    }
                                } else {
                                    Toast.makeText(mContext, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(String result) {
                                Log.i("AAA", "prise-onFail-0:" + result);
                                // Network failure and a reply other than "true" show the same
                                // retry toast.
                                Toast.makeText(mContext, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        // Fonts are applied on every bind, including reused rows.
        FontChangeUtil.applyFonts(mContext, convertView, readApp.getTypeface());//应用字体
        return convertView;
    }

    class ViewHolder {
        TextView titleView = null;
        TextView heartCountTV = null;

        ImageView heartImageViwe = null;

        ImageView imageView = null;
        TextView persionCount = null;
        TextView tagView = null;
        TextView stratTime;
        View heart_layout;

        TextView praiseCount;
        LinearLayout praiseLayout;

    }

    static class ActivityViewHolder {
        @Bind(R.id.news_item_title)
        TextView titleView;
        @Bind(R.id.heart_count)
        TextView heartCountTV;
        @Bind(R.id.heart_img)
        ImageView heartImageViwe;
        @Bind(R.id.news_item_image)
        ImageView imageView;
        @Bind(R.id.time)
        TextView persionCount;
        @Bind(R.id.tv_newsitem_tag)
        TextView tagView;
        @Bind(R.id.target_prise)
        TextView stratTime;
        @Bind(R.id.heart_layout)
        View heart_layout;
        @Bind(R.id.activity_great_count)
        TextView praiseCount;
        @Bind(R.id.zan_layout)
        LinearLayout praiseLayout;
        @Bind(R.id.activity_great_image)
        ImageView newcommentGreatImage;
        @Bind(R.id.activity_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.show_name)
        View showName;

        ActivityViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns false when the shared list has not been created. Otherwise it checks whether the
     * list contains this file id.
     */
    public boolean isMyHeart(int id) {
        boolean myHeart = false;
        if (readApp.huodongPriseList != null) {
            myHeart = readApp.huodongPriseList.contains(id);
        }
        return myHeart;
    }

    /**
     * Packs the bean and its counts into a Bundle and opens NewsActivityDetailActivity. The bean
     * goes in under both "thisMap" and "data", so the detail screen can read either key. An
     * Activity context starts the screen with request code 201, so the result returns to that
     * Activity; any other context uses startActivity.
     */
    public static void startActicity(Context context,
                                     ActivityBean thisMap, Column column) {

        Log.i("ActivityAdapter", "点击了新闻");
        Log.i("ActivityAdapter", "此新闻稿件中没有视频信息");
        Intent intent = new Intent();
        Bundle bundle = new Bundle(); // 通过传递Bundle对象
        Log.i("ActivityAdapter", "点击查看新闻详情页");
        bundle.putString("imageUrl2", thisMap.getImageUrl());
        Log.i("ActivityAdapter", "在新闻列表中查看某个新闻的imageUrl===="
                + thisMap.getImageUrl());
        bundle.putBoolean("isScore", false);
        bundle.putBoolean("isMyFocus", false);
        bundle.putBoolean("isSearchResult", false);
        bundle.putInt("theNewsID", thisMap.getFileId());

        bundle.putInt("countPraise", thisMap.getCountPraise());

        // Without a column, the bundle has no "fullNodeName" entry.
        if (column != null) {
            bundle.putString("fullNodeName", column.getFullNodeName());
        }
        bundle.putInt("thecommentCount", thisMap.getCountDiscuss());
        bundle.putSerializable("thisMap", thisMap);

        bundle.putSerializable("data", thisMap);
        bundle.putInt("entryType", thisMap.getEntryType());

        intent.putExtras(bundle); // intent设置Bundle, 这是传递复杂类型的方法

        intent.setClass(context, NewsActivityDetailActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 201);
        } else {
            context.startActivity(intent);
        }
    }


    /*
     * 点赞
     */
    private HashMap getPriseMap(String userID, String commentId) {
        // Builds the form fields for the vote request. The id is the file id passed in as a
        // string, and the device id is sent with the user id, which may be null. The site id is
        // sent as a string.
        HashMap priseMap = new HashMap<String, String>();

        priseMap.put("id", commentId);
        priseMap.put("type", "4");
        priseMap.put("eventType", "1");
        priseMap.put("userID", userID);
        priseMap.put("userOtherID", ReaderApplication.getInstace().deviceId);
        priseMap.put("siteID", String.valueOf(ReaderApplication.siteid + ""));

        return priseMap;
    }

    /**
     * Joins the server address from the app_global_address string resource with the vote path; the
     * resource value must end in a slash for the joined URL to be valid.
     */
    private String getPriseUrl() {
        return ReaderApplication.getInstace().getResources().getString(
                R.string.app_global_address)
                + "circle/v_api_vote_post.jspx";
    }


    /**
     * Updates the user sent with later votes, including votes from rows already on screen, because
     * each tap reads this field.
     */
    public void setUserId(String id) {
        userId = id;
    }

}
