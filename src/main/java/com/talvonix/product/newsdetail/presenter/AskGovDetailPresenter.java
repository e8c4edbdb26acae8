package com.talvonix.product.newsdetail.presenter;

import com.talvonix.product.bean.Column;

/**
 * Loads the question and its answer as InteractionDetailPresenter does (getInteractionDetail,
 * qaDetail), so they reach the template.
 */
public class AskGovDetailPresenter extends InteractionDetailPresenter {

    public AskGovDetailPresenter(int groupId, int newsID) {
        // groupId is used as the columnID. isPdf is false.
        super(groupColumn(groupId), newsID);
    }

    private static Column groupColumn(int groupId) {
        Column column = new Column();
        column.setColumnId(groupId);
        return column;
    }

}
