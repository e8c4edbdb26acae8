/*
 * Draws a horizontal scale of font-size options: one tick per TextSetBean, its label drawn in its
 * own size, and a thumb bitmap on the selected tick. addData appends options and redraws. Each
 * draw records the tick centres, and a finger lifted within 50px of one selects it, reports it to
 * the listener, and moves the thumb there. Positions given to the listener are 1-based, while
 * setScale and curPos are 0-based.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvonix.product.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义的字号选择
 */
public class TextSizeView extends View {

    private Context mContext;
    private Bitmap bitmap;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private ArrayList<TextSetBean> mList;//保存数据
    /**
     * Half the side of the square hit box around each tick, so a tick accepts touches in a
     * 100x100px area.
     */
    private float region_diff = 50;
    private PosOnclickable listener;
    /**
     * 0-based index of the tick under the thumb, set through setScale.
     */
    private int curPos = 0;
    /**
     * Stores tick positions by index. It is rewritten on every draw and read in onTouchEvent,
     * which skips indices that have not been drawn yet.
     */
    private Map<Integer, TextSetBean> tickPositions = new HashMap<>();

    public interface PosOnclickable {
        void ClickPosition(int position);
    }

    public TextSizeView(Context context) {
        this(context, null);
    }

    public TextSizeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.text_size_thumb);
        mList = new ArrayList<>();
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // onDraw spaces the ticks and places the labels from these values.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At least two entries are needed for anything to be drawn. For example, a width of
        // 1000, a 60px thumb and 5 entries give a line of 880 and a spacing of 220.
        int mLineWidth = mWidth - bitmap.getWidth() * 2;
        int mDistance = mList.size() > 1 ? mLineWidth / (mList.size() - 1) : 0;//计算每个距离
        int mStartX = bitmap.getWidth() / 2;//头部留出位置，防止点击事件不灵敏
        int mTextStart = bitmap.getHeight() / 4;//文字框x开始坐标
        // Labels sit 80px above the top edge of the vertically centred thumb.
        int mTextY = (mHeight - bitmap.getHeight()) / 2 - 80;//文字框y坐标
        // Each pass draws the segment to the next tick and the tick at i; the final tick and its
        // label are added when i reaches size - 2, so the loop never reads past the list.
        for (int i = 0; i < mList.size() - 1; i++) {
            TextSetBean bean = mList.get(i);
            mPaint.setTextSize(sp2px(mContext.getResources(), bean.getmTextSize()));
            canvas.drawLine(mStartX, mHeight / 2, mStartX + mDistance, mHeight / 2, mPaint);
            canvas.drawLine(mStartX, mHeight / 2, mStartX, mHeight / 2 - 20, mPaint);
            updateBean(i, mStartX, mHeight / 2);
            canvas.drawText(bean.getmTextName(), mTextStart, mTextY, mPaint);
            if (curPos == i) {
                canvas.drawBitmap(bitmap, mStartX - bitmap.getWidth() / 2, (mHeight - bitmap.getHeight()) / 2, mPaint);
            }
            mStartX += mDistance;
            mTextStart += mDistance;
            //计算最后一个文字
            if (i == mList.size() - 2) {
                TextSetBean  lastBean = mList.get(i + 1);//得到最后一个元素数据
                mPaint.setTextSize(sp2px(mContext.getResources(), lastBean.getmTextSize()));

                // The last label is shifted left by half the thumb's height when its name has two
                // or more characters.
                canvas.drawText(lastBean.getmTextName(),(lastBean.getmTextName().length()>=2) ? (mTextStart - bitmap.getHeight()/2) :mTextStart , mTextY, mPaint);
                canvas.drawLine(mStartX, mHeight / 2, mStartX, mHeight / 2 - 20, mPaint);
                updateBean(i + 1, mStartX, mHeight / 2);
                if (curPos == i + 1) {
                    canvas.drawBitmap(bitmap, mStartX - bitmap.getWidth() / 2, (mHeight - bitmap.getHeight()) / 2, mPaint);
                }
            }
        }
        super.onDraw(canvas);
    }
    /**
     * Allocates a new bean for each tick on every draw, replacing the entry at that index.
     */
    private void updateBean(int pos,int pointX,int pointY){
        PointF tempPointF =new PointF();
        tempPointF.x = pointX;
        tempPointF.y = pointY;
        TextSetBean tBean = new TextSetBean(tempPointF,pos);
        tickPositions.put(pos,tBean);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only a finger lift selects. The first tick whose hit box contains the point wins,
            // and the listener receives that index plus one.
            case MotionEvent.ACTION_UP:
                if (mList!=null && mList.size()>0){
                    for (int i=0;i<mList.size();i++){
                        if(tickPositions.get(i) != null && isPointChoice(tickPositions.get(i).getmPointF(),event.getX(),event.getY())){
                            int pos = tickPositions.get(i).getmPostion();
                            if (listener!=null){
                                listener.ClickPosition(pos+1);
                            }
                            setScale(pos);
                            break;
                        }
                    }
                }
                break;
        }
        // Returning true keeps the view receiving the rest of each gesture, which ACTION_UP
        // depends on.
        return true;
    }

    public void addData(List<TextSetBean> beans) {
        // An empty list is ignored; beans must not be null.
        if (mList!=null && beans.size()>0){
            mList.addAll(beans);
            invalidate();
        }
    }

    private boolean isPointChoice(PointF p,float x ,float y){
        RectF mRectF = new RectF();
        mRectF.set(p.x-region_diff,p.y-region_diff,p.x+region_diff,p.y+region_diff);
        return mRectF.contains(x,y);
    }


    /**
     * 16sp at a scaled density of 3 gives 48px.
     */
    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * Redraws with the thumb on the given 0-based tick; an index outside the list draws no thumb,
     * and this method does not call the listener.
     */
    public void setScale(int pos){
        curPos = pos;
        invalidate();
    }

    public void setPositionClick(PosOnclickable listener) {
        this.listener = listener;
    }
}
