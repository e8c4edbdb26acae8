/*
 * Shows a list of collected items, each a string map whose "theTitle" and "theIcon" entries fill a
 * title and an icon. getView reuses a ViewHolder kept in the row's tag and fills the title. It
 * then loads the icon with Glide, or hides the icon when its URL is empty. Whether an image
 * actually loads also depends on the appConfigBean flags.
 */
package com.talvonix.product.memberCenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.view.SelfadaptionImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference; setData swaps that reference.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private Context mContext;
    private String TAG="CollectAdapterV1";
    private Activity activity;

    /**
     * Rows are inflated with the activity, while Glide loads use its application context, so loads
     * follow the application lifecycle rather than the activity's.
     */
    public CollectAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList) {
        this.activity=activity;
        this.mContext = activity.getApplicationContext();
        this.dataList=dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled row without a tag is inflated afresh, since the cast below needs a
        // ViewHolder.
        if(convertView==null || convertView.getTag()==null){
            convertView= LayoutInflater.from(activity).inflate(R.layout.mycollent_listview_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder= (ViewHolder) convertView.getTag();
        }
        final HashMap<String, String> map=dataList.get(position);

        String title= MapUtils.getString(map,"theTitle");
        // A title that is blank after trimming is shown as empty text, which also clears text left
        // on a recycled row.
        if(!StringUtils.isEmpty(title.trim())){
            mViewHolder.tvMycollentItemTitle.setText(title);
        }else{
            mViewHolder.tvMycollentItemTitle.setText("");
        }

        String imageUrl= MapUtils.getString(map,"theIcon");
        // An empty URL hides the icon; otherwise the icon is made visible first, since a recycled
        // row may have hidden it.
        if(!StringUtils.isEmpty(imageUrl)){
            mViewHolder.imgMycollentItemIcon.setVisibility(View.VISIBLE);
            // With isSetOpen, the image loads only on WiFi; otherwise the view stays visible with
            // its image cleared. With the setting off, the image always loads.
            if(ReaderApplication.getInstace().appConfigBean.isSetOpen){//开启
                if(ReaderApplication.getInstace().appConfigBean.isConnWIFI){//wifi连接
                    Glide
                        .with(mContext)
                        .load(imageUrl)
                        .crossFade()
                        .centerCrop()
                            .into(mViewHolder.imgMycollentItemIcon);
                }else{
                    Glide.clear(mViewHolder.imgMycollentItemIcon);
                }
            }else{//没有锁定
                Glide
                    .with(mContext)
                    .load(imageUrl)
                    .crossFade()
                    .centerCrop()
                        .into(mViewHolder.imgMycollentItemIcon);
            }
        }else{
            Log.i(TAG,"稿件中没有图片");
            mViewHolder.imgMycollentItemIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must call it for the new rows to appear.
     */
    public void setData(ArrayList<HashMap<String, String>> dataList){
        this.dataList=dataList;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    /**
     * Returns the position itself, as getItemId does, not the row map.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Returns "" when the key is absent, otherwise the stored value as text.
     */
    public String getString(HashMap<String, String> map,String key){
        String value="";
        if(map.containsKey(key)){
            value=map.get(key).toString();
        }
        return value;
    }

    public class ViewHolder{
        @Bind(R.id.img_mycollent_item_icon)
        SelfadaptionImageView imgMycollentItemIcon;
        @Bind(R.id.tv_mycollent_item_title)
        TextView tvMycollentItemTitle;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
