/*
 * Callbacks that deliver either a Column list or an error message string.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.bean.Column;

import java.util.ArrayList;

@SuppressWarnings("all")
public interface NewsThirdColumnView {

    void getThirdColumn(ArrayList<Column> list);
    void showGetThirdColumnError(String str);
}
