/*
 * Builds a horizontal strip of column title tabs with a slider image that is resized and animated
 * under the selected tab. setTabBar drives setup in a fixed order: it stores the list, selected
 * index and callback, inflates the layout (initView), pads titles into ColumnTitleList (initData),
 * then setLayout creates one item view per title, places the slider and picks centred or
 * left-aligned layout from an estimated text width. Taps report the tab index through the column
 * callback, and freshAnimalScroll moves the slider and scroll position to a given tab. The slider
 * methods share SlideFromX, SlideHeight and the static isFirst/w/h size fallback. clearTabBarView
 * resets the word count and removes the inflated layout so the strip can be rebuilt.
 */
package com.talvonix.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdTabBarView extends LinearLayout {
    protected String TAG = "ThirdTabBarView";
    /**
     * While true, the next setNewImageView call records the slider bitmap's size into w and h and
     * then clears this flag; those values are the fallback whenever a bitmap reports zero width or
     * height.
     */
    public static boolean isFirst;
    private static int w = 0;
    private static int h = 0;

    private Bitmap newbm;
    protected Context mContext = null;
    private View tabsview = null;// 整体layout
    private FrameLayout mFrameLayout = null;
    protected ImageView mImageView = null;
    protected OnColumnTitleSwitchListener SwitchListener;
    protected ArrayList<HashMap<String, String>> ColumnTitleList = new ArrayList<HashMap<String, String>>();
    private int mCurrentIndex = 0;// 当前选中栏目序号

    private int ScreenWidth = 0;
    private float clumnWidth = 0;//栏目总宽度
    private float WordSize = 0;//每个字占的大小
    public int WordsNum = 0;//栏目总字数
    private float WordsWidths = 0;//字总宽度
    private int SpaceWidth = 0;//针对每个栏目来说的预留间隙宽度
    private int SpaceWidths = 0;//针对所有栏目来说预留的间隙宽度
    /**
     * Screen width minus the estimated title width and two left-arrow widths; a negative value
     * means the titles overflow and the strip is left-aligned.
     */
    private float OtherSpace;//可以左右滑动的距离

    private int SlideHeight = 0;//滑动条高度
    private int FirstSlideWidth = 0;//滑动条开始宽度
    private int FirstSlideToX = 0;//滑动条结束X
    /**
     * X position the next slide animation starts from; setSlideSizeLocation sets it to each target
     * so consecutive animations chain.
     */
    private int SlideFromX = 0;//滑动条动画开始位置
    private int SlideTime = 250;//滑动条动画时长
    private TranslateAnimation animation;
    private int lastTabViewID = 0;
    private int index;
    private int notCome = -1;
    private int animationCurrentIndex = 0;
    private View[] tabviews;
    private ArrayList<Column> custom_above_columns;
    protected ImageButton arrow_left;//左箭头
    protected ImageButton arrow_right;//右箭头

    private HorizontalScrollView mHorizontalScrollView;//所有栏目滑动条
    private LinearLayout tabLinearLayout;
    private RelativeLayout rl_updown;

    private int theParentColumnId = 0;// 父栏目id

    private BaseActivity.ColumnCallBack columnCallBack;
    private boolean start;

    public ThirdTabBarView(Context context) {
        super(context);
    }

    public ThirdTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list must be non-null because its size is read before initData checks it, and when it is
     * non-empty thisColumnIndex must be a valid index, since setLayout reads the child at that
     * position.
     */
    public void setTabBar(Context nContext, ArrayList<Column> columntitlelist,
                          int thisColumnIndex, BaseActivity.ColumnCallBack nColumnCallBack) {
        mContext = nContext;
        mCurrentIndex = thisColumnIndex;
        lastTabViewID = thisColumnIndex;
        custom_above_columns = columntitlelist;
        columnCallBack = nColumnCallBack;
        tabviews = new View[columntitlelist.size()];
        // initView must run first so that tabLinearLayout and the slider ImageView exist when
        // setLayout uses them.
        initView();
        initData(columntitlelist);
        setLayout();
    }

    private void initView() {
        tabsview = LayoutInflater.from(mContext).inflate(R.layout.third_column_list, null);
        addView(tabsview);//三级切换栏滑动条
        arrow_left = (ImageButton) tabsview.findViewById(R.id.arrow_left);
        arrow_right = (ImageButton) tabsview.findViewById(R.id.arrow_right);
        mHorizontalScrollView = (HorizontalScrollView) tabsview.findViewById(R.id.horizontalview);//所有栏目的父类滑动
        mFrameLayout = (FrameLayout) tabsview.findViewById(R.id.frame_column_list);
        mImageView = (ImageView) tabsview.findViewById(R.id.column_slide_bar_dif);
        // The slider starts GONE; setSlideSizeLocation still resizes and animates its bitmap.
        mImageView.setVisibility(View.GONE);
        tabLinearLayout = (LinearLayout) tabsview.findViewById(R.id.layout_webnav);
        rl_updown = (RelativeLayout) tabsview.findViewById(R.id.rl_imageView_up);
    }


    /**
     * A null or empty list leaves ColumnTitleList empty. The screen width is still read.
     */
    private void initData(ArrayList<Column> columntitlelist) {
        ColumnTitleList.clear();
        if (columntitlelist != null && columntitlelist.size() != 0) {
            for (int i = 0; i < columntitlelist.size(); i++) {
                String columnNameStr = columntitlelist.get(i).getColumnName();

                // A null name becomes "". Non-blank names of 1, 2 or 3 characters get 6, 5 or 3
                // spaces on each side, so "AB" becomes 12 characters long, and longer names are
                // kept unchanged.
                String columnName = columnNameStr == null ? "" : columnNameStr;
                if (!StringUtils.isBlank(columnNameStr)) {
                    int theLength = columnNameStr.length();
                    switch (theLength) {
                        case 1: {
                            columnName = "      " + columnName + "      ";
                            break;
                        }
                        case 2: {
                            columnName = "     " + columnName + "     ";
                            break;
                        }
                        case 3: {
                            columnName = "   " + columnName + "   ";
                            break;
                        }
                    }
                }
                HashMap<String, String> itemData = new HashMap<String, String>();
                itemData.put("ItemText", columnName);
                ColumnTitleList.add(itemData);
            }
        }

        // Pixel width of the display; setLayout compares the estimated title width against it.
        ScreenWidth = mContext.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;//获取屏幕宽度
    }

    // 切换城市后刷新标题名称
    public void refreshColumnName(String cityName) {
        // Updates only the first column whose style parses to 205, relying on tabviews being
        // index-aligned with custom_above_columns. A style that is not an integer throws
        // NumberFormatException.
        for (int i = 0; i < custom_above_columns.size(); i++) {
            if (Integer.parseInt(custom_above_columns.get(i).getColumnStyle()) == 205) {
                TextView mTextView = (TextView) tabviews[i]
                        .findViewById(R.id.text_c_title_item_name);
                mTextView.setText(cityName);
                break;
            }
        }
    }

    /**
     * Per title it inflates an item whose id is its index, hides the view3 divider on the last
     * item and adds the title length to WordsNum. WordSize, SpaceWidth and SlideHeight are
     * captured once, while still zero, from the first item.
     */
    public void setLayout() {
        for (int i = 0; i < ColumnTitleList.size(); i++) {
            ColumnTitleList.size();
            // Trimming removes the padding added in initData, so those spaces reach neither the
            // displayed text nor WordsNum.
            final String strName = (ColumnTitleList
                    .get(i)).get("ItemText").toString().trim();

            final int finalI = i;
            View tabview = LayoutInflater.from(mContext).inflate(
                    R.layout.third_column_title_view_item, null);
            tabview.setId(i);
            TextView textNameView = (TextView) tabview
                    .findViewById(R.id.text_c_title_item_name);
            if (i == ColumnTitleList.size() - 1) {
                tabview.findViewById(R.id.view3).setVisibility(GONE);
            }
            textNameView.setText(strName);
            // WordsNum keeps growing across calls until clearTabBarView resets it.
            WordsNum += strName.length();
            if (WordSize == 0) {
                WordSize = textNameView.getTextSize();
            }
            if (SpaceWidth == 0) {
                SpaceWidth = textNameView.getPaddingLeft() * 2;
            }
            if (SlideHeight == 0) {
                // For example, a text size of 42 px and a top padding of 10 px give 42 + 20 + 30 =
                // 92 px.
                SlideHeight = (int) (textNameView.getTextSize()
                        + textNameView.getPaddingTop() * 2 + 30);
            }
            tabviews[i] = tabview;
            tabview.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Log.i(TAG, "点击了tabview");
                    // A click only reports the index; it doesn't move the slider.
                    columnCallBack.callBack(finalI);
                }
            });

            tabLinearLayout.addView(tabview);
        }
        // An empty list stops here, before getChildAt(mCurrentIndex), leaving the slider unsized
        // and the gravity unchanged.
        if (ColumnTitleList.isEmpty()) {
            return;
        }
        animationCurrentIndex = mCurrentIndex;
        View lastTabView = tabLinearLayout.getChildAt(mCurrentIndex);
        lastTextView = (TextView) lastTabView.findViewById(R.id.text_c_title_item_name);
        // A raw 100 is a MeasureSpec with mode UNSPECIFIED, so the measured width is the text's
        // natural width.
        lastTextView.measure(100, 100);
        animationTextView = lastTextView;
        start = true;
        int sildToX = 0;
        Log.i(TAG, "mCurrentIndex: " + mCurrentIndex);
        if (mCurrentIndex > 0) {
            // Sums the title text widths of every tab before the selected one to get its x offset.
            // Selecting index 2 when the widths are 120 and 90 gives 210. Only TextView widths
            // count, not whole item widths.
            for (int i = 1; i <= mCurrentIndex; i++) {
                View lastTabViewOther = tabLinearLayout.getChildAt(mCurrentIndex - i);
                lastTextViewOther = (TextView) lastTabViewOther.findViewById(R.id.text_c_title_item_name);
                lastTextViewOther.measure(100, 100);
                sildToX += lastTextViewOther.getMeasuredWidth();
            }
            // -1 means there is no tab to invalidate.
            setSlideSizeLocation(lastTextView.getMeasuredWidth(), sildToX, -1);
        } else {
            // The first tab needs no animation, so the slider is only resized, and the chain
            // starts at 0.
            setNewImageView(mImageView, lastTextView.getMeasuredWidth(),
                    SlideHeight);
            SlideFromX = 0;
        }

        // Estimated total width, for example a 40 px text size × 10 characters + a 40 px
        // SpaceWidth × 4 tabs = 560. With a 1080 px screen and 48 px arrows, OtherSpace = 1080 −
        // 560 − 96 = 424, so the strip is centred.
        WordsWidths = WordSize * WordsNum;
        SpaceWidths = SpaceWidth * ColumnTitleList.size();
        clumnWidth = WordsWidths + SpaceWidths;
        Log.i(TAG, "WordSize:" + WordSize + ",SpaceWidth: " + SpaceWidth
                + ",clumnWidth:" + clumnWidth);
        OtherSpace = ScreenWidth
                - clumnWidth
                - getImageViewWidth(arrow_left) * 2;
        if (OtherSpace >= 0) {
            tabLinearLayout.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mFrameLayout
                    .getLayoutParams();
            p.gravity = Gravity.CENTER_HORIZONTAL;
            mFrameLayout.setLayoutParams(p);
        } else {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mFrameLayout
                    .getLayoutParams();
            p.gravity = Gravity.LEFT;
            mFrameLayout.setLayoutParams(p);
            tabLinearLayout.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Resizes the slider to toWidth × SlideHeight, animates it from SlideFromX to SlideToX over
     * SlideTime ms and keeps it at the end position (fillAfter), then scrolls the strip.
     */
    public void setSlideSizeLocation(int toWidth, int SlideToX, int currentIndex) {

        setNewImageView(mImageView, toWidth, SlideHeight);
        tabsview.invalidate();

        animation = new TranslateAnimation(SlideFromX, SlideToX, 0, 0);
        animation.setDuration(SlideTime);
        animation.setFillAfter(true);
        mImageView.startAnimation(animation);
        SlideFromX = SlideToX;
        // Leaves room of about two slider widths to the left of the tab. For example, a target of
        // 600 with a width of 150 scrolls to 300, and any negative result is clamped to 0.
        int scrollX = SlideToX - toWidth * 2;
        scrollX = scrollX > 0 ? scrollX : 0;
        mHorizontalScrollView.scrollTo(scrollX, mHorizontalScrollView.getScrollY());
        // 刷新可以单独刷新，还可以全部刷新
        if (currentIndex >= 0 && currentIndex < tabviews.length) {
            tabviews[currentIndex].invalidate();
        }

    }

    /**
     * The ImageView's drawable must be a BitmapDrawable or the cast throws. The scale is computed
     * against the current bitmap, which is the previous call's output, so the result lands on the
     * requested size instead of compounding.
     */
    public void setNewImageView(ImageView imageView, int retry_width,
                                int retry_height) {
        if (retry_width == 0) {
            // A zero width would scale to an empty bitmap, which Bitmap.createBitmap rejects.
            retry_width = 1;
        }
        Bitmap oldbm = ((BitmapDrawable) (imageView).getDrawable()).getBitmap();
        float oldWidth = oldbm.getWidth();
        float oldHeight = oldbm.getHeight();
        float newWidth = retry_width;
        float newHeight = retry_height;
        // 计算图片缩放比例
        float widthScale = newWidth / oldWidth;
        float heightScale = newHeight / oldHeight;
        Log.i(TAG, "newWidth===" + retry_width + "newHeight===" + retry_height
                + "widthScale===" + widthScale + "heightScale===" + heightScale);
        // 矩阵缩放图片
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(widthScale, heightScale);// 设置缩放比例
        // 得到新的图片
        int imageW = oldbm.getWidth();
        int imageH = oldbm.getHeight();
        Log.i(TAG, "imageW===" + imageW + ",imageH===" + imageH);
        // Falls back to the size recorded while isFirst was set; on that same call the check runs
        // before the size is recorded.
        if (imageW == 0 || imageH == 0) {
            imageW = w;
            imageH = h;
        }
        if (isFirst) {
            h = oldbm.getHeight();// 获取图片的高
            w = oldbm.getWidth();// 获取图片的宽
            Log.i(TAG, "h===" + h + ",w===" + w);
            isFirst = false;
        }
        // filter=true applies bilinear smoothing while scaling. newbm keeps the latest slider
        // bitmap.
        newbm = Bitmap.createBitmap(oldbm, 0, 0, imageW, imageH, matrix, true);
        // 将图片显示在ImageView里
        imageView.setImageBitmap(newbm);
    }


    /**
     * Uses the same scaling as setNewImageView but returns a new ImageView with the scaled bitmap
     * and leaves the source view unchanged. retry_width and retry_height must be positive.
     */
    public ImageView getNewImageView(Context context, ImageView imageView,
                                     int retry_width, int retry_height) {

        Bitmap oldbm = ((BitmapDrawable) (imageView).getDrawable()).getBitmap();
        float oldWidth = oldbm.getWidth();
        float oldHeight = oldbm.getHeight();
        float newWidth = retry_width;
        float newHeight = retry_height;
        // 计算图片缩放比例
        float widthScale = newWidth / oldWidth;
        float heightScale = newHeight / oldHeight;

        // 矩阵缩放图片
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);// 设置缩放比例
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(oldbm, 0, 0, oldbm.getWidth(),
                oldbm.getHeight(), matrix, true);
        ImageView newImageView = new ImageView(context);
        newImageView.setImageBitmap(newbm);
        return newImageView;

    }


    /**
     * @param imageView 获取其中图片(Drawable)的宽度，失败时返回0
     */
    public int getImageViewWidth(ImageView imageView) {
        int iViewWidth = 0;
        try {
            Drawable drawImage = imageView.getDrawable();
            BitmapDrawable bd = (BitmapDrawable) drawImage;
            Bitmap bitmapOrg = bd.getBitmap();
            iViewWidth = bitmapOrg.getWidth();
        } catch (Exception e) {
            e.getMessage();
        }
        return iViewWidth;
    }

    /**
     * Works like getImageViewWidth but returns the bitmap height, or 0 on any exception.
     */
    public int getImageViewHeight(ImageView imageView) {
        int iViewWidth = 0;
        try {
            Drawable drawImage = imageView.getDrawable();
            BitmapDrawable bd = (BitmapDrawable) drawImage;
            Bitmap bitmapOrg = bd.getBitmap();
            iViewWidth = bitmapOrg.getHeight();
        } catch (Exception e) {
            e.getMessage();
        }
        return iViewWidth;
    }

    public void setOnColumnTitleSwitchListener(OnColumnTitleSwitchListener listen) {
        SwitchListener = listen;
    }

    public interface OnColumnTitleSwitchListener {
        /**
         * @param fromIndex 之前选中的序号
         * @param mCurrentIndex     现在选中的序号
         */
        void onSubTitleSwitchListener(int fromIndex, int mCurrentIndex);
    }

    /**********************
     * 清除以前数据，防止切换栏目导致数据错误
     */
    public void clearTabBarView() {
        // Only WordsNum is reset; WordSize, SpaceWidth, SlideHeight and SlideFromX keep their
        // values for the next build.
        WordsNum = 0;
        removeAllViews();
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            Log.i(TAG, "onFling");
            if (OtherSpace < 0) {
                if (e1.getX() - e2.getX() > 100) {
                } else if (e2.getX() - e1.getX() > 100) {
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

    private TextView animationTextView;
    private TextView lastTextView;
    private TextView lastTextViewOther;

    /**
     * Uses the laid-out width and left edge of the tab, so it is meant for after layout; before
     * layout both are 0, giving a 1 px slider at x 0. For example, a tab with left 300 and width
     * 150 slides there and scrolls to 0. An out-of-range index makes getChildAt return null and
     * throws.
     */
    public void freshAnimalScroll(int currentIndex) {
        View currentTabView = tabLinearLayout.getChildAt(currentIndex);
        TextView currentTextView = (TextView) currentTabView
                .findViewById(R.id.text_c_title_item_name);
        View lastTabView = tabLinearLayout.getChildAt(lastTabViewID);
        lastTabView.findViewById(R.id.text_c_title_item_name);
        setSlideSizeLocation(tabviews[currentIndex].getWidth(), tabviews[currentIndex].getLeft(), currentIndex);
        animationTextView = currentTextView;
        animationCurrentIndex = currentIndex;
        index = currentIndex;
        // The id equals the index because setLayout assigns id i to each item.
        lastTabViewID = tabviews[currentIndex].getId();

    }
}
