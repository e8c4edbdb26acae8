/*
 * Callbacks that receive a submission's result string and the string list returned after uploading
 * images.
 */
package com.talvonix.product.home.view;

import com.talvonix.product.welcome.view.base.BaseView;

import java.util.ArrayList;

@SuppressWarnings("all")
public interface BaoliaoView extends BaseView {
    void submitBaoliaoResilt(String resultStr);

    void upLoadImagesResult(ArrayList<String> list);
}
