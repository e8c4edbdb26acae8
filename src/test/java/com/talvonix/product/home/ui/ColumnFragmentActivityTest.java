/*
 * Tests home's column screens by starting the app with Homes.started and loading a real Column by
 * parent and id. Each column is launched through ColumnUtils.startColumnActiity from a bare
 * launcher, and the test then waits for visible texts and taps by text. Intents from taps are read
 * back from the application's shadow. The middle tests build MarqueeLayout, XzNewHeaderView and
 * MyScribeItemAdapter directly, with no server. The last test registers HandlerFailures on the
 * default EventBus to catch exceptions thrown by other subscribers while a sticky sign-in refresh
 * is delivered.
 */
package com.talvonix.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.bean.InsertModuleBean;
import com.talvonix.product.home.model.MarqueeLayout;
import com.talvonix.product.home.model.MarqueeText;
import com.talvonix.product.home.ui.adapter.MyScribeItemAdapter;
import com.talvonix.product.home.view.XzNewHeaderView;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.util.ColumnUtils;
import com.talvonix.product.welcome.model.WelcomeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Home's column screens: a news list from the stand-in, its row rule and modules, the live, special, hot and service columns, the marquee over the lists. */
@RunWith(RobolectricTestRunner.class)
public class ColumnFragmentActivityTest {

    @Test
    public void newsColumnListsItsArticlesAndOpensOneForAMemberOnly() throws Exception {
        AppHost host = Homes.started();
        ReaderApplication app = ReaderApplication.getInstace();
        // Column 11 is loaded from among parent 1's children before the screen is opened, so a
        // missing column fails in Homes.column with an AssertionError.
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 1, 11), app);
        Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "要闻", "城市书房夜间开放", "地铁三号线试运行");

        Homes.tap(host, "地铁三号线试运行");
        Intent next = shadowOf(app).getNextStartedActivity();
        // A tap while not signed in starts NewLoginActivity instead of the article.
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());

        // The static flag is set directly instead of going through a sign-in, and the same row is
        // tapped again.
        ReaderApplication.isLogins = true;
        Homes.tap(host, "地铁三号线试运行");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // 102 is the article id that the detail intent must carry.
        assertEquals(102, next.getIntExtra("news_id", 0));
    }

    @Test
    public void newsColumnShowsItsModulesAmongTheArticles() throws Exception {
        AppHost host = Homes.started();
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 1, 11), ReaderApplication.getInstace());
        Homes.shown(host, ColumnFragmentActivity.class);
        // The column's module "视频推荐" (column 12's videos) in the third row, after the two newest articles.
        Homes.awaitTexts(host, "地铁三号线试运行", "视频推荐", "视频：三号线车厢抢先看", "图集：春日公园");
        List<String> shown = host.visibleTexts();
        // awaitTexts has already ensured that every text is present, so indexOf cannot return -1
        // here and the comparisons test only the order.
        assertTrue(shown.indexOf("地铁三号线试运行") < shown.indexOf("视频推荐") && shown.indexOf("视频推荐") < shown.indexOf("图集：春日公园"));
    }

    @Test
    public void liveAndSpecialColumnsShowTheirContent() throws Exception {
        AppHost host = Homes.started();
        ReaderApplication app = ReaderApplication.getInstace();
        // Column 16 under parent 1 is expected to open as a live column listing its preview and
        // its broadcast.
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 1, 16), app);
        Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "直播", "直播预告：春季读书会开幕", "直播：三号线试运行");

        // A special column: its sub-columns as tabs over the first one's articles.
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 14, 15), app);
        // Waiting for the special column's own text first keeps the tab check from matching the
        // previous screen.
        Homes.await(host, () -> host.visibleTexts().contains("春季读书"), "the special column");
        Homes.awaitTexts(host, "书单", "访谈");
        // Tapping the second tab must replace the list with that sub-column's article.
        Homes.tap(host, "访谈");
        Homes.awaitTexts(host, "访谈：做了三十年书店");
    }

    @Test
    public void hotColumnListsTheHotVideosOnItsVideoTab() throws Exception {
        AppHost host = Homes.started();
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, -1, 9), ReaderApplication.getInstace());
        ColumnFragmentActivity screen = Homes.shown(host, ColumnFragmentActivity.class);
        // 新闻 and 百格 are the tab titles that must be shown before one can be tapped.
        Homes.awaitTexts(host, "新闻", "百格");
        // A tab takes the tap on the view around its title.
        ((View) Homes.text(screen.getWindow().getDecorView(), "百格").getParent()).performClick();
        // The hot column's video tab lists a video that column 11 also shows in its module.
        Homes.awaitTexts(host, "视频：三号线车厢抢先看");
    }

    @Test
    public void serviceColumnListsTheServicesAndManagesThePinnedOnes() throws Exception {
        AppHost host = Homes.started();
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 0, 3), ReaderApplication.getInstace());
        Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "我的服务", "活动", "问政", "问吧", "数字报", "爆料", "拍客", "会员专区");
        // 管理 switches to an edit mode whose button reads 完成, and 完成 switches it back.
        Homes.tap(host, "管理");
        Homes.awaitTexts(host, "完成");
        Homes.tap(host, "完成");
        Homes.awaitTexts(host, "管理");
        // After finishing the edit with no change, the cached pinned list under
        // serviceTopColumns_-1 must be empty. getAsList must return a list here, because a null
        // would throw on size().
        assertEquals(0, WelcomeService.getInstance().mCache.getAsList("serviceTopColumns_-1").size());
    }

    @Test
    public void marqueeMadeInCodeShowsItsTitles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeLayout marquee = new MarqueeLayout(activity);
        marquee.setData(Arrays.asList("城市书房夜间开放", "地铁三号线试运行"));
        // Each title gets its own child TextView, in the order given.
        assertEquals(2, marquee.getChildCount());
        assertEquals("地铁三号线试运行", ((TextView) marquee.getChildAt(1)).getText().toString());
    }

    @Test
    public void marqueeTakesMoreTitlesThanItsFourViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeLayout marquee = new MarqueeLayout(activity, null);
        marquee.setData(Arrays.asList("一", "二", "三", "四"));
        marquee.setData(Arrays.asList("甲", "乙", "丙", "丁", "戊"));
        // A second setData with five titles after four must grow the children to five and keep
        // their order from first to last.
        assertEquals(5, marquee.getChildCount());
        assertEquals("甲", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("戊", ((TextView) marquee.getChildAt(4)).getText().toString());
    }

    @Test
    public void marqueeOfTwoTitlesShowsOnlyTheNewOnesAfterARefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeLayout marquee = new MarqueeLayout(activity, null);
        marquee.setData(Arrays.asList("一", "二"));
        marquee.setData(Arrays.asList("甲", "乙"));
        // A refresh with the same count must replace the texts, not add new children.
        assertEquals(2, marquee.getChildCount());
        assertEquals("甲", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("乙", ((TextView) marquee.getChildAt(1)).getText().toString());
    }

    @Test
    public void marqueeDropsTheTitlesARefreshNoLongerHas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeLayout marquee = new MarqueeLayout(activity, null);
        marquee.setData(Arrays.asList("一", "二", "三"));
        marquee.setData(Arrays.asList("甲"));
        // A refresh with fewer titles must remove the extra children, going here from three to
        // one.
        assertEquals(1, marquee.getChildCount());
    }

    @Test
    public void marqueeShowsALongerTitleWholeAfterARefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeLayout marquee = new MarqueeLayout(activity, null);
        marquee.initMarqueeLayout(new MarqueeLayout.InitMarqueeLayout() {
            public int runType() { return MarqueeLayout.TYPE_SPEED; }
            public int runTypeValue() { return 0; }
            public void onItemClick(MarqueeText text, int position) { }
        });
        // The marquee is attached as content view so it gets laid out. Each idle of one second
        // lets layout run after setData.
        activity.setContentView(marquee);
        marquee.setData(Arrays.asList("一"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        marquee.setData(Arrays.asList("城市书房夜间开放"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView title = (TextView) marquee.getChildAt(0);
        // The width must equal the text's measured width rounded up, so a title that grows from
        // one character to eight is not clipped to the old width.
        assertEquals((int) Math.ceil(title.getPaint().measureText("城市书房夜间开放")), title.getWidth());
    }

    @Test
    public void homeHeaderTakesTheRatioItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XzNewHeaderView header = new XzNewHeaderView(activity, 1, "要闻", "1", 2, new Column());
        header.setRatio(2.0);
        // The header is measured at an exact width of 1080 with an unspecified height. At ratio
        // 2.0 the expected height is 1080 / 2 = 540 for both the header and its viewPager.
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(540, header.getMeasuredHeight());
        assertEquals(540, header.viewPager.getMeasuredHeight());
    }

    @Test
    public void subscribeListGivesAModuleOfAnotherKindAnEmptyRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderApplication app = ReaderApplication.getInstace();
        // The application's subscribeColumn list is filled with one empty Column before the
        // adapter is built.
        app.subscribeColumn = new ArrayList<Column>(Arrays.asList(new Column()));
        MyScribeItemAdapter adapter = new MyScribeItemAdapter(activity, app, 0, new Column());
        InsertModuleBean ask = new InsertModuleBean();
        ask.type = InsertModuleBean.MODULE_TYPE_ASK;
        adapter.setModules(new ArrayList<InsertModuleBean>(Arrays.asList(ask)));
        // Position 1 is the row for the ask module, a kind the list does not otherwise draw, and
        // getView must still return a view for it.
        assertNotNull(adapter.getView(1, null, new ListView(activity)));
    }

    /** What the screens' event handlers threw: the bus catches it and reports it as an event. */
    public static class HandlerFailures {
        /**
         * Failures are kept in the order the bus reports them.
         */
        final List<Throwable> thrown = new ArrayList<Throwable>();

        @Subscribe
        public void failed(SubscriberExceptionEvent event) {
            // EventBus posts SubscriberExceptionEvent when a subscriber throws, so each handler
            // failure lands here instead of failing the test directly.
            thrown.add(event.throwable);
        }
    }

    @Test
    public void serviceColumnOpensAfterASignInRefreshedTheColumns() throws Exception {
        AppHost host = Homes.started();
        HandlerFailures failures = new HandlerFailures();
        // The catcher is registered before the sticky post, so failures raised when the screen
        // receives the event are collected.
        EventBus.getDefault().register(failures);
        // A sign-in's column refresh, kept for screens that register later.
        EventBus.getDefault().postSticky(new MessageEvent.RefreashLoginColumnEvent());
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 0, 3), ReaderApplication.getInstace());
        Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "我的服务", "活动", "问政", "问吧");
        // Comparing toString with "[]" makes a failed assertion print the exceptions that were
        // caught.
        assertEquals("[]", failures.thrown.toString());
    }
}
