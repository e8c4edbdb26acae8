/*
 * Stores the DetailSpecialView passed to its constructor and implements Presenter, and no method
 * here calls that view.
 */
package com.talvonix.product.newsdetail.presenter;

import com.talvonix.product.newsdetail.view.DetailSpecialView;
import com.talvonix.product.welcome.presenter.Presenter;

public class NewsSpecialPresenterIml implements Presenter {
    private DetailSpecialView detailSpecialView;

    public NewsSpecialPresenterIml(DetailSpecialView specialView) {
        this.detailSpecialView = specialView;
    }

    @Override
    public void initialized() {

    }

    public void getSpecialTopInfo(String columnId) {

    }

    public void getSpecialColumns(String parentColumnId) {

    }

    public void getSpecialColumnArticles(String columnId, int lastfileid, int rowNumber) {

    }
}
