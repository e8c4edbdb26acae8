/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.talvonix.product.newsdetail.view;

public interface DetailSpecialView {
}
