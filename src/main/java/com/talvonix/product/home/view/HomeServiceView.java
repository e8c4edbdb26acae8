package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;
import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

@SuppressWarnings("all")
public interface HomeServiceView extends BaseView {
    /**
     * Receives the service columns of a parent column.
     */
    void geServieColumns(int parentColumnId, ArrayList<Column> list);

    /**
     * 获取父栏目
     */
    void getParentColumns(ArrayList<Column> list);
}
