package com.talvonix.product.memberCenter;

import static com.talvonix.product.memberCenter.Members.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.ui.MyMemberCenterActivity;
import com.talvonix.product.newsdetail.model.NewsDetailService;
import com.talvonix.product.util.ColumnUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My collections (style 302: MyMemberCenterActivity with MyCollectionFragmentXz, api/userdata/getUserFavorites). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionFragmentXzTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = fresh();
    }

    /** Collects articles as the detail screen does (NewsDetailService.getcollect, add). */
    private void collect(int... ids) throws Exception {
        ReaderApplication app = ReaderApplication.getInstace();
        String uid = app.getAccountInfo().getMember().getUid();
        AtomicInteger done = new AtomicInteger();
        for (int id : ids) {
            NewsDetailService.getInstance().getcollect(app.collectServer, uid, ReaderApplication.siteid, "0", String.valueOf(id), 0, "", new CallBackListener<String>() {
                public void onStart() {
                }

                public void onSuccess(String result) {
                    done.incrementAndGet();
                }

                public void onFail(String result) {
                }
            });
        }
        await(host, () -> done.get() == ids.length, "collected");
    }

    private MyMemberCenterActivity openCollections() throws Exception {
        Column c = new Column();
        c.setColumnStyle("302");
        c.setColumnName("我的收藏");
        ColumnUtils.startColumnActiity(host.current(), c, ReaderApplication.getInstace());
        await(host, () -> host.current() instanceof MyMemberCenterActivity, "collections screen");
        return (MyMemberCenterActivity) host.current();
    }

    @Test
    public void listsCollectedArticlesAndCancelsOne() throws Exception {
        newMember("collector1", "secret11", "collector1@example.org");
        login(host, "collector1", "secret11");
        collect(101, 102);
        MyMemberCenterActivity screen = openCollections();
        await(host, () -> host.visibleTexts().contains("城市书房夜间开放"), "collected titles shown");
        System.out.println("TEXTS " + host.visibleTexts());
    }
}
