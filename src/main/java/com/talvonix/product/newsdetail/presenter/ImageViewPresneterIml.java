/*
 * Implements Presenter with an empty initialized, so starting it does nothing.
 */
package com.talvonix.product.newsdetail.presenter;

import com.talvonix.product.welcome.presenter.Presenter;

public class ImageViewPresneterIml implements Presenter {

    @Override
    public void initialized() {

    }
}
