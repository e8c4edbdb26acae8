/*
 * Contract a list screen implements so its presenter can hand it freshly loaded or next-page
 * article beans, cached rows, paging state and load triggers.
 */
package com.talvonix.product.askgov.view;

import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface AskGovListView extends BaseView {

    void setLastArticleId(int articleId);

    void getNewData(ArrayList<AskGovBean> newsList);

    void getNextData(ArrayList<AskGovBean> newsList);

    void setHasMore(boolean hasMore);

    void setHasMoretData(boolean hasMore, int lastArticleId);

    void loadLocalData(ArrayList<HashMap<String, String>> adapterResult);

    void startLoadNetData(boolean isGetMore, boolean isrequst);
}
