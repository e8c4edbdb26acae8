/*
 * Shows a service page: a top grid of columns the user has pinned, cached per user, followed by
 * one titled grid per second-level column listing its third-level columns. On first becoming
 * visible the fragment asks the presenter for the second-level columns, which arrive through
 * getParentColumns. Each parent's children then arrive through geServieColumns, and the whole page
 * is rebuilt once every parent's child list is in. A single editMode flag, turned on by the title
 * button or a long press, is read by the top adapter and every grid adapter, so each change
 * refreshes them all. The pinned list is written to the cache only when edit mode is closed from
 * the title button.
 */
package com.talvonix.product.home.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.presenter.ServiceColumnPresenterIml;
import com.talvonix.product.home.ui.adapter.TopViewAdapter;
import com.talvonix.product.home.view.HomeServiceView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.model.TypeMessageEvent;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.util.FontChangeUtil;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.util.XY5EventSubmitUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class HomeServiceFragment extends BaseFragment implements HomeServiceView {


    /**
     * Filled by HomeServiceFragment$$ViewBinder from the fragment layout.
     */
    @Bind(R.id.tv_home_title)
    TextView titleView;
    @Bind(R.id.img_right_submit)
    TextView edit;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.layout_home_service)
    LinearLayout layout_home_service;
    @Bind(R.id.service_layout)
    LinearLayout serviceLayout;

    /**
     * tip is shown when the pinned list is empty and editTip while editing. Both come from the top
     * layout inflated in geServieColumns, so they stay null until the first full load.
     */
    private TextView tip;
    private TextView editTip;

    private Column currentColumn; //服务Fragment中一级栏目
    private ArrayList<Column> secondColumns = new ArrayList<>();//一级栏目集合
    private int theParentColumnId = 0;//一级栏目标识
    private String theParentColumnName;//一级栏目名称

    private MyGridViewAdapter myGridViewAdapter = null;
    /**
     * Child lists keyed by parent column id. Its entry count is compared with secondColumns to
     * tell when every parent's children have arrived.
     */
    private HashMap<Integer, ArrayList<Column>> thirdColumns = new HashMap<>();
    private boolean editMode = false;
    private String userId;
    /**
     * One adapter per parent grid, refilled on each rebuild, so edit-mode changes can refresh
     * every grid at once.
     */
    private ArrayList<MyGridViewAdapter> adapters = new ArrayList<>();
    private ServiceColumnPresenterIml serviceColumnPresenterIml;
    private ItemTouchHelper itemTouchHelper;
    private TopViewAdapter topAdapter;
    /**
     * Pinned columns for the top grid, restored from the cache key serviceTopColumns_ plus the
     * user id; drag moves reorder this list in place.
     */
    private List<Column> topColumn = new ArrayList<>();

    /**
     * 获取Bundle本页面传值所用
     *
     * @param bundle
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {

        // A missing thisAttID yields -1, which sends the lookup to the serialized column below.
        // With neither key present, -1 is what reaches the presenter.
        theParentColumnId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : -1;
        theParentColumnName = bundle.containsKey("theParentColumnName") ? bundle.getString("theParentColumnName") : "";
        // Bundle.getString can return null when the key maps to null, so trim is guarded.
        if (theParentColumnName != null) {
            theParentColumnName = theParentColumnName.trim();
        }
        if (theParentColumnId == -1) {//下面从Bundle中拿到当前Fragment是哪个栏目
            currentColumn = (bundle.containsKey("column")) ? (Column) bundle.getSerializable("column") : null;
            if (currentColumn != null) {
                theParentColumnId = currentColumn.getColumnId();
            }
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.home_service_fragment;
    }

    @Override
    protected void onFirstUserVisible() {

        // The presenter is created only here, so refreshColumnInfo has nothing to call until the
        // page is first shown.
        serviceColumnPresenterIml = new ServiceColumnPresenterIml(this);
        serviceColumnPresenterIml.getHomeServiceParentColumns(theParentColumnId);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);

    }

    @Override
    public void showException(String msg) {
        ToastUtils.showShort(mContext, msg);

    }

    @Override
    public void showNetError() {
        ToastUtils.showShort(mContext, getResources().getString(R.string.network_error));

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void initViewsAndEvents() {
        /**注册EventBus*/
        EventBus.getDefault().register(this);

        titleView.setText("服务");
        // Logged-out users all share the cache suffix -1.
        if (account != null) {
            userId = account.getMember().getUserid();
        } else {
            userId = "-1";
        }
        // Pinned columns are restored before the network load. geServieColumns later swaps in
        // fresh objects and drops entries no longer offered.
        List<Column> list = mCache.getAsList("serviceTopColumns_" + userId);
        if (list != null) {
            topColumn.clear();
            topColumn.addAll(list);
        }


        edit.setText("管理");
        edit.setVisibility(View.VISIBLE);
        edit.setClickable(true);
        edit.setFocusable(true);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // topAdapter exists only after a full load, so until then the button only shows a
                // toast.
                if (topAdapter == null) {
                    ToastUtils.showShort(mContext, "服务栏目中无数据");
                    return;
                }
                // The branch tests the mode before the flip below. Leaving edit mode saves the
                // pinned list, and entering it reloads the list from the cache first.
                if (editMode) {
                    if (editTip != null) {
                        editTip.setVisibility(View.INVISIBLE);
                    }
                    mCache.putList("serviceTopColumns_" + userId, topColumn);
                    edit.setText("管理");
                } else {
                    List<Column> list = mCache.getAsList("serviceTopColumns_" + userId);
                    if (list != null) {
                        topColumn.clear();
                        topColumn.addAll(list);
                    }
                    if (editTip != null) {
                        editTip.setVisibility(View.VISIBLE);
                    }
                    edit.setText("完成");
                }
                editMode = !editMode;
                topAdapter.setEditMode(editMode);
                topAdapter.notifyDataSetChanged();
                for (MyGridViewAdapter adapter : adapters) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions because items sit in a grid.
                // ACTION_STATE_IDLE is 0, so no swipe direction is registered.
                int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;//dragFlags是拖拽标志
                int swipeFlags = ItemTouchHelper.ACTION_STATE_IDLE;//swipeFlags是滑动标志,因为没用到滑动，所以直接设空
                return makeMovementFlags(dragFlags, swipeFlags);//使用他们的注册方法返回即可

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The data is moved before notifying, so the adapter positions and the list stay
                // in step.
                topColumn.add(target.getAdapterPosition(), topColumn.remove(viewHolder.getAdapterPosition()));//移动数据源中的数据
                // Positions are read again after the list change but before notifying, so they
                // still give the old and new slots. Example: dragging a onto the third cell of
                // [a,b,c] runs remove(0) then add(2, a), giving [b,c,a] and notifyItemMoved(0, 2).
                topAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());//绘制交换后的顺序
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags start on long press and do not check editMode.
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }
        });
    }

    @Override
    public void getParentColumns(ArrayList<Column> secondColumns) {
        // A new parent list empties the child map, so the completeness check in geServieColumns
        // counts replies from zero.
        this.secondColumns = secondColumns;
        thirdColumns.clear();

    }


    @Override
    public void geServieColumns(int parentColumnId, ArrayList<Column> columns) {
        // Each reply is stored by parent id, and the page is built only once the map holds one
        // entry per parent. Example: with three parents, the first two replies return here and the
        // third builds the page. A repeated reply for the same parent replaces its entry without
        // raising the count.
        thirdColumns.put(parentColumnId, columns);
        if (secondColumns == null || secondColumns.size() != thirdColumns.size()) {
            return;
        }
        ArrayList<Column> childColumns = new ArrayList();
        // Children are joined in parent order; a parent with a null entry adds nothing.
        for (Column c : secondColumns) {
            if (thirdColumns.get(c.columnId) != null) {
                childColumns.addAll(thirdColumns.get(c.columnId));
            }
        }

        // 用最新的栏目对象替换缓存的常用栏目，已不存在的栏目移除
        ListIterator<Column> iterator = topColumn.listIterator();
        // Matching relies on Column.equals. Each pinned entry still offered is replaced by the
        // fresh object from childColumns, and each one no longer offered is removed through the
        // iterator, which avoids a concurrent-modification error.
        while (iterator.hasNext()) {
            Column lColumn = iterator.next();
            if (childColumns.contains(lColumn)) {
                for (Column sColumn : childColumns) {
                    if (lColumn.equals(sColumn)) {
                        iterator.set(sColumn);
                    }
                }
            } else {
                iterator.remove();
            }
        }


        // The top layout is inflated anew on every complete load, so tip and editTip always point
        // at the views currently on screen.
        LinearLayout topLayout = (LinearLayout) View.inflate(mContext, R.layout.service_top_layout, null);
        editTip = (TextView) topLayout.findViewById(R.id.service_edit_tip);
        tip = (TextView) topLayout.findViewById(R.id.service_top_tip);
        if (topColumn.size() == 0) {
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
        final RecyclerView topGrid = (RecyclerView) topLayout.findViewById(R.id.service_top_grid);
        // The pinned grid is four columns wide.
        topGrid.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter is built with the current editMode, so a reload during editing keeps the
        // edit marks.
        topAdapter = new TopViewAdapter(mContext, topColumn, editMode);
        topAdapter.setOnItemClickLitener(new TopViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on an item's select_mode mark removes the item, but only in edit mode. A
                // tap anywhere else opens the column, but only outside edit mode.
                if (view.getId() == R.id.select_mode) {
                    if (editMode) {
                        topAdapter.removeData(position);
                        if (topColumn.size() == 0) {
                            tip.setVisibility(View.VISIBLE);
                        } else {
                            tip.setVisibility(View.GONE);
                        }
                        // Parent grids are refreshed so their add and selected marks follow the
                        // removal.
                        for (MyGridViewAdapter adapter : adapters) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    if (!editMode) {
                        ColumnUtils.startColumnActiity(mContext, topColumn.get(position), readApp);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // A long press only turns edit mode on; leaving it is done through the title
                // button, which also saves.
                editMode = true;
                topAdapter.setEditMode(editMode);
                topAdapter.notifyDataSetChanged();
                for (MyGridViewAdapter adapter : adapters) {
                    adapter.notifyDataSetChanged();
                }
                editTip.setVisibility(View.VISIBLE);
                edit.setText("完成");
                return false;
            }


        });
        topGrid.setAdapter(topAdapter);


        // The drag helper is attached to the newest top grid on every rebuild.
        itemTouchHelper.attachToRecyclerView(topGrid);
        // Clearing views and adapters before re-adding keeps exactly one top section and one
        // section per parent across repeated loads.
        serviceLayout.removeAllViews();
        adapters.clear();
        serviceLayout.addView(topLayout);
        for (int i = 0; i < secondColumns.size(); i++) {
            LinearLayout columnLayout = (LinearLayout) View.inflate(mContext, R.layout.service_down_layout, null);
            TextView columnNameView = (TextView) columnLayout.findViewById(R.id.service_down_title);
            GridView columnGrid = (GridView) columnLayout.findViewById(R.id.service_down_grid);
            columnNameView.setText(secondColumns.get(i).getColumnName());
            // A parent with no child list gets an empty grid, because getCount treats a null list
            // as zero.
            MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(thirdColumns.get(secondColumns.get(i).columnId));
            adapters.add(myGridViewAdapter);
            columnGrid.setAdapter(myGridViewAdapter);
            // finalI fixes which parent this grid belongs to. The clicked column is looked up in
            // thirdColumns at click time, so a later reply for that parent is what gets opened.
            final int finalI = i;
            columnGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Column column = thirdColumns.get(secondColumns.get(finalI).columnId).get(i);
                    if (!editMode) {
                        ColumnUtils.startColumnActiity(mContext, column, readApp);
                        // A click event is submitted only for columns opened from the parent
                        // grids, not from the pinned grid.
                        XY5EventSubmitUtil.getInstance(readApp).submitColumnClickEvent(column.getColumnId());

                    }
                }
            });
            columnGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Outside edit mode the long press turns editing on and consumes the event;
                    // while already editing it returns false.
                    if (!editMode) {
                        editMode = true;
                        editTip.setVisibility(View.VISIBLE);
                        topAdapter.setEditMode(editMode);
                        topAdapter.notifyDataSetChanged();
                        edit.setText("完成");
                        for (MyGridViewAdapter adapter : adapters) {
                            adapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                    return false;
                }
            });
            serviceLayout.addView(columnLayout);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViewsAndEvents, so the destroyed fragment receives
        // no further events.
        EventBus.getDefault().unregister(this);
        if (serviceColumnPresenterIml != null) {
            serviceColumnPresenterIml.detachView();
        }
    }


    /**
     * 收到了登录刷新消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshColumnInfo(MessageEvent.RefreashLoginColumnEvent event) {
        // A sticky event arrives inside register, before the first showing has made the presenter;
        // that first showing loads the columns anyway.
        if (serviceColumnPresenterIml != null) {
            serviceColumnPresenterIml.getHomeServiceParentColumns(theParentColumnId);
        }
    }

    /**
     * 字体变化的时候刷新对应字体
     *
     * @param typeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(TypeMessageEvent typeEvent) {
        //刷新字体
        if (typeEvent.type == TypeMessageEvent.FONT_TYPE) {
            // The null check skips the font change when the bound layout is not present.
            if (layout_home_service != null) {
                FontChangeUtil.applyFonts(mContext, layout_home_service, readApp.getTypeface());
            }
        }

    }

    /**
     * Adapter for one parent's grid. Each getView reads the fragment's editMode and topColumn, so
     * notifyDataSetChanged is how mode and pin changes reach it.
     */
    class MyGridViewAdapter extends BaseAdapter {

        private ArrayList<Column> columns;

        public MyGridViewAdapter(ArrayList<Column> items) {
            columns = items;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty grid instead of failing.
            return columns == null ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            // Assumes the list is non-null, which holds whenever getCount reported a position.
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder viewHolder;
            // A new cell is inflated only when none is recycled; its ViewHolder rides on the
            // view's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.home_service_grid_item, container, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Column column = columns.get(position);
            if (column != null) {
                String imageUrl = column.getPadIcon();

                Log.i(TAG_LOG, TAG_LOG + "-secondColumns-" + column.toString());

                if (!StringUtils.isBlank(imageUrl)) {

                    // With the no-image setting on, pictures load only over WiFi and the default
                    // image shows otherwise. With the setting off, pictures always load, with
                    // server_bg as the placeholder.
                    if (ReaderApplication.getInstace().appConfigBean.isSetOpen) {//开启无图模式
                        if (ReaderApplication.getInstace().appConfigBean.isConnWIFI) {//连接上WIFI显示
                            Glide.with(mContext).load(imageUrl).crossFade().centerCrop()
                                    .placeholder(R.drawable.default_image)
                                    .into(viewHolder.homeServiceGriditemImage);
                        } else {//不显示
                            viewHolder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
                        }
                    } else {//未开启无图模式
                        Glide.with(mContext).load(imageUrl).crossFade().centerCrop()
                                .placeholder(R.drawable.server_bg)
                                .into(viewHolder.homeServiceGriditemImage);
                    }

                } else {
                    // Clearing cancels any load still pending for a recycled cell, so an earlier
                    // request cannot overwrite the fallback image.
                    Glide.clear(viewHolder.homeServiceGriditemImage);
                    viewHolder.homeServiceGriditemImage.setImageResource(R.drawable.server_bg);
                    viewHolder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
                }
                viewHolder.homeServiceGriditemTitle.setText(column.getColumnName());

                // In edit mode each cell shows a mark: selected if the column is pinned, add if it
                // is not. Outside edit mode the mark is hidden.
                if (editMode) {
                    convertView.setBackgroundResource(R.drawable.service_item_bg);

                    if (topColumn.contains(column)) {
                        viewHolder.selectMode.setImageResource(R.drawable.service_column_selected);
                    } else {
                        viewHolder.selectMode.setImageResource(R.drawable.service_column_add);
                    }
                    viewHolder.selectMode.setVisibility(View.VISIBLE);
                } else {
                    convertView.setBackgroundColor(getResources().getColor(R.color.cardBgColor));
                    viewHolder.selectMode.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind so that a recycled cell acts on its
                // current column.
                viewHolder.selectMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editMode) {//编辑模式
                            // Only adding happens here; tapping an already pinned column changes
                            // nothing, which keeps duplicates out. The icon is set directly
                            // because the grid itself is not refreshed.
                            if (!topColumn.contains(column)) {
                                topAdapter.addData(column);
                                ((ImageView) view).setImageResource(R.drawable.service_column_selected);
                            }


                            if (topColumn.size() == 0) {
                                tip.setVisibility(View.VISIBLE);
                            } else {
                                tip.setVisibility(View.GONE);
                            }
                        }
                    }
                });


            }
            return convertView;
        }

        /**
         * Its fields are filled by the matching ViewBinder when the constructor binds the cell
         * view.
         */
        class ViewHolder {
            @Bind(R.id.home_service_griditem_image)
            ImageView homeServiceGriditemImage;
            @Bind(R.id.home_service_griditem_title)
            TextView homeServiceGriditemTitle;
            @Bind(R.id.select_mode)
            ImageView selectMode;


            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
