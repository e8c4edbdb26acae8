/*
 * Shows live comments as timeline rows, each with an avatar, name, text, an image grid and, for
 * replies, a quoted parent block. getView reuses rows through ViewHolder and compares each
 * comment's created stamp with the previous item's to hide repeated dates and minutes. It fills
 * both grids with a new LiveGridImageAdapter over the attachment URLs. A tap on a row goes to the
 * listener given at construction, and a tap on a parent image opens ImageGalleryActivity. The
 * comment list is kept by reference, not copied.
 */
package com.talvonix.product.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.ImageGalleryActivity;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.newsdetail.model.PriseProviderManager;
import com.talvonix.product.provider.NewsCommentHelper;
import com.talvonix.product.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveCommentAdapter extends BaseAdapter {
        /**
         * May be null: getCount then reports 0 rows, so getView is not asked for any.
         */
        List<Comment> mComments;
    Context mContext;
    private String userId;
    private Animation animation;
    /**
     * -1 means no row is selected; getView compares it with the position being bound.
     */
    private int selectedItemIndex = -1;
    /**
     * Keyed by file id and filled only by getImageAdapter; SoftReference lets the garbage
     * collector drop an adapter under memory pressure, after which it is rebuilt on the next
     * request.
     */
    HashMap<Integer, SoftReference<LiveGridImageAdapter>> adapterMap;
    private OnCommentItemClickListener onCommentItemClickListener;

    public LiveCommentAdapter(Context context, List<Comment> list,
                              OnCommentItemClickListener onCommentItemClickListener) {
        super();
        adapterMap = new HashMap();
        this.mContext = context;
        this.mComments = list;
        this.onCommentItemClickListener = onCommentItemClickListener;
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        commentDBHelper = new NewsCommentHelper(context);
    }

    private NewsCommentHelper commentDBHelper;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns a boxed 0, not null.
        return mComments == null ? 0 : mComments.get(position);
    }

    @Override
    public int getCount() {
        return mComments == null ? 0 : mComments.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final boolean isPrise;
        if (position == selectedItemIndex) {
            isPrise = true;
        } else {
            isPrise = false;
        }
        final Comment c = mComments.get(position);

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    getLayoutId(), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both stay null when created is shorter than 11 characters, because the first substring
        // throws into the catch below.
        String thisDate=null,thisTime=null;
        String displayTime=c.getCreated();
        //截取日期
        try {
            // For a stamp shaped "yyyy-MM-dd HH:mm:ss", the date keeps 11 characters including the
            // trailing space and the time keeps HH:mm, dropping the seconds.
            thisDate = displayTime.substring(0, 11);
            thisTime = displayTime.substring(11, 16);

            // Only the row directly above is compared: a date is hidden when it repeats the
            // previous comment's date, and a time when both fall in the same minute. If the
            // previous stamp is too short, the catch leaves both values set, so both are shown.
            if(position-1>=0){
                Comment previousComment = mComments.get(position-1);
                String lastDate = previousComment.getCreated().substring(0, 11);
                String lastTime = previousComment.getCreated().substring(11, 16);
                if(thisDate.equals(lastDate)){
                    thisDate = null;
                }
                if(thisTime.equals(lastTime)) {
                    thisTime = null;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so created must be at least 16 characters long or getView
        // throws. The time text is always filled; a time nulled as a duplicate is hidden below.
        viewHolder.timeView.setText(displayTime.substring(11, 16));
        // timeIcon backgrounds chosen in this block and the next are replaced by the position
        // check near the end of getView.
        if(thisTime!=null) {
            viewHolder.timeView.setText(thisTime);
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc);
        }
        else{
            viewHolder.timeView.setVisibility(View.GONE);
        }
        if(thisDate!=null) {
            viewHolder.dateView.setText(thisDate);
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc_half);
        }
        else{
            viewHolder.dateView.setVisibility(View.GONE);
        }


       // Hidden up front and set again once the parent block is checked, so a recycled row never
       // shows a stale quote.
       viewHolder.originalLayout.setVisibility(View.GONE);
        try {
            displayTime.substring(0, 16);
        } catch (Exception e) {

            e.printStackTrace();
        }


        // A load is started only for a non-blank icon URL; the head drawable shows until the image
        // arrives.
        if (!StringUtils.isBlank(c.getUserIcon())) {
            Glide.with(mContext).load(c.getUserIcon())
                    .dontAnimate().placeholder(R.drawable.head).into(viewHolder.header);
        }
        viewHolder.name.setText(c.getUserName());
        viewHolder.content.setText(c.getContent());

        ArrayList<Comment.Attachment> attachments = c.getAttachments();
        ArrayList<String> list = new ArrayList<>();
        float ratio = 1;
        // Columns are capped at 3: five attachments give 3, two give 2, none give 0 and the grid
        // is hidden. getAttachments must not return null, since size is read here.
        int numColumns = attachments.size() < 3 ? attachments.size() : 3;

        if (attachments.size() >= 3){
            ratio = 1;
        }else if (attachments.size() == 2){
            ratio = 1;
        }else {
            ratio = 1;
        }

        for (int i = 0; i < attachments.size(); i++) {
            list.add(attachments.get(i).url);
        }

        if (numColumns > 0){
            viewHolder.imgGrid.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imgGrid.setVisibility(View.GONE);
        }

        // A fresh grid adapter is built on every bind. setImageRatioType must run before
        // setAdapter, because the adapter reads the ratio when it inflates its cells. With no
        // attachments the else branch still sets one column and type 1 on the empty list.
        final LiveGridImageAdapter ImageAdapter = new LiveGridImageAdapter(mContext, list);
        if (numColumns >= 3){
            viewHolder.imgGrid.setNumColumns(3);
            ImageAdapter.setImageRatioType(3);
        }else if (numColumns == 2){
            viewHolder.imgGrid.setNumColumns(2);
            ImageAdapter.setImageRatioType(2);
        }else {
            viewHolder.imgGrid.setNumColumns(1);
            ImageAdapter.setImageRatioType(1);
        }

        viewHolder.imgGrid.setAdapter(ImageAdapter);
        viewHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

        // The quote is shown only when info exists and parentContent is not blank.
        if (c.info == null || StringUtils.isBlank(c.info.parentContent)){
            viewHolder.originalLayout.setVisibility(View.GONE);
        }else {
            viewHolder.originalLayout.setVisibility(View.VISIBLE);
            viewHolder.originalName.setText(c.info.parentUser);
            // 截取时间，去除秒
            String displayTimenew = c.info.parentTime;
            int start = 0;
            try {
                // A parentTime shorter than 16 characters throws here and is shown in full.
                displayTimenew = displayTimenew.substring(start, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.originalTime.setText(displayTimenew);

            viewHolder.originalContent.setText(c.info.parentContent);

            ArrayList<Comment.ParentAtts>parentAtts = c.info.parentAtts;
            // Final so the click listener below can send the same URLs to the gallery.
            final ArrayList<String> pList = new ArrayList<>();
            float pRatio = 1;
            int pNumColumns = 1;
            // parentAtts must not be null. Columns are capped at 3 as for the comment's own
            // images, so no parent images give 0 columns.
            pNumColumns = parentAtts.size() < 3 ? parentAtts.size() : 3;

            // The ratio reaches the grid through the three-argument constructor rather than
            // setImageRatioType. For example, two parent images give 2 columns at ratio 1.5.
            if (parentAtts.size() >= 3){
                pRatio = 1;
            }else if (parentAtts.size() == 2){
                pRatio = 1.5f;
            }else {
                pRatio = 1.5f;
            }

            for (int j = 0; j < parentAtts.size(); j++) {
                pList.add(parentAtts.get(j).url);
            }
            viewHolder.originalImgGrid.setNumColumns(pNumColumns);
            viewHolder.originalImgGrid.setAdapter(new LiveGridImageAdapter(mContext, pList, pRatio));
            viewHolder.originalImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The gallery receives the full URL list under "urls" and the tapped index
                    // under "position".
                    Intent i = new Intent(mContext, ImageGalleryActivity.class);
                    i.putStringArrayListExtra("urls", pList);
                    Log.d("test", "" + pList.size());
                    i.putExtra("position", position);
                    mContext.startActivity(i);
                }
            });
        }
        // Runs after the date and time checks and so decides the icon: the first row gets the half
        // dot and every other row the full one.
        if(position==0){
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc_half);
        }else{
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc);
        }
        // Set on every bind so a recycled row reports the comment it now shows, not the one it was
        // built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCommentItemClickListener.onCommentItemClick(c);
            }
        });
        commentDBHelper.select(c.getId());
        return convertView;
    }

    /**
     * Returns the cached adapter for fileId while its soft reference still holds one, else builds,
     * caches and returns a new one. On a hit, attachmentsUrl is ignored and the adapter keeps the
     * URLs it was built with.
     */
    private LiveGridImageAdapter getImageAdapter(int fileId, List attachmentsUrl) {
        LiveGridImageAdapter result = null;
        SoftReference<LiveGridImageAdapter> softAdapter = adapterMap.get(fileId);
        if (softAdapter != null) {
            result = softAdapter.get();
        }
        if (result == null) {
            result = new LiveGridImageAdapter(mContext, attachmentsUrl);
            softAdapter = new SoftReference<LiveGridImageAdapter>(result);
            adapterMap.put(fileId, softAdapter);
        }
        return result;
    }

    /**
     * Protected, so a subclass can supply a different row layout; that layout must still contain
     * every id the ViewHolder binds.
     */
    protected int getLayoutId() {
        return R.layout.comment_living_list_item;
    }

    static class ViewHolder {
        @Bind(R.id.comment_list_item_head)
        ImageView header;
        @Bind(R.id.comment_list_item_original_head)
        ImageView originalHeader;
        @Bind(R.id.comment_list_item_time_icon)
        ImageView timeIcon;
        @Bind(R.id.comment_list_item_name)
        TextView name;
        @Bind(R.id.comment_list_item_original_name)
        TextView originalName;
        @Bind(R.id.comment_list_item_comment_time)
        TextView timeView;
        @Bind(R.id.comment_list_item_original_time)
        TextView originalTime;
        @Bind(R.id.comment_list_item_comment_date)
        TextView dateView;
        @Bind(R.id.comment_list_item_content)
        TextView content;

        @Bind(R.id.comment_list_item_original_content)
        TextView originalContent;
        @Bind(R.id.comment_list_item_original_layout)
        View originalLayout;
        @Bind(R.id.comment_img_grid)
        GridView imgGrid;
        @Bind(R.id.comment_original_img_grid)
        GridView originalImgGrid;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public interface OnCommentItemClickListener {
        /**
         * Receives the tapped row's Comment, typed as Object.
         */
        void onCommentItemClick(Object comment);
    }

    /**
     * The lookup key is newsID turned into a string, and the stored state is passed to
     * showPriseBtn.
     */
    private void setIsPriseAndPriseNum(ViewHolder viewHolder, String newsID, int countPraise) {
        //是否点击过点赞按钮
        boolean isPrised = PriseProviderManager.getInstance().selectOneNews("" + newsID);
        showPriseBtn(viewHolder, isPrised);
    }

    public void showPriseBtn(final ViewHolder viewHolder, final boolean isShow) {

    }
    /**
     * 获取点赞接口url地址
     */
    private String getPriseUrl(){
        // Appends the vote endpoint path to the app_global_address string resource.
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address)+"circle/v_api_vote_post.jspx";
    }
    /**
     * 获取接口参数
     */
    private HashMap getPriseMap(String userID, String commentId){
        // type and eventType are fixed at "1". The device id identifies the client next to userID,
        // and siteID is sent as a string.
        HashMap priseMap = new HashMap();
        priseMap.put("id", commentId);
        priseMap.put("type", "1");
        priseMap.put("eventType", "1");
        priseMap.put("userID", userID);
        priseMap.put("userOtherID", ReaderApplication.getInstace().deviceId);
        priseMap.put("siteID", String.valueOf(""+ReaderApplication.siteid));
        return priseMap;
    }
}
