/*
 * Shows the pages of one newspaper issue in a pager and opens an article when its area on a page
 * is tapped. Each onResume calls refreshView, which starts the presenter. The presenter answers
 * through setView, first with the paper list, which sets the static EpaperFragment.parentId before
 * loadPerEpaperLayout asks for the pages. It then answers with the page list, which showLayouts
 * turns into one MapAreaView per page. Page turns update currentIndex and the parent's page
 * number, and taps come back through each page's Handler to openArticle.
 */
package com.talvonix.product.digital.epaper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.talvonix.product.digital.epaper.bean.EPaperLayoutResponse;
import com.talvonix.product.digital.epaper.bean.EPaperPerResponse;
import com.talvonix.product.digital.epaper.p.EpaperPresenter;
import com.talvonix.product.digital.epaper.p.IEpaperPresenter;
import com.talvonix.product.digital.epaper.ui.view.MapAreaView;
import com.talvonix.product.digital.epaper.ui.view.NewsViewPager;
import com.talvonix.product.digital.epaper.v.IEpaperView;
import com.talvonix.product.digital.epaperhistory.bean.EPaperResponse;
import com.talvonix.product.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 版面：一期报纸的各版图片，左右翻页，点击图片上的文章热区打开文章详情
 */
public class PaperLayoutFragment extends Fragment implements IEpaperView<Object> {

    /**
     * parentId:date，为空时显示第一份报纸的最新一期
     */
    public String curLayoutIdAndDate;

    /**
     * Set by the parent and may be null; every use checks it.
     */
    private EpaperFragment epaperFragment;
    /**
     * Made once in refreshView, reused by later refreshes and detached in onDestroy.
     */
    private IEpaperPresenter presenter;
    private NewsViewPager viewPager;
    private ProgressBar progressBar;
    private List<EPaperLayoutResponse.EpaperLayout> layouts = new ArrayList<EPaperLayoutResponse.EpaperLayout>();
    /**
     * Entry i is the page for layouts.get(i) and for pager position i; the whole array is replaced
     * on each load.
     */
    private MapAreaView[] pageViews = new MapAreaView[0];
    /**
     * Kept across reloads, so a refresh returns to the same page when that page still exists.
     */
    private int currentIndex = 0;//当前版面

    public void setEpaperFragment(EpaperFragment epaperFragment) {
        this.epaperFragment = epaperFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new NewsViewPager(getActivity());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Tells the pager which page view is showing; the bound check keeps a position
                // past the array from being used.
                if (position < pageViews.length) {
                    viewPager.setImageView(pageViews[position]);
                }
                //刷新左侧版面计数，编号从1开始
                if (epaperFragment != null) {
                    epaperFragment.ReflushDigitalNum(position + 1);
                }
            }
        });
        return root;
    }

    /**
     * 每次显示（以及数字版选择了新的期次后）按 curLayoutIdAndDate 重新加载版面
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView(curLayoutIdAndDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    //设置当前版面的index
    public void setCurrentIndex(int index) {
        // Only stores the index; it takes effect at the next showLayouts, and any page turn
        // overwrites it.
        currentIndex = index;
    }

    //翻到指定版面
    public void setViewPagerCurrentIndex(int index) {
        currentIndex = index;
        // The index is stored even when it is out of range or no pages exist yet; showLayouts then
        // falls back to page 0.
        if (viewPager != null && index >= 0 && index < layouts.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void refreshView(String time) {
        curLayoutIdAndDate = time;
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.setView(this);
        }
        // Nothing is cleared first: the old pages stay on screen until the new layout response
        // arrives.
        presenter.start(1, curLayoutIdAndDate);
    }

    /**
     * 先收到报纸列表（确定报纸Id后再请求版面），再收到这一期的版面
     */
    @Override
    public void setView(Object responses, int flg) {
        if (responses instanceof EPaperResponse) {
            EPaperResponse paperResponse = (EPaperResponse) responses;
            // A set id wins over the list: for "7:x" parentId becomes "7", and a value without a
            // colon is used whole.
            if (!TextUtils.isEmpty(curLayoutIdAndDate)) {
                EpaperFragment.parentId = curLayoutIdAndDate.split(":")[0];
            } else if (paperResponse.papers != null && paperResponse.papers.size() > 0) {
                EpaperFragment.parentId = paperResponse.papers.get(0).id + "";
            }
            // When neither branch applies, parentId keeps its earlier value, which is static and
            // shared.
            presenter.loadPerEpaperLayout();
        } else if (responses instanceof EPaperLayoutResponse) {
            showLayouts((EPaperLayoutResponse) responses);
        } else {
            // Any other response, null included, counts as a failure.
            showError(null);
        }
    }

    @Override
    public void showError(Throwable e) {
        if (getActivity() != null) {
            ToastUtils.showShort(getActivity(), "版面加载失败");
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void swichView(boolean flag) {
        if (epaperFragment != null) {
            epaperFragment.swichView(flag);
        }
    }

    private void showLayouts(EPaperLayoutResponse response) {
        // A response that arrives after the view is destroyed or the fragment is detached is
        // dropped.
        if (viewPager == null || getActivity() == null) {
            return;
        }
        if (epaperFragment != null) {
            epaperFragment.setEPaperLayoutResponse(response);
        }
        layouts = response.layouts != null ? response.layouts : new ArrayList<EPaperLayoutResponse.EpaperLayout>();
        // All pages are built at once, and each starts loading its picture right away, not when
        // the pager reaches it.
        pageViews = new MapAreaView[layouts.size()];
        for (int i = 0; i < layouts.size(); i++) {
            pageViews[i] = createPage(layouts.get(i));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The adapter hands out the prebuilt views. destroyItem only takes one out of the
                // pager, so returning to it reuses the same view and its loaded image.
                container.addView(pageViews[position]);
                return pageViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Example: with currentIndex 4 and a new issue of 3 pages, the pager opens on page 0.
        if (currentIndex < 0 || currentIndex >= pageViews.length) {
            currentIndex = 0;
        }
        if (pageViews.length > 0) {
            viewPager.setCurrentItem(currentIndex);
            // setCurrentItem reports no change for the item already current, as page 0 is after a
            // new adapter, so the image view is set here as well.
            viewPager.setImageView(pageViews[currentIndex]);
        }
    }

    /**
     * 一个版面：版面图片 + 文章热区，热区要在翻页控件测量完成后才能换算坐标
     */
    private MapAreaView createPage(final EPaperLayoutResponse.EpaperLayout layout) {
        final MapAreaView page = new MapAreaView(getActivity());
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.viewPager = viewPager;
        try {
            // Width over height, e.g. "1000" and "1500" give about 0.667; a missing or unparsable
            // size gives 1.
            page.pageRate = Float.parseFloat(layout.width) / Float.parseFloat(layout.height);
        } catch (Exception e) {
            page.pageRate = 1;
        }
        page.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message object is the tapped area's article id as a String, matched against
                // each article's fileId.
                openArticle(getActivity(), layout, (String) msg.obj);
            }
        });
        Glide.with(this).load(layout.picUrl).into(page);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Queued on the pager so it runs after the pending layout pass; the bounds are
                // read first, then the areas are placed.
                page.getScrollBounds(viewPager);
                page.initMapArea(layout);
            }
        });
        return page;
    }

    private static void openArticle(Context context, EPaperLayoutResponse.EpaperLayout layout, String articleId) {
        // Does nothing when the fragment is detached, the page has no article list, or no article
        // has the id.
        if (context == null || layout.list == null) {
            return;
        }
        for (EPaperPerResponse article : layout.list) {
            if (articleId.equals(article.fileId)) {
                openArticle(context, layout.id, article);
                return;
            }
        }
    }

    /**
     * 打开电子报文章详情，版面Id作为文章所在的栏目Id
     */
    static void openArticle(Context context, int layoutId, EPaperPerResponse article) {
        Intent intent = new Intent(context, EpaperNewsDetailService.EpapaerNewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("column_id", layoutId);
        bundle.putInt("news_id", Integer.parseInt(article.fileId));
        bundle.putString("leftImageUrl", article.pic0);
        // Falls back to 0 when the count is missing or not a number, e.g. "" gives 0.
        int countPraise = 0;
        try {
            countPraise = Integer.parseInt(article.countPraise);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        bundle.putInt("countPraise", countPraise);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
