/*
 * Paged list of MyComment.ListEntity entries: a load starts with two flags, a more-data flag is
 * reported with a page limit, and the first page and later pages are delivered separately.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.memberCenter.beans.MyComment;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface MyCommentView extends BaseView{

    void startLoadData(boolean isNetonly,boolean isbackFrist);

    void setHasMoretData(boolean hasMoreData,int limitPage);

    void loadMyCommentData(ArrayList<MyComment.ListEntity> firstpageData);

    void loadNextData(ArrayList<MyComment.ListEntity> nextPageData);
}
