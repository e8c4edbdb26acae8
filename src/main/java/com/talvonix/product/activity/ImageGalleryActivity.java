/*
 * A full-screen image gallery. It reads a list of image URLs and a start index from the launching
 * intent, shows them in a ViewPager of PhotoViews loaded by Glide, and updates an "n/total"
 * caption as pages change. Each PhotoView is created once per position and cached in mViews, so a
 * page scrolled away and back reuses the same view instead of loading again. A right fling on the
 * first page closes the gallery with a slide animation.
 */
package com.talvonix.product.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

public class ImageGalleryActivity extends BaseActivity {

    /**
     * Position-to-view cache. Entries are never removed, so it grows to at most one view per URL.
     */
    private HashMap<Integer, PhotoView> mViews = new HashMap<>();
    private ViewPager mViewPager;

    private int mInitPosition;

    private ArrayList<String> mImageUrls;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_image_gallery);
        // initData must run first, because initView reads mImageUrls and mInitPosition.
        initData();
        initView();
    }

    private void initView() {
        ImageView vBack = (ImageView) findViewById(R.id.see_image_gallery_back);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView vDescription = (TextView) findViewById(R.id.description);

        // The caption is one-based: start position 2 with 5 URLs shows "3/5".
        vDescription.setText(mInitPosition + 1 + "/" + mImageUrls.size());
        mViewPager = (ViewPager) findViewById(R.id.see_image_gallery_viewpager);

        ImageFragmentPagerAdapter imagePagerAdapter = new ImageFragmentPagerAdapter();
        mViewPager.setAdapter(imagePagerAdapter);
        mViewPager.setOffscreenPageLimit(mImageUrls.size());

        // This is called after the adapter is set, so the pager knows the page count when it
        // selects the start page.
        mViewPager.setCurrentItem(mInitPosition);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vDescription.setText(position + 1 + "/" + mImageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // This later call replaces the limit set above, so at most three pages are kept on each
        // side of the current one.
        mViewPager.setOffscreenPageLimit(3);

    }

    private void initData() {
        // The intent must carry a "urls" list, because initView dereferences it. A missing
        // position defaults to the first image.
        mImageUrls = getIntent().getStringArrayListExtra("urls");
        mInitPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    public boolean flingToRight(float x, float y) {
        Log.d("flingToLeft", "= " + mViewPager.getCurrentItem());
        // Only on the first page does a right fling close the gallery and return true to consume
        // it; on any other page it returns false.
        if (mViewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    class ImageFragmentPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // A cached PhotoView is reused when present; only a newly created view triggers a
            // Glide load.
            PhotoView result = mViews.get(position);
            if (result == null) {
                result = new PhotoView(mContext);
                result.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // Glide shows the placeholder until the URL loads, fits the image inside the view,
                // cross-fades it in, and caches both the original and the resized result on disk.
                Glide.with(mContext)
                        .load(mImageUrls.get(position))
                        .crossFade()
                        .fitCenter()
                        .placeholder(R.drawable.default_grid)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(result);

                mViews.put(position, result);
            }
            container.addView(result);
            return result;
        }

        @Override
        public int getItemPosition(Object object) {
            if (((Fragment) object).isAdded()) {
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the pager but stays in mViews, so a later instantiateItem
            // re-adds the same object.
            PhotoView result = mViews.get(position);
            if (result != null) {
                container.removeView(result);
            }
        }
    }
}
