/*
 * Paged list of MyQuestion items: a load starts with two flags, a more-data flag is reported with
 * a page limit, and the first and later pages arrive separately.
 */
package com.talvonix.product.memberCenter.view;

import com.talvonix.product.memberCenter.beans.MyQuestion;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.List;

public interface MyQuestionView extends BaseView{

    void startLoadData(boolean isNetonly,boolean isbackFrist);

    void setHasMoretData(boolean hasMoreData,int limitPage);

    void loadMyQuestionData(List<MyQuestion> firstpageData);

    void loadNextData(List<MyQuestion> nextPageData);
}
