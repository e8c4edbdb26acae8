/*
 * Signs in as the seed member, has the server record a follow of author 1 for user 1001, opens the
 * followed-reporters column, taps the reporter's name and waits on the reporter page for its two
 * counts and two article titles.
 */
package com.talvonix.product.newsdetail;

import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.home.Homes;
import com.talvonix.product.memberCenter.Members;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reporter page (MyFocusDetaileActivity), opened from the followed reporters (style 309) as a tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusDetaileActivityTest extends Members {

    @Test
    public void showsTheReportersCountsAndArticles() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        // The follow is posted before the column opens, so the list's first load holds it.
        post("myAuthor", "siteID", "1", "userID", "1001", "authorID", "1", "authorName", "林晓");
        openColumn(host, "309", "我的关注");
        await(host, () -> host.visibleTexts().contains("林晓"), "the followed reporters");
        Homes.tap(host, "林晓");
        await(host, () -> host.current() instanceof MyFocusDetaileActivity, "the reporter page");
        MyFocusDetaileActivity page = (MyFocusDetaileActivity) host.current();
        await(host, () -> {
            // articles is null until the page's layout holds the count views, so the wait keeps
            // polling.
            TextView articles = page.findViewById(R.id.text_focus_articles), fans = page.findViewById(R.id.text_focus_fans);
            return articles != null && "5".equals(articles.getText().toString()) && "1".equals(fans.getText().toString());
        }, "the counts");
        await(host, () -> host.visibleTexts().containsAll(List.of("城市书房夜间开放", "老街区改造征求意见")), "the reporter's articles");
    }
}
