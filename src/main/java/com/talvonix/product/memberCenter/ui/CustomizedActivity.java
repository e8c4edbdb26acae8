/*
 * Shows a pager of customized news fragments under a two-tab header, plus a follow-us block with
 * links to external pages. initData builds the page list and adapter, then shows page 0. Tab
 * clicks in onClick move the pager, and every page change reaches CustomizedOnPageListener. That
 * listener calls SeleLineView, which keeps the tab colors, the underlines and the follow-us block
 * in step with the current page. The back view finishes the activity through its own listener.
 */
package com.talvonix.product.memberCenter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.talvonix.product.memberCenter.ui.fragments.CustomizedNewsFragmentXz;
import com.talvonix.product.widget.TypefaceTextViewInCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能: 个性化界面
 */
public class CustomizedActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_home_title)
    TypefaceTextViewInCircle tv_home_title;
    @Bind(R.id.customized_vp)
    ViewPager customized_vp;
    @Bind(R.id.tv_customized_news)
    TextView tv_customized_news;
    @Bind(R.id.tv_customized_event)
    TextView tv_customized_event;
    @Bind(R.id.tv_customized_news_heng)
    TextView tv_customized_news_heng;
    @Bind(R.id.tv_customized_event_heng)
    TextView tv_customized_event_heng;
    @Bind(R.id.view_btn_left)
    LinearLayout view_btn_left;
    @Bind(R.id.guanzhuwomen)
    LinearLayout guanzhuwomenLayout;

    private NewsFragmentPagerAdapter customizedAdapter;
    /**
     * initData replaces this with a fresh list, so the initial empty list only exists until
     * initData runs.
     */
    private List<Fragment> list = new ArrayList<>();

    private CustomizedNewsFragmentXz customizedNewsFragment;
    /**
     * Filled from the int extra "comefrom" in getBundleExtras.
     */
    private int comeFrom;

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return getString(R.string.txt_all_category);
    }

    @Override
    protected void initView() {
		// The title uses the same accent color that SeleLineView gives the selected tab.
		tv_home_title.setTextColor(getResources().getColor(R.color.bg_category_txt));
	    // Clicks on this view go to this anonymous listener, not to onClick, so the view_btn_left
	    // case there is never what closes the screen.
	    view_btn_left.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    finish();
		    }
	    });
    }

    @Override
    protected void initData() {
        // A new list is built each time initData runs, so the adapter never shares a list left
        // over from an earlier call.
        list = new ArrayList<Fragment>();
        customizedNewsFragment = new CustomizedNewsFragmentXz();
        list.add(customizedNewsFragment);
        FragmentManager nfm = getSupportFragmentManager();
        customizedAdapter = new NewsFragmentPagerAdapter(nfm, list, null);
        customized_vp.setAdapter(customizedAdapter);
        // The tab styling for page 0 is applied directly here rather than waiting for the page
        // listener to report a selection.
        customized_vp.setCurrentItem(0);
        SeleLineView(0);
    }

    @Override
    protected void initListener() {
        tv_customized_news.setOnClickListener(this);
        tv_customized_event.setOnClickListener(this);
        // Swipes and the setCurrentItem calls in onClick both pass through this listener, so the
        // tab styling follows the pager either way.
        customized_vp.setOnPageChangeListener(new CustomizedOnPageListener());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_customized;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt yields 0 when the "comefrom" key is absent.
        comeFrom = extras.getInt("comefrom");
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // One Intent serves every branch. Only the link cases fill it in and start it, and the tab
        // and back cases leave it untouched.
        Intent intent =new Intent();
        switch (v.getId()) {
	        // Each link case sets a fixed web address as the data with ACTION_VIEW, so the system
	        // picks an app that can open it.
	        case R.id.facebookUrl:
		        intent.setData(Uri.parse("https://www.facebook.com/ExampleDaily/"));
		        intent.setAction(Intent.ACTION_VIEW);
		        startActivity(intent); //启动浏览器
		        break;
	        case R.id.twitterUrl:
		        intent.setData(Uri.parse("https://twitter.com/ExampleDailyPress"));
		        intent.setAction(Intent.ACTION_VIEW);
		        startActivity(intent); //启动浏览器
		        break;
	        case R.id.youtubeUrl:
		        intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
		        intent.setAction(Intent.ACTION_VIEW);
		        startActivity(intent); //启动浏览器
		        break;
	        case R.id.instagramUrl:
		        intent.setData(Uri.parse("https://www.instagram.com/exampledaily/"));
		        intent.setAction(Intent.ACTION_VIEW);
		        startActivity(intent); //启动浏览器
		        break;
	        case R.id.weiboUrl:
		        intent.setData(Uri.parse("https://www.weibo.com/exampledaily?refer_flag=1005055013"));
		        intent.setAction(Intent.ACTION_VIEW);
		        startActivity(intent); //启动浏览器
		        break;
	        case R.id.wechatUrl:
		        intent.setData(Uri.parse("http://admin.wechat.com/mp/profile_ext?action=home&__biz=EXAMPLE_BIZ_ID&scene=124#wechat_redirect"));
		        intent.setAction(Intent.ACTION_VIEW);
		        startActivity(intent); //启动浏览器
		        break;
            case R.id.view_btn_left:
                break;
            // Tab ids map to pager indices: news goes to 0 and event goes to 1.
            case R.id.tv_customized_news:
                customized_vp.setCurrentItem(0);
                break;
            case R.id.tv_customized_event:
                customized_vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public boolean flingToRight(float x, float y) {
        return true;
    }

    /**
     * Styles the header for a page index. For example, position 1 turns the news tab black and
     * hides its underline, gives the event tab the accent color and shows its underline, and hides
     * guanzhuwomenLayout. Position 0 does the reverse and shows guanzhuwomenLayout. Any other
     * index leaves all the views unchanged.
     */
    private void SeleLineView(int position) {
        if (position == 0) {
            tv_customized_news.setTextColor(getResources().getColor(R.color.bg_category_txt));
            tv_customized_event.setTextColor(getResources().getColor(R.color.black));
            tv_customized_news_heng.setVisibility(View.VISIBLE);
            tv_customized_event_heng.setVisibility(View.GONE);
	        guanzhuwomenLayout.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            tv_customized_news.setTextColor(getResources().getColor(R.color.black));
            tv_customized_event.setTextColor(getResources().getColor(R.color.bg_category_txt));
            tv_customized_news_heng.setVisibility(View.GONE);
            tv_customized_event_heng.setVisibility(View.VISIBLE);
	        guanzhuwomenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only onPageSelected acts. Scroll offsets and state changes are ignored, so the tabs switch
     * when a page becomes selected, not partway through a drag.
     */
    public class CustomizedOnPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            SeleLineView(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

}
