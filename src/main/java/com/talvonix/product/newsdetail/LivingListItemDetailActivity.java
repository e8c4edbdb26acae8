/*
 * Builds a live-broadcast page in code inside a container from the layout: an optional banner
 * image, a summary text and a two-tab pager. The incoming extras Bundle is kept and gains source
 * and sourceType in getBundleExtras. initView then hands that same Bundle to both tab fragments as
 * arguments. A tap on the title button or on a live item opens CommentActivity through
 * gotoCommentActivity, with the article id or the item id.
 */
package com.talvonix.product.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.newsdetail.fragments.DetailLivingFragment;

/**
 * 直播间：上方是直播题图和简介，下方两个标签页，“直播”为直播消息（DetailLivingFragment），
 * “评论”为直播评论（LiveCommentListFragment）。
 * Extras: "seeLiving" (the live, its fileId is the live id), "newsid" (the article the comments
 * belong to), "titleImageUrl". Live comments use source 1, sent and listed alike.
 */
public class LivingListItemDetailActivity extends BaseActivity implements DetailLivingFragment.LivingItemClickListener {

    /**
     * 直播简介，DetailLivingFragment 拿到直播内容后写入
     */
    public static TextView picAbstract;

    @Bind(R.id.title_submit)
    TextView rightBtn;
    @Bind(R.id.view_btn_left)
    View backBtn;
    @Bind(R.id.fl_member_center_container)
    ViewGroup container;

    /**
     * This is the Bundle the activity received; getBundleExtras writes into it, and both pages
     * share it as arguments.
     */
    private Bundle bundle;
    private SeeLiving seeLiving;
    private int newsid;

    @Override
    protected boolean ActivityIsBackUp() {
        return true;
    }

    @Override
    protected String ActivityTitle() {
        return seeLiving != null ? seeLiving.title : null;
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        bundle = extras;
        // The values go into the incoming Bundle itself, so both tab fragments see source 1 and
        // sourceType "1".
        bundle.putInt("source", 1);
        bundle.putString("sourceType", "1");
        seeLiving = (SeeLiving) extras.getSerializable("seeLiving");
        // newsid is 0 when the extra is missing.
        newsid = extras.getInt("newsid");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected void initView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        String titleImageUrl = bundle.getString("titleImageUrl");
        // With a blank titleImageUrl no banner view is added at all, and the summary sits at the
        // top.
        if (!StringUtils.isBlank(titleImageUrl)) {
            ImageView banner = new ImageView(this);
            banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(180)));
            Glide.with(this).load(titleImageUrl).placeholder(R.drawable.list_image_default_big).into(banner);
        }
        // Each initView stores a new TextView in the static field; onDestroy sets it back to null.
        picAbstract = new TextView(this);
        picAbstract.setPadding(dp(12), dp(8), dp(12), dp(8));
        if (seeLiving != null && !StringUtils.isBlank(seeLiving.content)) {
            picAbstract.setText(seeLiving.content);
        }
        content.addView(picAbstract);
        TabLayout tabLayout = new TabLayout(this);
        // The pager needs an id because FragmentPagerAdapter uses the container id to find its
        // fragments again.
        tabLayout.setId(R.id.tablayout);
        content.addView(tabLayout);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(R.id.viewpager);
        // Height 0 with weight 1 gives the pager whatever height is left under the banner, the
        // summary and the tabs.
        content.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the live feed and any other position is the comments. Both
                // fragments get the same shared Bundle.
                Fragment fragment = position == 0 ? new DetailLivingFragment() : new LiveCommentListFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "直播" : "评论";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("写评论");
    }

    private int dp(int value) {
        // Example: dp(180) on a screen with density 2.0 gives 360 pixels; the cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title button opens comment input for the article given as newsid.
                gotoCommentActivity(newsid, true);
            }
        });
    }

    /**
     * 点击一条直播消息：查看并发表对这条消息的评论
     */
    @Override
    public void onLivingItemClick(int fildId) {
        // Opens the comments for the tapped live item without the input box.
        gotoCommentActivity(fildId, false);
    }

    /**
     * Builds fresh extras instead of reusing the shared Bundle. They hold the given id and
     * isInput, live source 1 and sourceType "1", type 0, the live title (null without seeLiving)
     * and fullNodeName from the incoming extras.
     */
    private void gotoCommentActivity(int id, boolean isInput) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        Bundle commentBundle = new Bundle();
        commentBundle.putBoolean("isInput", isInput);
        commentBundle.putInt("newsid", id);
        commentBundle.putInt("source", 1);
        commentBundle.putString("sourceType", "1");
        commentBundle.putInt("type", 0);
        commentBundle.putString("title", seeLiving != null ? seeLiving.title : null);
        commentBundle.putString("fullNodeName", bundle.getString("fullNodeName"));
        intent.putExtras(commentBundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from holding this finished activity's TextView.
        picAbstract = null;
    }
}
