/*
 * Binds a list of Column entries to grid cells, each showing an icon and a name, with an edit mode
 * that adds a minus badge to every cell. The constructor keeps the caller's list itself, and
 * addData and removeData change that list in place and send the matching insert or remove notice.
 * Icon loading follows the app-wide config's WiFi-only switch. Clicks, long clicks and badge
 * clicks go to an optional listener, which only takes effect for rows bound after it is set.
 */
package com.talvonix.product.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;

import java.util.List;

public class TopViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private List<Column> columns;
    boolean editMode;
    /**
     * Time of the last click doubleClickCheck accepted, in epoch milliseconds; it starts at 0, so
     * the first check always passes.
     */
    private long CLICK_TIME;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public TopViewAdapter(Context context, List<Column> columns, boolean editMode) {
        this.mContext = context;
        this.columns = columns;
        this.editMode = editMode;
    }

    /**
     * Does not notify the adapter, so cells show the new mode only when they are next bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_service_grid_item, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // If the entry is null, the cell keeps whatever a recycled holder showed before, but it
        // still gets the listener wiring below.
        Column column = columns.get(position);
        if (column != null) {
            String imgPath = column.getPadIcon();
            if (!StringUtils.isBlank(imgPath)) {
                // With the "WiFi only" setting on, images are loaded only over WiFi
                if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {
                    if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {
                        Glide.with(mContext).load(imgPath).crossFade().centerCrop().placeholder(R.drawable.default_image).into(holder.homeServiceGriditemImage);
                    } else {
                        // With WiFi-only on and no WiFi, the icon is never fetched and the default
                        // image is shown.
                        holder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
                    }
                } else {
                    Glide.with(mContext).load(imgPath).crossFade().centerCrop().placeholder(R.drawable.default_image).into(holder.homeServiceGriditemImage);
                }
            }else{
                // Cancels any Glide load still pending for this recycled view, so an old icon
                // cannot arrive later and replace the default.
                Glide.clear(holder.homeServiceGriditemImage);
                holder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
                holder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
            }
            holder.homeServiceGriditemTitle.setText(column.getColumnName());
            if (editMode) {
                holder.holderView.setBackgroundResource(R.drawable.service_item_bg);
                holder.selectMode.setImageResource(R.drawable.service_column_minus);
                holder.selectMode.setVisibility(View.VISIBLE);
            } else {
                holder.holderView.setBackgroundColor(mContext.getResources().getColor(R.color.cardBgColor));
                holder.selectMode.setVisibility(View.GONE);
            }
            holder.selectMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live adapter position because earlier removals may have shifted
                    // this row; NO_POSITION means the row is already being removed.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        removeData(pos);
                    }
                }
            });
        }


        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            // Replaces the badge listener set above, so when a listener exists, the badge forwards
            // the click instead of removing the entry.
            holder.selectMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doubleClickCheck()) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.selectMode, pos);
                    }

                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    return mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                }
            });
        }
    }


    public void addData(Column column) {
        columns.add(column);
        // After the add, the new item's index is size minus one, e.g. 3 items become 4, so index 3
        // is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeData(int position) {
        // Position must lie in the list's range, or List.remove throws IndexOutOfBoundsException.
        columns.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /** Returns false if called again within 300 ms of the last accepted click. */
    public boolean doubleClickCheck() {
        // A rejected call does not update the time. With an accepted click at t=1000, a call at
        // 1200 returns false (200 < 300), and a call at 1300 returns true.
        if (System.currentTimeMillis() - CLICK_TIME < 300) {
            return false;
        }
        CLICK_TIME = System.currentTimeMillis();
        return true;
    }
}
