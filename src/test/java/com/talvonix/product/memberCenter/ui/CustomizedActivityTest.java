package com.talvonix.product.memberCenter.ui;

import static com.talvonix.product.memberCenter.Members.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvonix.product.AppHost;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customizing columns (CustomizedActivity with CustomizedNewsFragmentXz): the site's columns, opened and followed. */
@RunWith(RobolectricTestRunner.class)
public class CustomizedActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = fresh();
    }

    /** The first shown view under root whose text is the given one. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheColumnsAndFollowsOne() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        CustomizedActivity custom = open(host, CustomizedActivity.class);
        await(host, () -> host.visibleTexts().containsAll(java.util.List.of("要闻", "视频", "专题", "本地")), "top columns");
        ExpandableListView groups = custom.findViewById(R.id.fragment_news_ell);
        int topic = 3; // 要闻, 视频, 推荐, 专题
        groups.performItemClick(groups.getChildAt(topic), topic, topic);
        await(host, () -> host.visibleTexts().contains("春季读书"), "sub-columns of 专题");

        View row = withText(custom.getWindow().getDecorView(), "春季读书");
        View follow = ((View) row.getParent()).findViewById(R.id.news_child_tv_follow);
        assertEquals("+关注", ((TextView) follow).getText().toString());
        follow.performClick();
        await(host, () -> subscribed("1001").contains("春季读书"), "column followed on the server");
    }

    private static String subscribed(String uid) throws Exception {
        return new String(new URL(AppHost.server().base() + "api/subscribe/getSubscribeList?userID=" + uid).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
