/*
 * Lists fundraising items, each held as a string map: title, heart count, target, end date, image
 * and status tag. Tapping the heart calls isExpired, then submits through PriseUtils, and on
 * success posts a FupinHeartClick event carrying the fileId. The heart icon follows
 * readApp.fupinPriseList through isMyHeart each time a row binds. Tapping the row goes through
 * dealItemClick, which logs a click event and opens NewsDetailActivity with a bundle built from
 * the map and the owning column. getStatus and isExpired are static and use the same day-level
 * end-date rule.
 */
package com.talvonix.product.home.ui.adapter;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.PriseUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FupinAdapter extends BaseAdapter{
    private static final String TAG = "FupinAdapter";
    LayoutInflater mInflater ;
    Context mContext ;
    /**
     * Rows are read by position without copying. dealItemClick also writes articleType into these
     * maps.
     */
    List<HashMap<String,String>> dataList;//各项数据
    /**
     * Owning column. Its id, name and full node name go into every detail bundle and click event.
     */
    Column column;//所属栏目
    ReaderApplication readApp;
    public FupinAdapter(Context context, List<HashMap<String, String>> data, Column c)
    {
        this.mContext = context ;
        this.dataList = data;
        mInflater = LayoutInflater.from (context);
        column = c;
        readApp=(ReaderApplication)mContext.getApplicationContext();
    }
    @Override
    public int getCount ()
    {
        return (dataList == null)?0:dataList.size();
    }
    @Override
    public HashMap<String, String> getItem (int position)
    {
        return dataList.get (position);
    }

    @Override
    public long getItemId (int position)
    {
        return position;
    }

    /**
     * i is the row position. It is captured for dealItemClick, which passes it on as currentID.
     */
    @Override
    public View getView (final int i, View convertView, ViewGroup viewGroup)
    {
        final HashMap<String, String> dataMap = dataList.get (i);


        final ViewHolder holder;
        // Only fresh views are inflated and looked up. Recycled views get their holder back from
        // the tag, and every field below is set again on each bind.
        if (convertView == null)
        {
            convertView = mInflater.inflate (R.layout.newslistview_item_fupin, null);

            holder = new ViewHolder ();

            holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.heartCountTV= (TextView) convertView.findViewById(R.id.heart_count);
            holder.heartImageViwe= (ImageView) convertView.findViewById(R.id.heart_img);
            holder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
            holder.endtimeView = (TextView) convertView.findViewById (R.id.time);
            holder.tagView = (TextView) convertView.findViewById (R.id.tv_newsitem_tag);

            holder.targetHeartCount = (TextView) convertView.findViewById (R.id.target_prise);
            holder.heart_layout=convertView.findViewById(R.id.heart_layout);
            convertView.setTag (holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag ();
        }

        //新闻标题
        holder.titleView.setText(MapUtils.getString(dataMap, "title"));
        //点击赞数量
        holder.heartCountTV.setText(MapUtils.getString(dataMap, "countPraise"));
        //是否点赞
        if(isMyHeart(MapUtils.getInteger(dataMap, "fileId"))){
            // The heart is filled when this fileId is in the app-wide liked list, and empty
            // otherwise.
            holder.heartImageViwe.setImageResource(R.drawable.heart_selected);
        }else{
            holder.heartImageViwe.setImageResource(R.drawable.heart_nomal);
        }

        // Listeners are replaced on each bind, so a recycled view always acts on its current row's
        // map.
        holder.heart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expired items only show a toast. Open items submit a heart with the account
                // info, fileId and end date.
                if(!isExpired(MapUtils.getString(dataMap, "expiryDate"))){

                    PriseUtils.PirseSubmitCallback callback=new PriseUtils.PirseSubmitCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String message) {
                            // Only an event is posted here. The count and icon change only when
                            // something updates fupinPriseList or the row data and the list is
                            // refreshed.
                            EventBus.getDefault().post(new MessageEvent.FupinHeartClick(MapUtils.getInteger(dataMap, "fileId")));
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtils.showShort(mContext, "点赞失败："+message);
                        }
                    };
                    PriseUtils.submitFupinPirse(callback,mContext,readApp.getAccountInfo(),MapUtils.getInteger(dataMap, "fileId"),MapUtils.getString(dataMap, "expiryDate"));

                }else{
                    ToastUtils.showShort(mContext, "募集已结束");
                }
            }
        });

        //图片
        String imageName=MapUtils.getString(dataMap, "picBig");
        // Falls back from picBig to picMiddle to picSmall, taking the first that is not blank. The
        // chosen URL is also passed to the detail screen.
        if(StringUtils.isBlank(imageName)){
            imageName=MapUtils.getString(dataMap, "picMiddle");
        }
        if(StringUtils.isBlank(imageName)){
            imageName=MapUtils.getString(dataMap, "picSmall");
        }
        final String imageUrl=imageName;
        // When isSetOpen is on, images load only on Wi-Fi and other networks get the placeholder.
        // When it is off, images always load, with Glide caching both source and resized results
        // on disk.
        if(readApp.appConfigBean.isSetOpen) {
            if(readApp.appConfigBean.isConnWIFI) {
                Glide.with(mContext)
                        .load(imageName)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big).into(holder.imageView);
            }else{
                holder.imageView.setImageResource(R.drawable.list_image_default_big);
            }
        }else{
            Glide.with(mContext)
                    .load(imageName)
                    .centerCrop()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.list_image_default_big).into(holder.imageView);
        }
        //截止时间
        holder.endtimeView.setText("截止日期:"+MapUtils.getString(dataMap, "expiryDate"));

        //目标爱心数
        holder.targetHeartCount.setText("目标爱心数:"+MapUtils.getString(dataMap, "targetPraise"));

        String status=getStatus(MapUtils.getString(dataMap, "expiryDate"),MapUtils.getInteger(dataMap, "targetPraise"),MapUtils.getInteger(dataMap, "countPraise"));
        holder.tagView.setText(status);//募集中，结束，成功
        final TextView titleView=holder.titleView;

        convertView.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View view)
            {
                //点击跳转
                dealItemClick(titleView, null , dataMap, i , imageUrl);
            }
        });


        // Read titles turn gray and unread ones dark only when read marking is on. isRead casts
        // mContext to Activity, so the adapter must be built with an Activity.
        if (ReadStatusHelper.isReadStatusMarked(mContext)) {
            boolean isRead = ReadStatusHelper.isRead((Activity) mContext, mContext, MapUtils.getInteger(dataMap, "fileId"));
            if (isRead) {
                if (holder.titleView != null)
                    holder.titleView.setTextColor(Color.parseColor("#a7a7a7"));

            } else {
                if (holder.titleView != null)
                    holder.titleView.setTextColor(Color.parseColor("#414347"));
            }

        }
        return convertView;
    }

    /**
     * Before the end date has passed the status is 募集中. After it, a count below target gives 募集结束
     * and a count at or above target gives 募集成功. E.g. with target 100, 80 hearts ends and 100 or
     * 120 succeeds. An unparsable date counts as not expired, so it shows 募集中.
     */
    public static String getStatus(String endTime,int targetPraise,int indeedPraise){
        String result="";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if(isExpired(endTime)){//截止日期
            if(targetPraise>indeedPraise){//目标爱心数》点赞数
                result="募集结束";
            }else{
                result="募集成功";
            }
        }else{
            result="募集中";
        }
        return result;
    }

    /**
     * 截止日期的次日起视为已过期
     */
    public static boolean isExpired(String endTime){
        // The end date is parsed as the midnight at its start and moved one day ahead. So the
        // whole end day stays open, and the item expires only once now is after the next midnight.
        // Any exception, such as a null or unparsable date, is printed and leaves the result
        // false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        boolean flag=false;
        try {

            Date enddate = format.parse(endTime);
            Calendar endDays = Calendar.getInstance();
            endDays.setTime(enddate);
            endDays.add(Calendar.DAY_OF_YEAR, 1);
            enddate=endDays.getTime();

            Date nowdate = new Date();
            if(nowdate.after(enddate)){
                flag=true;
            }else{
                flag=false;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return flag;

    }


    /**
     * 是否点赞
     * @param id
     * @return
     */
    public boolean isMyHeart(int id){
        boolean flag=false;
        if(readApp.fupinPriseList!=null){
            if(readApp.fupinPriseList.contains(id)){
                flag=true;
            }
        }
        return flag;
    }



    /**
     * Submits a click event with the fileId and column path, grays the title at once, then opens
     * the detail screen. Several values are stored under two keys each: fileId as theNewsID and
     * news_id, column id as thisParentColumnId and column_id, and the image as imageUrl and
     * leftImageUrl.
     */
    protected void dealItemClick (TextView titleView, TextView abstractView, HashMap<String, String> thisMap, int currentID, String imageUrl)
    {

        XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"),column.getFullNodeName());
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Log.i (TAG, "点击了新闻");
        MapUtils.getString(thisMap, "contentUrl");
        Log.i (TAG, "此新闻稿件中没有视频信息");
        Intent intent = new Intent ();
        Bundle bundle = new Bundle ();
        bundle.putString("imageUrl",imageUrl);
        bundle.putString("columnId",""+column.getColumnId());
        bundle.putBoolean("isScore", false);            // 是否计算本次阅读时间；
        bundle.putInt ("totalCounter", dataList.size ());
        bundle.putInt ("currentID", currentID);

        bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", column.getColumnId());
        bundle.putInt("countPraise", MapUtils.getInteger(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", column.getColumnName());
        bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
        bundle.putInt("column_id", column.getColumnId());
        bundle.putString("leftImageUrl",imageUrl);
        bundle.putString("theTitle",MapUtils.getString(thisMap, "title"));

        // The value is written into the row map as well as the bundle, so the row keeps it after
        // the click.
        thisMap.put("articleType","100");
        bundle.putString("articleType","100");
        intent.putExtras (bundle);
        intent.setClass (mContext, NewsDetailService.NewsDetailActivity.class);
        mContext.startActivity (intent);


    }

    /**
     * Views looked up once per inflated row. heart_layout is the tap target for sending a heart.
     */
    class ViewHolder
    {
        TextView titleView = null;//标题
        TextView heartCountTV = null;//点击次数
        ImageView heartImageViwe = null;
        ImageView imageView = null;

        TextView endtimeView = null;//截止日期
        TextView tagView = null;//标签
        TextView targetHeartCount= null;//目标数量
        View heart_layout;
    }
}
