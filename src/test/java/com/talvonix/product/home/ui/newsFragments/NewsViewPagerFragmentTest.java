package com.talvonix.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.home.ui.SwitchLocationActivity;
import com.talvonix.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news pager column (column 1) on Home: its sub-columns as tabs, the local tab's city switch, pages that come back. */
@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerFragmentTest {

    @Test
    public void showsTheSubColumnsAndTheLocalTabSwitchesToTheChosenCity() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = (HomeActivity) host.launchUntil(HomeActivity.class, 30000);
        // As Home shows a column tab: ColumnUtils makes the column's fragment in Home's container.
        FragmentTransaction ft = home.getSupportFragmentManager().beginTransaction();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            ft.hide(f);
        }
        ColumnUtils.getMainFragment(Homes.column(host, 0, 1), ft);
        ft.commit();
        Homes.awaitTexts(host, "要闻", "视频", "推荐", "专题", "直播", "关于", "本地", "城市书房夜间开放");

        // A far tab's page lets its view go; going back builds the view again, and the list stays registered once.
        Homes.tap(host, "直播");
        Homes.awaitTexts(host, "直播：三号线试运行");
        Homes.tap(host, "要闻");
        Homes.tap(host, "直播");
        Homes.await(host, () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("thisAttID") == 16 && f.getView() != null && f.getView().isShown()) {
                    return true;
                }
            }
            return false;
        }, "the live tab's page back");

        Homes.tap(host, "本地");
        Homes.awaitTexts(host, "切换城市");
        Homes.tap(host, "切换城市");
        SwitchLocationActivity cities = Homes.shown(host, SwitchLocationActivity.class);
        ListView left = (ListView) cities.findViewById(R.id.switchloc_newslist1);
        Homes.await(host, () -> left.getCount() == 2 && left.getChildCount() == 2, "the cities");
        left.performItemClick(left.getChildAt(1), 1, 1);
        cities.findViewById(R.id.img_right_submit).performClick();
        Homes.await(host, cities::isFinishing, "the city pick");

        View pager = home.getWindow().getDecorView();
        Homes.await(host, () -> Homes.text(pager, "临江") != null && Homes.text(pager, "本地") == null
                && Homes.text(pager, "临江滨江步道开放") != null, "the chosen city's tab and its articles");
    }
}
