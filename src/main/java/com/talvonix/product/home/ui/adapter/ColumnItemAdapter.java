/*
 * Shows a list of Column entries as rows with a name, an icon, an optional red dot and, for
 * columns whose style index is 0x13b, a night-mode switch. getItemViewType gives those switch rows
 * their own type, so they get their own layout and are only recycled among themselves; other rows
 * use getLayoutId. setSelectedItem marks one position, which is then drawn in the theme color with
 * selected icons. Each ViewHolder records the backbtn image's drawable and size when the row is
 * inflated, so a reused row can be restored after showing one of the two special images.
 */
package com.talvonix.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.multiplechoicealbun.ReddocUtils;
import com.talvonix.product.widget.ShSwitchView;

import java.util.List;

/**
 * 栏目列表适配器
 *
 */
public class ColumnItemAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_COLUMN = 0;
    public static final int VIEW_TYPE_SWITCH_BTN = 1;
    /**
     * getViewTypeCount returns 2, matching the two values getItemViewType can return; adding a
     * type means raising this count.
     */
    public static final int VIEW_COUNT_TYPE = VIEW_TYPE_SWITCH_BTN + 1;

    List<Column> mColumns = null;
    protected Context mContext;
    private final boolean showIcon;
    private final ReaderApplication readApp;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedItem is called.
     */
    private int selectedItemIndex = -1;

    /**
     * The context must be an Activity whose application is a ReaderApplication, and a BaseActivity
     * if a night-mode row is ever toggled.
     */
    public ColumnItemAdapter(Context context, List<Column> columns, boolean showIcon) {
        mContext = context;
        mColumns = columns;
        this.showIcon = showIcon;
        readApp = (ReaderApplication) ((Activity) context).getApplication();
    }

    public ColumnItemAdapter(Context context, List<Column> columns) {
        this(context, columns, true);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT_TYPE;
    }

    @Override
    public View getView(final int listPosition, View convertView, ViewGroup parent) {

        // The selection state is computed once and reused for the text color and both icon calls
        // below.
        boolean isItemSelected = listPosition == selectedItemIndex;
        final Column c = mColumns.get(listPosition);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            if (VIEW_TYPE_SWITCH_BTN == getItemViewType(listPosition)) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.member_column_list_item_membercenter_night,
                        parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(getLayoutId(),
                        parent, false);
            }
            viewHolder = new ViewHolder(convertView);
            // The backbtn drawable and size are captured before anything changes them, so they
            // hold the layout's defaults for later restores.
            ImageView back = (ImageView) convertView.findViewById(R.id.backbtn);
            if (back != null && back.getLayoutParams() != null) {
                viewHolder.backDrawable = back.getDrawable();
                viewHolder.backWidth = back.getLayoutParams().width;
                viewHolder.backHeight = back.getLayoutParams().height;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // redDoc is optional, so only layouts that contain it show or hide it, based on
        // ReddocUtils.
        if (null != viewHolder.redDoc) {
            if (isRedDicShow(c)) {
                if (viewHolder.redDoc != null) {
                    viewHolder.redDoc.setVisibility(View.VISIBLE);
                }
            } else {
                if (viewHolder.redDoc != null) {
                    viewHolder.redDoc.setVisibility(View.GONE);
                }
            }
        }
        //夜间模式按钮处理
        if (null != viewHolder.switchView && c.getColumnStyleIndex() == 0x13b) {
            // The switch shows the stored nightState, which defaults to false. Toggling saves
            // through SettingActivity, which needs mContext to be a BaseActivity. The listener is
            // replaced on every bind.
            SharedPreferences nightModeMsg = mContext.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
            // 取得相应的值，如果没有该值，说明还未写入，用false作为默认值
            final boolean isNightState = nightModeMsg.getBoolean("nightState", false);
            viewHolder.switchView.setOn(isNightState);
            viewHolder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                    SettingActivity.saveNightModeState((BaseActivity) mContext, isOn);
                }
            });
        }

        viewHolder.leftItem.setText(c.getColumnName());
        // Only the row at selectedItemIndex gets the theme color; every other row is reset to
        // text_color_000, which clears any color a recycled row had.
        if (isItemSelected) {
            viewHolder.leftItem.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            viewHolder.leftItem.setTextColor(mContext.getResources().getColor(R.color.text_color_000));
        }
        // Any exception in this image block is printed and the row is still returned with its
        // remaining fields filled.
        try {
            // The two named columns get a fixed image at 70 by 70; LayoutParams sizes are in
            // pixels.
            if (c.getColumnName().equals("星洲网")) {
                if ((ImageView) convertView.findViewById(R.id.backbtn) != null) {
                    ((ImageView) convertView.findViewById(R.id.backbtn)).setImageResource(R.drawable.xingzhouweb);
                    ViewGroup.LayoutParams p = ((ImageView) convertView.findViewById(R.id.backbtn)).getLayoutParams();
                    p.width = 70;
                    p.height = 70;
                    ((ImageView) convertView.findViewById(R.id.backbtn)).setLayoutParams(p);
                }
            } else if (c.getColumnName().equals("电子报")) {
                if ((ImageView) convertView.findViewById(R.id.backbtn) != null) {
                    ((ImageView) convertView.findViewById(R.id.backbtn)).setImageResource(R.drawable.xingzhoupaper);
                    ViewGroup.LayoutParams p = ((ImageView) convertView.findViewById(R.id.backbtn)).getLayoutParams();
                    p.width = 70;
                    p.height = 70;
                    ((ImageView) convertView.findViewById(R.id.backbtn)).setLayoutParams(p);
                }
            } else {
                // Every other column gets back the default drawable and size recorded at inflate
                // time, undoing any special image from an earlier use of this row.
                ImageView back = (ImageView) convertView.findViewById(R.id.backbtn);
                if (back != null && back.getLayoutParams() != null) {
                    back.setImageDrawable(viewHolder.backDrawable);
                    ViewGroup.LayoutParams p = back.getLayoutParams();
                    p.width = viewHolder.backWidth;
                    p.height = viewHolder.backHeight;
                    back.setLayoutParams(p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showIcon) {//删除编辑显示图标
            // The default drawable is set first, then setNetIcon may replace it with a named local
            // drawable and finally start a Glide load, so a non-blank URL wins once it arrives.
            viewHolder.leftMyCommentIcon.setImageDrawable(ColumnUtils.getDefalutDrawable(mContext, c, isItemSelected));
            setNetIcon(viewHolder.leftMyCommentIcon, c, isItemSelected);
        } else {
            viewHolder.leftMyCommentIcon.setVisibility(View.GONE);
        }
        //itemcolumn application font
        FontChangeUtil.applyFonts(mContext, convertView, ReaderApplication.getInstace().getTypeface());
        return convertView;
    }

    /**
     * A selected row takes its URL from padIcon and an unselected row from phoneIcon; four column
     * names also get local drawables. For example, a selected 首页 with a blank padIcon shows only
     * R.drawable.main.
     */
    protected void setNetIcon(ImageView imageView, Column c, boolean isItemSelected) {
        String url;
        if (isItemSelected) {
            url = c.getPadIcon();
            if (c.getColumnName().equals("首页")) {
                imageView.setImageResource(R.drawable.main);
            } else if (c.getColumnName().equals("订阅")) {
                imageView.setImageResource(R.drawable.buy);
            } else if (c.getColumnName().equals("搜索")) {
                imageView.setImageResource(R.drawable.searchicon);
            } else if (c.getColumnName().equals("我的")) {
                imageView.setImageResource(R.drawable.my);
            }
        } else {
            url = c.getPhoneIcon();
            if (c.getColumnName().equals("首页")) {
                imageView.setImageResource(R.drawable.main_u);
            } else if (c.getColumnName().equals("订阅")) {
                imageView.setImageResource(R.drawable.buy_n);
            } else if (c.getColumnName().equals("搜索")) {
                imageView.setImageResource(R.drawable.searchicon_u);
            } else if (c.getColumnName().equals("我的")) {
                imageView.setImageResource(R.drawable.my_u);
            }
        }

        if (!StringUtils.isBlank(url)) {
            Glide.with(mContext).load(url).centerCrop().into(imageView);
        }
    }

    private boolean isRedDicShow(Column column) {

        // The red dot check works from the application context, which must be a ReaderApplication.
        ReaderApplication rApplication = (ReaderApplication) mContext.getApplicationContext();

        return ReddocUtils.hasRedDoc(column, rApplication);
    }

    //抽离layoutid child覆盖
    protected int getLayoutId() {
        return R.layout.main_botton_column_item;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns 0 instead of a Column when the list is null.
        return (mColumns == null) ? 0 : mColumns.get(arg0);
    }

    @Override
    public int getCount() {
        return (mColumns == null) ? 0 : mColumns.size();
    }

    /**
     * The new selection only shows on the next getView calls, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedItem(int selectedIndex) {
        selectedItemIndex = selectedIndex;
    }

    @Override
    public int getItemViewType(final int listPosition) {
        // Unlike getCount, this indexes mColumns without a null check; style index 0x13b picks the
        // switch layout.
        final Column c = mColumns.get(listPosition);
        return c.getColumnStyleIndex() == 0x13b ? VIEW_TYPE_SWITCH_BTN : VIEW_TYPE_COLUMN;
    }

    static class ViewHolder {

        @Bind(R.id.left_item)
        TextView leftItem;
        @Bind(R.id.left_my_comment_icon)
        ImageView leftMyCommentIcon;
        @Nullable
        @Bind(R.id.left_item_reddoc)
        View redDoc;
        @Nullable
        @Bind(R.id.wiperswitch)
        ShSwitchView switchView;
        /**
         * These are filled in getView, not by ButterKnife, and hold the backbtn defaults used to
         * restore reused rows.
         */
        Drawable backDrawable;
        int backWidth;
        int backHeight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
