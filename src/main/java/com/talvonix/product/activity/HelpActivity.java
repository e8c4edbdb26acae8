/*
 * Shows the first-launch guide: a full-screen ViewPager of three pages, a page counter and a
 * finish button that opens HomeActivity. The configuration value helpAnimation chooses the mode.
 * With 0, each page is an ImageView filled through mHandler, tapping a page advances to the next
 * one, and the activity itself listens to page changes. Otherwise the pages are blank,
 * ActivityBackgroundImage draws the three drawables, and MyViewPagerListener feeds it the scroll
 * progress. In both modes the finish button fades in while scrolling from the second page and
 * stays visible only when scrolling settles on the last page.
 */
package com.talvonix.product.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.view.ActivityBackgroundImage;
import com.talvonix.product.view.BitmapData;
import com.talvonix.product.view.GetBitMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动app动画显示
 */

public class HelpActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "HelpActivity";
    /**
     * Title and content URL read by showTuiS when it builds the news-detail bundle; a null or
     * empty URL makes showTuiS do nothing.
     */
    public static String title;
    public static String tuiSURL = "";
    /**
     * 测试新使用的 控件
     */
    private TransitionDrawable transitionDrawable;
    private Drawable helpfinishDrawable;
    private AlphaAnimation alphaAnimation;
    @Bind(R.id.hint)
    TextView hint;
    @Bind(R.id.imgbutton_help_finish)
    Button button;
    @Bind(R.id.pager)
    ViewPager viewPager;
    @Bind(R.id.activity_image)
    ActivityBackgroundImage activityImageView;
    private boolean isTuiS = false;    //判断是否是推送跳转的标志
    private boolean isFromGeTui = false;
    private int[] imageResId;

    /**
     * Pages served by SlideImageAdapter, filled by initImage or intVoidView before the adapter is
     * created; its size becomes mCount.
     */
    private List<View> views; //page View集合
    /**
     * Extras received through getBundleExtras and forwarded unchanged to HomeActivity when the
     * finish button is tapped; it may be null.
     */
    private Bundle bundle;
    /**
     * Page total shown in the hint text, for example the 3 in "2/3".
     */
    private int mCount;

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        views = new ArrayList<View>();
        // Fade-in from fully transparent to opaque over 3000 ms, keeping the final state after it
        // ends.
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);

        // The pages must be built before mCount is taken and the adapter is set; otherwise the
        // pager would report zero pages.
        if(readApp.appConfigBean.helpAnimation==0)
        {
            initImage();
        }
        else
        {
            intVoidView();
            // The background view receives the drawables in page order and draws them itself,
            // because the pager's own pages are empty in this mode.
            activityImageView.setmDrawableLists(mDrawableLists);
        }

        // This one drawable is shared with the button, and its alpha is changed on every scroll
        // away from the second page.
        helpfinishDrawable = getResources().getDrawable(R.drawable.help_coming_border_bg);
        SlideImageAdapter mAdapter = new SlideImageAdapter();
        mCount = views.size();
        viewPager.setAdapter(mAdapter);
        // The listener matches the page mode: the activity handles the static pages, while
        // MyViewPagerListener also passes scroll progress to the background view.
        if(readApp.appConfigBean.helpAnimation==0)
        {
            viewPager.setOnPageChangeListener(this);
        }
        else {
            viewPager.setOnPageChangeListener(new MyViewPagerListener());
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwarding the stored extras passes on to HomeActivity whatever this activity
                // was started with, and finish removes the guide from the back stack.
                Intent intent = new Intent();
                intent.setClass(getApplication().getApplicationContext(),HomeActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                 startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.help_main;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    /**
     * Guide images in page order. Their count (3) sets the page count, and the last index (2) is
     * what the finish-button logic and setCurView check against.
     */
    private int[] pics = new int[]{R.drawable.help1, R.drawable.help2, R.drawable.help3};

    /**
     * @Description：显示引导图片
     */
    @SuppressLint("InlinedApi")
    private void initImage() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The bitmap is not set here. The view and mHandler are handed to GetBitMap, and
            // mHandler sets a bitmap on a view whenever it receives an UPDATEDATA message.
            GetBitMap.instance().add(this, mHandler, pics[i], 1, iv);
            // The tag holds the page index, which onClick reads back to choose the next page.
            iv.setTag(i);
            iv.setOnClickListener(this);
            views.add(iv);
        }
    }



    /**
     * 初始化 动画
     */
    private final int UPDATEDATA = 1;
    /**
     * Filled only in animated mode, with one drawable per guide page in the same order as pics.
     */
    private List<Drawable> mDrawableLists  = new ArrayList<>();
    private void intVoidView()
    {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // One blank ImageView per guide image keeps the pager's page count equal to the number of
        // drawables the background view draws.
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            views.add(iv);
        }
        // The index chain maps 0, 1 and 2 to help1, help2 and help3, matching pics; a fourth entry
        // in pics would add a page with no drawable.
        for(int i= 0;i<pics.length;i++){
            if (i==0)
            {
               Drawable drawable =  getResources().getDrawable(R.drawable.help1);
               mDrawableLists.add(drawable);
            }
            else if (i==1)
            {
                Drawable drawable =  getResources().getDrawable(R.drawable.help2);
                mDrawableLists.add(drawable);
            }
            else if(i==2)
            {
                Drawable drawable =  getResources().getDrawable(R.drawable.help3);
                mDrawableLists.add(drawable);
            }
        }
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only UPDATEDATA messages are handled. The BitmapData stored under "bitmap" carries
            // both the target ImageView and the bitmap to show on it.
            if (msg.what == UPDATEDATA) {
                BitmapData mBitmapData = msg.getData().getParcelable("bitmap");
                mBitmapData.imageView.setImageBitmap(mBitmapData.bitmap);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Serves the prebuilt views by position. instantiateItem inserts views.get(position) into the
     * pager and returns that same view as the page key, so isViewFromObject compares by identity
     * and destroyItem only removes the view.
     */
    private class SlideImageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
            arg0.postInvalidate();
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of an exception.
            if (views != null)
                return views.size();
            return 0;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1), 0);
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * 打开推送的新闻详情
     */
    private void showTuiS() {

        // The news id is the text after the first '='. For "detail?id=42" that is "42"; with no
        // '=' present, indexOf returns -1, so the whole URL is used.
        if (tuiSURL != null && !tuiSURL.equals("")) {
            String theNewsID = tuiSURL.substring(tuiSURL.indexOf("=") + 1);
            Bundle bundle = new Bundle();
            bundle.putString("fileId", theNewsID);
            bundle.putString("imageUrl2", "");
            bundle.putString("columnId", "" + readApp.thisColumnID);
            bundle.putInt("totalCounter", 1);
            bundle.putInt("currentID", 0);
            bundle.putInt("thisParentColumnId", 0);
            bundle.putString("thisParentColumnName", "");
            bundle.putString("theTitle", title);
            bundle.putString("theAbstract", title);
            bundle.putString("theShareUrl", "");
            bundle.putString("theContentUrl", tuiSURL);
            bundle.putBoolean("isCollect", false);
            bundle.putBoolean("isTuiS", true);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(this, NewsDetailService.NewsDetailActivity.class);
            startActivity(intent);
        }
    }


    /**
     * State 0 is the idle state. Once scrolling settles, the button is shown only if the last
     * scrolled position was the final page (index 2), and hidden otherwise.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        //当状态停止时
        if (arg0 == 0) {
            //如果当前页是最后一页，显示完成按钮
            if (lastValue == pics.length - 1) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last position reported by onPageScrolled. It starts at -1, so no page counts as the last one
     * before any scroll has happened.
     */
    private int lastValue = -1;

    @Override
    @SuppressLint("NewApi")
    public void onPageScrolled(int position, float arg1, int arg2) {

        //如果滚到第三页
        if (position == 1) {
            if (arg1 >= 0.5) {
                button.setVisibility(View.VISIBLE);
            }
            int Alpha = (int) (255 * arg1);
            helpfinishDrawable.setAlpha(Alpha);
            button.setTextColor(Color.argb(Alpha, 255, 255, 255));
            button.setBackgroundDrawable(helpfinishDrawable);
        }
        //如果是最后一页
        if (position == 2) {
            button.setVisibility(View.VISIBLE);
            button.setAlpha(1);
        }
        lastValue = position;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so position 1 of 3 shows "2/3".
        hint.setText((position + 1) + "/" + mCount);
    }

    @Override
    public void onClick(View v) {
        // The tag set in initImage is the page index; only views from that mode have this
        // listener.
        final int position = (Integer) v.getTag();
        setCurView(position);
    }

    /**
     * 设置显示的界面
     *
     * @param position 参数 position为既将显示的界面
     */
    private void setCurView(int position) {
        // Moves one page forward. On the last page (position 2) nextItem is 3, which is out of
        // range, so nothing happens.
        int nextItem = position + 1;
        if (nextItem < 0 || nextItem >= pics.length) {
            return;
        }
        viewPager.setCurrentItem(nextItem);
    }


    /**
     * Applies the same button logic as the activity's own listener, and also passes the position
     * and offset to the background view so it can redraw for the current scroll progress.
     */
    private class MyViewPagerListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            activityImageView.setmPosition(position);
            activityImageView.setmDegree(positionOffset);
            // The invalidate comes after both values are set, so the redraw uses the new position
            // and degree together.
            activityImageView.invalidate();

            if (position == 1) {
                if (positionOffset >= 0.5) {
                    button.setVisibility(View.VISIBLE);
                }
                int Alpha = (int) (255 * positionOffset);
                helpfinishDrawable.setAlpha(Alpha);
                button.setTextColor(Color.argb(Alpha, 255, 255, 255));
                button.setBackgroundDrawable(helpfinishDrawable);
            }
            //如果是最后一页
            if (position == 2) {
                button.setVisibility(View.VISIBLE);
                button.setAlpha(1);
            }
            lastValue = position;
        }

        @Override
        public void onPageSelected(int position) {
            hint.setText((position + 1) + "/" + mCount);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //当状态停止时
            if (state == 0) {
                //如果当前页是最后一页，显示完成按钮
                if (lastValue == pics.length - 1) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }
}
