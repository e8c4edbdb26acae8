/*
 * Robolectric tests of the local politics screens, each driving real activities through AppHost
 * and waiting until expected texts are visible. The first opens the politics column and follows
 * the header's two links, then a leader row to the leader page with its news and résumé tabs. The
 * second reaches the same leader page from a grid tile on a home column. The third opens the
 * region screen directly and picks a region to see its leaders.
 */
package com.talvonix.product.politicalSituation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.FeatureKit;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.home.Homes;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.politicalSituation.ui.LocalPSleaderActivity;
import com.talvonix.product.politicalSituation.ui.LocalPoliticalSituationActivity;
import com.talvonix.product.politicalSituation.ui.PoliticalSituationArticleActivity;
import com.talvonix.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local politics: the column's leader list, a leader's page, the regions and a region's leaders. */
@RunWith(RobolectricTestRunner.class)
public class PoliticalSituationTest {

    @Test
    public void politicsColumnListsLeadersAndOpensALeader() throws Exception {
        AppHost host = new AppHost();
        // The third argument, 11, is the column id that the getArticles request below is built
        // with.
        final ColumnFragmentActivity screen = FeatureKit.openColumn(host, FeatureKit.column("108", "政情", 11));
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("张华") && host.visibleTexts().contains("西城区区长"), 15000));
        // The leader list has no id of its own; it is the first child of the fragment container.
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(R.id.fl_member_center_container)).getChildAt(0);
        // The header leads to the column's lead article and, by its bar, to the regions.
        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the recorded start, so the next call sees only the start
        // from the next click.
        Intent lead = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), lead.getComponent().getClassName());
        // The expected title is cut from the server's own reply: the text after the first
        // "title":" up to the next quote, which is the first article's title.
        assertEquals(FeatureKit.http("GET", "api/main/getArticles?columnId=11", null).split("\"title\":\"")[1].split("\"")[0],
                lead.getStringExtra("theTitle"));
        screen.findViewById(R.id.polits_golist).performClick();
        assertEquals(LocalPoliticalSituationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Row 1 is the first leader; the tapped row sends its own photo.
        assertEquals("张华", ((java.util.Map<?, ?>) list.getAdapter().getItem(1)).get("title"));
        FeatureKit.row(list, "张华").performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof PoliticalSituationArticleActivity, 8000));
        PoliticalSituationArticleActivity leader = (PoliticalSituationArticleActivity) host.current();
        assertTrue(leader.getIntent().getStringExtra("imageUrl").contains("1e5a96"));
        // The page opens on the news of the leader's column (11), and its other tab holds the résumé from leader?id=701.
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("城市书房夜间开放"), 10000));
        assertTrue(host.visibleTexts().contains("东城区区长"));
        leader.findViewById(R.id.psarticle_resume).performClick();
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("张华，东城区区长，分管全面工作。"), 10000));
        // The news text is gone after the switch, so the résumé tab replaces the news instead of
        // adding to it.
        assertFalse(host.visibleTexts().contains("城市书房夜间开放"));
    }

    @Test
    public void theServiceTileLeadsToTheLeadersAndALeadersNewsAndBio() throws Exception {
        AppHost host = Homes.started();
        ColumnUtils.startColumnActiity(Homes.launcher(), Homes.column(host, 0, 3), ReaderApplication.getInstace());
        final ColumnFragmentActivity service = Homes.shown(host, ColumnFragmentActivity.class);
        Homes.awaitTexts(host, "地方政情", "领导之窗");
        View tile = Homes.text(service.getWindow().getDecorView(), "领导之窗");
        // The text view sits inside the grid item. Climbing parents until the next parent is the
        // GridView yields the item view that getPositionForView and performItemClick need.
        while (!(tile.getParent() instanceof GridView)) {
            tile = (View) tile.getParent();
        }
        GridView grid = (GridView) tile.getParent();
        grid.performItemClick(tile, grid.getPositionForView(tile), 0);
        assertTrue(host.waitUntil(() -> host.current() != service && host.visibleTexts().contains("张华"), 15000));
        // Same lookup as in the first test: the list is the container's first child.
        ListView leaders = (ListView) ((android.view.ViewGroup) host.current().findViewById(R.id.fl_member_center_container)).getChildAt(0);
        FeatureKit.row(leaders, "张华").performClick();
        assertTrue(host.waitUntil(() -> host.current() instanceof PoliticalSituationArticleActivity, 8000));
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("城市书房夜间开放"), 10000));
        host.current().findViewById(R.id.psarticle_resume).performClick();
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("张华，东城区区长，分管全面工作。"), 10000));
    }

    @Test
    public void regionsLeadToTheirLeaders() throws Exception {
        AppHost host = new AppHost();
        // Opened by hand, with the parent column name and ids as extras, without going through the
        // column.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPoliticalSituationActivity.class);
        intent.putExtra("theParentColumnName", "政情");
        intent.putExtra("theParentColumnId", 11);
        intent.putExtra("currentColumnId", 11);
        final LocalPoliticalSituationActivity regions = FeatureKit.open(host, intent, LocalPoliticalSituationActivity.class);
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("市辖区") && host.visibleTexts().contains("西城区"), 10000));
        ListView right = (ListView) regions.findViewById(R.id.locps_newslist2);
        View west = FeatureKit.row(right, "西城区");
        // performItemClick takes the adapter position. The child index counts only attached rows,
        // so the first visible position is added; at the top of the list that adds 0.
        right.performItemClick(west, right.indexOfChild(west) + right.getFirstVisiblePosition(), 0);
        assertTrue(host.waitUntil(() -> host.current() instanceof LocalPSleaderActivity, 8000));
        assertTrue(host.waitUntil(() -> host.visibleTexts().contains("李敏"), 10000));
        // The first test's leader is absent, so the list holds only the chosen region's leaders,
        // while the region's name stays shown.
        assertFalse(host.visibleTexts().contains("张华"));
        assertTrue(host.visibleTexts().contains("西城区"));
    }
}
