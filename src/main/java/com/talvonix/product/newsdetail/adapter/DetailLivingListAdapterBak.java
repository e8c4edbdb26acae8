/*
 * Adapts a list of live-feed entries into rows for an Android list, with one of five row layouts
 * chosen by each entry's attachments: none, one picture, two pictures, a picture grid, or a video
 * thumbnail. getItemViewType decides the layout and stores it in the shared type field, and
 * getView reads that field to pick, inflate or reuse a view holder and then fill it. Picture taps
 * open ImageGalleryActivity with the ".2" URL list, and a video tap hands the second attachment's
 * URL to the system viewer. A like flow uses an AsyncTask to post the like and records liked ids
 * through PriseProvider so the liked state can be restored.
 */
package com.talvonix.product.newsdetail.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.ImageGalleryActivity;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.newsdetail.bean.LivingResponse.MainEntity;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.provider.PriseProvider;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.view.NewUIRoundImageView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each row's layout comes from its attachment count; all data is read from mDataList on demand
 * rather than copied.
 */
@Deprecated
public class DetailLivingListAdapterBak extends BaseAdapter{
    private Context mContext;
    /**
     * Backing rows; may be null, in which case getCount reports zero, but getItemViewType and
     * getView index into it directly.
     */
    private ArrayList<MainEntity> mDataList;
    private Account account; //登陆的Account用户
    private int type;//0没有图片 1有一张图片 2有两张图片 3有多张图片(九宫格),4有视频
    /**
     * Must be greater than every value getItemViewType can return (0 to 4), because a list view
     * requires view types below getViewTypeCount.
     */
    final int VIEW_COUNTER = 5;
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    final int TYPE_3 = 3;
    final int TYPE_4 = 4;

    /**
     * Keeps the caller's list and account as given; account may be null, which the like task
     * treats as user id "0".
     */
    public DetailLivingListAdapterBak(Context context, ArrayList<MainEntity> mDataList, Account account) {
        this.mContext = context;
        this.mDataList = mDataList;
        this.account = account;
    }


    /**
     * Replaces the list wholesale and asks the list view to redraw, which also re-runs
     * getItemViewType for each visible row.
     */
    public void setDataList(ArrayList<MainEntity> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList==null?0:mDataList.size();
    }


    @Override
    public Object getItem(int position) {
        return mDataList==null?null:mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    //返回视图个数
    public int getViewTypeCount() {
        // Tells the list view to keep one recycling pool per layout, so a recycled view handed to
        // getView matches the row's layout.
        return VIEW_COUNTER;
    }

    //返回type
    public int getItemViewType(int position) {

        // The attachment count drives the choice; an entry with no attachments falls through to
        // the no-picture layout.
        int type = mDataList.get(position).getAttachments().size();

        if (type == 1) {//图片
            this.type = 1;
       } else if (type == 2) {
            // With exactly two attachments the second one's type decides: "1" means two pictures,
            // anything else means picture plus video, e.g. second type "2" gives layout 4.
            if ("1".equals(mDataList.get(position).getAttachments().get((1)).getType() )) {//图片
                this.type = 2;
            }else {
                this.type = 4;//视频
            }
        } else if ( type> 2) {//多个图片
            this.type = 3;
        } else {//无图片
            this.type = 0;
        }
        // The result is also stored in the field, and getView switches on that field, so getView
        // depends on getItemViewType having been called for the same position just before.
        return this.type;
    }




    /**
     * View holders cache the looked-up child views of a row so a recycled row needs no
     * findViewById calls; one holder class exists per layout.
     */
    private class ViewNoPicHolder {
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
    }


    private class ViewOnePicHolder {
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        ImageView pic1View;
    }

    private class ViewTwoPicsHolder {
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        ImageView pic1View;
        ImageView pic2View;

    }

    private class ViewGridHolder {
        ImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        GridView gridView;
    }

    /**
     * Avatar is typed as the round image view here, while the other holders keep it as a plain
     * ImageView even though getView casts to the round type in every case.
     */
    private class ViewVideoHolder {
        NewUIRoundImageView photoView;
        TextView nameView;
        TextView timeView;
        TextView cotentView;
        ImageView pic1View;
    }

    /**
     * Builds or reuses the row view for the layout stored in type, then binds the user, relative
     * time, text, default avatar and the layout's media, and attaches tap handlers.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewNoPicHolder holder0 = null;
        ViewOnePicHolder holder1 = null;
        ViewTwoPicsHolder holder2 = null;
        ViewGridHolder holder3 = null;
        ViewVideoHolder holder4 = null;

        // A tagged recycled view already carries the holder for its layout, so only the tag is
        // cast; an untagged or null view falls through to inflation.
        if (convertView != null && convertView.getTag() != null) {
            switch (type) {
                case TYPE_0:
                    holder0 = (ViewNoPicHolder) convertView.getTag();
                    break;
                case TYPE_1:
                    holder1 = (ViewOnePicHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewTwoPicsHolder) convertView.getTag();
                    break;
                case TYPE_3:
                    holder3 = (ViewGridHolder) convertView.getTag();
                    break;
                case TYPE_4:
                    holder4 = (ViewVideoHolder) convertView.getTag();
                    break;
            }
        }else{
            switch (type) {
                case TYPE_0:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_no_pic, null);
                    holder0 = new ViewNoPicHolder();
                    // Every layout is expected to contain a view with this id that is the round
                    // image view type, or the cast fails.
                    holder0.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    holder0.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    holder0.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    holder0.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    convertView.setTag(holder0);
                    break;
                case TYPE_1:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_1pic, null);
                    holder1 = new ViewOnePicHolder();
                    holder1.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    holder1.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    holder1.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    holder1.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    holder1.pic1View = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_pic1);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_2pics, null);
                    holder2 = new ViewTwoPicsHolder();
                    holder2.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    holder2.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    holder2.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    holder2.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    holder2.pic1View = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_pic1);
                    holder2.pic2View = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_pic2);
                    convertView.setTag(holder2);
                    break;
                case TYPE_3:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_grid, null);
                    holder3 = new ViewGridHolder();
                    holder3.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    holder3.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    holder3.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    holder3.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    holder3.gridView = (GridView) convertView.findViewById(R.id.see_detail_living_list_item_comment_gridview);
                    convertView.setTag(holder3);
                    break;
                case TYPE_4:
                    convertView = View.inflate(mContext, R.layout.see_detail_living_list_item_video, null);
                    holder4 = new ViewVideoHolder();
                    holder4.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.see_detail_living_list_item_head);
                    holder4.nameView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_name2);
                    holder4.timeView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_time);
                    holder4.cotentView = (TextView) convertView.findViewById(R.id.see_detail_living_list_item_comment_content);
                    holder4.pic1View = (ImageView) convertView.findViewById(R.id.see_detail_living_list_item_pic1);
                    convertView.setTag(holder4);
                    break;
            }
        }
        // The row entry and its gallery URLs are captured as finals because the click listeners
        // below use them after getView returns.
        final MainEntity seeLiving = mDataList.get(position);
        // Gallery URLs carry the ".2" suffix, while the grid cells below load the plain URLs.
        final ArrayList<String> mUrls = getAttachmentsUrl2(position);
        switch (type) {
            case TYPE_0:
                holder0.nameView.setText(seeLiving.getUser());
                holder0.timeView.setText(DateUtils.transRelativeTime(seeLiving.getPublishtime()));
                holder0.cotentView.setText(seeLiving.getContent());

                // Avatar is always the bundled header icon; no user picture is loaded.
                holder0.photoView.setImageResource(R.drawable.living_icon_header);
                break;
            case TYPE_1:
                holder1.nameView.setText(seeLiving.getUser());
                holder1.timeView.setText(DateUtils.transRelativeTime(seeLiving.getPublishtime()));
                holder1.cotentView.setText(seeLiving.getContent());
                holder1.photoView.setImageResource(R.drawable.living_icon_header);

                // A blank URL shows the placeholder instead of starting a load.
                if(!StringUtils.isBlank(seeLiving.getAttachments().get((0)).getUrl())){
                    // When the setting flag is on, pictures load only on Wi-Fi and the placeholder
                    // stays otherwise; when it is off, pictures always load.
                    if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {          //2g 3g 4gwifi
                        if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                            Glide.with(mContext)
                                    .load(seeLiving.getAttachments().get((0)).getUrl())
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.content_view_bg_h)
                                    .into(holder1.pic1View);
                        }else{
                            holder1.pic1View.setImageResource(R.drawable.content_view_bg_h);
                        }
                    }else{
                        Glide.with(mContext)
                                .load(seeLiving.getAttachments().get((0)).getUrl())
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.content_view_bg_h)
                                .into(holder1.pic1View);
                    }
                }else{
                    holder1.pic1View.setImageResource(R.drawable.content_view_bg_h);
                }

                // The listener is set on every bind, replacing the one from the row this view
                // showed before, so taps always open the current entry.
                holder1.pic1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext, ImageGalleryActivity.class);
                        i.putStringArrayListExtra("urls", mUrls);
                        Log.d("test", mUrls.size() + "");
                        // Start index into the URL list; the single picture is entry 0.
                        i.putExtra("position", 0);
                        mContext.startActivity(i);
                    }
                });
                break;
            case TYPE_2:
                holder2.nameView.setText(seeLiving.getUser());
                holder2.timeView.setText(DateUtils.transRelativeTime(seeLiving.getPublishtime()));
                holder2.cotentView.setText(seeLiving.getContent());
                holder2.photoView.setImageResource(R.drawable.living_icon_header);

                // The two-picture layout applies centerCrop so both cells fill their bounds, and
                // repeats the same Wi-Fi gating for each picture.
                if(!StringUtils.isBlank(seeLiving.getAttachments().get((0)).getUrl())){
                    if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {          //2g 3g 4gwifi
                        if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                            Glide.with(mContext)
                                    .load(seeLiving.getAttachments().get((0)).getUrl())
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.content_view_bg_h)
                                    .into(holder2.pic1View);
                        }else{
                            holder2.pic1View.setImageResource(R.drawable.content_view_bg_h);
                        }
                    }else{
                        Glide.with(mContext)
                                .load(seeLiving.getAttachments().get((0)).getUrl())
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.content_view_bg_h)
                                .into(holder2.pic1View);
                    }
                }else{
                    holder2.pic1View.setImageResource(R.drawable.content_view_bg_h);
                }
                // Layout 2 is only chosen with exactly two attachments, so index 1 exists here.
                if(!StringUtils.isBlank(seeLiving.getAttachments().get((1)).getUrl())){
                    if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {          //2g 3g 4gwifi
                        if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                            Glide.with(mContext)
                                    .load(seeLiving.getAttachments().get((1)).getUrl())
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.content_view_bg_h)
                                    .into(holder2.pic2View);
                        }else{
                            holder2.pic2View.setImageResource(R.drawable.content_view_bg_h);
                        }
                    }else{
                        Glide.with(mContext)
                                .load(seeLiving.getAttachments().get((1)).getUrl())
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.content_view_bg_h)
                                .into(holder2.pic2View);
                    }
                }else{
                    holder2.pic2View.setImageResource(R.drawable.content_view_bg_h);
                }
                holder2.pic1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext, ImageGalleryActivity.class);
                        i.putStringArrayListExtra("urls", mUrls);
                        Log.d("test", mUrls.size() + "");
                        i.putExtra("position", 0);
                        mContext.startActivity(i);
                    }
                });
                // The second picture opens the gallery at index 1 of the same list, so the user
                // can swipe between both.
                holder2.pic2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext, ImageGalleryActivity.class);
                        i.putStringArrayListExtra("urls", mUrls);
                        Log.d("test", mUrls.size() + "");
                        i.putExtra("position", 1);
                        mContext.startActivity(i);
                    }
                });

                break;
            case TYPE_3:
                holder3.nameView.setText(seeLiving.getUser());
                holder3.timeView.setText(DateUtils.transRelativeTime(seeLiving.getPublishtime()));
                holder3.cotentView.setText(seeLiving.getContent());
                holder3.photoView.setImageResource(R.drawable.living_icon_header);

                // A new grid adapter is created on every bind with this entry's plain URLs.
                holder3.gridView.setAdapter(new LiveGridImageAdapter(mContext, getAttachmentsUrl(position)));
                holder3.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    // This position parameter shadows the row position and is the tapped cell's
                    // index, used as the gallery's start index.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(mContext, ImageGalleryActivity.class);
                        i.putStringArrayListExtra("urls", mUrls);
                        Log.d("test", mUrls.size() + "");
                        i.putExtra("position", position);
                        mContext.startActivity(i);
                    }
                });
                break;
            case TYPE_4:
                holder4.nameView.setText(seeLiving.getUser());
                holder4.timeView.setText(DateUtils.transRelativeTime(seeLiving.getPublishtime()));
                holder4.cotentView.setText(seeLiving.getContent());
                holder4.photoView.setImageResource(R.drawable.living_icon_header);

                // For the video layout the first attachment's URL is shown as a still picture.
                if(!StringUtils.isBlank(seeLiving.getAttachments().get((0)).getUrl())){
                    if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {          //2g 3g 4gwifi
                        if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                            Glide.with(mContext)
                                    .load(seeLiving.getAttachments().get((0)).getUrl())
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.content_view_bg_h)
                                    .into(holder4.pic1View);
                        }else{
                            holder4.pic1View.setImageResource(R.drawable.content_view_bg_h);
                        }
                    }else{
                        Glide.with(mContext)
                                .load(seeLiving.getAttachments().get((0)).getUrl())
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.content_view_bg_h)
                                .into(holder4.pic1View);
                    }
                }else{
                    holder4.pic1View.setImageResource(R.drawable.content_view_bg_h);
                }
                // Tapping the still plays the second attachment, whose type was not "1" when
                // getItemViewType chose layout 4.
                holder4.pic1View.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(Uri.parse(seeLiving.getAttachments().get((1)).getUrl()), "video/*");
                        mContext.startActivity(intent);
                    }
                });
        }

        // For a fresh view the returned view is the one inflated in the switch above; for a
        // recycled view it is the one passed in.
        return convertView;
    }


    /**
     * A visible unlike view is treated as the already-liked state, so a second tap only shows a
     * message and sends nothing.
     */
    private void registLikeEvent(final SeeLiving data, final ImageView vLike, final ImageView vUnLike, final TextView vLikeCount, final int counter) {
        vLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vUnLike.getVisibility()==View.VISIBLE){
                    Toast.makeText(mContext, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                }else{
                    MyAsyncTask task = new MyAsyncTask(data, vLikeCount,vLike,vUnLike);
                    task.execute();
                }
            }
        });
    }
    /**
     * Shows the liked view and hides the like view when the provider already holds a record for
     * this id, otherwise the reverse.
     */
    private void setPriseButtonBg(int newsId, ImageView vPrise, ImageView vPriseBg) {
        // Stored keys are the id plus 10^8, the same offset onPostExecute uses on insert, e.g. id
        // 123 is looked up as 100000123; both sides must change together.
        double NewsId = newsId + Math.pow(10, 8);
        Uri uri = PriseProvider.CONTENT_URI;
        ContentResolver resolver = mContext.getContentResolver();//拿到Context获得ContentResolver的方法
        // The key is concatenated straight into the selection with no selection arguments.
        Cursor cursor = resolver.query(uri, new String[] {"PRISED_NEWSID"}, "PRISED_NEWSID" + " = " + NewsId , null, null);

        if(cursor.getCount()>0) {
            vPriseBg.setVisibility(View.VISIBLE);
            vPrise.setVisibility(View.GONE);
        }else {
            vPriseBg.setVisibility(View.GONE);
            vPrise.setVisibility(View.VISIBLE);
        }
        // The cursor is closed once its count is read, since only existence matters here.
        cursor.close();
    }

    /**
     * Posts one like to the server off the main thread, then updates the views and the local
     * record on the main thread.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
        private SeeLiving data;
        private TextView counterView;
        private ImageView unpriseView;
        private ImageView priseView;
        /**
         * The like view is stored as unpriseView and the unlike view as priseView, so on success
         * the like view hides and the liked view shows.
         */
        public MyAsyncTask(SeeLiving data, TextView vLikeCount, ImageView vLike, ImageView vUnLike) {
            this.data = data;
            this.counterView = vLikeCount;
            this.unpriseView = vLike;
            this.priseView = vUnLike;
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // Anonymous users send "0" as the user id; the device id is sent as well in either
            // case.
            String userID = "0";
            if (account != null) {
                userID = account.getMember().getUid();
            }
            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
            values.add(new BasicNameValuePair("id", data.fileId));
            // Fixed type and event codes sent with every like request from this adapter.
            values.add(new BasicNameValuePair("type", "3"));
            values.add(new BasicNameValuePair("eventType", "1"));
            values.add(new BasicNameValuePair("userID", userID));
            values.add(new BasicNameValuePair("userOtherID", ReaderApplication.getInstace().deviceId));
            values.add(new BasicNameValuePair("siteID", ReaderApplication.siteid+""));
            // The result map is handed to onPostExecute and must contain a "success" key, or the
            // equals call there fails.
            return ReaderHelper.clickPrise(ReaderApplication.getInstace().columnServer, values);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (result.get("success").equals("true")) {
                // The shown count is the entry's stored count plus one; the entry's own field is
                // not updated, so another like starts from the same base.
                int counter = data.countPraise + 1;
                // Views are switched only when a counter view was given, but the local record is
                // saved in either case.
                if (counterView != null) {
                    unpriseView.setVisibility(View.GONE);
                    priseView.setVisibility(View.VISIBLE);
                    counterView.setText(counter + "");
                }

                // 保存点赞历史记录
                Uri uri = PriseProvider.CONTENT_URI;
                ContentValues value = new ContentValues();
                // fileId must parse as an integer here; the 10^8 offset matches the lookup in
                // setPriseButtonBg.
                value.put("PRISED_NEWSID", Double.valueOf(Integer.parseInt(data.fileId)+Math.pow(10, 8)));
                ContentResolver resolver = mContext.getContentResolver();//拿到Context获得ContentResolver的方法
                resolver.insert(uri, value);

            } else {
                // Any result other than "true" leaves the views as they were and shows a retry
                // message.
                Toast.makeText(mContext, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取网络图片地址
     */
    public ArrayList<String> getAttachmentsUrl(int position) {
        // Returns the attachments' URLs in order, or an empty list when the entry has none.
        ArrayList<String> urls = new ArrayList<>();

        // Adding at index i equals appending, since i always equals the current list size.
        for (int i = 0; i < mDataList.get(position).getAttachments().size(); i++) {
            urls.add(i,mDataList.get(position).getAttachments().get((i)).getUrl());
        }
        return urls;

    }

    /**
     * 获取带".2"后缀的网络图片地址，传给图片浏览器
     */
    public ArrayList<String> getAttachmentsUrl2(int position) {
        // Same order and size as getAttachmentsUrl, so a grid cell index maps to the same picture
        // in the gallery list.
        ArrayList<String> urls = new ArrayList<>();

        for (int i = 0; i < mDataList.get(position).getAttachments().size(); i++) {
            // Suffix is appended to every attachment, e.g. "a.jpg" becomes "a.jpg.2", including a
            // video attachment in layout 4.
            urls.add(i,mDataList.get(position).getAttachments().get((i)).getUrl() + ".2" );
        }
        return urls;

    }
}
