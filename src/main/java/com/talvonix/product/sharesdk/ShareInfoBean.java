/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.talvonix.product.sharesdk;

public class ShareInfoBean {
}
