package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.talvonix.product.home.ui.adapter.CustomAboveColumnAdapter;
import com.talvonix.product.home.ui.adapter.CustomUnderColumnAdapter;
import com.talvonix.product.widget.MyGridView;

/**
 * 已选栏目的GridView：长按进入编辑状态（显示删除图标），并可拖动栏目调整顺序。
 * 前fixedCount个栏目固定，不能拖动，也不能被换到。拖动经过另一个位置时，通过OnChanageListener
 * 通知调用方交换数据；非编辑状态下点击栏目通过OnDragGridViewItemClickListener通知。
 * 放在可滚动的弹窗里，显示全部栏目（同MyGridView）。
 */
public class DragGridView extends MyGridView {

    /**
     * True while the column adapter shows the delete icons (edit state); a tap then does not open
     * the column. The adapter sets it when it binds its items.
     */
    public static boolean status = false;

    public interface OnChanageListener {
        /**
         * The item at form was dragged onto to.
         */
        void onChange(int form, int to);
    }

    public interface OnDragGridViewItemClickListener {
        void OnDragGridViewItemClick(int currentPosition);
    }

    private OnChanageListener onChanageListener;
    private OnDragGridViewItemClickListener itemClickListener;
    private CustomAboveColumnAdapter aboveAdapter;
    private int fixedCount = 0;

    /** Position of the item being dragged, or INVALID_POSITION when none is. */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint();
    private float touchX, touchY;
    /** Offset of the finger inside the dragged item, so the copy does not jump to the finger. */
    private float offsetX, offsetY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dragPaint.setAlpha(200);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!status && itemClickListener != null) {
                    itemClickListener.OnDragGridViewItemClick(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press shows the delete icons, and a movable column starts to follow the
                // finger.
                CustomAboveColumnAdapter.isLong = true;
                if (position >= fixedCount) {
                    startDrag(view, position);
                }
                if (aboveAdapter != null) {
                    aboveAdapter.notifyDataSetChanged();
                    post(hideDraggedTask);
                }
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    public void setDragGridViewItemClickListener(OnDragGridViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The leading columns that cannot be moved.
     */
    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    /**
     * The adapters of the chosen (this grid) and the unchosen columns. The chosen one is redrawn
     * when a long press enters the edit state; the unchosen one is kept up to date by it.
     */
    public void setGridViewAdapter(CustomAboveColumnAdapter aboveAdapter, CustomUnderColumnAdapter underAdapter) {
        this.aboveAdapter = aboveAdapter;
    }

    private void startDrag(View view, int position) {
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        dragPosition = position;
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        view.setVisibility(INVISIBLE);
        // A scrolling parent must not take the drag over.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition && target >= fixedCount) {
                    swapTo(target);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the dragged column to target; the listener reorders the data and redraws the grid.
     */
    private void swapTo(int target) {
        int from = dragPosition;
        dragPosition = target;
        if (onChanageListener != null) {
            onChanageListener.onChange(from, target);
        }
        // The rebound grid shows the moved column at its new place; it stays hidden under the
        // dragged copy.
        post(hideDraggedTask);
    }

    private final Runnable hideDraggedTask = new Runnable() {
        @Override
        public void run() {
            hideDragged();
        }
    };

    private void hideDragged() {
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            getChildAt(i).setVisibility(position == dragPosition ? INVISIBLE : VISIBLE);
        }
    }

    private void stopDrag() {
        dragPosition = INVALID_POSITION;
        dragBitmap = null;
        hideDragged();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragPosition != INVALID_POSITION && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
