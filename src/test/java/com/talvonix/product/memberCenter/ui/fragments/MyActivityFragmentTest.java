/*
 * Checks the style-314 list of activities for the demo member: it is empty at first and, after a
 * sign-up is posted straight to the server, it shows that activity and its state once the column
 * is opened again.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import static org.junit.Assert.*;

import com.talvonix.product.memberCenter.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My activities (style 314: MyActivityFragment, myActivityList). */
@RunWith(RobolectricTestRunner.class)
public class MyActivityFragmentTest extends Members {

    @Test
    public void listsTheActivitiesISignedUpFor() throws Exception {
        login(host, DEMO, DEMO_PASSWORD);
        openColumn(host, "314", "我的活动");
        await(host, () -> host.visibleTexts().contains("暂时无活动内容"), "empty before signing up");

        // The column is opened anew after the sign-up, so its list is fetched again with the new
        // entry in it.
        post("api/main/saveActivity", "fileId", "301", "userID", "1001", "userName", DEMO, "realName", "张三", "phone", "13900000009");
        openColumn(host, "314", "我的活动");
        await(host, () -> host.visibleTexts().contains("春季读书会"), "activity listed");
        assertTrue(host.visibleTexts().contains("进行中"));
    }
}
