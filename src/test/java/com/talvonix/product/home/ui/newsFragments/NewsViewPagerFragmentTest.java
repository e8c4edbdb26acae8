package com.talvonix.product.home.ui.newsFragments;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.home.ui.SwitchLocationActivity;
import com.talvonix.product.memberCenter.model.MessageEvent;
import com.talvonix.product.util.ColumnUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news pager column (column 1) on Home: its sub-columns as tabs, the local tab's city switch, pages that come back. */
@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerFragmentTest {

    /** Taps a tab and waits until its page shows one text and the far page that was left shows another no more. */
    private static void page(AppHost host, String tab, String shown, String gone) throws Exception {
        Homes.tap(host, tab);
        Homes.await(host, () -> host.visibleTexts().contains(shown) && !host.visibleTexts().contains(gone), tab + "'s page");
    }

    /** As Home shows a column tab: ColumnUtils makes the news column's fragment in Home's container. */
    private static void showNewsColumn(AppHost host, HomeActivity home) throws Exception {
        FragmentTransaction ft = home.getSupportFragmentManager().beginTransaction();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            ft.hide(f);
        }
        ColumnUtils.getMainFragment(Homes.column(host, 0, 1), ft);
        ft.commit();
    }

    /** On the shown city list, picks the second city and submits it. */
    private static void pickTheSecondCity(AppHost host) throws Exception {
        SwitchLocationActivity cities = Homes.shown(host, SwitchLocationActivity.class);
        ListView left = (ListView) cities.findViewById(R.id.switchloc_newslist1);
        Homes.await(host, () -> left.getCount() == 2 && left.getChildCount() == 2, "the cities");
        left.performItemClick(left.getChildAt(1), 1, 1);
        cities.findViewById(R.id.img_right_submit).performClick();
        Homes.await(host, cities::isFinishing, "the city pick");
    }

    @Test
    public void showsTheSubColumnsAndTheLocalTabSwitchesToTheChosenCity() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = (HomeActivity) host.launchUntil(HomeActivity.class, 30000);
        showNewsColumn(host, home);
        Homes.awaitTexts(host, "要闻", "视频", "推荐", "专题", "直播", "关于", "本地", "城市书房夜间开放");

        // A far tab's page lets its view go; back on it, the view is built again and lists its articles.
        page(host, "直播", "直播：三号线试运行", "地铁三号线试运行");
        page(host, "要闻", "地铁三号线试运行", "直播：三号线试运行");
        page(host, "直播", "直播：三号线试运行", "地铁三号线试运行");

        Homes.tap(host, "本地");
        Homes.awaitTexts(host, "切换城市");
        // The location header switches the city from its icon above the "切换城市" caption.
        ((View) Homes.text(home.getWindow().getDecorView(), "切换城市").getParent()).findViewById(R.id.news_loc_header_changecity).performClick();
        pickTheSecondCity(host);

        View homeRoot = home.getWindow().getDecorView();
        Homes.await(host, () -> Homes.text(homeRoot, "临江") != null && Homes.text(homeRoot, "本地") == null
                && Homes.text(homeRoot, "临江滨江步道开放") != null, "the chosen city's tab and its articles");
        Homes.tap(homeRoot, "要闻");
        Homes.await(host, () -> Homes.text(homeRoot, "地铁三号线试运行") != null && Homes.text(homeRoot, "临江滨江步道开放") == null, "要闻 after 临江");
        Homes.tap(homeRoot, "临江");
        Homes.await(host, () -> Homes.text(homeRoot, "临江滨江步道开放") != null, "临江 revisited");
    }

    @Test
    public void aCityPickedBeforeTheColumnFirstShowsBecomesItsLocalTab() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = (HomeActivity) host.launchUntil(HomeActivity.class, 30000);
        // The city is switched (from the local column's "change city") before the news pager has been shown.
        Homes.launcher().startActivity(new Intent(ReaderApplication.getInstace(), SwitchLocationActivity.class).putExtra("theParentColumnId", 5));
        pickTheSecondCity(host);

        showNewsColumn(host, home);
        View homeRoot = home.getWindow().getDecorView();
        Homes.await(host, () -> Homes.text(homeRoot, "要闻") != null && Homes.text(homeRoot, "临江") != null
                && Homes.text(homeRoot, "本地") == null, "the chosen city's tab");
        // The pick was handled to its end, so a later screen gets it no more.
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.SwitchLocationMessageEvent.class));
    }
}
