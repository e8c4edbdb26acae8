/*
 * Declares the base presenter contract with a single initialization callback.
 */
package com.talvonix.product.welcome.presenter;

public interface Presenter {
    void initialized();
}
