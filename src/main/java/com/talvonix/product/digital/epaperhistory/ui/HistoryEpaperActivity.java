/*
 * Shows a column of paper tabs in a vertical ScrollView above or beside a ViewPager holding one
 * PerEpaperFragment per paper, with the list loaded through HistoryPresenter. onCreate builds the
 * views, attaches the presenter and starts the load. When the response arrives, setView inflates
 * the tabs and refreshes the adapter. Tab clicks move the pager, and the page listener restyles
 * the chosen tab and scrolls it toward the middle of the ScrollView. A date chosen inside a page
 * fragment ends the activity, returning that date.
 */
package com.talvonix.product.digital.epaperhistory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.digital.BaseFragmentActivity;
import com.talvonix.product.digital.epaper.ui.EpaperFragment;
import com.talvonix.product.digital.epaperhistory.bean.EPaperResponse;
import com.talvonix.product.digital.epaperhistory.p.HistoryPresenter;
import com.talvonix.product.digital.epaperhistory.p.IHistoryPresenter;
import com.talvonix.product.digital.epaperhistory.v.IHistoryEpaperView;
import com.talvonix.product.digital.utils.ViewUtil;
import com.talvonix.product.view.NfProgressBar;

public class HistoryEpaperActivity extends BaseFragmentActivity implements IHistoryEpaperView<EPaperResponse>, PerEpaperFragment.SelectDateCallBackListener {
    private NfProgressBar mLoadingView;
    private ScrollView scrollView;
    private LinearLayout mErrorLayout, layout_top;

    private ViewPager pager_layout;
    private String TAG = "HistoryEpaperActivity";
    private IHistoryPresenter presenter;
    private EPaperResponse ePaperResponse;
    /**
     * textViewList, imageViewsList and views are parallel arrays indexed by paper position, filled
     * in setView; they stay null until a non-empty response arrives.
     */
    private TextView[] textViewList;
    private PerEpaperAdapter perAdapter;
    private View[] views;
    private View[] imageViewsList;
    /**
     * Position of the tab currently styled as selected; new positions are compared with it so
     * unchanged selections skip restyling.
     */
    private int currentItem = 0;
    /**
     * Cached scroll view height in pixels; 0 means not measured yet, so measuring is retried until
     * it is nonzero.
     */
    private int scrllViewWidth = 0;
    private int paperIndex;

    /**
     * Static, so it is shared by all instances; onItemClick forwards the clicked position to it
     * through setDateCheckId.
     */
    private static EpaperFragment epaperFragment;

    /**
     * Half the cached scroll view height; 0 means it is recomputed on the next call.
     */
    private int scrollViewMiddle = 0;

    public static void setEpaperFragment(EpaperFragment tempEpaperFragment) {
        epaperFragment = tempEpaperFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historypaper);
        initUI();
        initData();
        // Restores the last index from readApp.paperIndex. The tab is restyled and scrolled only
        // when the tabs exist and that index differs from currentItem, which starts at 0.
        if(pager_layout.getCurrentItem()!=readApp.paperIndex){
            pager_layout.setCurrentItem(readApp.paperIndex);
        }
        if(textViewList != null && currentItem!=readApp.paperIndex){
            changeTextColor(readApp.paperIndex);
            changeTextLocation(readApp.paperIndex);
        }
        currentItem = readApp.paperIndex;
    }

    public void initUI() {
        mErrorLayout = (LinearLayout) findViewById(R.id.layout_error);
        TextView title_text = findViewById(R.id.title_view_title);
        title_text.setText("");
        FrameLayout title_btn_back = findViewById(
                R.id.title_btn_back);
        title_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mLoadingView = findViewById(R.id.progressbar_loding);
        scrollView = findViewById(R.id.scrlllview);
        pager_layout = findViewById(R.id.pager_layout);
        layout_top= findViewById(R.id.layout_top);
    }

    public void initData() {
        pager_layout.addOnPageChangeListener(onPageChangeListener);
        // getCount is 0 until ePaperResponse is set, so the pager starts empty and getItem only
        // runs once papers exist.
        perAdapter = new PerEpaperAdapter(getSupportFragmentManager());
        pager_layout.setAdapter(perAdapter);
        presenter = new HistoryPresenter();
        // The view is attached before start so the onStart loading signal reaches this activity.
        presenter.setView(this);
        presenter.start();

    }

    public int getPaperIndex(){
        return paperIndex;
    }

    private class PerEpaperAdapter extends FragmentPagerAdapter {

        public PerEpaperAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds the page for position i and passes that paper's id, code and name under the
         * PER_EPAPER_* keys the fragment reads.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new PerEpaperFragment();
            Bundle bundle = new Bundle();
            long epaperId = ePaperResponse.papers.get(i).id;
            bundle.putLong("PER_EPAPER_ID", epaperId);
            bundle.putString("PER_EPAPER_CODE", ePaperResponse.papers.get(i).code);
            bundle.putString("PER_EPAPER_NAME", ePaperResponse.papers.get(i).name);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return (ePaperResponse != null && ePaperResponse.papers != null) ? ePaperResponse.papers.size() : 0;

        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Throwable error) {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshView();
            }
        });
    }

    @Override
    public void refreshView() {
        if (ViewUtil.isFastDoubleClick()) {
            return;
        }
        if (presenter == null) {
            presenter = new HistoryPresenter();
            presenter.setView(this);
        }
        presenter.start();
    }

    @Override
    public void setView(EPaperResponse response) {
        mErrorLayout.setVisibility(View.GONE);
        this.ePaperResponse = response;
        if (response != null && response.papers != null && response.papers.size() > 0) {
            textViewList = new TextView[response.papers.size()];
            imageViewsList = new View[response.papers.size()];
            views = new View[response.papers.size()];
            for (int i = 0; i < response.papers.size(); i++) {
                final EPaperResponse.Paper paperInfo = response.papers.get(i);
                final View view = LayoutInflater.from(this).inflate(R.layout.item_history_epaper, null);
                view.setId(i);
                TextView textView = (TextView) view.findViewById(R.id.text);
                View imageView = view.findViewById(R.id.iv_itemhistory_lefticon);
                textView.setText(paperInfo.name);
                textViewList[i] = textView;
                // Final copy of the index so the click listener can capture it.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(view, finalI);
                    }
                });
                imageViewsList[i] = imageView;
                views[i] = view;
                layout_top.addView(view);
            }
            // Tab 0 is styled as selected by default, matching the reset of currentItem below.
            imageViewsList[0].setVisibility(View.VISIBLE);
            textViewList[0].setBackgroundResource(R.color.color_histroy_gray);
            textViewList[0].setTextColor(getResources().getColor(R.color.base_bg_red_new));
            // The pager only learns the new page count here, so this has to come before
            // setCurrentItem.
            perAdapter.notifyDataSetChanged();
            currentItem = 0;
            // If readApp.paperIndex is 2, onPageSelected(2) sees currentItem 0 and restyles and
            // scrolls to tab 2. If it is 0, the pager does not move and tab 0 keeps its default
            // styling.
            pager_layout.setCurrentItem(readApp.paperIndex);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ViewUtil.isFastDoubleClick()) {
            return;
        }
        EPaperResponse.Paper paperInfo = ePaperResponse.papers.get(position);
        epaperFragment.setDateCheckId(position);
        pager_layout.setCurrentItem(view.getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference so load callbacks that arrive after destruction no
        // longer touch this activity's views.
        presenter.detachView();
    }

    @Override
    public void onSelectDateListener(String date) {
        Log.e("onSelectDateListener : ", date);
        Intent intent = new Intent();
        intent.putExtra("selectData", date);
        setResult(2001, intent);
        finish();
    }

    /**
     * Both swipes and setCurrentItem calls end up in onPageSelected, so selection state is updated
     * only there.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // Kept so getPaperIndex can report the last selected page.
            paperIndex = position;
            // Guards against calling setCurrentItem for the page already shown.
            if(HistoryEpaperActivity.this.pager_layout.getCurrentItem()!=position){
                HistoryEpaperActivity.this.pager_layout.setCurrentItem(position);
            }
            if(currentItem!=position){
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void changeTextColor(int id) {
        // Every tab except id gets a transparent background, an invisible icon and the normal text
        // colour; tab id then gets the selected styling. id must lie within the arrays.
        for (int i = 0; i < textViewList.length; i++) {
            if (i != id) {
                imageViewsList[i].setVisibility(View.INVISIBLE);
                textViewList[i].setBackgroundResource(android.R.color.transparent);
                textViewList[i].setTextColor(getResources().getColor(R.color.color_histroy_text));
            }
        }
        imageViewsList[id].setVisibility(View.VISIBLE);
        textViewList[id].setBackgroundResource(R.color.color_histroy_gray);
        textViewList[id].setTextColor(getResources().getColor(R.color.base_bg_red_new));
    }

    // Scrolls so that the selected tab sits in the middle of the scroll view
    private void changeTextLocation(int clickPosition) {
        // Example: tab top 400, tab height 100, scroll view height 600 give a middle of 300, so x
        // = 400 - 300 + 50 = 150. The tab centre at 450 then sits 300 pixels below the visible
        // top, which is the middle.
        int x = views[clickPosition].getTop() - getScrollViewMiddle() + getViewheight(views[clickPosition]) / 2;
        scrollView.smoothScrollTo(0, x);
    }

    private int getScrollViewMiddle() {
        // A scroll view that has not been laid out yet measures 0, which leaves the cache empty,
        // so a later call measures it again.
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewheight() / 2;
        }
        return scrollViewMiddle;
    }

    private int getScrollViewheight() {
        if (scrllViewWidth == 0) {
            scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
        }
        return scrllViewWidth;
    }

    private int getViewheight(View view) {
        return view.getBottom() - view.getTop();
    }
}
