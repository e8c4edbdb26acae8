package com.talvonix.product.memberCenter.ui.fragments;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.Members;
import com.talvonix.product.memberCenter.ui.OfflineDownloadMoreActivity;
import com.talvonix.product.memberCenter.ui.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline download (style 308: OfflineDownloadFragment), opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadFragmentTest extends Members {

    private Activity openOffline() throws Exception {
        SettingActivity settings = open(host, SettingActivity.class);
        click(host, settings, R.id.btn_setting_offline);
        await(host, () -> host.current() != settings, "offline screen");
        return host.current();
    }

    private static Column column(int id, String name) {
        Column c = new Column();
        c.setColumnId(id);
        c.setColumnName(name);
        c.setColumnStyle("201"); // a news list, the kind offline download takes
        return c;
    }

    @Test
    public void downloadsTheChosenColumnsForReading() throws Exception {
        // the columns the news pager chose (NewsViewPagerFragment keeps them in newsColumns)
        ReaderApplication.newsColumns = new ArrayList<>(List.of(column(11, "要闻"), column(21, "科技")));
        Activity screen = openOffline();
        awaitToast(host, "下载完成");
        await(host, () -> host.visibleTexts().containsAll(List.of("要闻", "科技")), "downloaded columns listed");
        assertTrue(host.visibleTexts().contains("城市书房夜间开放"));

        ListView columns = screen.findViewById(R.id.offline_list);
        columns.getChildAt(0).findViewById(R.id.offline_more).performClick();
        await(host, () -> host.current() instanceof OfflineDownloadMoreActivity, "the column's articles");
        assertTrue(host.visibleTexts().contains("城市书房夜间开放"));
    }
}
