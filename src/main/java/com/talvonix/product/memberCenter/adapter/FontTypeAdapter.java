/*
 * Lists font types in a RecyclerView, each row showing a name, a size in megabytes and a status
 * button. onBindViewHolder formats the size, maps the numeric status to a label and wires the
 * optional click listener. It then applies the app's current typeface to the row. setList swaps
 * the list and refreshes, and setOnItemClickListener must come before binding to reach the rows.
 */
package com.talvonix.product.memberCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.sugar.FontType;
import com.talvonix.product.util.FontChangeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FontTypeAdapter extends  RecyclerView.Adapter<FontTypeAdapter.ViewHolder>{
    Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FontType> list = new ArrayList<>();
    private OnItemClickListener listener;
    //在使用中
    public static int STATUS_USING = 2;
    //已经下载在本地，未使用
    public static int STATUS_LOCAL = 1;
    //未下载
    public static int STATUS_NET = 0;
    public  FontTypeAdapter(Context context,List<FontType> list){
        super();
        mContext = context;
        this.list =list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public  interface  OnItemClickListener{
        void onItemClickListener(int postion);
    }


    @Override
    public FontTypeAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new FontTypeAdapter.ViewHolder(mLayoutInflater.inflate
                (R.layout.font_type_item, parent, false));
    }
    public  void setList(List<FontType> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(FontTypeAdapter.ViewHolder holder, final int position) {
        FontType bean = list.get(position);
        holder.name.setText(bean.getName());
        // The first row never shows a size.
        if (position == 0){
            holder.size.setText("");
        }else {
            String size = bean.getSize();
            float num = 0;
            // The size drops its last two characters, is parsed as an integer, divided by 1024 and
            // rounded half-up to two places. For example, "3000KB" gives 2.9296875, shown as
            // "2.93M". A size of two characters or fewer shows "0.0M", and a non-integer prefix
            // throws NumberFormatException.
            if (!TextUtils.isEmpty(size)&&size.length()>2){
                float originSize = Integer.parseInt(size.substring(0,size.length()-2).trim())/1024f;
                BigDecimal b = new BigDecimal(originSize);
                num = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            holder.size.setText(num+"M");
        }

        // The background is reset on every bind because status 2 clears it and holders are reused.
        holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chose_column_theme_color_bg));
        // Cases 0 to 2 match STATUS_NET, STATUS_LOCAL and STATUS_USING (download, use, in use);
        // case 3 shows 下载中, a download in progress.
        switch (bean.getStatus()){
            case 0:
                holder.status.setText("下载");
                break;
            case 1:
                holder.status.setText("使用");
                break;
            case 2:
                holder.status.setText("使用中");
                holder.status.setBackgroundDrawable(null);
                break;
            case 3:
                holder.status.setText("下载中");
                break;

        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This is the position captured at bind time.
                    listener.onItemClickListener(position);
                }
            });
        }
        FontChangeUtil.applyFonts(mContext,holder.itemView, ReaderApplication.getInstace().getTypeface());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        View mView;
        @Bind(R.id.type_name)
        TextView name;
        @Bind(R.id.type_size)
        TextView size;
        @Bind(R.id.type_status)
        TextView status;
        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ButterKnife.bind(this,itemView);
        }
    }

}
